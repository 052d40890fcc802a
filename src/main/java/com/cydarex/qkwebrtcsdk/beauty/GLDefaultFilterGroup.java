/*
 * Builds a filter group whose list starts with a single GLBeautyFilter and switches or configures
 * its members by exact class. The toggle methods lock on the filter list while they change each
 * matching filter's inUse flag. Classes are compared with ==, so subclasses never match.
 */
package com.cydarex.qkwebrtcsdk.beauty;

import android.graphics.Bitmap;

import com.cydarex.clientsdk.opengl.GLImageFilter;
import com.cydarex.clientsdk.opengl.GLImageFilterGroup;

import java.util.ArrayList;
import java.util.List;

public class GLDefaultFilterGroup extends GLImageFilterGroup {

    private static final int BeautyfyIndex = 0;
    private static final int ColorIndex = 1;
    private static final int FaceStretchIndex = 2;
    private static final int StickersIndex = 3;

    public GLDefaultFilterGroup() {
        this(initFilters());
    }

    /**
     * Stores the given list itself as the group's filters.
     */
    private GLDefaultFilterGroup(List<GLImageFilter> filters) {
        this.mFilters = filters;
    }

    private static List<GLImageFilter> initFilters() {
        List<GLImageFilter> filters = new ArrayList<>();
        filters.add(new GLBeautyFilter());
        return filters;
    }
    /**
     * Casts the first filter in the list; a filter there that is not a GLRealtimeBeautyFilter
     * throws ClassCastException.
     */
    @Override
    public void setBeautifyLevel(float level) {
        ((GLRealtimeBeautyFilter) mFilters.get(BeautyfyIndex)).setSmoothOpacity(level);
    }

    /**
     * Only flips inUse; the filter stays in the list, so it can be turned back on later.
     */
    public void openBeautify(boolean open) {
        List<GLImageFilter> filters = new ArrayList<>();
        synchronized (mFilters) {
            for (GLImageFilter filter : mFilters) {
                if (filter.getClass() == GLBeautyFilter.class) {
                    filter.inUse = open;
                }
            }
        }
    }

    /**
     * A null bitmap turns off every GLLogoFilter; a non-null bitmap turns them on and passes the
     * bitmap to each one.
     */
    public void setBackground(Bitmap backbitmap) {
        if (backbitmap == null) {
            synchronized (mFilters) {
                List<GLImageFilter> filters = new ArrayList<>();
                for (GLImageFilter filter : mFilters) {
                    if (filter.getClass() == GLLogoFilter.class) {
                        filter.inUse = false;
                    }
                }
            }
        } else {
            synchronized (mFilters) {
                List<GLImageFilter> filters = new ArrayList<>();
                for (GLImageFilter filter : mFilters) {
                    if (filter.getClass() == GLLogoFilter.class) {
                        // inUse is set before setBackground, so a filter whose setBackground
                        // throws stays enabled; the exception is printed and the loop moves on to
                        // the next filter.
                        try {
                            filter.inUse = true;
                            ((GLLogoFilter)filter).setBackground(backbitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
