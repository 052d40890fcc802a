/*
 * A movable picture sticker: a bordered inner layout holds the picture, and scale, rotate, delete
 * and cancel icons sit at its corners. The rotate and scale icons only raise a flag on touch-down.
 * The gesture itself then runs through onTouchEvent, which drags, resizes or rotates the whole
 * view depending on those flags and clamps drags to the screen. stopMove freezes the sticker: the
 * edit icons give way to the cancel icon, moves only test for a swipe-away, and taps are counted
 * for a double tap, while hiddenBorderTimer shows the border and clears it three seconds later.
 * Clicks, presses and gesture ends are reported as EventHelper messages carrying this view.
 */
package com.cydarex.demo.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgPictureBean;
import com.cydarex.demo.eventbus.EventHelper;

public class CGPicMarkView extends RelativeLayout implements View.OnClickListener {
    // 打印
    private static final String TAG = "MarkImageView";
    private DisplayMetrics dm;
    /**
     * True after stopMove and false after recoverMove; while true the view does not drag, treats a
     * long move as a cancel gesture and counts touch-downs for a double tap.
     */
    private boolean stopMoveFlag;

    private ImageView mCancelImage;
    // 删除照片
    private ImageView deleteImage;
    // 旋转图片
    private ImageView rotateImage;
    // 改变大小图片
    private ImageView controlImage;
    // 照片的内容
    private ImageView contentImage;

    private RelativeLayout relativeLayout;

    /**
     * Screen-space centres of the delete icon (cancelX/cancelY) and the rotate icon
     * (rotateX/rotateY), captured on each editable touch-down and used as the anchors when
     * resizing.
     */
    int rotateX, rotateY, cancelX, cancelY;

    /**
     * Display size in pixels from the display metrics; dragged positions are clamped so the view's
     * edges stay within it.
     */
    int screenWidth, screenHeight;

    // 之前的角度
    private float oldDegree;
    // 上次按下的x垮度
    private int mLastPointX;
    // 上次按下的y垮度
    private int mLastPointY;
    // 用于判断旋转的boolean值
    private boolean mInRotate;
    /**
     * Set while a gesture began on the scale icon, as mInRotate is for the rotate icon;
     * onTouchEvent checks scaling first, so scaling wins if both are set.
     */
    private boolean mInController;
    // 图标的宽度
    private int widthIcon;
    private Context mContext;
    // 删除图标被点击了
    public static final String PRESS_DELETE_PICTURE = "PRESS_DELETE_PICTURE";
    // 点击了左边的取消图标
    public static final String PRESS_CANCEL_PICTURE = "PRESS_CANCEL_PICTURE";
    // 取消发布标签
    public static final String CANCEL_PUBLISH_PUB_PIC = "CANCEL_PUBLISH_PUB_PIC";
    // 双击图片
    public static final String DOUBLE_CLICK_PIC = "DOUBLE_CLICK_PIC";
    /**
     * Set as this view's tag in the constructor, so callers can tell these stickers apart from
     * sibling views.
     */
    public static final int TYPE_CGPICMARKVIEW = 1;
    // 缩放时的最小尺寸
    private static final int MAX_SIZE = 200;

    /**
     * options must be built before init runs, because init hands it to ImageLoader when the
     * picture comes from a file path.
     */
    @SuppressLint("ClickableViewAccessibility")
    public CGPicMarkView(Context context, CgPictureBean cgPictureBean, boolean isSingleMode) {
        super(context);
        this.mContext = context;
        options = new DisplayImageOptions.Builder().considerExifParams(true)
          .showImageOnLoading(R.mipmap.live_logo)
          .showImageForEmptyUri(R.mipmap.live_logo)
          .showImageOnFail(R.mipmap.live_logo)
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .imageScaleType(ImageScaleType.EXACTLY)
          .bitmapConfig(Bitmap.Config.ARGB_8888)
          .build();
        init(cgPictureBean, isSingleMode);
        setTag(TYPE_CGPICMARKVIEW);
    }

    /**
     * Builds the child views; is_from_home picks CENTER_INSIDE over FIT_XY for the picture. The
     * bordered layout is added before the icons, so the icons are drawn above it.
     */
    private void init(CgPictureBean cgPictureBean, boolean is_from_home) {
        handler = new Handler();
        dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        controlImage = new ImageView(mContext);
        controlImage.setImageResource(R.mipmap.cg_icon_scale);
        LayoutParams contorlP = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
        // Scale icon at the bottom-right corner; the delete icon takes bottom-left and the rotate
        // icon top-right.
        contorlP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contorlP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlImage.setLayoutParams(contorlP);

        deleteImage = new ImageView(mContext);
        deleteImage.setOnClickListener(this);
        deleteImage.setImageResource(R.mipmap.cg_icon_close);
        LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteImage.setLayoutParams(deleteParams);

        mCancelImage = new ImageView(mContext);
        mCancelImage.setOnClickListener(this);
        mCancelImage.setImageResource(R.mipmap.cg_blue_cancel);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
        // The cancel icon shares the delete icon's bottom-left spot; showIcon and hideIcon switch
        // between the two.
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCancelImage.setLayoutParams(tagParams);
        mCancelImage.setVisibility(View.GONE);

        rotateImage = new ImageView(mContext);
        rotateImage.setImageResource(R.mipmap.cg_icon_rotate);
        LayoutParams rotateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateImage.setLayoutParams(rotateParams);
        // The rotate icon's bitmap width is used as the icon size throughout: for the inner
        // margins here and for the half-width offsets that locate icon centres.
        Bitmap bg_bitmap = BitmapFactory.decodeResource(getResources(),
          R.mipmap.cg_icon_rotate);
        widthIcon = bg_bitmap.getWidth();

        relativeLayout = new RelativeLayout(mContext);
        LayoutParams layout_param = new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT);
        // A margin of half an icon on each side puts the centres of the corner icons on the
        // corners of the bordered inner layout; for example, a 60 px icon gives a 30 px inset.
        layout_param.setMargins(widthIcon / 2, widthIcon / 2, widthIcon / 2,
          widthIcon / 2);
        relativeLayout.setBackgroundResource(R.drawable.cg_pic_backline);
        relativeLayout.setLayoutParams(layout_param);

        contentImage = new ImageView(mContext);
        contentImage.setPadding(50, 50, 50, 50);
        if (cgPictureBean.getType() == 1) {
            contentImage.setImageResource(cgPictureBean.getResId());
        } else if (cgPictureBean.getType() == 2) {
            String filePath = "file://" + cgPictureBean.getPath();
            ImageLoader.getInstance().displayImage(filePath, contentImage, options);
        }

        LayoutParams img_param = new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT);
        contentImage.setLayoutParams(img_param);
        if (is_from_home) {
            contentImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        relativeLayout.addView(contentImage);

        this.addView(relativeLayout);
        this.addView(controlImage);
        this.addView(rotateImage);
        this.addView(deleteImage);
        this.addView(mCancelImage);

        // Returning false lets the touch reach this view's own onTouchEvent, which then owns the
        // rest of the gesture. The icon has no click listener, so it does not claim the touch and
        // its ACTION_UP may not arrive here; onTouchEvent therefore also clears the flag on UP and
        // CANCEL.
        rotateImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eid = event.getAction();
                switch (eid) {
                    case MotionEvent.ACTION_UP:
                        // 控制手指松开才可以进行拖动和旋转
                        mInRotate = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mInRotate = true;
                        break;
                }
                return false;
            }
        });

        // Same pattern as the rotate icon: only the touch-down flag matters here, and onTouchEvent
        // resets it when the gesture ends.
        controlImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eid = event.getAction();
                switch (eid) {
                    case MotionEvent.ACTION_UP:
                        // 控制手指松开才可以进行拖动和旋转
                        mInController = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mInController = true;
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Freezes the sticker. The edit icons are swapped for the cancel icon, and the border timer
     * starts, which hides the border and the cancel icon after three seconds.
     */
    public void stopMove() {
        hideIcon();
        stopMoveFlag = true;
        invalidate();
        hiddenBorderTimer();
    }

    /**
     * Returns to editing. Removing all pending handler callbacks stops a queued border hide from
     * clearing the border that is restored here.
     */
    public void recoverMove() {
        showIcon();
        stopMoveFlag = false;
        handler.removeCallbacksAndMessages(null);
        relativeLayout.setBackgroundResource(R.drawable.cg_pic_backline);
        invalidate();
    }

    private Handler handler;

    /**
     * 隐藏边界
     */
    private void hideBorderAfterPublish() {
        // Runs three seconds after hiddenBorderTimer, unless the callback was removed first.
        mCancelImage.setVisibility(GONE);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * 显示标签边界
     */
    private void showBorder() {
        mCancelImage.setVisibility(View.VISIBLE);
        // Dropping pending callbacks first means a repeated call restarts the three-second
        // countdown instead of letting an earlier one fire.
        handler.removeCallbacksAndMessages(null);
        relativeLayout.setBackgroundResource(R.drawable.cg_pic_backline);
    }

    /**
     * Shows or hides all decoration. When shown, the frozen state decides whether the edit icons
     * or the cancel icon appear.
     */
    public void setShowDrawController(boolean show) {
        if (show) {
            relativeLayout.setBackgroundResource(R.drawable.cg_pic_backline);
            if (stopMoveFlag) {
                hideIcon();
            } else {
                showIcon();
            }
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            rotateImage.setVisibility(GONE);
            deleteImage.setVisibility(GONE);
            controlImage.setVisibility(GONE);
            mCancelImage.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * 显示操作图标，隐藏取消图标
     */
    private void showIcon() {
        rotateImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
        controlImage.setVisibility(View.VISIBLE);
        mCancelImage.setVisibility(View.GONE);
    }

    /**
     * 隐藏操作图标，显示取消图标
     */
    private void hideIcon() {
        rotateImage.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
        controlImage.setVisibility(View.GONE);
        mCancelImage.setVisibility(View.VISIBLE);
    }

    //判断是否双击
    private boolean isDouble() {
        // Counts touch-downs in the frozen state; only the second down before a reset reports a
        // double tap, and a third returns false.
        count++;
        return count == 2;
    }

    // 全局具有计算的作用
    int count = 0;
    // 上次手指触摸点的位置
    int lastX, lastY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so this view receives the whole gesture. All coordinates
        // are raw screen values, because the view itself moves and rotates while the gesture runs.
        int eid = event.getAction();
        switch (eid) {
            case MotionEvent.ACTION_MOVE:
                // This is the raw screen delta since the previous event, because lastX/lastY are
                // refreshed after every MOVE; while stopped they keep the down point.
                int x = (int) event.getRawX() - lastX;
                int y2 = (int) event.getRawY() - lastY;
                if (stopMoveFlag) {
                    // When movement is stopped, a finger more than 60 px from the down point counts
                    // as leaving the sticker. For example, dx 40 and dy 50 give about 64, which
                    // sends the cancel event. The view itself never moves in this state.
                    double speed = Math.sqrt(x * x + y2 * y2);
                    if (speed > 60.0) {
                        EventHelper.sendMessage(CANCEL_PUBLISH_PUB_PIC, this);
                    }
                    return true;
                }

                // Candidate edges after the drag, clamped one axis at a time so the view keeps its
                // size. For example, with screenWidth 1080, width 400 and a new left of 700, the
                // right edge 1100 is pulled back to 1080 and left becomes 680.
                int l = getLeft() + x;
                int b = getBottom() + y2;
                int r = getRight() + x;
                int t = getTop() + y2;

                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }

                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - getWidth();
                }

                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }

                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - getHeight();
                }

                // Resizing pins the margins to the current position so the top-left stays put.
                // Width comes from the finger's distance to the delete icon's centre and height
                // from its distance to the rotate icon's centre, each raised to at least MAX_SIZE,
                // plus one icon width. For example, distances of 300 and 150 px give 300 + icon by
                // 200 + icon.
                if (mInController) {
                    LayoutParams params = (LayoutParams) getLayoutParams();
                    params.leftMargin = getLeft();
                    params.topMargin = getTop();
                    Log.d(TAG, getLeft() + " : " + getTop());
                    int width = (int) event.getRawX();
                    int height = (int) event.getRawY();

                    int dx = (int) Math.sqrt((cancelX - width) * (cancelX - width)
                      + (cancelY - height) * (cancelY - height));
                    int dy = (int) Math.sqrt((rotateX - width) * (rotateX - width)
                      + (rotateY - height) * (rotateY - height));

                    if (dx <= MAX_SIZE) dx = MAX_SIZE;
                    if (dy <= MAX_SIZE) dy = MAX_SIZE;

                    params.width = dx + widthIcon;
                    params.height = dy + widthIcon;
                    // 拉伸图片
                    setLayoutParams(params);
                } else if (mInRotate) {
                    // 选中旋转图标，获取到旋转的角度
                    float degree = rotation(event);
                    // The angle is measured from the touch-down point, so it is added to
                    // oldDegree, the rotation when the gesture began, instead of being accumulated
                    // per move.
                    this.setRotation(oldDegree + degree);
                    // 设置这个imageview的旋转角度 使得旋转图标一直保持在一个角度上
                    controlImage.setRotation(-(oldDegree + degree));
                    rotateImage.setRotation(-(oldDegree + degree));
                    deleteImage.setRotation(-(oldDegree + degree));
                } else {
                    LayoutParams params = (LayoutParams) this
                      .getLayoutParams();
                    // Only the clamped left and top are applied, as margins in the parent; the
                    // size stays as it is.
                    params.leftMargin = l;
                    params.topMargin = t;
                    this.setLayoutParams(params);
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                mInController = false;
                mInRotate = false;
                // Saving the current rotation lets the next rotate gesture continue from it.
                oldDegree = getRotation();
                break;
            case MotionEvent.ACTION_UP:
                // In the frozen state, UP sends nothing and leaves the flags and saved rotation
                // untouched.
                if (stopMoveFlag) return true;
                EventHelper.sendMessage("STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING", this);
                mInController = false;
                mInRotate = false;
                oldDegree = getRotation();
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (stopMoveFlag) {
                    // Each frozen touch-down schedules its own reset of count 300 ms later, so two
                    // downs within that window make a double tap. For example, downs at 0 ms and
                    // 200 ms reach count 2 and send DOUBLE_CLICK_PIC, and the first down's reset
                    // sets count back to 0 at 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            count = 0;
                        }
                    }, 300);
                    boolean isDouble = isDouble();
                    if (isDouble) EventHelper.sendMessage(DOUBLE_CLICK_PIC, this);
                    // Any frozen tap also re-shows the border and restarts its three-second hide.
                    hiddenBorderTimer();
                    return true;
                }
                // Icon centres are read on screen at touch-down, after any rotation, and stay
                // fixed as resize anchors for the rest of the gesture.
                int[] cancelArray = new int[2];
                int[] orcArray = new int[2];
                deleteImage.getLocationOnScreen(cancelArray);
                rotateImage.getLocationOnScreen(orcArray);
                cancelX = cancelArray[0] + widthIcon / 2;
                cancelY = cancelArray[1] + widthIcon / 2;
                rotateX = orcArray[0] + widthIcon / 2;
                rotateY = orcArray[1] + widthIcon / 2;
                // The down point stays the reference for the rotation angle throughout the
                // gesture.
                mLastPointX = (int) event.getRawX();
                mLastPointY = (int) event.getRawY();
                EventHelper.sendMessage("STICKER_TEXT_VIEW_HIDE_ALPHA_SETTING", this);
                bringToFront();//使图片显示到最上层
                break;
        }
        return true;
    }

    /**
     * Shows the border and the cancel icon, then hides both after three seconds. Because
     * showBorder first drops any pending hide, only the latest call's timer fires.
     */
    public void hiddenBorderTimer() {
        showBorder();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBorderAfterPublish();
            }
        }, 3000);
    }

    /**
     * 计算旋转的角度
     */
    private float rotation(MotionEvent event) {
        // Difference, in degrees, between the finger's current angle and its touch-down angle
        // around the view centre. For example, a down 100 px right of centre (0) and a finger now
        // 100 px below it (90) give 90. Each angle comes from atan2, so it lies between -180 and
        // 180.
        float desX = event.getRawX();
        float desY = event.getRawY();
        float orgDeg = calculateDegree(mLastPointX, mLastPointY);
        float desDeg = calculateDegree(desX, desY);
        float del = desDeg - orgDeg;
        return del;
    }

    /**
     * 计算旋转角度
     */
    private float calculateDegree(float x, float y) {
        // The pivot plus left/top plus the parent's screen position gives the centre in screen
        // coordinates, matching the raw coordinates. For example, a point 100 px straight below
        // the centre gives 90 degrees.
        int[] parentLoc = new int[2];
        ((View) getParent()).getLocationOnScreen(parentLoc);
        x = x - (getPivotX() + getLeft() + parentLoc[0]);
        y = y - (getPivotY() + getTop() + parentLoc[1]);
        double radian = Math.atan2(y, x);
        return (float) Math.toDegrees(radian);
    }

    @Override
    public void onClick(View v) {
        // Deleting also sends the message that hides the alpha setting.
        if (v == deleteImage) {
            EventHelper.sendMessage(PRESS_DELETE_PICTURE, this);
            EventHelper.sendMessage("STICKER_TEXT_VIEW_HIDE_ALPHA_SETTING", this);
        }
        if (v == mCancelImage) {
            EventHelper.sendMessage(PRESS_CANCEL_PICTURE, this);
        }
    }

    public void setContentAlpha(float alpha) {
        contentImage.setAlpha(alpha);
    }

    public int getContentAlpha() {
        // Reports alpha as a percentage truncated to an int; for example, 0.755 gives 75.
        return (int) (contentImage.getAlpha() * 100);
    }
    /**
     * Final and assigned in the constructor before init, which reads it when loading file
     * pictures.
     */
    private final DisplayImageOptions options;
}
