/*
 * Confirmation popup inflated from base_pop_delete, with a message, an OK view and a cancel view.
 * OK calls the OnClickListenerBottom, if one is set, then dismisses; cancel only dismisses.
 */
package com.qk.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qk.base.R;
import com.qk.base.base.BasePopupWindow;

import org.droidparts.util.L;

public class CommonDeletePop extends BasePopupWindow {

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvMsg;

    public CommonDeletePop(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            if (onClickListener != null)
                onClickListener.onClickSure();
            dismiss();
        } else if (v == tvCancel) {
            dismiss();
        } else {
            // Any other clicked view is logged as a warning and the popup stays open. This
            // includes tvMsg, which also has this popup as its listener.
            L.w("unknown view,%s", v.toString());
        }

    }

    @Override
    public View setPopview() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_pop_delete, null);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setOnClickListener(this);

        return view;
    }


    public interface OnClickListenerBottom {
        void onClickSure();
    }

    private OnClickListenerBottom onClickListener;

    /**
     * Can be set before or after setPopview, because onClick reads the field at tap time; when it
     * is null, OK just closes the popup.
     */
    public void setOnClickListener(OnClickListenerBottom listener) {
        onClickListener = listener;
    }

}
