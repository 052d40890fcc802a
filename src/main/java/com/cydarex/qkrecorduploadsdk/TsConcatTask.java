/*
 * Converts each segment file in list order to a .ts file in dirPath and appends that path to the
 * list file "0101.txt" in the same directory. The files listed there are then joined into
 * outputPath. MSG_CONCAT_COMPLETE is broadcast with the numeric result as a string under "code"
 * and the output path under "ConcatOutputPath".
 */
package com.cydarex.qkrecorduploadsdk;

import android.os.Bundle;

import com.cydarex.qkrecorduploadsdk.message.MessageDispatcher;
import com.cydarex.qkrecorduploadsdk.utils.QLog;

import java.io.File;
import java.util.List;

final class TsConcatTask implements Runnable {

    /**
     * Raw List: each element is cast to String, so a non-String element throws ClassCastException.
     */
    final List segments;

    final String dirPath;

    final String outputPath;

    TsConcatTask(List segments, String dirPath, String outputPath) {
        this.segments = segments;
        this.dirPath = dirPath;
        this.outputPath = outputPath;
    }


    @Override
    public void run() {
        for (int i = 0; i < segments.size(); i++) {
            String inputFile = (String) segments.get(i);
            QLog.d("RecordContextvideoHandler.post=%s", i);
            // The time-based name is computed once per segment, and the same path goes to both
            // mp4ToTs and writeTxtToFile, so the list entry names the file just written.
            String name = RecordContext.getCurrentTime();
            RecordContext.mp4ToTs(inputFile, dirPath + File.separator + name + ".ts");
            RecordContext.writeTxtToFile(dirPath + File.separator + name + ".ts", dirPath, "0101.txt");
            QLog.d("cancat5");
        }
        String listFile = dirPath + File.separator + "0101.txt";
        // Reads the list file built by the loop above; the returned int becomes the broadcast
        // "code".
        int result = RecordContext.tsListToMp4(listFile, outputPath);
        Bundle bundle = new Bundle();
        bundle.putString("code", String.valueOf(result));
        bundle.putString("ConcatOutputPath", outputPath);
        QLog.d("RecordContextConcatOutputPath=%s", outputPath);
        MessageDispatcher.getInstance().broadcast(RecordSdk.MSG_CONCAT_COMPLETE, bundle);
    }
}
