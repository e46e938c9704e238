/*
 * Runs as a background thread that watches the pending command messages held in DataCenter and
 * enforces reply timeouts on them. It walks every controller's pending groups and messages,
 * pausing a second after each full pass. A message whose last send is older than the controller's
 * timeout is resent, but only for the frames that have no success or failure result yet. After too
 * many timeouts the message is instead removed from its list. On removal, sendTimeoutMsg turns
 * whatever partial results the message collected into a BaseComDTO reply and publishes it as JSON
 * to a Kafka topic derived from the incoming frame type.
 */
package com.draverio.ctlcom.base;

import com.alibaba.fastjson.JSON;
import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.ErrorValueStatusEnum;
import com.draverio.ctlcom.utils.LogUtil;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * @ClassName TimeoutThread
 * @Description 超时进程处理类
 **/
@Component
public class TimeoutThread extends Thread {
    private static final Logger log = LoggerFactory.getLogger(TimeoutThread.class);

    /**
     * Pause in milliseconds between full passes over the pending messages.
     */
    private static final int SLEEPTIME = 1000;

    @Autowired
    private DataCenter dataCenter;

    @Autowired
    private UDPClient udpClient;

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    @Autowired
    private LogUtil logUtil;

    @Autowired
    private PublicUtil publicUtil;

    @Override
    public void run() {
        // Only an InterruptedException leaves the loop, because it is caught outside it; an
        // interrupt during the pause stops the thread for good.
        try {
            while(true) {
                // 获取未处理ctl json命令列表
                Map<String, CtlUnHandledJsonMsg> comUnHandledJsonMsg = this.dataCenter.getComUnHandledJsonMsg();
                if(comUnHandledJsonMsg != null){
                    // 遍历未处理ctl json命令列表
                    for(String key : comUnHandledJsonMsg.keySet()){
                        // Values are read by key while iterating the key set, and a key whose
                        // value is null is skipped.
                        CtlUnHandledJsonMsg ctlUnHandledJsonMsg = comUnHandledJsonMsg.get(key);
                        if(ctlUnHandledJsonMsg == null){
                            continue;
                        }
                        // The same key looks up the controller, which supplies the timeout and the
                        // version used for this controller's messages.
                        SignalController signalController = this.dataCenter.getSignalController(key);
                        // 遍历未处理jnc json命令列表
                        for(int i = 0; i < ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().size(); i++){
                            // Null groups are skipped; each group holds a list of JsonMsg entries
                            // checked one by one.
                            CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg = ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i);
                            if(jncUnHandledJsonMsg != null){
                                // 遍历未处理json命令列表
                                for(int j = 0; j < jncUnHandledJsonMsg.getJsonMsgList().size(); j++){
                                    // Each message is checked in its own try, so a failure on one
                                    // is logged and the scan moves on to the next.
                                    try {
                                        CtlUnHandledJsonMsg.JsonMsg jsonMsg = jncUnHandledJsonMsg.getJsonMsgList().get(j);
                                        if(jsonMsg != null){
                                            long nowSecond = new Date().getTime();
                                            // Times are wall-clock milliseconds. For example, with
                                            // a timeout of 3000 and a last send at 10000, a check
                                            // at 13001 counts as a timeout while one at 13000 does
                                            // not.
                                            if(nowSecond - jsonMsg.getRecentSendTime() > signalController.getTimeout()){
                                                jsonMsg.setTimeoutTimes(jsonMsg.getTimeoutTimes() + 1);
                                                // The count is raised before this test. With
                                                // timeoutTimes 3, the first three timeouts each
                                                // cause a resend and the fourth removes the message,
                                                // so that is the original send plus three retries.
                                                if(jsonMsg.getTimeoutTimes() > PublicParameter.timeoutTimes){
                                                    jncUnHandledJsonMsg.getJsonMsgList().remove(jsonMsg);
                                                    // Removing at index j shifts later entries down by
                                                    // one, so j steps back to avoid skipping the next
                                                    // message.
                                                    j--;
                                                    // The reply is built after removal from the
                                                    // message's own frame data, so the message is not
                                                    // retried again.
                                                    sendTimeoutMsg(signalController, jsonMsg, jncUnHandledJsonMsg, ctlUnHandledJsonMsg);
                                                } else {
                                                    // The send time is reset before resending, which
                                                    // starts a new timeout window.
                                                    jsonMsg.setRecentSendTime(new Date().getTime());
                                                    // 如果成功表或者失败表中存在数据，则认为该帧回复正常处理，无需重新发送
                                                    List<byte[]> resendMsgList = new ArrayList<>();
                                                    for(int k = 0; k < jsonMsg.getMsgList().size(); k++){
                                                        // The message list and the frame data list are read
                                                        // with the same index k, so frame k must describe
                                                        // message k, and the frame data list must be at
                                                        // least as long as the message list. A frame with
                                                        // either map set has been answered and is left out.
                                                        if(jsonMsg.getFrameDataList().get(k).getSuccessMap() != null || jsonMsg.getFrameDataList().get(k).getFailureMap() != null){
                                                            continue;
                                                        } else {
                                                            resendMsgList.add(jsonMsg.getMsgList().get(k));
                                                        }
                                                    }
                                                    // If every frame has been answered, the resend list
                                                    // is empty but is still passed on, together with the
                                                    // send interval parsed from comSendInterval.
                                                    this.publicUtil.sendAndSetJsonMsg(resendMsgList,jsonMsg, Integer.parseInt(PublicParameter.comSendInterval),signalController,true);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        log.error("TimeoutThread:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                    Thread.sleep(SLEEPTIME);
                }
            }
        } catch (InterruptedException e) {
            // After an interrupt the thread ends, and nothing here restarts it.
            log.error("TimeoutThread:" + e.getMessage());
        }
    }

    /**
     * 发送ctl超时报文消息
     * @param signalController
     * @param jsonMsg
     * @param jncUnHandledJsonMsg
     * @param ctlUnHandledJsonMsg
     */
    @SuppressWarnings("unchecked")
    private void sendTimeoutMsg(SignalController signalController, CtlUnHandledJsonMsg.JsonMsg jsonMsg, CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg, CtlUnHandledJsonMsg ctlUnHandledJsonMsg){
        // Id, user code and source are taken from the incoming request and carried into the reply.
        String jsonId = jsonMsg.getBaseComDTO().getId(); // id
        String userCode = jsonMsg.getBaseComDTO().getUserCode();
        String msgSource = jsonMsg.getBaseComDTO().getSource();
        // ctlCode holds the controller's device code; it becomes the reply's deviceCode and the
        // Kafka record key.
        String ctlCode = signalController.getDeviceCode(); // deviceCode
        // The IP comes from the pending-message entry, not from the controller.
        String ip = ctlUnHandledJsonMsg.getIp();
        if(signalController == null){
            log.error("DataCenter中不存在ctlCode = " + ctlCode + " ip = " + ip + " 的信号机");
        }
        // 获取返回json格式帧类型即返回topic
        String[] retJsonFrameTypeAndTopicSplit = PublicUtil.getJsonOutFrameTypeAndTopic(jsonMsg.getBaseComDTO().getFrameType()).split("-");
        // The returned string is split on '-': the first part is the reply frame type and the
        // second part is the topic, so it must contain at least one '-'.
        String jsonOutFrameType = retJsonFrameTypeAndTopicSplit[0];
        String topic = retJsonFrameTypeAndTopicSplit[1];
        String version = signalController.getVersion();
        BaseComDTO baseComDTO = new BaseComDTO();
        // A missing comCode is sent as 0; otherwise it must parse as a long.
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        }
        else{
            baseComDTO.setComCode(0L);
        }
        baseComDTO.setDeviceCode(ctlCode);
        baseComDTO.setDeviceip(ip);
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType(jsonOutFrameType); // frameType
        baseComDTO.setId(jsonId); // id
        baseComDTO.setJncCode(jncUnHandledJsonMsg.getJncCode()); // jncCode
        baseComDTO.setJncNo(String.valueOf(jsonMsg.getBaseComDTO().getJncNo())); //jncNo
        baseComDTO.setVersion(version); // version
        baseComDTO.setUserCode(userCode);
        // A blank source, including null, is reported as "sys".
        if (StringUtils.isBlank(msgSource)){
            baseComDTO.setSource("sys");
        }else{
            baseComDTO.setSource(msgSource);
        }
        List<JSONObject> keyList = new ArrayList<>();
        BaseComDTO inBaseComDTO = jsonMsg.getBaseComDTO();
        String inFrameType = inBaseComDTO.getFrameType();
        // keyList takes one of three shapes chosen by the incoming frame type; the equals calls
        // require that frame type to be non-null.
        if(inFrameType.equals("000001")){
            // 帧类型000001，直接返回超时信息
            String errName = ErrorValueStatusEnum.TIMEOUT.getValue();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resultStatus","timeout");
            jsonObject.put("msg",errName);
            keyList.add(jsonObject);
        } else if(inFrameType.equals("000002") || inFrameType.equals("000004") || inFrameType.equals("000005")){
            // 帧类型000002/000004/000005，仅返回超时状态
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resultStatus","timeout");
            keyList.add(jsonObject);
        } else{
            // 其余帧类型，通过帧数据列表中的数据生成返回json
            for(int i = 0; i < jsonMsg.getFrameDataList().size(); i++){
                // For other frame types, answered values are reported as received, failures as
                // error descriptions and unanswered frames as timeouts, all merged into one JSON
                // object per element index.
                CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(i);
                Map<String, List<MsgValue>> successMap = frameData.getSuccessMap();
                Map<String, List<MsgValue>> failureMap = frameData.getFailureMap();
                JSONObject indexMap; // 单个element的properties对
                // 成功表中元素插入keyList
                if(successMap != null && successMap.size() > 0){
                    Iterator<Map.Entry<String, List<MsgValue>>> commandEntries = successMap.entrySet().iterator();
                    while (commandEntries.hasNext()) {
                        Map.Entry<String, List<MsgValue>> commandEntry = commandEntries.next();
                        // 判断indexMap是否已经存在
                        indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                        // A new object is created only when keyList has none for this index yet,
                        // so results from several frames for one index land in a single object.
                        if(indexMap == null){
                            indexMap = new JSONObject();
                            indexMap.put("index",commandEntry.getKey());
                            keyList.add(indexMap);
                        }
                        for(int k = 0; k < commandEntry.getValue().size(); k++){
                            // Success values are stored raw under their own key, and a later frame
                            // writing the same key overwrites the earlier value.
                            indexMap.put(commandEntry.getValue().get(k).getKey(),commandEntry.getValue().get(k).getDatavalue());
                        }
                    }
                }
                // 失败表中元素插入keyList
                if(failureMap != null && failureMap.size() > 0){
                    Iterator<Map.Entry<String, List<MsgValue>>> commandEntries = failureMap.entrySet().iterator();
                    while (commandEntries.hasNext()) {
                        Map.Entry<String, List<MsgValue>> commandEntry = commandEntries.next();
                        // 判断indexMap是否已经存在
                        indexMap = PublicUtil.getElementJSONObject(keyList, commandEntry.getKey());
                        if(indexMap == null){
                            indexMap = new JSONObject();
                            indexMap.put("index",commandEntry.getKey());
                            keyList.add(indexMap);
                        }
                        for(int k = 0; k < commandEntry.getValue().size(); k++){
                            // Failure values are stored as the description PublicUtil.getErrDesc
                            // returns, not as the raw value.
                            String errName = PublicUtil.getErrDesc(commandEntry.getValue().get(k).getDatavalue());
                            indexMap.put(commandEntry.getValue().get(k).getKey(),errName);
                        }
                    }
                }
                // 都没有存入，则认为为超时
                if(successMap == null && failureMap == null){
                    // A frame with neither map got no reply, so each of its properties is marked
                    // with the timeout description.
                    String errName = ErrorValueStatusEnum.TIMEOUT.getValue();
                    AbstractData data = frameData.getData();
                    // Element ids and object ids are read at the same positions as property ids,
                    // so those lists must be at least as long as the property list.
                    for(int j = 0; j < data.getPropertyId().size(); j++){
                        String index = data.getElementId().get(j).toString();
                        // For example, dataId 4, objectId 2 and propertyId 3 give the key "4.2.3".
                        String keyCon = data.getDataId() + "." + data.getObjectId().get(j) + "." + data.getPropertyId().get(j);
                        // 判断indexMap是否已经存在
                        indexMap = PublicUtil.getElementJSONObject(keyList, index);
                        if(indexMap == null){
                            indexMap = new JSONObject();
                            indexMap.put("index",index);
                            // resultStatus is set only when this branch creates the object; an
                            // object already created from success or failure data does not get it.
                            indexMap.put("resultStatus","timeout");
                            keyList.add(indexMap);
                        }
                        indexMap.put(keyCon,errName);
                    }
                }
            }
        }
        baseComDTO.setKeyList(keyList);
        // The local IP is looked up only when comIp is blank, and the result is stored back in
        // PublicParameter.comIp for later replies.
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        }
        else {
            PublicParameter.comIp = PublicUtil.getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                // If the lookup also yields a blank value, a single space is sent as comip.
                baseComDTO.setComip(" ");
            }else{
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }

        // The whole DTO, including keyList, is serialized with fastjson and published. With the
        // device code as record key, Kafka's default partitioning keeps one controller's replies
        // in the same partition.
        String jsonStr = JSON.toJSONString(baseComDTO);
        // 发送超时返回json
        kafkaTemplate.send(topic,ctlCode,jsonStr);
        // The same JSON is logged as a warning under the controller's IP.
        logUtil.writeMsgLog(log, "warn", "超时报文", jsonStr,signalController.getIp());
    }
}
