/*
 * Binds data unit identifier "135" to AbstractData and keeps one class-wide JSON object read from
 * exelectroniclockinfo.json under PublicParameter.resourcesPath.
 */
package com.draverio.ctlcom.protocol.data;

import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.JsonUtil;

import java.util.List;

import net.sf.json.JSONObject;

/* 电子锁 */
public class ElectronicLockInfo extends AbstractData {
   /** 数据单元标识 */
   public static final String DATA_ID = "135";

   /**
    * Passes every argument straight to AbstractData, so instances differ only in what the
    * superclass stores.
    */
   public ElectronicLockInfo(List objectId, List propertyId, List elementId, List propertyValue, Integer frameSeq, byte protocolFrameType, String userCode) {
      super(objectId, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode);
   }

   /**
    * Set once by the static block at class initialization and shared by all instances.
    */
   public static JSONObject jsonObject;
   static {
      jsonObject = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath + "exelectroniclockinfo.json", JSONObject.class);
   }
   @Override
   public String getDataId() {
      return DATA_ID;
   }
}
