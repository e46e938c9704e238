package com.draverio.ctlcom.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.draverio.ctlcom.VehicleMessages;

import org.junit.jupiter.api.Test;

class MapDataInfoDTOTest {

    @Test
    void readsTheMapSizeAndData() {
        MapDataInfoDTO dto = new MapDataInfoDTO(VehicleMessages.mapData(1234, "map-of-junction-1"), 200);

        // This date has 14 digits, against 17 in the location message.
        assertEquals("20261210090507", dto.getDate());
        assertEquals(1234, dto.getMapSize());
        assertEquals("map-of-junction-1", dto.getFile());
    }

    @Test
    void readsThePointCloudFilePath() {
        PointCloudInfoDTO dto = new PointCloudInfoDTO(VehicleMessages.pointCloud("/data/cloud/0001.pcd"));

        assertEquals("20261210090507", dto.getDate());
        // The path must come back exactly, separators included.
        assertEquals("/data/cloud/0001.pcd", dto.getPath());
    }
}
