/*
 * Binds the splash layout, whose LinearLayout root is exposed both as the root and as splashView,
 * together with its title and welcome labels. Only the two labels are searched for, and if either
 * is missing bind throws with its resource name.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class ActivitySpalashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout splashView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWelcom;

  private ActivitySpalashBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout splashView,
      @NonNull TextView tvTitle, @NonNull TextView tvWelcom) {
    this.rootView = rootView;
    this.splashView = splashView;
    this.tvTitle = tvTitle;
    this.tvWelcom = tvWelcom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpalashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the inflated root is added to it
   * directly.
   */
  @NonNull
  public static ActivitySpalashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_spalash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * splashView is the root itself rather than a searched child, because findChildViewById looks
   * only at descendants; the cast throws ClassCastException when the root is not a LinearLayout.
   */
  @NonNull
  public static ActivitySpalashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    LinearLayout splashView = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_welcom;
      TextView tvWelcom = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcom == null) {
        break missingId;
      }

      // splashView and the root argument are the same object, so getRoot and splashView return one
      // view.
      return new ActivitySpalashBinding((LinearLayout) rootView, splashView, tvTitle, tvWelcom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
