package com.draverio.ctlcom.protocol.subzone;

import com.alibaba.fastjson.JSONObject;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.utils.JsonDataValueUtil;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 子区协调控制命令字
 */
public class SubzoneControl extends AbstractData {

    private BaseComDTO baseComDTO;

    public SubzoneControl(Integer frameSeq, byte protocolFrameType, String userCode, BaseComDTO baseComDTO) {
        super(null, null, null, null, frameSeq, protocolFrameType, userCode);

        this.baseComDTO = baseComDTO;
    }

    @Override
    public String getDataId() {
        return null;
    }

    @Override
    public byte[] getBytes() {
        // 数据char集合
        List<byte[]> bytes = new ArrayList<>();

        int jncNo = Integer.parseInt(baseComDTO.getJncNo());

        // 子区号 按路口号范围设置子区最大路口数
        bytes.add(new byte[]{1});
        // [1.17.4 路口号]
        bytes.add(new byte[]{5});
        bytes.add(new byte[]{17});
        bytes.add(new byte[]{1});
        bytes.add(new byte[]{4});
        bytes.add(new byte[]{(byte) jncNo});
        bytes.add(new byte[]{20});
        // 最大路口数
        bytes.add(new byte[]{2});
        // [1.17.3 最大路口存储偏移量]
        bytes.add(new byte[]{5});
        bytes.add(new byte[]{17});
        bytes.add(new byte[]{1});
        bytes.add(new byte[]{3});
        bytes.add(new byte[]{(byte) jncNo});
        bytes.add(new byte[]{(byte) (120 + jncNo)});

        int num = 2;
        List<JSONObject> keyList = baseComDTO.getKeyList();
        for (int i = 0; i < keyList.size(); i++) {
            JSONObject jsonObject = keyList.get(i);
            Set<String> keySet = jsonObject.keySet();
            for (Iterator it = keySet.iterator(); it.hasNext();) {
                String key = (String) it.next();
                String value = jsonObject.getString(key);
                if (!"index".equals(key)) {
                    num += 1;
                    //帧数据对象序号
                    byte[] dataNumBytes = {(byte) num};
                    // 数据协议组成：数据id.对象id.属性id
                    String[] keySplit = key.split("\\.");
                    // 数据id
                    byte[] dataId = {(byte) Integer.parseInt(keySplit[0])};
                    // 数据对象id
                    byte[] objectId = {(byte) Integer.parseInt(keySplit[1])};
                    // 数据属性id
                    byte[] propertyId = {(byte) Integer.parseInt(keySplit[2])};
                    // 元素id
                    byte[] elementId = {(byte) Integer.parseInt(jsonObject.getString("index"))};
                    // 元素数据值
                    byte[] elementValue = JsonDataValueUtil.jsonToBytes(keySplit[0], keySplit[1], keySplit[2], value);
                    // 数据长度设置
                    byte[] dataLengthBytes = {(byte) (dataId.length +
                            objectId.length + propertyId.length + elementId.length + elementValue.length)};

                    List<byte[]> byteList = new ArrayList<>();
                    byteList.add(dataNumBytes);
                    byteList.add(dataLengthBytes);
                    byteList.add(dataId);
                    byteList.add(objectId);
                    byteList.add(propertyId);
                    byteList.add(elementId);
                    byteList.add(elementValue);

                    bytes.add(PublicUtil.concat(byteList));
                }
            }
        }

        dataNum = num;

        return PublicUtil.concat(bytes);
    }
}
