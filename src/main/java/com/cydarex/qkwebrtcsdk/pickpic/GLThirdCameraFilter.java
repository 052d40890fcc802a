package com.cydarex.qkwebrtcsdk.pickpic;

import com.cydarex.qkwebrtcsdk.beauty.GLBitmapCameraFilter;

/**
 * Draws the texture handed back by the app's texture callback into its own framebuffer: the same
 * filter as GLBitmapCameraFilter.
 */
public class GLThirdCameraFilter extends GLBitmapCameraFilter {
}
