package com.draverio.ctlcom.protocol.pipeline;

import com.alibaba.fastjson.JSONObject;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 0x12 指令下发
 */
public class Pipeline extends AbstractData {

    private List<JSONObject> commandList;

    public Pipeline(SignalController signalController, Integer frameSeq, byte frameType, String userCode, List<JSONObject> commandList) {
        super(null, null, null, null, frameSeq, frameType, userCode);

        // 下发的指令列表
        this.commandList = commandList;
    }

    @Override
    public byte[] getBytes() {
        byte[] retBytes = {};

        // 每次发送几个指令进阶 取list的size
        dataNum = commandList.size();
        // 数据char集合
        List<byte[]> bytes = new ArrayList<>();

        for (int i = 0; i < commandList.size(); i++) {
            // 帧数据对象序号
            byte[] dataNumBytes = {(byte) (i + 1)};
            // 数据对象id
            byte[] dataIdBytes = new byte[]{(byte) Integer.parseInt(DATA_ID)};
            // 对象id
            byte[] objectIdBytes = new byte[]{1};
            // 属性id
            byte[] propertyIdBytes = new byte[]{0};
            // 元素id
            byte[] elementIdBytes = {0};
            // 整形byte类型
            byte[] type = new byte[1];
            // 指令数据值
            byte[] data = new byte[PublicUtil.PINELINEVALUENUM - 1];
            // 指令值数据
            byte[] elementValueBytes = null;

            List<byte[]> valueList = new ArrayList<>();

            JSONObject command = commandList.get(i);

            String orderId = command.getString("orderId");
            String planId = command.getString("planId");
            String stageId = command.getString("stageId");
            String vipPlanId = command.getString("vipPlanId");
            String nextStage = command.getString("nextStage");
            String otherType = command.getString("otherType");

            //指令类型
            type[0] = (byte) Integer.parseInt(orderId);

            switch (orderId) {
                case "129": // NEXTSTAGE 直接跳阶段
                    data[PublicUtil.PINELINEVALUENUM - 2] = (byte) Integer.parseInt(nextStage);
                    break;
                case "149": // phaseCount 跳相位
                    data[PublicUtil.PINELINEVALUENUM - 2] = (byte) Integer.parseInt(stageId);
                    break;
                case "150": // 切换方案
                    data[PublicUtil.PINELINEVALUENUM - 2] = (byte) Integer.parseInt(planId);
                    break;
                case "16": // OTHER_TYPE 命令类
                    data[PublicUtil.PINELINEVALUENUM - 2] = (byte) Integer.parseInt(otherType);
                    break;
                case "0": // PHASEPLANCOUNT
                    break;
                case "1": // STAGECOUNT
                    break;
                case "2": // PHASEDIFFERENCE
                    break;
                case "3":
                    break;
                case "4":
                    break;
                case "5":
                    break;
                default:
                    break;
            }
            valueList.add(data);
            valueList.add(type);
            elementValueBytes = PublicUtil.concat(valueList);

            // 数据长度
            byte[] dataLengthBytes = {(byte) (dataIdBytes.length + objectIdBytes.length + propertyIdBytes.length +
                    elementIdBytes.length + elementValueBytes.length)};

            List<byte[]> byteList = new ArrayList<>();
            byteList.add(dataNumBytes);
            byteList.add(dataLengthBytes);
            byteList.add(dataIdBytes);
            byteList.add(objectIdBytes);
            byteList.add(propertyIdBytes);
            byteList.add(elementIdBytes);
            byteList.add(elementValueBytes);

            bytes.add(PublicUtil.concat(byteList));
        }

        retBytes = PublicUtil.concat(bytes);

        return retBytes;
    }

    @Override
    public String getDataId() {
        return this.DATA_ID;
    }

    public static final String DATA_ID = "18";
}
