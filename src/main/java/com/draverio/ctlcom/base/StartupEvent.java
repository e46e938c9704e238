/*
 * On a Spring context refresh, loads signal controller data, starts the network endpoints and
 * background threads, and can then ask each controller for its element maximums to begin a full
 * data sync. Loading is retried until it reports success, so the servers and threads start only
 * after that. The sync step fills each controller's list of data ids, which SynCtlToCenter later
 * works through.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.netty.TCPServer;
import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.netty.UDPServer;
import com.draverio.ctlcom.protocol.dto.DataConfigDTO;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class StartupEvent implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger log = LoggerFactory.getLogger(StartupEvent.class);
    @Autowired
    private PublicUtil publicUtil;
    @Autowired
    private UDPClient udpClient;
    @Autowired
    private UDPServer udpServer;
    @Autowired
    private TCPServer tcpServer;
    @Autowired
    private TimeoutThread timeoutThread;
    @Autowired
    private SignalHeart signalHeart;
    @Autowired
    private CtlHeartTimeoutThread ctlHeartTimeoutThread;
    @Autowired
    private DataCenter dataCenter;
    @Autowired
    private List<DataConfigDTO> dataConfigList;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent){
        // 加载信号机数据，失败则每20秒重试
        while (!publicUtil.loadSignalData()) {
            // This loop runs on the thread publishing the refresh event, so startup blocks here
            // until loading succeeds; an interrupt is only logged and the wait continues.
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                log.error("onApplicationEvent:" + e.getMessage());
            }
        }
        try {
            udpClient.udpClientStart();
            udpServer.udpServerStart();
            // tcpServer.run() is called directly on this thread, not started as a new thread; the
            // three threads below start after it returns.
            tcpServer.run();
            signalHeart.start();
            timeoutThread.start();
            ctlHeartTimeoutThread.start();
            // 启动时同步：先查询最大数，应答后由MaxNumEvent触发同步各数据要素
            if (PublicParameter.isSyncStart) {
                for (SignalController signalController : dataCenter.getSignalControllerMap().values()) {
                    List<Integer> maxNumDataIdList = new ArrayList<>();
                    // The sync list is replaced with a fresh list of every configured data id, so
                    // each sync covers all configured types.
                    signalController.setDataToBeSyncedList(new ArrayList<>());
                    for (DataConfigDTO dataConfigDTO : dataConfigList) {
                        signalController.getDataToBeSyncedList().add(dataConfigDTO.getDataId());
                        // Only data types flagged with maxNumExist go into the maximum-number
                        // query.
                        if (dataConfigDTO.getMaxNumExist()) {
                            maxNumDataIdList.add(dataConfigDTO.getDataId());
                        }
                    }
                    publicUtil.sendMaxNumQuery(signalController, maxNumDataIdList);
                }
            }
        }catch (Exception e){
            // Any failure while starting or sending is logged, and the remaining steps are
            // skipped.
            log.error("onApplicationEvent1:" + e.getMessage());
        }
    }
}
