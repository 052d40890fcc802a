/*
 * Wraps the recorder screen layout so callers get its root LinearLayout and its recorder view as
 * typed fields instead of looking them up. Either inflate overload builds the view tree from the
 * layout resource and hands it to bind. bind finds the recorder view by id and throws if it is
 * absent, so every instance holds a non-null view.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideorecorder.recorder.views.AUIRecorderView;

public final class UgsvRecorderActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AUIRecorderView ugsvRecorderRecordview;

  private UgsvRecorderActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AUIRecorderView ugsvRecorderRecordview) {
    this.rootView = rootView;
    this.ugsvRecorderRecordview = ugsvRecorderRecordview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params. Attaching is
    // done separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ugsv_recorder_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ugsv_recorder_recordview;
      AUIRecorderView ugsvRecorderRecordview = ViewBindings.findChildViewById(rootView, id);
      // A null lookup jumps past the constructor to the throw below, with id still naming the
      // recorder view.
      if (ugsvRecorderRecordview == null) {
        break missingId;
      }

      return new UgsvRecorderActivityLayoutBinding((LinearLayout) rootView, ugsvRecorderRecordview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
