package com.draverio.ctlcom.netty;

import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.utils.LogFileName;
import com.draverio.ctlcom.utils.LogUtil;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 与信号机通用Handler(主机主动推送消息的处理)
 */
@Component
public class UDPServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {

	private static final Logger log = LoggerFactory.getLogger(UDPServerHandler.class);

	@Autowired
	private DataCenter dataCenter;

	@Autowired
	private LogUtil logUtil;

	@Autowired
	private PublicUtil publicUtil;

	Logger ctlPushMsgLog =LogUtil.Logger(LogFileName.CTL_PUSH_MSG);

	@Override
	protected void channelRead0(ChannelHandlerContext channelHandlerContext, DatagramPacket msg) throws Exception {
		InetSocketAddress inetSocketAddress = msg.sender();
		String  ip=inetSocketAddress.getAddress().getHostAddress();
		ByteBuf buf = msg.content();
		int len = buf.readableBytes();
		byte[] deviceIdBytes = new byte[len];
		buf.readBytes(deviceIdBytes);
		SignalController signalController=dataCenter.getSignalControllerByIp(ip);
		if(signalController!=null){

			if(signalController.getStatus()==1){
				signalController.setStatus(0);
			}

			/// 信号机主动推送
			String serverMessageHexStr = TypeConverterUtil.getHexString(deviceIdBytes);
			if (PublicParameter.comUDPServerReceiveLogPrint) {
				if (!"0".equals(PublicParameter.recordRoad)){
					String[] strRoad=PublicParameter.recordRoad.split(",");
					boolean isExist=false;
					for(String s:strRoad){
						if(ip.equals(s)){
							isExist=true;
						}
					}
					if(isExist){
						logUtil.writeMsgLog(log, "info", "信号机主动推送消息", deviceIdBytes, ip);
						ctlPushMsgLog.info(ip+"- "+serverMessageHexStr);

					}
				}else {
					logUtil.writeMsgLog(log, "info", "信号机主动推送消息", deviceIdBytes, ip);
					ctlPushMsgLog.info(ip+"- "+serverMessageHexStr);
				}
			}
			if (PublicUtil.checkCtlMsg(deviceIdBytes)) {
				publicUtil.dealCtlMsg(deviceIdBytes,signalController);

			}
			return;
		}
	}
}
