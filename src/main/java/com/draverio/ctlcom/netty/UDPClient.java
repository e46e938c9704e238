package com.draverio.ctlcom.netty;

import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.utils.LogFileName;
import com.draverio.ctlcom.utils.LogUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.FixedRecvByteBufAllocator;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class UDPClient {

    private static final Logger log = LoggerFactory.getLogger(UDPClient.class);

    @Value("${spring.udp.client.host:0.0.0.0}")
    private String host;
    @Value("${spring.udp.client.port:6666}")
    private String port;
    @Autowired
    private UDPClientHandler udpClientHandler;
    @Autowired
    private LogUtil logUtil;

    private final Bootstrap bootstrap;
    public final NioEventLoopGroup workerGroup;

    /**
     * The field is static and stays null until udpClientStart binds, so sending earlier throws
     * NullPointerException.
     */
    public static Channel channel;

    private static final Charset ASCII = Charset.forName("ASCII");

    /**
     * A separate logger whose file is chosen by LogFileName.CTL_SEND_MSG, used only for controller
     * send records.
     */
    Logger ctlSendMsgLog = LogUtil.Logger(LogFileName.CTL_SEND_MSG);

    public Channel getChannel() {
        return channel;
    }

    public void udpClientStart() throws InterruptedException {
        // The port string is parsed here, so a non-numeric value throws NumberFormatException.
        // sync() blocks until the bind completes or fails.
        channel = bootstrap.bind(host, new Integer(port)).sync().channel();
        log.info("UDPClient启动： " + port);

        // These branches only record which logging flags are on; they do not change any behavior.
        if (PublicParameter.comUDPClientReceiveLogPrint) {
            logUtil.writeCommonLog(log, "info", "打印UDPClient接收的消息");
        } else {
            logUtil.writeCommonLog(log, "info", "不打印UDPClient接收的消息");
        }

        if (PublicParameter.comUDPClientSendLogPrint) {
            logUtil.writeCommonLog(log, "info", "打印UDPClient发送的消息");
        } else {
            logUtil.writeCommonLog(log, "info", "不打印UDPClient发送的消息");
        }
    }

    public void sendToCtl(byte[] data, String ctlIp,boolean isTimeout){
        // A null address or the loopback string is silently skipped, and nothing is sent.
        if (ctlIp==null || "127.0.0.1".equals(ctlIp)){
            return;
        }
        try {
            String serverMessage = TypeConverterUtil.getHexString(data);
            // The hex dump is logged at error level on every call, whatever the logging flags say.
            log.error("sendToCtl："+serverMessage);
            if (PublicParameter.comUDPClientSendLogPrint) {
                // isTimeout changes only the log wording, "resend" versus "send"; the datagram
                // sent is the same either way.
                if (isTimeout) {
                    //重发
                    if (!"0".equals(PublicParameter.recordRoad)){
                        String[] strRoad = PublicParameter.recordRoad.split(",");
                        boolean isExist = false;
                        //循环遍历判断字符串是否相等
                        for (String s : strRoad) {
                            if (ctlIp.equals(s)) {
                                isExist = true;
                            }
                        }
                        if (isExist){
                            logUtil.writeMsgLog(log, "info", "重发给信号机",data,ctlIp);
                            ctlSendMsgLog.info(ctlIp+"- " + serverMessage);
                        }
                    }else {
                        logUtil.writeMsgLog(log, "info", "重发给信号机",data,ctlIp);
                        ctlSendMsgLog.info(ctlIp+"- " + serverMessage);
                    }
                } else {
                    //正常发送
                    if (!"0".equals(PublicParameter.recordRoad)){
                        String[] strRoad = PublicParameter.recordRoad.split(",");
                        boolean isExist = false;
                        //循环遍历判断字符串是否相等
                        for (String s : strRoad) {
                            if (ctlIp.equals(s)) {
                                isExist = true;
                            }
                        }
                        if (isExist){
                            logUtil.writeMsgLog(log, "info", "发送给信号机",data,ctlIp);
                            ctlSendMsgLog.info(ctlIp+"- " + serverMessage);
                        }
                    }else {
                        logUtil.writeMsgLog(log, "info", "发送给信号机",data,ctlIp);
                        ctlSendMsgLog.info(ctlIp+"- " + serverMessage);
                    }

                }
            }
            // The datagram carries a copy of data to port 3710. sync() blocks until the write
            // finishes, and an interrupt is logged and swallowed.
            channel.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(data), new InetSocketAddress(ctlIp, 3710))).sync();
        }catch (InterruptedException e){
            log.error("sendToCtl："+e.getMessage());
        }

    }

    public void sendMessageToRsu(byte[] data,String ctlIp,int port){
        try {
            // Same send path as sendToCtl, but with a caller-chosen port and no address filter or
            // logging.
            channel.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(data), new InetSocketAddress(ctlIp, port))).sync();
        }catch (InterruptedException e){
            log.error("sendMessage: " + e.getMessage());
        }
    }

    /**
     * Runs before Spring injects fields, so udpClientHandler is still null here. The initializer
     * reads it only when bind creates the channel, which is why udpClientStart must come after
     * injection.
     */
    private UDPClient() throws InterruptedException {
        this.bootstrap = new Bootstrap();
        this.workerGroup = new NioEventLoopGroup();
        this.bootstrap.group(workerGroup)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_BROADCAST, true)
                .option(ChannelOption.SO_RCVBUF, 1048576)
                .option(ChannelOption.SO_SNDBUF, 1048576)
                .option(ChannelOption.RCVBUF_ALLOCATOR, new FixedRecvByteBufAllocator(4000))
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast(udpClientHandler);
                    }
                });

    }
}
