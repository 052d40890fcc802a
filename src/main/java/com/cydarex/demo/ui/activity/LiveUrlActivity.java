/*
 * Entry screen that collects an RTMP URL and opens one of four live screens with it as the
 * rtmp_url extra. Each launch button first saves the orientation and remembers the target screen.
 * On API 23 or later, if any of camera, audio recording or external-storage write is missing, it
 * requests all three, and onRequestPermissionsResult opens the remembered screen once all three
 * flags are true. Otherwise the URL is checked for emptiness, LiveHelper's logo bitmap is cleared
 * and the screen starts at once. The settings button opens SettingActivity without any checks.
 */
package com.cydarex.demo.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydarex.demo.R;
import com.cydarex.demo.ui.fragment.LiveHelper;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.PublicUtil;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class LiveUrlActivity extends BaseActivity {

    private TextView tvBack;
    private EditText edtRtmpUrl;
    private Button btnLiveLandscape;
    private Button btnLivePortait;
    private Button btnSetting;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1; //权限请求
    /**
     * Permission flags, read once in onPostCreate and afterwards only ever switched to true by
     * onRequestPermissionsResult.
     */
    private boolean mCameraEnable = false;
    private boolean mRecordSoundEnable = false;
    private boolean mStorageWriteEnable = false;
    private Button btnLiveSimple;
    private Button btnLiveSimpleLand;
    // The screen the last button chose; the grant handler opens it.
    private Class<?> mChosenScreen;

    @Override
    public void onPreInject() {
        setContentView(R.layout.activity_live_url);
    }

    @Override
    protected void onPostCreate() {
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        edtRtmpUrl = findViewById(R.id.edt_rtmp_url);
        btnLiveLandscape = findViewById(R.id.btn_live_landscape);
        btnLiveLandscape.setOnClickListener(this);
        btnLivePortait = findViewById(R.id.btn_live_portait);
        btnLivePortait.setOnClickListener(this);
        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        btnLiveSimple = findViewById(R.id.btn_live_simple);
        btnLiveSimple.setOnClickListener(this);
        btnLiveSimpleLand = findViewById(R.id.btn_live_simple_land);
        btnLiveSimpleLand.setOnClickListener(this);
        // The field starts prefilled, and whatever text it holds when a button is pressed is
        // trimmed and sent as the rtmp_url extra.
        edtRtmpUrl.setText("rtmp://live.example/live/STREAM_ID?auth_key=YOUR_AUTH_KEY");

        mCameraEnable = permissionChecking(getApplicationContext(), Manifest.permission.CAMERA);
        mRecordSoundEnable = permissionChecking(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);
        mStorageWriteEnable = permissionChecking(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(final View v) {
        if (v == tvBack) {
            close();
        } else if (v == btnLiveLandscape) {
            // Orientation and the chosen screen are saved before the permission check. If a request
            // is made, onRequestPermissionsResult opens that screen.
            ConfigureManagerUtil.putOrientation(this, true);
            mChosenScreen = LiveActivity.class;
            // Below API 23 the request is skipped entirely and the screen opens straight away. At
            // 23 or above, one missing permission is enough to ask for all three again.
            if (Build.VERSION.SDK_INT >= 23 && (!mCameraEnable || !mRecordSoundEnable || !mStorageWriteEnable)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            } else {
                // An empty or whitespace-only URL stops here with a toast, before the logo bitmap
                // is cleared.
                final String rtmpUrl = edtRtmpUrl.getText().toString().trim();
                if (Strings.isEmpty(rtmpUrl)) {
                    PublicUtil.shortToast(this, "rtmp url不能为空");
                    return;
                }
                // LiveHelper's logo bitmap is cleared on every launch path, including the one
                // after a permission grant.
                LiveHelper.getInstance().clearBmpLogo();
                final Intent intent = new Intent(this, LiveActivity.class);
                intent.putExtra("rtmp_url", rtmpUrl);
                startActivity(intent);
            }
        } else if (v == btnLivePortait) {
            // The portrait and simple screens store false, and the landscape and simple-landscape
            // screens store true.
            ConfigureManagerUtil.putOrientation(this, false);
            mChosenScreen = PortraitLiveActivity.class;
            if (Build.VERSION.SDK_INT >= 23 && (!mCameraEnable || !mRecordSoundEnable || !mStorageWriteEnable)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            } else {
                final String rtmpUrl = edtRtmpUrl.getText().toString().trim();
                if (Strings.isEmpty(rtmpUrl)) {
                    PublicUtil.shortToast(this, "rtmp url不能为空");
                    return;
                }
                LiveHelper.getInstance().clearBmpLogo();
                final Intent intent = new Intent(this, PortraitLiveActivity.class);
                intent.putExtra("rtmp_url", rtmpUrl);
                startActivity(intent);
            }
        } else if (v == btnLiveSimple) {
            ConfigureManagerUtil.putOrientation(this, false);
            mChosenScreen = SimpleLiveActivity.class;
            if (Build.VERSION.SDK_INT >= 23 && (!mCameraEnable || !mRecordSoundEnable || !mStorageWriteEnable)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            } else {
                final String rtmpUrl = edtRtmpUrl.getText().toString().trim();
                if (Strings.isEmpty(rtmpUrl)) {
                    PublicUtil.shortToast(this, "rtmp url不能为空");
                    return;
                }
                LiveHelper.getInstance().clearBmpLogo();
                final Intent intent = new Intent(this, SimpleLiveActivity.class);
                intent.putExtra("rtmp_url", rtmpUrl);
                startActivity(intent);
            }
        } else if (v == btnSetting) {
            // Settings needs no URL or permissions, so this branch leaves mChosenScreen as it was.
            startActivity(new Intent(this, SettingActivity.class));
        } else if (v == btnLiveSimpleLand) {
            ConfigureManagerUtil.putOrientation(this, true);
            mChosenScreen = SimpleLandLiveActivity.class;
            if (Build.VERSION.SDK_INT >= 23 && (!mCameraEnable || !mRecordSoundEnable || !mStorageWriteEnable)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
            } else {
                final String rtmpUrl = edtRtmpUrl.getText().toString().trim();
                if (Strings.isEmpty(rtmpUrl)) {
                    PublicUtil.shortToast(this, "rtmp url不能为空");
                    return;
                }
                LiveHelper.getInstance().clearBmpLogo();
                final Intent intent = new Intent(this, SimpleLandLiveActivity.class);
                intent.putExtra("rtmp_url", rtmpUrl);
                startActivity(intent);
            }
        } else {
            // Only views registered in onPostCreate should arrive here; anything else is just
            // logged.
            L.e("unknown view,%s", v.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request can return empty arrays, so the length check keeps the indexing
        // in range, and a result shorter than three leaves every flag unchanged. The indexes
        // follow the order in which the three permissions were requested.
        if (requestCode == REQUEST_CAMERA && grantResults.length >= 3) {
            // 0 is PackageManager.PERMISSION_GRANTED, and a denial never clears a flag. Granting
            // camera and audio but denying storage gives {0, 0, -1}, which leaves
            // mStorageWriteEnable false and opens nothing, and the next tap requests all three
            // again.
            if (grantResults[0] == 0) {
                mCameraEnable = true;
            }
            if (grantResults[1] == 0) {
                mRecordSoundEnable = true;
            }
            if (grantResults[2] == 0) {
                mStorageWriteEnable = true;
            }
        }

        // This check sits outside the requestCode test, so any permission result that leaves all
        // three flags true starts mChosenScreen.
        if (mCameraEnable && mRecordSoundEnable && mStorageWriteEnable) {
            final String rtmpUrl = edtRtmpUrl.getText().toString().trim();
            // Unlike the button path, an empty URL here returns without a toast.
            if (Strings.isEmpty(rtmpUrl)) {
                return;
            }
            Intent intent;
            LiveHelper.getInstance().clearBmpLogo();
            intent = new Intent(this, mChosenScreen);
            intent.putExtra("rtmp_url", rtmpUrl);
            startActivity(intent);
        }
    }

    /**
     * Static, so it needs only a Context; it is true exactly when the permission is currently
     * granted.
     */
    public static boolean permissionChecking(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
