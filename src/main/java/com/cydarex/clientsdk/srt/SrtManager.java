/*
 * Wraps one connected UDP socket: the constructor resolves and connects to host:port. Each send
 * splits the buffer into consecutive datagrams and is synchronized, so chunks from two callers
 * never interleave.
 */
package com.cydarex.clientsdk.srt;

import com.cydarex.clientsdk.utils.QLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * The SRT push (push types 2 and 3): MPEG-TS sent to the receiver in datagrams of up to seven
 * 188-byte packets (1316 bytes), SRT's live payload size.
 */
public class SrtManager {
    public static volatile SrtManager socketManager;

    private static final int PAYLOAD = 7 * 188;

    private final DatagramSocket socket;

    public SrtManager(String host, int port) throws IOException {
        socket = new DatagramSocket();
        socket.connect(new InetSocketAddress(host, port));
    }

    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }

    public boolean sendAudioOrVideoMessage(byte[] data, int cmdId, boolean isKey) {
        return sendServerAudioOrVideoMessage(data, data.length, cmdId, isKey);
    }

    public synchronized boolean sendServerAudioOrVideoMessage(byte[] buf, int len, int cmdId, boolean isKey) {
        try {
            // A 3000-byte buffer goes out as 1316, 1316 and 368 bytes; a len of 0 sends nothing
            // and still returns true.
            for (int pos = 0; pos < len; pos += PAYLOAD) {
                socket.send(new DatagramPacket(buf, pos, Math.min(PAYLOAD, len - pos)));
            }
            return true;
        } catch (IOException e) {
            // Sending stops at the first failed datagram; the chunks sent before it have already
            // gone out.
            QLog.w(e);
            return false;
        }
    }

    public void close() {
        socket.close();
    }
}
