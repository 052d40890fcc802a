/*
 * Layouts for two cameras: equal halves, or full screen plus a square or rectangular inset.
 */
package com.cydarex.clientsdk.opengl;

public enum MultiCameraState {

    /**
     * 二分屏模式, 两个摄像头各占一半屏幕
     */
    BISECTIONSTATE,
    /**
     * 小正方形显示模式, 大屏全屏显示， 小屏始终为正方形显示
     */
    SMALLSCREENSQUARESTATE,
    /**
     * 小长方形显示模式, 大屏全屏显示， 小屏长方形显示
     */
    SMALLSCREENOBLONGSTATE
}
