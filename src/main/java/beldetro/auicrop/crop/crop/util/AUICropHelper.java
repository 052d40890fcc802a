package beldetro.auicrop.crop.crop.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import beldetro.auicrop.crop.crop.AUIVideoCropActivity;

/**
 * Opens the crop screen on the first picked video.
 */
public class AUICropHelper {
    /** The crop screen answers this request with RESULT_OK and the cropped video's "videoPath". */
    public static final int REQUEST_CODE_CROP = 108;

    public static void startVideoCrop(Activity activity, List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, AUIVideoCropActivity.class);
        intent.putExtra(AUIVideoCropActivity.KEY_VIDEO_PATH, paths.get(0));
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
