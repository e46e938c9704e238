package com.draverio.ctlcom.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StreamUtils;

public class HttpUtils {
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * POST请求，返回响应内容；失败时返回异常类名
     */
    public static String sendPost(String url, String param) {
        // Any exception here is caught, so callers get a String back either way and must tell a
        // body from a class name by its content.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // 10 s for connecting and 10 s for waiting on response data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Required before getOutputStream can write the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                // A null param throws here and comes back as the exception class name like any
                // other failure.
                os.write(param.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for an error status, so such replies also end in the catch.
            try (InputStream is = conn.getInputStream()) {
                return StreamUtils.copyToString(is, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log.error("sendPost:" + url + " " + e.getMessage());
            return e.getClass().getName();
        }
    }
}
