package com.cydarex.qkrecorduploadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydarex.qkrecorduploadsdk.bean.OssRes;
import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;

import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Shared by the record SDK's tests. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /**
     * The state a caller is in after the licence server accepted its key (RecordSdk.isInit set by
     * SdkInitTask, storage info stored). The licence server's stand-in never accepts one, so the
     * job tests start here, behind the check.
     */
    public static void behindTheLicenceCheck() {
        RecordSdk.isInit = true;
        RecordSdkInfo.instance().setOssRes(new OssRes());
    }

    /** Collects the SDK's messages (what, and the Bundle's strings) on the main looper. */
    public static final class Messages extends Handler {
        public final List<String> got = new CopyOnWriteArrayList<>();

        public Messages() {
            super(Looper.getMainLooper());
            MessageDispatcher.getInstance().addHandler(this);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            StringBuilder s = new StringBuilder().append(msg.what);
            for (String key : new java.util.TreeSet<>(b.keySet())) s.append(' ').append(key).append('=').append(b.getString(key));
            got.add(s.toString());
        }

        public void close() {
            MessageDispatcher.getInstance().removeHandler(this);
        }
    }

    /** Runs the main looper's tasks until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // bounded: a decoder fed with empty buffers keeps posting to the main looper
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.runOneTask();
            Thread.sleep(5);
        }
    }

    /** One record of the native stand-ins' file format (stubs/native/standin_container.h). */
    public static final class Rec {
        public final int kind;
        public final long ts;
        public final byte[] data;

        Rec(int kind, long ts, byte[] data) {
            this.kind = kind;
            this.ts = ts;
            this.data = data;
        }
    }

    public static List<Rec> readClip(String path) throws IOException {
        List<Rec> recs = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.skipBytes(8 + 6 * 4);
            int kind;
            while ((kind = in.read()) != -1) {
                long ts = in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                recs.add(new Rec(kind, ts, data));
            }
        }
        return recs;
    }
}
