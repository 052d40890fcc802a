package com.cydarex.demo.ui.activity;

/**
 * The live screen held in portrait (manifest); LiveActivity reads the orientation from the saved
 * setting, and its panels cast their activity to LiveActivity.
 */
public class PortraitLiveActivity extends LiveActivity {
}
