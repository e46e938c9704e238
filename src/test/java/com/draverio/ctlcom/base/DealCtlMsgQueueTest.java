package com.draverio.ctlcom.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.utils.LogUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.test.util.ReflectionTestUtils;

class DealCtlMsgQueueTest {

    @Test
    void appendsTheQueuedMessagesToDatedFiles(@TempDir Path dir) throws Exception {
        DealCtlMsgQueue queue = new DealCtlMsgQueue();
        // Set by reflection because the test builds the queue without Spring; file names are
        // appended directly, so the trailing slash is needed.
        ReflectionTestUtils.setField(queue, "path", dir + "/");
        queue.logUtil = new LogUtil();
        // The queues are static and shared, so the test must leave them empty.
        PublicParameter.ctlMsgSend.addAll(Arrays.asList("1#5", "1#6"));
        PublicParameter.ctlMsgReceive.add("1#5");
        PublicParameter.ctlMsgPush.add("2#9");

        // One pass on the test thread, with no scheduling.
        queue.run();

        // Each file is named by kind plus the ISO date, for example send + date + .log.
        String date = LocalDate.now().toString();
        assertEquals(Arrays.asList("1#5", "1#6"), Files.readAllLines(dir.resolve("send" + date + ".log")));
        assertEquals(Collections.singletonList("1#5"), Files.readAllLines(dir.resolve("receive" + date + ".log")));
        assertEquals(Collections.singletonList("2#9"), Files.readAllLines(dir.resolve("push" + date + ".log")));
        assertTrue(PublicParameter.ctlMsgSend.isEmpty() && PublicParameter.ctlMsgReceive.isEmpty() && PublicParameter.ctlMsgPush.isEmpty());
    }
}
