package com.cydarex.demo.ui.custom;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

/** One text field of a sticker: its view and where it sits on the sticker picture. */
public class TextViewItem {
    private final TextView textView;
    private final RectF mOriginTextRect;

    public TextViewItem(TextView textView, Canvas canvas, boolean changeFlag, RectF originTextRect,
                        int wordsLimit, StickerTextView stickerTextView) {
        this.textView = textView;
        this.mOriginTextRect = originTextRect;
    }

    public TextView getTextView() {
        return textView;
    }

    public RectF getmOriginTextRect() {
        return mOriginTextRect;
    }
}
