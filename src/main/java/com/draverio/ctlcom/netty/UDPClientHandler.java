/*
 * Receives UDP datagrams from signal controllers, checks each frame's head, end, length and CRC,
 * and turns the payload into per-element lists of MsgValue entries that are published as JSON on
 * Kafka. channelRead0 copies and optionally logs the bytes, then dealCtlMsg picks a parser by
 * frame sequence: 0 stores maximum counts on the controller and raises MaxNumEvent, 1 is parsed as
 * reported data, and higher values answer a pending request held in DataCenter. A reply to a
 * pending request is stored into that request's FrameData by setFrameData, and the result JSON is
 * only sent once DataCenter.checkJsonIntegrity accepts the request, which is then dropped from its
 * pending list. Controller status, heartbeat counters and the cached local IP live in shared
 * objects (SignalController, PublicParameter), while the static sendMessage path writes outgoing
 * datagrams on UDPClient.channel.
 */
package com.draverio.ctlcom.netty;

import com.alibaba.fastjson.JSON;
import com.draverio.ctlcom.base.CtlUnHandledJsonMsg;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.MaxNumEvent;
import com.draverio.ctlcom.base.MsgValue;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.utils.CRC16Check;
import com.draverio.ctlcom.utils.CtlDataValueUtil;
import com.draverio.ctlcom.utils.LogFileName;
import com.draverio.ctlcom.utils.LogUtil;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.util.concurrent.GenericFutureListener;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose single constructor receives the four collaborators, so they are set once and
 * shared by every datagram this instance handles.
 */
@Component
public class UDPClientHandler extends SimpleChannelInboundHandler<DatagramPacket> {
    private static final Logger log = LoggerFactory.getLogger(UDPClientHandler.class);
    /**
     * Registry used to map a sender IP or device code to its SignalController and to find pending
     * requests by device code and frame sequence.
     */
    private final DataCenter dataCenter;
    private final LogUtil logUtil;
    private final ApplicationEventPublisher applicationEventPublisher;
    /**
     * Every outgoing JSON, both reported data and request results, is sent through this template
     * with the device code as the record key.
     */
    private final KafkaTemplate<String, String> kafkaTemplate;
    /**
     * Separate logger for raw received frames, each written as the sender IP followed by the hex
     * dump of the datagram.
     */
    Logger ctlReceiveMsgLog = LogUtil.Logger(LogFileName.CTL_RECEIVE_MSG);

    public UDPClientHandler(DataCenter dataCenter, LogUtil logUtil, ApplicationEventPublisher applicationEventPublisher,
                            KafkaTemplate<String, String> kafkaTemplate) {
        this.dataCenter = dataCenter;
        this.logUtil = logUtil;
        this.applicationEventPublisher = applicationEventPublisher;
        this.kafkaTemplate = kafkaTemplate;
    }

    /**
     * The empty body does not call ctx.fireChannelActive, so the activation event goes no further
     * down the pipeline from this handler.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
    }

    /**
     * Runs once per received datagram. The bytes are copied into a plain array because
     * SimpleChannelInboundHandler releases the packet after this method returns, and dealCtlMsg
     * works only on the copy. Logging is controlled by PublicParameter.comUDPClientReceiveLogPrint
     * and PublicParameter.recordRoad, and parsing runs whether or not the frame was logged.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
        // Only the sender's address is used; the port is ignored, so the IP alone identifies which
        // controller sent the frame.
        InetSocketAddress inetSocketAddress = msg.sender();
        // 获得的是远程服务器的ip
        String ip = inetSocketAddress.getAddress().getHostAddress();
        ByteBuf buf = msg.content();
        // Nothing has been read from the buffer yet, so readableBytes is the whole datagram
        // payload.
        int len = buf.readableBytes();
        byte[] content = new byte[len];
        buf.readBytes(content);
        // The hex form is only used for the receive log line.
        String serverMessage = TypeConverterUtil.getHexString(content);
        if (PublicParameter.comUDPClientReceiveLogPrint) {
            // A recordRoad of "0" logs every sender; any other value is split on commas into
            // sender IPs and only frames from a listed IP are logged. Entries are compared with
            // equals, so spaces around the commas would stop a match.
            if (!"0".equals(PublicParameter.recordRoad)) {
                String[] strRoad = PublicParameter.recordRoad.split(",");
                boolean isExist = false;
                for (String s : strRoad) {
                    if (ip.equals(s)) {
                        isExist = true;
                    }
                }
                if (isExist) {
                    logUtil.writeMsgLog(log, "info", "信号机应答消息", content, ip);
                    ctlReceiveMsgLog.info(ip + "- " + serverMessage);
                }
            } else {
                logUtil.writeMsgLog(log, "info", "信号机应答消息", content, ip);
                ctlReceiveMsgLog.info(ip + "- " + serverMessage);
            }
        }
        //处理信号机协议
        dealCtlMsg(content, ip);
    }

    /**
     * 处理信号机协议
     *
     * @param msg
     * @param ip
     */
    public void dealCtlMsg(byte[] msg, String ip) {
        //1.查找信号机
        SignalController signalController = dataCenter.getSignalControllerByIp(ip);
        // The IP is logged before the null check below, so frames from unregistered senders still
        // appear in the common log; a null controller means DataCenter has no controller for this
        // IP and the frame is dropped without parsing.
        logUtil.writeCommonLog(ip);
        log.info("signalController = {}", signalController);
        if (signalController == null) {
            return;
        }
        //2.拆包
        //2.1 起始帧
        if (msg.length < 16 || msg[0] != PublicUtil.MSG_HEAD) {
            // Frames shorter than 16 bytes are dropped: the header fields read below reach offset
            // 12, and the CRC and end byte need three more, so a 16-byte frame has an empty
            // payload. The first byte must be PublicUtil.MSG_HEAD.
            return;
        }
        //2.2 结束帧
        if (msg[msg.length - 1] != PublicUtil.MSG_END) {
            // The last byte must be PublicUtil.MSG_END.
            return;
        }
        //2.3 判断报文长度
        byte[] msgLength = {msg[1], msg[2]};
        // The two bytes at offsets 1 and 2, combined by TypeConverterUtil.getInteger, must equal
        // the frame length minus 4, that is everything except the head byte, the two CRC bytes and
        // the end byte. Example: a 20-byte frame must carry 16 here.
        if (!(TypeConverterUtil.getInteger(msgLength)).equals(msg.length - 4)) {
            return;
        }
        //2.4 CRC校验码正确性检验
        byte[] b = TypeConverterUtil.subBytes(msg, 1, msg.length - 4);
        // The CRC covers offsets 1 through length-4 (length field, header and payload). The stored
        // CRC sits at length-3 and length-2 and is read with the byte at length-2 first, the
        // opposite order from how crcCheck is read. For a 20-byte frame: CRC over offsets 1..16,
        // stored at 17 and 18, end byte at 19.
        byte[] msgCrc = {msg[msg.length - 2], msg[msg.length - 3]};
        byte[] crcCheck = CRC16Check.CRC16(b, b.length);
        if (!TypeConverterUtil.getInteger(msgCrc).equals(TypeConverterUtil.getInteger(crcCheck))) {
            return;
        }
        //3.解析协议,得到信号机编号、本地唯一流水号、帧流水号、协议帧类型
        Integer ctlCode = TypeConverterUtil.getInteger(TypeConverterUtil.subBytes(msg, 6, 4));
        byte jncNo = msg[10];
        int frameSeq = TypeConverterUtil.getInteger(msg[11]);
        int protocolFrameType = TypeConverterUtil.getInteger(msg[12]);
        // Only the two error-reply types mark the payload as failed; isSuccess then decides
        // whether values go to a FrameData's success or failure map, and makes dealMaxNum skip
        // parsing entirely.
        boolean isSuccess = true;
        if (protocolFrameType == PublicUtil.TYPE_QUERY_ERROR_REPLY || protocolFrameType == PublicUtil.TYPE_SET_ERROR_REPLY) {
            isSuccess = false;
        }
        Map msgMap = null;
        // Frame types other than the four replies and the heartbeat leave msgMap null, so such
        // frames are parsed no further and nothing is sent.
        switch (protocolFrameType) {
            // The set cases have no break and fall through into the query handling; the frame type
            // is still passed on so dealQueryAndSetMsg can decode set replies differently.
            case PublicUtil.TYPE_SET_ERROR_REPLY:
            case PublicUtil.TYPE_SET_REPLY:
                //交通流检测器应答消息
            case PublicUtil.TYPE_QUERY_ERROR_REPLY:
            case PublicUtil.TYPE_QUERY_REPLY:
                //信号控制机应答消息
                //设置非忙碌状态
                if (signalController != null && signalController.getStatus() == 1) {
                    // Any of the four reply types resets a controller status of 1 back to 0.
                    signalController.setStatus(0);
                }
                if (frameSeq == 0) {
                    // The payload starts at offset 13 and is length-16 bytes long, ending at
                    // offset length-4 just before the CRC; a 16-byte frame gives an empty payload.
                    // Sequence 0 carries maximum counts, 1 carries reported data, and any other
                    // value is matched to a pending request.
                    msgMap = dealMaxNum(TypeConverterUtil.subBytes(msg, 13, msg.length - 16), signalController, isSuccess);
                } else if (frameSeq == 1) {
                    msgMap = dealSynData(TypeConverterUtil.subBytes(msg, 13, msg.length - 16), isSuccess);
                } else {
                    // The frame type is passed so set replies are reduced to their first value
                    // byte instead of being decoded per key.
                    msgMap = dealQueryAndSetMsg(TypeConverterUtil.subBytes(msg, 13, msg.length - 16), isSuccess, protocolFrameType);
                }
                break;
            case PublicUtil.TYPE_HEART_REPLY:
                //心跳消息：更新信号机编号并将心跳计时置0
                if (!ctlCode.toString().equals(signalController.getCtlCode())) {
                    // Heartbeats keep the stored controller code in step with the code in bytes 6
                    // to 9, compared as decimal strings.
                    signalController.setCtlCode(ctlCode.toString());
                }
                if (signalController.getStatus() == 1) {
                    signalController.setStatus(0);
                }
                // Sets this IP's entry in PublicParameter.ctlHeartInfo to 0. msgMap stays null, so
                // nothing is published for a heartbeat.
                PublicParameter.ctlHeartInfo.put(ip, 0L);
                break;
        }

        // A null map (a non-reply frame, or dealMaxNum meeting key 13.1.11) or an empty one
        // publishes nothing. Sequences 0 and 1 go straight to Kafka as reported data; higher
        // sequences are first stored into their pending request and sent only when that request is
        // complete.
        if (msgMap != null && msgMap.size() != 0) {
            if (frameSeq == 1 || frameSeq == 0) {
                sendSynJson(signalController.getDeviceCode(), ip, msgMap);
            } else if (frameSeq > 1) {
                // setFrameData returns null when no pending request matches this sequence, and
                // sendCommonJson then does nothing.
                Map retMap = setFrameData(msgMap, signalController.getDeviceCode(), ip, frameSeq, isSuccess);
                sendCommonJson(signalController.getDeviceCode(), ip, jncNo, retMap);
            }
        }
    }


    /**
     * 处理查询归位消息
     *
     * @param queryReplyMsg
     * @return
     */
    public Map dealQueryAndSetMsg(byte[] queryReplyMsg, boolean isSuccess, int protocolFrameType) {
        // Parses a payload of the form [count][item]..., where each item is
        // [b0][dataLength][dataId][objectId][propertyId][elementId][value...] and takes
        // dataLength+2 bytes, so dataLength counts the four id bytes plus the value. Items are
        // grouped by elementId as a decimal string, each entry keyed dataId.objectId.propertyId.
        // Example: item 01 05 03 01 02 00 07 gives dataLength 5, key "3.1.2", element "0" and a
        // one-byte value 07, and the next item starts 7 bytes later.
        Map msgMap = new HashMap();
        // A null or empty payload yields an empty map, which dealCtlMsg treats as nothing to send.
        if (queryReplyMsg == null || queryReplyMsg.length == 0) {
            return msgMap;
        }
        //取出数据个数
        int dataCount = TypeConverterUtil.getInteger(queryReplyMsg[0]);
        byte[] msg = TypeConverterUtil.subBytes(queryReplyMsg, 1, queryReplyMsg.length - 1);
        int length = 0;
        for (int i = 0; i < dataCount; i++) {
            try {
                // The length byte sits at item offset 1. A failed item leaves length unchanged, so
                // the next pass reads from the same offset again.
                int dataLength = TypeConverterUtil.getInteger(msg[length + 1]);
                byte[] singleData = TypeConverterUtil.subBytes(msg, length, dataLength + 2);
                byte dataId = singleData[2];
                String strDataId = Integer.toString(TypeConverterUtil.getInteger(dataId));
                byte objectId = singleData[3];
                String strObjectId = Integer.toString(TypeConverterUtil.getInteger(objectId));
                byte propertyId = singleData[4];
                String strPropertyId = Integer.toString(TypeConverterUtil.getInteger(propertyId));
                byte elementId = singleData[5];
                String strElementId = Integer.toString(TypeConverterUtil.getInteger(elementId));
                // Value bytes start after the four ids at item offset 6 and number dataLength-4.
                byte[] datavalue = TypeConverterUtil.subBytes(singleData, 6, dataLength - 4);

                // Items sharing an elementId are appended to one list in the order they appear in
                // the payload.
                if (msgMap.containsKey(strElementId)) {
                    List<MsgValue> ans = (List<MsgValue>) msgMap.get(strElementId);
                    MsgValue msgValue = new MsgValue();
                    msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                    // Query replies are decoded per key by CtlDataValueUtil.dealDataValue, which
                    // also receives isSuccess; set replies report only the first value byte, as a
                    // decimal string.
                    if (protocolFrameType != PublicUtil.TYPE_SET_REPLY && protocolFrameType != PublicUtil.TYPE_SET_ERROR_REPLY) {
                        msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                    } else {
                        //交通流检测器应答消息
                        msgValue.datavalue = TypeConverterUtil.getInteger(datavalue[0]).toString();
                    }
                    ans.add(msgValue);
                    msgMap.put(strElementId, ans);
                } else {
                    List<MsgValue> ans = new ArrayList<MsgValue>();
                    MsgValue msgValue = new MsgValue();
                    msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                    // Same decoding rule as the branch above, applied to the first item of a new
                    // element.
                    if (protocolFrameType != PublicUtil.TYPE_SET_REPLY && protocolFrameType != PublicUtil.TYPE_SET_ERROR_REPLY) {
                        msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                    } else {
                        //交通流检测器应答消息
                        msgValue.datavalue = TypeConverterUtil.getInteger(datavalue[0]).toString();
                    }
                    ans.add(msgValue);
                    msgMap.put(strElementId, ans);
                }
                // Moves past this item's index byte, length byte, ids and value: dataLength + 2
                // bytes in total.
                length = length + dataLength + 2;
            } catch (Exception ex) {
                log.error("dealQueryAndSetMsg:" + ex.getMessage());
            }
        }
        return msgMap;
    }

    /**
     * 处理查询最大数协议
     */
    public Map dealMaxNum(byte[] queryReplyMsg, SignalController signalController, boolean isSuccess) {
        // Reads the same item layout as dealQueryAndSetMsg but treats each value as one integer
        // maximum, stores it on the SignalController by dataId, and returns every item under
        // element "0". On an error reply nothing is parsed, no event is published and an empty map
        // is returned.
        Map msgMap = new HashMap();
        if (isSuccess) {
            if (queryReplyMsg == null || queryReplyMsg.length == 0) {
                return msgMap;
            }
            //取出数据个数
            int dataCount = TypeConverterUtil.getInteger(queryReplyMsg[0]);
            byte[] msg = TypeConverterUtil.subBytes(queryReplyMsg, 1, queryReplyMsg.length - 1);
            int length = 0;
            // Each item is tried in turn; a failure is logged and the loop goes on, and
            // MaxNumEvent is published after the loop with whatever counts were stored by then.
            for (int i = 0; i < dataCount; i++) {
                try {
                    int dataLength = TypeConverterUtil.getInteger(msg[length + 1]);
                    byte[] singleData = TypeConverterUtil.subBytes(msg, length, dataLength + 2);
                    byte dataId = singleData[2];
                    int intDataId = TypeConverterUtil.getInteger(dataId);
                    String strDataId = Integer.toString(TypeConverterUtil.getInteger(dataId));
                    byte objectId = singleData[3];
                    String strObjectId = Integer.toString(TypeConverterUtil.getInteger(objectId));
                    byte propertyId = singleData[4];
                    String strPropertyId = Integer.toString(TypeConverterUtil.getInteger(propertyId));
                    byte[] datavalue = TypeConverterUtil.subBytes(singleData, 6, dataLength - 4);
                    // The whole value, however many bytes, is turned into one integer by
                    // TypeConverterUtil.getInteger.
                    int maxNum = TypeConverterUtil.getInteger(datavalue);
                    // Key 13.1.11 ends the parse at once with null: counts already written to the
                    // controller stay, but no map is returned, MaxNumEvent is not published and
                    // dealCtlMsg sends nothing.
                    if ("13".equals(strDataId) && "1".equals(strObjectId) && "11".equals(strPropertyId)) {
                        return null;
                    }
                    // dataIds 3, 4, 5, 6, 8, 9, 11 and 12 each set one count on the controller;
                    // any other id changes nothing here but is still added to the map.
                    switch (intDataId) {
                        case 3:
                            signalController.setLampGroupNum(maxNum);
                            break;
                        case 4:
                            signalController.setPhaseNum(maxNum);
                            break;
                        case 5:
                            signalController.setDetectorNum(maxNum);
                            break;
                        case 6:
                            signalController.setPhaseStageNum(maxNum);
                            break;
                        case 8:
                            signalController.setEmergencyPriorityNum(maxNum);
                            break;
                        case 9:
                            signalController.setPlanNum(maxNum);
                            break;
                        case 11:
                            signalController.setDayPlanNum(maxNum);
                            break;
                        case 12:
                            signalController.setScheduleNum(maxNum);
                            break;
                        default:
                            break;
                    }
                    length = length + dataLength + 2;
                    // Every item goes under element "0"; the elementId byte at item offset 5 is
                    // not read in this parser.
                    String strElementId = "0";
                    if (msgMap.containsKey(strElementId)) {
                        List<MsgValue> ans = (List<MsgValue>) msgMap.get(strElementId);
                        MsgValue msgValue = new MsgValue();
                        msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                        msgValue.datavalue = String.valueOf(maxNum);
                        ans.add(msgValue);
                        msgMap.put(strElementId, ans);
                    } else {
                        List<MsgValue> ans = new ArrayList<MsgValue>();
                        MsgValue msgValue = new MsgValue();
                        msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                        msgValue.datavalue = String.valueOf(maxNum);
                        ans.add(msgValue);
                        msgMap.put(strElementId, ans);
                    }
                } catch (Exception ex) {
                    log.error("dealMaxNum:" + ex.getMessage());
                }
            }
            //发布事件，准备发送查询指令
            applicationEventPublisher.publishEvent(new MaxNumEvent(signalController));
        }
        return msgMap;
    }

    //主动上报归位信息
    public Map dealSynData(byte[] queryReplyMsg, boolean isSuccess) {
        // Same item layout and grouping by elementId as dealQueryAndSetMsg, but every value goes
        // through CtlDataValueUtil.dealDataValue whatever the frame type. The result is published
        // directly as reported data by sendSynJson, without any pending request.
        Map msgMap = new HashMap();
        if (queryReplyMsg == null || queryReplyMsg.length == 0) {
            return msgMap;
        }
        //取出数据个数
        int dataCount = TypeConverterUtil.getInteger(queryReplyMsg[0]);
        byte[] msg = TypeConverterUtil.subBytes(queryReplyMsg, 1, queryReplyMsg.length - 1);
        int length = 0;
        for (int i = 0; i < dataCount; i++) {
            try {
                int dataLength = TypeConverterUtil.getInteger(msg[length + 1]);
                byte[] singleData = TypeConverterUtil.subBytes(msg, length, dataLength + 2);
                byte dataIndex = singleData[0];
                String strDataIndex = Integer.toString(TypeConverterUtil.getInteger(dataIndex));

                byte dataId = singleData[2];
                String strDataId = Integer.toString(TypeConverterUtil.getInteger(dataId));

                byte objectId = singleData[3];
                String strObjectId = Integer.toString(TypeConverterUtil.getInteger(objectId));

                byte propertyId = singleData[4];
                String strPropertyId = Integer.toString(TypeConverterUtil.getInteger(propertyId));

                byte elementId = singleData[5];
                String strElementId = Integer.toString(TypeConverterUtil.getInteger(elementId));

                byte[] datavalue = TypeConverterUtil.subBytes(singleData, 6, dataLength - 4);

                if (msgMap.containsKey(strElementId)) {
                    List<MsgValue> ans = (List<MsgValue>) msgMap.get(strElementId);
                    MsgValue msgValue = new MsgValue();
                    msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                    msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                    ans.add(msgValue);
                    msgMap.put(strElementId, ans);
                } else {
                    List<MsgValue> ans = new ArrayList<MsgValue>();
                    MsgValue msgValue = new MsgValue();
                    msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                    msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                    ans.add(msgValue);
                    msgMap.put(strElementId, ans);
                }
                // Moves past the whole item, dataLength + 2 bytes; a failed item skips this line,
                // so the next pass starts at the same offset.
                length = length + dataLength + 2;
            } catch (Exception ex) {
                log.error("dealSynData:" + ex.getMessage());
            }
        }
        return msgMap;
    }

    /**
     * Attaches a parsed reply to the pending request waiting on this frame sequence and gathers
     * what sendCommonJson needs. Three lookups must all succeed: the JncUnHandledJsonMsg and the
     * JsonMsg for deviceCode and targetFrameSeq from DataCenter, then the first FrameData in that
     * JsonMsg with the same sequence; any miss logs a warning and returns null. The map is stored
     * as the success or failure map according to isSuccess, and the returned map holds jncCode,
     * jsonMsg, jncUnHandledJsonMsg and jsonInFrameType.
     */
    private Map setFrameData(Map msgMap, String deviceCode, String ip, int targetFrameSeq, boolean isSuccess) {
        // 查询CtlUnHandledJsonMsg.JncUnHandledJsonMsg
        CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg = dataCenter.getJncUnHandledJsonMsgFromFrameSeq(deviceCode, targetFrameSeq);
        if (jncUnHandledJsonMsg == null) {
            log.warn("在信号机 " + deviceCode + "-" + ip + " 下不存在帧流水为 " + targetFrameSeq + " 的jncUnHandledJsonMsg报文请求！");
            return null;
        }
        // 查询CtlUnHandledJsonMsg.JsonMsg
        CtlUnHandledJsonMsg.JsonMsg jsonMsg = dataCenter.getJsonMsgFromFrameSeq(deviceCode, targetFrameSeq);
        if (jsonMsg == null) {
            log.warn("在信号机 " + deviceCode + "-" + ip + " 下不存在帧流水为 " + targetFrameSeq + " 的jsonMsg报文请求！");
            return null;
        }
        // 查询CtlUnHandledJsonMsg.FrameData
        CtlUnHandledJsonMsg.FrameData frameData = null;
        // The first FrameData with a matching sequence is used if several share it.
        for (int i = 0; i < jsonMsg.getFrameDataList().size(); i++) {
            if (jsonMsg.getFrameDataList().get(i).getFrameSeq() == targetFrameSeq) {
                frameData = jsonMsg.getFrameDataList().get(i);
                break;
            }
        }
        if (frameData == null) {
            log.warn("在信号机 " + deviceCode + "-" + ip + " 下不存在帧流水为 " + targetFrameSeq + " 的frameData报文请求！");
            return null;
        }
        if (isSuccess) {
            frameData.setSuccessMap(msgMap);
        } else {
            frameData.setFailureMap(msgMap);
        }
        Map retMap = new HashMap(10);
        retMap.put("jncCode", jncUnHandledJsonMsg.getJncCode());
        retMap.put("jsonMsg", jsonMsg);
        retMap.put("jncUnHandledJsonMsg", jncUnHandledJsonMsg);
        // The frame type of the original request, used later to choose the Kafka topic and the
        // JSON builder.
        retMap.put("jsonInFrameType", jsonMsg.getBaseComDTO().getFrameType());
        return retMap;
    }

    /**
     * 生成同步json
     *
     * @param deviceCode
     * @param ip
     * @param msgMap
     */
    private void sendSynJson(String deviceCode, String ip, Map msgMap) {
        // Reported data goes to PublicUtil.TOPIC_DEVICE_CTL_PUSH_MODIFY keyed by device code; the
        // returned send result is not awaited.
        kafkaTemplate.send(PublicUtil.TOPIC_DEVICE_CTL_PUSH_MODIFY, deviceCode, createSynJson(deviceCode, ip, msgMap));
    }

    /**
     * 协议完整时生成非同步json并写入日志
     */
    private void sendCommonJson(String deviceCode, String ip, byte jncNo, Map retMap) {
        // A null retMap means setFrameData found no pending request, so nothing is sent.
        if (retMap != null) {
            String jsonInFrameType = retMap.get("jsonInFrameType").toString();
            String jncCode = retMap.get("jncCode").toString();
            CtlUnHandledJsonMsg.JsonMsg jsonMsg = (CtlUnHandledJsonMsg.JsonMsg) retMap.get("jsonMsg");
            CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg = (CtlUnHandledJsonMsg.JncUnHandledJsonMsg) retMap.get("jncUnHandledJsonMsg");
            // The request is only answered once DataCenter.checkJsonIntegrity accepts it; until
            // then each reply just stays in its FrameData and this call returns without sending.
            if (dataCenter.checkJsonIntegrity(jsonMsg)) {
                // PublicUtil maps the incoming frame type to a string of the form "outType-topic";
                // the part before the first '-' is the output frame type and the next part is the
                // Kafka topic.
                String[] retJsonFrameTypeAndTopicSplit = PublicUtil.getJsonOutFrameTypeAndTopic(jsonInFrameType).split("-");
                String jsonOutFrameType = retJsonFrameTypeAndTopicSplit[0];
                String topic = retJsonFrameTypeAndTopicSplit[1];
                String jsonStr = "";
                // The handler type of the original request picks the JSON builder; an unmatched
                // type leaves jsonStr empty, and that empty string is still sent and logged.
                switch (PublicUtil.getKeyListHandlerType(jsonInFrameType)) {
                    case CENTERCONTROL:
                    case CENTERVACONTROL:
                        jsonStr = createCentralControlJson(jsonMsg, jncCode, deviceCode, ip, jncNo, jsonOutFrameType);
                        break;
                    case COMMEND:
                        jsonStr = createCommandJson(jsonMsg, jncCode, deviceCode, ip, jncNo, jsonOutFrameType);
                        break;
                    case PIPEINE:
                        jsonStr = createPipelineJson(jsonMsg, jncCode, deviceCode, ip, jncNo, jsonOutFrameType);
                        break;
                    case QUERY:
                        jsonStr = createQueryJson(jsonMsg, jncCode, deviceCode, ip, jncNo, jsonOutFrameType);
                        break;
                    case SET:
                    case SUBZONEONLINECOORDINATION:
                    case SUBZONEONBOTTLENECK:
                        jsonStr = createSetJson(jsonMsg, jncCode, deviceCode, ip, jncNo, jsonOutFrameType);
                        break;
                    default:
                        break;
                }
                kafkaTemplate.send(topic, deviceCode, jsonStr);
                logUtil.writeCommonLog(jsonStr);
                // Drops the answered JsonMsg from the pending list held by its
                // JncUnHandledJsonMsg.
                jncUnHandledJsonMsg.getJsonMsgList().remove(jsonMsg);
            }
        }
    }

    /**
     * 生成同步json
     *
     * @param deviceCode
     * @param ip
     * @param msgMap
     * @return
     */
    private String createSynJson(String deviceCode, String ip, Map msgMap) {
        // Builds the JSON for unsolicited data with a fresh UUID id, the system user code, frame
        // type FRAMETYPE_SYN_OUT, jncCode and jncNo "0" and source "ctl", whereas the result
        // builders below echo the id, user code and source of the original request.
        String jsonId = PublicUtil.getUUID();
        String userCode = PublicUtil.SYS_USERCODE;
        SignalController signalController = dataCenter.getSignalController(deviceCode);
        if (signalController == null) {
            log.error("DataCenter中不存在deviceCode = " + deviceCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO<JSONObject> baseComDTO = new BaseComDTO();
        // comCode is converted with Long.valueOf when set and defaults to 0; the same rule is
        // repeated in every builder.
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(deviceCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(PublicUtil.FRAMETYPE_SYN_OUT);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode("0");
        baseComDTO.setJncNo("0");
        baseComDTO.setVersion(version);
        baseComDTO.setUserCode(userCode);
        baseComDTO.setSource("ctl");
        // comip uses the cached PublicParameter.comIp; when blank it is looked up via
        // PublicUtil.getLocalIp and stored back in the shared field for later messages, and a
        // result that is still blank is sent as a single space.
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        // One keyList object per element index, holding the index plus every key and value of that
        // element; a repeated key within one element keeps the later value.
        Iterator<Map.Entry<String, List>> commandEntries = msgMap.entrySet().iterator();
        // 遍历所有报文
        while (commandEntries.hasNext()) {
            Map.Entry<String, List> commandEntry = commandEntries.next();
            // getElementJSONObject looks for an object already in keyList for this index, so
            // entries with the same index end up merged into one object.
            JSONObject indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
            if (indexMap == null) {
                indexMap = new JSONObject();
                indexMap.put("index", commandEntry.getKey());
                keyList.add(indexMap);
            }
            for (int i = 0; i < commandEntry.getValue().size(); i++) {
                indexMap.put(((MsgValue) commandEntry.getValue().get(i)).getKey(), ((MsgValue) commandEntry.getValue().get(i)).getDatavalue());
            }
        }
        baseComDTO.setKeyList(keyList);
        return JSON.toJSONString(baseComDTO);
    }

    /**
     * 生成Command json
     *
     * @param jsonMsg
     * @param jncCode
     * @param deviceCode
     * @param ip
     * @param jsonFrameType
     */
    private String createCommandJson(CtlUnHandledJsonMsg.JsonMsg jsonMsg, String jncCode, String deviceCode, String ip, byte jncNo, String jsonFrameType) {
        // Result JSON for command requests: the header echoes the request's id, user code and
        // source (a blank source becomes "sys"), and keyList carries only a status per frame, not
        // the returned values.
        String jsonId = jsonMsg.getBaseComDTO().getId();
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        SignalController signalController = dataCenter.getSignalController(deviceCode);
        if (signalController == null) {
            log.error("DataCenter中不存在deviceCode = " + deviceCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(deviceCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonFrameType);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode(jncCode);
        baseComDTO.setJncNo(String.valueOf(jncNo));
        baseComDTO.setVersion(version);
        baseComDTO.setUserCode(userCode);
        if (StringUtils.isBlank(msgSource)) {
            baseComDTO.setSource("sys");
        } else {
            baseComDTO.setSource(msgSource);
        }
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }

        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        // Per frame, a success map adds an object with resultStatus success; a failure map sets
        // that same object to failure and adds it again, so a frame with both contributes two
        // references to one failure object, and a frame with neither adds nothing. Example: frames
        // [success only, failure only] give [success, failure].
        for (int frameIndex = 0; frameIndex < jsonMsg.getFrameDataList().size(); frameIndex++) {
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(frameIndex);
            Map<String, List> successMap = frameData.getSuccessMap();
            Map<String, List> failureMap = frameData.getFailureMap();
            JSONObject jsonObject = new JSONObject();
            if (successMap != null) {
                jsonObject.put("resultStatus", "success");
                keyList.add(jsonObject);
            }
            if (failureMap != null) {
                jsonObject.put("resultStatus", "failure");
                keyList.add(jsonObject);
            }
        }
        baseComDTO.setKeyList(keyList);
        return JSON.toJSONString(baseComDTO);
    }


    /**
     * status json
     *
     * @param jsonMsg
     * @param jncCode
     * @param ip
     * @param jsonFrameType
     * @return
     */

    private String createCentralControlJson(CtlUnHandledJsonMsg.JsonMsg jsonMsg, String jncCode, String deviceCode, String ip, byte jncNo, String jsonFrameType) {
        // Result JSON for central control requests, with the same header rules as
        // createCommandJson. keyList gets one object per element index, per frame and per success
        // or failure map, holding index, resultStatus and that element's values; objects are not
        // merged, so an index answered by two frames appears twice.
        String jsonId = jsonMsg.getBaseComDTO().getId();
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        SignalController signalController = dataCenter.getSignalController(deviceCode);
        if (signalController == null) {
            log.error("DataCenter中不存在deviceCode = " + deviceCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(deviceCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonFrameType);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode(jncCode);
        baseComDTO.setJncNo(String.valueOf(jncNo));
        baseComDTO.setVersion(version);
        baseComDTO.setUserCode(userCode);
        if (StringUtils.isBlank(msgSource)) {
            baseComDTO.setSource("sys");
        } else {
            baseComDTO.setSource(msgSource);
        }
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        for (int frameIndex = 0; frameIndex < jsonMsg.getFrameDataList().size(); frameIndex++) {
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(frameIndex);
            Map<String, List> successMap = frameData.getSuccessMap();
            Map<String, List> failureMap = frameData.getFailureMap();
            if (successMap != null) {
                for (String key : successMap.keySet()) {
                    List successList = successMap.get(key);
                    JSONObject indexObj = new JSONObject();
                    indexObj.put("index", key);
                    indexObj.put("resultStatus", "success");
                    keyList.add(indexObj);
                    for (int i = 0; i < successList.size(); i++) {
                        indexObj.put(((MsgValue) successList.get(i)).getKey(), ((MsgValue) successList.get(i)).getDatavalue());
                    }
                }
            }
            if (failureMap != null) {
                for (String key : failureMap.keySet()) {
                    List failureList = failureMap.get(key);
                    JSONObject indexObj = new JSONObject();
                    indexObj.put("index", key);
                    indexObj.put("resultStatus", "failure");
                    keyList.add(indexObj);
                    for (int i = 0; i < failureList.size(); i++) {
                        indexObj.put(((MsgValue) failureList.get(i)).getKey(), ((MsgValue) failureList.get(i)).getDatavalue());
                    }
                }
            }
        }
        baseComDTO.setKeyList(keyList);
        return JSON.toJSONString(baseComDTO);
    }

    /**
     * 生成Pipeline json
     *
     * @param jsonMsg
     * @param jncCode
     * @param deviceCode
     * @param ip
     * @param jsonFrameType
     */
    private String createPipelineJson(CtlUnHandledJsonMsg.JsonMsg jsonMsg, String jncCode, String deviceCode, String ip, byte jncNo, String jsonFrameType) {
        // Result JSON for pipeline requests; keyList holds one object per returned value, each
        // with only resultStatus and that single key and value, and no index field.
        String jsonId = jsonMsg.getBaseComDTO().getId();
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        SignalController signalController = dataCenter.getSignalController(deviceCode);
        if (signalController == null) {
            log.error("DataCenter中不存在deviceCode = " + deviceCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(deviceCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonFrameType);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode(jncCode);
        baseComDTO.setJncNo(String.valueOf(jncNo));
        baseComDTO.setVersion(version);
        if (StringUtils.isBlank(msgSource)) {
            baseComDTO.setSource("sys");
        } else {
            baseComDTO.setSource(msgSource);
        }
        baseComDTO.setUserCode(userCode);
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        for (int frameIndex = 0; frameIndex < jsonMsg.getFrameDataList().size(); frameIndex++) {
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(frameIndex);
            Map<String, List> successMap = frameData.getSuccessMap();
            Map<String, List> failureMap = frameData.getFailureMap();
            if (successMap != null) {
                for (String key : successMap.keySet()) {
                    List successList = successMap.get(key);
                    for (int i = 0; i < successList.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("resultStatus", "success");
                        object.put(((MsgValue) successList.get(i)).getKey(), ((MsgValue) successList.get(i)).getDatavalue());
                        keyList.add(object);
                    }
                }
            }
            if (failureMap != null) {
                for (String key : failureMap.keySet()) {
                    List failureList = failureMap.get(key);
                    for (int i = 0; i < failureList.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("resultStatus", "failure");
                        object.put(((MsgValue) failureList.get(i)).getKey(), ((MsgValue) failureList.get(i)).getDatavalue());
                        keyList.add(object);
                    }
                }
            }
        }
        baseComDTO.setKeyList(keyList);
        // Repeats the comip resolution done before keyList was built; once PublicParameter.comIp
        // has been set, it assigns the same value again.
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        return JSON.toJSONString(baseComDTO);
    }

    /**
     * 生成Query json
     *
     * @param jsonMsg
     * @param jncCode
     * @param deviceCode
     * @param ip
     * @param jsonFrameType
     */
    private String createQueryJson(CtlUnHandledJsonMsg.JsonMsg jsonMsg, String jncCode, String deviceCode, String ip, byte jncNo, String jsonFrameType) {
        // Result JSON for query requests: values from all frames, success and failure alike, are
        // merged into one object per element index and carry no resultStatus. Within a frame the
        // failure map is applied after the success map, and later frames after earlier ones, so on
        // a shared index and key the last value applied is kept.
        String jsonId = jsonMsg.getBaseComDTO().getId();
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        SignalController signalController = dataCenter.getSignalController(deviceCode);
        if (signalController == null) {
            log.error("DataCenter中不存在deviceCode = " + deviceCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(deviceCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonFrameType);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode(jncCode);
        baseComDTO.setJncNo(String.valueOf(jncNo));
        baseComDTO.setVersion(version);
        if (StringUtils.isBlank(msgSource)) {
            baseComDTO.setSource("sys");
        } else {
            baseComDTO.setSource(msgSource);
        }
        baseComDTO.setUserCode(userCode);
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }

        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        for (int frameIndex = 0; frameIndex < jsonMsg.getFrameDataList().size(); frameIndex++) {
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(frameIndex);
            Map successMap = frameData.getSuccessMap();
            Map failureMap = frameData.getFailureMap();
            // Null and empty maps are both skipped.
            if (successMap != null && successMap.size() > 0) {
                Iterator<Map.Entry<String, List>> commandEntries = successMap.entrySet().iterator();
                // 遍历所有报文
                while (commandEntries.hasNext()) {
                    Map.Entry<String, List> commandEntry = commandEntries.next();
                    JSONObject indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                    if (indexMap == null) {
                        indexMap = new JSONObject();
                        indexMap.put("index", commandEntry.getKey());
                        keyList.add(indexMap);
                    }
                    for (int i = 0; i < commandEntry.getValue().size(); i++) {
                        indexMap.put(((MsgValue) commandEntry.getValue().get(i)).getKey(), ((MsgValue) commandEntry.getValue().get(i)).getDatavalue());
                    }
                }
            }
            if (failureMap != null && failureMap.size() > 0) {
                Iterator<Map.Entry<String, List>> commandEntries = failureMap.entrySet().iterator();
                // 遍历所有报文
                while (commandEntries.hasNext()) {
                    Map.Entry<String, List> commandEntry = commandEntries.next();
                    JSONObject indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                    if (indexMap == null) {
                        indexMap = new JSONObject();
                        indexMap.put("index", commandEntry.getKey());
                        keyList.add(indexMap);
                    }
                    for (int i = 0; i < commandEntry.getValue().size(); i++) {
                        indexMap.put(((MsgValue) commandEntry.getValue().get(i)).getKey(), ((MsgValue) commandEntry.getValue().get(i)).getDatavalue());
                    }
                }
            }
        }
        baseComDTO.setKeyList(keyList);
        return JSON.toJSONString(baseComDTO);
    }

    /**
     * 生成Set json
     *
     * @param jsonMsg
     * @param jncCode
     * @param ctlCode
     * @param ip
     * @param jsonFrameType
     */
    private String createSetJson(CtlUnHandledJsonMsg.JsonMsg jsonMsg, String jncCode, String ctlCode, String ip, byte jncNo, String jsonFrameType) {
        // Result JSON for set requests; merges by element index like createQueryJson but stamps
        // resultStatus when an index's object is first created, so an index first seen in a
        // success map stays "success" even if a later failure map adds values to it. The ctlCode
        // parameter receives the device code passed by sendCommonJson.
        String jsonId = jsonMsg.getBaseComDTO().getId();
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        SignalController signalController = dataCenter.getSignalController(ctlCode);
        if (signalController == null) {
            log.error("DataCenter中不存在ctlCode = " + ctlCode + " ip = " + ip + " 的信号机");
        }
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(ctlCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonFrameType);
        baseComDTO.setId(jsonId);
        baseComDTO.setJncCode(jncCode);
        baseComDTO.setJncNo(String.valueOf(jncNo));
        if (StringUtils.isBlank(msgSource)) {
            baseComDTO.setSource("sys");
        } else {
            baseComDTO.setSource(msgSource);
        }
        baseComDTO.setVersion(version);
        baseComDTO.setUserCode(userCode);
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        //手工设置keyList
        List<JSONObject> keyList = new ArrayList<>();
        for (int frameIndex = 0; frameIndex < jsonMsg.getFrameDataList().size(); frameIndex++) {
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(frameIndex);
            Map successMap = frameData.getSuccessMap();
            Map failureMap = frameData.getFailureMap();
            if (successMap != null && successMap.size() > 0) {
                Iterator<Map.Entry<String, List>> commandEntries = successMap.entrySet().iterator();
                // 遍历所有报文
                while (commandEntries.hasNext()) {
                    Map.Entry<String, List> commandEntry = commandEntries.next();
                    JSONObject indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                    // For source SUBZONE_PLAN, an index that has no object yet and whose first
                    // value key is 17.1.4 or 17.1.3 is skipped entirely; if an object for that
                    // index already exists, its values are still merged.
                    if (indexMap == null) {
                        //分区平台指令中17.1.3和17.1.4开头的index不单独生成对象
                        if ("SUBZONE_PLAN".equals(msgSource)) {
                            String strDatavalue = ((MsgValue) commandEntry.getValue().get(0)).getKey();
                            if ("17.1.4".equals(strDatavalue) || "17.1.3".equals(strDatavalue)) {
                                continue;
                            }
                        }
                        indexMap = new JSONObject();
                        indexMap.put("index", commandEntry.getKey());
                        indexMap.put("resultStatus", "success");
                        keyList.add(indexMap);
                    }
                    for (int i = 0; i < commandEntry.getValue().size(); i++) {
                        indexMap.put(((MsgValue) commandEntry.getValue().get(i)).getKey(), ((MsgValue) commandEntry.getValue().get(i)).getDatavalue());
                    }
                }
            }
            if (failureMap != null && failureMap.size() > 0) {
                Iterator<Map.Entry<String, List>> commandEntries = failureMap.entrySet().iterator();
                // 遍历所有报文
                while (commandEntries.hasNext()) {
                    Map.Entry<String, List> commandEntry = commandEntries.next();
                    JSONObject indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                    if (indexMap == null) {
                        //分区平台专用
                        if ("SUBZONE_PLAN".equals(msgSource)) {
                            // Same skip rule as in the success branch, checked only when the index
                            // has no object yet.
                            String strDatavalue = ((MsgValue) commandEntry.getValue().get(0)).getKey();
                            if ("17.1.4".equals(strDatavalue) || "17.1.3".equals(strDatavalue)) {
                                continue;
                            }
                        }
                        indexMap = new JSONObject();
                        indexMap.put("index", commandEntry.getKey());
                        indexMap.put("resultStatus", "failure");
                        keyList.add(indexMap);
                    }
                    for (int i = 0; i < commandEntry.getValue().size(); i++) {
                        indexMap.put(((MsgValue) commandEntry.getValue().get(i)).getKey(), ((MsgValue) commandEntry.getValue().get(i)).getDatavalue());
                    }
                }
            }
        }
        baseComDTO.setKeyList(keyList);
        return JSON.toJSONString(baseComDTO);
    }

    /**
     * Sends a text message as a UTF-8 datagram to the given address over the shared
     * UDPClient.channel. A null msg or an unset channel throws NullPointerException; the outcome
     * of the write itself is only logged, never reported back to the caller.
     */
    public static void sendMessage(String msg, InetSocketAddress inetSocketAddress) {
        if (msg == null) {
            throw new NullPointerException("msg is null");
        }
        //建立数据报文
        DatagramPacket datagramPacket = datagramPacket(msg, inetSocketAddress);
        // 发送
        senderInternal(datagramPacket);
    }

    /**
     * Unpooled.copiedBuffer copies the UTF-8 bytes of msg into a new buffer, so later changes
     * elsewhere cannot affect the packet.
     */
    private static DatagramPacket datagramPacket(String msg, InetSocketAddress inetSocketAddress) {
        //将消息转为ByteBuf
        ByteBuf dataBuf = Unpooled.copiedBuffer(msg, Charset.forName("UTF-8"));
        //建立数据报文
        DatagramPacket datagramPacket = new DatagramPacket(dataBuf, inetSocketAddress);
        return datagramPacket;
    }

    /**
     * Static, so it depends only on UDPClient.channel, which must be assigned before any send.
     */
    private static void senderInternal(DatagramPacket datagramPacket) {
        log.info("LogPushUdpClient.channel" + UDPClient.channel);
        if (UDPClient.channel != null) {
            // 异步监听返回
            UDPClient.channel.writeAndFlush(datagramPacket).addListener(new GenericFutureListener<ChannelFuture>() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    boolean success = future.isSuccess();
                    if (log.isInfoEnabled()) {
                        log.info("Sender datagramPacket result : " + success);
                    }
                }
            });

        } else {
            throw new NullPointerException("channel is null");
        }
    }
}
