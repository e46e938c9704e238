/*
 * Decodes a lane blockage report from a raw byte array into typed fields. Six 4-byte integers from
 * offset 24 form a timestamp string, six 8-byte doubles from offset 48 give size and position, and
 * a 4-byte integer at offset 96 is the mark. All conversions go through ByteToIntOrDoubUtils, and
 * the caller-supplied type is stored as given.
 */
package com.draverio.ctlcom.dto;

import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 车道阻塞信息
 **/
@Getter
@Setter
@ToString
public class BlockInfoDTO {

    // 车道阻塞日期
    private String date;

    // 阻塞车道长度
    private double length;

    // 阻塞车道宽度
    private double width;

    // 阻塞车道高度
    private double high;

    // 阻塞车道经度
    private double lon;

    // 阻塞车道纬度
    private double lat;

    // 阻塞车道位置
    private double location;

    // 阻塞车道标志位
    private double mark;

    // 阻塞车道类型
    private int type;

    /**
     * content must hold at least 100 bytes, or System.arraycopy throws IndexOutOfBoundsException;
     * bytes 0 to 23 are not read.
     */
    public BlockInfoDTO(byte[] content, int type) {
        byte[] length = new byte[8];
        byte[] width = new byte[8];
        byte[] high = new byte[8];
        byte[] lon = new byte[8];
        byte[] lat = new byte[8];
        byte[] location = new byte[8];
        byte[] mark = new byte[4];
        byte[] year = new byte[4];
        byte[] month = new byte[4];
        byte[] day = new byte[4];
        byte[] hour = new byte[4];
        byte[] min = new byte[4];
        byte[] second = new byte[4];
        System.arraycopy(content, 24, year, 0, 4);
        System.arraycopy(content, 28, month, 0, 4);
        System.arraycopy(content, 32, day, 0, 4);
        System.arraycopy(content, 36, hour, 0, 4);
        System.arraycopy(content, 40, min, 0, 4);
        System.arraycopy(content, 44, second, 0, 4);
        System.arraycopy(content, 48, length, 0, 8);
        System.arraycopy(content, 56, width, 0, 8);
        System.arraycopy(content, 64, high, 0, 8);
        System.arraycopy(content, 72, lon, 0, 8);
        System.arraycopy(content, 80, lat, 0, 8);
        System.arraycopy(content, 88, location, 0, 8);
        System.arraycopy(content, 96, mark, 0, 4);
        this.length = ByteToIntOrDoubUtils.getDoubleMessage(length);
        this.width = ByteToIntOrDoubUtils.getDoubleMessage(width);
        this.high = ByteToIntOrDoubUtils.getDoubleMessage(high);
        this.lon = ByteToIntOrDoubUtils.getDoubleMessage(lon);
        this.lat = ByteToIntOrDoubUtils.getDoubleMessage(lat);
        this.location = ByteToIntOrDoubUtils.getDoubleMessage(location);
        // The 4-byte mark is read as an int and widened into the double field.
        this.mark = ByteToIntOrDoubUtils.getIntMessage(mark);
        int yearInt = ByteToIntOrDoubUtils.getIntMessage(year);
        int montInt = ByteToIntOrDoubUtils.getIntMessage(month);
        int dayInt = ByteToIntOrDoubUtils.getIntMessage(day);
        int hourInt = ByteToIntOrDoubUtils.getIntMessage(hour);
        int minInt = ByteToIntOrDoubUtils.getIntMessage(min);
        int sencondInt = ByteToIntOrDoubUtils.getIntMessage(second);
        // The year gets the 20 prefix and is padded only when below 10, so 7 is written 07 and 24
        // stays 24. The other parts are padded to two digits, so month 3 becomes 03.
        this.date = "20" + (yearInt > 9 ? yearInt : "0" + yearInt) +
                makeStrTime(montInt, 2) + makeStrTime(dayInt,2)
                + makeStrTime(hourInt,2) + makeStrTime(minInt,2)
                + makeStrTime(sencondInt,2);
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
}
