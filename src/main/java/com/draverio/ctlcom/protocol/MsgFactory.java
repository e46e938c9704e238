/*
 * Turns a control request DTO into protocol byte frames for one signal controller and records
 * them. createMsg picks a handler from the request's frame type. Every handler turns the
 * controller's version, numeric controller code and the junction number into header bytes, builds
 * data objects from the request's key list, wraps each one into a frame through
 * MsgAssembly.getMsg, and appends it to a dataList owned by the caller. Query requests fan out
 * through createDataList and getDataList, which pick a config bean and a data class for each
 * dataId and create the data objects by reflection, drawing a sequence number for each. createMsg
 * then passes the frames and data objects to DataCenter and returns both results in a map.
 */
package com.draverio.ctlcom.protocol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draverio.ctlcom.base.CtlUnHandledJsonMsg;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.MsgAssembly;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.protocol.command.Command;
import com.draverio.ctlcom.protocol.data.AlarmInfo;
import com.draverio.ctlcom.protocol.data.BaseInfo;
import com.draverio.ctlcom.protocol.data.BusInfo;
import com.draverio.ctlcom.protocol.data.CentralControlInfo;
import com.draverio.ctlcom.protocol.data.DayPlanInfo;
import com.draverio.ctlcom.protocol.data.DetectorInfo;
import com.draverio.ctlcom.protocol.data.DeviceInfo;
import com.draverio.ctlcom.protocol.data.ElectronicLockInfo;
import com.draverio.ctlcom.protocol.data.EmergencyPriorityInfo;
import com.draverio.ctlcom.protocol.data.LampGroupInfo;
import com.draverio.ctlcom.protocol.data.MalfunctionInfo;
import com.draverio.ctlcom.protocol.data.PhaseInfo;
import com.draverio.ctlcom.protocol.data.PhaseSaftyInfo;
import com.draverio.ctlcom.protocol.data.PhaseStageInfo;
import com.draverio.ctlcom.protocol.data.PlanInfo;
import com.draverio.ctlcom.protocol.data.RemoterInfo;
import com.draverio.ctlcom.protocol.data.RunningStateInfo;
import com.draverio.ctlcom.protocol.data.ScheduleInfo;
import com.draverio.ctlcom.protocol.data.TransConstraintInfo;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.DataConfigDTO;
import com.draverio.ctlcom.protocol.pipeline.Pipeline;
import com.draverio.ctlcom.protocol.subzone.SubzoneControl;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgFactory {
    /**
     * Used only by getidatabyclass, to log reflection failures before it returns null.
     */
    private static final Logger log = LoggerFactory.getLogger(MsgFactory.class);
    /**
     * Receives the frames and data objects of every request in createMsg, and returns the JsonMsg
     * record that goes back to the caller.
     */
    @Autowired
    private DataCenter dataCenter;
    /**
     * All of these fields share the type DataConfigDTO, so when several beans of that type exist
     * Spring matches each one by field name. Renaming a field can therefore change which config it
     * receives. getDataList reads each config's properties as a JSON object keyed by objectId,
     * whose values are arrays of property-id groups.
     */
    @Autowired
    private DataConfigDTO baseInfoConfig;
    @Autowired
    private DataConfigDTO busInfoConfig;
    @Autowired
    private DataConfigDTO dayPlanInfoConfig;
    @Autowired
    private DataConfigDTO detectorInfoConfig;
    @Autowired
    private DataConfigDTO deviceInfoConfig;
    @Autowired
    private DataConfigDTO emergencyPriorityInfoConfig;
    @Autowired
    private DataConfigDTO lampGroupInfoConfig;
    @Autowired
    private DataConfigDTO phaseInfoConfig;
    @Autowired
    private DataConfigDTO phaseSaftyInfoConfig;
    @Autowired
    private DataConfigDTO phaseStageInfoConfig;
    @Autowired
    private DataConfigDTO planInfoConfig;
    @Autowired
    private DataConfigDTO runningStateInfoConfig;
    @Autowired
    private DataConfigDTO scheduleInfoConfig;
    @Autowired
    private DataConfigDTO transConstraintInfoConfig;
    @Autowired
    private DataConfigDTO trafficDataInfoConfig;
    @Autowired
    private DataConfigDTO malfunctionInfoConfig;
    @Autowired
    private DataConfigDTO alarmInfoConfig;
    @Autowired
    private DataConfigDTO remoterInfoConfig;
    @Autowired
    private DataConfigDTO electroniclockInfoConfig;

    /**
     * Dispatches on the handler type derived from the DTO's frame type, lets the chosen handler
     * fill dataList and return the frames, records both in the data center, and returns them under
     * the keys "jsonMsg" and "msgList".
     */
    public Map createMsg(BaseComDTO baseComDTO, SignalController signalController)throws UnknownHostException {
        // Stays null when the frame type matches no case; that null is still passed to
        // setFrameList and put in the returned map, while dataList stays empty.
        List<byte[]> msgList = null;//要发送的数据包的容器
        List dataList = new ArrayList();
        switch (PublicUtil.getKeyListHandlerType(baseComDTO.getFrameType())) {

            case COMMEND://回路选择指令维护
                msgList = commandHandler(baseComDTO, signalController, dataList);
                break;
            case QUERY://查询
                msgList = queryKeyListHandler(baseComDTO, signalController, dataList);
                break;
            case SET://设置
                msgList = setKeyListHandler(baseComDTO, signalController, dataList);
                break;
            case PIPEINE://远程单点控制
                msgList = pipelineHandler(baseComDTO, signalController, dataList);
                break;
            case CENTERCONTROL://中心下发灯色
                msgList = centralControlHandler(baseComDTO, signalController, dataList);
                break;
            case CENTERVACONTROL://中心下发车感信息
                msgList = centralVaControlHandler(baseComDTO, signalController, dataList);
                break;
            // Both distributed control types fall through to the same handler, which passes the
            // whole DTO, frame type included, to SubzoneControl.
            case SUBZONEONLINECOORDINATION://分布式在线协调控制
            case SUBZONEONBOTTLENECK://分布式瓶颈控制
                msgList = subzoneControlHandler(baseComDTO,signalController, dataList);
                break;
            default:
                break;
        }
        //获取到要发送的数据包及json格式的数据记录,并且在数据中心进行记录
        CtlUnHandledJsonMsg.JsonMsg jsonMsg = dataCenter.setFrameList(baseComDTO, signalController, dataList, msgList);
        // Callers read the result by these two string keys, so the key names are part of this
        // method's contract.
        Map map = new HashMap(10);
        map.put("jsonMsg", jsonMsg);
        map.put("msgList", msgList);
        return map;
    }

    /**
     * 回路选择/取消指令
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List commandHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List msgList = new ArrayList();//回路选择没有配置信息，以下是需要用到的数据，为后续生成数据包做准备
        byte[] frameSeqBytes;
        String ver = signalController.getVersion();//获取该信控的版本号信息
        // Needs a version with at least one dot, each of the first two parts a decimal that fits a
        // signed byte: "2.1" gives {2, 1}. With no dot the second index throws
        // ArrayIndexOutOfBoundsException, and "200.1" makes Byte.valueOf throw
        // NumberFormatException.
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        String ctltypeinfo = signalController.getCtlCode();//信控编号
        // The controller code must be a decimal integer string; otherwise parseInt throws before
        // any frame is built.
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));
        // The junction number is cut to its low 8 bits, so "300" becomes 44 on the wire.
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        // One sequence number is drawn for the single frame. It is used both in the frame header
        // and in the Command, so the two carry the same value.
        int runno1 = signalController.getFrameSeqExp();//seq/sn号
        String userCode = baseComDTO.getUserCode();
        byte protocolFrameType = PublicUtil.TYPE_SET;
        // Only the low byte of the sequence goes into the header; a sequence of 257 is sent as 1.
        frameSeqBytes = new byte[]{(byte) runno1};
        byte[] frameTypeBytes = new byte[]{protocolFrameType};
        AbstractData datas = createCommandData(runno1, protocolFrameType, userCode, baseComDTO);
        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                frameSeqBytes, frameTypeBytes, datas));
        dataList.add(datas);
        return msgList;
    }

    /**
     * 中心控制灯色/车感信息
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List centralControlHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List<JSONObject> keyList = baseComDTO.getKeyList();
        List msgList = new ArrayList();//集中控制没有配置信息，以下是需要用到的数据，为后续生成数据包做准备
        String ver = signalController.getVersion();//获取该信控的版本号信息
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        String ctltypeinfo = signalController.getCtlCode();//信控编号
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        int seq = signalController.getFrameSeqExp();//seq/sn号
        String userCode = baseComDTO.getUserCode();
        byte protocolFrameType = PublicUtil.TYPE_SET;
        byte[] frameTypeBytes = null;
        byte[] frameSeqBytes = new byte[]{(byte) seq};

        //把在下发前分好的dataId,objectId,propertyId,elementId,propertyValue分开放进list生成一条数据进行下发
        List<String> dataidList = new ArrayList<>();
        List<String> objectidList = new ArrayList<>();
        List<Integer> propertyidList = new ArrayList<>();
        List<Integer> elementidList = new ArrayList<>();
        List<String> pvalueList = new ArrayList<>();
        for(int i=0;i<keyList.size();i++) {
            JSONObject jncmain = keyList.get(i);
            Iterator it = jncmain.keySet().iterator();//获取json中的map对象，方便进行遍历
            // An object without "index" targets element 1. A present but non-numeric index throws
            // NumberFormatException.
            Integer index = (jncmain.get("index") == null) ? 1 : Integer.parseInt(jncmain.getString("index"));
            while (it.hasNext()) {//判断key值，
                String keyBean = (String) it.next();
                String value = jncmain.getString(keyBean);
                // This per-key type only chooses the branch below; the packet-level frame type is
                // computed again after the loop, from all collected values.
                if("".equals(value)){
                    protocolFrameType = PublicUtil.TYPE_QUERY;
                }else {
                    protocolFrameType = PublicUtil.TYPE_SET;
                }
                // An empty value is recorded as a single entry with an empty property value,
                // meaning a read of that property.
                if(protocolFrameType == PublicUtil.TYPE_QUERY){
                    if (!"index".equals(keyBean)) {
                        // The key needs at least three dot-separated parts with a decimal third
                        // part; "3.1" alone throws ArrayIndexOutOfBoundsException, and "3.1.x"
                        // throws NumberFormatException.
                        String[] datakey = keyBean.split("\\.");
                        String dataID = datakey[0];//dataId
                        String objectID = datakey[1];//objectId
                        Integer propertyID = Integer.parseInt(datakey[2]);

                        dataidList.add(dataID);
                        objectidList.add(objectID);
                        propertyidList.add(propertyID);
                        elementidList.add(index);
                        pvalueList.add(value);
                    }
                }else {
                    // The "index" key itself has a non-empty value and lands in this branch, so
                    // this check keeps it out of the entries.
                    if (!"index".equals(keyBean)) {
                        String[] datakey = keyBean.split("\\.");
                        String dataID = datakey[0];//dataId
                        String objectID = datakey[1];//objectId
                        Integer propertyID = Integer.parseInt(datakey[2]);

                        dataidList.add(dataID);
                        objectidList.add(objectID);
                        propertyidList.add(propertyID);
                        elementidList.add(index);
                        pvalueList.add(value);

                        // A non-empty value produces a second entry for property 0x0004 on the
                        // same data, object and element. For example, key "3.1.2" with value "5"
                        // and index 2 adds (3, 1, 2, 2, "5") and then (3, 1, 4, 2, "16"); with
                        // value "0" the second value is "32".
                        dataidList.add(dataID);
                        objectidList.add(objectID);
                        propertyidList.add(0x0004);
                        elementidList.add(index);
                        if("0".equals(value)){//单灯下发status+duration,16:启动，32：设置；
                            pvalueList.add("32");
                        }else{
                            pvalueList.add("16");
                        }
                    }
                }
            }
        }
        //整包的帧类型：全部为空值时查询，否则设置
        protocolFrameType = pvalueList.stream().allMatch(""::equals) ? PublicUtil.TYPE_QUERY : PublicUtil.TYPE_SET;
        // An empty key list gives an empty stream, where allMatch is true, so the packet becomes
        // QUERY. Any non-empty value, including the added "16" or "32" status entries, makes it
        // SET.
        frameTypeBytes = new byte[]{protocolFrameType};

        // All collected entries go into one data object that shares the frame's sequence number,
        // so a mixed key list still produces a single frame.
        AbstractData datas = createCentralControlData(signalController, dataidList, objectidList, propertyidList, elementidList, pvalueList, seq, protocolFrameType, userCode);
        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                frameSeqBytes, frameTypeBytes, datas));

        dataList.add(datas);
        return msgList;
    }

    /**
     * 中心车检控制
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List centralVaControlHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List<JSONObject> keyList = baseComDTO.getKeyList();
        List msgList = new ArrayList();//中心车检控制没有配置信息，以下是需要用到的数据，为后续生成数据包做准备
        String ver = signalController.getVersion();//获取该信控的版本号信息
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        String ctltypeinfo = signalController.getCtlCode();//信控编号
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        int seq = signalController.getFrameSeqExp();//seq/sn号
        String userCode = baseComDTO.getUserCode();
        byte protocolFrameType = PublicUtil.TYPE_SET;
        byte[] frameTypeBytes = null;
        byte[] frameSeqBytes = new byte[]{(byte) seq};
        //把在下发前分好的dataId,objectId,propertyId,elementId,propertyValue分开放进list生成一条数据进行下发
        List<String> dataidList = new ArrayList<>();
        List<String> objectidList = new ArrayList<>();
        List<Integer> propertyidList = new ArrayList<>();
        List<Integer> elementidList = new ArrayList<>();
        List<String> pvalueList = new ArrayList<>();;
        for(int i=0;i<keyList.size();i++) {
            JSONObject jncmain = keyList.get(i);
            Iterator it = jncmain.keySet().iterator();//获取json中的map对象，方便进行遍历
            // The element defaults to 1 here as well, unlike the default of 0 in the query
            // handler.
            Integer index = (jncmain.get("index") == null) ? 1 : Integer.parseInt(jncmain.getString("index"));
            while (it.hasNext()) {//判断key值，
                String keyBean = (String) it.next();
                String value = jncmain.getString(keyBean);
                if("".equals(value)){
                    protocolFrameType = PublicUtil.TYPE_QUERY;
                }else {
                    protocolFrameType = PublicUtil.TYPE_SET;
                }
                // An empty value records a read entry. Both branches store the same fields, so the
                // value alone tells a read from a write.
                if(protocolFrameType == PublicUtil.TYPE_QUERY){
                    if (!"index".equals(keyBean)) {
                        String[] datakey = keyBean.split("\\.");
                        String dataID = datakey[0];//dataId
                        String objectID = datakey[1];//objectId
                        Integer propertyID = Integer.parseInt(datakey[2]);

                        dataidList.add(dataID);
                        objectidList.add(objectID);
                        propertyidList.add(propertyID);
                        elementidList.add(index);
                        pvalueList.add(value);
                    }
                }else {
                    if (!"index".equals(keyBean)) {
                        String[] datakey = keyBean.split("\\.");
                        String dataID = datakey[0];//dataId
                        String objectID = datakey[1];//objectId
                        Integer propertyID = Integer.parseInt(datakey[2]);

                        dataidList.add(dataID);
                        objectidList.add(objectID);
                        propertyidList.add(propertyID);
                        elementidList.add(index);
                        pvalueList.add(value);
                    }
                }
            }
        }
        //整包的帧类型：全部为空值时查询，否则设置
        protocolFrameType = pvalueList.stream().allMatch(""::equals) ? PublicUtil.TYPE_QUERY : PublicUtil.TYPE_SET;
        // The packet is QUERY only when every value is empty or there are no entries; otherwise it
        // is SET.
        frameTypeBytes = new byte[]{protocolFrameType};

        AbstractData datas = createCentralControlData(signalController, dataidList, objectidList, propertyidList, elementidList, pvalueList, seq, protocolFrameType, userCode);
        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                frameSeqBytes, frameTypeBytes, datas));

        dataList.add(datas);
        return msgList;
    }

    /**
     * 分布式控制
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List subzoneControlHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List msgList = new ArrayList();//分布式控制没有配置信息，以下是需要用到的数据，为后续生成数据包做准备
        byte[] frameSeqBytes;
        String ver = signalController.getVersion();//获取该信控的版本号信息
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        String ctltypeinfo = signalController.getCtlCode();//信控编号
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        int runno1 = signalController.getFrameSeqExp();//seq/sn号
        String userCode = baseComDTO.getUserCode();
        byte protocolFrameType = PublicUtil.TYPE_SET;
        frameSeqBytes = new byte[]{(byte) runno1};
        byte[] frameTypeBytes = new byte[]{protocolFrameType};
        AbstractData datas = null;
        // The DTO goes in unchanged, so SubzoneControl gets the frame type that separates online
        // coordination from bottleneck control.
        datas = createSubzoneData(runno1, protocolFrameType, userCode, baseComDTO);
        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                frameSeqBytes, frameTypeBytes, datas));
        dataList.add(datas);
        return msgList;
    }


    /**
     * 远程单点控制处理
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List pipelineHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List<JSONObject> keyList = baseComDTO.getKeyList();
        List<byte[]> msgList = new ArrayList<>();
        String dataKey = null;
        List<JSONObject> value = new ArrayList<>();
        String ver = signalController.getVersion();//获取该信控的版本号信息
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        byte[] frameSeqBytes;
        // Pipeline frames are always sent as SET; the header type here is fixed and does not
        // depend on the values.
        byte[] frameTypeBytes = new byte[]{PublicUtil.TYPE_SET};
        String ctltypeinfo = signalController.getCtlCode();//信控编号
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        // The sequence is drawn before the data key is checked, so it is consumed even when no
        // frame results.
        int runno1 = signalController.getFrameSeqExp();//seq/sn号
        String userCode = baseComDTO.getUserCode();
        byte protocolFrameType = PublicUtil.TYPE_SET;
        // An empty key list makes get(0) throw IndexOutOfBoundsException; any further key objects
        // are ignored.
        JSONObject keylist = keyList.get(0);

        Iterator it = keylist.keySet().iterator();//获取json中的map对象，方便进行遍历

        // dataKey ends as the last key iterated, while value gathers the entries of every key.
        // With several keys, the check below therefore depends on iteration order.
        while (it.hasNext()) {
            String keyBean = (String) it.next();
            dataKey = keyBean;
            // Each value must be a JSONArray of JSON objects; any other shape throws
            // ClassCastException.
            JSONArray json = (JSONArray) keylist.get(keyBean);
            for (int i = 0; i < json.size(); i++) {
                value.add((JSONObject) json.get(i));
            }
        }
        AbstractData datas = null;
        // For any other final key, nothing is added to msgList or dataList, and createMsg records
        // an empty list.
        if("18.1.0.0".equals(dataKey)){
            datas = createPipelineData(signalController, runno1, protocolFrameType, userCode, value);
            frameSeqBytes = new byte[]{(byte) runno1};
            msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                    frameSeqBytes, frameTypeBytes, datas));
            dataList.add(datas);
        }
        return msgList;
    }

    /**
     * 默认查询处理
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List queryKeyListHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        List<byte[]> msgList = new ArrayList<>();
        Integer propertyId = 0x00;
        Integer elementId = 0x00;
        String dataID = null;
        List<String> objectId = new ArrayList<>();
        String propertyValue = null;
        String ver = signalController.getVersion();
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        byte[] frameTypeBytes = null;
        String ctltypeinfo = signalController.getCtlCode();
        List<JSONObject> keyList = baseComDTO.getKeyList();
        String userCode = baseComDTO.getUserCode();
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));//信控设备编号
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        byte protocolFrameType = PublicUtil.TYPE_QUERY;
        frameTypeBytes = new byte[]{protocolFrameType};
        for (int i = 0; i < keyList.size(); i++) {//开始遍历key，生成每条数据
            JSONObject jncmain = keyList.get(i);
            Iterator it = jncmain.keySet().iterator();//获取json中的map对象，方便进行遍历
            // A missing index becomes element 0, which getDataList reads as all elements of the
            // table; for example {"4.1.0": ""} queries every property group of every phase.
            elementId = (jncmain.get("index") == null) ? 0 : Integer.parseInt(jncmain.getString("index")); //从文件中要注意==的优先级比？:高
            while (it.hasNext()) {//判断key值，将查询里的值循环至每条数据上
                String keyBean = (String) it.next();//dataId.objId.propId
                String value = jncmain.getString(keyBean);
                if (!"index".equals(keyBean)) {
                    String[] datakey = keyBean.split("\\.");
                    dataID = datakey[0];
                    // A fresh single-element list is made for each key, because getDataList reads
                    // only its first entry and passes the list itself into every data object it
                    // builds.
                    objectId = new ArrayList<>();
                    objectId.add(datakey[1]);
                    propertyId = Integer.parseInt(datakey[2]);
                    propertyValue = value;
                    // Each key gets its own createDataList call. A wildcard property or element
                    // can yield many data objects, and therefore many frames, from one key.
                    List<AbstractData> list = createDataList(signalController, dataID, objectId, propertyId, elementId, propertyValue, protocolFrameType, userCode);
                    for (int k = 0; k < list.size(); k++) {
                        //每条数据使用自己的seq/sn号
                        byte seq = (byte)list.get(k).getFrameSeq();
                        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                                new byte[]{seq}, frameTypeBytes, list.get(k)));
                        dataList.add(list.get(k));
                    }
                }
            }
        }
        return msgList;
    }

    /**
     * 默认设置处理
     *
     * @param baseComDTO
     * @param signalController
     * @param dataList
     * @return
     */
    private List setKeyListHandler(BaseComDTO baseComDTO, SignalController signalController, List dataList) {
        AbstractData datas = null;
        List<byte[]> msgList = new ArrayList<>();
        String dataID = null;
        List<String> objectId = new ArrayList<>();
        List<Integer> propertyId = new ArrayList<>();
        List<Integer> elementId = new ArrayList<>();
        List<String> propertyValue = new ArrayList<>();
        String ver = signalController.getVersion();
        byte[] protocolVerByte = new byte[]{Byte.valueOf(ver.split("\\.")[0]), Byte.valueOf(ver.split("\\.")[1])};
        byte[] frameTypeBytes = null;
        String ctltypeinfo = signalController.getCtlCode();
        List<JSONObject> keyList = baseComDTO.getKeyList();
        String userCode = baseComDTO.getUserCode();
        byte[] ctldevicecode = TypeConverterUtil.getBytes(Integer.parseInt(ctltypeinfo));//信控设备编号
        byte ctljunction = (byte) Integer.parseInt(baseComDTO.getJncNo());
        byte protocolFrameType = PublicUtil.TYPE_SET;
        frameTypeBytes = new byte[]{protocolFrameType};
        for (int i = 0; i < keyList.size(); i++) {//开始遍历key，生成每条数据
            JSONObject jncmain = keyList.get(i);
            Iterator it = jncmain.keySet().iterator();//获取json中的map对象，方便进行遍历
            while (it.hasNext()) {//判断key值，将设置里的值收集到同一条数据上
                String keyBean = (String) it.next();//dataId.objId.propId
                String value = jncmain.getString(keyBean);

                // Every key object must carry "index": for any other key, parseInt reads the index
                // and throws NumberFormatException when it is missing or non-numeric.
                if (!"index".equals(keyBean)) {
                    String[] datakey = keyBean.split("\\.");
                    // dataID is overwritten on every key, so the last non-index key decides the
                    // dataId of the whole packet; keys are expected to share one dataId.
                    dataID = datakey[0];
                    objectId.add(datakey[1]);
                    propertyId.add(Integer.parseInt(datakey[2]));
                    elementId.add(Integer.parseInt(jncmain.getString("index")));
                    propertyValue.add(value);
                }
            }
        }
        // The sequence is drawn after the loop, once per packet. An empty key list still yields
        // one frame, with a null dataId and empty lists.
        int runno1 = signalController.getFrameSeqExp();
        byte[] frameSeqBytes = new byte[]{(byte) runno1};
        datas = createSetData(signalController, dataID, objectId, propertyId, elementId, propertyValue, runno1, protocolFrameType, userCode);
        msgList.add(MsgAssembly.getMsg(protocolVerByte, ctldevicecode, ctljunction,
                frameSeqBytes, frameTypeBytes, datas));
        dataList.add(datas);
        return msgList;
    }

    //回路选择
    private AbstractData createCommandData(Integer runno1, byte protocolFrameType, String userCode, BaseComDTO baseComDTO) {
        return new Command(runno1, protocolFrameType, userCode, baseComDTO);
    }

    //中心控制信息
    private AbstractData createCentralControlData(SignalController signalController, List data, List objectId,
                                                  List propertyId, List elementId, List propertyValue,
                                                  Integer frameSeq, byte protocolFrameType, String userCode) {
        return new CentralControlInfo(signalController, data, objectId, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode);
    }

    //远程单点控制
    private AbstractData createPipelineData(SignalController signalController, Integer frameSeq, byte protocolFrameType, String userCode, List<JSONObject> value) {
        return new Pipeline(signalController, frameSeq, protocolFrameType, userCode, value);
    }

    //分布式控制/瓶颈在线
    private AbstractData createSubzoneData(Integer frameSeq, byte protocolFrameType, String userCode, BaseComDTO baseComDTO) {
        return new SubzoneControl(frameSeq, protocolFrameType, userCode, baseComDTO);
    }

    //setkeyList
    private AbstractData createSetData(SignalController signalController, String dataId, List objectId,
                                       List propertyId, List elementId, List propertyValue,
                                       Integer frameSeq, byte protocolFrameType, String userCode) {
        // Uses the same constructor shape of four lists, an Integer sequence, a frame-type byte
        // and a user code that getidatabyclass looks up by reflection.
        return new AbstractData(objectId, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode) {
            @Override
            public String getDataId() {
                return dataId;
            }
        };
    }

    //其他配置信息根据dataid调用对应处理生成数据包
    public List<AbstractData> createDataList(SignalController signalController, String data, List<String> objectId,
                                             int propertyId, int elementId, String propertyValue, byte protocolFrameType, String userCode) {
        Class className = null;
        DataConfigDTO dataConfigDTO = null;
        // length is the number of table rows to expand when the element is 0. It is 0 for data
        // without numbered elements, which getDataList then builds with element 0.
        Integer length = 0;
        switch (data) {
            case "1":
                className = DeviceInfo.class;
                dataConfigDTO = deviceInfoConfig;
                length = 0;
                break;
            case "2":
                className = BaseInfo.class;
                dataConfigDTO = baseInfoConfig;
                length = 0;
                break;
            case "3":
                className = LampGroupInfo.class;
                dataConfigDTO = lampGroupInfoConfig;
                length = signalController.getLampGroupNum();
                break;
            case "4":
                className = PhaseInfo.class;
                dataConfigDTO = phaseInfoConfig;
                length = signalController.getPhaseNum();
                break;
            case "5":
                className = DetectorInfo.class;
                dataConfigDTO = detectorInfoConfig;
                length = signalController.getDetectorNum();
                break;
            case "6":
                className = PhaseStageInfo.class;
                dataConfigDTO = phaseStageInfoConfig;
                length = signalController.getPhaseStageNum();
                break;
            case "7":
                className = PhaseSaftyInfo.class;
                dataConfigDTO = phaseSaftyInfoConfig;
                length = signalController.getPhaseNum();
                break;
            case "8":
                className = EmergencyPriorityInfo.class;
                dataConfigDTO = emergencyPriorityInfoConfig;
                length = signalController.getEmergencyPriorityNum();
                break;
            case "9":
                className = PlanInfo.class;
                dataConfigDTO = planInfoConfig;
                length = signalController.getPlanNum();
                break;
            case "10":
                className = TransConstraintInfo.class;
                dataConfigDTO = transConstraintInfoConfig;
                length = signalController.getPhaseStageNum();
                break;
            case "11":
                className = DayPlanInfo.class;
                dataConfigDTO = dayPlanInfoConfig;
                length = signalController.getDayPlanNum();
                break;
            case "12":
                className = ScheduleInfo.class;
                dataConfigDTO = scheduleInfoConfig;
                length = signalController.getScheduleNum();
                break;
            case "13":
                className = RunningStateInfo.class;
                dataConfigDTO = runningStateInfoConfig;
                length = 0;
                break;
            case "15":
                className = AlarmInfo.class;
                dataConfigDTO = alarmInfoConfig;
                length = 0;
                break;
            case "16":
                className = MalfunctionInfo.class;
                dataConfigDTO = malfunctionInfoConfig;
                length = 0;
                break;
            case "136":
                className = RemoterInfo.class;
                dataConfigDTO = remoterInfoConfig;
                length = 0;
                break;
            case "135":
                className = ElectronicLockInfo.class;
                dataConfigDTO = electroniclockInfoConfig;
                length = 0;
                break;
            case "139":
                className = BusInfo.class;
                dataConfigDTO = busInfoConfig;
                length = 0;
                break;
            // Any dataId not listed above leaves className and dataConfigDTO null, and getDataList
            // then fails when it reads the config's properties.
            default:
                break;
        }
        List<AbstractData> list = getDataList(signalController, className, dataConfigDTO, objectId, propertyId, elementId, propertyValue, protocolFrameType, userCode, length);
        return list;
    }

    /**
     * Expands one query key into data objects. A propertyId of 0 means every property group
     * configured for the object, and an elementId of 0 means elements 1..length, or element 0 when
     * length is 0. Each object built draws its own sequence number.
     */
    private List<AbstractData> getDataList(SignalController signalController, Class className, DataConfigDTO dataConfigDTO,
                                           List<String> objectId, int propertyId, int elementId, String propertyValue, byte protocolFrameType, String userCode, Integer length) {
        List<AbstractData> dataList = new ArrayList<>();
        AbstractData data = null;
        List propertyIds = new ArrayList<Integer>();
        List<Integer> elementIds = new ArrayList<>();
        List<String> propertyValues = new ArrayList<>();
        //只取第一个objectId的值
        List<List> propertysList = dataConfigDTO.getProperties().getJSONArray(objectId.get(0)).toJavaList(List.class);
        // For example, with groups [[1,2],[3]], elementId 0 and length 3, the loops build six
        // objects: for elements 1, 2 and 3, group [1,2] carries elementIds [j+1, j+1] and group
        // [3] carries [j+1].
        if (propertyId == 0) {
            for (int i = 0; i < propertysList.size(); i++) {
                propertyIds = propertysList.get(i);
                if (elementId == 0) {
                    // Each element gets its own object; the element number and the value are
                    // repeated once per property id, so the three lists keep the same length.
                    for (int j = 0; j < length; j++) {
                        elementIds = new ArrayList<>();
                        propertyValues = new ArrayList<>();
                        for (int k = 0; k < propertyIds.size(); k++) {
                            elementIds.add(j + 1);
                            propertyValues.add(propertyValue);
                        }
                        int runno1 = signalController.getFrameSeqExp();
                        dataList.add(getidatabyclass(className, objectId, propertyIds, elementIds, propertyValues, runno1, protocolFrameType, userCode));
                    }
                    // Runs only when length is 0, in which case the loop above does nothing: one
                    // object per group, with every element id 0.
                    if(length == 0) { //无序构造
                        elementIds = new ArrayList<>();
                        propertyValues = new ArrayList<>();
                        for (int k = 0; k < propertyIds.size(); k++) {
                            elementIds.add(0);
                            propertyValues.add(propertyValue);
                        }
                        int runno1 = signalController.getFrameSeqExp();
                        dataList.add(getidatabyclass(className, objectId, propertyIds, elementIds, propertyValues, runno1, protocolFrameType, userCode));
                    }
                } else {
                        // An explicit element gives one object per property group, all targeting
                        // that element.
                        elementIds = new ArrayList<>();
                        propertyValues = new ArrayList<>();
                        for (int k = 0; k < propertyIds.size(); k++) {
                            elementIds.add(elementId);
                            propertyValues.add(propertyValue);
                        }
                        int runno1 = signalController.getFrameSeqExp();
                        dataList.add(getidatabyclass(className, objectId, propertyIds, elementIds, propertyValues, runno1, protocolFrameType, userCode));
                }


            }
        } else {
            // With a single property and element 0, all elements share one object instead of one
            // each. For example, propertyId 5 and length 4 give propertyIds [5,5,5,5] and
            // elementIds [1,2,3,4].
            if (elementId == 0) {
                propertyIds = new ArrayList<Integer>();
                elementIds = new ArrayList<>();
                propertyValues = new ArrayList<>();
                if(length > 0) { //有序构造
                    for (int j = 0; j < length; j++) {
                        propertyIds.add(propertyId);
                        elementIds.add(j + 1);
                        propertyValues.add(propertyValue);
                    }
                }else{ //无序结构
                    // With length 0 the single entry targets element 0.
                    propertyIds.add(propertyId);
                    elementIds.add(0);
                    propertyValues.add(propertyValue);
                }
                int runno1 = signalController.getFrameSeqExp();
                dataList.add(getidatabyclass(className, objectId, propertyIds, elementIds, propertyValues, runno1, protocolFrameType, userCode));
            } else {
                // Both ids are given, so exactly one object holds one entry.
                propertyIds.add(propertyId);
                elementIds.add(elementId);
                propertyValues.add(propertyValue);
                int runno = signalController.getFrameSeqExp();
                dataList.add(getidatabyclass(className, objectId, propertyIds, elementIds, propertyValues, runno, protocolFrameType, userCode));
            }
        }
        return dataList;
    }

    /**
     * Looks up the public constructor with the exact parameter types List, List, List, List,
     * Integer, byte, String and calls it. If the lookup or the call fails, the error is logged and
     * null is returned, and the caller adds that null like any other result.
     */
    private AbstractData getidatabyclass(Class className, List objectId, List propertyId,
                                         List elementId, List propertyValue,
                                         Integer runno1, byte protocolFrameType, String userCode) {
        AbstractData data = null;
        Constructor cons = null;
        try {
            // The match is exact: a data class whose constructor takes int for the sequence or
            // Byte for the frame type is not found, and NoSuchMethodException is logged.
            cons = className.getConstructor(List.class, List.class, List.class, List.class, Integer.class, byte.class, String.class);
            try {
                data = (AbstractData) cons.newInstance(objectId, propertyId, elementId, propertyValue, runno1, protocolFrameType, userCode);
            } catch (InstantiationException e) {
                log.error("getidatabyclass1:" + e.getMessage());
            } catch (IllegalAccessException e) {
                log.error("getidatabyclass2:" + e.getMessage());
            } catch (InvocationTargetException e) {
                log.error("getidatabyclass3:" + e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            log.error("getidatabyclass4:" + e.getMessage());
        }
        // A null here reaches queryKeyListHandler, where the getFrameSeq call on it throws
        // NullPointerException.
        return data;
    }

}
