package com.cydarex.clientsdk.seu.magicfilter.utils;

import android.graphics.Bitmap;

/**
 * Hands a watermark picture to the GL view: setBitmap raises the new-logo flag, the view applies
 * the picture on its next frame and clears the flag.
 */
public class LogoUtil {
    private static final LogoUtil instance = new LogoUtil();

    private volatile Bitmap bitmap;
    private volatile boolean hasNewLogo = false;

    public static LogoUtil getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.hasNewLogo = true;
    }

    public boolean isHasNewLogo() {
        return hasNewLogo;
    }

    public void setHasNewLogo(boolean hasNewLogo) {
        this.hasNewLogo = hasNewLogo;
    }
}
