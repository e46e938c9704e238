/*
 * Binds data unit identifier "3" to the shared AbstractData handling and loads, once per class, a
 * JSON object from lampgroupinfo.json in the resources directory.
 */
package com.draverio.ctlcom.protocol.data;

import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.JsonUtil;

import java.util.List;

import net.sf.json.JSONObject;

public class LampGroupInfo extends AbstractData {
   /** 数据单元标识 */
   public static final String DATA_ID = "3";

   public LampGroupInfo(List objectId, List propertyId, List elementId, List propertyValue, Integer frameSeq, byte protocolFrameType, String userCode) {
      super(objectId, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode);
   }

   @Override
   public String getDataId() {
      return DATA_ID;
   }
   /**
    * The static block assigns this at class initialization; it is public and non-final, so every
    * instance shares it and outside code can replace it.
    */
   public static JSONObject jsonObject;
   static{
      jsonObject = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath+"lampgroupinfo.json",JSONObject.class);
   }
}
