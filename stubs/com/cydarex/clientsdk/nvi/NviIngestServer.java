// Stand-in for the Nvi ingest server (TCP push type 1): reads the pushed packets on 127.0.0.1.
package com.cydarex.clientsdk.nvi;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts SocketManager's connections and decodes each message ([int32 length][int32 cmdId]
 * [byte isKey][packet_response]) into a Packet whose fields are keyed by protobuf field number.
 */
public class NviIngestServer implements AutoCloseable {

    public static class Packet {
        public int cmdId;
        public boolean isKey;
        public final Map<Integer, Object> fields = new HashMap<>();
    }

    public final List<Packet> packets = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public NviIngestServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "nvi-ingest");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void serve() {
        try (Socket s = server.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                int len = in.readInt();
                Packet p = new Packet();
                p.cmdId = in.readInt();
                p.isKey = in.readByte() == 1;
                byte[] body = new byte[len - 5];
                in.readFully(body);
                CodedInputStream cis = CodedInputStream.newInstance(body);
                for (int tag; (tag = cis.readTag()) != 0; ) {
                    int field = WireFormat.getTagFieldNumber(tag);
                    if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                        p.fields.put(field, cis.readBytes());
                    } else {
                        p.fields.put(field, cis.readInt64());
                    }
                }
                packets.add(p);
            }
        } catch (IOException ignored) {
            // connection closed
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
