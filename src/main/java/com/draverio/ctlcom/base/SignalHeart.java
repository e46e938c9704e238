/*
 * Sends a heartbeat to each loaded signal controller that has an IP, once per configured interval,
 * on its own thread. In each pass it first stamps PublicParameter.ctlHeartInfo with the current
 * time for that IP. It then calls PublicUtil.sendCtlHeart with the controller's version and
 * numeric code, and the loop repeats until the thread ends.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.utils.PublicUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @ClassName SignalHeart
 * @Description 信号机心跳管理模块
 **/
@Component
public class SignalHeart extends Thread{
    private static final Logger log = LoggerFactory.getLogger(SignalHeart.class);
    /**
     *信号机心跳间隔时间
     */
    @Value("${ctlheart}")
    private String ctlHeartInterval;

    private final PublicUtil publicUtil;

    @Autowired
    private DataCenter dataCenter;

    /**
     * 构造器
     * @param publicUtil
     */
    public SignalHeart(PublicUtil publicUtil) {
        this.publicUtil = publicUtil;
    }

    @Override
    public void run(){
        // The emptiness check runs once, at start: if no controllers are loaded yet, run returns
        // and this thread sends no heartbeats.
        if(!dataCenter.getSignalControllerMap().isEmpty()){
            while (true) {
                try {
                    for (Map.Entry<String, SignalController> signalController : dataCenter.getSignalControllerMap().entrySet()) {
                        // Controllers without an IP are skipped, since both the timestamp map and
                        // the send are keyed by address.
                        if(signalController.getValue().getIp() != null){
                            //记录心跳发送时间并向信号机发送心跳
                            PublicParameter.ctlHeartInfo.put(signalController.getValue().getIp(),System.currentTimeMillis());
                            // ctlCode must be a decimal integer string; otherwise the parse
                            // throws, the rest of that pass is not reached and the error is logged
                            // below.
                            publicUtil.sendCtlHeart(signalController.getValue().getIp(), signalController.getValue().getVersion(), Integer.parseInt(signalController.getValue().getCtlCode()),false);
                        }
                    }
                    //等待一个心跳间隔
                    Thread.sleep(Integer.parseInt(ctlHeartInterval));
                }
                catch(Exception ex){
                    log.error("SignalHeart:" + ex.getMessage());
                }
            }
        }
    }
}
