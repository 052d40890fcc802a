/*
 * Lets an activity request screen-share consent without handling onActivityResult itself. The
 * constructor finds or adds one ScreenShareFragment, tagged with TAG, in the activity's support
 * fragment manager. requestScreenShare forwards to that fragment.
 */
package com.cydarex.qkwebrtcsdk.screen;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ScreenShareX {

  private static final String TAG = "ScreenShareX";
  private ScreenShareFragment mScreenShareFragment;

  public ScreenShareX(FragmentActivity activity) {
    mScreenShareFragment = getScreenShareFragment(activity);
  }

  public void requestScreenShare(QkScreenShareCallback callback) {
      mScreenShareFragment.request(callback);
  }

  private ScreenShareFragment getScreenShareFragment(FragmentActivity activity) {
    // Looking the fragment up by tag first means a second ScreenShareX for the same activity
    // reuses the existing fragment instead of adding another.
    ScreenShareFragment screenShareFragment = findScreenShareFragment(activity);
    boolean isNewInstance = screenShareFragment == null;
    if (isNewInstance) {
      screenShareFragment = new ScreenShareFragment();
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      fragmentManager
              .beginTransaction()
              .add(screenShareFragment, TAG)
              .commitAllowingStateLoss();
      // Runs the add synchronously, so the fragment is attached and has a context before request
      // is called on it.
      fragmentManager.executePendingTransactions();
    }
    return screenShareFragment;
  }

  private ScreenShareFragment findScreenShareFragment(FragmentActivity activity) {
    return (ScreenShareFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
  }
}
