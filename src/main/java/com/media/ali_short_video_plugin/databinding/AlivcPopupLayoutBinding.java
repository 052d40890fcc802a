/*
 * Binds the popup layout, a LinearLayout root holding an arrow image and a FrameLayout content
 * slot, to typed fields. inflate hands the root to bind, which finds both children by id and
 * throws naming the first one absent.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class AlivcPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  /**
   * bind only locates this slot; it puts nothing into it.
   */
  @NonNull
  public final FrameLayout contentLayout;

  private AlivcPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowDown,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, comes back for bind; addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.alivc_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The two checks run in a fixed order, so a missing arrow_down is reported even if
   * content_layout is also missing.
   */
  @NonNull
  public static AlivcPopupLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast here only after both lookups succeed; a non-LinearLayout root fails with
      // ClassCastException.
      return new AlivcPopupLayoutBinding((LinearLayout) rootView, arrowDown, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
