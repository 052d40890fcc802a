/*
 * setPopview builds the view and routes both buttons to this pop's onClick. The text setters write
 * into the views it creates, so setPopview must have run before any setter is called. onClick
 * reports which button was pressed to the listener, if one is set, and then always dismisses.
 */
package com.cydarex.demo.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qk.base.R;
import com.qk.base.base.BasePopupWindow;

/**
 * Confirm pop (message, sure, cancel) on com.qk.base's confirm layout; both buttons tell the
 * listener and close it.
 */
public class CommonPop extends BasePopupWindow {

    private TextView tvMsg;
    private TextView tvSure;
    private TextView tvCancel;
    private OnClickListenerPup onClickListenerPup;

    public CommonPop(Context context) {
        super(context);
    }

    @Override
    public View setPopview() {
        // Inflated with a null parent, so no parent layout params are applied to the root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_pop_delete, null);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvSure = view.findViewById(R.id.tv_ok);
        tvSure.setOnClickListener(this);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        return view;
    }

    public void setTvMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setTvSure(String text) {
        tvSure.setText(text);
    }

    public void setTvCancel(String text) {
        tvCancel.setText(text);
    }

    public void setOnClickListenerPup(OnClickListenerPup listener) {
        onClickListenerPup = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click only dismisses the pop.
        if (onClickListenerPup != null) {
            if (v == tvSure) {
                onClickListenerPup.onSureClick();
            } else if (v == tvCancel) {
                onClickListenerPup.onCancelClick();
            }
        }
        // Every click routed here dismisses the pop, including one that came from neither button.
        dismiss();
    }
}
