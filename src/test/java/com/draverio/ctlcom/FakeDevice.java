package com.draverio.ctlcom;

import static org.junit.jupiter.api.Assertions.fail;

import com.draverio.ctlcom.base.MsgAssembly;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * A device played by the tests (a signal controller on port 3710, or the roadside unit): a UDP socket
 * that keeps every frame ctlcom sends it and, as a controller, answers only when a test tells it to.
 */
public class FakeDevice {
    private final DatagramSocket socket;
    private final int ctlCode;
    /**
     * Appended by the reader thread while test threads read it.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();

    public FakeDevice(String ip, int port, int ctlCode) {
        this.ctlCode = ctlCode;
        try {
            // A bound address makes class loading fail with UncheckedIOException.
            socket = new DatagramSocket(new InetSocketAddress(ip, port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread reader = new Thread(() -> {
            while (true) {
                // Datagrams longer than 4096 bytes are cut to 4096.
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    // receive throws once the socket is closed or fails; the thread then ends.
                    return;
                }
                // Keeps only the received length.
                frames.add(Arrays.copyOf(packet.getData(), packet.getLength()));
            }
        });
        // Daemon, so the reader never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** the number of frames received so far, to look only at later ones */
    public int mark() {
        // Indices stay valid because frames are only ever appended.
        return frames.size();
    }

    /** the first frame received from index {@code from} on that matches, waiting up to 10 s */
    public byte[] await(int from, Predicate<byte[]> matches) {
        List<byte[]> all = awaitAll(from, matches, 1);
        return all.get(0);
    }

    /** the first {@code count} frames received from index {@code from} on that match, waiting up to 10 s */
    public List<byte[]> awaitAll(int from, Predicate<byte[]> matches, int count) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            List<byte[]> found = received(from, matches);
            if (found.size() >= count) {
                // Exactly count frames, even when more matched.
                return found.subList(0, count);
            }
            sleep(50);
        }
        return fail(socket.getLocalSocketAddress() + " did not receive the expected frame");
    }

    public List<byte[]> received(int from, Predicate<byte[]> matches) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : frames.subList(from, frames.size())) {
            if (matches.test(frame)) {
                found.add(frame);
            }
        }
        return found;
    }

    /** answers ctlcom's UDP client (127.0.0.1:6666) */
    public void answer(int frameSeq, int frameType, byte[]... items) {
        // The same frame sequence as the request lets ctlcom pair the answer with it.
        send(new InetSocketAddress("127.0.0.1", 6666), frameSeq, frameType, items);
    }

    /** pushes to ctlcom's UDP server (127.0.0.1:3710) */
    public void push(byte[]... items) {
        // Pushes always use frame sequence 2 and the trap frame type.
        send(new InetSocketAddress("127.0.0.1", 3710), 2, PublicUtil.TYPE_TRAP, items);
    }

    private void send(InetSocketAddress to, int frameSeq, int frameType, byte[]... items) {
        List<byte[]> body = new ArrayList<>();
        // Sequence, type and item count are one byte each, so values above 255 wrap.
        body.add(new byte[]{(byte) frameSeq, (byte) frameType, (byte) items.length});
        body.addAll(Arrays.asList(items));
        byte[] frame = MsgAssembly.assembleMsg(new byte[]{1, 0}, TypeConverterUtil.getBytes(ctlCode), (byte) 0,
                PublicUtil.concat(body));
        try {
            socket.send(new DatagramPacket(frame, frame.length, to));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** a data item: index, length, data id, object id, property id, element id, value */
    public static byte[] item(int index, int dataId, int objectId, int propertyId, int elementId, int... value) {
        // item(1, 3, 2, 2, 1, 9) gives {1, 5, 3, 2, 2, 1, 9}: the length counts the four ids plus
        // the value bytes.
        byte[] item = new byte[6 + value.length];
        item[0] = (byte) index;
        item[1] = (byte) (4 + value.length);
        item[2] = (byte) dataId;
        item[3] = (byte) objectId;
        item[4] = (byte) propertyId;
        item[5] = (byte) elementId;
        for (int i = 0; i < value.length; i++) {
            item[6 + i] = (byte) value[i];
        }
        return item;
    }

    public static int frameSeq(byte[] frame) {
        // In the assembled frame the sequence is byte 11, the type byte 12, the item count byte 13
        // and the first item starts at 14.
        return frame[11] & 0xFF;
    }

    public static int frameType(byte[] frame) {
        return frame[12] & 0xFF;
    }

    /** the frame type and, of its first data item, data id, object id and property id */
    public static Predicate<byte[]> frame(int frameType, int dataId, int objectId, int propertyId) {
        // Bytes 14 and 15 are the first item's index and length; length > 18 keeps shorter frames
        // from matching.
        return f -> frameType(f) == frameType && f.length > 18 && (f[16] & 0xFF) == dataId
                && (f[17] & 0xFF) == objectId && (f[18] & 0xFF) == propertyId;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared.
            Thread.currentThread().interrupt();
        }
    }
}
