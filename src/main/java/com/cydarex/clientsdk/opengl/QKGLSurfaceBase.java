/*
 * Draws frames on demand through a RenderManager that a subclass supplies, and feeds what is
 * rendered to an encoder through a PreviewCallback. When the surface is created, the GL thread
 * builds and initializes the manager, registers a BGRA data callback and starts a worker thread.
 * Frames the manager returns are queued in intArrayABGR; the worker flips each one vertically,
 * converts it to bytes and passes it to onGetRgbaFrame, then returns the arrays to the
 * intArrayRecover pool for reuse. Each draw may also hand the current texture to the callback, and
 * can read the surface into a photo once takePhoto has armed a callback.
 */
package com.cydarex.clientsdk.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import com.cydarex.clientsdk.dual.EGLListener;
import com.cydarex.clientsdk.dual.QkTakePhotoCallback;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class QKGLSurfaceBase extends GLSurfaceView implements GLSurfaceView.Renderer {

    Context context = null;
    private int inputWidth = 0;
    private int inputHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Long side over short side, so it is at least 1 whatever the orientation.
     */
    protected float mInputAspectRatio;
    protected float mOutputAspectRatio;

    private ByteBuffer mCaptureBuffer;
    protected boolean mirror = false;
    private Bitmap mBitmap;
    private QkTakePhotoCallback takePhotoCallback;
    /**
     * Volatile because the worker loop reads it while enableEncoding and disableEncoding write it
     * from other threads.
     */
    private volatile boolean mIsEncoding;
    private Thread worker;

    protected RenderManager manager;
    protected float[] mProjectionMatrix = new float[16];
    protected float[] mSurfaceMatrix = new float[16];
    protected float[] mTransformMatrix = new float[16];

    private EGLListener eglListener;
    protected PreviewCallback mPrevCb;

    /**
     * GLSurfaceView needs the client version set before setRenderer; WHEN_DIRTY means a frame is
     * drawn only after requestRender or a surface event.
     */
    public QKGLSurfaceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public QKGLSurfaceBase(Context context) {
        this(context, null);
        this.context = context;
    }


	public abstract RenderManager createRenderManager();

    /**
     * Manager teardown is queued onto the GL thread, which owns its GL objects, while the listener
     * is cleared and the worker stopped and joined right away on the caller's thread.
     */
    public void release() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.release();
                    manager = null;
                }
            }
        });
        eglListener = null;
        disableEncoding();
    }

    public void setLogo(Bitmap logo){
        if (manager != null) {
            manager.setLogo(logo);
        }
    }

    public void setPreviewCallback(PreviewCallback cb) {
        mPrevCb = cb;
    }

    /**
     * When no manager exists yet the switch is skipped and the method still returns true.
     */
    public boolean switchFilter(QKGLSurfaceType type){
        if (manager != null) {
            switch (type) {
                case NONE:
                    manager.openBeautify(false);
                    break;
                case BEAUTY:
                    manager.openBeautify(true);
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    protected void setInputInfo(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        // For example, 1920x1080 and 1080x1920 both give 1920/1080 ≈ 1.778.
        mInputAspectRatio = width > height ? (float)width/height : (float)height/width;
        if (manager != null) {
            manager.onFilterChanged(inputWidth, inputHeight);
        }
    }

    public void addEglListener(EGLListener listener) {
        this.eglListener = listener;
    }

    /**
     * The manager's init runs first; a size set through setInputInfo before the manager existed is
     * then replayed, the data callback registered and the worker started.
     */
    protected void initManager(RenderManager manager) {
        this.manager = manager;
        manager.init();
        if (inputWidth != 0 && inputHeight != 0) {
            this.manager.onFilterChanged(inputWidth, inputHeight);
        }
        this.manager.setBGRADataCallback(new GLImageFilter.BGRADataCallback() {
            @Override
            public void onBGRADataCallback(IntBuffer intBuffer) {
            }

            @Override
            public void onEncodeBGRADataCallback(IntBuffer intBuffer) {
                // The target comes from the pool, or is new, and holds at least
                // inputWidth*inputHeight ints; the mirror path fills it natively, otherwise
                // limit() ints are copied from the backing array.
                int[] arrayABGR = getIntArray();
                int[] array = intBuffer.array();
                if (mirror) {
                    CydarexLiveJni.ABGRMirror(array, intBuffer.arrayOffset() * 4, inputWidth, inputHeight, arrayABGR);
                } else {
                    System.arraycopy(intBuffer.array(), intBuffer.arrayOffset(), arrayABGR, 0, intBuffer.limit());
                }
                // The worker polls this set under the same lock, so each array queued here is
                // taken exactly once.
                synchronized (intArrayABGR) {
                    intArrayABGR.add(arrayABGR);
                }
            }

            @Override
            public boolean needGetEncodeRawData() {
                // Raw encode data is wanted only when a callback exists, its encode state is 0 and
                // it asks for a buffer; encodeFrame covers the nonzero states.
                return mPrevCb!=null&&mPrevCb.getEncodeState()==0 ? mPrevCb.needGetBuf() : false;
            }

            @Override
            public boolean needGetRawData() {
                if (useRawData) {
                    return true;
                }
                return false;
            }

            // Output size is reported as the input size.
            @Override
            public CGSize getOutputSize() {
                CGSize cGSize = new CGSize();
                cGSize.setWidth(inputWidth);
                cGSize.setHeight(inputHeight);
                return cGSize;
            }
        });
        enableEncoding();
    }

    //==============DataCallback===============
    public interface PreviewCallback {
        void onGetRgbaFrame(byte[] data, int width, int height, int bitCount, int fmt);
        void addTextureData(int textId);
        int getEncodeState();
        boolean needGetBuf();
    }
    /**
     * Frames waiting for the worker. Arrays hash by identity, so duplicates cannot occur, and the
     * insertion order is kept so frames leave FIFO.
     */
    private Set<int[]> intArrayABGR = new LinkedHashSet<>();
    private Set<int[]> intArrayRecover = new HashSet<>();
    /**
     * Runs on the GL thread after each draw and, when encoding is on, the state is nonzero and
     * needGetBuf is true, passes the manager's current texture id to the callback.
     */
    private void encodeFrame(){
        // 发送数据做编码
        if(mPrevCb == null)
            return;
        int state = mPrevCb.getEncodeState();
        if(!mIsEncoding || state == 0)
            return;

        boolean mNeedBuf = false;

        if(mPrevCb!=null){
            mNeedBuf =  mPrevCb.needGetBuf();
        }

        if(mPrevCb!=null && mNeedBuf){
            mPrevCb.addTextureData(manager.getCurrentTexture());
        }
    }

    /**
     * Reuses any pooled array big enough for the current frame; a smaller one is dropped. For
     * example, a pooled 640*480 = 307200 array is replaced by a new one of 921600 when the input
     * is 1280x720.
     */
    private int[] getIntArray() {
        synchronized (intArrayRecover) {
            Iterator<int[]> iterator = intArrayRecover.iterator();
            if (iterator.hasNext()) {
                int[] ret = iterator.next();
                intArrayRecover.remove(ret);
                if (ret.length < inputWidth * inputHeight) {
                    ret = new int[inputWidth * inputHeight];
                }
                return ret;
            } else {
                return new int[inputWidth * inputHeight];
            }
        }
    }

    /**
     * The pool keeps at most 10 arrays; the contains check stops one array being pooled twice, and
     * extra arrays are left to the garbage collector.
     */
    private void setIntArray(int[] array) {
        synchronized (intArrayRecover) {
            if (intArrayRecover.contains(array)) {
                return;
            } else if (intArrayRecover.size() < 10) {
                intArrayRecover.add(array);
            }
        }
    }

    protected void enableEncoding() {
        // Only one worker runs at a time. byte_temp is sized from the input size when the thread
        // starts and grown when the input size grows.
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sized once from the input size when the thread starts; grown below if the input
                // size grows.
                byte[] byte_temp = new byte[inputWidth * inputHeight * 4];
                while (mIsEncoding) {
                    int[] array = null;
                    synchronized (intArrayABGR) {
                        Iterator<int[]> iterator = intArrayABGR.iterator();
                        if (iterator.hasNext()) {
                            array = iterator.next();
                            intArrayABGR.remove(array);
                        }
                    }

                    // With nothing queued the loop sleeps 20 ms and polls again, so an idle worker
                    // wakes about 50 times a second.
                    if (array == null) {
                        try {
                            Thread.sleep(20L);
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    int[] out = getIntArray();
                    int width = inputWidth;
                    int height = inputHeight;
                    int length = width * height;
                    int count = 0;
                    // copy rows in reverse order (vertical flip)
                    for (int i = 0; i < height; i++) {
                        // Offsets count back from the frame's end, so the last row becomes the first.
                        // For example, width 4 and length 12 copy source index 8 to out index 0.
                        System.arraycopy(array, length - count - width, out, count, width);
                        count += width;
                    }

                    // Grown only, never shrunk, so a smaller input reuses the larger buffer.
                    if (byte_temp.length < inputWidth * inputHeight * 4) {
                        byte_temp = new byte[inputWidth * inputHeight * 4];
                    }
                    // The native call converts width*height ints into that many times 4 bytes in
                    // byte_temp.
                    CydarexLiveJni.IntToByteList(out, inputWidth * inputHeight * 4, byte_temp);
                    if (mPrevCb != null) {
                        // The fourth argument receives the byte count, for example 1920*1080*4 =
                        // 8294400, and the format is passed as 0.
                        mPrevCb.onGetRgbaFrame(byte_temp, inputWidth, inputHeight, inputWidth * inputHeight * 4, 0);
                    }
                    // Both the flipped copy and the source go back to the pool for the next
                    // frames.
                    setIntArray(out);
                    setIntArray(array);
                }
            }
        });
        // Set before start so the new thread's loop does not exit at once.
        mIsEncoding = true;
        worker.start();
    }

    /**
     * Clears the flag first so the loop ends, drops queued and pooled arrays, then waits for the
     * worker to finish before a later enableEncoding can start another.
     */
    protected void disableEncoding() {
        mIsEncoding = false;
        synchronized (intArrayABGR) {
            intArrayABGR.clear();
        }
        synchronized (intArrayRecover) {
            intArrayRecover.clear();
        }
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                worker.interrupt();
            }
            worker = null;
        }
    }

    public abstract void onSurfaceDraw();
    public abstract void onSurfaceCreated();


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig conf) {
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);

        // Created here so the manager initializes while the GL context is current on the GL
        // thread.
        initManager(createRenderManager());

        // The context current on this GL thread is handed to the listener.
        EGLContext context = EGL14.eglGetCurrentContext();
        if (this.eglListener != null) {
            this.eglListener.onInitEgl(context);
        }
        onSurfaceCreated();
        // Reapplies a mirror flag set before the manager existed.
        setMirror(mirror);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        // Four bytes per RGBA pixel; for example, 1080x1920 needs 8294400 bytes.
        mCaptureBuffer = ByteBuffer.allocate(surfaceWidth*surfaceHeight*4);
        mBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);

        GLES20.glViewport(0, 0, width, height);
        // This is the Configuration orientation constant, portrait or landscape, not a rotation in
        // degrees.
        int rotation = context.getResources().getConfiguration().orientation;
        manager.changeDeviceOrientation(rotation);
        manager.onDisplayChanged(width, height);
        mOutputAspectRatio = width > height ? (float)width/height : (float)height/width;
        // For example, a 1080x2340 surface gives ≈2.167, a 1920x1080 input ≈1.778, so aspectRatio
        // ≈ 1.219.
        float aspectRatio = mOutputAspectRatio/mInputAspectRatio;
        Log.d("aspectRatio", "aspectRatio:"+aspectRatio);
        // A landscape surface widens the vertical range of the projection, a portrait one the
        // horizontal range.
        if(width>height){
            Matrix .orthoM(mProjectionMatrix, 0, -1f, 1f, -aspectRatio, aspectRatio, -1, 1);
        }else{
            Matrix .orthoM(mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, -1, 1);
        }
    }

    public int getInputWidth() {
        return inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (manager == null || !manager.isInited()) {
            return;
        }

        onSurfaceDraw();
        //编码
        encodeFrame();

        // Read once and cleared, so each takePhoto call yields one photo, on the next drawn frame.
        final QkTakePhotoCallback callback = takePhotoCallback;
        if(callback != null){
            takePhotoCallback = null;
            final ByteBuffer captureBuffer = mCaptureBuffer;
            final Bitmap captureBitmap = mBitmap;
            ((Buffer) mCaptureBuffer).rewind();
            // Must run on the GL thread with the context current; reads the whole surface as RGBA
            // bytes.
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mCaptureBuffer);

            // Bitmap conversion and the callback run off the GL thread so drawing is not held up.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    ((Buffer) captureBuffer).rewind();
                    captureBitmap.copyPixelsFromBuffer(captureBuffer);
                    callback.onTakePhoto(rotateBitmap(captureBitmap,180f));
                }
            });
            t.start();
            // Fresh buffer and bitmap, since the photo thread now owns the previous ones.
            mCaptureBuffer = ByteBuffer.allocate(surfaceWidth*surfaceHeight*4);
            mBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        }
    }

    private Bitmap rotateBitmap(Bitmap original, float degrees) {
        if (original == null) {
            return null;
        }

        int width = original.getWidth();
        int height = original.getHeight();

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(degrees);
        // A scale of (1, -1) flips rows vertically, turning the bottom-first rows from
        // glReadPixels upright.
        matrix.setScale(1f,-1f);

        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, false);
        if (rotatedBitmap != original) {
            original = null;
        }
        return rotatedBitmap;
    }

    public boolean isMirror()
    {
        return mirror;
    }

    /**
     * Stored even without a manager; onSurfaceCreated applies it later, and the encode callback
     * reads it to choose the mirror copy.
     */
    public void setMirror(boolean flag) {
        mirror = flag;
        if (manager != null) {
            manager.changeMirror(mirror);
        }
    }

    /**
     * No requestRender is made here, so in WHEN_DIRTY mode the photo waits for the next rendered
     * frame.
     */
    public void takePhoto(QkTakePhotoCallback callback) {
        takePhotoCallback = callback;
    }

    /**
     * Read by needGetRawData on the GL thread.
     */
    private boolean useRawData = false;
    public void setUseRawData(boolean flag) {
        useRawData = flag;
    }
}
