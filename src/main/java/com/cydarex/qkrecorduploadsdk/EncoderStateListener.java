/*
 * Merges per-encoder callbacks into single recording events on the owning CydarexRecord. Each
 * callback bumps its own counter on the record and fires when audio is off, when the count reaches
 * 2 (one video and one audio encoder), or when the gallery type is AUDIO, then resets that
 * counter.
 */
package com.cydarex.qkrecorduploadsdk;

import com.cgfay.cainfilter.camerarender.DrawerManager;
import com.cgfay.cainfilter.camerarender.ParamsManager;
import com.cgfay.cainfilter.camerarender.RecordManager;
import com.cgfay.cainfilter.multimedia.MediaEncoder;
import com.cgfay.cainfilter.type.GalleryType;

class EncoderStateListener implements MediaEncoder.MediaEncoderListener {
    final CydarexRecord record;

    EncoderStateListener(CydarexRecord record) {
        this.record = record;
    }


    public void onPrepared(MediaEncoder mediaEncoder) {
        record.mPreparedCount++;
        // With audio on and type VIDEO: the first onPrepared leaves the count at 1 and does
        // nothing; the second makes it 2, starts drawing-side recording and resets to 0.
        if (!ParamsManager.canRecordingAudio || ParamsManager.canRecordingAudio && record.mPreparedCount == 2 || ParamsManager.mGalleryType == GalleryType.AUDIO) {
            DrawerManager.getInstance().startRecording();
            record.mPreparedCount = 0;
        }
    }


    public void onReleased(MediaEncoder mediaEncoder) {
        record.mReleaseCount++;
        if (!ParamsManager.canRecordingAudio || ParamsManager.canRecordingAudio && record.mReleaseCount == 2 || ParamsManager.mGalleryType == GalleryType.AUDIO) {
            // The record thread is torn down before onFinish, so the listener may start a new
            // recording from that callback.
            RecordManager.getInstance().destoryThread();
            record.mReleaseCount = 0;
            if (record.startRecordListioner != null) {
                record.startRecordListioner.onFinish();
            }
        }
    }

    public void onStarted(MediaEncoder mediaEncoder) {
        record.mStartedCount++;
        // No encoder work here; it only reports onStart once the expected encoders have all
        // started.
        if (!ParamsManager.canRecordingAudio || ParamsManager.canRecordingAudio && record.mStartedCount == 2 || ParamsManager.mGalleryType == GalleryType.AUDIO) {

            record.mStartedCount = 0;
            if (record.startRecordListioner != null) {
                record.startRecordListioner.onStart();
            }
        }
    }


    public void onStopped(MediaEncoder mediaEncoder) {
    }
}
