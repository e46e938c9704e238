package com.draverio.ctlcom;

import static com.draverio.ctlcom.FakeDevice.frame;
import static com.draverio.ctlcom.FakeDevice.frameSeq;
import static com.draverio.ctlcom.FakeDevice.item;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.protocol.command.Command;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.command.CommandDTO;
import com.draverio.ctlcom.utils.JsonDataValueUtil;
import com.draverio.ctlcom.utils.PublicUtil;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;

/** Platform commands read from Kafka, sent to ctl-1, and their results on device_push_result. */
class CommandTest extends CtlcomTestBase {

    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;

    @Autowired
    private DataCenter dataCenter;

    /** sends a platform message for the device and returns its id */
    private String command(String deviceCode, String frameType, String keyList) {
        // A random id lets each test pick out its own result on the shared topic.
        String id = UUID.randomUUID().toString();
        // keyList goes in unquoted, so it must be comma-separated JSON objects; an empty string
        // gives an empty list.
        kafkaTemplate.send(PublicUtil.TOPIC_DEVICE_CTL_COMMAND, "{\"id\":\"" + id + "\",\"deviceCode\":\"" + deviceCode
                + "\",\"jncNo\":\"1\",\"jncCode\":\"jnc-1\",\"frameType\":\"" + frameType + "\",\"keyList\":[" + keyList + "]}");
        return id;
    }

    /** a frame of a platform command (frame sequences 0 and 1 are the start-up sync's) */
    private static Predicate<byte[]> commandFrame(int frameType, int dataId, int objectId, int propertyId) {
        return f -> frameSeq(f) > 1 && frame(frameType, dataId, objectId, propertyId).test(f);
    }

    private static BaseComDTO<CommandDTO> commandDto(String keyList) {
        // The anonymous TypeReference subclass keeps the generic type, so fastjson builds
        // CommandDTO elements rather than plain maps.
        return JSON.parseObject("{\"keyList\":[" + keyList + "]}", new TypeReference<BaseComDTO<CommandDTO>>() {
        });
    }

    private void awaitResult(long since, String id, String... parts) {
        // A record must carry this id and every fragment; since skips records of earlier tests.
        awaitRecord(PublicUtil.TOPIC_DEVICE_PUSH_RESULT, since,
                v -> v.contains("\"id\":\"" + id + "\"") && Arrays.stream(parts).allMatch(v::contains));
    }

    @Test
    void queryIsAnsweredWithTheControllersValue() {
        // Taken before sending, so the result record's timestamp is at or after it.
        long since = System.currentTimeMillis();
        // Marked before sending, so older frames to ctl-1 cannot match.
        int from = CTL1.mark();
        String id = command("ctl-1", PublicUtil.QUERY_IN_FRAMETYPE, "{\"index\":\"1\",\"3.2.2\":\"\"}");

        byte[] query = CTL1.await(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 2, 2));
        // The reply reuses the query's frame sequence so ctlcom pairs it with the pending query;
        // the item answers 3.2.2 with 9.
        CTL1.answer(frameSeq(query), PublicUtil.TYPE_QUERY_REPLY, item(1, 3, 2, 2, 1, 9));

        awaitResult(since, id, "\"frameType\":\"016001\"", "\"3.2.2\":\"9\"");
    }

    @Test
    void queryOfSeveralObjectsAsksEachForItsOwn() {
        int from = CTL1.mark();
        command("ctl-1", PublicUtil.QUERY_IN_FRAMETYPE, "{\"index\":\"1\",\"3.2.2\":\"\",\"3.3.1\":\"\"}");

        // Both awaits start at the same mark, so the two frames may arrive in either order.
        CTL1.await(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 2, 2));
        CTL1.await(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 3, 1));
    }

    @Test
    void setSendsTheEncodedValue() {
        long since = System.currentTimeMillis();
        int from = CTL1.mark();
        String id = command("ctl-1", PublicUtil.SET_IN_FRAMETYPE, "{\"index\":\"1\",\"3.2.2\":\"5\"}");

        byte[] set = CTL1.await(from, commandFrame(PublicUtil.TYPE_SET, 3, 2, 2));
        // Bytes 20 up to the three trailing bytes are the first item's value.
        assertArrayEquals(JsonDataValueUtil.jsonToBytes("3", "2", "2", "5"), Arrays.copyOfRange(set, 20, set.length - 3));
        CTL1.answer(frameSeq(set), PublicUtil.TYPE_SET_REPLY, item(1, 3, 2, 2, 1, 5));

        awaitResult(since, id, "\"frameType\":\"016003\"", "\"resultStatus\":\"success\"");
    }

    @Test
    void controlCommandSendsTheFrameCommandBuilds() {
        long since = System.currentTimeMillis();
        int from = CTL1.mark();
        String keyList = "{\"command\":\"flashmode\"}";
        String id = command("ctl-1", PublicUtil.COMMAND_IN_FRAMETYPE, keyList);

        byte[] control = CTL1.await(from, commandFrame(PublicUtil.TYPE_SET, 18, 1, 0));
        // The expected data is built by Command from the same sequence and keyList, then compared
        // with the frame from its first item (byte 14) to before the three trailing bytes.
        byte[] data = new Command(frameSeq(control), PublicUtil.TYPE_SET, "com", commandDto(keyList)).getBytes();
        assertArrayEquals(data, Arrays.copyOfRange(control, 14, control.length - 3));
        CTL1.answer(frameSeq(control), PublicUtil.TYPE_SET_REPLY, data);

        awaitResult(since, id, "\"frameType\":\"016002\"", "\"resultStatus\":\"success\"");
    }

    @Test
    void eachCommandKeepsItsOwnDataId() {
        Command flash = new Command(2, PublicUtil.TYPE_SET, "com", commandDto("{\"command\":\"flashmode\"}"));
        Command clock = new Command(3, PublicUtil.TYPE_SET, "com", commandDto("{\"command\":\"setclock\"}"));
        // Both frames are built before either data id is read, so building one must not change the
        // other's id.
        flash.getBytes();
        clock.getBytes();

        assertEquals("18", flash.getDataId());
        assertEquals("13", clock.getDataId());
    }

    @Test
    void centralControlRowsKeepTheirIndexAndFrameType() {
        long since = System.currentTimeMillis();
        int from = CTL1.mark();
        // Two rows in one message, each with its own index.
        command("ctl-1", PublicUtil.CENTRALCONTROL_IN_FRAMETYPE, "{\"index\":\"2\",\"17.1.3\":\"1\"},{\"index\":\"3\",\"17.1.3\":\"0\"}");
        // index after the key, to show key order in the JSON does not matter.
        command("ctl-1", PublicUtil.CENTRALCONTROL_IN_FRAMETYPE, "{\"17.1.5\":\"\",\"index\":\"4\"}");
        String va = command("ctl-1", PublicUtil.SUBZONEONVA_IN_FRAMETYPE, "{\"index\":\"5\",\"18.2.1\":\"1\"}");

        byte[] set = CTL1.await(from, commandFrame(PublicUtil.TYPE_SET, 17, 1, 3));
        // Byte 13 is the frame's item count.
        assertEquals(4, set[13]);
        // Byte 19 is the first item's element id, which carries the row index.
        assertEquals(2, set[19]);
        // An item with one value byte is 7 bytes (index, length, four ids, value), so the second
        // item's element id is 14 bytes further on.
        assertEquals(3, set[19 + 2 * 7]);
        byte[] query = CTL1.await(from, commandFrame(PublicUtil.TYPE_QUERY, 17, 1, 5));
        assertEquals(4, query[19]);
        byte[] vaSet = CTL1.await(from, commandFrame(PublicUtil.TYPE_SET, 18, 2, 1));
        assertEquals(5, vaSet[19]);
        CTL1.answer(frameSeq(vaSet), PublicUtil.TYPE_SET_REPLY, item(1, 18, 2, 1, 5, 1));
        awaitResult(since, va, "\"frameType\":\"016003\"", "\"18.2.1\":\"1\"");
    }

    @Test
    void unansweredCommandIsResentThenReportedAsTimedOut() {
        long since = System.currentTimeMillis();
        int from = CTL1.mark();
        // A notify with no keys goes first; nothing answers any of these commands.
        command("ctl-1", PublicUtil.NOTIFY_IN_FRAMETYPE, "");
        String id = command("ctl-1", PublicUtil.QUERY_IN_FRAMETYPE, "{\"index\":\"2\",\"3.2.1\":\"\"}");
        String pipeline = command("ctl-1", PublicUtil.PIPELINE_IN_FRAMETYPE, "{\"18.1.0.0\":[{\"orderId\":\"129\",\"nextStage\":\"2\"}]}");

        // The first send and one resend of the same query.
        byte[][] sent = CTL1.awaitAll(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 2, 1), 2).toArray(new byte[0][]);
        // The resend is the first frame byte for byte, frame sequence included.
        assertArrayEquals(sent[0], sent[1]);
        // com.send.timeout=500 in the test configuration keeps this wait short.
        awaitResult(since, id, "\"frameType\":\"016001\"", "\"resultStatus\":\"timeout\"");
        awaitResult(since, pipeline, "\"frameType\":\"016002\"", "\"resultStatus\":\"timeout\"");
    }

    @Test
    void commandForAnUnknownDeviceSendsNothing() {
        int from = CTL1.mark();
        // ctl-9 is not in the controller list.
        command("ctl-9", PublicUtil.QUERY_IN_FRAMETYPE, "{\"index\":\"1\",\"3.2.3\":\"\"}");
        // Sent after the ctl-9 command; once its frame reaches ctl-1 the checks below run.
        command("ctl-1", PublicUtil.QUERY_IN_FRAMETYPE, "{\"index\":\"1\",\"3.2.128\":\"\"}");

        CTL1.await(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 2, 128));
        assertTrue(CTL1.received(from, commandFrame(PublicUtil.TYPE_QUERY, 3, 2, 3)).isEmpty());
        // Nothing is kept as unhandled for the unknown device.
        assertNull(dataCenter.getCtlUnHandledJsonMsg("ctl-9"));
    }
}
