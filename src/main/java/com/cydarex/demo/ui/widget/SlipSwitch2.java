/*
 * Registers itself as its own click listener, so a tap flips the state, redraws and reports the
 * new value. setSwitchState changes the state and redraws without telling the listener.
 */
package com.cydarex.demo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener.
 */
public class SlipSwitch2 extends View implements View.OnClickListener {

    public interface OnSwitchListener {
        void onSwitched(View v, boolean isSwitchOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean switchOn;
    private OnSwitchListener listener;

    public SlipSwitch2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSwitchState(boolean on) {
        switchOn = on;
        invalidate();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the callback, so the listener receives the new value.
        setSwitchState(!switchOn);
        if (listener != null) {
            listener.onSwitched(this, switchOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(switchOn ? Color.rgb(67, 160, 71) : Color.GRAY);
        // A corner radius of half the height gives a pill shape. The white knob sits at the right
        // end when on and at the left end when off, with a radius 2 pixels smaller than half the
        // height.
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(switchOn ? w - h / 2f : h / 2f, h / 2f, h / 2f - 2, paint);
    }
}
