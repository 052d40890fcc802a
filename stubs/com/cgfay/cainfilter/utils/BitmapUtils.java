// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return transform(bitmap, matrix, recycle);
    }

    public static Bitmap flipBitmap(Bitmap bitmap, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        return transform(bitmap, matrix, recycle);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap) bitmap.recycle();
        return result;
    }
}
