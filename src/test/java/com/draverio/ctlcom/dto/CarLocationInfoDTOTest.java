package com.draverio.ctlcom.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.draverio.ctlcom.VehicleMessages;

import org.junit.jupiter.api.Test;

class CarLocationInfoDTOTest {

    @Test
    void readsTheLittleEndianVehicleMessage() {
        CarLocationInfoDTO dto = new CarLocationInfoDTO(VehicleMessages.carLocation(121.4737, 31.2304, 1), 0x45);

        assertEquals("20261210090507042", dto.getDate());
        // Coordinates are compared exactly, so decoding must give back these doubles with no loss.
        assertEquals(121.4737, dto.getLon());
        assertEquals(31.2304, dto.getLat());
        assertEquals(1, dto.getReserveFlag());
    }
}
