package com.cydarex.qkwebrtcsdk.screen;

import android.content.Intent;

/**
 * The answer to a screen-share permission request: granted or not, and the result Intent that
 * screen capture is started with.
 */
public interface QkScreenShareCallback {
    void onResult(boolean granted, Intent data);
}
