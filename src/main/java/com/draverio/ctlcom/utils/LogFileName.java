package com.draverio.ctlcom.utils;

/**
 * 报文日志的logger名称
 */
public enum LogFileName {
    CTL_SEND_MSG("ctlSendMsg"),
    CTL_RECEIVE_MSG("ctlReceiveMsg"),
    CTL_PUSH_MSG("ctlPushMsg");

    private final String logFileName;

    LogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public String getLogFileName() {
        return logFileName;
    }
}
