/*
 * Handles a MaxNumEvent for one signal controller by querying that controller, one data type at a
 * time, for every object listed in the matching DataConfigDTO. The event handler checks the
 * controller's list of pending data ids. For each id from 1 to 13 that the list holds, it calls a
 * small wrapper that passes the matching configuration bean to synSendToCtl. synSendToCtl builds
 * query frames through MsgFactory and MsgAssembly and sends them one at a time over UDPClient,
 * pausing before each send.
 */
package com.draverio.ctlcom.base;

import com.alibaba.fastjson.JSONObject;
import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.MsgFactory;
import com.draverio.ctlcom.protocol.dto.DataConfigDTO;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @ClassName SynCtlToCenter
 **/
@Component
public class SynCtlToCenter implements ApplicationListener<MaxNumEvent> {
    private static final Logger log = LoggerFactory.getLogger(SynCtlToCenter.class);

    @Autowired
    private MsgFactory msgFactory;

    @Autowired
    private UDPClient udpClient;

    /**
     * Thirteen configuration beans, one per data type; each supplies the dataId, the maxNumExist
     * flag and the properties object used by synSendToCtl.
     */
    @Autowired
    private DataConfigDTO baseInfoConfig;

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

    @Override
    @Async("synExecutor")
    public void onApplicationEvent(MaxNumEvent event) {
        // The event source must be the SignalController being synced; any other source type makes
        // this cast throw.
        SignalController signalController = (SignalController) event.getSource();
        log.info("正在同步 " + signalController.getIp() + " 的数据...");
        List<Integer> dataToBeSyncedList = signalController.getDataToBeSyncedList();
        // Ids are handled in a fixed order, 1 through 13, whatever order the list holds. Ids
        // outside that range are ignored, and an id listed twice still syncs its type only once.
        if(dataToBeSyncedList.contains(1)){
            synDeviceInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(2)){
            synBaseInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(3)){
            synLampGroupInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(4)){
            synPhaseInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(5)){
            synDetectorInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(6)){
            synPhaseStageInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(7)){
            synPhaseSaftyInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(8)){
            synEmergencyPriorityInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(9)){
            synPlanInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(10)){
            synTransConstraintInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(11)){
            synDayPlanInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(12)){
            synScheduleInfoConfig(signalController);
        }
        if(dataToBeSyncedList.contains(13)){
            synRunningStateInfoConfig(signalController);
        }
    }

    /**
     * 同步设备信息
     * @param signalController
     */
    private void synDeviceInfoConfig(SignalController signalController) {
        synSendToCtl(deviceInfoConfig,signalController);
    }

    /**
     * 同步基本信息
     * @param signalController
     */
    private void synBaseInfoConfig(SignalController signalController) {
        synSendToCtl(baseInfoConfig,signalController);
    }

    /**
     * 同步灯组信息
     * @param signalController
     */
    private void synLampGroupInfoConfig(SignalController signalController) {
        synSendToCtl(lampGroupInfoConfig,signalController);
    }

    /**
     * 同步相位信息
     * @param signalController
     */
    private void synPhaseInfoConfig(SignalController signalController) {
        synSendToCtl(phaseInfoConfig,signalController);
    }

    /**
     * 同步检测器信息
     * @param signalController
     */
    private void synDetectorInfoConfig(SignalController signalController) {
        synSendToCtl(detectorInfoConfig,signalController);
    }

    /**
     * 同步相位阶段信息
     * @param signalController
     */
    private void synPhaseStageInfoConfig(SignalController signalController) {
        synSendToCtl(phaseStageInfoConfig,signalController);
    }

    /**
     * 同步相位安全信息
     * @param signalController
     */
    private void synPhaseSaftyInfoConfig(SignalController signalController) {
        synSendToCtl(phaseSaftyInfoConfig,signalController);
    }

    /**
     * 同步紧急优先信息
     * @param signalController
     */
    private void synEmergencyPriorityInfoConfig(SignalController signalController) {
        synSendToCtl(emergencyPriorityInfoConfig,signalController);
    }

    /**
     * 同步方案信息
     * @param signalController
     */
    private void synPlanInfoConfig(SignalController signalController) {
        synSendToCtl(planInfoConfig,signalController);
    }

    /**
     * 同步方案过渡信息
     * @param signalController
     */
    private void synTransConstraintInfoConfig(SignalController signalController) {
        synSendToCtl(transConstraintInfoConfig,signalController);
    }

    /**
     * 同步日计划信息
     * @param signalController
     */
    private void synDayPlanInfoConfig(SignalController signalController) {
        synSendToCtl(dayPlanInfoConfig,signalController);
    }

    /**
     * 同步计划调度信息
     * @param signalController
     */
    private void synScheduleInfoConfig(SignalController signalController) {
        synSendToCtl(scheduleInfoConfig,signalController);
    }

    /**
     * 同步运行中状态信息
     * @param signalController
     */
    private void synRunningStateInfoConfig(SignalController signalController) {
        synSendToCtl(runningStateInfoConfig,signalController);
    }

    private void synSendToCtl(DataConfigDTO dataConfigDTO, SignalController signalController){
        // 将数据信息同步给信号机
        JSONObject properties = dataConfigDTO.getProperties();
        // Unboxed in the tests below, so the configuration must supply a value for this flag.
        Boolean maxNumExist = dataConfigDTO.getMaxNumExist();
        String dataId = dataConfigDTO.getDataId().toString();
        String version = signalController.getVersion();
        // The version must be "major.minor" with each part fitting a signed byte; for example
        // "2.1" yields {2, 1}. A missing dot or a part above 127 throws before anything is sent.
        byte[] versionBytes = {Byte.valueOf(version.split("\\.")[0]), Byte.valueOf(version.split("\\.")[1])};
        String ctlCode = signalController.getCtlCode();
        // ctlCode must be a decimal integer string; it is converted once and reused for every
        // frame of this type.
        byte[] ctlCodeBytes = TypeConverterUtil.getBytes(Integer.parseInt(ctlCode));
        // Each property key is queried separately as a single objectId, in the JSON object's key
        // iteration order.
        for (String key : properties.keySet()) {
            // Key "1" is skipped only for types that have an element maximum.
            if("1".equals(key) && maxNumExist){
                continue;
            }
            // For a type with a maximum, a zero element count on the controller ends the whole
            // loop, so no further keys are queried.
            if(maxNumExist && signalController.getElementNum(dataConfigDTO.getDataId().toString()) == 0){
                break;
            }
            List<byte[]> msgList = new ArrayList<>();
            List<String> objectId = new ArrayList<>();
            objectId.add(key);
            // The query type is PublicUtil.TYPE_QUERY and the user code is
            // PublicUtil.SYS_USERCODE; each AbstractData returned becomes its own frame.
            List<AbstractData> dataList1 = msgFactory.createDataList(signalController, dataId, objectId, 0, 0, "",PublicUtil.TYPE_QUERY, PublicUtil.SYS_USERCODE);
            for (int j = 0; j < dataList1.size(); j++) {
                // Every frame shares the controller's version and code bytes; only the data block
                // differs.
                msgList.add(MsgAssembly.getMsg(versionBytes, ctlCodeBytes, (byte) 0x00, new byte[]{0x01}, new byte[]{PublicUtil.TYPE_QUERY}, dataList1.get(j)));
            }
            for (int i = 0; i < msgList.size(); i++) {
                try {
                    // The pause comes before every send, including the first, so n frames take at
                    // least n times comSendInterval milliseconds; for example, 3 frames at 50 ms
                    // take at least 150 ms. An interrupt is only logged, and the frame is still
                    // sent.
                    Thread.sleep(Integer.parseInt(PublicParameter.comSendInterval));
                } catch (InterruptedException e) {
                    log.error("synSendToCtl:" + e.getMessage());
                }
                // Frames go to the controller's IP with the last flag false, and this loop does
                // not wait for replies.
                udpClient.sendToCtl(msgList.get(i),signalController.getIp(),false);
            }
        }
    }
}
