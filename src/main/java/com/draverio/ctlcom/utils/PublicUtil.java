/*
 * Shared Spring component that exchanges frames with traffic signal controllers over UDP and
 * relays what they report to a STOMP WebSocket broker, Kafka and a roadside unit. Outbound, it
 * builds controller frames (max-number queries, heartbeats, stage control) through MsgAssembly and
 * UDPClient, drawing sequence numbers from one shared counter. Inbound, dealCtlMsg cuts the
 * payload out of a trap frame, dealPushMsg groups its records by data id and object id, and
 * getJsonPushFrameTypeAndTopic picks a frame type. The result is pushed to the browser, counted
 * into the light-timing tallies held in ReserveCountUtils and, for lamp group 2, sent on as a
 * fixed-layout roadside frame. loadSignalData fills DataCenter's controller map from an HTTP
 * endpoint or a file, filtered by an optional IP list, and the class also holds the protocol
 * constants and frame-type codes that the mapping methods pair with topic names.
 */
package com.draverio.ctlcom.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.primitives.Bytes;
import com.draverio.ctlcom.base.CtlUnHandledJsonMsg;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.MsgAssembly;
import com.draverio.ctlcom.base.MsgValue;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.dto.BlockInfoDTO;
import com.draverio.ctlcom.dto.CarLocationInfoDTO;
import com.draverio.ctlcom.dto.DeviceStatusInfoDTO;
import com.draverio.ctlcom.dto.LightStatusAndTimeDTO;
import com.draverio.ctlcom.dto.MapDataInfoDTO;
import com.draverio.ctlcom.dto.PointCloudInfoDTO;
import com.draverio.ctlcom.dto.SaveTimeDTO;
import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.data.common.IntegrationInfo;
import com.draverio.ctlcom.protocol.dto.AssociationCtlInfoDTO;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.ComAssociationInfoDTO;
import com.draverio.ctlcom.protocol.dto.ComOverViewVO;
import com.draverio.ctlcom.protocol.dto.ErrorValueStatusEnum;
import com.draverio.ctlcom.protocol.dto.Result;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @Description: 公共方法
 */
@Component
public class PublicUtil {
    private static final Logger log = LoggerFactory.getLogger(PublicUtil.class);

    /**
     * Used only by sendCtlStatusToKafka, which sends the controller status record.
     */
    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    /**
     * Holds the controller map that loadSignalData fills, keyed by device code.
     */
    @Autowired
    private DataCenter dataCenter;

    /**
     * Carries controller frames through sendToCtl and the UDP copy of roadside frames through
     * sendMessageToRsu.
     */
    @Autowired
    private UDPClient udpClient;

    /**
     * Joins a frame type and a topic in the mapping methods' results, and callers split on it;
     * this works because no frame code or topic name here contains a dash.
     */
    public static final String SEP_DASH = "-"; // 破折号

    /**
     * A regular expression, because String.split takes one; a bare "." would match every character
     * and split "1.0" into an empty array.
     */
    public static final String SEP_DOT = "\\."; // 小数点，正则时使用

    /**
     * The literal dot, for building text, as opposed to SEP_DOT for splitting.
     */
    public static final String DOT = "."; // 小数点

    // 运行状态
    public static final Integer RUNNINGSTATEVALUENUM = 7;
    // 管线集合
    public static final Integer PINELINEVALUENUM = 16;
    // 中心控制
    public static final Integer CENTRALCONTROLVALUENUM = 1;

    // ****************************查询****************************************
    // 0) 查询设备命令接口
    public static final String DATAID_COMMAND = "0";

    // 1) 设备信息
    public static final String DATAID_DEVICEINFO = "1";

    // 2) 基本参数
    public static final String DATAID_BASEINFO = "2";

    // 3) 灯组参数
    public static final String DATAID_LAMPGROUPINFO = "3";

    // 4) 相位参数
    public static final String DATAID_PHASEINFO = "4";

    // 5) 检测器参数
    public static final String DATAID_DETECTORINFO = "5";

    // 6) 阶段参数
    public static final String DATAID_PHASESTAGEINFO = "6";

    // 7) 相位安全参数
    public static final String DATAID_PHASESAFTY = "7";

    // 8) 后台优先参数
    public static final String DATAID_EMERGENCYPRIORITY = "8";

    // 9) 配时方案
    public static final String DATAID_PLANINFO = "9";

    // 10) 过渡约束
    public static final String DATAID_TRANSCONSTRAINTINFO = "10";

    // 11) 时段表
    public static final String DATAID_DAYPLANINFO = "11";

    // 12) 日历表
    public static final String DATAID_SCHEDULEINFO = "12";

    // 13) 运行状态
    public static final String DATAID_RUNNINGSTATEINFO = "13";

    // 14) 车流数据
    public static final String DATAID_TRAFFICDATAINFO = "14";

    // 15) 报警数据
    public static final String DATAID_ALARMINFO = "15";

    // 16) 故障数据
    public static final String DATAID_FAULTINFO = "16";

    // 17) 电子交警中心控制
    public static final String DATAID_CENTRALCONTROL = "17";

    // 18) 管线状态
    public static final String DATAID_PIPELINE = "18";

    // 128) 区间计时器
    public static final String DATAID_INTERTIMER = "128";

    // 129) 揿钮配置
    public static final String DATAID_HANDLERBUTTON = "129";

    // 130) 基本设置
    public static final String DATAID_BASESETTING = "130";

    // 131) 故障配置
    public static final String DATAID_FAULTSETTING = "131";

    // 132) 调控策略
    public static final String DATAID_CONTROLSTRATEGY = "132";

    // 134) 健康度分析
    public static final String DATAID_HEALTHANALSY = "134";

    // 133) 调试模式
    public static final String DATAID_DEBUGMODE = "133";

    // 135) 电子警察
    public static final String DATAID_ELECTRONICLOCK = "135";

    // 136) 遥控器ID
    public static final String DATAID_REMOTERID = "136";

    // 137) 倒计时
    public static final String DATAID_COUNTDOWN = "137";

    // 138) 人群密集
    public static final String DATAID_CROWD = "138";

    // 139) 公交
    public static final String DATAID_BUSID = "139";

    // 139) 授时源
    public static final String DATAID_TIMESOURCE = "139";

    // frameSeq位置
    public static final Integer FRAMESEQ = 11;

    // frameType位置
    public static final Integer FRAMETYPEIDX = 12;

    // dataId位置
    public static final Integer DATAIDINDEX = 16;

    public static final String FLASHMODE = "flashmode"; // 黄闪

    public static final String LAMPOFF = "lampoff"; // 关灯

    public static final String LAMPON = "lampon"; // 开灯

    public static final String ALLRED = "allred"; // 全红

    public static final String LOCALMODE = "localmode"; // 自适应

    public static final String CALLPLAN = "callplan"; // 调方案

    public static final String LOCKSTAGE = "lockstage"; // 锁定阶段

    public static final String UNCOCKSTAGE = "unlockstage"; // 快速通行

    public static final String SETCLOCK = "setclock"; // 设置时钟

    /**
     * User code passed to IntegrationInfo when sendMaxNumQuery builds its query.
     */
    public static final String SYS_USERCODE = "SYS";   //用户名

    public static final byte FRAMETYPE_SYN_MAXNUM = 0x00;      //集成消息查询最大数结果的帧类型

    public static final byte FRAMETYPE_SYN_DATA = 0x01;       //集成消息查询结果帧类型

    /**
     * 属性消息上报
     */
    public static final String TOPIC_DEVICE_CTL_PUSH_MODIFY = "device_ctl_push_modify";
    public static final String FRAMETYPE_SYN_OUT = "009002";  //集成消息查询结果帧类型

    public static final String FRAMETYPE_TRAP = "009001";  //信号机上报参数消息（修改上报）


    public static final String TOPIC_DEVICE_PUSH_RESULT = "device_push_result";

    //平台下发指令topic
    public static final String TOPIC_DEVICE_CTL_COMMAND = "device_ctl_command";

    public static final String FRAMETYPE_QUERY_RESULT= "016001";  //批量查询结果

    public static final String FRAMETYPE_CONTROL_RESULT = "016002";  //批量控制结果

    public static final String FRAMETYPE_SET_RESULT = "016003";  //批量设置结果

    /**
     * Modulus for frame sequence numbers in getFrameSeqExp, so each number fits one unsigned byte,
     * 0 to 255.
     */
    public static final Integer BYTE_MAX = 256;          //消息序号最大值


    /**********************************由终端流入中心***************************************/

    //指挥系统策略下发
    public static final String COMMAND_IN_FRAMETYPE = "000001";

    //末端策略下发
    public static final String PIPELINE_IN_FRAMETYPE = "000002";

    //交警中心策略下发
    public static final String CENTRALCONTROL_IN_FRAMETYPE = "000003";

    //子区 单点协调
    public static final String SUBZONEONLINECOORDINATION_IN_FRAMETYPE = "000004";

    //子区 瓶颈疏导
    public static final String SUBZONEONBOTTLENECK_IN_FRAMETYPE = "000005";

    //交警中心VA控制下发
    public static final String SUBZONEONVA_IN_FRAMETYPE = "000006";

    // 设置
    public static final String SET_IN_FRAMETYPE = "002001";

    // 查询
    public static final String QUERY_IN_FRAMETYPE = "001001";

    // 信号机设备上报
    public static final String NOTIFY_IN_FRAMETYPE = "003001";

      //灯组推送topic
    public static final String TOPIC_LIGHT_STATUS = "device_ctl_push_light";

    //灯组推送
    public static final String FRAMETYPE_LIGHT = "006001";
      // 运行状态
    public static final String TOPIC_RUNNING_STATUS = "device_ctl_running_status";
    public static final String FRAMETYPE_RUNNING_STATUS = "031001";
    // 设备
    public static final String TOPIC_ENVIRONMENT_STATUS = "device_ctl_environment_status";
    public static final String FRAMETYPE_ENVIRONMENT_STATUS = "031002";
    // 上一周期
    public static final String TOPIC_LASTCYCLEINFO_STATUS = "device_ctl_lastcycleinfo_status";
    public static final String FRAMETYPE_LASTCYCLEINFO_STATUS = "031009";
    // 相位换流
    public static final String TOPIC_PHASECYCLEFLOW_STATUS = "device_ctl_phasecycleflow_status";
    public static final String FRAMETYPE_PHASECYCLEFLOW_STATUS = "031010";
    // 相位状态
    public static final String TOPIC_PHASE_RUNNING_STATUS = "device_ctl_phase_running_status";
    public static final String FRAMETYPE_PHASE_RUNNING_STATUS = "031003";
    // 阶段状态
    public static final String TOPIC_STAGE_RUNNING_STATUS = "device_ctl_stage_running_status";
    public static final String FRAMETYPE_STAGE_RUNNING_STATUS = "031006";
    // 状态
    public static final String TOPIC_STATUS = "device_ctl_status";
    public static final String FRAMETYPE_PHASETRAFFIC_STATUS = "031004";    //相位车流数据
    public static final String FRAMETYPE_DETECTOR_STATUS = "031005";        //检测器上报
    public static final String FRAMETYPE_PRIORITY_STATUS = "031007";        //优先状态
    public static final String FRAMETYPE_EMERGENCY_STATUS = "031008";        //紧急事件上报
    //脉冲数据
    public static final String TOPIC_DET = "device_ctl_push_det";
    public static final String FRAMETYPE_PULSEDATA_STATUS = "007001";        //脉冲
    //检测数据
    public static final String TOPIC_DETSTATISTICS = "device_ctl_push_det_statistics";
    public static final String FRAMETYPE_OCCUPANCY_STATUS = "007002";        //占有率
    public static final String FRAMETYPE_SPEEDANDFLOW_STATUS = "007003";        //速度和流量
    //报警信息
    public static final String TOPIC_ALARM = "device_ctl_push_alarm";
    public static final String FRAMETYPE_ALARMDATA_STATUS = "008001";        //报警信息
    public static final String FRAMETYPE_FAULTDATA_STATUS = "008002";        //故障信息
    //健康度分析
    public static final String TOPIC_HEALTH = "device_ctl_push_health";
    public static final String FRAMETYPE_HEALTH_STATUS = "031012";        // 健康度
    //倒计时
    public static final String TOPIC_COUNTDOWN = "device_ctl_push_countdown";
    public static final String FRAMETYPE_COUNTDOWN_STATUS = "031011";        // 倒计时


    /**
     * Protocol frame-type byte found at offset FRAMETYPEIDX; getFrameTypeDesc prints it in hex, so
     * a query shows as "10" and a set as "30".
     */
    public static final byte TYPE_QUERY = 0x10;
    public static final byte TYPE_QUERY_REPLY = 0x20;
    public static final byte TYPE_QUERY_ERROR_REPLY = 0x21;
    public static final byte TYPE_SET = 0x30;
    public static final byte TYPE_SET_REPLY = 0x40;
    public static final byte TYPE_SET_ERROR_REPLY = 0x41;
    public static final byte TYPE_BROADCAST = 0x50;
    /**
     * dealCtlMsg parses a frame's payload only when its frame type equals this value.
     */
    public static final byte TYPE_TRAP = 0x60;
    /**
     * getMsgDesc gives no description for heartbeat frames, whose types print as "70" and "80".
     */
    public static final byte TYPE_HEART_SEARCH = 0x70;
    /**
     * Declared int rather than byte because 0x80 is 128, one past the byte maximum of 127, and a
     * byte field would need a cast.
     */
    public static final int TYPE_HEART_REPLY = 0x80;

    /**
     * checkCtlMsg requires the first byte to be MSG_HEAD and the last to be MSG_END.
     */
    public static final byte MSG_HEAD = 0x7e;
    public static final byte MSG_END = 0x7d;

    /**
     * IP allow-list reloaded by loadSignalData, one address per line; when it is null or empty
     * every controller with an IP is accepted.
     */
    public List<String> controlRoadList;

    public Map<String, Object> jsonCfgMap;

    /**
     * Spring Boot整合WebSocket之WebSocket基于内存的STOMP
     */
    @Resource
    private SimpMessagingTemplate messagingTemplate; //使用SimpMessagingTemplate向浏览器发送消息

    /**
     * STOMP user destination that dealCtlMsg pushes each mapped record group to.
     */
    public static final String TOPIC_QUEUE_LIGHTSTATUS = "/queue/lightstatus";

    @Autowired
    private ByteToIntOrDoubUtils byteToIntOrDoubUtils;

    /**
     * 最大数查询
     *
     * @param signalController
     * @param dataIdList
     */
    public void sendMaxNumQuery(SignalController signalController, List<Integer> dataIdList) {
        // The five lists are parallel: position i holds the data id and the object, property,
        // element and value for one requested item, here object 1, property 0, element 0 and an
        // empty value for every id the caller passed.
        List<Integer> objectList = new ArrayList<>();
        List<Integer> propertyId = new ArrayList<>();
        List<Integer> elementId = new ArrayList<>();
        List<String> propertyValue = new ArrayList<>();
        for (int i = 0; i < dataIdList.size(); i++) {
            objectList.add(1);
            propertyId.add(0);
            elementId.add(0);
            propertyValue.add("");
        }
        //Dataid为8时，objectid = 4
        dataIdList.add(8);
        // Data id 8 is always added with object 4, and it goes into the caller's own list, which
        // therefore grows by one per call. For dataIdList [2, 3] the frame carries ids [2, 3, 8]
        // with objects [1, 1, 4].
        objectList.add(4);
        propertyId.add(0);
        elementId.add(0);
        propertyValue.add("");
        // Sequence 0 marks a max-number query; getDataIdDesc relies on it to label the frame,
        // except when byte 16 holds data id 13, which it labels as time sync.
        Integer frameSeq = 0;
        AbstractData data = new IntegrationInfo(dataIdList, objectList, propertyId, elementId, propertyValue, frameSeq, TYPE_QUERY, SYS_USERCODE);
        byte seq = (byte) (data.getFrameSeq());
        String version = signalController.getVersion();
        // Version "a.b" becomes two bytes; a version without a dot throws
        // ArrayIndexOutOfBoundsException, and a part above 127 throws NumberFormatException from
        // Byte.valueOf.
        byte[] versionBytes = {Byte.valueOf(version.split(SEP_DOT)[0]), Byte.valueOf(version.split(SEP_DOT)[1])};
        // The controller code must be a decimal integer string or parseInt throws
        // NumberFormatException.
        byte[] ctlCodeBytes = TypeConverterUtil.getBytes(Integer.parseInt(signalController.getCtlCode()));
        byte[] msg = MsgAssembly.getMsg(versionBytes, ctlCodeBytes, (byte) 0, new byte[]{seq}, new byte[]{TYPE_QUERY}, data);
        udpClient.sendToCtl(msg, signalController.getIp(), false);
    }

    /**
     * 逐条发送消息并记录最近发送时间
     *
     * @param listresult
     * @param jsonMsg
     * @param interval
     * @param signalController
     * @param isTimeout
     */
    public void sendAndSetJsonMsg(List<byte[]> listresult, CtlUnHandledJsonMsg.JsonMsg jsonMsg, int interval,
                                   SignalController signalController, boolean isTimeout) {
        // Frames go out in list order with interval milliseconds of sleep after each one, the last
        // included, so three frames at 100 ms block the caller for at least 300 ms.
        for (int i = 0; i < listresult.size(); i++) {
            udpClient.sendToCtl(listresult.get(i),
                    signalController.getIp(), isTimeout);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interruption is logged and the loop carries on with the next frame.
                log.error("sendAndSetJsonMsg:" + e.getMessage());
            }
        }
        // Stamped once, after the whole batch, not per frame.
        jsonMsg.setRecentSendTime(new Date().getTime());
    }

    public static String getErrDesc(String errCode) {
        return ErrorValueStatusEnum.getEnum(errCode).getName();
    }

    public static String getMsgDesc(byte[] msg) {
        // Joins the hex frame type and the padded data id label with a dash; a set frame for data
        // id 4 gives "30-4" followed by seven spaces, and heartbeat frames give an empty string.
        String desc = "";
        String protocolFrameType = getFrameTypeDesc(msg);
        // The trim is needed because getFrameTypeDesc space-pads single-digit values to two
        // characters.
        if (!"70".equals(protocolFrameType.trim()) && !"80".equals(protocolFrameType.trim())) {
            desc += protocolFrameType + SEP_DASH + getDataIdDesc(msg);
        }
        return desc;
    }

    public static String getFrameTypeDesc(byte[] msg) {
        // Reads the type byte at offset 12 and renders it in lowercase hex, then left-pads with
        // spaces to width 2, so 0x5 becomes " 5" and 0x30 stays "30".
        String protocolFrameType = String.format("%x", TypeConverterUtil.getInteger(msg[FRAMETYPEIDX]));
        protocolFrameType = String.format("%2s", protocolFrameType);
        return protocolFrameType;
    }

    public static String getDataIdDesc(byte[] msg) {
        String dataId = "";
        // Sequence 0 belongs to frames that sendMaxNumQuery builds; every other frame shows its
        // data id as an unsigned number, so byte 0x89 prints as 137.
        if (msg[FRAMESEQ] == 0) {
            // dataId为13(运行状态)时为校时消息
            if (msg[DATAIDINDEX] != 13) {
                dataId = "最大数查询";
            } else {
                dataId = "校时";
            }
        } else {
            dataId = String.valueOf(msg[DATAIDINDEX] & 0xFF);
        }
        // Left-justified in 8 columns so that log lines line up; "4" becomes "4" plus seven
        // spaces.
        dataId = String.format("%-8s", dataId);
        return dataId;
    }

    //根据收到的帧类型返回对应的帧类型和topic
    public static String getJsonOutFrameTypeAndTopic(String jsonInFrameType) {
        // Returns "" for any type not listed, NOTIFY_IN_FRAMETYPE included, and splitting "" on
        // SEP_DASH yields a single empty element. For "001001" the result is
        // "016001-device_push_result".
        String result = "";
        switch (jsonInFrameType) {
            case COMMAND_IN_FRAMETYPE:
            case PIPELINE_IN_FRAMETYPE:
                result = FRAMETYPE_CONTROL_RESULT + SEP_DASH + TOPIC_DEVICE_PUSH_RESULT;
                break;
            case CENTRALCONTROL_IN_FRAMETYPE:
            case SUBZONEONLINECOORDINATION_IN_FRAMETYPE:
            case SUBZONEONBOTTLENECK_IN_FRAMETYPE:
            case SUBZONEONVA_IN_FRAMETYPE:
            case SET_IN_FRAMETYPE:
                result = FRAMETYPE_SET_RESULT + SEP_DASH + TOPIC_DEVICE_PUSH_RESULT;
                break;
            case QUERY_IN_FRAMETYPE:
                result = FRAMETYPE_QUERY_RESULT + SEP_DASH + TOPIC_DEVICE_PUSH_RESULT;
                break;
        }
        return result;
    }

    /**
     * 得到接收消息处理类型
     *
     * @param jsonInFrameType
     * @return
     */
    public static KeyListHandlerType getKeyListHandlerType(String jsonInFrameType) {
        // Returns null for any frame type not listed, and a null argument makes the switch throw
        // NullPointerException.
        PublicUtil.KeyListHandlerType keyListHandlerType = null;
        switch (jsonInFrameType) {
            case COMMAND_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.COMMEND;
                break;
            case PIPELINE_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.PIPEINE;
                break;
            case CENTRALCONTROL_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.CENTERCONTROL;
                break;
            case SUBZONEONLINECOORDINATION_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.SUBZONEONLINECOORDINATION;
                break;
            case SUBZONEONBOTTLENECK_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.SUBZONEONBOTTLENECK;
                break;
            case SUBZONEONVA_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.CENTERVACONTROL;
                break;
            case QUERY_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.QUERY;
                break;
            case SET_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.SET;
                break;
            case NOTIFY_IN_FRAMETYPE:
                keyListHandlerType = PublicUtil.KeyListHandlerType.CENTERNOTIFY;
                break;
        }
        return keyListHandlerType;
    }

    /**
     * 接收数据类型
     */
    public static enum KeyListHandlerType {
        QUERY, // 查询
        SET, // 设置
        COMMEND, // 指挥系统调用下发
        PIPEINE, // 末端确认反馈
        CENTERNOTIFY, // 中心上报
        CENTERCONTROL,  //交警中心评价反馈
        SUBZONEONLINECOORDINATION,  //子区-在线协调优化
        SUBZONEONBOTTLENECK,  //子区-排队疏散
        CENTERVACONTROL,  //VA反馈
    }

    /**
     * 对str进行位数补零的方法
     *
     * @param str       字符串
     * @param strLength 该字符串要达到的位数
     * @return 返回位数补足的字符串
     */
    public static String addZeroForNum(String str, int strLength) {
        // Prepends one zero per pass until strLength is reached: ("7", 3) gives "007", while a
        // string already at or over the length comes back unchanged.
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }

        return str;
    }

    // byte数组拼接
    public static byte[] concat(List<byte[]> byte1) {
        // The first pass sizes the result by summing the non-null arrays and the second copies
        // them in list order; null entries are skipped and an empty list yields an empty array.
        // For [{1, 2}, null, {3}] the result is {1, 2, 3}.
        int byteNum = 0;
        for (int i = 0; i < byte1.size(); i++) {
            if (byte1.get(i) != null) {
                byteNum += byte1.get(i).length;
            }
        }
        byte[] bytes = new byte[byteNum];
        byteNum = 0;
        for (int i = 0; i < byte1.size(); i++) {
            if (byte1.get(i) != null) {
                for (int j = 0; j < byte1.get(i).length; j++) {
                    bytes[byteNum++] = byte1.get(i)[j];
                }
            }
        }
        return bytes;
    }

    public static Boolean checkCtlMsg(byte[] msg) {
        // The shortest frame accepted is 4 bytes: head, two length bytes and end.
        if (msg == null || msg.length < 4) {
            return false;
        }
        if (msg[0] != MSG_HEAD) {
            return false;
        }
        if (msg[msg.length - 1] != MSG_END) {
            return false;
        }
        // Bytes 1 and 2 carry a length that must equal the frame size minus 4, so a 20-byte frame
        // must declare 16.
        byte[] msgLength = {msg[1], msg[2]};
        if (TypeConverterUtil.getInteger(msgLength) != msg.length - 4) {
            return false;
        }
        // The CRC input is given offset 1 and count msg.length - 4, which spans from the length
        // field up to the two CRC bytes in front of MSG_END.
        byte[] b = TypeConverterUtil.subBytes(msg, 1, msg.length - 4);
        // The two stored CRC bytes are taken in reverse order, second-to-last first, before the
        // comparison with the computed value.
        byte[] msgCrc = {msg[msg.length - 2], msg[msg.length - 3]};
        byte[] crcCheck = CRC16Check.CRC16(b, b.length);
        if (!(TypeConverterUtil.getInteger(msgCrc).equals(TypeConverterUtil.getInteger(crcCheck)))) {
            return false;
        }
        return true;
    }

    /**
     * 根据DataId，ObjectId生成架构下发对应的frameType和topic
     */
    public static String getJsonPushFrameTypeAndTopic(String strDataId, String strObjectId,String strProperty) {
        // Yields "frameType-topic" for one pushed record group, or "" when the combination is not
        // listed. Only data id 14 with object 2 looks at the property: 3 selects occupancy, 2 or 4
        // speed and flow. For ("3", "3", anything) the result is "006001-device_ctl_push_light".
        String result = "";
        switch (strDataId) {
            case DATAID_LAMPGROUPINFO:
                switch (strObjectId) {
                    case "3":
                        result = FRAMETYPE_LIGHT + SEP_DASH + TOPIC_LIGHT_STATUS;
                        break;
                    case "2":
                    case "4":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;
                }
                break;
            case DATAID_PHASEINFO:
                switch (strObjectId) {
                    case "129":
                        result = FRAMETYPE_PHASE_RUNNING_STATUS + SEP_DASH + TOPIC_PHASE_RUNNING_STATUS;
                        break;
                    case "130":
                        result = FRAMETYPE_PHASETRAFFIC_STATUS + SEP_DASH + TOPIC_STATUS;
                        break;
                    case "2":
                    case "3":
                    case "128":
                    case "131":
                    case "132":
                    case "133":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;
                }
                break;
            case DATAID_RUNNINGSTATEINFO:
                switch (strObjectId) {
                    case "1":
                        result = FRAMETYPE_ENVIRONMENT_STATUS + SEP_DASH + TOPIC_ENVIRONMENT_STATUS;
                        break;
                    case "2":
                        result = FRAMETYPE_RUNNING_STATUS + SEP_DASH + TOPIC_RUNNING_STATUS;
                        break;
                    case "128":
                        result = FRAMETYPE_LASTCYCLEINFO_STATUS + SEP_DASH + TOPIC_LASTCYCLEINFO_STATUS;
                        break;
                    case "129":
                        result = FRAMETYPE_PHASECYCLEFLOW_STATUS + SEP_DASH + TOPIC_PHASECYCLEFLOW_STATUS;
                        break;
                }
                break;
            case DATAID_DETECTORINFO:
                switch (strObjectId) {
                    case "3":
                        result = FRAMETYPE_DETECTOR_STATUS + SEP_DASH + TOPIC_STATUS;
                        break;
                    case "2":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;

                }
                break;
            case DATAID_PHASESTAGEINFO:
                switch (strObjectId) {
                    case "3":
                        result = FRAMETYPE_STAGE_RUNNING_STATUS + SEP_DASH + TOPIC_STAGE_RUNNING_STATUS;
                        break;
                    case "2":
                    case "4":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;
                }
                break;
            case DATAID_EMERGENCYPRIORITY:
                switch (strObjectId) {
                    case "3":
                        result = FRAMETYPE_PRIORITY_STATUS + SEP_DASH + TOPIC_STATUS;
                        break;
                    case "6":
                        result = FRAMETYPE_EMERGENCY_STATUS + SEP_DASH + TOPIC_STATUS;
                        break;
                    case "2":
                    case "5":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;
                }
                break;
            case DATAID_PHASESAFTY:
            case DATAID_PLANINFO:
            case DATAID_DAYPLANINFO:
            case DATAID_SCHEDULEINFO:
                switch (strObjectId) {
                    case "2":
                        result = FRAMETYPE_TRAP + SEP_DASH + TOPIC_DEVICE_CTL_PUSH_MODIFY;
                        break;

                }
                break;
            // Alarm, fault, health and countdown data map the same way whatever the object id.
            case DATAID_ALARMINFO:
                result = FRAMETYPE_ALARMDATA_STATUS + SEP_DASH + TOPIC_ALARM;
                break;
            case DATAID_FAULTINFO:
                result = FRAMETYPE_FAULTDATA_STATUS + SEP_DASH + TOPIC_ALARM;
                break;
            case DATAID_HEALTHANALSY:
                result = FRAMETYPE_HEALTH_STATUS + SEP_DASH + TOPIC_HEALTH;
                break;
            case DATAID_COUNTDOWN:
                result = FRAMETYPE_COUNTDOWN_STATUS + SEP_DASH + TOPIC_COUNTDOWN;
                break;
            case DATAID_TRAFFICDATAINFO:
                switch (strObjectId) {
                    case "1":
                        result = FRAMETYPE_PULSEDATA_STATUS + SEP_DASH + TOPIC_DET;
                        break;
                    case "2":
                        switch (strProperty){
                            case "3":
                                result = FRAMETYPE_OCCUPANCY_STATUS + SEP_DASH + TOPIC_DETSTATISTICS;
                                break;
                            case "2":
                            case "4":
                                result = FRAMETYPE_SPEEDANDFLOW_STATUS + SEP_DASH + TOPIC_DETSTATISTICS;
                                break;
                        }

                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 获取uuid,用于生成消息ID
     *
     * @return
     */
    public static String getUUID() {
        // A random UUID with its dashes removed, which leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * 信号机状态上报
     */
    @Async("synExecutor")
    public void sendCtlStatusToKafka(SignalController signalController) {
        // Called through the Spring proxy it runs on the synExecutor pool, so the caller returns
        // before the send. The record is a BaseComDTO with frame type 010003 and one key-list
        // entry holding the receive time and the controller status.
        BaseComDTO baseComDTO = new BaseComDTO();
        // A missing communication code is sent as 0 instead of failing.
        if (PublicParameter.comCode != null) {
            baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
        } else {
            baseComDTO.setComCode(0l);
        }
        baseComDTO.setDeviceCode(signalController.getDeviceCode());
        baseComDTO.setDeviceip(signalController.getIp());
        baseComDTO.setDate(new Date().getTime());
        baseComDTO.setFrameType("010003");
        baseComDTO.setId(getUUID());
        baseComDTO.setJncCode("0");
        baseComDTO.setJncNo("0");
        baseComDTO.setVersion(signalController.getVersion());
        baseComDTO.setSource("com");
        baseComDTO.setUserCode("com");
        List<JSONObject> keyLists = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        // The pattern puts milliseconds after the seconds, separated by a space.
        jsonObject.put("getMsgTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss SSS")));
        jsonObject.put("ctlStatus", signalController.getStatus());
        keyLists.add(jsonObject);
        baseComDTO.setKeyList(keyLists);
        // The local IP is looked up once and cached in PublicParameter.comIp; if the lookup comes
        // back blank, a single space is sent and the next call tries again.
        if (!StringUtils.isBlank(PublicParameter.comIp)) {
            baseComDTO.setComip(PublicParameter.comIp);
        } else {
            PublicParameter.comIp = getLocalIp();
            if (StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(" ");
            } else {
                baseComDTO.setComip(PublicParameter.comIp);
            }
        }
        // 转json
        String result = JSON.toJSONString(baseComDTO);
        // Keyed by device code, so Kafka's default partitioning keeps each controller's records on
        // one partition, in order.
        kafkaTemplate.send("push_heartbeat", signalController.getDeviceCode(), result);
    }

    /**
     * 发送信号机心跳
     */
    public void sendCtlHeart(String ip, String version, int ctlId, Boolean isTimeout) {
        // Same "a.b" version parsing and failure cases as sendMaxNumQuery.
        byte[] ver = {Byte.valueOf(version.split(SEP_DOT)[0]), Byte.valueOf(version.split(SEP_DOT)[1])};
        byte[] ctlIdbyte = TypeConverterUtil.getBytes(ctlId);
        // Junction number 3 and sequence 2 are fixed here instead of coming from getFrameSeqExp,
        // and the body holds only the sequence and the frame type.
        byte jncNo = 0x03;
        byte framSeq = 0x02;
        byte frameType = TYPE_HEART_SEARCH;
        byte[] msgBody = {framSeq, frameType};
        byte msgToSend[] = MsgAssembly.assembleMsg(ver, ctlIdbyte, jncNo, msgBody);
        udpClient.sendToCtl(msgToSend, ip, isTimeout);
    }

    /**
     * 发送阶段控制
     */
    public void sendCtlStage(String ip, String version, int ctlId, int stage, boolean isExec) {
        byte[] ver = {Byte.valueOf(version.split(SEP_DOT)[0]), Byte.valueOf(version.split(SEP_DOT)[1])};
        byte[] ctlIdbyte = TypeConverterUtil.getBytes(ctlId);
        byte jncNo = 0x0;
        // The sequence comes from the shared counter through getFrameSeqExp, which steps past 0
        // and 1.
        int seq = getFrameSeqExp();
        byte framSeq = (byte) seq;
        byte frameType = TYPE_SET;
        byte[] msgBody;
        // The two bodies differ only in their final byte, 0x10 when isExec is true and 0x20
        // otherwise. The stage is the tenth body byte and is cast to one byte, so a stage above
        // 255 wraps.
        if(isExec){
            msgBody = new byte[]{framSeq, frameType,0x02,0x01,0x05,0x11,0x01,0x02,0x01,(byte)stage,0x02,0x05,0x11,0x01,0x04,0x01,0x10};
        }else{
            msgBody = new byte[]{framSeq, frameType,0x02,0x01,0x05,0x11,0x01,0x02,0x01,(byte)stage,0x02,0x05,0x11,0x01,0x04,0x01,0x20};
        }
        byte msgToSend[] = MsgAssembly.assembleMsg(ver, ctlIdbyte, jncNo, msgBody);
        udpClient.sendToCtl(msgToSend, ip, false);
    }

    /**
     * Shared by every caller of getFrameSeqExp; getAndIncrement stops concurrent senders from
     * drawing the same raw value.
     */
    public AtomicInteger frameSeq = new AtomicInteger(0);

    // 避免返回0, 1
    public Integer getFrameSeqExp() {
        // Draws up to three values to step past 0 and 1. With the counter at 256 the draws give 0,
        // then 1, then 2, and 2 is returned; with the counter at 10 one draw returns 10.
        Integer seq = frameSeq.getAndIncrement() % BYTE_MAX;
        if (seq == 0) {
            seq = frameSeq.getAndIncrement() % BYTE_MAX;
        }
        if (seq == 1) {
            seq = frameSeq.getAndIncrement() % BYTE_MAX;
        }
        return seq;
    }



    public static String lastLightStatus;



    public static JSONObject getElementJSONObject(List<JSONObject> jsonObjectList, String  index) {
        // Linear scan returning the first element whose "index" value equals the argument, or null
        // if none does. dealCtlMsg stores index as a String, so only a String argument can match,
        // and an element without "index" makes equals throw NullPointerException.
        for (int i = 0; i < jsonObjectList.size(); i++) {
            if (jsonObjectList.get(i).get("index").equals(index)) {
                return jsonObjectList.get(i);
            }
        }
        return null;
    }

    /**
     * 信号机主动上报
     */
    @Async("synExecutor")
    public void dealCtlMsg(byte[] msg, SignalController signalController) {
        Map<String, HashMap<String, List<MsgValue>>> jsonList = new HashMap<>();
        // Frames under 16 bytes are dropped; 16 is the overhead removed below, 13 leading bytes
        // plus the 3 trailing ones (two CRC bytes and the end byte).
        if (msg == null || msg.length < 16) {
            return;
        }
        // Offset 10 holds the junction number and offset 12 the protocol frame type; the payload
        // starts at 13.
        byte jncNo = msg[10];
        byte protocolFrameType = msg[12];
        byte[] subMsg = TypeConverterUtil.subBytes(msg, 13, msg.length - 16);
        // Only trap frames are parsed; any other type leaves jsonList empty and the method returns
        // without sending anything.
        if (protocolFrameType == PublicUtil.TYPE_TRAP) {
            jsonList = dealPushMsg(subMsg, true);
        }
        // Each key is "dataId.objectId" and maps element id to that element's values.
        for (String s :jsonList.keySet()){//灯组审查循环
            Map<String, List<MsgValue>> map = jsonList.get(s);
            String vstrProperty = "";
            // The property id is taken from the first value of the first element (third part of
            // its "d.o.p" key), and the whole group uses that one property when its frame type is
            // chosen.
            for(String ss : map.keySet()){
                List<MsgValue> msgValueList = map.get(ss);
                for (int i = 0; i < msgValueList.size(); i++) {
                    vstrProperty = msgValueList.get(i).getKey().split(SEP_DOT)[2];
                    break;
                }
                break;
            }
            String strDataId = s.split(SEP_DOT)[0];
            String strObjectId = s.split(SEP_DOT)[1];
            // dealPushMsg keeps only data id 0x89 (decimal 137, as in DATAID_COUNTDOWN), and "137"
            // maps to the countdown frame type and topic for every object id; a key whose mapping
            // is "" splits into one element and is skipped.
            String[] jsonFrameTypeAndTopic = getJsonPushFrameTypeAndTopic(strDataId, strObjectId, vstrProperty).split(SEP_DASH);
            if (jsonFrameTypeAndTopic.length != 2) {
                continue;
            }
            BaseComDTO baseComDTO = new BaseComDTO();
            baseComDTO.setId(getUUID());
            if (PublicParameter.comCode != null) {
                baseComDTO.setComCode(Long.valueOf(PublicParameter.comCode));
            } else {
                baseComDTO.setComCode(0l);
            }
            baseComDTO.setDeviceCode(signalController.getDeviceCode());
            baseComDTO.setDeviceip(signalController.getIp());
            // The junction number is written as the signed byte value in text, so 0x03 becomes
            // "3".
            baseComDTO.setJncNo(String.valueOf(jncNo));
            baseComDTO.setJncCode("");
            baseComDTO.setFrameType(jsonFrameTypeAndTopic[0]);
            baseComDTO.setVersion("1.0");
            baseComDTO.setSource("ctl");
            baseComDTO.setUserCode("com");
            baseComDTO.setDate(new Date().getTime());
            List<JSONObject> keyLists = new ArrayList<>();
            for (String k : map.keySet()) {//灯组根据index循环
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("index", k);
                List<MsgValue> msgValueList = map.get(k);
                for (int i = 0; i < msgValueList.size(); i++) {
                    jsonObject.put(msgValueList.get(i).getKey(), msgValueList.get(i).getDatavalue());
                }
                keyLists.add(jsonObject);
            }
            baseComDTO.setKeyList(keyLists);
            // Unlike sendCtlStatusToKafka, this method does no lookup when comIp is blank; comip
            // is then left unset.
            if (!StringUtils.isBlank(PublicParameter.comIp)) {
                baseComDTO.setComip(PublicParameter.comIp);
            }
            // 转json
            String result = JSON.toJSONString(baseComDTO);
            /**
             * messagingTemplate.convertAndSendToUser
             * 参数一：目标用户的名称
             * 参数二：目标广播地址
             * 参数三：发送给前台的数据
             */
            messagingTemplate.convertAndSendToUser("aaa", TOPIC_QUEUE_LIGHTSTATUS, result);

            // Runs before the lamp-group-2 check, so the browser push and the tally update happen
            // for every mapped group, including those with no roadside frame.
            sendCountAndTime(keyLists);

            // Null when no element has index 2; only lamp group 2 goes on to the roadside side.
            byte[] data = getPhaseAndStatus(keyLists);
            if (data == null) {//没有2号灯组的灯态，不发送rsu数据
                continue;
            }

            // The same frame goes out twice: by UDP to PublicParameter.rsuIp on port 6666, then
            // over the Netty channel below.
            sendRsuMsg(PublicParameter.rsuIp, 6666, data);

            ByteBuf byteBuf = Unpooled.buffer();
            byteBuf.writeBytes(data);

            // Writes only while the shared static channel is flagged as connected and Netty
            // reports it writable; otherwise the frame is not sent on this path.
            if (ByteToIntOrDoubUtils.physicConnected && ByteToIntOrDoubUtils.channel.isWritable()) {//发送rsu数据
                ByteToIntOrDoubUtils.channel.writeAndFlush(byteBuf);
            } else {
                System.out.println(" ");
            }
        }
    }

    private void sendCountAndTime(List<JSONObject> keyLists) {
        //发送数据总次数 和 有效的保存总时间
        for (JSONObject obj : keyLists) {
            // Round-trips the JSON object through text to bind it to LightStatusAndTimeDTO. Only
            // index 2 is tracked, and its timing state lives in static ReserveCountUtils fields
            // shared across calls.
            LightStatusAndTimeDTO dto = JSON.parseObject(JSON.toJSONString(obj), LightStatusAndTimeDTO.class);
            if (0 == Long.compare(2, dto.getIndex())) {
                // Flag 1 skips the entry completely, the lightStatus update at the end included,
                // so the stored previous status stays fixed while the flag holds.
                if (ReserveCountUtils.getReserveFlag() == 1) {
                    continue;
                }
                // With flag 2, the previously stored status, not the one just received, picks the
                // formula. Previous "1": saved time grows by the whole seconds since startTime
                // minus remainTime, so saveTime 10, 30 s elapsed and remainTime 5 give 35. Either
                // branch then clears the flag and remainTime and pushes the count and the saved
                // time to the browser.
                if(ReserveCountUtils.getReserveFlag()==2&&StringUtils.equals("1",ReserveCountUtils.getLightStatus())){
                    ReserveCountUtils.setSaveTime(ReserveCountUtils.getSaveTime()+calLastedTime(ReserveCountUtils.getStartTime())-ReserveCountUtils.getRemianTime());
                    ReserveCountUtils.setReserveFlag(0);
                    ReserveCountUtils.setRemianTime(0);
                    SaveTimeDTO dtoTmp = new SaveTimeDTO();
                    dtoTmp.setReserveCount(ReserveCountUtils.getReserverCount());
                    dtoTmp.setSaveTime(ReserveCountUtils.getSaveTime());
                    messagingTemplate.convertAndSendToUser("aaa", "countAndTime", JSON.toJSONString(dtoTmp));
                } else if (ReserveCountUtils.getReserveFlag()==2&&(StringUtils.equals("3",ReserveCountUtils.getLightStatus()) || StringUtils.equals("2",ReserveCountUtils.getLightStatus()))) {
                    ReserveCountUtils.setSaveTime(ReserveCountUtils.getSaveTime()+calLastedTime(ReserveCountUtils.getStartTime()));
                    ReserveCountUtils.setReserveFlag(0);
                    ReserveCountUtils.setRemianTime(0);
                    SaveTimeDTO dtoTmp = new SaveTimeDTO();
                    dtoTmp.setReserveCount(ReserveCountUtils.getReserverCount());
                    dtoTmp.setSaveTime(ReserveCountUtils.getSaveTime());
                    messagingTemplate.convertAndSendToUser("aaa", "countAndTime", JSON.toJSONString(dtoTmp));
                }
                // Stored last, so that the next message is compared against this status.
                ReserveCountUtils.setLightStatus(dto.getLightStatus());
            }
        }
    }

    public int calLastedTime(long startMillis) {
        // Whole seconds since startMillis, truncated, so 2999 ms gives 2; a start in the future
        // gives a negative result.
        long nowMillis = new Date().getTime();
        int seconds = (int) ((nowMillis - startMillis) / 1000);
        return seconds;
    }
    public void sendRsuMsg(String ip,int port,byte[] msgToSend){
        udpClient.sendMessageToRsu(msgToSend, ip, port);
    }

    public byte[] getPhaseAndStatus(List<JSONObject> keyLists) {
        // Returns the roadside frame for the first element with index 2, or null; lightStatus must
        // parse as an integer, or Integer.valueOf throws NumberFormatException.
        for (JSONObject obj : keyLists) {
            LightStatusAndTimeDTO dto = JSON.parseObject(JSON.toJSONString(obj), LightStatusAndTimeDTO.class);
            if (0 == Long.compare(2, dto.getIndex())) {
                return getSendLigtToRsu(dto.getIndex().intValue(), Integer.valueOf(dto.getLightStatus()), dto.getRemainTime());
            }
        }
        return null;
    }

    public static String getHexString(byte[] bytes) {
        // Two uppercase hex digits per byte, each followed by a space, so {0x0A, (byte) 0xFF}
        // gives "0A FF "; null or empty input gives "".
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return stringBuilder.toString();
        }
        //按字节取
        for (int i = 0; i < bytes.length; i++) {
            //取每个字节的值，如果非负数，则直接取，负数，则加上256取
            int v = bytes[i] & 0xFF;
            //转化为16进制大写的字符串
            String hv = Integer.toHexString(v);
            hv = hv.toUpperCase(); //这里偷懒了，直接将字符串全部转化为大写
            if (hv.length() < 2) {//字节转化为16进制后，就剩一位了，前补0
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    public byte[] getSendLigtToRsu(int vligthid, int vstatus, int time) {
        // Builds a 96-byte frame: 4 header bytes, eleven 4-byte fields (length, device, sender,
        // receiver, type and the local date and time), 8 reserved, 4 lamp id, 24 reserved, 4
        // status, 4 countdown, 1 XOR byte and 3 trailing zeros. 4+44+8+4+24+4+4+1+3 = 96, which
        // matches the length field.
        List<Byte> list = new ArrayList<>();
        // 头部
        list.add((byte) 0xBB);
        list.add((byte) 0x99);
        list.add((byte) 0xAA);
        list.add((byte) 0x55);
        // 长度
        byte[] msgLength = TypeConverterUtil.getBytes(96);
        // Each 4-byte field is appended in the reverse of the array getBytes returns, index 3
        // first, and every field below follows the same pattern.
        for (int i = 0; i < 4; i++) {//长度
            list.add(msgLength[3 - i]);
        }
        // 设备ID
        byte[] msgDevice = TypeConverterUtil.getBytes(30);
        for (int i = 0; i < 4; i++) {//设备ID
            list.add(msgDevice[3 - i]);
        }
        //发送方ID
        byte[] msgSendID = TypeConverterUtil.getBytes(0x0B);
        for (int i = 0; i < 4; i++) {
            list.add(msgSendID[3 - i]);
        }
        //接收方ID
        byte[] msgRecID = TypeConverterUtil.getBytes(0x03);
        for (int i = 0; i < 4; i++) {
            list.add(msgRecID[3 - i]);
        }
        //消息类型ID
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
        //日
        byte[] msgDay = TypeConverterUtil.getBytes(localDateTime.getDayOfMonth());
        for (int i = 0; i < 4; i++) {
            list.add(msgDay[3 - i]);
        }
        //时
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
        //保留位
        for (int i = 0; i < 8; i++) {
            list.add((byte) 0x00);
        }
        byte[] msgLightId = TypeConverterUtil.getBytes(vligthid);
        // 灯组ID
        for(int i = 0 ; i < 4 ; i++){
            list.add(msgLightId[3-i]);
        }
        //保留位
        for (int i = 0; i < 24; i++) {
            list.add((byte) 0x00);
        }
        // A status of 0 is sent as 4; any other value passes through unchanged.
        if(vstatus==0){
            vstatus=4;
        }
        //灯色状态
        byte[] msgStatus = TypeConverterUtil.getBytes(vstatus);
        for (int i = 0; i < 4; i++) {
            list.add(msgStatus[3 - i]);
        }
        //倒计时秒
        byte[] msgTime = TypeConverterUtil.getBytes(time);
        for (int i = 0; i < 4; i++) {
            list.add(msgTime[3 - i]);
        }
        // 校验位
        list.add(getXor(list));
        // 尾部
        list.add((byte) 0x00);
        // The XOR byte was computed before these three trailing zeros, so it covers the header
        // through the countdown only.
        list.add((byte) 0x00);
        list.add((byte) 0x00);
        // Guava's Bytes.toArray unboxes the list into a primitive array.
        byte[] content = Bytes.toArray(list);
        log.info("+++++++++++++++++++++发送RSU+++++++++++++++++" + getHexString(content));
        return content;
    }


    /**
     * 异或校验
     */
    public static byte getXor(List<Byte> datas) {
        // XOR of every byte in the list; an empty list throws IndexOutOfBoundsException at get(0).
        // For {0xBB, 0x99} the result is 0x22.
        byte temp = datas.get(0);
        for (int i = 1; i < datas.size(); i++) {
            temp = (byte) (temp ^ datas.get(i));
        }
        return temp;
    }


    /**
     * 向小车发送障碍物指令
     *
     * @param type
     */
    public void test(int type) {
        // Builds an obstacle frame of the given type and writes it over the shared Netty channel
        // only when connected and writable; this path sends nothing by UDP.
        byte[] content = getSendLocationInfo(type);
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(content);
        if (ByteToIntOrDoubUtils.physicConnected && ByteToIntOrDoubUtils.channel.isWritable()) {//发送rsu数据
            ByteToIntOrDoubUtils.channel.writeAndFlush(byteBuf);
            log.info("发送小车的障碍物指令信息++++++++" + getHexString(content));
        } else {
            System.out.println(" ");
        }
    }

    /**
     * 组装小车障碍物指令报文
     */
    public byte[] getSendLocationInfo(int type) {
        // Same layout as getSendLigtToRsu up to the 8 reserved bytes but with message type 0x77,
        // followed by 4 bytes of obstacle type and 48 reserved: 4+44+8+4+48+1+3 = 112 bytes, which
        // matches the length field.
        List<Byte> list = new ArrayList<>();
        // 头部
        list.add((byte) 0xBB);
        list.add((byte) 0x99);
        list.add((byte) 0xAA);
        list.add((byte) 0x55);
        // 长度
        byte[] msgLength = TypeConverterUtil.getBytes(112);
        for (int i = 0; i < 4; i++) {//长度
            list.add(msgLength[3 - i]);
        }
        // 设备ID
        byte[] msgDevice = TypeConverterUtil.getBytes(30);
        for (int i = 0; i < 4; i++) {//设备ID
            list.add(msgDevice[3 - i]);
        }
        //发送方ID
        byte[] msgSendID = TypeConverterUtil.getBytes(0x0B);
        for (int i = 0; i < 4; i++) {
            list.add(msgSendID[3 - i]);
        }
        //接收方ID
        byte[] msgRecID = TypeConverterUtil.getBytes(0x03);
        for (int i = 0; i < 4; i++) {
            list.add(msgRecID[3 - i]);
        }
        //消息类型ID
        byte[] msgType = TypeConverterUtil.getBytes(0x77);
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
        //日
        byte[] msgDay = TypeConverterUtil.getBytes(localDateTime.getDayOfMonth());
        for (int i = 0; i < 4; i++) {
            list.add(msgDay[3 - i]);
        }
        //时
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
        //保留位
        for (int i = 0; i < 8; i++) {
            list.add((byte) 0x00);
        }
        //障碍物类型
        byte[] blockType = TypeConverterUtil.getBytes(type);
        for (int i = 0; i < 4; i++) {
            list.add(blockType[3 - i]);
        }
        //保留位
        for (int i = 0; i < 48; i++) {
            list.add((byte) 0x00);
        }
        // 校验位
        list.add(getXor(list));
        // 尾部
        list.add((byte) 0x00);
        list.add((byte) 0x00);
        list.add((byte) 0x00);
        byte[] content = Bytes.toArray(list);
        log.info("+++++++++++++++++++++发送小车+++++++++++++++++" + getHexString(content));
        return content;
    }

    /**
     * 解析属性元素
     *
     * @param queryReplyMsg
     * @param isSuccess
     * @return
     */
    public Map<String, HashMap<String, List<MsgValue>>> dealPushMsg(byte[] queryReplyMsg, boolean isSuccess) {
        // Byte 0 is the record count and the records follow back to back. A record's second byte
        // is dataLength and the record spans dataLength + 2 bytes: data id at 2, object at 3,
        // property at 4, element at 5 and the value in the remaining dataLength - 4 bytes.
        Map<String, HashMap<String, List<MsgValue>>> jsonList = new HashMap<>();
        // Null or empty input returns an empty map.
        if (queryReplyMsg == null || queryReplyMsg.length < 1) {
            return jsonList;
        }
        int dataCount = TypeConverterUtil.getInteger(queryReplyMsg[0]);
        byte[] msg = TypeConverterUtil.subBytes(queryReplyMsg, 1, queryReplyMsg.length - 1);
        int length = 0;
        // The count is only an upper bound; parsing stops early when the next record's length byte
        // would lie past the end.
        for (int i = 0; i < dataCount; i++) {
            if (length + 1 >= msg.length) {
                break;
            }
            int dataLength = TypeConverterUtil.getInteger(msg[length + 1]);
            // A length below 4 cannot hold the four id bytes, and a record running past the buffer
            // cannot be cut; both stop the loop and keep what was already parsed.
            if (dataLength < 4 || length + dataLength + 2 > msg.length) {
                log.error("dealPushMsg: invalid data length " + dataLength + " at offset " + length);
                break;
            }
            try {
                byte[] singleData = TypeConverterUtil.subBytes(msg, length, dataLength + 2);
                // Records with any data id other than 0x89 are skipped by advancing the offset, so
                // only those records reach the result.
                byte dataId = singleData[2];
                // 仅处理dataId为137(倒计时)的数据
                if (dataId != (byte) 0x89) {
                    length = length + dataLength + 2;
                    continue;
                }
                /**
                 * json格式   data id为key,value为 {objectid为key,value为} {key为property.element,value为value有单位的}
                 */
                String strDataId = Integer.toString(TypeConverterUtil.getInteger(dataId));
                byte objectId = singleData[3];
                String strObjectId = Integer.toString(TypeConverterUtil.getInteger(objectId));

                byte propertyId = singleData[4];
                String strPropertyId = Integer.toString(TypeConverterUtil.getInteger(propertyId));

                byte elementId = singleData[5];
                String strElementId = Integer.toString(TypeConverterUtil.getInteger(elementId));

                // Example: record {r, 0x06, 0x89, 0x01, 0x02, 0x03, v1, v2} has dataLength 6,
                // spans 8 bytes and has value {v1, v2}; it goes under object 1, element "3", and
                // its MsgValue key ends in ".1.2".
                byte[] datavalue = TypeConverterUtil.subBytes(singleData, 6, dataLength - 4);
                String key = strDataId + "." + strObjectId;
                // Records are grouped first by "dataId.objectId" and then by element id; a
                // repeated element appends to its existing list, so each element keeps its records
                // in arrival order.
                if (jsonList.containsKey(key)) {
                    HashMap<String, List<MsgValue>> hashMap = jsonList.get(key);
                    if (hashMap.containsKey(strElementId)) {
                        List<MsgValue> ans = hashMap.get(strElementId);
                        MsgValue msgValue = new MsgValue();
                        msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                        msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                        ans.add(msgValue);
                        hashMap.put(strElementId, ans);
                    } else {
                        List<MsgValue> ans = new ArrayList<>();
                        MsgValue msgValue = new MsgValue();
                        msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                        msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                        ans.add(msgValue);
                        hashMap.put(strElementId, ans);
                    }
                    jsonList.put(key, hashMap);
                } else {
                    HashMap<String, List<MsgValue>> hashMap = new HashMap<>();
                    List<MsgValue> ans = new ArrayList<>();
                    MsgValue msgValue = new MsgValue();
                    msgValue.key = strDataId + "." + strObjectId + "." + strPropertyId;
                    msgValue.datavalue = CtlDataValueUtil.dealDataValue(strDataId, strObjectId, strPropertyId, datavalue, isSuccess);
                    ans.add(msgValue);
                    hashMap.put(strElementId, ans);
                    jsonList.put(key, hashMap);
                }
                length = length + dataLength + 2;
            } catch (Exception ex) {
                // A failing record is logged with a hex dump of the whole payload and skipped by
                // its declared length, so the records after it are still parsed.
                StringBuilder stringBuilder = new StringBuilder();
                for (int mm = 0; mm < queryReplyMsg.length; mm++) {
                    String hex = Integer.toHexString(queryReplyMsg[mm] & 0xFF);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }
                    stringBuilder.append(hex.toUpperCase());
                    stringBuilder.append(" ");
                }
                log.error("strResult: " + stringBuilder.toString());
                log.error("dealPushMsg:" + ex.getMessage());
                length = length + dataLength + 2;
            }

        }
        return jsonList;
    }

    public boolean loadSignalData() {
        // The allow-list is reread on each call; a missing file gives an empty list, which accepts
        // every controller.
        controlRoadList = readTxt(PublicParameter.controlRoad);
        String ctls = "";
        // Controller data comes from an HTTP POST unless PublicParameter.isReadRoadInfoFromFile is
        // set, in which case the file is read instead.
        if (!PublicParameter.isReadRoadInfoFromFile) {
            ctls = HttpUtils.sendPost(PublicParameter.ctlDataUrl, PublicParameter.ctlDataParam);
        } else {
            ctls = readFile(PublicParameter.roadInfoFile);
        }
        // An empty reply, or one ending in "Exception", counts as failure before any parsing.
        if (ctls.isEmpty() || ctls.endsWith("Exception")) {
            return false;
        }
        // The anonymous TypeReference lets fastjson bind the generic Result<ComOverViewVO> with
        // its type argument.
        Result<ComOverViewVO> result = JSON.parseObject(ctls, new TypeReference<Result<ComOverViewVO>>() {
        });
        // An ERROR status or missing data also returns false and leaves the controller map
        // untouched.
        if ("ERROR".equals(result.getStatus()) || result.getData() == null) {
            return false;
        }
        log.error("路口数量：" + result.getData().getComAssociationInfoList().size());
        // Stored before the loop; sendCtlStatusToKafka and dealCtlMsg read it when they build
        // records.
        PublicParameter.comCode = result.getData().getComCode();
        for (int i = 0; i < result.getData().getComAssociationInfoList().size(); i++) {
            ComAssociationInfoDTO comAssociationInfoDTO = result.getData().getComAssociationInfoList().get(i);
            // Entries without an IP are skipped whatever the allow-list holds.
            if (comAssociationInfoDTO.getIp() == null)
                continue;
            boolean isExist = false;
            if (controlRoadList == null || controlRoadList.size() == 0) {
                isExist = true;
            } else {
                // Matching is exact string equality against each line, so surrounding spaces in
                // the file prevent a match.
                for (String s : controlRoadList) {
                    if (s.equals(comAssociationInfoDTO.getIp())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                log.error("路口IP：" + comAssociationInfoDTO.getIp().toString());
                SignalController signalController = new SignalController();
                signalController.setIp(comAssociationInfoDTO.getIp());
                // The attributes object is cast to AssociationCtlInfoDTO; any other type throws
                // ClassCastException, which ends the load with only the earlier controllers added.
                AssociationCtlInfoDTO associationCtlInfoDTO = (AssociationCtlInfoDTO) comAssociationInfoDTO.getAttributes();
                signalController.setCtlCode(associationCtlInfoDTO.getCtlCode());
                signalController.setDeviceCode(comAssociationInfoDTO.getDeviceCode());
                signalController.setPhaseNum(associationCtlInfoDTO.getNumPhase().intValue());
                signalController.setLampGroupNum(associationCtlInfoDTO.getNumLightGroup().intValue());
                signalController.setPhaseStageNum(associationCtlInfoDTO.getNumStage().intValue());
                signalController.setDetectorNum(associationCtlInfoDTO.getNumDetector().intValue());
                signalController.setPlanNum(associationCtlInfoDTO.getNumPlan().intValue());
                signalController.setDayPlanNum(associationCtlInfoDTO.getNumTimeTable().intValue());
                signalController.setScheduleNum(associationCtlInfoDTO.getNumDateSchedule().intValue());
                signalController.setEmergencyPriorityNum(associationCtlInfoDTO.getNumEmergency().intValue());
                // The controller count is the size of the junction list.
                signalController.setCtlNum(associationCtlInfoDTO.getJncList().size());
                signalController.setVersion(((AssociationCtlInfoDTO) comAssociationInfoDTO.getAttributes()).getCtlVersion());
                signalController.setIsChecktime(comAssociationInfoDTO.getIsCheckTime());
                // The timeout comes from the comSendTimeout setting and must parse as an int.
                signalController.setTimeout(Integer.parseInt(PublicParameter.comSendTimeout));
                // Each loaded controller starts with status 1 and an empty list of data to sync.
                signalController.setStatus(1);
                signalController.setDataToBeSyncedList(new ArrayList<>());
                // Keyed by device code, so a repeated code replaces the earlier controller; true
                // is returned even when no entry passed the filter.
                dataCenter.getSignalControllerMap().put(comAssociationInfoDTO.getDeviceCode(), signalController);
            }
        }
        return true;
    }


    /**
     * 读文件行
     *
     * @param filename
     * @return list
     */
    public List<String> readTxt(String filename) {
        // Reads GBK-encoded lines into a list; a missing path or a directory yields an empty list,
        // and a read error is logged with the lines read so far kept.
        List<String> list = new LinkedList<String>();
        try {
            String encoding = "GBK";
            File file = new File(filename);
            String lineinfo = "";
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);// 考虑到编码格式
                BufferedReader bufferReader = new BufferedReader(read);
                while ((lineinfo = bufferReader.readLine()) != null) {
                    list.add(lineinfo);
                }
                read.close();
            }
        } catch (Exception e) {
            log.error("读取文件内容出错" + e.getMessage());
        }
        return list;
    }

    /**
     * 读文件
     *
     * @param filename
     * @return 文件内容
     */
    public String readFile(String filename) {
        // An empty name returns an empty string, and a null name throws NullPointerException at
        // isEmpty.
        String roadStr = new String();
        if (filename.isEmpty())
            return roadStr;

        try {
            File jsonfile = new File(filename);
            FileReader fileReader = new FileReader(jsonfile);
            // Content is decoded as GBK one char at a time through this second reader.
            Reader reader = new InputStreamReader(new FileInputStream(jsonfile), "GBK");
            int ch = 0;
            StringBuffer sb = new StringBuffer();
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            fileReader.close();
            reader.close();
            // Assigned only after a full read, so any error returns the empty string, which
            // loadSignalData treats as failure.
            roadStr = sb.toString();
        } catch (Exception e) {
            log.error("读取文件内容出错" + e.getMessage());
        }
        return roadStr;
    }

    /**
     * 读文件配置
     *
     * @param filename
     * @return map
     */
    public Map<String, Object> readCfg(String filename) {
        // Loads a UTF-8 properties file and splits each value on single spaces into a String[], so
        // "k=1 2" stores {"1", "2"} and a double space yields an empty element; a missing file
        // returns an empty map.
        Properties prop = new Properties();
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            String encoding = "UTF-8";
            File file = new File(filename);
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);// 考虑到编码格式
                prop.load(read);// 在这加载属性文件
                Iterator<String> it = prop.stringPropertyNames().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, prop.getProperty(key).split(" "));// map中保存属性文件的键值对
                }
                read.close();
            }
        } catch (Exception e) {
            log.error("readCfg:" + e.getMessage());
        }
        return map;
    }

    public static boolean isWindowsOs() {
        // Case-insensitive substring match on the os.name system property.
        boolean isWindowsOs = false;
        String osName = System.getProperty("os.name");
        if (osName.toLowerCase().contains("windows")) {
            isWindowsOs = true;
        }
        return isWindowsOs;
    }

    public static String getLocalIp() {
        // Windows asks for the local host name's address while other systems scan the interfaces;
        // a failure on Windows returns a single space, which callers treat as blank.
        if (isWindowsOs()) {
            try {
                return InetAddress.getLocalHost().getHostAddress();
            } catch (Exception exception) {
                log.error("getLocalIp:" + exception.getMessage());
                return " ";
            }
        } else {
            return getLinuxLocalIp();
        }
    }

    private static String getLinuxLocalIp() {
        // Starts as a single space, which is returned when no interface qualifies.
        String ip = " ";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                String name = intf.getName();
                // Interfaces whose names contain "docker" or "lo" are skipped, and the substring
                // test drops any name containing "lo".
                if (!name.contains("docker") && !name.contains("lo")) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            String ipaddress = inetAddress.getHostAddress();
                            // Addresses containing "::", "0:0:" or "fe80" are skipped, and the
                            // last qualifying address across all interfaces is the one returned.
                            if (!ipaddress.contains("::") && !ipaddress.contains("0:0:") && !ipaddress.contains("fe80")) {
                                ip = ipaddress;
                                log.info("地址是" + ipaddress);
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            log.error("获取ip地址异常:" + ex.getMessage());
            // Failure to list the interfaces falls back to the loopback address.
            ip = "127.0.0.1";
        }
        return ip;
    }

    /**
     * Message-type codes that selectType dispatches on; they are plain static ints, not final.
     */
    public static int BLOCK_INFO_TYPE = 0x44;
    public static int CAR_INFO_TYPE = 0x45;
    public static int DEVICE_STATUS_INFO_TYPE = 0x46;
    public static int POINT_CLOUD_INFO_TYPE = 0x51;
    public static int MAP_DATA_TYPE = 0x71;
    public static int MEADIO_DATA_TYPE = 0x73;

    /**
     * Runs on synExecutor. Block, car-location and device-status messages are decoded, pushed to
     * user "bbb" with an empty destination and logged; point-cloud and map data are only decoded
     * and logged; type 0x73 or any other type does nothing.
     */
    @Async("synExecutor")
    public void selectType(byte[] content, int type) {
        if (BLOCK_INFO_TYPE == type) {
            BlockInfoDTO blockInfoDTO = new BlockInfoDTO(content, type);
            /**
             * messagingTemplate.convertAndSendToUser
             * 参数一：目标用户的名称
             * 参数二：目标广播地址
             * 参数三：发送给前台的数据
             */
            messagingTemplate.convertAndSendToUser("bbb", "", JSON.toJSONString(blockInfoDTO));
            log.warn(blockInfoDTO.toString());
        } else if (CAR_INFO_TYPE == type) {
            CarLocationInfoDTO carLocationInfoDTO = new CarLocationInfoDTO(content, type);
            messagingTemplate.convertAndSendToUser("bbb", "", JSON.toJSONString(carLocationInfoDTO));
            log.warn(carLocationInfoDTO.toString());
        } else if (DEVICE_STATUS_INFO_TYPE == type) {
            DeviceStatusInfoDTO deviceStatusInfoDTO = new DeviceStatusInfoDTO(content, type);
            messagingTemplate.convertAndSendToUser("bbb", "", JSON.toJSONString(deviceStatusInfoDTO));
            log.warn(deviceStatusInfoDTO.toString());
        } else if (POINT_CLOUD_INFO_TYPE == type) {
            PointCloudInfoDTO pointCloudInfoDTO = new PointCloudInfoDTO(content);
            log.warn(pointCloudInfoDTO.toString());
        } else if (MAP_DATA_TYPE == type) {
            // The map decoder is given a fixed second argument of 200.
            MapDataInfoDTO mapDataInfoDTO = new MapDataInfoDTO(content, 200);
            log.warn(mapDataInfoDTO.toString());
        } else if (MEADIO_DATA_TYPE == type) {

        }
    }

    public static int getPointCloudLength(byte[] content) {
        // Copies bytes 4 to 7 and decodes them with ByteToIntOrDoubUtils.getIntMessage; content
        // shorter than 8 bytes makes arraycopy throw IndexOutOfBoundsException.
        byte[] length = new byte[4];
        System.arraycopy(content, 4, length, 0, 4);
        int size = ByteToIntOrDoubUtils.getIntMessage(length);
        return size;
    }
}
