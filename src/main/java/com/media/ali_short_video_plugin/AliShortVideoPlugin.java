/*
 * Bridges a Flutter method channel to Android: a call named startEditor or startVideoCrop starts a
 * runtime request for media permissions, tagged with a request code. PermissionManager is
 * registered on the activity binding as both the permission listener and the activity result
 * listener, so it receives that answer and the later activity results. Engine attach creates the
 * channel and the manager and stores the application context in a static field that saveToAlbum
 * reads, so saveToAlbum works only after an engine has attached. Activity attach and detach add
 * and remove the listeners in pairs, and a configuration change runs detach and then attach again.
 */
package com.media.ali_short_video_plugin;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The short-video plugin: "startEditor" and "startVideoCrop" ask for the media permissions, and
 * PermissionManager goes on from their results (picker, then editor or crop); the videos that come
 * back are saved to the album.
 */
public class AliShortVideoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String TAG = "AliShortVideoPlugin";
    /**
     * The two codes are what tells the editor's permission answer apart from the crop's;
     * PermissionManager receives whichever code requestPermissions was given.
     */
    private static final int EDITOR_PERMISSION_REQUEST_CODE = 1001;
    private static final int CROP_PERMISSION_REQUEST_CODE = 1002;

    /** The application context, for saveToAlbum. */
    private static Context context;

    private MethodChannel channel;
    private PermissionManager permissionManager;
    private ActivityPluginBinding activityBinding;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        // The manager is built once per engine attach with the application context; the activity
        // it needs is set later in onAttachedToActivity.
        permissionManager = new PermissionManager(context);
        channel = new MethodChannel(binding.getBinaryMessenger(), "ali_short_video_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The result is answered at once with null, so the Dart call completes when the permission
        // dialog is requested, not when the user answers or the editor closes; any other method
        // name gets notImplemented.
        if ("startEditor".equals(call.method)) {
            requestPermissions(EDITOR_PERMISSION_REQUEST_CODE);
            result.success(null);
        } else if ("startVideoCrop".equals(call.method)) {
            requestPermissions(CROP_PERMISSION_REQUEST_CODE);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /** The answer reaches PermissionManager.onRequestPermissionsResult with the same code. */
    private void requestPermissions(int requestCode) {
        // From API 33 (TIRAMISU) the separate READ_MEDIA_IMAGES and READ_MEDIA_VIDEO permissions
        // are requested; below that, the older external storage read and write pair.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Must run only while an activity is attached, since activityBinding is null before
        // onAttachedToActivity and after onDetachedFromActivity.
        ActivityCompat.requestPermissions(activityBinding.getActivity(), permissions, requestCode);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activityBinding = binding;
        permissionManager.setActivity(binding.getActivity());
        // One object serves as both listener kinds, so the permission answer and the picker,
        // editor or crop results all land in PermissionManager.
        binding.addActivityResultListener(permissionManager);
        binding.addRequestPermissionsResultListener(permissionManager);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Detaching fully here and attaching again in onReattachedToActivityForConfigChanges
        // leaves one registration of each listener on the new activity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Listeners are removed from the same binding they were added to, before that reference is
        // dropped.
        activityBinding.removeActivityResultListener(permissionManager);
        activityBinding.removeRequestPermissionsResultListener(permissionManager);
        permissionManager.setActivity(null);
        activityBinding = null;
    }

    /**
     * Copies the video at path into the shared DCIM folder and makes it known to the media store,
     * where the gallery finds it.
     */
    public static void saveToAlbum(String path) {
        File file = new File(path);
        ContentResolver resolver = context.getContentResolver();
        // The input stream is closed on every path; any IOException or RuntimeException, including
        // the one rethrown from the API 29 branch, is logged below, so no failure reaches the
        // caller.
        try (InputStream in = new FileInputStream(file)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                // On API 29 and later the file goes through MediaStore: a new row with the file's
                // name, the mp4 MIME type and the DCIM relative path is inserted, and its output
                // stream receives the bytes.
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                } catch (IOException | RuntimeException e) {
                    // If the copy fails, the row just inserted is deleted so the gallery shows no
                    // empty or cut-off entry, and the error is then rethrown to the outer handler.
                    if (uri != null) {
                        resolver.delete(uri, null, null);
                    }
                    throw e;
                }
            } else {
                // Below API 29 the file is written straight into the public DCIM directory under
                // the same name, then scanned so the media store picks it up.
                File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), file.getName());
                try (OutputStream out = new FileOutputStream(album)) {
                    copy(in, out);
                }
                MediaScannerConnection.scanFile(context, new String[]{album.getPath()}, new String[]{"video/mp4"}, null);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "saveToAlbum " + path, e);
        }
    }

    /**
     * Copies in chunks of at most 8192 bytes until read returns -1; for example, a 20000-byte file
     * may arrive as 8192, 8192 and 3616 bytes. Neither stream is closed here; the callers'
     * try-with-resources does that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
