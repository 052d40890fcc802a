/*
 * Chooses which camera gets the full-screen or first-half quad.
 */
package com.cydarex.clientsdk.opengl;

public enum MultiCameraShow {

    /**
     * 优先显示后置摄像头
     */
    MultiCameraShowBack,
    /**
     * 优先显示前置摄像头
     */
    MultiCameraShowFront
}
