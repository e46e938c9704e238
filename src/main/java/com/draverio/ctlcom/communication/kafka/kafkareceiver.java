package com.draverio.ctlcom.communication.kafka;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.draverio.ctlcom.base.CtlUnHandledJsonMsg;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.protocol.MsgFactory;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.command.CommandDTO;
import com.draverio.ctlcom.utils.PublicUtil;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

/**
 * 接收交通管理平台下发的指令，组帧后发送给信号机
 */
@Component
public class kafkareceiver {
	private static final Logger log = LoggerFactory.getLogger(kafkareceiver.class);
	@Autowired
	private DataCenter dataCenter;
	@Autowired
	private MsgFactory msgFactory;
	@Autowired
	private PublicUtil publicUtil;

	@KafkaListener(topics = PublicUtil.TOPIC_DEVICE_CTL_COMMAND)
	public void receive(String jsonMsg) throws UnknownHostException {
		BaseComDTO baseComDTO;
		if (PublicUtil.COMMAND_IN_FRAMETYPE.equals(JSON.parseObject(jsonMsg).getString("frameType"))) {
			baseComDTO = JSON.parseObject(jsonMsg, new TypeReference<BaseComDTO<CommandDTO>>() {
			});
		} else {
			baseComDTO = JSON.parseObject(jsonMsg, new TypeReference<BaseComDTO<JSONObject>>() {
			});
		}
		SignalController signalController = dataCenter.getSignalController(baseComDTO.getDeviceCode());
		if (signalController == null) {
			log.error("DataCenter中不存在deviceCode = " + baseComDTO.getDeviceCode() + " 的信号机");
			return;
		}
		Map map = msgFactory.createMsg(baseComDTO, signalController);
		publicUtil.sendAndSetJsonMsg((List<byte[]>) map.get("msgList"), (CtlUnHandledJsonMsg.JsonMsg) map.get("jsonMsg"),
				Integer.parseInt(PublicParameter.comSendInterval), signalController, false);
	}
}
