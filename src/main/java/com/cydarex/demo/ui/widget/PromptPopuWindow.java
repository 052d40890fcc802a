package com.cydarex.demo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The short tip shown after a live control is toggled. Tips 1..8: auto focus, manual focus, flash
 * on, flash off, mute, sound on, back camera, front camera.
 */
public class PromptPopuWindow extends PopupWindow {

    private static final String[] TIPS = {"已切换为自动对焦", "已切换为手动对焦，点击画面对焦", "闪光灯已打开",
            "闪光灯已关闭", "已静音", "已打开声音", "已切换为后置摄像头", "已切换为前置摄像头"};

    private final TextView tvTip;

    public PromptPopuWindow(Context context) {
        super(context);
        tvTip = new TextView(context);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setPadding(24, 12, 24, 12);
        setContentView(tvTip);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void setTip(int tip) {
        if (tip >= 1 && tip <= TIPS.length) {
            tvTip.setText(TIPS[tip - 1]);
        }
    }
}
