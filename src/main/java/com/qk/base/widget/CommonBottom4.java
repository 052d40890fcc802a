/*
 * Same shape as the three-button bottom popup, but with four option buttons plus cancel, inflated
 * from base_popup_common_bottom4. setPopview stores each TextView and makes this popup its click
 * listener. onClick then matches the clicked view by reference, forwards the matching
 * onButtonNClick to the registered listener when one is set, and dismisses. The text and color
 * setters use the stored fields, so they need setPopview to have run first. Unlike the
 * three-button version, this popup has no method to hide a row.
 */
package com.qk.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.base.R;
import com.qk.base.base.BasePopupWindow;

/**
 * 底部带有四个按钮一个取消的 pop
 */

public class CommonBottom4 extends BasePopupWindow {


    /**
     * All five stay null until setPopview runs.
     */
    private TextView tvButton1, tvButton2, tvButton3, tvButton4, tvCancel;//pop上面的四个按钮和取消按钮
    private RelativeLayout rl_popup;

    public CommonBottom4(Context context) {
        super(context);
    }

    @Override
    public View setPopview() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_popup_common_bottom4, null);
        tvButton1 = view.findViewById(R.id.tv_button1);
        tvButton1.setOnClickListener(this);
        tvButton2 = view.findViewById(R.id.tv_button2);
        tvButton2.setOnClickListener(this);
        tvButton3 = view.findViewById(R.id.tv_button3);
        tvButton3.setOnClickListener(this);
        tvButton4 = view.findViewById(R.id.tv_button4);
        tvButton4.setOnClickListener(this);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        rl_popup = view.findViewById(R.id.rl_popup);
        // The root layout also calls onClick; because it matches no button it reaches the final
        // branch and dismisses, so a tap on the background acts as cancel.
        rl_popup.setOnClickListener(this);
        return view;
    }

    public void setButtonCancelColor(int color) {
        tvCancel.setTextColor(color);
    }

    public void setButtonOneColor(int color) {
        tvButton1.setTextColor(color);
    }

    public void setTvButton1(String button) {
        tvButton1.setText(button);
    }

    public void setTvButton2(String button) {
        tvButton2.setText(button);
    }

    public void setTvButton3(String button) {
        tvButton3.setText(button);
    }

    public void setTvButton4(String button) {
        tvButton4.setText(button);
    }

    private OnClickListenerBottomPup onClickListenerBottomPup;

    public void setListener(OnClickListenerBottomPup listener) {
        onClickListenerBottomPup = listener;
    }

    /**
     * The checks run top to bottom: a tap on tvButton4 fails the first three comparisons, calls
     * onButton4Click if a listener is set, then dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == tvButton1) {
            if (onClickListenerBottomPup != null)
                onClickListenerBottomPup.onButton1Click();
            dismiss();
        } else if (v == tvButton2) {
            if (onClickListenerBottomPup != null)
                onClickListenerBottomPup.onButton2Click();
            dismiss();
        } else if (v == tvButton3) {
            if (onClickListenerBottomPup != null)
                onClickListenerBottomPup.onButton3Click();
            dismiss();
        } else if (v == tvButton4) {
            if (onClickListenerBottomPup != null)
                onClickListenerBottomPup.onButton4Click();
            dismiss();
        } else if (v == tvCancel) {
            // Cancel closes the popup without any listener callback.
            dismiss();
        } else {//点击外面也取消
            dismiss();
        }

    }

    /**
     * Implementers must supply all four callbacks even when a caller uses fewer buttons.
     */
    public interface OnClickListenerBottomPup {
        void onButton1Click();

        void onButton2Click();

        void onButton3Click();

        void onButton4Click();
    }
}
