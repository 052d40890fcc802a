/*
 * Composites two camera textures into one frame. drawFrame sends the back and front textures
 * through one GLCameraFilter, each with its own vertex and texture-coordinate buffer, and passes
 * the id from the second draw to the inherited drawFrame. The four buffers are rebuilt from
 * MultiVerticesAndTexture whenever the layout mode, camera priority, mirror flag, device
 * orientation or inset rectangle changes, so they always reflect one shared state. initFilters
 * must run before any compositing happens, and onFilterChanged pushes the texture size into both
 * the filter and the geometry helper.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Rect;
import android.util.Size;

import java.nio.FloatBuffer;

public class MultiCameraRenderManager extends RenderManager {

    public static MultiCameraRenderManager mInstance = null;

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static MultiCameraRenderManager getInstance() {
        if (mInstance == null) {
            mInstance = new MultiCameraRenderManager();
        }
        return mInstance;
    }

    /**
     * Created by initFilters and nulled by releaseFilters; while it is null, drawFrame forwards
     * textureIdBack alone, and onDisplayChanged and onFilterChanged return without doing anything.
     */
    private GLCameraFilter mCameraFilter;
    /**
     * Starts from the inherited mTextureWidth and mTextureHeight as they stand at construction;
     * onFilterChanged later replaces its width and height.
     */
    MultiVerticesAndTexture multiVerticesAndTexture = new MultiVerticesAndTexture(mTextureWidth, mTextureHeight);
    private MultiCameraState cameraState = MultiCameraState.SMALLSCREENOBLONGSTATE;
    private MultiCameraShow cameraShow = MultiCameraShow.MultiCameraShowBack;

    public static final float Big_Vertices[] = {
            -1, -1,
            1, -1,
            -1, 1,
            1, 1,
    };

    public static final float Left_Vertices[] = {
            -1, -1,
            0, -1,
            -1, 1,
            0, 1,
    };

    /**
     * Bottom-right inset spanning x 0.4..1 and y -1..-0.4, which is 30% of each axis; getPorVertex
     * yields exactly this for a 1080x1920 view with the default inset.
     */
    public float Move_Vertices[] = {
            0.4f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.4f, -0.4f,   // top left
            1.0f, -0.4f   // top right
    };

    /**
     * Same inset in square mode for 1080x1920: the top drops to -0.6625, so the box that is 324
     * pixels wide is also 324 pixels tall.
     */
    public float Move_ProSquare_Vertices[] = {
            0.4f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.4f, -0.6625f,   // top left
            1.0f, -0.6625f   // top right
    };

    /**
     * Landscape counterpart for a 1920x1080 view: the left edge moves to 0.6625, so the box is 324
     * by 324 pixels.
     */
    public float Move_LandSquare_Vertices[] = {
            0.6625f, -1.0f,  // bottom left
            1.0f, -1.0f,  // bottom right
            0.6625f, -0.4f,   // top left
            1.0f, -0.4f   // top right
    };

    public static final float Top_Vertices[] = {
            -1, 0,
            1, 0,
            -1, 1,
            1, 1,
    };

    public float Right_Vertices[] = {
            0, -1,
            1, -1,
            0, 1,
            1, 1,
    };

    public float Bottom_Vertices[] = {
            -1, -1,
            1, -1,
            -1, 0,
            1, 0,
    };

    public static final float LandBack_TextureVertices[] = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };

    public static final float LandFront_TextureVertices[] = {
            1, 1,
            0, 1,
            1, 0,
            0, 0,
    };

    public static final float LandFront_Mirror_TextureVertices[] = {
            0, 1,
            1, 1,
            0, 0,
            1, 0,
    };

    public static final float ProBack_TextureVertices[] = {
            1, 1,
            1, 0,
            0, 1,
            0, 0,
    };

    public static final float ProFront_TextureVertices[] = {
            0, 1,
            0, 0,
            1, 1,
            1, 0,
    };

    public static final float ProFront_Mirror_TextureVertices[] = {
            0, 0,
            0, 1,
            1, 0,
            1, 1,
    };

    /**
     * Initial buffers hold the portrait back and front coordinates, a full-screen back quad and
     * the bottom-right front inset; they stay until the first resetTexture or resetVertex replaces
     * them.
     */
    FloatBuffer mBackTexCoordArray = GlUtil.createFloatBuffer(ProBack_TextureVertices);
    FloatBuffer mFrontTexCoordArray = GlUtil.createFloatBuffer(ProFront_TextureVertices);
    FloatBuffer mBackVertexArray = GlUtil.createFloatBuffer(Big_Vertices);
    FloatBuffer mFrontVertexArray = GlUtil.createFloatBuffer(Move_Vertices);

    @Override
    public void initFilters() {
        // The inset is re-derived from the current width and height, dropping any rectangle set by
        // changeScreenSize; state and priority return to their defaults, and the buffers are
        // rebuilt to match.
        super.initFilters();
        mCameraFilter = new GLCameraFilter();
        multiVerticesAndTexture.resetScreen();
        cameraState = MultiCameraState.SMALLSCREENOBLONGSTATE;
        cameraShow = MultiCameraShow.MultiCameraShowBack;
        changeDrawArray();
    }

    @Override
    public void setBGRADataCallback(GLImageFilter.BGRADataCallback bgraDataCallback) {
        getmDisplayFilter().setBgraDataCallback(bgraDataCallback);
    }

    public void drawFrame(int textureIdBack, int textureIdFront) {
        int displayTextureId = textureIdBack;
        if(mCameraFilter!=null) {
            // The camera that getVertex gives the full-screen or first-half quad is drawn first
            // and the other one second; only the id returned by the second call is passed on.
            if(cameraShow == MultiCameraShow.MultiCameraShowBack) {
                mCameraFilter.drawFrameBuffer(displayTextureId, mBackVertexArray, mBackTexCoordArray);
                displayTextureId = mCameraFilter.drawFrameBuffer(textureIdFront, mFrontVertexArray, mFrontTexCoordArray);
            }
            else {
                mCameraFilter.drawFrameBuffer(textureIdFront, mFrontVertexArray, mFrontTexCoordArray);
                displayTextureId = mCameraFilter.drawFrameBuffer(textureIdBack, mBackVertexArray, mBackTexCoordArray);
            }
        }
        // Receives either the composited texture or, when there is no filter, textureIdBack
        // unchanged.
        super.drawFrame(displayTextureId);
    }

    public void changeMultiCameraState(MultiCameraState state) {
        this.cameraState = state;
        changeDrawArray();
    }

    public void changeCameraShow(MultiCameraShow multiCameraShow) {
        this.cameraShow = multiCameraShow;
        changeDrawArray();
    }

    /**
     * size is the full view in pixels and rect holds insets from each edge in the same units; only
     * the vertices are rebuilt, because texture coordinates do not depend on them.
     */
    public void changeScreenSize(Rect rect, Size size) {
        multiVerticesAndTexture.setBigScreenSize(size);
        multiVerticesAndTexture.setSmallScreenRect(rect);
        resetVertex();
    }

    @Override
    public void changeDeviceOrientation(int deviceOrientation) {
        super.changeDeviceOrientation(deviceOrientation);
        // Orientation value 2 switches both vertices and texture coordinates to their landscape
        // forms.
        changeDrawArray();
    }

    private void changeDrawArray() {
        resetTexture();
        resetVertex();
    }

    private void resetTexture() {
        // The false result feeds the back buffer and the true result feeds the front buffer,
        // matching the pairs that drawFrame uses.
        float[] texture = multiVerticesAndTexture.getTexture(false, mirror, cameraState, cameraShow, deviceOrientation);
        float[] rearTexture = multiVerticesAndTexture.getTexture(true, mirror, cameraState, cameraShow, deviceOrientation);
        mBackTexCoordArray = GlUtil.createFloatBuffer(texture);
        mFrontTexCoordArray = GlUtil.createFloatBuffer(rearTexture);
    }

    private void resetVertex() {
        float[] vertex = multiVerticesAndTexture.getVertex(false, cameraState, cameraShow, deviceOrientation);
        float[] rearVertex = multiVerticesAndTexture.getVertex(true, cameraState, cameraShow,deviceOrientation);
        mBackVertexArray = GlUtil.createFloatBuffer(vertex);
        mFrontVertexArray = GlUtil.createFloatBuffer(rearVertex);
    }

    @Override
    public void setTextureTransformMatirx(float[] matrix) {
        // The matrix is not stored, so a call made while the filter is null has no effect.
        if(mCameraFilter != null) {
            mCameraFilter.setTextureTransformMatirx(matrix);
        }
    }

    @Override
    public void onDisplayChanged(int mRatioWidth, int mRatioHeight) {
        if (mCameraFilter == null) {
            return;
        }
        if(mCameraFilter != null) {
            mCameraFilter.onDisplayChanged(mRatioWidth, mRatioHeight);
        }
        super.onDisplayChanged(mRatioWidth, mRatioHeight);
    }

    @Override
    public void changeMirror(boolean isMirror) {
        // mirror only changes the coordinates chosen for the true branch, which this class uses
        // for the front texture.
        this.mirror = isMirror;
        changeDrawArray();
    }

    @Override
    public void onFilterChanged(int mTextureWidth, int mTextureHeight) {
        if (mCameraFilter == null) {
            return;
        }
        if(mCameraFilter != null) {
            mCameraFilter.onInputSizeChanged(mTextureWidth, mTextureHeight);
            mCameraFilter.initFramebuffer(mTextureWidth, mTextureHeight);
        }
        // Only width and height change here; bigScreenSize and smallScreenRect keep their values
        // until resetScreen runs.
        multiVerticesAndTexture.setWidth(mTextureWidth);
        multiVerticesAndTexture.setHeight(mTextureHeight);
        super.onFilterChanged(mTextureWidth, mTextureHeight);
    }

    @Override
    public void releaseFilters() {
        if(mCameraFilter != null){
            mCameraFilter.release();
            mCameraFilter=null;
        }
        super.releaseFilters();
    }
}
