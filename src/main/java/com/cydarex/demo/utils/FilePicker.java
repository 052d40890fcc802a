/*
 * Collects picker options on the instance, then start passes them to a single PictureSelector call
 * chain. The options stay set afterwards, so the same picker can be started again with them.
 */
package com.cydarex.demo.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;

/**
 * Opens the picture picker; the pick comes back to the activity's onActivityResult under
 * REQUEST_CODE, read with PictureSelector.obtainMultipleResult.
 */
public class FilePicker {

    public static final int REQUEST_CODE = 20001;

    private final Activity activity;
    /**
     * Defaults to 1; when never set, mimeType starts at 0 and crop is off.
     */
    private int selectionMode = 1;
    private int mimeType;
    private boolean crop;

    public FilePicker(Activity activity) {
        this.activity = activity;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void start() {
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .selectionMode(selectionMode)
                .enableCrop(crop)
                .forResult(REQUEST_CODE);
    }
}
