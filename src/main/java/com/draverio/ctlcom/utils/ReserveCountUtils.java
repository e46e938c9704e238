/*
 * Holds reservation and flashlight state in static fields that the whole process shares, read and
 * written through plain static getters and setters that do no checks.
 */
package com.draverio.ctlcom.utils;

/**
 * No instance state exists; every field is public static, so direct field writes and the setters
 * change the same value.
 */
public class ReserveCountUtils {

    public static int RESERVER_COUNT = 0;//预约次数
    public static int SAVE_TIME = 0;//预约时长
    public static int RESERVE_FLAG = 0;//是否是未来页面预约进来的

    /**
     * Stays 0 until setStartTime is called; its unit is whatever callers pass.
     */
    public static long START_TIME = 0;//预约开始时间
    /**
     * Null until set.
     */
    public static String LIGHT_STATUS = null;//手电筒状态
    public static int REMIAN_TIME = 0;//手电筒剩余时长

    public static int getReserverCount() {
        return RESERVER_COUNT;
    }

    public static void setReserverCount(int reserverCount) {
        RESERVER_COUNT = reserverCount;
    }

    public static int getSaveTime() {
        return SAVE_TIME;
    }

    public static void setSaveTime(int saveTime) {
        SAVE_TIME = saveTime;
    }

    public static int getReserveFlag() {
        return RESERVE_FLAG;
    }

    public static void setReserveFlag(int reserveFlag) {
        RESERVE_FLAG = reserveFlag;
    }

    public static long getStartTime() {
        return START_TIME;
    }

    public static void setStartTime(long startTime) {
        START_TIME = startTime;
    }


    public static String getLightStatus() {
        return LIGHT_STATUS;
    }

    public static void setLightStatus(String lightStatus) {
        LIGHT_STATUS = lightStatus;
    }

    public static int getRemianTime() {
        return REMIAN_TIME;
    }

    /**
     * Stores the value as given, including zero or negative values.
     */
    public static void setRemianTime(int remianTime) {
        REMIAN_TIME = remianTime;
    }
}
