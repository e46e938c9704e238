package com.draverio.ctlcom.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class DownloadThreadTest {

    /**
     * Byte i holds i mod 256, so a body that starts at the wrong offset no longer matches.
     */
    private final byte[] content = new byte[1000];

    /**
     * The handler adds from the server's thread while the test thread reads, so the list must be
     * thread-safe.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    private HttpServer server;

    {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
    }

    /** serves the content at /ctl.bin, honouring Range or not */
    private String serve(boolean honoursRange) throws IOException {
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ctl.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Every request must carry a Range header of the form "bytes=a-b".
            String[] bounds = range.substring("bytes=".length()).split("-");
            // The range end is inclusive, hence the +1: "bytes=300-999" copies indices 300 to 999,
            // 700 bytes.
            byte[] part = honoursRange ? Arrays.copyOfRange(content, Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]) + 1) : content;
            exchange.sendResponseHeaders(honoursRange ? 206 : 200, part.length);
            exchange.getResponseBody().write(part);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ctl.bin";
    }

    @AfterEach
    void stop() {
        // The https test never calls serve, so server stays null there.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    void resumesAPartialDownloadFromWhereTheFileEnds(@TempDir Path dir) throws Exception {
        // The path is a static field, so each test points it at its own temp dir.
        PublicParameter.updatePath = dir + "/";
        // A 300-byte partial file means the request should start at byte 300 and end at 999, the
        // value passed below.
        Files.write(dir.resolve("ctl.bin.tmp"), Arrays.copyOf(content, 300));

        new DownloadThread(serve(true), 999).run();

        assertEquals(Arrays.asList("bytes=300-999"), ranges);
        assertArrayEquals(content, Files.readAllBytes(dir.resolve("ctl.bin")));
    }

    @Test
    void refusesAnAnswerThatIsNotPartial(@TempDir Path dir, CapturedOutput output) throws Exception {
        PublicParameter.updatePath = dir + "/";

        new DownloadThread(serve(false), 999).run();

        assertFalse(Files.exists(dir.resolve("ctl.bin")));
        assertTrue(output.getOut().contains("断点续传数据包请求失败"));
    }

    @Test
    void opensAnHttpsAddressToo(@TempDir Path dir, CapturedOutput output) {
        PublicParameter.updatePath = dir + "/";

        // Nothing is expected to answer on port 1; run must return and report the failure in
        // output.
        new DownloadThread("https://127.0.0.1:1/ctl.bin", 999).run();

        assertTrue(output.getOut().contains("DownloadThread: "));
    }
}
