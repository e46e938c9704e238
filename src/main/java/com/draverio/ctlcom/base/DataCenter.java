/*
 * Holds the shared in-memory state for signal controllers and for outgoing JSON messages whose
 * frames are still waiting for results. Two concurrent maps keyed by deviceCode store controllers
 * of the two protocol families, and lookups by ctlCode or IP scan their values one by one. A third
 * map, also keyed by deviceCode, holds a three-level tree per controller: junction entries, each
 * with JSON messages, each with per-frame records. setFrameList builds that tree when a message is
 * split into frames, the frame-sequence finders locate it again when a reply arrives, and
 * checkJsonIntegrity decides whether every frame has been fully answered.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.ctl2007.SignalController2007;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @ClassName DataCenter
 *
 * 描述：公共数据中心
 **/
@Component
@Data
public class DataCenter {
    private static final Logger log= LoggerFactory.getLogger(DataCenter.class);

    // 信号机存储map，key为deviceCode

    private Map<String, SignalController> signalControllerMap=new ConcurrentHashMap<>();

    // 2007协议信号机存储map，key为deviceCode
    private Map<String, SignalController2007> signalController2007Map=new ConcurrentHashMap<>();
    // 交通管理平台未处理报文，当ack有丢失情况时会把未处理的数据保存在其中
    private Map comUnHandledJsonMsg=new ConcurrentHashMap<>();


    /**
     * 从map中获取信号机信息
     * @param deviceCode
     * @return
     */
    public SignalController getSignalController(String deviceCode) {
        // ConcurrentHashMap rejects null keys, so a null deviceCode throws NullPointerException
        // rather than returning null; an unknown code returns null.
        SignalController  signalController=this.signalControllerMap.get(deviceCode);
        return  signalController;
    }

    /**
     * 从2007的map中获取信号机信息
     * @param deviceCode
     * @return
     */
    public SignalController2007 getSignalController2007(String deviceCode) {
        // Same lookup and null-key rule as getSignalController, over the 2007-protocol map.
        SignalController2007  signalController2007=this.signalController2007Map.get(deviceCode);
        return  signalController2007;
    }

    /**
     * 根据signNo获取信号机信息
     * @param ctlCode
     * @return
     */
    public SignalController getSignalControllerByCtlCode(String ctlCode) {

        // Scans every registered controller and returns the first whose ctlCode equals the
        // argument, in the map's unspecified iteration order; returns null when none matches or
        // the map is empty. Each stored controller's getCtlCode() is dereferenced, so stored
        // controllers need a non-null ctlCode.
        for( String key:this.signalControllerMap.keySet()){
            // StringUtils.equals可以避免空指针异常
            if(this.signalControllerMap.get(key).getCtlCode().equals(ctlCode)){
                return  this.signalControllerMap.get(key);
            }
        }
        return  null;
    }

    /**
     * 根据signNo获取2007信号机信息
     * @param ctlCode
     * @return
     */
    public SignalController2007 getSignalController2007ByCtlCode(String ctlCode) {

        // Same first-match scan as getSignalControllerByCtlCode, over the 2007-protocol map.
        for( String key:this.signalController2007Map.keySet()){
            if(this.signalController2007Map.get(key).getCtlCode().equals(ctlCode)){
                return  this.signalController2007Map.get(key);
            }
        }
        return  null;
    }

    /**
     * 根据Ip获取信号机信息
     * @param ip
     * @return
     */
    public SignalController getSignalControllerByIp(String ip) {

        // Matches on IP with the same first-match, null-if-absent rule. The stored controller's IP
        // is the receiver of equals, so a null argument simply never matches.
        for( String key:this.signalControllerMap.keySet()){
            // StringUtils.equals可以避免空指针异常
            if(this.signalControllerMap.get(key).getIp().equals(ip)){
                return  this.signalControllerMap.get(key);
            }
        }
        return  null;
    }
    
    /**
     * 根据Ip获取2007信号机信息
     * @param ip
     * @return
     */
    public SignalController2007 getSignalController2007ByIp(String ip) {

        // Same IP scan as getSignalControllerByIp, applied to the 2007-protocol controllers.
        for( String key:this.signalController2007Map.keySet()){
            // StringUtils.equals可以避免空指针异常
            if(this.signalController2007Map.get(key).getIp().equals(ip)){
                return  this.signalController2007Map.get(key);
            }
        }
        return  null;
    }


    /**
     * 获取单个信号未处理的报文
     * @param deviceCode
     * @return
     */
    public CtlUnHandledJsonMsg  getCtlUnHandledJsonMsg(String deviceCode) {
        // The map is raw-typed, so the value is cast; setFrameList stores CtlUnHandledJsonMsg
        // values here under the DTO's deviceCode.
        CtlUnHandledJsonMsg ctlUnHandledJsonMsg =(CtlUnHandledJsonMsg)this.comUnHandledJsonMsg.get(deviceCode);
        return  ctlUnHandledJsonMsg;
    }

    /**
     * 根据signCode和路口code获取未处理的路口json
     * @param deviceCode
     * @param jncCode
     * @return
     */
    public CtlUnHandledJsonMsg.JncUnHandledJsonMsg getJncUnHandledJsonMsg(String deviceCode, String jncCode) {
        CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg=null;
        CtlUnHandledJsonMsg ctlUnHandledJsonMsg=getCtlUnHandledJsonMsg(deviceCode);
        if (null == ctlUnHandledJsonMsg) {
            return jncUnHandledJsonMsg;
        }


        // There is no break on a match, so if several junction entries share jncCode the last one
        // in the list is returned. Null comes back when the device has no entry or no junction
        // matches.
        for (int i = 0; i < ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().size(); i++) {
            if(ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i).getJncCode().equals(jncCode)){
                jncUnHandledJsonMsg=ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i);
            }
        }
        return jncUnHandledJsonMsg;
    }

    /**
     * 根据单片机帧seq，获取对应的路口json
     * @param deviceCode
     * @param frameSeq
     * @return
     */
    public CtlUnHandledJsonMsg.JncUnHandledJsonMsg getJncUnHandledJsonMsgFromFrameSeq(String deviceCode, int frameSeq) {
        CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg=null;
        CtlUnHandledJsonMsg ctlUnHandledJsonMsg=getCtlUnHandledJsonMsg(deviceCode);
        if (null == ctlUnHandledJsonMsg) {
            return jncUnHandledJsonMsg;
        }

        // Walks junctions, then messages, then frames, and returns the junction holding the first
        // frame whose sequence equals frameSeq. If several pending messages of one device reuse a
        // sequence, the earliest stored match is chosen.
        for (int i = 0; i < ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().size(); i++) {
            CtlUnHandledJsonMsg.JncUnHandledJsonMsg tempJncUnHandledJsonMsg=ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i);
            for(int j=0;j<tempJncUnHandledJsonMsg.getJsonMsgList().size();j++){
                CtlUnHandledJsonMsg.JsonMsg jsonMsg=tempJncUnHandledJsonMsg.getJsonMsgList().get(j);
                for(int k=0;k<jsonMsg.getFrameDataList().size();k++){
                    if (jsonMsg.getFrameDataList().get(k).getFrameSeq() == frameSeq) {
                        return tempJncUnHandledJsonMsg;
                    }
                }
            }
        }
        return jncUnHandledJsonMsg;
    }

    /**
     * 根据单片机帧seq，获取对应的jsonMsg
     * @param deviceCode
     * @param frameSeq
     * @return
     */
    public CtlUnHandledJsonMsg.JsonMsg getJsonMsgFromFrameSeq(String deviceCode, int frameSeq) {
        CtlUnHandledJsonMsg.JsonMsg jsonMsg1=null;
        CtlUnHandledJsonMsg ctlUnHandledJsonMsg=getCtlUnHandledJsonMsg(deviceCode);
        if (null == ctlUnHandledJsonMsg) {
            return jsonMsg1;
        }

        // Same three-level walk as getJncUnHandledJsonMsgFromFrameSeq, but returns the message
        // that owns the matching frame instead of its junction.
        for (int i = 0; i < ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().size(); i++) {
            CtlUnHandledJsonMsg.JncUnHandledJsonMsg tempJncUnHandledJsonMsg=ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i);
            for(int j=0;j<tempJncUnHandledJsonMsg.getJsonMsgList().size();j++){
                CtlUnHandledJsonMsg.JsonMsg jsonMsg=tempJncUnHandledJsonMsg.getJsonMsgList().get(j);
                for(int k=0;k<jsonMsg.getFrameDataList().size();k++){
                    if (jsonMsg.getFrameDataList().get(k).getFrameSeq() == frameSeq) {
                        return jsonMsg;
                    }
                }
            }
        }
        return jsonMsg1;
    }

    /**
     * 根据ctlCode,jncCode,jsonId查找未处理不完整的json帧
     * @param ctlCode
     * @param jncCode
     * @param jsonId
     * @return
     */
    public CtlUnHandledJsonMsg.JsonMsg getJsonMsg(String ctlCode, String jncCode, String jsonId) {

        // The first argument is passed straight through as the device key of comUnHandledJsonMsg,
        // so it must be the deviceCode that setFrameList stored under.
        CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg=getJncUnHandledJsonMsg(ctlCode,jncCode);
        if (null == jncUnHandledJsonMsg) {
            return null;
        }

        for(int i=0;i<jncUnHandledJsonMsg.getJsonMsgList().size();i++){
            // Objects.equals tolerates a null message id or a null jsonId; two nulls count as a
            // match.
            if(Objects.equals(jncUnHandledJsonMsg.getJsonMsgList().get(i).getBaseComDTO().getId(), jsonId)){
                return jncUnHandledJsonMsg.getJsonMsgList().get(i);
            }
        }

        return null;
    }

    /**
     * 根据ctlCode,jncCode,jsonId,frameSeq查找未处理不完整的json帧
     * @param ctlCode
     * @param jncCode
     * @param jsonId
     * @param frameSeq
     * @return
     */
    public CtlUnHandledJsonMsg.FrameData getFrame(String ctlCode, String jncCode, String jsonId, byte frameSeq) {
        // Returns null when the device, junction or message id is absent; otherwise it returns the
        // first frame of that message with the given sequence, or null if none has it.
        CtlUnHandledJsonMsg.JsonMsg jsonMsg=getJsonMsg(ctlCode,jncCode,jsonId);
        if(jsonMsg==null){
            return null;
        }

        for(int i=0;i<jsonMsg.getFrameDataList().size();i++){
            if(jsonMsg.getFrameDataList().get(i).getFrameSeq()== frameSeq){
                return jsonMsg.getFrameDataList().get(i);
            }
        }
        return null;
    }


    /**
     * 设置丢弃帧的存储队列的帧数据
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @param msgList
     */
    public CtlUnHandledJsonMsg.JsonMsg setFrameList(BaseComDTO baseComDTO, SignalController signalController, List<AbstractData> dataList, List<byte []> msgList) throws UnknownHostException {
        // deviceCode and jncCode come from the DTO, while ctlCode and ip come from the controller.
        // The DTO's deviceCode is the key under which the later lookups find this tree.
        String deviceCode = baseComDTO.getDeviceCode();
        String ip = signalController.getIp();
        String jncCode = baseComDTO.getJncCode();
        CtlUnHandledJsonMsg ctlUnHandledJsonMsg=getCtlUnHandledJsonMsg(deviceCode);
        String ctlCode=signalController.getCtlCode();
        //如果不存在该信号机的存储对象则new。将key设置为deviceCode
        if(ctlUnHandledJsonMsg == null){
            // Creates the per-device container the first time a message is stored for this
            // deviceCode.
            ctlUnHandledJsonMsg = new CtlUnHandledJsonMsg(ctlCode,ip);
            comUnHandledJsonMsg.put(deviceCode, ctlUnHandledJsonMsg);
        }

        CtlUnHandledJsonMsg.JncUnHandledJsonMsg jncUnHandledJsonMsg=null;
        //将该信号机中路口未处理数据与报文路口比较
        for (int i = 0; i < ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().size(); i++) {
            if(ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i).getJncCode().equals(jncCode)){
                jncUnHandledJsonMsg=ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().get(i);
            }
        }

        //当信号机中不存在该路口的id则新建id缓存,并将将这一帧数据全部存入
        if (jncUnHandledJsonMsg == null) {
            // Inner-class instances are created through the owning CtlUnHandledJsonMsg, which ties
            // them to this device's container.
            jncUnHandledJsonMsg=ctlUnHandledJsonMsg.new JncUnHandledJsonMsg(jncCode);
            ctlUnHandledJsonMsg.getJncUnHandledJsonMsgList().add(jncUnHandledJsonMsg);
        }
        // A new message is appended on every call, even if one with the same id is already
        // pending. Calling twice for the same DTO leaves two entries, and getJsonMsg returns the
        // earlier one.
        CtlUnHandledJsonMsg.JsonMsg jsonMsg=ctlUnHandledJsonMsg.new JsonMsg(baseComDTO,dataList.size(),msgList);
        jncUnHandledJsonMsg.getJsonMsgList().add(jsonMsg);
        //将dataList的每一帧进行缓存
        for(int i=0;i<dataList.size();i++){

            // Adds one FrameData per element of dataList, keyed by that element's own frame
            // sequence. For example, three data frames with sequences 1, 2 and 3 give three
            // FrameData records. msgList is passed to the JsonMsg constructor unchanged.
            jsonMsg.getFrameDataList().add(ctlUnHandledJsonMsg.new FrameData(dataList.get(i).getFrameSeq(), dataList.get(i)));
        }

        return  jsonMsg;
    }

    /**
     * 检查jsonMsg的每一帧是否都已处理完整
     * @param jsonMsg
     */
    public boolean checkJsonIntegrity(CtlUnHandledJsonMsg.JsonMsg jsonMsg){
        // A null message is logged and reported as incomplete.
        if(jsonMsg == null){
            log.warn("传入的jsonMsg为null！");
            return false;
        }
        for(int i=0;i<jsonMsg.getFrameDataList().size();i++){
            CtlUnHandledJsonMsg.FrameData frameData = jsonMsg.getFrameDataList().get(i);
            // A frame counts as complete when the number of successes plus failures recorded for
            // it equals its data's dataNum. The first frame that falls short of that count, or
            // goes past it, makes the method return false, and an empty frame list gives true.
            // Example: dataNum 4 with 3 results recorded gives false; once 4 are recorded the
            // frame passes.
            if(frameData.getSuccessAndFailureNum()== frameData.getData().getDataNum()) {

            }else{
                return  false;
            }
        }
        return  true;
    }


}
