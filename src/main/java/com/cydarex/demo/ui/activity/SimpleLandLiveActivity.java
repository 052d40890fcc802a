/*
 * Declares a subclass of SimpleLiveActivity that adds no members of its own.
 */
package com.cydarex.demo.ui.activity;

public class SimpleLandLiveActivity extends SimpleLiveActivity {
}
