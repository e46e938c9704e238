/*
 * Receives binary frames from TCP clients through Netty, reads a little-endian int at offset 20 as
 * the message type, and hands the raw bytes plus that type to ConverUtils for dispatch. Connection
 * events store the newest channel and a connected flag on the shared ByteToIntOrDoubUtils bean.
 * The class also builds a fixed 96-byte light-status frame closed by an XOR checksum. Its helpers
 * produce hex dumps and read 4-byte little-endian fields at offsets 0, 4 and 20.
 */
package com.draverio.ctlcom.netty;

import com.google.common.primitives.Bytes;
import com.draverio.ctlcom.utils.ByteToIntOrDoubUtils;
import com.draverio.ctlcom.utils.ConverUtils;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.UnsupportedEncodingException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * One Spring instance is marked Sharable, so it can sit in every connection's pipeline at once;
 * its instance fields are then shared by all connections.
 */
@Component
@ChannelHandler.Sharable
public class TCPServerHandler extends SimpleChannelInboundHandler {
    private static final Logger log = LoggerFactory.getLogger(TCPServerHandler.class);

    @Autowired
    private ConverUtils converUtils;

    @Autowired
    private PublicUtil publicUtil;
    @Autowired
    private ByteToIntOrDoubUtils byteToIntOrDoubUtils;

    String msgString = "";
    int protocolHead = 0x55AA99BB;
    int length;
    int needSize = 1;
    int size;
    byte[] realPackage;
    public byte[] src = new byte[]{0x55, (byte) 0xaa, (byte) 0x99, (byte) 0xbb};
    byte[] remain;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Each read buffer is copied out whole and treated as one complete message; bytes are not
        // kept across reads, so a frame split over two reads is handled as two separate pieces.
        ByteBuf buf = (ByteBuf) msg;
        int readableBytes = buf.readableBytes();
        byte[] content = new byte[readableBytes];
        buf.readBytes(content);

        // The type field occupies bytes 20 to 23, so anything shorter than 24 bytes is logged and
        // dropped before getTypeMessage could index past the end.
        if (content.length < 24) {
            log.warn("客户端：" + ctx.channel().remoteAddress() + "  " + "报文长度不足: " + content.length);
            return;
        }
        int protocolType = getTypeMessage(content);
        converUtils.selectType(content,protocolType);


    }

    /**
     * 字节转化成string
     * 十六进制的字符串
     */
    public static String getHexString(byte[] bytes) {
        // Each byte becomes two uppercase hex digits followed by a space, so {0x0A, 0xFF} gives
        // "0A FF ". A null or empty array gives "".
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before it is formatted.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            hv = hv.toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the first four bytes as a little-endian int, with byte i shifted left by 8*i. For
     * example, {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. The array must hold at least four
     * bytes.
     */
    private int getIntMessage(byte[] bytes) {
        int s = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            s += ((bytes[i] & 0xff) << shift);
        }
        return s;
    }

    private double getDoubleMessage(byte[] bytes) {
        double num = 0;
        for (int i = 0; i < bytes.length; i++) {
            num +=bytes[bytes.length - 1 - i] << (i * 8) & 0xFF << (i * 8);
        }
        return num;
    }
    /*
    封装类型 内容类型 小端模式
     */
    private int getTypeMessage(byte[] msg) {
        // Copies bytes 20 to 23 and decodes them with getIntMessage; the caller must guarantee at
        // least 24 bytes.
        byte[] type = new byte[4];
        type[0] = msg[20];
        type[1] = msg[21];
        type[2] = msg[22];
        type[3] = msg[23];
        return getIntMessage(type);

    }
    /*
    协议头 小端模式
     */
    private int getHeadMessage(byte[] msg) {
        // Bytes 0 to 3 hold the frame header, decoded the same little-endian way.
        byte[] type = new byte[4];
        type[0] = msg[0];
        type[1] = msg[1];
        type[2] = msg[2];
        type[3] = msg[3];
        return getIntMessage(type);
    }

    /*
    封装长度 小端模式
     */
    private int getLengthMessage(byte[] msg) {
        // Bytes 4 to 7 hold the total frame length.
        byte[] type = new byte[4];
        type[0] = msg[4];
        type[1] = msg[5];
        type[2] = msg[6];
        type[3] = msg[7];
        return getIntMessage(type);
    }

    /**
     * Parses like channelRead0 but dispatches through publicUtil. It then sends two stage commands
     * and one light frame, built by getSendLigtToRsu(1, 1), to fixed hosts.
     */
    private void test(ChannelHandlerContext ctx, Object msg){
        ByteBuf buf = (ByteBuf) msg;
        int readableBytes = buf.readableBytes();
        byte[] content = new byte[readableBytes];
        buf.readBytes(content);

        if (content.length < 24) {
            return;
        }
        int protocolType = getTypeMessage(content);
        publicUtil.selectType(content,protocolType);

         publicUtil.sendCtlStage("172.16.23.98", "1.0", 1, 1, true);
        publicUtil.sendCtlStage("172.16.23.98", "1.0", 1, 0, false);
         publicUtil.sendRsuMsg("172.20.15.211",6666,getSendLigtToRsu(1,1));


    }
    /**
     * Every int field is 4 bytes. The frame is 4 header bytes, 5 ints, 6 time ints, 8 zero bytes,
     * the light id, 24 zero bytes, the status, 4 zero bytes, 1 XOR byte and 3 zero bytes. That
     * totals 4+20+24+8+4+24+4+4+1+3 = 96, which matches the length value written next.
     */
    byte[] getSendLigtToRsu(int vligthid,int vstatus){
        List<Byte> list = new ArrayList<>();

        //协议头
        list.add((byte) 0x55);
        list.add((byte) 0xAA);
        list.add((byte) 0x99);
        list.add((byte) 0xBB);
        //封装长度
        byte[] msgLength = TypeConverterUtil.getBytes(96);
        // Each field appends the four bytes returned by getBytes in reverse order; the same
        // pattern repeats for every int field below.
        for (int i = 0; i < 4; i++) {
            list.add(msgLength[3 - i]);
        }
        //设备类型
        byte[] msgDevice = TypeConverterUtil.getBytes(30);
        for (int i = 0; i < 4; i++) {
            list.add(msgDevice[3 - i]);
        }

        //发送子设备ID
        byte[] msgSendID = TypeConverterUtil.getBytes(11);
        for (int i = 0; i < 4; i++) {
            list.add(msgSendID[3 - i]);
        }

        //接收子设备ID
        byte[] msgRecID = TypeConverterUtil.getBytes(3);
        for (int i = 0; i < 4; i++) {
            list.add(msgRecID[3 - i]);
        }

        //返回消息类型  0x75 = 117
        byte[] msgType = TypeConverterUtil.getBytes(0x75);
        for (int i = 0; i < 4; i++) {
            list.add(msgType[3 - i]);
        }


        LocalDateTime localDateTime = LocalDateTime.now();
        //年
        byte[] msgYear = TypeConverterUtil.getBytes(localDateTime.getYear() % 100);
        for (int i = 0; i < 4; i++) {
            list.add(msgYear[3 - i]);
        }
        //月
        byte[] msgMon = TypeConverterUtil.getBytes(localDateTime.getMonthValue());
        for (int i = 0; i < 4; i++) {
            list.add(msgMon[3 - i]);
        }

        //天
        byte[] msgDay = TypeConverterUtil.getBytes(localDateTime.getDayOfMonth());
        for (int i = 0; i < 4; i++) {
            list.add(msgDay[3 - i]);
        }
        //小时

        byte[] msgHour = TypeConverterUtil.getBytes(localDateTime.getHour());
        for (int i = 0; i < 4; i++) {
            list.add(msgHour[3 - i]);
        }
        //分
        byte[] msgMin = TypeConverterUtil.getBytes(localDateTime.getMinute());
        for (int i = 0; i < 4; i++) {
            list.add(msgMin[3 - i]);
        }
        //秒
        byte[] msgSec = TypeConverterUtil.getBytes(localDateTime.getSecond());
        for (int i = 0; i < 4; i++) {
            list.add(msgSec[3 - i]);
        }
        //8字节填充
        for (int i = 0; i < 8; i++) {
            list.add((byte) 0);
        }
        //获取灯号 获取状态
        byte[] msgLightId = TypeConverterUtil.getBytes(vligthid);
        for (int i = 0; i < 4; i++) {
            list.add(msgLightId[3 - i]);
        }
        for (int i = 0; i < 24; i++) {
            list.add((byte) 0);
        }
        // The incoming code is mapped to the sent status: 0x10 to 0x12 become 3, 0x20 to 0x22 and
        // 0x30 to 0x32 become 1, and anything else becomes 3. The call getSendLigtToRsu(1, 1)
        // therefore sends status 3.
        switch (vstatus) {
            case 0x10:
            case 0x11:
            case 0x12:
                vstatus = 0x03;
                break;
            case 0x20:
            case 0x21:
            case 0x22:
                vstatus = 0x01;
                break;
            case 0x30:
            case 0x31:
            case 0x32:
                vstatus = 0x01;
                break;
            default:
                vstatus = 0x03;
                break;

        }
        byte[] msgStatus = TypeConverterUtil.getBytes(vstatus);
        for (int i = 0; i < 4; i++) {
            list.add(msgStatus[3 - i]);
        }

        for (int i = 0; i < 4; i++) {
            list.add((byte) 0);
        }

        // The checksum XORs all 92 bytes added so far and becomes byte 92. The three trailing zero
        // bytes come after it and are not covered.
        list.add(getXor(list));
        list.add((byte) 0);
        list.add((byte) 0);
        list.add((byte) 0);
        byte[] content = Bytes.toArray(list);

        return content;
    }
    /**
     * XORs every element in order, so {0x01, 0x03} gives 0x02. An empty list throws from get(0).
     */
    public static byte getXor(List<Byte> datas) {
        byte temp = datas.get(0);
        for (int i = 1; i < datas.size(); i++) {
            temp ^= datas.get(i);
        }
        return temp;
    }
    private String getMessage(ByteBuf buf) {
        // Consumes every readable byte and decodes it as UTF-8. Null comes back only if the
        // charset lookup fails.
        byte[] con = new byte[buf.readableBytes()];
        buf.readBytes(con);
        try {
            return new String(con, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void channelActive(ChannelHandlerContext ctx) {
        log.info("客户端：" + ctx.channel().remoteAddress() + "  " + "连接成功");
        // Each new connection overwrites the stored channel, so after several connects only the
        // most recent one is kept.
        byteToIntOrDoubUtils.physicConnected = true;
        byteToIntOrDoubUtils.channel=ctx.channel();
    }

    public void channelInactive(ChannelHandlerContext ctx) {
        log.info("客户端：" + ctx.channel().remoteAddress() + "  " + "离线");
        // Only the flag is cleared; the stored channel reference is left as it was.
        byteToIntOrDoubUtils.physicConnected = false;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The superclass call passes the exception on down the pipeline; the extra message is
        // printed only while the channel is still active.
        super.exceptionCaught(ctx, cause);
        if (ctx.channel().isActive()) {
            System.out.println("++++++++++++++++++++++++客户端下线原因异常++++++++++++++++"+cause.getMessage());
        }
    }
}
