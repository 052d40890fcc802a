/*
 * Builds a confirm-style dialog in two steps. Builder first fills a DialogParams with text,
 * gravity, layout, visibility flags and click listeners. The main constructor then inflates either
 * the custom layout or the default theme_popwindow layout and binds the title, message, buttons
 * and optional close icon. A null title or message hides its view. Every button click runs its
 * listener, if any, and then dismisses the dialog. The window spans the screen width, wraps its
 * content height and ignores taps outside it; the two plain constructors skip all of this setup.
 */
package com.example.fz_richeditor_plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fz_richeditor_plugin.R;

/**
 * 主题Dialog
 * 默认样式在 theme_popwindow.xml定义
 * 包括消息文本，标题，左按钮，右按钮
 * 支持自己定义布局样式
 */

public class ThemeDialog extends Dialog {
    /**
     * This is an Activity rather than a plain Context because the constructor needs
     * getWindowManager() and Activity.getText for resources.
     */
    private Activity mContext;
    private View mView;
    private TextView title;
    private TextView message;
    private TextView negativeBtn;
    private TextView positiveBtn;

    private int title_editStart;
    private int title_editEnd;

    public ThemeDialog(DialogParams P) {
        super(P.mContext);
        this.mContext = P.mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A layoutID of 0 means no custom layout. A custom layout must still contain tv_message,
        // btn_negative, btn_positive and tv_title, and iv_close when the close button is shown.
        // Otherwise findViewById returns null and the next call on that view throws
        // NullPointerException.
        if (P.layoutID != 0) {
            mView = LayoutInflater.from(P.mContext).inflate(P.layoutID, null);
        } else {
            mView = LayoutInflater.from(P.mContext).inflate(R.layout.theme_popwindow, null);
        }
        message = (TextView) mView.findViewById(R.id.tv_message);
        // This lets a long message scroll inside its own TextView instead of pushing the buttons
        // off the dialog.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        negativeBtn = (TextView) mView.findViewById(R.id.btn_negative);
        positiveBtn = (TextView) mView.findViewById(R.id.btn_positive);
        title = (TextView) mView.findViewById(R.id.tv_title);
        //Use this to show the button close or not
        if (P.showClose) {
            // iv_close is only looked up and made visible when showClose is set; otherwise it
            // keeps the visibility from the layout.
            ImageView closexmlBtn = (ImageView) mView.findViewById(R.id.iv_close);
            closexmlBtn.setVisibility(View.VISIBLE);
            closexmlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), so it still sees the dialog as showing;
                    // with no listener, the click only dismisses.
                    if (P.mCloseButtonListener != null) {
                        P.mCloseButtonListener.onClick(v);
                    }
                    ThemeDialog.this.dismiss();
                }
            });

        }
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (P.mNegativeButtonListener != null) {
                    P.mNegativeButtonListener.onClick(v);
                }
                ThemeDialog.this.dismiss();
            }
        });
        // A null text leaves the label defined in the layout.
        if (P.mNegativeButtonText != null) {
            negativeBtn.setText(P.mNegativeButtonText);
        }
        positiveBtn = (TextView) mView.findViewById(R.id.btn_positive);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (P.mPositiveButtonListener != null) {
                    P.mPositiveButtonListener.onClick(v);
                }

                ThemeDialog.this.dismiss();
            }
        });
        if (P.mPositiveButtonText != null) {
            positiveBtn.setText(P.mPositiveButtonText);
        }
        if (P.mTitle != null) {
            title.setText(P.mTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        // Gravity is applied only when a title exists and the gravity is non-zero, so 0 means "not
        // set" and Gravity.NO_GRAVITY cannot be chosen on purpose.
        if (P.mTitle != null && P.titleGravity != 0) {
            title.setGravity(P.titleGravity);

        }
        if (P.mMessage != null) {
            message.setText(P.mMessage);
        } else {
            // GONE rather than INVISIBLE, so an absent message takes no space.
            message.setVisibility(View.GONE);
        }
        if (P.mMessage != null && P.messageGravity != 0) {
            message.setGravity(P.messageGravity);
        }
        // The hide flags are applied after the texts are set, so a hidden button stays hidden even
        // if setNegativeButton or setPositiveButton gave it text and a listener.
        if (P.hideCancleButton) {
            negativeBtn.setVisibility(View.GONE);
        }

        if (P.hideSureButton) {
            positiveBtn.setVisibility(View.GONE);
        }


        int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();

        // The attributes are changed on a copy and written back with setAttributes. MATCH_PARENT
        // width with WRAP_CONTENT height makes the dialog as wide as the screen and only as tall
        // as its content.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);

        setContentView(mView);
        // Outside taps no longer close the dialog; the back key still cancels it, because a Dialog
        // is cancelable by default.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * This is a single-method callback with the same shape as View.OnClickListener; it receives
     * the button or close icon that was clicked.
     */
    public interface OnClickListenerWithMessage {
        void onClick(View v);
    }

    /**
     * The Builder fills these fields. Their default values of 0, false and null mean "not set",
     * and the constructor falls back to the layout's defaults for them.
     */
    public static class DialogParams {
        private Activity mContext;
        private int layoutID;
        private CharSequence mTitle;
        private int titleGravity;
        private int messageGravity;
        private boolean hideCancleButton;
        private boolean hideSureButton;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private OnClickListenerWithMessage mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private OnClickListenerWithMessage mNegativeButtonListener;
        public OnClickListenerWithMessage mCloseButtonListener;
        public boolean showClose;
        private boolean showAudio;
        private boolean showMove;
    }

    public static class Builder {
        /**
         * P is final, but its fields change with each setter. Every create() builds a new dialog
         * from P's current state, so two calls give two dialogs with the same settings and
         * listeners.
         */
        private final DialogParams P;

        public Builder(Activity context) {
            P = new DialogParams();
            P.mContext = context;
        }

        public Builder setTitle(int titleId) {
            // The resource is resolved right away through the Activity, so the title keeps any
            // styling from the string resource.
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            P.titleGravity = gravity;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            P.messageGravity = gravity;
            return this;
        }

        public Builder showAudioBtn(boolean show) {
            P.showAudio = show;
            return this;
        }

        public Builder setLayout(int layout) {
            P.layoutID = layout;
            return this;
        }

        public Builder showCloseBtn(boolean show) {
            P.showClose = show;
            return this;
        }

        public Builder showMoveArticle(boolean show) {
            P.showMove = show;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        /**
         * Text and listener are set together; null text keeps the layout's label but still sets
         * the listener.
         */
        public Builder setPositiveButton(CharSequence text, final OnClickListenerWithMessage listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListenerWithMessage listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListenerWithMessage listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListenerWithMessage listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * This listener is only used if showCloseBtn(true) is also set, because the close icon is
         * wired up only in that case.
         */
        public Builder setCloseButton(final OnClickListenerWithMessage listener) {
            P.mCloseButtonListener = listener;
            return this;
        }

        public Builder setMoveArticleVisable(boolean visable) {
            P.showMove = visable;
            return this;
        }

        public Builder hideCancleButton(boolean hide) {
            this.P.hideCancleButton = hide;
            return this;

        }

        public Builder hideSureButton(boolean hide) {
            this.P.hideSureButton = hide;
            return this;
        }

        /**
         * This does the same as create() and does not show the dialog.
         */
        public ThemeDialog build() {
            ThemeDialog dg = create();
            return dg;
        }

        public ThemeDialog create() {
            ThemeDialog dialog = new ThemeDialog(P);
            return dialog;
        }

        /**
         * This creates a new dialog on each call and shows it, returning it so the caller can
         * dismiss it later.
         */
        public ThemeDialog show() {
            ThemeDialog dg = create();
            dg.show();
            return dg;
        }


    }

    /**
     * This constructor and the next one only call the Dialog superclass: no layout is inflated, no
     * content view is set and no buttons are wired.
     */
    public ThemeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ThemeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


}
