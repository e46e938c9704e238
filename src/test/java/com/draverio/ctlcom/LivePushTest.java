package com.draverio.ctlcom;

import static com.draverio.ctlcom.FakeDevice.frame;
import static com.draverio.ctlcom.FakeDevice.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.utils.PublicUtil;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.messaging.converter.StringMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/** Controller countdown pushes and the vehicle link, seen by browser pages (STOMP), the RSU and the special-duty controller. */
@ExtendWith(OutputCaptureExtension.class)
class LivePushTest extends CtlcomTestBase {

    @LocalServerPort
    private int port;

    private final List<StompSession> sessions = new ArrayList<>();

    /** a browser page of the user, subscribed to the destination: the bodies it gets */
    private BlockingQueue<String> page(String user, String destination) throws Exception {
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        client.setMessageConverter(new StringMessageConverter());
        // The user parameter decides which page receives the /user/ destinations.
        StompSession session = client.connect("ws://127.0.0.1:" + port + "/websocket?user=" + user,
                new StompSessionHandlerAdapter() {
                }).get(10, TimeUnit.SECONDS);
        sessions.add(session);
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        session.subscribe(destination, new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return String.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                bodies.add((String) payload);
            }
        });
        // Gives the subscription time to register; a push sent earlier would not reach the page.
        FakeDevice.sleep(500);
        return bodies;
    }

    @AfterEach
    void closePages() {
        // The context is shared across tests, so pages are closed after each one.
        sessions.forEach(StompSession::disconnect);
    }

    @Test
    void countdownPushReachesThePageAndTheRsu() throws Exception {
        BlockingQueue<String> page = page("aaa", "/user/queue/lightstatus");
        int from = RSU.mark();
        // Element id 2; the second value spans two bytes, 0 and 25, and reaches the page as 25.
        CTL1.push(item(1, 137, 1, 3, 2, 1), item(2, 137, 1, 4, 2, 0, 25));

        String json = page.poll(10, TimeUnit.SECONDS);
        assertNotNull(json);
        assertTrue(json.contains("\"frameType\":\"031011\"") && json.contains("\"137.1.3\":\"1\"") && json.contains("\"137.1.4\":\"25\""), json);
        // RSU frames with 0x75 at byte 20 are the ones checked here.
        byte[] light = RSU.await(from, f -> f[20] == 0x75);
        assertEquals(2, light[56]);
        assertEquals(1, light[84]);
        assertEquals(25, light[88]);
    }

    @Test
    void countdownPushOfAnotherLightReachesThePageAlone(CapturedOutput output) throws Exception {
        BlockingQueue<String> page = page("aaa", "/user/queue/lightstatus");
        int from = RSU.mark();
        // Element id 1: the page still gets the push, but the RSU must get nothing.
        CTL1.push(item(1, 137, 1, 3, 1, 3), item(2, 137, 1, 4, 1, 0, 40));

        String json = page.poll(10, TimeUnit.SECONDS);
        assertNotNull(json);
        assertTrue(json.contains("\"137.1.4\":\"40\""), json);
        // Gives a late RSU frame time to arrive before checking none did.
        FakeDevice.sleep(500);
        assertTrue(RSU.received(from, f -> f[20] == 0x75).isEmpty());
        // The push must not have logged a NullPointerException.
        assertFalse(output.getOut().contains("NullPointerException"));
    }

    @Test
    void carLocationReachesThePageAndStartsTheSpecialDuty(CapturedOutput output) throws Exception {
        BlockingQueue<String> page = page("bbb", "/user/info");
        int from = CTL1.mark();
        // ctlcom's vehicle TCP port.
        try (Socket vehicle = new Socket("127.0.0.1", 9998)) {
            // No Nagle delay, and the pause below, so the 10-byte write reaches ctlcom alone
            // instead of merged with the location.
            vehicle.setTcpNoDelay(true);
            OutputStream out = vehicle.getOutputStream();
            // Too short to be a message; it is logged and the location after it must still get
            // through.
            out.write(new byte[10]);
            FakeDevice.sleep(300);
            out.write(VehicleMessages.carLocation(121.4737, 31.2304, 1));

            String json = page.poll(10, TimeUnit.SECONDS);
            assertNotNull(json);
            assertTrue(json.contains("\"lon\":121.4737") && json.contains("\"lat\":31.2304") && json.contains("\"reserveFlag\":1"), json);
            byte[] stage = CTL1.await(from, frame(PublicUtil.TYPE_SET, 17, 1, 2));
            assertEquals(9, stage[20]);
            assertEquals(0x10, stage[27]);
        }
        // The log line ctlcom writes for the 10-byte message.
        assertTrue(output.getOut().contains("报文长度不足: 10"));
    }
}
