/*
 * Base for the app's screens: each one registers with AppManager in onCreate, gets a
 * non-cancelable loading dialog, and sends the back key and onDestroy through AppManager's
 * finishActivity. onStop watches for the app dropping out of the foreground. It then stops device
 * discovery, starts the SDK's background listening and stores the app state as true, which the
 * next BaseActivity.onResume resets to false.
 */
package com.cydarex.demo.ui.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.demo.AppManager;
import com.cydarex.demo.utils.ConfigureManagerUtil;

import org.droidparts.activity.Activity;

import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected ProgressDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);

        // Runs last, so subclasses building their views here can already use loadingDialog, and
        // the activity is already registered.
        onPostCreate();
    }

    protected abstract void onPostCreate();

    protected void showLoadingDailog(final String message) {
        // loadingDialog is null only before onCreate has run, so early calls are ignored.
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    private String intToIp(final int i) {
        // The low byte comes first, and each byte is masked to 0-255. The mask also drops sign
        // extension when the top byte is 128 or more, so 0x0A0B0C0D prints as 13.12.11.10.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public String getIp() {
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            Toast.makeText(this, "未开启wifi", Toast.LENGTH_LONG).show();
        }
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return intToIp(wifiInfo.getIpAddress());
    }

    protected void closeLoadingDailog() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void close() {
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        closeLoadingDailog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ConfigureManagerUtil.getAppState(this)) {
            ConfigureManagerUtil.putAppState(this, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when moving between screens inside the app, so the background work
        // happens only when this app's process is no longer foreground.
        final boolean isForeground = isRunningForeground();
        if (!isForeground) {
            // 调用停止监听设备发现方法
            ClientSdk.stopFindDevice();
            // 当app从前台转为后台时，调用监听设备主动推送请求
            ClientSdk.startWhileAppHomeBack();
            ConfigureManagerUtil.putAppState(this, true);
        }
        Log.d("onstop--isForeground", isForeground + "");
    }

    public boolean isRunningForeground() {
        final ActivityManager am = (ActivityManager)
                getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // Returns true as soon as a process with this app's process name reports
        // IMPORTANCE_FOREGROUND, and false when none does.
        for (final ActivityManager.RunningAppProcessInfo appProcess : processList) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is consumed and goes through close(), so the default back handling never
        // runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
