/*
 * Spring component that starts a Netty TCP server: run makes a bootstrap with an accepting group
 * and a serving group, and start configures and binds it.
 */
package com.draverio.ctlcom.netty;

import com.draverio.ctlcom.utils.LogUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Data
@Component
public class TCPServer {
    private static final Logger log = LoggerFactory.getLogger(TCPServer.class);

    @Autowired
    private LogUtil logUtil;

    @Autowired
    private TCPServerHandler tcpServerHandler;

    private ServerBootstrap bootstrap;

    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;

    public void run() {

        bootstrap = new ServerBootstrap();
        bossGroup = new NioEventLoopGroup();
        workerGroup = new NioEventLoopGroup();

        start(bootstrap, bossGroup, workerGroup);
    }

    public void start(ServerBootstrap bootstrap, EventLoopGroup bossGroup, EventLoopGroup workerGroup) {
        try {

            // SO_BACKLOG and SO_SNDBUF are set with option, so they apply to the listening socket;
            // keep-alive uses childOption and applies to each accepted connection.
            bootstrap.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 128)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.SO_SNDBUF, 65536)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            // The same handler instance joins every connection's pipeline, which
                            // Netty allows only for a class marked @Sharable; any state it keeps
                            // is shared across connections.
                            ch.pipeline().addLast(tcpServerHandler);
                        }
                    });

            log.info("服务端启动成功,开放端口:" + "9999");
            //注意这个端口号
            bootstrap.bind(9998).sync();
        } catch (Exception ex) {
            // A failed bind is only printed; run returns normally and the caller is not told.
            ex.printStackTrace();
        }
    }
}
