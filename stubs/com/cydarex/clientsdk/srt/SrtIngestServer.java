// Stand-in for the SRT ingest server (push types 2 and 3): receives the datagrams on 127.0.0.1.
package com.cydarex.clientsdk.srt;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each datagram SrtManager sends.
 */
public class SrtIngestServer implements AutoCloseable {
    public final List<byte[]> datagrams = new CopyOnWriteArrayList<>();
    private final DatagramSocket socket;

    public SrtIngestServer() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[65536];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    datagrams.add(Arrays.copyOf(p.getData(), p.getLength()));
                }
            } catch (IOException ignored) {
                // closed
            }
        }, "srt-ingest");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void close() {
        socket.close();
    }
}
