/*
 * Cuts a time range out of a media file by stream copy through the native ffmpeg entry point, then
 * broadcasts MSG_CUT_COMPLETE with the native result code and both paths to the handlers
 * registered through RecordSdk.addListener. RecordContext.mergeVideo runs it on a new thread.
 */
package com.cydarex.qkrecorduploadsdk;

import android.os.Bundle;
import android.os.Environment;

import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;
import com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.util.Arrays;

final class FfmpegCutTask implements Runnable {
    final String startTime;
    final String inputPath;
    final String duration;
    final String outputPath;

    FfmpegCutTask(String startTime, String inputPath, String duration, String outputPath) {
        this.startTime = startTime;
        this.inputPath = inputPath;
        this.duration = duration;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        Environment.getExternalStorageDirectory().getPath();
        // Builds "ffmpeg -ss start -i input -vcodec copy -acodec copy -t duration output"; with
        // -ss before -i ffmpeg seeks the input, and copy mode writes packets without re-encoding.
        String[] commands = new String[12];
        commands[0] = "ffmpeg";
        commands[1] = "-ss";
        commands[2] = this.startTime;
        commands[3] = "-i";
        commands[4] = this.inputPath;
        commands[5] = "-vcodec";
        commands[6] = "copy";
        commands[7] =  "-acodec";
        commands[8] =  "copy";
        commands[9] =  "-t";
        commands[10] = this.duration;
        commands[11] = this.outputPath;
        QLog.d("commands__cutVideo=%s", Arrays.asList(commands));

        // Blocks this worker thread until the native run returns its integer status.
        int result = CydarexLiveJni.run(commands);
        Bundle bundle = new Bundle();
        // The status travels as a string under "code", with "srcPath" and "desPath" as the input
        // and output paths.
        bundle.putString("code", String.valueOf(result));
        bundle.putString("srcPath", inputPath);
        bundle.putString("desPath", outputPath);
        MessageDispatcher.getInstance().broadcast(RecordSdk.MSG_CUT_COMPLETE, bundle);

    }
}
