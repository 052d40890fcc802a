/*
 * refresh clamps the level and asks for a redraw. onDraw fills the whole view dark grey, then
 * draws a bar from the left edge whose width is the level's share of 100.
 */
package com.cydarex.demo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio level meter: a bar filled in proportion to the last level (0..100 dB) given to refresh.
 */
public class DBView extends View {

    private static final double MAX_DB = 100;
    private final Paint paint = new Paint();
    private double db;

    public DBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(double db) {
        this.db = Math.max(0, Math.min(MAX_DB, db));
        invalidate();
    }

    public double getDb() {
        return db;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Above 85 the bar turns red; a level of 50 in a 200-pixel-wide view gives a 100-pixel
        // bar.
        paint.setColor(db > 85 ? Color.RED : Color.GREEN);
        canvas.drawRect(0, 0, (float) (getWidth() * db / MAX_DB), getHeight(), paint);
    }
}
