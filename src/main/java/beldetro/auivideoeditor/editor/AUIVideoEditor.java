/*
 * Builds an editor project from picked files and opens the editor on it. startEditor adds one clip
 * per path through the SDK importer, sets the output video from the shared RecorderConfig, writes
 * the project configuration and passes its path to AUIVideoEditorActivity. The activity's result
 * comes back to the caller's onActivityResult under REQUEST_CODE_EDIT.
 */
package beldetro.auivideoeditor.editor;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.svideosdk.common.struct.common.AliyunImageClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;

import java.net.URLConnection;
import java.util.List;

import beldetro.auiugsvbase.recorder.RecorderConfig;

/**
 * Opens the video editor on picked media: each path becomes a clip of a new project, in order.
 */
public class AUIVideoEditor {
    /** The editor answers this request with RESULT_OK and the edited video's "videoPath". */
    public static final int REQUEST_CODE_EDIT = 105;
    /** How long a picked image shows in the video. */
    private static final long IMAGE_DURATION_MS = 3000;

    public static void startEditor(Activity activity, List<String> paths) {
        RecorderConfig config = RecorderConfig.Companion.getInstance();
        AliyunIImport mImport = AliyunImportCreator.getImportInstance(activity);
        for (String path : paths) {
            // The type is guessed from the file name's extension alone, so a name with no known
            // image type, including a null guess, is added as a video clip.
            String mimeType = URLConnection.guessContentTypeFromName(path);
            if (mimeType != null && mimeType.startsWith("image/")) {
                mImport.addMediaClip(new AliyunImageClip.Builder().source(path).duration(IMAGE_DURATION_MS).build());
            } else {
                mImport.addMediaClip(new AliyunVideoClip.Builder().source(path).build());
            }
        }
        mImport.setVideoParam(new AliyunVideoParam.Builder()
                .gop(config.getGop())
                .frameRate(config.getFps())
                .videoQuality(config.getVideoQuality())
                .videoCodec(config.getCodec())
                .scaleMode(VideoDisplayMode.FILL)
                .outputWidth(config.getResolution())
                .outputHeight((int) (config.getResolution() / config.getRatio()))
                .build());
        // The path is taken before release because only the written configuration, not the
        // importer, goes on to the editor.
        String projectJsonPath = mImport.generateProjectConfigure();
        mImport.release();

        Intent intent = new Intent(activity, AUIVideoEditorActivity.class);
        intent.putExtra("projectJsonPath", projectJsonPath);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT);
    }
}
