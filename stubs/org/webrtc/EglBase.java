// Stand-in for org.webrtc.EglBase (WebRTC Android SDK): no EGL here, only the context objects the
// code hands between its renderers and helpers.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    public static final int[] CONFIG_PIXEL_BUFFER = {};

    private final Context context = new Context() {
    };
    private final Context shared;
    private boolean released;

    private EglBase(Context shared) {
        this.shared = shared;
    }

    public static EglBase create() {
        return new EglBase(null);
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        if (released) throw new RuntimeException("EglBase released");
        return context;
    }

    public void createDummyPbufferSurface() {
        if (released) throw new RuntimeException("EglBase released");
    }

    public void makeCurrent() {
        if (released) throw new RuntimeException("EglBase released");
    }

    public void release() {
        released = true;
    }
}
