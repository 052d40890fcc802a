/*
 * Process-wide singleton that fans messages out to registered Android Handlers. All four methods
 * synchronize on the single instance, so registration changes never interleave with a broadcast in
 * progress. Each broadcast goes to every handler in the order they were added. An exception from
 * one handler is logged, and the others still receive the message.
 */
package com.cydarex.qkrecorduploadsdk.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.LinkedList;
import java.util.List;

public class MessageDispatcher {

    private List<Handler> handlers;

    /**
     * Created eagerly in the static initializer, so getInstance never returns null.
     */
    private static MessageDispatcher instance = new MessageDispatcher();

    private MessageDispatcher() {
        handlers = new LinkedList<>();
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    /**
     * Sends only the type code, with no data attached.
     */
    synchronized public void broadcastEmptyMessage(int type) {
        for (Handler handler : handlers) {
            try {
                handler.sendEmptyMessage(type);
            } catch (Exception e) {
                QLog.w(e);
            }
        }
    }

    synchronized public void broadcast(int type, Bundle bundle) {
        for (Handler handler : handlers) {
            try {
                // A fresh Message per handler is needed because one Message instance can be queued
                // only once. The same Bundle object is attached to every message, so a change made
                // by one handler is visible to the others.
                Message msg = new Message();
                msg.what = type;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                QLog.w(e);
            }
        }
    }

    synchronized public void addHandler(Handler msgHandle) {
        if (msgHandle == null) {
            QLog.e("msgHandle == null");
            return;
        }
        // Duplicates are allowed: a handler added twice receives each broadcast twice. The
        // LinkedList remove below drops only one occurrence per call.
        handlers.add(msgHandle);
    }

    synchronized public void removeHandler(Handler msgHandle) {
        if (msgHandle == null) {
            QLog.e("msgHandle == null");
            return;
        }
        handlers.remove(msgHandle);
    }
}
