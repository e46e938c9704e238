package com.draverio.ctlcom.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.utils.PublicUtil;

import org.junit.jupiter.api.Test;

class MsgAssemblyTest {

    /**
     * A fixed frame of a 10-byte payload, built once per test.
     */
    private final byte[] frame = MsgAssembly.assembleMsg(new byte[]{1, 0}, new byte[]{0, 0, 0, 7}, (byte) 0,
            new byte[]{0x05, 0x10, 0x01, 0x01, 0x05, 0x03, 0x02, 0x02, 0x01, 0x09});

    @Test
    void assembledFrameIsAcceptedAndDamagedOnesAreRefused() {
        assertTrue(PublicUtil.checkCtlMsg(frame));

        byte[] changed = frame.clone();
        // A single flipped bit or a changed byte 2 must each make the check fail.
        changed[15] ^= 0x01;
        assertFalse(PublicUtil.checkCtlMsg(changed));

        byte[] wrongLength = frame.clone();
        wrongLength[2]++;
        assertFalse(PublicUtil.checkCtlMsg(wrongLength));
    }
}
