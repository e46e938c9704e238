/*
 * Bean for a table of integer configuration switches, mapped by fastjson through the accessors
 * below; absent keys leave a field at 0.
 */
package com.draverio.ctlcom.json;

import com.alibaba.fastjson.annotation.JSONField;

public class max_special_config_table {
    /**
     * The annotation gives fastjson the JSON key for this field in place of its own name.
     */
    @JSONField(name="11.2.136")
    private int sFaultResponse_bFatalToStandby;
    private int sFaultResponse_bLastGreenFailFatal;
    private int sFaultResponse_bLastRedFailFatal;
    private int sManualConfig_bManualPanel;
    private int sManualConfig_bRemoteUnit;
    /**
     * Values are stored unchecked, so an int other than 0 or 1 is kept exactly as read.
     */
    public void setSFaultResponse_bFatalToStandby(int sFaultResponse_bFatalToStandby) {
         this.sFaultResponse_bFatalToStandby = sFaultResponse_bFatalToStandby;
     }
     public int getSFaultResponse_bFatalToStandby() {
         return sFaultResponse_bFatalToStandby;
     }

    public void setSFaultResponse_bLastGreenFailFatal(int sFaultResponse_bLastGreenFailFatal) {
         this.sFaultResponse_bLastGreenFailFatal = sFaultResponse_bLastGreenFailFatal;
     }
     public int getSFaultResponse_bLastGreenFailFatal() {
         return sFaultResponse_bLastGreenFailFatal;
     }

    public void setSFaultResponse_bLastRedFailFatal(int sFaultResponse_bLastRedFailFatal) {
         this.sFaultResponse_bLastRedFailFatal = sFaultResponse_bLastRedFailFatal;
     }
     public int getSFaultResponse_bLastRedFailFatal() {
         return sFaultResponse_bLastRedFailFatal;
     }

    public void setSManualConfig_bManualPanel(int sManualConfig_bManualPanel) {
         this.sManualConfig_bManualPanel = sManualConfig_bManualPanel;
     }
     public int getSManualConfig_bManualPanel() {
         return sManualConfig_bManualPanel;
     }

    public void setSManualConfig_bRemoteUnit(int sManualConfig_bRemoteUnit) {
         this.sManualConfig_bRemoteUnit = sManualConfig_bRemoteUnit;
     }
     /**
      * Every getter returns the stored int directly, with no conversion to boolean.
      */
     public int getSManualConfig_bRemoteUnit() {
         return sManualConfig_bRemoteUnit;
     }

}
