/*
 * Background loop that polls controller heartbeats once per second and marks controllers that stop
 * answering. PublicParameter.ctlHeartInfo maps a controller IP to its last heartbeat time in
 * milliseconds; ctlTimeoutTimes counts consecutive timeouts per IP. A timeout refreshes the
 * timestamp, bumps the count and re-sends a heartbeat. Once the count exceeds
 * PublicParameter.timeoutTimes, a controller at status 0 is set to status 1 and reported to Kafka,
 * and its count is reset. A stored time of 0 resets the count.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.utils.PublicUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CtlHeartTimeoutThread extends Thread {
    private static final Logger log = LoggerFactory.getLogger(CtlHeartTimeoutThread.class);


    /**
     * Consecutive-timeout counter per controller IP, held only by this thread instance.
     */
    private Map<String, Integer> ctlTimeoutTimes = new ConcurrentHashMap<>();

    @Autowired
    private DataCenter dataCenter;

    @Autowired
    private PublicUtil publicUtil;


    @Override
    public void run() {
        try {
            Lock lock = new ReentrantLock();
            while (true) {
                try {
                    if (PublicParameter.ctlHeartInfo.size() != 0) {
                        lock.lock();
                        for (Map.Entry<String, Long> ctlHeartInfo : PublicParameter.ctlHeartInfo.entrySet()) {
                            String ip = ctlHeartInfo.getKey();
                            Long value = ctlHeartInfo.getValue();
                            SignalController signalController = dataCenter.getSignalControllerByIp(ip);
                            // A last-heartbeat value of 0 skips the timeout check and zeroes the
                            // counter (below).
                            if (value != 0) {
                                Long time = System.currentTimeMillis() - value;
                                // comSendTimeout is parsed on every pass. With 3000, a heartbeat
                                // stamped 3500 ms ago counts as a timeout.
                                if (time > Integer.parseInt(PublicParameter.comSendTimeout)) {
                                    if (ctlTimeoutTimes.containsKey(ip)) {
                                        int i = ctlTimeoutTimes.get(ip) + 1;
                                        // With timeoutTimes = 3, timeouts 1, 2 and 3 each re-send
                                        // a heartbeat. The fourth makes i = 4 > 3 and triggers the
                                        // status change.
                                        if (i > PublicParameter.timeoutTimes) {
                                            int ctlStatus = signalController.getStatus();
                                            // Only a 0 to 1 change is reported, so a controller
                                            // already at 1 is not re-sent to Kafka.
                                            if (ctlStatus == 0) {
                                                signalController.setStatus(1);
                                                publicUtil.sendCtlStatusToKafka(signalController);
                                            }
                                            // The timestamp is not refreshed here, so on the next
                                            // pass the IP times out again. The zeroed counter then
                                            // goes to 1 and another heartbeat is sent.
                                            ctlTimeoutTimes.put(ip, 0);
                                        } else {
                                            ctlTimeoutTimes.put(ip, i);
                                            // Restamping before the send measures the next timeout
                                            // from this retry rather than from the original
                                            // heartbeat.
                                            PublicParameter.ctlHeartInfo.put(signalController.getIp(), System.currentTimeMillis());
                                            publicUtil.sendCtlHeart(ip, signalController.getVersion(), Integer.parseInt(signalController.getCtlCode()), true);
                                        }
                                    } else {
                                        ctlTimeoutTimes.put(ip, 1);
                                        PublicParameter.ctlHeartInfo.put(signalController.getIp(), System.currentTimeMillis());
                                        publicUtil.sendCtlHeart(ip, signalController.getVersion(), Integer.parseInt(signalController.getCtlCode()), true);
                                    }
                                }
                            } else {
                                ctlTimeoutTimes.put(ip, 0);
                            }
                        }
                        lock.unlock();
                    }
                } catch (Exception e) {
                    log.error("CtlHeartTimeoutThread:" + e.getMessage());
                }
                // Scans run about once per second plus the time the scan itself takes.
                Thread.sleep(1000L);
            }
        } catch (Exception e) {
            // Reached when the sleep is interrupted, which ends the thread for good.
            log.error("CtlHeartTimeoutThread:" + e.getMessage());
        }
    }
}
