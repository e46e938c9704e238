/*
 * Decodes a device status report from a raw byte array. Six 4-byte integers from offset 24 form a
 * timestamp string, and four single bytes at offsets 48 to 51 become the four device flags. Each
 * part is converted by ByteToIntOrDoubUtils, and the caller-supplied type is stored unchanged.
 */
package com.draverio.ctlcom.dto;

import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 设备状态信息
 **/
@Getter
@Setter
@ToString
public class DeviceStatusInfoDTO {

    // 设备信息日期
    private String date;

    private int deviceFlag_1;

    private int deviceFlag_2;

    private int deviceFlag_3;

    private int deviceFlag_4;

    // 类型
    private int type;

    /**
     * content must hold at least 52 bytes, or System.arraycopy throws IndexOutOfBoundsException;
     * bytes 0 to 23 are ignored.
     */
    public DeviceStatusInfoDTO(byte[] content, int type) {
        byte[] year = new byte[4];
        byte[] month = new byte[4];
        byte[] day = new byte[4];
        byte[] hour = new byte[4];
        byte[] min = new byte[4];
        byte[] second = new byte[4];
        byte[] deviceFlag_1 = new byte[1];
        byte[] deviceFlag_2 = new byte[1];
        byte[] deviceFlag_3 = new byte[1];
        byte[] deviceFlag_4 = new byte[1];
        System.arraycopy(content, 24, year, 0, 4);
        System.arraycopy(content, 28, month, 0, 4);
        System.arraycopy(content, 32, day, 0, 4);
        System.arraycopy(content, 36, hour, 0, 4);
        System.arraycopy(content, 40, min, 0, 4);
        System.arraycopy(content, 44, second, 0, 4);
        // Each flag is copied into its own one-byte array, so getIntMessage receives one byte here
        // rather than the four used for the date parts.
        System.arraycopy(content, 48, deviceFlag_1, 0, 1);
        System.arraycopy(content, 49, deviceFlag_2, 0, 1);
        System.arraycopy(content, 50, deviceFlag_3, 0, 1);
        System.arraycopy(content, 51, deviceFlag_4, 0, 1);
        int yearInt = ByteToIntOrDoubUtils.getIntMessage(year);
        int montInt = ByteToIntOrDoubUtils.getIntMessage(month);
        int dayInt = ByteToIntOrDoubUtils.getIntMessage(day);
        int hourInt = ByteToIntOrDoubUtils.getIntMessage(hour);
        int minInt = ByteToIntOrDoubUtils.getIntMessage(min);
        int sencondInt = ByteToIntOrDoubUtils.getIntMessage(second);
        // Month, day, hour, minute and second are left-padded to two digits, so hour 9 becomes 09,
        // and the year gets the 20 prefix.
        this.date = "20" + (yearInt > 9 ? yearInt : "0" + yearInt) +
                makeStrTime(montInt, 2) + makeStrTime(dayInt,2)
                + makeStrTime(hourInt,2) + makeStrTime(minInt,2)
                + makeStrTime(sencondInt,2);
        this.deviceFlag_1 = ByteToIntOrDoubUtils.getIntMessage(deviceFlag_1);
        this.deviceFlag_2 = ByteToIntOrDoubUtils.getIntMessage(deviceFlag_2);
        this.deviceFlag_3 = ByteToIntOrDoubUtils.getIntMessage(deviceFlag_3);
        this.deviceFlag_4 = ByteToIntOrDoubUtils.getIntMessage(deviceFlag_4);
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
