/*
 * Shows pictures supplied from outside instead of the camera, as a singleton. drawBuffer converts
 * an NV21 frame on the CPU to ARGB, loads it into a Bitmap, uploads that into one texture reused
 * across frames, and passes it to the inherited drawFrame. Readback callbacks go straight to the
 * display filter, and the texture transform is ignored since an uploaded bitmap has none.
 */
package com.cydarex.clientsdk.opengl;

import android.graphics.Bitmap;

/**
 * Render manager of QKInputGLSurfaceView: shows NV21 pictures supplied from outside through the
 * filter group and display filter.
 */
public class InputRenderManager extends RenderManager {
    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    private static InputRenderManager instance;
    /**
     * -1 makes createTexture allocate a texture on the first frame, then reuse it.
     */
    private int textureId = -1;
    private Bitmap bitmap;
    private int[] argb;

    public static synchronized InputRenderManager getInstance() {
        if (instance == null) {
            instance = new InputRenderManager();
        }
        return instance;
    }

    @Override
    public void setBGRADataCallback(GLImageFilter.BGRADataCallback callback) {
        getmDisplayFilter().setBgraDataCallback(callback);
    }

    @Override
    public void setTextureTransformMatirx(float[] mat) {
    }

    /** Uploads the picture (converted to ARGB) and draws it. */
    public void drawBuffer(YuvData yuv) {
        int w = yuv.width;
        int h = yuv.height;
        // Bitmap and pixel array are reallocated only when the picture size changes.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            argb = new int[w * h];
        }
        byte[] d = yuv.data;
        for (int j = 0; j < h; j++) {
            // NV21 puts a w*h luma plane first, then one row of interleaved chroma for every two
            // picture rows.
            int uv = w * h + (j >> 1) * w;
            for (int i = 0; i < w; i++) {
                // Luma is offset by 16 and floored at zero.
                int y = Math.max(0, (d[j * w + i] & 0xff) - 16);
                // Two neighbouring pixels share a chroma pair, V first and then U; i & ~1 picks
                // its even column.
                int v = (d[uv + (i & ~1)] & 0xff) - 128;
                int u = (d[uv + (i & ~1) + 1] & 0xff) - 128;
                // Coefficients are scaled by 1024 and shifted back; e.g. y 235 with neutral chroma
                // gives (1192 * 219) >> 10 = 254 for each channel.
                int r = clamp((1192 * y + 1634 * v) >> 10);
                int g = clamp((1192 * y - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * y + 2066 * u) >> 10);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        bitmap.setPixels(argb, 0, w, 0, 0, w, h);
        textureId = GlUtil.createTexture(bitmap, textureId);
        drawFrame(textureId);
    }

    private static int clamp(int c) {
        // Keeps each channel in 0..255 before it is packed into the pixel.
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
