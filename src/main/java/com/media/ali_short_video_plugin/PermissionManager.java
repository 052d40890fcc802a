/*
 * Handles the host activity's permission and activity results for the plugin's media flows. When
 * either of two permission requests returns with nothing denied, it opens the AVMatisse picker.
 * The editor code allows all media and up to 20 items, the crop code one video, and each passes a
 * request code that comes back to onActivityResult. onActivityResult sends the picked paths to the
 * editor or crop screen, and for three other codes passes the returned videoPath extra to
 * AliShortVideoPlugin.saveToAlbum. A denial shows a settings dialog cached per activity, and
 * setActivity must supply the activity both paths use.
 */
package com.media.ali_short_video_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import io.flutter.plugin.common.PluginRegistry;

import java.util.List;
import java.util.Map;

import beldetro.auicrop.crop.crop.util.AUICropHelper;
import beldetro.auifoundation.avmatisse.matisse.AVMatisse;
import beldetro.auifoundation.avmatisse.matisse.MimeType;
import beldetro.auifoundation.avmatisse.matisse.engine.impl.GlideEngine;
import beldetro.auivideoeditor.editor.AUIVideoEditor;

/**
 * Implements both listener interfaces so one object handles a permission answer and the picker
 * result it leads to.
 */
final class PermissionManager implements PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Permission request codes: onRequestPermissionsResult acts only on these two, and which one
     * arrived decides between the editor picker and the crop picker.
     */
    private final static int CROP_PERMISSION_REQUEST_CODE = 1002;
    private final static int EDITOR_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Codes given to the picker's forResult: 102 returns to onActivityResult to open the editor,
     * and 103 to open video crop.
     */
    private final static int CROP_REQUEST_CODE_CHOOSE = 103;
    private final static int EDITOR_REQUEST_CODE_CHOOSE = 102;
    /**
     * These three codes are matched only in onActivityResult, where each saves the returned
     * videoPath extra.
     */
    private final static int EDIT_VIDEO_SUCCESS = 105;
    private final static int SHOOT_VIDEO_SUCCESS = 106;
    private final static int CROP_VIDEO_REQUEST_CODE_CHOOSE = 108;



    private int pendingRequestCount;
    private Map<Integer, Integer> requestResults;
    /**
     * Host activity used to launch every screen and build the dialog; while it is null,
     * onActivityResult handles nothing.
     */
    private Activity activity;

    private final Context context;


    public PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * A different activity drops the cached dialog, which was built from the old one, so the next
     * denial builds a dialog for the current activity.
     */
    public void setActivity(Activity activity) {
        if (this.activity != activity) {
            openAppDetDialog = null;
        }
        this.activity = activity;
    }



    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports the result as unhandled, leaving it to other listeners.
        if (activity == null) {
            return false;
        }
         // Editor flow: the paths picked under code 102, up to 20, go to the editor. A non-OK
         // result, such as a cancelled pick, falls through to false.
         if (EDITOR_REQUEST_CODE_CHOOSE == requestCode && resultCode == Activity.RESULT_OK) {
            List<String> resultList = AVMatisse.obtainPathResult(data);
             AUIVideoEditor.startEditor(activity, resultList);
             return true;
         }else if (CROP_REQUEST_CODE_CHOOSE == requestCode && resultCode == Activity.RESULT_OK) {
            List<String> resultList = AVMatisse.obtainPathResult(data);
            AUICropHelper.startVideoCrop(activity, resultList);
            return true;
        } else if (EDIT_VIDEO_SUCCESS == requestCode && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("videoPath"))) {
                AliShortVideoPlugin.saveToAlbum(data.getStringExtra("videoPath"));
            }

            return true;
        } else if (SHOOT_VIDEO_SUCCESS == requestCode && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("videoPath"))) {
                AliShortVideoPlugin.saveToAlbum(data.getStringExtra("videoPath"));
            }

            return true;
        }  else if (requestCode == CROP_VIDEO_REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            //视频剪裁逻辑
            if (!TextUtils.isEmpty(data.getStringExtra("videoPath"))) {
                AliShortVideoPlugin.saveToAlbum(data.getStringExtra("videoPath"));
            }
            return true;
        }
        // Any other code, or any non-OK result for a known code, is left unhandled.
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EDITOR_PERMISSION_REQUEST_CODE || requestCode == CROP_PERMISSION_REQUEST_CODE) {
            boolean permissionAllGranted = true;
            // Stops at the first denied permission. An empty grantResults array leaves the flag
            // true, so it is treated as all granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionAllGranted = false;
                    break;
                }
            }
            if (permissionAllGranted) {
                // Example: code 1001 opens a picker for all media types with numbered selection of
                // up to 20 items, returning with 102. Code 1002 allows one video only, returning
                // with 103. Both hide the preview, allow any orientation and scale thumbnails to
                // 0.85 with GlideEngine.
                AVMatisse.from(activity)
                        .choose(requestCode == EDITOR_PERMISSION_REQUEST_CODE ?
                                        MimeType.ofAll() : MimeType.ofVideo()
                                , false)
                        .countable(true)
                        .maxSelectable(requestCode == EDITOR_PERMISSION_REQUEST_CODE ? 20 : 1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(requestCode == EDITOR_PERMISSION_REQUEST_CODE ? EDITOR_REQUEST_CODE_CHOOSE : CROP_REQUEST_CODE_CHOOSE);
            } else {
                // Any single denial shows the settings dialog instead of asking again.
                showPermissionDialog();
            }
            // Both permission codes count as handled, whether granted or not.
            return true;
        }
        return false;
    }

    /**
     * The dialog is built once per activity and reused. Later calls show it again only if it is not already on
     * screen, so repeated denials do not stack dialogs.
     */
    AlertDialog openAppDetDialog = null;
    /**
     * Creates a new builder on each call, but only the first builder's dialog is kept while the
     * activity stays the same; its message is the app name directly followed by the reminder text.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.ugc_app_name) + activity.getResources().getString(R.string.alivc_recorder_record_dialog_permission_remind));

        builder.setPositiveButton(activity.getResources().getString(R.string.alivc_record_request_permission_positive_btn_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system details page, where permissions can be granted by hand;
                // the flags start it in a new task and keep it out of history and the recents
                // list.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        });
        // Back presses and outside taps do not dismiss it, so the user must choose a button.
        builder.setCancelable(false);

        builder.setNegativeButton(activity.getResources().getString(R.string.alivc_recorder_record_dialog_not_setting), new DialogInterface.OnClickListener() {
            // The negative button does nothing beyond the dialog closing itself.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

}
