/*
 * Builds the body of a frame from parallel lists, one record per index. Each record holds a
 * 1-based sequence number, a length byte, the data id, the object id, the property id, the element
 * id and an optional one-byte value. The records are joined with PublicUtil.concat. The base class
 * holds propertyId, elementId, propertyValue and the frame fields, while this class adds dataList
 * and objectList. Both added lists must have at least as many entries as propertyId, or get(i)
 * throws.
 */
package com.draverio.ctlcom.protocol.data.common;

import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Description: 无名字的聚合帧数据类
 */
public class IntegrationInfo extends AbstractData {

    /**
     * Data ids, read by index alongside propertyId.
     */
    private List<Integer>   dataList;

    /**
     * Object numbers, read by index alongside propertyId.
     */
    private List<Integer>   objectList;

    /**
     * The raw List parameters are assigned without a type check, so a list holding non-Integer
     * elements fails only when getBytes unboxes it. null is passed as the first argument to the
     * base constructor.
     */
    public IntegrationInfo(List dataList, List objectList, List propertyId, List elementId, List propertyValue,
                           Integer frameSeq, byte protocolFrameType, String userCode){
        super(null, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode);
        this.dataList = dataList;
        this.objectList = objectList;

    }

    /**
     * Sets the inherited dataNum field to the record count before the loop. Inside the loop a
     * local byte array of the same name shadows that field.
     */
    @Override
    public byte[] getBytes() {
        // 数据总数目，字数据的数量，这里并不是字节数
        dataNum = propertyId.size();
        // 多个Dataxx字节集合
        List<byte[]> bytes = new ArrayList<>();
        // Every value is narrowed with a byte cast that keeps only the low 8 bits, so 300 becomes
        // 44. The added 0 has no effect.
        for (int i = 0; i < propertyId.size(); i++) {
            // 数据逻辑序号字节
            byte[] dataNum = new byte[] { (byte) (i + 1) };
            // 数据标识字节
            byte[] dataId = new byte[] { (byte) (dataList.get(i) + 0) };
            // 对象逻辑编号字节
            byte[] objectId = new byte[] { (byte) (objectList.get(i) + 0) };
            // 属性标识字节
            byte[] propertyId = new byte[] { (byte) (this.propertyId.get(i) + 0) };
            byte[] elementId = new byte[] { (byte) (this.elementId.get(i) + 0) };
            // An empty array means the record carries no value byte.
            byte[] elementValue = new byte[0];
            // An empty string drops the value byte, which makes the length 4 instead of 5.
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            if(!"".equals(propertyValue.get(i))){
                elementValue =
                        new byte[] { (byte) (Integer.parseInt(propertyValue.get(i)) + 0) };
            }
            // 数据长度：除序号和长度字节外的字节数
            byte length = (byte) (dataId.length + objectId.length + propertyId.length
                    + elementId.length + elementValue.length);
            // Index 0 with data 3, object 1, property 2, element 0 and value "5" yields the bytes
            // 1,5,3,1,2,0,5.
            byte[] dataLength = new byte[] { length };
            List<byte[]> propertyList = new ArrayList<>();
            // 逻辑顺序号一般只有一个字节
            propertyList.add(dataNum);
            propertyList.add(dataLength);
            propertyList.add(dataId);
            propertyList.add(objectId);
            propertyList.add(propertyId);
            propertyList.add(elementId);
            propertyList.add(elementValue);
            // 拼接的字节
            byte[] totalData = PublicUtil.concat(propertyList);
            // Records keep the index order of propertyId.
            bytes.add(totalData);
        }
        return PublicUtil.concat(bytes);
    }

    @Override
    public String getDataId() {
        // This class carries no single data id.
        return null;
    }

}
