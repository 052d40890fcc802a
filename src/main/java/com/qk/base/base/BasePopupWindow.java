package com.qk.base.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen pop: the subclass builds its view in setPopview (called from this constructor) and
 * handles its clicks in onClick.
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(setPopview());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return context;
    }

    public abstract View setPopview();
}
