package com.draverio.ctlcom.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.draverio.ctlcom.CtlcomTestBase;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class Swagger2ConfigTest extends CtlcomTestBase {

    @Autowired
    private TestRestTemplate rest;

    @Test
    @SuppressWarnings("unchecked")
    void apiDescriptionListsTheEndpoints() {
        // The Swagger 2 JSON description is read back as nested maps.
        Map<String, Object> docs = rest.getForObject("/v2/api-docs", Map.class);
        assertEquals("draverio", ((Map<String, Object>) docs.get("info")).get("title"));
        Map<String, Object> paths = (Map<String, Object>) docs.get("paths");
        // containsAll lets extra endpoints exist; the failure message lists the paths actually
        // found.
        assertTrue(paths.keySet().containsAll(Arrays.asList("/ctl", "/test", "/test1", "/test2", "/test3", "/test5")), paths.keySet().toString());
    }

    @Test
    void documentationPageIsServed() {
        ResponseEntity<String> page = rest.getForEntity("/swagger-ui.html", String.class);
        assertEquals(HttpStatus.OK, page.getStatusCode());
        // The body is the failure message, so a wrong page shows what was served instead.
        assertTrue(page.getBody().contains("swagger-ui"), page.getBody());
    }
}
