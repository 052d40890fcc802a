/*
 * Each thumbnail is a bitmap request sized resize by resize pixels and center-cropped to fill the
 * view. Glide.with(context) ties the request to that context's lifecycle.
 */
package beldetro.auifoundation.avmatisse.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import beldetro.auifoundation.avmatisse.matisse.engine.ImageEngine;

/**
 * The picker's thumbnails through Glide (a video shows its first frame).
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }
}
