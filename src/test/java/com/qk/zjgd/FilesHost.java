package com.qk.zjgd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SPUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * For the start (host.StartApp -Dfiles.records=a.mp4,b.mp4): the storage and camera permissions
 * granted, account "u7" signed in, and a live file record of each name stored for it, so
 * FileManagerActivity or FileChooseActivity started by name lists them.
 */
public class FilesHost {
    public static void start(String names) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SPUtils.getInstance().setAccountData("u7");
        for (String name : names.split(",")) {
            FileManagerTest.record(name, FileInfoBean.LIVE_VIDEO, "u7", 4096);
        }
    }
}
