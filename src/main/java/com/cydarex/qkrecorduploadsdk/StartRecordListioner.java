package com.cydarex.qkrecorduploadsdk;

/**
 * Recording lifecycle callbacks, invoked from CydarexRecord's encoder listeners.
 */
public interface StartRecordListioner {
    void onFinish();

    /**
     * Called when EncoderManager reports its release.
     */
    void onReStart();

    void onStart();
}
