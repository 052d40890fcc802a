package com.qk.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * The app's Application: keeps the application context for the static helpers, opens LitePal's
 * database and starts the image loader once.
 */
public class QkApplication extends Application {

    /**
     * Font families offered by the caption text editor. Index 0 of getTypeWithIndex is the default
     * face, index i (1..TYPE_FACES.length) is TYPE_FACES[i - 1].
     */
    public static final String[] TYPE_FACES = {"sans-serif", "serif", "monospace"};

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Typeface getTypeWithIndex(int index) {
        if (index <= 0 || index > TYPE_FACES.length) {
            return Typeface.DEFAULT;
        }
        return Typeface.create(TYPE_FACES[index - 1], Typeface.NORMAL);
    }
}
