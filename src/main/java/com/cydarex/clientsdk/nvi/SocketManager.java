package com.cydarex.clientsdk.nvi;

import com.cydarex.clientsdk.utils.QLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Nvi push connection (push type 1): one TCP connection; each message goes out as
 * [int32 length][int32 cmdId][byte isKey][data], big-endian, length counting cmdId, flag and data.
 */
public class SocketManager {
    public static volatile SocketManager socketManager;

    private final Socket socket;
    private final DataOutputStream out;

    public SocketManager(String host, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 3000);
        out = new DataOutputStream(socket.getOutputStream());
    }

    public synchronized boolean sendAudioOrVideoMessage(byte[] data, int cmdId, boolean isKey) {
        try {
            out.writeInt(data.length + 5);
            out.writeInt(cmdId);
            out.writeByte(isKey ? 1 : 0);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            QLog.w(e);
            return false;
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            QLog.w(e);
        }
    }
}
