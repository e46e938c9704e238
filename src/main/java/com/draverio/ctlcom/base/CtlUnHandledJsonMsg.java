/*
 * Tracks outstanding requests per signal controller. A controller, identified by code and IP,
 * holds per-junction lists of JsonMsg. Each JsonMsg wraps a BaseComDTO request with its data
 * count, encoded frames, timeout count and last send time. A request's data is split into
 * FrameData entries that collect success and failure maps and cache their counts. The inner
 * classes are non-static, so each instance needs an enclosing CtlUnHandledJsonMsg (outer.new
 * JsonMsg(...)).
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * equals and hashCode include the pending list, so two trackers with the same code and IP but
 * different pending messages are unequal.
 */
@EqualsAndHashCode
@ToString
@Data
public class CtlUnHandledJsonMsg {
    private String ctlCode;
    private String ip;
    private List<JncUnHandledJsonMsg> jncUnHandledJsonMsgList;

    /**
     * The junction list starts empty, never null.
     */
    public CtlUnHandledJsonMsg(String ctlCode, String ip) {
        this.jncUnHandledJsonMsgList = new ArrayList<>();
        this.ctlCode = ctlCode;
        this.ip = ip;
    }

    @EqualsAndHashCode
    @ToString
    @Data
    public class JncUnHandledJsonMsg {
        private String jncCode;
        private List<JsonMsg> jsonMsgList;

        public JncUnHandledJsonMsg(String jncCode) {
            this.jncCode = jncCode;
            this.jsonMsgList = new ArrayList<>();
        }
    }

    @EqualsAndHashCode
    @ToString
    @Data
    public class JsonMsg {
        private BaseComDTO baseComDTO;
        private int dataNum;

        //已经处理完的数据个数
        private int handledDataNum;
        private List<FrameData> frameDataList;

        //超时次数
        private int timeoutTimes;

        private List<byte[]> msgList;

        /**
         * Epoch milliseconds, the same unit as System.currentTimeMillis.
         */
        private long recentSendTime;


        public JsonMsg(BaseComDTO baseComDTO, int dataNum, List<byte[]> msgList) {
            this.baseComDTO = baseComDTO;
            this.dataNum = dataNum;
            this.msgList = msgList;
            //已经处理的数据个数
            this.handledDataNum = 0;
            this.frameDataList = new ArrayList<>();
            this.timeoutTimes = 0;
            //最新发送时间初始化为json创建时间
            this.recentSendTime = new Date().getTime();
        }
    }

    /**
     * JsonMsg的数据被拆分成frameData来分发，
     * 用两个map来盛装发出的成功与失败的消息
     */
    public class FrameData {

        //----- 帧序号
        private int frameSeq;

        //------- 数据
        private AbstractData data;
        /**
         * Raw map. getSuccessNum treats it as String keys to List<MsgValue>, so other value types
         * fail with ClassCastException when counted.
         */
        private Map successMap;
        private Map failureMap;
        private int successNum;
        private int failureNum;

        public int getFrameSeq() {
            return frameSeq;
        }

        public void setFrameSeq(int frameSeq) {
            this.frameSeq = frameSeq;
        }

        public AbstractData getData() {
            return data;
        }

        public void setData(AbstractData data) {
            this.data = data;
        }

        public Map getSuccessMap() {
            return successMap;
        }

        public void setSuccessMap(Map successMap) {
            this.successMap = successMap;
            // Recomputes the cached count by summing list sizes, e.g. {"0": [a, b], "1": [c]}
            // gives 3. A null map gives 0.
            this.successNum = getSuccessNum();
        }

        public Map getFailureMap() {
            return failureMap;
        }

        public void setFailureMap(Map failureMap) {
            this.failureMap = failureMap;
            // Any non-null failure map, even an empty one, counts the whole frame as failed,
            // because getFailureNum returns data.getDataNum() rather than the map's contents.
            this.failureNum = getFailureNum();
        }

        /**
         * Overrides the computed count until the next setSuccessMap call recomputes it.
         */
        public void setSuccessNum(int successNum) {
            this.successNum = successNum;
        }

        public void setFailureNum(int failureNum) {
            this.failureNum = failureNum;
        }

        public FrameData(int frameSeq, AbstractData data) {
            this.frameSeq = frameSeq;
            this.data = data;
            this.successNum = 0;
            this.failureNum = 0;
            // Maps stay null until set, and both counts report 0 meanwhile.
            this.successMap = null;
            this.failureMap = null;
        }

        public int getSuccessNum() {
            if (successMap == null) {
                return 0;
            }
            Set<Map.Entry<String, List<MsgValue>>> entrySet = successMap.entrySet();
            Iterator<Map.Entry<String, List<MsgValue>>> entries = entrySet.iterator();
            int num = 0;
            while (entries.hasNext()) {
                Map.Entry<String, List<MsgValue>> entry = entries.next();
                String index = entry.getKey();
                List<MsgValue> msgValueList = entry.getValue();
                num += msgValueList.size();
            }
            return num;
        }

        public int getFailureNum() {
            if (failureMap == null) {
                return 0;
            }
            return data.getDataNum();
        }

        /**
         * Adds the cached fields, so editing a map in place after setting it is not reflected;
         * e.g. 3 successes plus 2 failures gives 5.
         */
        public int getSuccessAndFailureNum() {
            return successNum + failureNum;
        }
    }

}
