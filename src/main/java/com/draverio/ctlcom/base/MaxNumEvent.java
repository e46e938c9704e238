/*
 * Spring application event whose source is a SignalController; getIp casts the source and returns
 * that controller's IP.
 */
package com.draverio.ctlcom.base;

import org.springframework.context.ApplicationEvent;

public class MaxNumEvent extends ApplicationEvent {
    public MaxNumEvent(Object source) {
        super(source);
    }

    public String getIp() {
        SignalController signalController=(SignalController) getSource();
        return signalController.getIp();
    }

}
