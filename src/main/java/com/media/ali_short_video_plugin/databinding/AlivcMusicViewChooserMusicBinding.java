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

public final class AlivcMusicViewChooserMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alivcMusicCopyright;

  @NonNull
  public final TextView aliyunCompeletBtn;

  @NonNull
  public final RecyclerView aliyunMusicList;

  /**
   * The same object as the root; bind assigns it without a lookup.
   */
  @NonNull
  public final LinearLayout llBlank;

  @NonNull
  public final ImageView ugsvMusicReset;

  private AlivcMusicViewChooserMusicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alivcMusicCopyright, @NonNull TextView aliyunCompeletBtn,
      @NonNull RecyclerView aliyunMusicList, @NonNull LinearLayout llBlank,
      @NonNull ImageView ugsvMusicReset) {
    this.rootView = rootView;
    this.alivcMusicCopyright = alivcMusicCopyright;
    this.aliyunCompeletBtn = aliyunCompeletBtn;
    this.aliyunMusicList = aliyunMusicList;
    this.llBlank = llBlank;
    this.ugsvMusicReset = ugsvMusicReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcMusicViewChooserMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcMusicViewChooserMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root; attaching is done below
    // with addView.
    View root = inflater.inflate(R.layout.alivc_music_view_chooser_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcMusicViewChooserMusicBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.alivc_music_copyright;
      TextView alivcMusicCopyright = ViewBindings.findChildViewById(rootView, id);
      if (alivcMusicCopyright == null) {
        break missingId;
      }

      // aliyun_compelet_btn is typed as TextView, so the view with that id must be a TextView or
      // subclass, or this assignment throws ClassCastException.
      id = R.id.aliyun_compelet_btn;
      TextView aliyunCompeletBtn = ViewBindings.findChildViewById(rootView, id);
      if (aliyunCompeletBtn == null) {
        break missingId;
      }

      id = R.id.aliyun_music_list;
      RecyclerView aliyunMusicList = ViewBindings.findChildViewById(rootView, id);
      if (aliyunMusicList == null) {
        break missingId;
      }

      // The root itself carries the ll_blank id.
      LinearLayout llBlank = (LinearLayout) rootView;

      // Lookups search only under the root, so the root's own id could not be found this way,
      // which is why llBlank is taken directly.
      id = R.id.ugsv_music_reset;
      ImageView ugsvMusicReset = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicReset == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root is cast to LinearLayout here for
      // both rootView and llBlank.
      return new AlivcMusicViewChooserMusicBinding((LinearLayout) rootView, alivcMusicCopyright,
          aliyunCompeletBtn, aliyunMusicList, llBlank, ugsvMusicReset);
    }
    // Example: a missing ugsv_music_reset leaves id at R.id.ugsv_music_reset, which
    // getResourceName turns into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
