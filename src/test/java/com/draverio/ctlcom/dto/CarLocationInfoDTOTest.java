package com.draverio.ctlcom.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class CarLocationInfoDTOTest {

    @Test
    void readsTheLittleEndianVehicleMessage() {
        ByteBuffer buf = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(0x55AA99BB).putInt(100).putInt(30).putInt(3).putInt(11).putInt(0x45);
        buf.putInt(26).putInt(12).putInt(10).putInt(9).putInt(5).putInt(7).putInt(42);
        buf.putDouble(121.4737).putDouble(31.2304).putDouble(4.5).putDouble(12.0).putDouble(90.0).putInt(1);

        CarLocationInfoDTO dto = new CarLocationInfoDTO(buf.array(), 0x45);

        assertEquals("20261210090507042", dto.getDate());
        assertEquals(121.4737, dto.getLon());
        assertEquals(31.2304, dto.getLat());
        assertEquals(1, dto.getReserveFlag());
    }
}
