package com.draverio.ctlcom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.PublicParameter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class LoadSignalDataTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty map.
     */
    private final DataCenter dataCenter = new DataCenter();

    private boolean loadFromPlatformAnswering(byte[] answer) throws Exception {
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stub answers every request to /ctl with the same 200 body.
        platform.createContext("/ctl", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        platform.start();
        // The flag is static and shared, so it is saved here and restored in finally.
        boolean fromFile = PublicParameter.isReadRoadInfoFromFile;
        try {
            // With the flag false, the controllers must come from the stub over HTTP.
            PublicParameter.isReadRoadInfoFromFile = false;
            PublicParameter.ctlDataUrl = "http://127.0.0.1:" + platform.getAddress().getPort() + "/ctl";
            PublicParameter.ctlDataParam = "{}";
            PublicParameter.comSendTimeout = "500";
            PublicUtil publicUtil = new PublicUtil();
            // The PublicUtil is built with new, so its dataCenter field is set by reflection to
            // this test's instance.
            ReflectionTestUtils.setField(publicUtil, "dataCenter", dataCenter);
            return publicUtil.loadSignalData();
        } finally {
            PublicParameter.isReadRoadInfoFromFile = fromFile;
            platform.stop(0);
        }
    }

    @Test
    void loadsTheControllersThePlatformLists() throws Exception {
        // The path is relative to the working directory the tests run in.
        assertTrue(loadFromPlatformAnswering(Files.readAllBytes(Paths.get("data/controllers.json"))));
        assertEquals("127.0.0.2", dataCenter.getSignalController("ctl-1").getIp());
        assertEquals("2", dataCenter.getSignalController("ctl-2").getCtlCode());
    }

    @Test
    void refusesAnErrorAnswer() throws Exception {
        assertFalse(loadFromPlatformAnswering("{\"status\":\"ERROR\"}".getBytes(StandardCharsets.UTF_8)));
        // A refused answer must leave the map empty.
        assertTrue(dataCenter.getSignalControllerMap().isEmpty());
    }
}
