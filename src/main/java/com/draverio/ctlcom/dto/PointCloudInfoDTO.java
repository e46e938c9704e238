/*
 * Decodes a binary point-cloud message into a generation timestamp and a file path, reading the
 * same fixed offsets as the map message and converting slices with the shared byte utilities.
 */
package com.draverio.ctlcom.dto;

import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PointCloudInfoDTO {

    private String date;      //m_pointinfo.PointGenTime
    private String path;      //m_pointinfo.acFilePath

    public PointCloudInfoDTO(byte[] content) {
        byte[] yearBytes = new byte[4];
        byte[] monthBytes = new byte[4];
        byte[] dayBytes = new byte[4];
        byte[] hourBytes = new byte[4];
        byte[] minBytes = new byte[4];
        byte[] secBytes = new byte[4];
        // The path is always a fixed 200-byte slice from offset 56, so content must hold at least
        // 256 bytes or arraycopy throws.
        byte[] acFilePath = new byte[200];
        System.arraycopy(content, 24, yearBytes, 0, 4);
        System.arraycopy(content, 28, monthBytes, 0, 4);
        System.arraycopy(content, 32, dayBytes, 0, 4);
        System.arraycopy(content, 36, hourBytes, 0, 4);
        System.arraycopy(content, 40, minBytes, 0, 4);
        System.arraycopy(content, 44, secBytes, 0, 4);
        System.arraycopy(content, 56, acFilePath, 0, 200);

        int year = ByteToIntOrDoubUtils.getIntMessage(yearBytes);
        int mon = ByteToIntOrDoubUtils.getIntMessage(monthBytes);
        int day = ByteToIntOrDoubUtils.getIntMessage(dayBytes);
        int hour = ByteToIntOrDoubUtils.getIntMessage(hourBytes);
        int min = ByteToIntOrDoubUtils.getIntMessage(minBytes);
        int sec = ByteToIntOrDoubUtils.getIntMessage(secBytes);

        // A single-digit year gets a leading zero, so year 9 gives "2009..." and year 24 gives
        // "2024..."; the other five parts are each padded to two digits.
        this.date = "20"+(year>9? year : ("0"+year)) + String.format("%02d%02d%02d%02d%02d", mon, day, hour, min, sec);

        this.path = ByteToIntOrDoubUtils.byteToChar(acFilePath);
        
    }
}
