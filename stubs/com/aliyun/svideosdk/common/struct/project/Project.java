// Stand-in for the Aliyun short-video SDK's com.aliyun.svideosdk.common.struct.project.Project (the SDK is not served):
// an editing project, kept as a JSON file: its clips (source, start, end, duration in ms) and time filters.
package com.aliyun.svideosdk.common.struct.project;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project {
    private final List<AliyunClip> clips = new ArrayList<>();
    private final List<TimeFilter> timeFilters = new ArrayList<>();

    public List<AliyunClip> getAllClips() {
        return clips;
    }

    public List<TimeFilter> getAllTimeFilters() {
        return timeFilters;
    }

    /** Writes the clips as the project file at path. */
    public static void write(File file, List<AliyunClip> clips) throws IOException {
        try {
            JSONArray array = new JSONArray();
            for (AliyunClip clip : clips) {
                array.put(new JSONObject().put("source", clip.getSource()).put("startTime", clip.getStartTime())
                        .put("endTime", clip.getEndTime()).put("duration", clip.getDuration()));
            }
            Files.write(file.toPath(), new JSONObject().put("clips", array).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static Project read(File file) throws IOException {
        try {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("clips");
            Project project = new Project();
            for (int i = 0; i < array.length(); i++) {
                JSONObject clip = array.getJSONObject(i);
                // Every clip is read back as a video clip, so an image clip saved by write comes
                // back as an AliyunVideoClip, and time filters are neither written nor read.
                project.clips.add(new AliyunVideoClip.Builder().source(clip.getString("source"))
                        .startTime(clip.getLong("startTime")).endTime(clip.getLong("endTime"))
                        .duration(clip.getLong("duration")).build());
            }
            return project;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
