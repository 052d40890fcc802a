package com.qk.zjgd.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screen that the RTC call's foreground notification (BigScreenService) brings back.
 */
public class MainActivity extends AppCompatActivity {
}
