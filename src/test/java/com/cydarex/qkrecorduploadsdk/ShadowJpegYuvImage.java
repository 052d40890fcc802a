/*
 * Gives YuvImage a compressToJpeg under Robolectric by converting the whole NV21 buffer to ARGB
 * pixels, cropping to the requested Rect and letting Bitmap.compress write the JPEG. The buffer
 * must hold a full-size luma plane followed by interleaved V and U bytes at half resolution in
 * both directions, and the conversion uses limited-range BT.601 coefficients.
 */
package com.cydarex.qkrecorduploadsdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The host's YuvImage has no JPEG encoder (compressToJpeg returns false under Robolectric): this
 * one converts the NV21 picture to a bitmap and lets the host's Bitmap JPEG encoder write it.
 */
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {
    /**
     * Robolectric injects the YuvImage this shadow belongs to, which gives access to its size and
     * data.
     */
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int w = real.getWidth(), h = real.getHeight();
        byte[] nv21 = real.getYuvData();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (nv21[y * w + x] & 0xff) - 16;
                // Chroma starts after w*h luma bytes, and each chroma row serves two luma rows. x
                // & ~1 picks the even index of the V,U pair: for w=4, h=2, pixel (3,1) reads V at
                // 8 + 0 + 2 = 10 and U at 11.
                int uv = w * h + (y / 2) * w + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                // clamp keeps each channel within 0..255 before packing. For example, luma 235
                // with neutral chroma gives 1.164*219 ≈ 254.9, which truncates to 254.
                int r = clamp(1.164 * c + 1.596 * v), g = clamp(1.164 * c - 0.813 * v - 0.391 * u), b = clamp(1.164 * c + 2.018 * u);
                argb[y * w + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        // The crop is cut from the full bitmap, so rect must lie inside the image.
        Bitmap part = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        return part.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
