// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served: the picker's options.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public final class PictureSelectionModel {
    private final Activity activity;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    /**
     * Ignored here, so no crop step runs; PictureSelector itself crops when this is true.
     */
    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class), requestCode);
    }
}
