package com.draverio.ctlcom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.netty.UDPServer;

import java.net.Socket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

class StartupTest extends CtlcomTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private UDPClient udpClient;

    @Autowired
    private UDPServer udpServer;

    @Test
    @SuppressWarnings("unchecked")
    void startsWithTheControllerListAndItsServers() throws Exception {
        // Both UDP channels are open once the context has started.
        assertTrue(udpClient.getChannel().isActive());
        assertTrue(udpServer.getChannel().isActive());
        // Connecting proves something listens on TCP 9998.
        new Socket("127.0.0.1", 9998).close();

        // /ctl answers a map under "data", keyed by device code; ctlCode comes back as a string.
        Map<String, Map<String, Object>> ctls = (Map<String, Map<String, Object>>) rest.getForObject("/ctl", Map.class).get("data");
        assertEquals("127.0.0.2", ctls.get("ctl-1").get("ip"));
        assertEquals("1", ctls.get("ctl-1").get("ctlCode"));
        assertEquals("127.0.0.4", ctls.get("ctl-2").get("ip"));
        assertEquals("2", ctls.get("ctl-2").get("ctlCode"));
    }
}
