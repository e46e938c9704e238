package com.draverio.ctlcom;

import static com.draverio.ctlcom.FakeDevice.frame;
import static com.draverio.ctlcom.FakeDevice.frameSeq;
import static com.draverio.ctlcom.FakeDevice.frameType;
import static com.draverio.ctlcom.FakeDevice.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.ScheduledTask;
import com.draverio.ctlcom.base.SignalController;
import com.draverio.ctlcom.netty.UDPServer;
import com.draverio.ctlcom.utils.PublicUtil;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Heartbeat, heartbeat timeout, clock sync and start-up sync against the controller ctl-1. */
class ControllerLinkTest extends CtlcomTestBase {

    @Autowired
    private DataCenter dataCenter;

    @Autowired
    private ScheduledTask scheduledTask;

    @Autowired
    private UDPServer udpServer;

    private SignalController ctl1() {
        return dataCenter.getSignalController("ctl-1");
    }

    /** waits until ctl-1 is offline (nothing answers its heartbeats), then answers one heartbeat */
    private void answerOneHeartbeat() {
        // Nothing answers heartbeats between tests, so ctl-1 ends up offline.
        await(() -> ctl1().getStatus() == 1);
        // Marked after going offline, so the heartbeat answered is a new one.
        byte[] heart = CTL1.await(CTL1.mark(), f -> frameType(f) == PublicUtil.TYPE_HEART_SEARCH);
        assertEquals(1, heart[9]);
        CTL1.answer(frameSeq(heart), PublicUtil.TYPE_HEART_REPLY);
    }

    @Test
    void answeredHeartbeatBringsTheControllerOnline() {
        answerOneHeartbeat();
        await(() -> ctl1().getStatus() == 0);
    }

    @Test
    void missedHeartbeatsTakeTheControllerOfflineAndAreReported() {
        long since = System.currentTimeMillis();
        answerOneHeartbeat();
        // Only one heartbeat is answered, so with ctlheart=1000 ctl-1 must drop back offline.
        await(() -> ctl1().getStatus() == 0);
        await(() -> ctl1().getStatus() == 1);
        awaitRecord("push_heartbeat", since, v -> v.contains("\"deviceCode\":\"ctl-1\"") && v.contains("\"ctlStatus\":1"));
    }

    @Test
    void clockSyncSendsTodayToControllersThatTakeIt() {
        int from1 = CTL1.mark();
        int from2 = CTL2.mark();
        // cron.checkingtime=- turns the schedule off, so the task is run directly here.
        scheduledTask.checkTimeScheduledTask();

        byte[] clock = CTL1.await(from1, frame(PublicUtil.TYPE_SET, 13, 1, 11));
        LocalDate today = LocalDate.now();
        // The year takes two bytes, high byte first.
        assertEquals(today.getYear(), ((clock[20] & 0xFF) << 8) | (clock[21] & 0xFF));
        assertEquals(today.getMonthValue(), clock[22]);
        assertEquals(today.getDayOfMonth(), clock[23]);
        // Gives a late frame to CTL2 time to arrive before checking none did.
        FakeDevice.sleep(500);
        assertTrue(CTL2.received(from2, frame(PublicUtil.TYPE_SET, 13, 1, 11)).isEmpty(), "isCheckTime 1 takes no clock");
    }

    @Test
    void startUpSyncQueriesTheCountsThenEveryDataElement() {
        long since = System.currentTimeMillis();
        // Searches from index 0, because the start-up sync may have sent this before the test
        // began.
        byte[] maxNumQuery = CTL1.await(0, f -> frameSeq(f) == 0 && frameType(f) == PublicUtil.TYPE_QUERY);
        // Byte 13 is the item count; queried items are 6 bytes each from byte 14, so the data id
        // of item i is at 16 + 6*i and its object id at 17 + 6*i.
        byte[][] counts = new byte[maxNumQuery[13]][];
        for (int i = 0; i < counts.length; i++) {
            int dataId = maxNumQuery[16 + 6 * i];
            // Answers 3 for data id 3 and 2 for every other count; the check below expects three
            // lamp groups and two phases.
            counts[i] = item(i + 1, dataId, maxNumQuery[17 + 6 * i], 0, 0, dataId == 3 ? 3 : 2);
        }
        // Marked before answering, so the follow-up query is looked for only after it.
        int from = CTL1.mark();
        CTL1.answer(0, PublicUtil.TYPE_QUERY_REPLY, counts);

        await(() -> ctl1().getLampGroupNum() == 3 && ctl1().getPhaseNum() == 2);
        byte[] lampQuery = CTL1.await(from, f -> frameSeq(f) == 1 && frame(PublicUtil.TYPE_QUERY, 3, 2, 1).test(f));
        byte[][] values = new byte[lampQuery[13]][];
        // pos + 4 and pos + 5 are the property and element ids of each queried item; each is
        // answered with 7.
        for (int i = 0, pos = 14; i < values.length; i++, pos += 6) {
            values[i] = item(i + 1, 3, 2, lampQuery[pos + 4], lampQuery[pos + 5], 7);
        }
        CTL1.answer(1, PublicUtil.TYPE_QUERY_REPLY, values);

        awaitRecord(PublicUtil.TOPIC_DEVICE_CTL_PUSH_MODIFY, since, v -> v.contains("\"frameType\":\"009002\"")
                && v.contains("\"deviceCode\":\"ctl-1\"") && v.contains("\"3.2.2\":\"7\""));
    }

    @Test
    void udpServerSendsToTheGivenController() {
        int from = CTL2.mark();
        udpServer.udpSend(new byte[]{0x7e, 1, 2, 0x7d}, "127.0.0.4");

        // Matched by length and content, since CTL2 also gets heartbeats and other frames.
        CTL2.await(from, f -> f.length == 4 && f[1] == 1 && f[2] == 2);
    }
}
