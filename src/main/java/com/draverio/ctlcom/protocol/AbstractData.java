package com.draverio.ctlcom.protocol;

import com.draverio.ctlcom.utils.JsonDataValueUtil;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import net.sf.json.JSONObject;

@Data
public abstract class AbstractData {

    // 对象范围
    public List<String> objectId;

    // 属性范围
    public List<Integer> propertyId;

    // 元素范围
    public List<Integer> elementId;

    // 数据项数目
    public int dataNum;

    // 属性值
    public List<String> propertyValue;

    // 属性数目
    public int propertyNum;

    // 时序号
    public int frameSeq;

    // 协议帧类型
    public byte protocolFrameType;

    // 用户代码
    public String userCode;


    public AbstractData(List objectId, List propertyId, List elementId, List propertyValue,
                        Integer frameSeq, byte protocolFrameType,String userCode) {
        this.objectId = objectId;
        this.frameSeq = frameSeq;
        this.protocolFrameType = protocolFrameType;
        this.userCode = userCode;
        this.propertyId = propertyId;
        this.elementId = elementId;
        this.propertyValue = propertyValue;
    }


    // 数据项标识
    public abstract String getDataId();


    public static JSONObject jsonObject = null;

    public byte[] getBytes() {
        dataNum = propertyId.size();
        List<byte[]> bytes = new ArrayList<>();
        for (int i = 0; i < propertyId.size(); i++) {
            // 数据项序号
            byte[] dataNumBytes = new byte[1];
            dataNumBytes[0] = (byte)(i+1);
            // 数据项标识id数组为分组数据建立各个分组的数据标识
            byte[] dataIdBytes = new byte[1];
            dataIdBytes[0] = (byte)Integer.parseInt(getDataId());

            byte[] objectIdBytes = new byte[1];
            if(objectId.size() > 1){
                objectIdBytes[0] = (byte)Integer.parseInt(objectId.get(i));
            } else {
                objectIdBytes[0] = (byte)Integer.parseInt(objectId.get(0));
            }


            byte[] propertyIdBytes = new byte[1];
            propertyIdBytes[0] = (byte)propertyId.get(i).intValue();

            //获取elementId
            byte[] elementIdBytes = new byte[1];

            elementIdBytes[0] = (byte)elementId.get(i).intValue();
            //获取属性值
            byte[] elementValueBytes;
            if ("".equals(propertyValue.get(i))){
                elementValueBytes = new byte[]{};
            }else{
                elementValueBytes = JsonDataValueUtil.jsonToBytes(
                        getDataId(), objectId.get(objectId.size() > 1 ? i : 0), propertyId.get(i).toString(), propertyValue.get(i));
            }

            //数据字节长度
            byte[] dataLengthBytes = new byte[1];
            dataLengthBytes[0] =
                    (byte) (dataIdBytes.length + objectIdBytes.length + propertyIdBytes.length +
                            elementIdBytes.length + elementValueBytes.length);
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
        return PublicUtil.concat(bytes);
    }
}
