/*
 * Tags AbstractData with data unit identifier "10"; no JSON resource is read, so construction and
 * getDataId make up its whole behavior.
 */
package com.draverio.ctlcom.protocol.data;

import com.draverio.ctlcom.protocol.AbstractData;

import java.util.List;

public class TransConstraintInfo extends AbstractData {
   /** 数据单元标识 */
   public static final String DATA_ID = "10";

   /**
    * All four lists plus frame sequence, frame type and user code go unchanged to AbstractData.
    */
   public TransConstraintInfo(List objectId, List propertyId, List elementId, List propertyValue, Integer frameSeq, byte protocolFrameType, String userCode) {
      super(objectId, propertyId, elementId, propertyValue, frameSeq, protocolFrameType, userCode);
   }

   @Override
   public String getDataId() {
      return DATA_ID;
   }
}
