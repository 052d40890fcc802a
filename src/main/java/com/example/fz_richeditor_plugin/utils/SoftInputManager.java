/*
 * Shows or hides the soft keyboard for one view through its InputMethodManager, remembering the
 * last request and telling an optional listener about it. Build it with from(view).
 */
package com.example.fz_richeditor_plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputManager {

    private final View view;

    private final InputMethodManager imm;

    /**
     * Reflects the last show or hide call on this instance, not the keyboard's actual state;
     * changes made by the user or the system are missed.
     */
    private boolean isShow = false;

    private OnSoftInputListener onSoftInputListener;

    private SoftInputManager(View view, InputMethodManager imm) {
        this.view = view;
        this.imm = imm;
    }

    public static SoftInputManager from(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return new SoftInputManager(view, imm);
    }

    /**
     * 软键盘显示
     */
    public boolean show() {
        // The flag and the listener update even when the request returns false.
        boolean show = imm.showSoftInput(view, 0);
        isShow = true;
        if (onSoftInputListener != null) {
            onSoftInputListener.onSoftInputShow(true);
        }
        return show;
    }

    public boolean hide() {
        // Hiding uses the view's window token, so the view should be attached.
        boolean hide = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        isShow = false;
        if (onSoftInputListener != null) {
            onSoftInputListener.onSoftInputShow(false);
        }
        return hide;
    }


    public boolean isShow() {
        return isShow;
    }

    public void setOnSoftInputListener(OnSoftInputListener onSoftInputListener) {
        this.onSoftInputListener = onSoftInputListener;
    }

    public interface OnSoftInputListener {
        void onSoftInputShow(boolean isShow);
    }
}
