/*
 * Encodes a central control command as data unit "17": getBytes walks parallel lists of data ids,
 * objects, property ids, element types and element values by index, and emits one length-prefixed
 * record per index, joined in list order.
 */
package com.draverio.ctlcom.protocol.data;

import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 信号机中心控制指令
 */
public class CentralControlInfo extends AbstractData {
   /** 数据单元标识 */
   public static final String DATA_ID = "17";

   private List<String> dataIdList;
   private List<String> objectList;
   private List<Integer> propertyIdList;
   private List<Integer> elementTypeList;
   private List<String> elementValueList;

   public CentralControlInfo(SignalController signalController, List dataIdList, List objectList, List propertyIdList,
                             List elementTypeList, List elementValueList, Integer frameSeq, byte protocolFrameType, String userCode) {
      super(objectList, propertyIdList, elementTypeList, elementValueList, frameSeq, protocolFrameType, userCode);

      this.dataIdList = dataIdList;
      this.objectList = objectList;
      this.propertyIdList = propertyIdList;
      this.elementTypeList = elementTypeList;
      this.elementValueList = elementValueList;
   }

   @Override
   public byte[] getBytes() {
      List<byte[]> bytes = new ArrayList<>();
      // The record count is taken from dataIdList, so the other four lists must hold at least as
      // many entries.
      dataNum = dataIdList.size();

      for (int i = 0; i < dataIdList.size(); i++) {
         // Every field is one byte cast from an int, so values outside 0..255 keep only their low
         // 8 bits, and the sequence number wraps to 0 at the 256th record.
         byte[] dataNumBytes = new byte[]{(byte) (i + 1)};
         byte[] dataIdBytes = new byte[]{(byte) Integer.parseInt(dataIdList.get(i))};
         byte[] objectIdBytes = new byte[]{(byte) Integer.parseInt(objectList.get(i))};
         byte[] propertyIdBytes = new byte[]{(byte) propertyIdList.get(i).intValue()};
         byte[] elementIdBytes = new byte[]{(byte) elementTypeList.get(i).intValue()};
         // An empty value string means no value byte at all; null or non-numeric text makes
         // parseInt throw NumberFormatException.
         byte[] elementValueBytes = "".equals(elementValueList.get(i)) ? new byte[]{} : new byte[]{(byte) Integer.parseInt(elementValueList.get(i))};
         // The length counts the bytes after itself: 5, or 4 without a value. Example: id "17",
         // object "1", property 3, element 0, value "5" at index 0 gives [1, 5, 17, 1, 3, 0, 5].
         byte[] dataLengthBytes = new byte[]{(byte) (dataIdBytes.length + objectIdBytes.length + propertyIdBytes.length + elementIdBytes.length + elementValueBytes.length)};
         List byteList = new ArrayList();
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

   @Override
   public String getDataId(){
      return DATA_ID;
   }
}
