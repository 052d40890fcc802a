/*
 * Shows a bitmap through a Matrix and paints registered TextViews into a mutable copy of it, so
 * the text moves and scales with the sticker. A single finger drags the body or scales it from the
 * bottom-right icon, and corner icons raise edit and delete callbacks. setBackgroundBitmap must
 * run before touches or draws, because it creates mMatrix, mPoints and the content rects.
 * onTouchEvent hit-tests against mPoints as filled by the latest onDraw. In stopped mode
 * (stopMoveFlag) a cancel button replaces the icons, taps are counted for a double click, and long
 * drags report a slip.
 */
package com.cydarex.demo.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgData;
import com.cydarex.demo.bean.CgStyleParms;
import com.cydarex.demo.eventbus.EventHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.droidparts.util.L;

/**
 * 贴图控件
 * 建议：设置了背景图再添加贴图
 * <p/>
 * <pre>
 *  注：这里抽象了View的四个点来控制View的缩放、位移。
 *  基本公式1：两点间的距离  d = sqrt(x^2 + y^2)
 *  基本公式2：点图形变换  [x, y, 1] * Matrix --> [x', y', 1]
 *
 *  1.算出手指触摸点对于View中心点的距离L。
 *  2.当手指移动时，算出此时手指对应View中心点的距离L1。
 *  3.L1/L得出缩放因子。
 *  4.通过Matrix.postScale(scale, scale, centerPoint)来进行缩放。
 *
 * </pre>
 */
public class StickerTextView extends View {
    /**
     * Receives every gesture callback; each do* helper checks it for null first, so an unset
     * listener makes those gestures do nothing.
     */
    private OnStickerTextTouchListener mOnStickerTouchListener;
    private static final String CANCEL_PUBLISH_PUB_STICKER = "CANCEL_PUBLISH_PUB_STICKER";
    /**
     * Keys sent through EventHelper: the hide key on every ACTION_DOWN, the show key on ACTION_UP
     * unless stopped or releasing a delete press.
     */
    public static final String HIDE_ALPHA_SETTING = "STICKER_TEXT_VIEW_HIDE_ALPHA_SETTING";
    public static final String SHOW_ALPHA_SETTING = "STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING";


    /**
     * 最大缩放比例
     */
    public static final float MAX_SCALE_SIZE = 4.0f;

    /**
     * 最小缩放比例
     */
    public static final float MIN_SCALE_SIZE = 0.3f;
    /**
     * 贴纸
     */
    public static final int TYPE_STICKERTEXTVIEW = 3;
    private String TAG = "CGPictureEditAbleView";

    /**
     * Used on both the screen canvas and each per-item canvas, so scaled bitmap and text are both
     * anti-aliased and filtered.
     */
    private PaintFlagsDrawFilter mDrawFilter; // 给Canvas加抗锯齿效果

    /**
     * Carries the delayed hide of the controls; removeCallbacksAndMessages(null) in
     * hiddenBorderTimer and recoverMove clears every pending runnable on it.
     */
    private Handler handler;

    /**
     * Mutable ARGB_8888 copy of the background; TextViews are painted into it on every onDraw, and
     * setText recopies it from mOriginBitmap so old text is wiped.
     */
    private Bitmap mBitmap;//创建画笔数据层(图和字的内容layer)

    private Paint mPaint;
    private Paint mBorderPaint; // 边框画笔
    /**
     * Unmodified source bitmap, kept so setText can rebuild mBitmap without earlier text.
     */
    private Bitmap mOriginBitmap;

    /**
     * Screen coordinates of the corners clockwise from top-left (indices 0–7) and the centre
     * (8–9), mapped from mOriginPoints in onDraw; all icon hit tests read these.
     */
    private float[] mPoints;//这是为了截取图像的最终绘图区域
    private float[] mOriginPoints;//这是为了截取图像的最终绘图区域

    /**
     * Pivot for postScale and postRotate, set once per gesture on ACTION_DOWN.
     */
    private PointF mid = new PointF();//缩放中心
    /**
     * Screen-space bounding box of the bitmap, recomputed in onDraw and used to decide whether a
     * touch grabs the body.
     */
    private RectF mContentRect;
    private RectF mOriginContentRect;

    /**
     * Accumulates every translate, scale and rotate; stays null until setBackgroundBitmap receives
     * a non-null bitmap.
     */
    private Matrix mMatrix;//最终缩放后的Matrix

    private Bitmap mControllerBitmap; // 缩放图标
    private Bitmap mEditBitmap;
    private Bitmap mDeleteBitmap; // 删除图标
    private Bitmap mCancelBitmap; // 取消

    // Bitmap
    private float mControllerWidth; // 缩放图标的宽度
    private float mControllerHeight;

    private float mCopyWidth;//编辑图标的宽度
    private float mCopyHeight;


    private float mDeleteWidth; // 删除图标的宽度
    private float mDeleteHeight;

    private float mCGHookBitmapWidth;//cg钩子宽度
    private float mCGHookBitmapHeight;


    /**
     * Set on ACTION_DOWN to pick the ACTION_MOVE and ACTION_UP branch for the gesture; all are
     * cleared when the gesture ends.
     */
    private boolean mInController; // 是否在缩放控制点的范围内
    private boolean mInMove; // 是否在移动图片的范围内
    private boolean mInDelete; // 是否在删除图片的范围内
    private boolean mInCancel; // 是否在取消按钮的范围内

    private boolean mRotate; // 是否旋转图片

    private float mLastPointX;
    private float mLastPointY;

    /**
     * Product of every scale factor applied so far; ACTION_MOVE keeps it within MIN_SCALE_SIZE and
     * MAX_SCALE_SIZE.
     */
    private float mStickerScaleSize = 1.0f; // 缩放率/缩放因子

    /**
     * Holds only the last rotation step, not a running total.
     */
    private float degree = 0.0f; // 最近一次的旋转角度

    /**
     * Copies the text of the first editNub items in bank, in insertion order, into the first
     * editNub style params. With editNub 2, items keyed 1 and 2 fill params 0 and 1. The iterator
     * or the list throws if either holds fewer than editNub entries.
     */
    public CgData getCgData() {
        int editNub = cgData.getEditNub();
        List<CgStyleParms> cgStyleParmsList = cgData.getCgStyleParmsList();
        Iterator<Integer> iterator = getText().keySet().iterator();
        for (int i = 0; i <= editNub - 1; i++) {
            cgStyleParmsList.get(i).setCgText(getText().get(iterator.next()).getTextView().getText().toString());
        }
        return cgData;
    }

    /**
     * Keyed by the running imageCount, so iteration order is insertion order; setText and
     * getCgData pair list positions with items by that order.
     */
    private LinkedHashMap<Integer, TextViewItem> bank = new LinkedHashMap<>();
    private boolean isInMovingState;//判断当前是否正在移动

    /**
     * Pre-incremented in addTextDraw, so the first key is 1.
     */
    private int imageCount;
    public CgData cgData;

    private boolean mDrawController = true; // 是否绘制控制图标

    /**
     * Built lazily on the first touch from the measured size.
     */
    private RectF mViewRect;

    private DisplayMetrics dm;
    private WindowManager wm;

    /**
     * Reset on ACTION_DOWN over the body; becomes true after any move step of at least 0.5 px and
     * stays true for the gesture.
     */
    private boolean isMove;

    /**
     * 设置状态赋值
     */
    private int cgSureState = 0;
    private int cgDeleteState = 0;


    //设置内容透明度
    public void setContentAplha(float a) {

        // Expects a in 0..1; 0.5 gives alpha 127. Only mPaint changes, so the bitmap fades but the
        // border (mBorderPaint, copied at init) does not.
        mPaint.setAlpha((int) ((a) * 255));
        invalidate();
    }

    public int getContentAplha() {
        int a;
        // Returns a percentage truncated to int: alpha 127 gives 127*100/255 = 49.8, so 49.
        // Setting 0.5 therefore reads back as 49, not 50.
        a = (int) (mPaint.getAlpha() * 100 / (float) 255);
        return a;
    }

    public int getCgSureState() {
        return cgSureState;
    }

    public int getCgDeleteState() {
        return cgDeleteState;
    }

    /**
     * True in stopped mode, where body drags and scale, edit and delete icons are disabled and
     * only the cancel button, double click and slip respond.
     */
    private boolean stopMoveFlag = false;

    public boolean isStopMoveFlag() {
        return stopMoveFlag;
    }

    public void setCgData(CgData cgData) {
        this.cgData = cgData;
    }

    public void setCgSureState(int cgSureState) {
        this.cgSureState = cgSureState;
    }


    public void setCgDeleteState(int cgDeleteState) {
        this.cgDeleteState = cgDeleteState;
    }

    //停止移动
    public void stopMove() {
        // Shows the border and cancel button for 3 s via hiddenBorderTimer, then invalidates to
        // swap the icons.
        stopMoveFlag = true;
        hiddenBorderTimer();
        invalidate();
    }

    /**
     * 开启移动
     */
    public void recoverMove() {
        // Shows the controls with no timeout by clearing any pending hide, then leaves stopped
        // mode.
        setShowDrawController(true);
        handler.removeCallbacksAndMessages(null);
        stopMoveFlag = false;
        invalidate();
    }

    public void setShowDrawController(boolean drawController) {
        mDrawController = drawController;
        invalidate();
    }

    /**
     * 显示边框，3秒后隐藏
     */
    private void hiddenBorderTimer() {
        // Drops the pending hide, so the border stays 3000 ms after the latest call.
        handler.removeCallbacksAndMessages(null);
        setShowDrawController(true);
        // The delayed runnable only hides the controls; stopMoveFlag is left as it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowDrawController(false);
            }
        }, 3000);
    }

    public StickerTextView(Context context) {
        this(context, null);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init loads icons and paints before the tag marks this view as type 3.
        init();
        this.setTag(TYPE_STICKERTEXTVIEW);
    }

    private void init() {
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // built on a thread that has one, normally the UI thread.
        handler = new Handler();

        mPaint = new Paint();
        //设置可以缩小的Canvas的模式
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        // Stroke style and 2 px width matter for the border lines drawn with mBorderPaint; bitmap
        // draws ignore them.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);

        dm = getResources().getDisplayMetrics();//获取屏幕宽高

        // Copied after the stroke setup, so the border inherits style, width and anti-aliasing;
        // only the colour differs.
        mBorderPaint = new Paint(mPaint);
        mBorderPaint.setColor(getResources().getColor(R.color.cg_back_line));

        // Icon sizes are raw pixel sizes; they centre each icon on its corner and size its hit
        // square, which does not scale with the sticker.
        mControllerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_scale);
        mControllerWidth = mControllerBitmap.getWidth();
        mControllerHeight = mControllerBitmap.getHeight();

        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_edit);
        mCopyWidth = mEditBitmap.getWidth();
        mCopyHeight = mEditBitmap.getHeight();

        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_icon_close);
        mDeleteWidth = mDeleteBitmap.getWidth();
        mDeleteHeight = mDeleteBitmap.getHeight();

        mCancelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cg_blue_cancel);

        mCGHookBitmapWidth = mEditBitmap.getWidth();
        mCGHookBitmapHeight = mEditBitmap.getHeight();
    }

    /**
     * Counts taps in stopped mode and returns true only on the second. Each tap also schedules
     * count = 0 after 300 ms. Taps at 0 ms and 200 ms give 1 then 2, a double click. Taps at 0 ms
     * and 400 ms miss it, because the reset at 300 ms returns the second tap's count to 1.
     */
    private boolean isDouble() {
        count++;
        if (count == 1) {
            return false;
        } else {
            if (count == 2)
                return true;
            else
                return false;
        }
    }

    int count = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setBackgroundBitmap has supplied a bitmap.
        if (mBitmap != null && mMatrix != null) {
            // Touch handling uses these mapped points, so hit tests follow the sticker as of the
            // latest draw.
            mMatrix.mapPoints(mPoints, mOriginPoints);//获取触控坐标数组
            mMatrix.mapRect(mContentRect, mOriginContentRect);//获取触控Rect

            canvas.setDrawFilter(mDrawFilter);//防止缩放Canvas失真

            canvas.drawBitmap(mBitmap,//画出触控的图
                    mMatrix,
                    mPaint);

            for (Integer integer : bank.keySet()) {//画图和字所在的图层
                TextViewItem item = bank.get(integer);
                // Each item gets a fresh Canvas on mBitmap, translated by its origin rect's
                // top-left, so the TextView's (0,0) lands there in bitmap space and follows
                // mMatrix.
                Canvas canvas1 = new Canvas();
                canvas1.setBitmap(mBitmap);
                canvas1.setDrawFilter(mDrawFilter);
                canvas1.translate(item.getmOriginTextRect().left, item.getmOriginTextRect().top);
                item.getTextView().draw(canvas1);
            }


            // The four lines join corners 0→1→2→3→0 as x,y pairs from mPoints.
            if (mDrawController) { // 是否绘制控制图标
                canvas.drawLine(mPoints[0], // 第一条线
                        mPoints[1],
                        mPoints[2],
                        mPoints[3],
                        mBorderPaint);

                canvas.drawLine(mPoints[2], // 第二条线
                        mPoints[3],
                        mPoints[4],
                        mPoints[5],
                        mBorderPaint);

                canvas.drawLine(mPoints[4], // 第三条线
                        mPoints[5],
                        mPoints[6],
                        mPoints[7],
                        mBorderPaint);

                canvas.drawLine(mPoints[6], // 第四条线
                        mPoints[7],
                        mPoints[0],
                        mPoints[1],
                        mBorderPaint);

                // 判断是否停止运动中状态
                if (!stopMoveFlag) {
                    // Scale icon sits on bottom-right (4,5), edit on top-left (0,1), delete on
                    // bottom-left (6,7). In stopped mode the cancel icon takes the delete spot and
                    // uses the delete icon's size.
                    canvas.drawBitmap(mControllerBitmap, // 缩放图标 -------第三个点
                            mPoints[4] - mControllerWidth / 2,
                            mPoints[5] - mControllerHeight / 2,
                            mBorderPaint);

                    canvas.drawBitmap(mEditBitmap,       // 编辑图标     -------第一个点
                            mPoints[0] - mCopyWidth / 2,
                            mPoints[1] - mCopyHeight / 2,
                            mBorderPaint);

                    canvas.drawBitmap(mDeleteBitmap, // 删除图标  -------第四个点
                            mPoints[6] - mDeleteWidth / 2,
                            mPoints[7] - mDeleteHeight / 2,
                            mBorderPaint);
                } else {
                    canvas.drawBitmap(mCancelBitmap, // 取消按钮  -------第四个点
                            mPoints[6] - mDeleteWidth / 2,
                            mPoints[7] - mDeleteHeight / 2,
                            mBorderPaint);
                }


            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewRect == null) {
            mViewRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        // Events with more than one pointer change no state, yet return true, so the gesture stays
        // with this view.
        int pointCnt = event.getPointerCount(); // 触摸点数量，只处理单点

        if (pointCnt == 1) {
            float x = event.getX();
            float y = event.getY();

            switch (MotionEventCompat.getActionMasked(event)) {


                // The order of these checks sets priority where icons overlap: scale, delete,
                // cancel, edit, rotate, body. Returning false for a touch outside all of them
                // gives up the gesture, so later events go elsewhere.
                case MotionEvent.ACTION_DOWN:
                    EventHelper.sendMessage(StickerTextView.HIDE_ALPHA_SETTING, this);
                    if (!stopMoveFlag) {
                        this.bringToFront();//停止移动点击时就不再移到顶端
                    }
                    mLastPointY = y;
                    mLastPointX = x;

                    if (isInController(x, y) && !stopMoveFlag) {   //缩放
                        mInController = true;
                        // Pivot becomes the midpoint of the top-left corner and the touch near the
                        // bottom-right, roughly the sticker centre.
                        midPointToStartPoint(x, y);
                    } else if (isInDelete(x, y) && !stopMoveFlag) {
                        mInDelete = true;
                    } else if (isInCancel(x, y) && stopMoveFlag && mDrawController) {
                        mInCancel = true;
                    } else if (isInEdit(x, y) && !stopMoveFlag) {
                        if (mOnStickerTouchListener != null)
                            mOnStickerTouchListener.onStickerEdit(this);
                    } else if (isInRotate(x, y) && !stopMoveFlag) {//旋转

                        midPointToCentre();//控制点移到中心点
                        mRotate = true;
                    } else if (mContentRect.contains(x, y)) {//移动
                        if (!stopMoveFlag) {
                            mInMove = true;
                            isMove = false;

                        } else {
                            // Schedules the double-click counter reset 300 ms after this tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    count = 0;
                                }
                            }, 300);
                            //判断是否双击
                            if (isDouble()) {
                                doDoubleClick();
                            }
                            // Every stopped-mode tap on the body re-shows the cancel button for 3
                            // s.
                            hiddenBorderTimer();
                        }
                    } else {
                        return false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    L.d("ACTION_MOVE");
                    // 如果在停止移动状态
                    if (stopMoveFlag && mContentRect.contains(x, y)) { // 滑动超过阈值时触发上滑
                        // Distance is measured from the down point, because mLastPoint is not
                        // updated here. Down at (100,100) and move to (140,150) give
                        // sqrt(1600+2500) ≈ 64 > 60, so onStickerSlip fires on every later move
                        // event beyond 60 px.
                        final int distance = (int) x - (int) mLastPointX;
                        final int yDistance = (int) y - (int) mLastPointY;
                        if (Math.sqrt(distance * distance + yDistance * yDistance) > 60) {
                            doPup();
                        }
                        // Returns before invalidate, so a stopped-mode drag redraws nothing.
                        return true;
                    }
                /*
                * 缩放
                * */
                    isInMovingState = true;
                    if (mInController) {
                        // lengthDown is the pivot's distance to the bottom-right corner from the
                        // last draw; lengthMove is its distance to the finger. Their ratio makes
                        // the corner follow the finger. With 100 and 120 the scale is 1.2; if
                        // mStickerScaleSize is 3.5, then 4.2 exceeds 4 and the matrix is left
                        // unchanged.
                        float lengthDown = caculateLength(mPoints[4], mPoints[5]);//计算缩放点到中心点的距离
                        float lengthMove = caculateLength(event.getX(), event.getY());//当前触控点到中心点的距离
                        float value = lengthDown - lengthMove;
                        // The square root of the square is just |value|, so only equal distances
                        // skip scaling.
                        float tempScale = (float) Math.sqrt(value * value);


                        if (tempScale > 0) {
                            float scale = lengthMove / lengthDown;//比例
                            float tempScaleSize = mStickerScaleSize * scale;//缩放比例=原来的缩放比例*相对的比例
                            if (tempScaleSize >= MIN_SCALE_SIZE && tempScaleSize <= MAX_SCALE_SIZE) {
                                mMatrix.postScale(scale, scale, mid.x, mid.y);//设置scale坐标比例
                                mStickerScaleSize = tempScaleSize;
                            }
                        }

                        mLastPointX = x;//触控点
                        mLastPointY = y;

                    } else if (mRotate) {//旋转
                        float degree = rotation(event);

                        this.degree = degree;
                        mMatrix.postRotate(degree, mid.x, mid.y);
                        mLastPointX = x;
                        mLastPointY = y;

                    } else if (mInMove) {//移动
                        float xLen = x - mLastPointX;//触控点X轴移动的距离
                        float yLen = y - mLastPointY;//触控点y轴移动的距离
                        mInController = false;

                        // Non-short-circuit OR: once isMove is true it stays true; otherwise a
                        // step of 0.5 px on either axis sets it.
                        if (isMove == true | Math.abs(xLen) >= 0.5f | Math.abs(yLen) >= 0.5f)
                            isMove = true;
                        else isMove = false;


                        if (Math.abs(xLen) > 1.5f) {

                        }
                        if (Math.abs(yLen) > 1.5f) {

                        }

                        // Translates by the step since the previous event, so the motion adds up
                        // event by event.
                        mMatrix.postTranslate(xLen, yLen);//图标移动距离
                        mLastPointX = x;
                        mLastPointY = y;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Shows the alpha setting after a body or scale gesture, but not after a
                    // delete press or in stopped mode.
                    if (!stopMoveFlag && !mInDelete) {
                        EventHelper.sendMessage(StickerTextView.SHOW_ALPHA_SETTING, this);
                    }
                    mInController = false;
                    mRotate = false;
                    // Delete and cancel fire only when the finger went down and came up inside the
                    // same icon.
                    if (isInDelete(x, y) && mInDelete) {
                        mInDelete = false;
                        doDeleteSticker();
                    } else if (isInCancel(x, y) && mInCancel) {
                        mInCancel = false;
                        doCancelSticker();
                    }
                    isInMovingState = false;
                    // 继续执行默认状态重置
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_UP falls through to here, so both end-of-gesture paths clear every
                    // flag and the last point.
                    mLastPointX = 0;
                    mLastPointY = 0;

                    // 默认状态
                    mInController = false;
                    mInMove = false;
                    mInDelete = false;
                    mInCancel = false;
                    mRotate = false;
                    isInMovingState = false;
                    break;
            }

            invalidate();
        }

        return true;
    }


    /**
     * Returns the live map, not a copy; changes by callers alter what onDraw paints.
     */
    public LinkedHashMap<Integer, TextViewItem> getText() {
        return bank;
    }

    /**
     * Pairs list item i with the i-th TextViewItem in insertion order; a list longer than bank
     * makes iterator.next() throw. mBitmap is recopied from mOriginBitmap, so the next onDraw
     * paints only the new text.
     */
    public void setText(List<EditText> list) {
        //通过遍历hashMap，修改每个key=integer的字样，实时更新bitmap
        Iterator<Integer> iterator = bank.keySet().iterator();
        for (int i = 0; i <= list.size() - 1; i++) {

            String text = list.get(i).getText().toString();
            bank.get(iterator.next()).getTextView().setText(text);
            mBitmap = mOriginBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        this.postInvalidate();
    }


    /**
     * 设置背景图片
     *
     * @param bmp 背景图片
     * @param x   相对屏幕居中位置的x偏移
     * @param y   相对屏幕居中位置的y偏移
     */
    public void setBackgroundBitmap(Bitmap bmp, float x, float y) {
        if (wm == null) wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (bmp != null) {
            // The copy is mutable so text can be drawn into it; the original stays clean in
            // mOriginBitmap.
            mBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
            mOriginBitmap = bmp;
        } else {
            mBitmap = null;
            mOriginBitmap = null;
        }

        this.setFocusable(true);

        try {
            if (mBitmap != null) {
                float bw = mBitmap.getWidth();
                float bh = mBitmap.getHeight();

                // Corners in clockwise order from the top-left, then the centre; onDraw and the
                // hit tests index mPoints in this layout.
                mOriginPoints = new float[]{//顶点数组
                        0, 0,
                        bw, 0,
                        bw, bh,
                        0, bh,
                        bw / 2, bh / 2,
                };

                mPoints = new float[10];//最终触控的点

                mOriginContentRect = new RectF(0, 0, bw, bh);//矩形
                mContentRect = new RectF();

                mMatrix = new Matrix();//最终缩放后的Matrix
                // 居中并偏移
                float xX = (dm.widthPixels - bw) / 2;
                float yY = (dm.heightPixels - bh) / 2;
                // Centres on the display size rather than the view size, then adds the offset.
                // Screen 1080×1920, bitmap 400×200, offset (0,−100): translate (340, 760).
                mMatrix.postTranslate(xX + x, yY + y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.postInvalidate();
    }

    /**
     * Returns the working copy, which includes any text painted into it.
     */
    public Bitmap getBackgroundBitmap() {
        return mBitmap;
    }

    /**
     * @param text
     * @param parentViewLeft
     * @param parentViewTop
     * @param parentViewRight
     * @param parentViewBottom
     * @param changeFlag       文字是否可以编辑true为可编辑,false为不可编辑
     * @param index
     */
    public void addTextDraw(TextView text, float parentViewLeft, float parentViewTop,
                            float parentViewRight, float parentViewBottom, boolean changeFlag, int index) {


        // Setting bounds directly gives the TextView a size, so it can draw without being laid
        // out; the rect is in bitmap pixels.
        text.setLeft((int) parentViewLeft);
        text.setTop((int) parentViewTop);
        text.setRight((int) parentViewRight);
        text.setBottom((int) parentViewBottom);


        RectF originTextRect = new RectF(parentViewLeft, parentViewTop, parentViewRight, parentViewBottom);
        Canvas canvas = new Canvas();
        canvas.translate(parentViewLeft, parentViewTop);
        // The Canvas stored in the item is not used by onDraw, which builds a fresh canvas per
        // item.
        bank.put(++imageCount, new TextViewItem(text, canvas, changeFlag, originTextRect, index, this));
        this.postInvalidate();
    }

    public Matrix getMarkMatrix() {
        return mMatrix;
    }

    /**
     * Adds a redraw to every focus change.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        this.postInvalidate();
    }

    /**
     * 计算旋转缩放View的中间值
     *
     * @param x
     * @param y
     */
    private void midPointToStartPoint(float x, float y) {
        // Maps the top-left origin point through the affine part of the 3×3 matrix (row-major
        // values 0–5), giving its current screen position.
        float[] mf = new float[9];
        mMatrix.getValues(mf);
        float x1 = mf[0] * mOriginPoints[0]
                + mf[1] * mOriginPoints[1] + mf[2];
        float y1 = mf[3] * mOriginPoints[0]
                + mf[4] * mOriginPoints[1] + mf[5];
        mid.set((x1 + x) / 2, (y1 + y) / 2);//变换后两点中心点
    }


    /**
     * The icon rect is centred on (mPoints[4], mPoints[5]), so cx, cy equal that corner. The pivot
     * is the midpoint of the top-left and bottom-right corners, the sticker's centre.
     */
    private void midPointToCentre() {
        float x = mPoints[4];//旋转的顶点坐标
        float y = mPoints[5];
        float left = x - mControllerWidth / 2;
        float right = x + mControllerWidth / 2;
        float top = y - mControllerHeight / 2;
        float bottom = y + mControllerHeight / 2;
        RectF mRectFanBottom = new RectF(left, top, right, bottom);
        //获取中心点坐标
        float cx = mRectFanBottom.centerX();
        float cy = mRectFanBottom.centerY();

        float[] mf = new float[9];
        mMatrix.getValues(mf);//返回一个9个元素浮点数组的变换矩阵。所有值的顺序是row-major
        float x1 = mf[0] * mOriginPoints[0]
                + mf[1] * mOriginPoints[1] + mf[2];
        float y1 = mf[3] * mOriginPoints[0]
                + mf[4] * mOriginPoints[1] + mf[5];
        mid.set((x1 + cx) / 2, (y1 + cy) / 2);//变换后两点中心点
    }

    /**
     * Callbacks fired from onTouchEvent through the do* helpers, each passing this view.
     */
    public interface OnStickerTextTouchListener {
        /**
         * 贴纸编辑
         *
         * @param stickerTextView
         */
        void onStickerEdit(StickerTextView stickerTextView);

        /**
         * 删除贴纸
         *
         * @param stickerTextView
         */
        void onStickerDelete(StickerTextView stickerTextView);

        /**
         * 取消贴纸
         *
         * @param stickerTextView
         */
        void onStickerCancel(StickerTextView stickerTextView);


        /**
         * 贴纸上滑
         *
         * @param stickerTextView
         */
        void onStickerSlip(StickerTextView stickerTextView);

        /**
         * 双击
         *
         * @param stickerTextView
         */
        void onDoubleClick(StickerTextView stickerTextView);

    }

    public void setOnStickerTextTouchListener(OnStickerTextTouchListener onStickerTouchListener) {
        mOnStickerTouchListener = onStickerTouchListener;
    }


    private void doCancelSticker() {
        if (mOnStickerTouchListener != null)
            mOnStickerTouchListener.onStickerCancel(this);
    }

    private void doPup() {
        if (mOnStickerTouchListener != null)
            mOnStickerTouchListener.onStickerSlip(this);
    }

    private void doDoubleClick() {
        if (mOnStickerTouchListener != null)
            mOnStickerTouchListener.onDoubleClick(this);
    }

    private void doDeleteSticker() {
        if (mOnStickerTouchListener != null)
            mOnStickerTouchListener.onStickerDelete(this);
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    private float dpToPx(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, this.getResources().getDisplayMetrics());
    }

    /**
     * 计算缩放时两点之间的距离
     *
     * @param x
     * @param y
     * @return
     */
    private float caculateLength(float x, float y) {
        // Distance from the pivot: point (130,140) with mid (100,100) gives sqrt(900+1600) = 50.
        float bx = x - mid.x;
        float by = y - mid.y;
        return (float) Math.sqrt(bx * bx + by * by);
    }

    /**
     * 是否在缩放范围内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInController(float x, float y) {
        // Hit square is icon-sized and centred on the bottom-right corner, independent of the
        // sticker's scale.
        float cX = mPoints[4];
        float cY = mPoints[5];

        float left = cX - mControllerWidth / 2;//mControllerWidth/2为图片的宽度的一半
        float right = cX + mControllerWidth / 2;
        float top = cY - mControllerHeight / 2;
        float bottom = cY + mControllerHeight / 2;

        RectF mRectFan = new RectF(left, top, right, bottom);
        return mRectFan.contains(x, y);
    }

    /**
     * 是否在删除范围内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInDelete(float x, float y) {
        // Delete and cancel share the bottom-left square; the stopMoveFlag test decides which one
        // a touch can hit.
        float cX = mPoints[6];
        float cY = mPoints[7];

        float left = cX - mDeleteWidth / 2;
        float right = cX + mDeleteWidth / 2;
        float top = cY - mDeleteHeight / 2;
        float bottom = cY + mDeleteHeight / 2;

        RectF mRectFan = new RectF(left, top, right, bottom);
        return mRectFan.contains(x, y) && !stopMoveFlag;
    }

    /**
     * 是否在取消范围内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInCancel(float x, float y) {
        float cX = mPoints[6];
        float cY = mPoints[7];

        float left = cX - mDeleteWidth / 2;
        float right = cX + mDeleteWidth / 2;
        float top = cY - mDeleteHeight / 2;
        float bottom = cY + mDeleteHeight / 2;

        RectF mRectFan = new RectF(left, top, right, bottom);
        return mRectFan.contains(x, y) && stopMoveFlag;
    }

    /**
     * 是否在编辑范围内
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInEdit(float x, float y) {
        // Edit uses an icon-sized square centred on the top-left corner.
        float cX = mPoints[0];
        float cY = mPoints[1];

        float left = cX - mCopyWidth / 2;
        float right = cX + mCopyWidth / 2;
        float top = cY - mCopyHeight / 2;
        float bottom = cY + mCopyHeight / 2;

        RectF mRectFan = new RectF(left, top, right, bottom);
        return mRectFan.contains(x, y);
    }

    /**
     * 是否在旋转范围内，当前不支持旋转
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInRotate(float x, float y) {
        return false;
    }

    /**
     * 计算触摸点与图片中点连线的角度
     *
     * @param x
     * @param y
     * @return
     */
    private float calculateDegree(float x, float y) {
        // atan2 returns −180..180 degrees measured from +x toward +y (downward on screen). A point
        // directly below mid gives 90.
        double delta_x = x - mid.x;//x轴变化的距离
        double delta_y = y - mid.y;
        double radians = Math.atan2(delta_y, delta_x);  //求反正切得出弧度
        return (float) Math.toDegrees(radians);
    }

    /**
     * 计算两条直线角度,即旋转的角度
     *
     * @param event
     * @return
     */
    private float rotation(MotionEvent event) {
        // Angle swept around mid since the previous touch. Across the ±180 seam, 170 to −170 gives
        // −340, the same rotation as +20.
        float delta_a = calculateDegree(mLastPointX, mLastPointY);//上一个触控点的角度
        float delta_b = calculateDegree(event.getX(), event.getY());//当前触控点的角度
        return delta_b - delta_a;//移动之后的直线和移动之前直线的夹角
    }


}
