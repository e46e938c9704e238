package com.draverio.ctlcom.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.draverio.ctlcom.CtlcomTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The test endpoints, called over HTTP. */
@ExtendWith(OutputCaptureExtension.class)
class CtlControllerTest extends CtlcomTestBase {

    private static final String LIGHT_CHANGE = "灯色产生变化";

    @Autowired
    private TestRestTemplate rest;

    private void test5(String lightStatus) {
        Map<String, Object> dto = new HashMap<>();
        dto.put("lightStatus", lightStatus);
        dto.put("remainTime", 5);
        dto.put("index", 2);
        rest.postForEntity("/test5", dto, Void.class);
    }

    @Test
    void test5PrintsALineOnlyWhenTheColourChanges(CapturedOutput output) {
        // Neither the first "1" nor its repeat may print the line; only the switch to "2" does.
        test5("1");
        test5("1");
        // The -1 limit keeps trailing empty pieces, so a marker at the very end still counts: "aX"
        // gives ["a", ""], one hit.
        assertEquals(0, output.getOut().split(LIGHT_CHANGE, -1).length - 1);
        test5("2");
        assertEquals(1, output.getOut().split(LIGHT_CHANGE, -1).length - 1);
    }

    @Test
    void test1SendsTheRsuALightStatus() {
        // The mark is taken before the request so the wait starts from it.
        int from = RSU.mark();
        rest.getForObject("/test1", String.class);
        // The frame is picked by byte 20; byte 56 holds the status checked.
        byte[] light = RSU.await(from, f -> f[20] == 0x75);
        assertEquals(1, light[56]);
    }
}
