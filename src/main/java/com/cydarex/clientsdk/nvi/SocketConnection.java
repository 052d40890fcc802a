/*
 * Command ids for the socket, each constant holding a fixed int returned by getValue.
 */
package com.cydarex.clientsdk.nvi;

/**
 * Commands of the Nvi socket.
 */
public class SocketConnection {
    public enum CmdId {
        CmdId_PushFlow(1);

        private final int value;

        CmdId(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
