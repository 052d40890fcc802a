package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class AlivcMusicViewChooserMusic2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alivcMusicCopyright;

  @NonNull
  public final RecyclerView aliyunMusicList;

  /**
   * Refers to the same object as the root returned by getRoot, so changes made through either show
   * in both.
   */
  @NonNull
  public final LinearLayout llBlank;

  @NonNull
  public final ImageView ugsvMusicClose;

  @NonNull
  public final ImageView ugsvMusicConfirm;

  private AlivcMusicViewChooserMusic2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView alivcMusicCopyright, @NonNull RecyclerView aliyunMusicList,
      @NonNull LinearLayout llBlank, @NonNull ImageView ugsvMusicClose,
      @NonNull ImageView ugsvMusicConfirm) {
    this.rootView = rootView;
    this.alivcMusicCopyright = alivcMusicCopyright;
    this.aliyunMusicList = aliyunMusicList;
    this.llBlank = llBlank;
    this.ugsvMusicClose = ugsvMusicClose;
    this.ugsvMusicConfirm = ugsvMusicConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcMusicViewChooserMusic2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcMusicViewChooserMusic2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root and not the parent; the manual
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.alivc_music_view_chooser_music2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcMusicViewChooserMusic2Binding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alivc_music_copyright;
      TextView alivcMusicCopyright = ViewBindings.findChildViewById(rootView, id);
      if (alivcMusicCopyright == null) {
        break missingId;
      }

      id = R.id.aliyun_music_list;
      RecyclerView aliyunMusicList = ViewBindings.findChildViewById(rootView, id);
      if (aliyunMusicList == null) {
        break missingId;
      }

      // The root itself carries the ll_blank id.
      LinearLayout llBlank = (LinearLayout) rootView;

      // findChildViewById searches only the root's descendants, which is why llBlank above is
      // taken from the root and not looked up.
      id = R.id.ugsv_music_close;
      ImageView ugsvMusicClose = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicClose == null) {
        break missingId;
      }

      id = R.id.ugsv_music_confirm;
      ImageView ugsvMusicConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicConfirm == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as llBlank.
      return new AlivcMusicViewChooserMusic2Binding((LinearLayout) rootView, alivcMusicCopyright,
          aliyunMusicList, llBlank, ugsvMusicClose, ugsvMusicConfirm);
    }
    // Example: if only ugsv_music_confirm is missing, the three earlier steps pass and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
