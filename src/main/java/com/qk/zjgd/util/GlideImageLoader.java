/*
 * Static helpers that load an image or a GIF from a given source into an ImageView through Glide.
 */
package com.qk.zjgd.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qk.zjgd.R;

public class GlideImageLoader {
    /**
     * Shared default options: a color placeholder shown while the image loads.
     */
    private static final RequestOptions options = new RequestOptions()
            .placeholder(R.color.color_33);

    private GlideImageLoader() {}

    public static void loadImage(Context context, Object resource, ImageView target) {
        Glide.with(context).load(resource).apply(options).into(target);
    }

    /**
     * The caller's options replace the default, so a placeholder appears only if those options set
     * one.
     */
    public static void loadImage(Context context, Object resource, ImageView target, RequestOptions options) {
        Glide.with(context).load(resource).apply(options).into(target);
    }

    /**
     * GIF loads apply no options, so no placeholder is shown.
     */
    public static void loadGif(Context context, Object resource, ImageView target) {
        Glide.with(context).asGif().load(resource).into(target);
    }
}
