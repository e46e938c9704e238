package com.draverio.ctlcom.utils;

import java.nio.charset.Charset;

/**
 * 字节与数值、字符串之间的转换（大端模式）
 */
public class TypeConverterUtil {

    /**
     * int转4字节数组，高位在前
     */
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * long转8字节数组，高位在前
     */
    public static byte[] getBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (value >> (56 - i * 8));
        }
        return result;
    }

    /**
     * 无符号字节值 0~255
     */
    public static Integer getInteger(byte value) {
        return value & 0xFF;
    }

    /**
     * 字节数组（至多4字节）转无符号整数，高位在前，空数组为0
     */
    public static Integer getInteger(byte[] bytes) {
        int result = 0;
        for (byte b : bytes) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /**
     * 字节数组转long，高位在前
     */
    public static long getLong(byte[] bytes) {
        long result = 0;
        for (byte b : bytes) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /**
     * 截取字节数组
     */
    public static byte[] subBytes(byte[] src, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(src, start, result, 0, length);
        return result;
    }

    /**
     * 按指定编码将字节数组转字符串
     */
    public static String getString(byte[] bytes, String charsetName) {
        return new String(bytes, Charset.forName(charsetName));
    }

    /**
     * 字节数组转十六进制字符串，如 "7E 00 1A "
     */
    public static String getHexString(byte[] bytes) {
        return PublicUtil.getHexString(bytes);
    }
}
