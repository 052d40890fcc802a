package com.cydarex.clientsdk.eventbus;

import android.os.Message;

import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;

/**
 * Sends the SDK's notify codes and messages to the Handlers added with ClientSdk.addMsgListener.
 */
public class EventHelper {

    public static void sendNotify(int code) {
        MessageDispatcher.getInstance().broadcastEmptyMessage(code);
    }

    public static void sendMessage(Message msg) {
        MessageDispatcher.getInstance().broadcast(msg.what, msg.getData());
    }
}
