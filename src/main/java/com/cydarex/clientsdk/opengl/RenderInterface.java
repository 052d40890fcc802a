/*
 * Calls a renderer exposes: filter setup and release, size changes, texture transform, drawing a
 * texture and a pixel data callback.
 */
package com.cydarex.clientsdk.opengl;

public interface RenderInterface {

    void initFilters();

    void releaseFilters();

    void onFilterChanged(int width, int height);

    void onDisplayChanged(int width, int height);

    void setTextureTransformMatirx(float[] mat);

    void drawFrame(int textureId);

    //获取数据回调
    void setBGRADataCallback(GLImageFilter.BGRADataCallback callback);
}
