/*
 * Shows the camera preview through OpenGL. When the surface is created it makes an external OES
 * texture and a SurfaceTexture, and each camera frame then asks for a render. Each draw first
 * uploads any pending logo and switch picture, then latches the newest camera image and hands the
 * texture and its transform to a shared SingleCameraRenderManager. A camera can be bound before or
 * after the surface exists, since whichever comes second connects it. release stops and frees the
 * camera, then frees the texture under a lock shared with drawing.
 */
package com.cydarex.clientsdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.opengl.GlUtil;
import com.cydarex.clientsdk.opengl.QKGLSurfaceBase;
import com.cydarex.clientsdk.opengl.RenderManager;
import com.cydarex.clientsdk.opengl.SingleCameraRenderManager;
import com.cydarex.clientsdk.seu.magicfilter.utils.LogoUtil;
import com.cydarex.clientsdk.seu.magicfilter.utils.OpenGLUtils;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

import java.io.IOException;

public class QKGLSurfaceView extends QKGLSurfaceBase {
    Camera mCamera;
    private SurfaceTexture surfaceTexture;
    /**
     * Guards surfaceTexture between drawing and release, so a draw cannot update a texture that
     * release is freeing.
     */
    private final Object mTextureLock = new Object();


    private int mOESTextureId = -1;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public QKGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QKGLSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * The manager is a singleton, so setting the camera id here also changes it for every other
     * user of that instance.
     */
    @Override
    public RenderManager createRenderManager() {
        SingleCameraRenderManager renderManager = SingleCameraRenderManager.getInstance();
        renderManager.setCameraId(mCameraId);
        return renderManager;
    }


    /**
     * The texture and SurfaceTexture are made when the surface is created, on the GL thread, where
     * a context is current. Each new camera frame triggers a render.
     */
    private void init() {
        mOESTextureId = OpenGLUtils.getExternalOESTextureID();
        surfaceTexture = new SurfaceTexture(mOESTextureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
            }
        });
    }

    @Override
    public void onSurfaceCreated() {
        init();
        // A camera started before the surface existed is bound to the texture here.
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        QLog.d("surfaceCreated--src界面2");
    }

    @Override
    public void onSurfaceDraw() {

        // A logo change is applied once and the flag is cleared, so later frames do not upload it
        // again.
        if(LogoUtil.getInstance().isHasNewLogo()){
            Log.d("setLogo","setLogosetLogosetLogosetLogo");
            manager.setLogo(LogoUtil.getInstance().getBitmap());
            LogoUtil.getInstance().setHasNewLogo(false);
        }
        // The pending switch picture becomes a GL texture, and its bitmap is recycled and cleared
        // so it is uploaded only once.
        if(null!= Task.picBitmap){
            Task.inputTextureIndex = GlUtil.createTexture(Task.picBitmap,Task.inputTextureIndex);
            if(!Task.picBitmap.isRecycled()) {
                Task.picBitmap.recycle();
            }
            Task.picBitmap = null;
        }
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (mTextureLock) {
            // After release the texture is gone, so drawing stops here; the clear above has
            // already run.
            if (surfaceTexture == null) {
                return;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mSurfaceMatrix);
        }
        // The camera transform is applied before the projection; the order matters because matrix
        // products do not commute.
        Matrix.multiplyMM(mTransformMatrix, 0, mSurfaceMatrix, 0, mProjectionMatrix, 0);
        manager.setTextureTransformMatirx(mTransformMatrix);
        manager.drawFrame(mOESTextureId);

    }

    /**
     * mediaInfo is read without a null check, so it must be non-null when camera is non-null.
     * Preview starts even when the surface is not ready; onSurfaceCreated binds the texture later.
     */
    public boolean startCamera(Camera camera, MediaInfo mediaInfo, int cameraId) {
        Log.d("startCamera", "startCamerastartCamerastartCamera");
        if (camera == null) return false;

        setInputInfo(mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight);

        if (manager != null) {
            SingleCameraRenderManager singleCameraRenderManager = (SingleCameraRenderManager) manager;
            singleCameraRenderManager.setCameraId(cameraId);
        }
        mCameraId = cameraId;

        mCamera = camera;
        // The back camera is never mirrored, whatever mirror setting was requested earlier.
        if (mCameraId ==  Camera.CameraInfo.CAMERA_FACING_BACK &&  manager != null ){
            manager.changeMirror(false);
        }
        if (surfaceTexture != null ) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        camera.startPreview();

        return true;
    }

    @Override
    public void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        synchronized (mTextureLock) {
            if(surfaceTexture != null){
                surfaceTexture.release();
                surfaceTexture = null;
                mOESTextureId = -1;
                Log.d("sdkrelease", "surfaceTexture.release();1");
            }
        }
        super.release();
    }

    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        if (manager != null) {
            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                manager.changeMirror(mirror);
            } else {
                manager.changeMirror(false);
            }
        }
    }


}
