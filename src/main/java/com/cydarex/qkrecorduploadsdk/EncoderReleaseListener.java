/*
 * Forwards EncoderManager's release callback to the owning recorder's StartRecordListioner as
 * onReStart, doing nothing when no listener is set.
 */
package com.cydarex.qkrecorduploadsdk;

import com.cgfay.cainfilter.multimedia.EncoderManager;

class EncoderReleaseListener implements EncoderManager.EncoderManagerListener {
    final CydarexRecord record;

    EncoderReleaseListener(CydarexRecord record) {
        this.record = record;
    }


    public void onReleased() {
        if (record.startRecordListioner != null) {
            record.startRecordListioner.onReStart();
        }
    }
}
