// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex.record;

import com.cgfay.cainfilter.cydarex.AudioData;
import com.cgfay.cainfilter.cydarex.DrawerVideoManager;
import com.cgfay.cainfilter.cydarex.YuvData;
import com.cgfay.cainfilter.multimedia.MediaEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An export's render thread and recorder. It encodes nothing: on its render thread, while
 * recording, the bytes of each picture and audio chunk it is handed are appended to the output
 * file as they are, and each picture is acknowledged (onPreviewing) once written.
 */
public class CompleteVideoManager extends DrawerVideoManager {
    private final ExecutorService render = Executors.newSingleThreadExecutor();
    private MediaEncoder video, audio;
    private OutputStream out;

    public void initRecord(int width, int height, String outputPath, MediaEncoder.MediaEncoderListener listener) {
        try {
            out = new FileOutputStream(outputPath);
        } catch (IOException e) {
            return;
        }
        video = new MediaEncoder(listener);
        audio = new MediaEncoder(listener);
        video.prepare();
        audio.prepare();
    }

    public void startRecording() {
        if (video == null) return;
        video.startRecording();
        audio.startRecording();
    }

    public void stopRecording() {
        render.execute(() -> {
            MediaEncoder v = video, a = audio;
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
                out = null;
            }
            video = audio = null;
            if (v != null) v.stopRecording();
            if (a != null) a.stopRecording();
        });
    }

    @Override
    public void drawYUVData(YuvData data) {
        if (data == null) return;
        render.execute(() -> {
            write(data.getYuvBuf(), (int) Math.min(data.getSize(), data.getYuvBuf().length));
            super.drawYUVData(data);
        });
    }

    public void drawAudioData(AudioData data) {
        byte[] copy = data.getData().clone();
        render.execute(() -> write(copy, copy.length));
    }

    private void write(byte[] bytes, int length) {
        if (out == null || bytes == null) return;
        try {
            out.write(bytes, 0, length);
        } catch (IOException ignored) {
        }
    }
}
