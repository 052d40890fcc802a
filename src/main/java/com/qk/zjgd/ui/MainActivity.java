package com.qk.zjgd.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The cloud client's main screen, which the big-screen call's notification opens. In this app the
 * main screen is the launcher activity (the Flutter host), so this one hands over to it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
