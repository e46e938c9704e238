package com.draverio.ctlcom;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Vehicle messages in the little-endian layout that the classes in dto/ read. */
public class VehicleMessages {

    /** a car location (0x45) of 2026-12-10 09:05:07.042 */
    public static byte[] carLocation(double lon, double lat, int reserveFlag) {
        // The header is 48 bytes, 42 fills 48 to 51, five doubles take 40 and the flag 4: 96 in
        // all.
        ByteBuffer buf = header(96, 0x45).putInt(42);
        buf.putDouble(lon).putDouble(lat).putDouble(4.5).putDouble(12.0).putDouble(90.0).putInt(reserveFlag);
        return buf.array();
    }

    /** a map data message (0x71) of 2026-12-10 09:05:07, in the 200 bytes that ConverUtils hands on */
    public static byte[] mapData(int mapSize, String data) {
        ByteBuffer buf = header(200, 0x71);
        // Bytes 48 to 55 stay zero.
        buf.position(56);
        // mapSize and data start at 56, so data fits in 200 - 56 - 4 = 140 bytes, or put throws
        // BufferOverflowException.
        buf.putInt(mapSize).put(data.getBytes());
        return buf.array();
    }

    /** a point cloud message (0x51) of 2026-12-10 09:05:07 */
    public static byte[] pointCloud(String path) {
        ByteBuffer buf = header(256, 0x51);
        buf.position(56);
        // path must fit in 256 - 56 = 200 bytes.
        buf.put(path.getBytes());
        return buf.array();
    }

    private static ByteBuffer header(int length, int type) {
        ByteBuffer buf = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        // Twelve little-endian ints; the second repeats the buffer length and the sixth holds the
        // type.
        buf.putInt(0x55AA99BB).putInt(length).putInt(30).putInt(3).putInt(11).putInt(type);
        buf.putInt(26).putInt(12).putInt(10).putInt(9).putInt(5).putInt(7);
        return buf;
    }
}
