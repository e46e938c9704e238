package com.draverio.ctlcom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CtlDataValueUtilTest {

    @Test
    void deviceIdentifierKeepsTwoHexDigitsPerByte() {
        // Each byte becomes two lowercase hex digits: 0x00 keeps its zero as "00", and 0xff gives
        // "ff", not a sign-extended value.
        assertEquals("0a0100ff", CtlDataValueUtil.dealDataValue("1", "2", "1", new byte[]{0x0a, 0x01, 0x00, (byte) 0xff}, true));
    }
}
