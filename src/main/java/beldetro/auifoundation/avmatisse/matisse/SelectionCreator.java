package beldetro.auifoundation.avmatisse.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Set;

import beldetro.auifoundation.avmatisse.matisse.engine.ImageEngine;
import beldetro.auifoundation.avmatisse.matisse.ui.AVMatisseActivity;

/**
 * The picker's settings, handed to AVMatisseActivity when forResult opens it.
 */
public final class SelectionCreator {
    /** The engine of the picker that is open (an engine can't travel in an Intent). */
    public static ImageEngine sImageEngine;

    private final Activity mActivity;
    private final Intent mIntent;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mActivity = activity;
        ArrayList<String> names = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            names.add(type.toString());
        }
        mIntent = new Intent(activity, AVMatisseActivity.class)
                .putStringArrayListExtra(AVMatisseActivity.EXTRA_MIME_TYPES, names);
    }

    /** Numbers the picked items in the order they were picked. */
    public SelectionCreator countable(boolean countable) {
        mIntent.putExtra(AVMatisseActivity.EXTRA_COUNTABLE, countable);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mIntent.putExtra(AVMatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    /** One of ActivityInfo.SCREEN_ORIENTATION_*. */
    public SelectionCreator restrictOrientation(int orientation) {
        mIntent.putExtra(AVMatisseActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    /** Thumbnail size as a share of the item size, in (0, 1]. */
    public SelectionCreator thumbnailScale(float scale) {
        mIntent.putExtra(AVMatisseActivity.EXTRA_THUMBNAIL_SCALE, scale);
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        sImageEngine = imageEngine;
        return this;
    }

    /** Whether tapping an item opens a large preview; this picker has no preview page. */
    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
