package com.draverio.ctlcom.netty;

import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.utils.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.FixedRecvByteBufAllocator;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class UDPServer {

    private static final Logger log = LoggerFactory.getLogger(UDPServer.class);

    @Value("${spring.udp.server.host:0.0.0.0}")
    private String host;
    @Value("${spring.udp.server.port:3710}")
    private String port;
    @Autowired
    private UDPServerHandler udpServerHandler;
    @Autowired
    private LogUtil logUtil;

    private final Bootstrap bootstrap;
    //线程组
    private final EventLoopGroup acceptGroup;

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }


    /**
     * Field injection happens after construction, so the initializer reads udpServerHandler only
     * when bind builds the channel. An event loop group of 10 threads serves this socket.
     */
    private UDPServer() {
        this.bootstrap = new Bootstrap();
        this.acceptGroup = new NioEventLoopGroup(10);
        this.bootstrap.group(acceptGroup)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_BROADCAST, true)
                .option(ChannelOption.SO_RCVBUF, 1048576)
                .option(ChannelOption.SO_SNDBUF, 1048576)
                .option(ChannelOption.RCVBUF_ALLOCATOR, new FixedRecvByteBufAllocator(4000))
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        pipeline.addLast(udpServerHandler);
                    }
                });
    }

    public void udpServerStart() throws InterruptedException {
        // Binding fills channel. The port string must parse as an int, and sync() waits for the
        // bind to finish.
        channel = bootstrap.bind(host, new Integer(port)).sync().channel();
        log.info("UDPServer启动： " + port);

        if (PublicParameter.comUDPServerReceiveLogPrint) {
            logUtil.writeCommonLog(log, "info", "打印UDPServer接收的消息");
        } else {
            logUtil.writeCommonLog(log, "info", "不打印UDPServer接收的消息");
        }
    }

    //定义一个内部类并创建静态实例
    private static final class UdpServerHolder {
        /**
         * Built directly through the private constructor on the first getInstance call; JVM class
         * initialization makes that creation thread-safe. This object is separate from the Spring
         * bean.
         */
        static final UDPServer INSTANCE = new UDPServer();
    }

    //静态方法返回该实例
    public static UDPServer getInstance() {
        return UdpServerHolder.INSTANCE;
    }

    public void udpSend(byte[] data, String ctlIp) {
        try {
            // Sends a copy of data to port 3710 and blocks until the write completes; an interrupt
            // is logged, not rethrown.
            channel.writeAndFlush(new DatagramPacket(Unpooled.copiedBuffer(data), new InetSocketAddress(ctlIp, 3710))).sync();
        } catch (InterruptedException e) {
            log.error("udpSend: " + e.getMessage());
        }
    }
}
