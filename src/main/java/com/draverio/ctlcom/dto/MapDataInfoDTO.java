package com.draverio.ctlcom.dto;

import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MapDataInfoDTO {

    private String date;      //m_mapinfo.MapGenTime
    private int mapSize;      //m_mapinfo.iMapSize
    private String file;          //m_mapinfo.acMapData

    public MapDataInfoDTO(byte[] content, int lenth) {
        byte[] one = new byte[4];
        byte[] two = new byte[4];
        byte[] there = new byte[4];
        byte[] four = new byte[4];
        byte[] five = new byte[4];
        byte[] six = new byte[4];
        byte[] iMapSize = new byte[4];
        int size = lenth-60-2;
        byte[] acMapData = new byte[size];
        System.arraycopy(content, 24, one, 0, 4);
        System.arraycopy(content, 28, two, 0, 4);
        System.arraycopy(content, 32, there, 0, 4);
        System.arraycopy(content, 36, four, 0, 4);
        System.arraycopy(content, 40, five, 0, 4);
        System.arraycopy(content, 44, six, 0, 4);
        System.arraycopy(content, 56, iMapSize, 0, 4);
        System.arraycopy(content, 60, acMapData, 0, acMapData.length);

        int yer = ByteToIntOrDoubUtils.getIntMessage(one);
        int mon = ByteToIntOrDoubUtils.getIntMessage(two);
        int day = ByteToIntOrDoubUtils.getIntMessage(there);
        int hour = ByteToIntOrDoubUtils.getIntMessage(four);
        int min = ByteToIntOrDoubUtils.getIntMessage(five);
        int sec = ByteToIntOrDoubUtils.getIntMessage(six);

        this.date = "20"+(yer>9? yer : ("0"+yer)) + String.format("%02d%02d%02d%02d%02d", mon, day, hour, min, sec);

        this.mapSize = ByteToIntOrDoubUtils.getIntMessage(iMapSize);
        this.file = ByteToIntOrDoubUtils.byteToChar(acMapData);
        
    }
}
