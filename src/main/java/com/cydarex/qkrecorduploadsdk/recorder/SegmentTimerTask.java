/*
 * Timer task that rolls recording to a new file by closing the current segment and starting the
 * next, which schedules a fresh timer.
 */
package com.cydarex.qkrecorduploadsdk.recorder;

import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.TimerTask;

class SegmentTimerTask extends TimerTask {
    final RecordController controller;

    SegmentTimerTask(RecordController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        QLog.i("recordTimer.schedule=%s", RecordController.maxSegmentSeconds);

        controller.stopSegment();
        controller.startSegment();
    }
}
