/*
 * A TextView that can be dragged and resized inside a RelativeLayout parent, and that draws a
 * control border with corner icons. Its text and style live in a CgTextStyleBean, which refresh
 * turns into spans. On touch down the view hit-tests the icon rectangles and calls the listener.
 * On move it either shifts its margins within the parent's size or resizes through its layout
 * params. On touch up it posts a show-settings event. Lock mode (stopMove) swaps the icons, turns
 * dragging into slip detection and double-tap detection, and hides the border after 3 seconds
 * through the shared Handler.
 */
package com.cydarex.demo.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.base.QkApplication;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.fragment.MyTypefaceSpan;

public class CGTextViewCustom extends TextView {

    /**
     * Receives the edit, close, cancel, double-click and slip callbacks; while it is null, touches
     * still move and resize the view but nothing is reported.
     */
    private CgTextListener listener;

    private Paint borderPaint;

    private Paint operationPaint;

    private Bitmap mScaleBitmap;
    private Bitmap mEditBitmap;
    private Bitmap mCloseBitmap;
    private Bitmap mCancelBitmap;

    /**
     * Taken from the scale bitmap alone; all four icons are drawn and hit-tested with this one
     * size, and it also sets the padding and the border inset.
     */
    private int mIconWidth;
    private int mIconHeight;

    //是否显示控制边框 / 是否处于缩放
    private boolean mDrawController = true;
    /**
     * True from a down on the scale icon until up or cancel; while set, ACTION_MOVE resizes the
     * view instead of moving it.
     */
    private boolean mInController;

    //边框四个点的实时坐标
    private float[] mTextPoints;

    /**
     * Holds the text and every style value; refresh reads all of them each time, so a setter
     * changes one field and keeps the others.
     */
    public CgTextStyleBean cgTextStyleBean;

    /**
     * screenHeight is used in resizing to subtract the gap between screen height and parent height
     * from raw Y.
     */
    private int screenWidth;
    private int screenHeight;

    private static final String TAG = "TextView";

    private long startTime;
    private long endTime;


    public static final String HIDE_EDIT_TEXT_SETTING = "HIDE_EDIT_TEXT_SETTING";
    public static final String SHOW_EDIT_TEXT_SETTING = "SHOW_EDIT_TEXT_SETTING";

    /**
     * Pixel threshold for slip in lock mode; for example dx 40 and dy 50 give about 64, which is
     * over 60, so slip fires.
     */
    public static final double SLIP_DISTANCE = 60d;

    private DisplayMetrics dm;


    private boolean IsHideEditIcon;
    /**
     * The size bounds are exclusive: a resize to exactly 200 or 1800 in either direction is
     * ignored, and the view keeps its size.
     */
    private static final int MIN_WIDTH = 200;
    private static final int MIN_HIGH = 200;

    private static final int MAX_WIDTH = 1800;
    private static final int MAX_HIGH = 1800;

    /**
     * Lock mode flag: it selects the cancel icon, blocks moving and bringToFront, and routes
     * touches to slip and double-tap handling.
     */
    private boolean stopMoveFlag;

    /**
     * Shared by hiddenBorderTimer and recoverMove; removeCallbacksAndMessages(null) drops any
     * pending hide of the border.
     */
    private Handler handler;

    public static final int TYPE_CGTEXTVIEWCUSTOM = 2;
    private SpannableStringBuilder spannableStringBuilder;

    public CGTextViewCustom(Context context, AttributeSet attrs, int defStyleAttr, String str) {
        super(context, attrs, defStyleAttr);
        init(str);
    }

    public CGTextViewCustom(Context context, AttributeSet attrs, String str) {
        super(context, attrs);
        init(str);
    }

    /**
     * Used only by the clamping in ACTION_MOVE; only the size-taking constructor sets them, and
     * the other two constructors leave both at 0.
     */
    int parentWidth;
    int parentHeight;


    /**
     * Builds the view for a parent of known pixel size and tags it with TYPE_CGTEXTVIEWCUSTOM so
     * code holding the view can tell its type.
     */
    public CGTextViewCustom(Context context, String str, int parentWidth, int parentHeight) {
        super(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        init(str);
        setTag(TYPE_CGTEXTVIEWCUSTOM);
    }

    private void init(String str) {
        handler = new Handler();

        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;//这是px


        // The initial text is set without spans, and only the main text goes into the bean; the
        // style spans first appear on the first refresh.
        spannableStringBuilder = new SpannableStringBuilder(str);
        cgTextStyleBean = new CgTextStyleBean();
        cgTextStyleBean.setMainText(str);

        setText(spannableStringBuilder);

        mTextPoints = new float[8];

        operationPaint = new Paint();

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.cg_back_line));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        mScaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_scale);
        mCloseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_close);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_edit);
        mCancelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_blue_cancel);

        mIconWidth = mScaleBitmap.getWidth();
        mIconHeight = mScaleBitmap.getHeight();

        // Padding equal to the icon size on every side keeps the text inside the border and leaves
        // the margins free for the icons.
        setPadding(mIconWidth, mIconHeight, mIconWidth, mIconHeight);
        setClickable(true);

        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.TOP);
        setGravity(Gravity.LEFT);

    }

    /**
     * Only changes unlocked drawing: the scale icon alone is drawn, without edit and close. The
     * edit and close hit areas still react to touches.
     */
    public void hideExitIcon() {
        IsHideEditIcon = true;
        invalidate();
    }


    /**
     * Enters lock mode with the border visible, then hides the border 3 seconds later.
     */
    public void stopMove() {
        stopMoveFlag = true;
        hiddenBorderTimer();
        invalidate();
    }

    /**
     * Cancels any pending hide first, so a timer started in lock mode cannot hide the border after
     * unlocking.
     */
    public void recoverMove() {
        handler.removeCallbacksAndMessages(null);
        setShowDrawController(true);
        stopMoveFlag = false;
        invalidate();

    }

    /**
     * 设置是否显示控制边框
     */
    public void setShowDrawController(boolean showDrawController) {
        mDrawController = showDrawController;
        invalidate();
    }

    /**
     * Restarts the countdown: each call clears the earlier callback, so repeated calls push the
     * hide back to 3 seconds after the latest one.
     */
    private void hiddenBorderTimer() {
        handler.removeCallbacksAndMessages(null);
        setShowDrawController(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowDrawController(false);
            }
        }, 3000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //四个边角的坐标
        mTextPoints[0] = mIconWidth / 2;
        mTextPoints[1] = mIconHeight / 2;
        mTextPoints[2] = getWidth() - mIconWidth / 2;
        mTextPoints[3] = mIconHeight / 2;
        mTextPoints[4] = getWidth() - mIconWidth / 2;
        mTextPoints[5] = getHeight() - mIconHeight / 2;
        mTextPoints[6] = mIconWidth / 2;
        mTextPoints[7] = getHeight() - mIconHeight / 2;

        Path mDeletePath = new Path();
        mDeletePath.moveTo(mTextPoints[0], mTextPoints[1]);
        mDeletePath.lineTo(mTextPoints[2], mTextPoints[3]);
        mDeletePath.moveTo(mTextPoints[2], mTextPoints[3]);
        mDeletePath.lineTo(mTextPoints[4], mTextPoints[5]);
        mDeletePath.moveTo(mTextPoints[4], mTextPoints[5]);
        mDeletePath.lineTo(mTextPoints[6], mTextPoints[7]);
        mDeletePath.moveTo(mTextPoints[6], mTextPoints[7]);
        mDeletePath.lineTo(mTextPoints[0], mTextPoints[1]);

        //绘制边框
        if (mDrawController) {
            canvas.drawPath(mDeletePath, borderPaint);
            canvas.drawPath(mDeletePath, borderPaint);
            canvas.drawPath(mDeletePath, borderPaint);
            canvas.drawPath(mDeletePath, borderPaint);

            // ddd is half the side of the small square handles drawn on the top-edge midpoint, the
            // bottom-edge midpoint and the top-right corner.
            float ddd = 10;
            canvas.drawRect((mTextPoints[0] + mTextPoints[2]) / 2 - ddd, (mIconHeight / 2 - ddd),
                    (mTextPoints[0] + mTextPoints[2]) / 2 + ddd, (mIconWidth / 2 + ddd), borderPaint);

            canvas.drawRect((mTextPoints[0] + mTextPoints[2]) / 2 - ddd, (getHeight() - mIconHeight / 2 - ddd),
                    (mTextPoints[0] + mTextPoints[2]) / 2 + ddd, getHeight() - mIconWidth / 2 + ddd, borderPaint);

            canvas.drawRect((mTextPoints[2] - ddd), (mIconHeight / 2 - ddd),
                    mTextPoints[2] + ddd, (mTextPoints[3] + ddd), borderPaint);


            //绘制icon
            if (stopMoveFlag) {
                canvas.drawBitmap(mCancelBitmap, 0, getHeight() - mIconHeight, operationPaint);

            } else {
                if (IsHideEditIcon)
                    canvas.drawBitmap(mScaleBitmap, getWidth() - mIconWidth, getHeight() - mIconHeight, operationPaint);
                else {
                    canvas.drawBitmap(mScaleBitmap, getWidth() - mIconWidth, getHeight() - mIconHeight, operationPaint);
                    canvas.drawBitmap(mEditBitmap, 0, 0, operationPaint);
                    canvas.drawBitmap(mCloseBitmap, 0, getHeight() - mIconHeight, operationPaint);
                }
            }
        }

    }

    int count = 0;

    /**
     * Each locked down adds 1, and the second down returns true. The 300 ms reset posted on every
     * locked down zeroes the count, so two downs within 300 ms make a double tap, and a third
     * before any reset returns false.
     */
    private boolean isDouble() {
        count += 1;
        if (count == 1) {
            //单击

        } else if (count == 2) {
            //双击

            return true;
        }
        return false;
    }


    /**
     * Raw screen coordinates of the previous event; deltas are taken from raw positions, so moving
     * the view under the finger does not change them.
     */
    int lastX, lastY;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // getAction is not masked, so secondary-pointer actions match no case and end up returning
        // true.
        int ea = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                // Sent on every down, before the lock check, so a touch on any view of this type
                // hides the settings first.
                EventHelper.sendMessage(HIDE_EDIT_TEXT_SETTING, this);
                if (!stopMoveFlag) {
                    bringToFront();
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                viewX = x;
                viewY = y;
                //处理锁定
                if (stopMoveFlag) {
                    // Captured before hiddenBorderTimer forces the border on, so cancel fires only
                    // when the icon was visible at the moment of the touch.
                    boolean borderShown = mDrawController;
                    hiddenBorderTimer();
                    if (isInCancel(viewX, viewY)) {
                        if (listener != null && borderShown) {
                            listener.clickCancel(this);
                        }
                    }
                    // Posted before isDouble runs, so a second tap within 300 ms still finds the
                    // count at 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count = 0;
                        }
                    }, 300);
                    if (isDouble()) {
                        if (listener != null)
                            listener.doubleClick(this);

                    }

                    return true;

                } else {
                    // The scale icon is checked first; edit is the top-left icon rectangle and
                    // close is the bottom-left one.
                    if (isInScale(viewX, viewY)) {
                        //点击的是缩放
                        mInController = true;
                    } else if (isInEdit(viewX, viewY)) {
                        if (listener != null) {
                            listener.clickEdit(this);
                        }
                    } else if (isInClose(viewX, viewY)) {
                        EventHelper.sendMessage(HIDE_EDIT_TEXT_SETTING, this);


                        if (listener != null)
                            listener.clickClose(this);

                    }
                    startTime = System.currentTimeMillis();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                if (stopMoveFlag) {
                    // While locked, lastX and lastY are not updated, so this is the distance from
                    // the down point; every move beyond 60 px calls slip again.
                    double ds = Math.sqrt(dx * dx + dy * dy);
                    if (ds > SLIP_DISTANCE && listener != null) {
                        listener.slip(this);
                    }
                    return true;
                }

                // Clamping keeps the size and shifts the opposite edge; for example parentWidth
                // 1000, width 300 and right 1020 give right 1000 and left 700.
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;


                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > parentWidth) {
                    right = parentWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - getHeight();
                }

                // The margins are refreshed from the current position so the view does not jump.
                // The width puts the scale icon's centre under the finger: rawX 600, left 200 and
                // icon 60 give 430. Height works the same way after the parent offset is removed.
                if (mInController) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                    layoutParams.leftMargin = getLeft();
                    layoutParams.topMargin = getTop();

                    int rawXWidth = (int) event.getRawX() - getLeft() + mIconWidth / 2;
                    int rawYHeight = (int) event.getRawY() - getTop() + mIconWidth / 2 - (screenHeight - parentHeight);

                    if (rawXWidth > MIN_WIDTH && rawXWidth < MAX_WIDTH && rawYHeight > MIN_HIGH && rawYHeight < MAX_HIGH) {
                        layoutParams.width = rawXWidth;
                        layoutParams.height = rawYHeight;

                        setLayoutParams(layoutParams);
                    }

                } else {

                    // The move writes the clamped position as margins; the parent must use
                    // RelativeLayout.LayoutParams, or the cast throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;

                    setLayoutParams(layoutParams);
                    Log.d(TAG, "NOT InScale ");

                }
                // Updated only when unlocked, so the next move's delta is measured from this
                // event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                return false;
            case MotionEvent.ACTION_CANCEL:
                mInController = false;
                break;
            // The down coordinates decide: a gesture that started on the close icon does not
            // reopen the settings.
            case MotionEvent.ACTION_UP:
                mInController = false;
                if (!stopMoveFlag) {
                    if (!isInClose(viewX, viewY)) {
                        EventHelper.sendMessage(SHOW_EDIT_TEXT_SETTING, this);

                    }
                }
                endTime = System.currentTimeMillis();
                break;
        }
        return true;
    }


    /**
     * Drops the explicit size left by resizing so the view measures to its content again.
     */
    public void setWrapLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    /**
     * Down position in view coordinates, also read at up to recheck the close icon.
     */
    private float viewX;
    private float viewY;

    /**
     * All hit rectangles are in view coordinates and sit in the padding corners, each one icon in
     * size.
     */
    private boolean isInScale(float x, float y) {
        RectF rectF = new RectF(getWidth() - mIconWidth, getHeight() - mIconHeight, getWidth(), getHeight());
        return rectF.contains(x, y);
    }


    private boolean isInClose(float x, float y) {
        RectF rectF = new RectF(0, getHeight() - mIconHeight, mIconWidth, getHeight());
        return rectF.contains(x, y) && !stopMoveFlag;
    }

    private boolean isInCancel(float x, float y) {
        RectF rectF = new RectF(0, getHeight() - mIconHeight, mIconWidth, getHeight());
        return rectF.contains(x, y) && stopMoveFlag;
    }

    private boolean isInEdit(float x, float y) {
        RectF rectF = new RectF(0, 0, mIconWidth, mIconHeight);
        return rectF.contains(x, y);
    }


    /**
     * Each style setter changes one bean field and then rebuilds the whole styled text through
     * refresh.
     */
    public void setSpanText(String str) {
        cgTextStyleBean.setMainText(str);
        refresh();
    }

    public void setSpanTextColor(String color) {
        cgTextStyleBean.setTextColor(color);
        refresh();

    }

    public void setSpanTextBackground(String color) {

        cgTextStyleBean.setBackgroundColor(color);
        refresh();

    }

    public void setSpanTypeFace(int index) {

        cgTextStyleBean.setTextTypeFace(index);
        refresh();
    }

    public void setSpanSize(int size) {
        cgTextStyleBean.setTextSize(size);
        refresh();
    }

    /**
     * Rebuilds the text with four spans covering its full length. The size is in dip because of
     * the true flag. Color.parseColor throws IllegalArgumentException on a string it cannot parse,
     * so both colour strings in the bean must be valid before any setter runs.
     */
    private void refresh() {
        Typeface currentTypeFace = QkApplication.getTypeWithIndex(cgTextStyleBean.getTextTypeFace());
        // The typeface is looked up by the bean's index through QkApplication and passed with the
        // family name into MyTypefaceSpan.
        MyTypefaceSpan currentTypefaceSpan2 = new MyTypefaceSpan("sans-serif", currentTypeFace);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(cgTextStyleBean.getTextSize(), true);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(cgTextStyleBean.getBackgroundColor()));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(cgTextStyleBean.getTextColor()));

        stringBuilder.append(cgTextStyleBean.getMainText());
        // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either end of the span take on the same
        // style.
        stringBuilder.setSpan(absoluteSizeSpan, 0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(currentTypefaceSpan2, 0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(backgroundColorSpan, 0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(foregroundColorSpan, 0, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        setText(stringBuilder);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnListener(CgTextListener listener) {
        this.listener = listener;
    }

    public CgTextStyleBean getCgTextStyleBean() {
        return cgTextStyleBean;
    }

    /**
     * Lets callers check lock mode, which stopMove and recoverMove switch.
     */
    public boolean isStopMoveFlag() {
        return stopMoveFlag;
    }
}
