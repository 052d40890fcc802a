/*
 * Binds the music list item layout to typed fields, so callers can reach its scroll bar, wave
 * view, cover image, texts, progress ring and buttons without doing their own lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves every child by
 * id, stops at the first one that is absent, and hands all of them to the private constructor. The
 * object only holds these references and never searches the tree again, so views later swapped
 * into the tree are not reflected in its fields.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auifoundation.avbaseui.avbaseui.widget.AVCircleProgressView;
import beldetro.auimusic.music.music.RoundedRectangleImageView;
import beldetro.auimusic.music.widget.MusicHorizontalScrollView;
import beldetro.auimusic.music.widget.MusicWaveView;

/**
 * Every public field is final and non-null once bind returns; the root is private and reached only
 * through getRoot.
 */
public final class AlivcMusicItemMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MusicHorizontalScrollView aliyunScrollBar;

  @NonNull
  public final MusicWaveView aliyunWaveView;

  @NonNull
  public final TextView ugsvMusicArtist;

  @NonNull
  public final View ugsvMusicCoverLeft;

  @NonNull
  public final View ugsvMusicCoverRight;

  @NonNull
  public final ImageView ugsvMusicDownload;

  @NonNull
  public final TextView ugsvMusicDuration;

  @NonNull
  public final TextView ugsvMusicEndTxt;

  @NonNull
  public final RoundedRectangleImageView ugsvMusicImage;

  @NonNull
  public final RelativeLayout ugsvMusicInfoLayout;

  @NonNull
  public final ImageView ugsvMusicLocalIv;

  @NonNull
  public final TextView ugsvMusicName;

  @NonNull
  public final RelativeLayout ugsvMusicNameLayout;

  @NonNull
  public final AVCircleProgressView ugsvMusicProgress;

  @NonNull
  public final ImageView ugsvMusicSelcetBg;

  @NonNull
  public final LinearLayout ugsvMusicSelectLayout;

  @NonNull
  public final TextView ugsvMusicStartTxt;

  @NonNull
  public final TextView ugsvMusicTip;

  @NonNull
  public final TextView ugsvMusicUse;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor only stores them.
   */
  private AlivcMusicItemMusicBinding(@NonNull LinearLayout rootView,
      @NonNull MusicHorizontalScrollView aliyunScrollBar, @NonNull MusicWaveView aliyunWaveView,
      @NonNull TextView ugsvMusicArtist, @NonNull View ugsvMusicCoverLeft,
      @NonNull View ugsvMusicCoverRight, @NonNull ImageView ugsvMusicDownload,
      @NonNull TextView ugsvMusicDuration, @NonNull TextView ugsvMusicEndTxt,
      @NonNull RoundedRectangleImageView ugsvMusicImage,
      @NonNull RelativeLayout ugsvMusicInfoLayout, @NonNull ImageView ugsvMusicLocalIv,
      @NonNull TextView ugsvMusicName, @NonNull RelativeLayout ugsvMusicNameLayout,
      @NonNull AVCircleProgressView ugsvMusicProgress, @NonNull ImageView ugsvMusicSelcetBg,
      @NonNull LinearLayout ugsvMusicSelectLayout, @NonNull TextView ugsvMusicStartTxt,
      @NonNull TextView ugsvMusicTip, @NonNull TextView ugsvMusicUse) {
    this.rootView = rootView;
    this.aliyunScrollBar = aliyunScrollBar;
    this.aliyunWaveView = aliyunWaveView;
    this.ugsvMusicArtist = ugsvMusicArtist;
    this.ugsvMusicCoverLeft = ugsvMusicCoverLeft;
    this.ugsvMusicCoverRight = ugsvMusicCoverRight;
    this.ugsvMusicDownload = ugsvMusicDownload;
    this.ugsvMusicDuration = ugsvMusicDuration;
    this.ugsvMusicEndTxt = ugsvMusicEndTxt;
    this.ugsvMusicImage = ugsvMusicImage;
    this.ugsvMusicInfoLayout = ugsvMusicInfoLayout;
    this.ugsvMusicLocalIv = ugsvMusicLocalIv;
    this.ugsvMusicName = ugsvMusicName;
    this.ugsvMusicNameLayout = ugsvMusicNameLayout;
    this.ugsvMusicProgress = ugsvMusicProgress;
    this.ugsvMusicSelcetBg = ugsvMusicSelcetBg;
    this.ugsvMusicSelectLayout = ugsvMusicSelectLayout;
    this.ugsvMusicStartTxt = ugsvMusicStartTxt;
    this.ugsvMusicTip = ugsvMusicTip;
    this.ugsvMusicUse = ugsvMusicUse;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent and its layout_ size
   * attributes are dropped until a parent assigns params later.
   */
  @NonNull
  public static AlivcMusicItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it to build the root's LayoutParams even though
   * attaching waits; a true attachToParent needs a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static AlivcMusicItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false because LayoutInflater returns the parent, not the inflated root,
    // when it attaches; bind needs the layout's own root.
    View root = inflater.inflate(R.layout.alivc_music_item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in alphabetical order of id names, storing the current id before
   * each lookup. A null result breaks out of the labeled block to the throw, so the first missing
   * id in that order is reported even if later ones are also missing.
   */
  @NonNull
  public static AlivcMusicItemMusicBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.aliyun_scroll_bar;
      // findChildViewById returns null when the root is not a ViewGroup, so such a root fails here
      // on the first id.
      MusicHorizontalScrollView aliyunScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (aliyunScrollBar == null) {
        break missingId;
      }

      id = R.id.aliyun_wave_view;
      MusicWaveView aliyunWaveView = ViewBindings.findChildViewById(rootView, id);
      if (aliyunWaveView == null) {
        break missingId;
      }

      id = R.id.ugsv_music_artist;
      TextView ugsvMusicArtist = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicArtist == null) {
        break missingId;
      }

      id = R.id.ugsv_music_cover_left;
      // The cover views are typed as plain View, so a view of any class with these ids passes.
      View ugsvMusicCoverLeft = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicCoverLeft == null) {
        break missingId;
      }

      id = R.id.ugsv_music_cover_right;
      View ugsvMusicCoverRight = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicCoverRight == null) {
        break missingId;
      }

      // Example: if ugsv_music_download is absent but the five ids before it resolve, id holds
      // R.id.ugsv_music_download when the break runs, and the message names that id.
      id = R.id.ugsv_music_download;
      ImageView ugsvMusicDownload = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicDownload == null) {
        break missingId;
      }

      id = R.id.ugsv_music_duration;
      TextView ugsvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicDuration == null) {
        break missingId;
      }

      id = R.id.ugsv_music_end_txt;
      TextView ugsvMusicEndTxt = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicEndTxt == null) {
        break missingId;
      }

      id = R.id.ugsv_music_image;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // an unrelated class throws ClassCastException instead of reaching the null check.
      RoundedRectangleImageView ugsvMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicImage == null) {
        break missingId;
      }

      id = R.id.ugsv_music_info_layout;
      RelativeLayout ugsvMusicInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicInfoLayout == null) {
        break missingId;
      }

      id = R.id.ugsv_music_local_iv;
      ImageView ugsvMusicLocalIv = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicLocalIv == null) {
        break missingId;
      }

      id = R.id.ugsv_music_name;
      TextView ugsvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicName == null) {
        break missingId;
      }

      id = R.id.ugsv_music_name_layout;
      RelativeLayout ugsvMusicNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicNameLayout == null) {
        break missingId;
      }

      id = R.id.ugsv_music_progress;
      AVCircleProgressView ugsvMusicProgress = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicProgress == null) {
        break missingId;
      }

      id = R.id.ugsv_music_selcet_bg;
      ImageView ugsvMusicSelcetBg = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicSelcetBg == null) {
        break missingId;
      }

      id = R.id.ugsv_music_select_layout;
      LinearLayout ugsvMusicSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicSelectLayout == null) {
        break missingId;
      }

      id = R.id.ugsv_music_start_txt;
      TextView ugsvMusicStartTxt = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicStartTxt == null) {
        break missingId;
      }

      id = R.id.ugsv_music_tip;
      TextView ugsvMusicTip = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicTip == null) {
        break missingId;
      }

      id = R.id.ugsv_music_use;
      TextView ugsvMusicUse = ViewBindings.findChildViewById(rootView, id);
      if (ugsvMusicUse == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the root is first cast here, so a root
      // that is not a LinearLayout gets past every lookup and then fails with ClassCastException.
      return new AlivcMusicItemMusicBinding((LinearLayout) rootView, aliyunScrollBar, aliyunWaveView,
          ugsvMusicArtist, ugsvMusicCoverLeft, ugsvMusicCoverRight, ugsvMusicDownload,
          ugsvMusicDuration, ugsvMusicEndTxt, ugsvMusicImage, ugsvMusicInfoLayout, ugsvMusicLocalIv,
          ugsvMusicName, ugsvMusicNameLayout, ugsvMusicProgress, ugsvMusicSelcetBg,
          ugsvMusicSelectLayout, ugsvMusicStartTxt, ugsvMusicTip, ugsvMusicUse);
    }
    // Reached only through a break, so id always belongs to the lookup that returned null;
    // getResourceName turns it into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
