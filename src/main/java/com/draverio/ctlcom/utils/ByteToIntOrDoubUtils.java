package com.draverio.ctlcom.utils;

import io.netty.channel.Channel;

import java.nio.charset.StandardCharsets;

import org.springframework.stereotype.Component;

/**
 * 车辆/路侧单元报文（小端模式）的数值转换，并保存当前连接的通道
 */
@Component
public class ByteToIntOrDoubUtils {

    // 路侧单元是否已连接
    public static boolean physicConnected;

    // 路侧单元的连接通道
    public static Channel channel;

    /**
     * 小端字节数组转int
     */
    public static int getIntMessage(byte[] bytes) {
        // Byte i lands at bits 8*i, so {0x01, 0x02} gives 0x0201 = 513.
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF stops a negative byte from sign-extending over the bytes above it; with four
            // bytes the last one sets the sign.
            result |= (bytes[i] & 0xFF) << (i * 8);
        }
        return result;
    }

    /**
     * 8字节小端字节数组转double
     */
    public static double getDoubleMessage(byte[] bytes) {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            // 0xFFL keeps the shift in long, which bytes 4 to 7 need; the array must hold at least
            // 8 bytes, and any beyond 8 are ignored.
            bits |= (bytes[i] & 0xFFL) << (i * 8);
        }
        return Double.longBitsToDouble(bits);
    }

    /**
     * 以0结尾的字符数组转字符串
     */
    public static String byteToChar(byte[] bytes) {
        int end = 0;
        // Reads up to the first zero byte; an array with no zero byte is read whole.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
