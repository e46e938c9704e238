/*
 * Formats log lines for messages and free text, choosing the logger level from a case-insensitive
 * name and falling back to info for any unknown name. Callers supply the Logger, obtained either
 * by class or by a LogFileName whose getLogFileName value becomes the logger name.
 */
package com.draverio.ctlcom.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LogUtil {
    private static final Logger log = LoggerFactory.getLogger(LogUtil.class);

    public <T>  Logger Logger(Class<T> clazz){
        return LoggerFactory.getLogger(clazz);
    }

    /**
     * Static, unlike the class-based overload, so it can be called without an injected LogUtil.
     */
    public static Logger Logger(LogFileName desc){
        return LoggerFactory.getLogger(desc.getLogFileName());
    }

    /**
     * 输出消息
     * @param log
     * @param level log的指定级别
     * @param title 消息的标题
     * @param msgBytes 指定输出的内容（16进制数）
     */
    public void writeMsgLog(Logger log, String level, String title, byte[] msgBytes, String ip) {
        // The bytes are logged both as a hex string from TypeConverterUtil and as a short
        // description from PublicUtil.getMsgDesc. The title is left-aligned in 8 characters, the
        // ip right-aligned in 16 and the description in 5; these are minimum widths, so longer
        // values are not cut.
        String serverMessage = TypeConverterUtil.getHexString(msgBytes);
        String msgDescription = PublicUtil.getMsgDesc( msgBytes );
        // A null level throws NullPointerException here.
        switch(level.toLowerCase()) {
            case "info": log.info(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage )); break;
            case "error": log.error(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage )); break;
            case "warn": log.warn(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage )); break;
            case "trace": log.trace(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage )); break;
            case "debug": log.debug(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage )); break;
            default: log.info(String.format( "%-8s: %16s %5s %s", title,  ip,  msgDescription, serverMessage ));
        }
    }

    public void writeCommonLog(Logger log, String  level, String cotent) {

        switch(level.toLowerCase()) {
            // %-40s pads shorter content with trailing spaces up to 40 characters.
            case "info": log.info(String.format( "%-40s", cotent )); break;
            case "error": log.error(String.format( "%-40s", cotent )); break;
            case "warn": log.warn(String.format( "%-40s", cotent )); break;
            case "trace": log.trace(String.format( "%-40s", cotent )); break;
            case "debug": log.debug(String.format( "%-40s", cotent )); break;
            default: log.info(String.format( "%-40s", cotent ));
        }
    }


    /**
     * 输出消息
     * @param log 對應的log文件
     * @param level log的指定级别
     * @param title 消息的标题
     * @param serverMessage 指定输出的内容（16进制字符串）
     */
    public void writeMsgLog(Logger log, String level, String title, String serverMessage, String ip) {
        // Same layout as the byte-array overload without the description column, for content that
        // is already a hex string.
        switch(level.toLowerCase()) {
            case "info": log.info(String.format( "%-8s: %16s %s", title,  ip , serverMessage)); break;
            case "error": log.error(String.format( "%-8s: %16s %s", title,  ip , serverMessage)); break;
            case "warn": log.warn(String.format( "%-8s: %16s %s", title,  ip , serverMessage)); break;
            case "trace": log.trace(String.format( "%-8s: %16s %s", title,  ip , serverMessage)); break;
            case "debug": log.debug(String.format( "%-8s: %16s %s", title,  ip , serverMessage)); break;
            default: log.info(String.format( "%-8s: %16s %s", title,  ip , serverMessage));
        }
    }


    public void writeStackTrace(StackTraceElement[] trace) {
        // Writes to standard output, not to any logger, one frame per line prefixed with a tab and
        // "at".
        for( StackTraceElement traceElement : trace)
            System.out.println("\tat " + traceElement);
    }

    public void writeCommonLog(String msg) {
        // Logs at info under LogUtil's own logger name rather than the caller's.
        log.info(msg);
    }


}
