/*
 * Decodes a vehicle position report from a raw byte array. Seven 4-byte integers from offset 24
 * build a timestamp with milliseconds, five 8-byte doubles from offset 52 give longitude,
 * latitude, height, speed and direction, and a 4-byte integer at offset 92 is the reserve flag.
 * Values go through ByteToIntOrDoubUtils; the no-argument constructor instead leaves everything to
 * the setters.
 */
package com.draverio.ctlcom.dto;

import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 位置信息
 **/
@Getter
@Setter
@ToString
public class CarLocationInfoDTO {

    // 上传信息的日期
    private String date;

    // 经度
    private double lon;

    // 纬度
    private double lat;

    // 高度
    private double high;

    // 速度
    private double speed;

    // 方向
    private double direction;

    // 是否为保留车辆
    private int reserveFlag;

    // 类型
    private int type;

    /**
     * content must hold at least 96 bytes, or System.arraycopy throws IndexOutOfBoundsException;
     * the first 24 bytes are skipped.
     */
    public CarLocationInfoDTO(byte[] content, int type) {
        byte[] year = new byte[4];
        byte[] month = new byte[4];
        byte[] day = new byte[4];
        byte[] hour = new byte[4];
        byte[] min = new byte[4];
        byte[] second = new byte[4];
        byte[] milionSecond = new byte[4];
        byte[] lon = new byte[8];
        byte[] lat = new byte[8];
        byte[] hight = new byte[8];
        byte[] speed = new byte[8];
        byte[] direction = new byte[8];
        byte[] reserverFlag = new byte[4];
        System.arraycopy(content, 24, year, 0, 4);
        System.arraycopy(content, 28, month, 0, 4);
        System.arraycopy(content, 32, day, 0, 4);
        System.arraycopy(content, 36, hour, 0, 4);
        System.arraycopy(content, 40, min, 0, 4);
        System.arraycopy(content, 44, second, 0, 4);
        System.arraycopy(content, 48, milionSecond, 0, 4);
        System.arraycopy(content, 52, lon, 0, 8);
        System.arraycopy(content, 60, lat, 0, 8);
        System.arraycopy(content, 68, hight, 0, 8);
        System.arraycopy(content, 76, speed, 0, 8);
        System.arraycopy(content, 84, direction, 0, 8);
        System.arraycopy(content, 92, reserverFlag, 0, 4);
        int yearInt = ByteToIntOrDoubUtils.getIntMessage(year);
        int montInt = ByteToIntOrDoubUtils.getIntMessage(month);
        int dayInt = ByteToIntOrDoubUtils.getIntMessage(day);
        int hourInt = ByteToIntOrDoubUtils.getIntMessage(hour);
        int minInt = ByteToIntOrDoubUtils.getIntMessage(min);
        int sencondInt = ByteToIntOrDoubUtils.getIntMessage(second);
        int milionInt = ByteToIntOrDoubUtils.getIntMessage(milionSecond);
        // Milliseconds are padded to three digits and the other parts to two, so 7 ms becomes 007
        // and hour 9 becomes 09. A year below 10, such as 5, is written 05 after the 20 prefix.
        this.date = "20" + (yearInt > 9 ? yearInt : "0" + yearInt) +
        makeStrTime(montInt, 2) + makeStrTime(dayInt,2)
                    + makeStrTime(hourInt,2) + makeStrTime(minInt,2)
                    + makeStrTime(sencondInt,2) + makeStrTime(milionInt,3);
        this.lon = ByteToIntOrDoubUtils.getDoubleMessage(lon);
        this.lat = ByteToIntOrDoubUtils.getDoubleMessage(lat);
        this.high = ByteToIntOrDoubUtils.getDoubleMessage(hight);
        this.speed = ByteToIntOrDoubUtils.getDoubleMessage(speed);
        this.direction = ByteToIntOrDoubUtils.getDoubleMessage(direction);
        this.reserveFlag = ByteToIntOrDoubUtils.getIntMessage(reserverFlag);
        this.type = type;

    }

    // 左侧补0至期望长度
    private String makeStrTime(int time, int excepLength) {
        String value = String.valueOf(time);
        while (value.length() < excepLength) {
            value = "0" + value;
        }
        return value;
    }


    /**
     * Leaves date null and every number zero; the fields are filled later through the Lombok
     * setters.
     */
    public CarLocationInfoDTO() {

    }
}
