package beldetro.auifoundation.avmatisse.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Set;

import beldetro.auifoundation.avmatisse.matisse.ui.AVMatisseActivity;

/**
 * Entry of the media picker: from(activity).choose(types, exclusive)...forResult(code) opens it, and
 * obtainPathResult reads the paths it returns.
 */
public final class AVMatisse {
    private final Activity mActivity;

    private AVMatisse(Activity activity) {
        mActivity = activity;
    }

    public static AVMatisse from(Activity activity) {
        return new AVMatisse(activity);
    }

    /**
     * @param mediaTypeExclusive true when images and videos may not be picked together; this picker
     *                           lets them be picked together (every caller passes false)
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes, mediaTypeExclusive);
    }

    /** The paths of the picked media, in the order they were picked. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(AVMatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}
