// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.camerarender;

import com.cgfay.cainfilter.multimedia.EncoderManager;
import com.cgfay.cainfilter.multimedia.MediaEncoder;

import java.util.ArrayList;
import java.util.List;

/** The camera recording: a video encoder, and an audio one when audio is enabled. */
public class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private final List<MediaEncoder> encoders = new ArrayList<>();
    private String outputPath;
    private boolean enableAudio;
    private boolean highDefinition;

    public static RecordManager getInstance() {
        return instance;
    }

    public synchronized void initThread() {
        encoders.clear();
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setEnableAudioRecording(boolean enable) {
        enableAudio = enable;
    }

    public void enableHighDefinition(boolean enable) {
        highDefinition = enable;
    }

    /**
     * Width, height and highDefinition are ignored and nothing is written to outputPath. One plain
     * MediaEncoder stands in for each track, where CainCamera builds a muxer with separate video
     * and audio encoders.
     */
    public void initRecorder(int width, int height, MediaEncoder.MediaEncoderListener listener) {
        List<MediaEncoder> created = new ArrayList<>();
        created.add(new MediaEncoder(listener));
        if (enableAudio) created.add(new MediaEncoder(listener));
        synchronized (this) {
            encoders.addAll(created);
        }
        EncoderManager.getInstance().canStart = false;
        for (MediaEncoder encoder : created) encoder.prepare();
    }

    public void startRecording() {
        for (MediaEncoder encoder : snapshot()) encoder.startRecording();
    }

    public void stopRecording() {
        List<MediaEncoder> list = snapshot();
        synchronized (this) {
            encoders.clear();
        }
        for (MediaEncoder encoder : list) encoder.stopRecording();
    }

    public void destoryThread() {
        EncoderManager.getInstance().released();
    }

    private synchronized List<MediaEncoder> snapshot() {
        return new ArrayList<>(encoders);
    }
}
