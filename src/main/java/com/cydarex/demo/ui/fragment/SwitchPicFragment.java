/*
 * Lets the user choose between two images and push the chosen one to the hosting LiveActivity as a
 * picture stream. Slot 1 holds the stored picture for the current orientation and is loaded in
 * onPostActivityCreated; slot 2 holds a photo delivered by the TAKE_PICTURE event. The visible
 * flag view marks which slot is selected, and every push decides which bitmap to send from that
 * flag. startPic crops the bitmap with ImageCrop before calling activity.startSwitchPic, and
 * isOnSwitchPic tracks whether a stream is running. The activity field is set in
 * onPostActivityCreated, so clicks and events rely on that call having run first.
 */
package com.cydarex.demo.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.widget.CommonCloseSwithPop;
import com.cydarex.demo.ui.widget.MoveRelativeLayout;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.FileUtil;
import com.cydarex.demo.utils.PublicUtil;
import com.cydarex.demo.utils.RnToast;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

public class SwitchPicFragment extends BaseFragment {
    private ImageView ivSwitchPic1;
    private ImageView ivSwitchFlag1;
    private ImageView ivSwitchPic2;
    private ImageView ivSwitchFlag2;
    private ImageView ivCloseSwitchPic;
    private Button     btnStartSwitchPic, btnStopSwitchPic;
    private MoveRelativeLayout rlPicRoot;
    /**
     * Set only by startPic and cleared only by stopPic; click handlers use it to decide whether
     * changing the selection must re-push at once.
     */
    private boolean isOnSwitchPic; //是否在推图片流
    private Bitmap previewBitmap, captureBitmap;
    private boolean isPortrait;
    private LiveActivity        activity;
    private DisplayImageOptions optionsCapture;
    private DisplayImageOptions optionsPreview;
    private TextView tvAddPicTip1, tvAddPicTip2;
    public static final String TAKE_PICTURE = "TAKE_PICTURE";
    /**
     * Recorded by setShow(false) because once the root is GONE the flag views' isShown() returns
     * false, so onTakePic cannot read the selection from them any more.
     */
    private boolean isCapture; //关闭操作预览界面前，判断是否在预览照片中拍照。
    /**
     * Becomes true only in onTakePic; until then clicks on slot 2 are ignored.
     */
    private boolean isTakePicUsable;//是否添加了拍照图片。
    private CommonCloseSwithPop commonCloseSwithPop;//关闭确认弹窗。
    private int     backWidth;
    private int     backHeight;
    private String  capturePicPath = ""; //照片路径

    private long EVENT_TIME = 200;// 点击效果响应时间

    private String TAG = "SwitchPicFragment-->";//log日志头



    
    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
                                ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_switch_pic, container);
        rlPicRoot = (MoveRelativeLayout) view.findViewById(R.id.rl_pic_root);

        ivSwitchPic1 = (ImageView)view.findViewById(R.id.iv_switch_pic1);
        ivSwitchPic1.setOnClickListener(this);

        ivSwitchPic2 = (ImageView)view.findViewById(R.id.iv_switch_pic2);
        ivSwitchPic2.setOnClickListener(this);

        ivSwitchFlag1 = (ImageView)view.findViewById(R.id.iv_switch_flag1);

        ivSwitchFlag2 = (ImageView)view.findViewById(R.id.iv_switch_flag2);

        ivCloseSwitchPic = (ImageView)view.findViewById(R.id.iv_close_switch_pic);
        ivCloseSwitchPic.setOnClickListener(this);

        btnStartSwitchPic = (Button) view.findViewById(R.id.btn_start_switch_pic);
        btnStartSwitchPic.setOnClickListener(this);
        btnStopSwitchPic = (Button) view.findViewById(R.id.btn_close_switch_pic);
        btnStopSwitchPic.setOnClickListener(this);

        tvAddPicTip1 = (TextView)view.findViewById(R.id.tv_add_pic_tip1);
        tvAddPicTip2 = (TextView)view.findViewById(R.id.tv_add_pic_tip2);
        return view;
    }



    @Override
    protected void onPostActivityCreated() {
        super.onPostActivityCreated();

        activity = (LiveActivity) getActivity();

        // Both option sets cache in memory and on disk, scale EXACTLY and honour EXIF orientation;
        // the capture set adds a displayer with corner radius 0.
        optionsCapture = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0))
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        optionsPreview = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        // The configured orientation flag is negated here, so a true result from getOrientation
        // means landscape.
        isPortrait = !ConfigureManagerUtil.getOrientation(getActivity());
        if (isPortrait) {
            backWidth = PublicUtil.dip2px(getResources().getDimension(R.dimen.iv_switch_pic1_width));
            backHeight = PublicUtil.dip2px(getResources().getDimension(R.dimen.iv_switch_pic1_height));

            // When a stored picture exists, slot 1 starts selected: the bitmap is loaded
            // synchronously for streaming, shown asynchronously in the view, and its tip is
            // hidden.
            String path = ConfigureManagerUtil.getPortraitPic(getActivity());
            if (!path.isEmpty()) {
                previewBitmap = ImageLoader.getInstance().loadImageSync("file://" + path, optionsPreview);
                ImageLoader.getInstance().displayImage("file://" +  path, ivSwitchPic1, optionsPreview);
                ivSwitchPic1.setBackgroundColor(0xFF000000);
                ivSwitchFlag1.setVisibility(View.VISIBLE);
                tvAddPicTip1.setVisibility(View.INVISIBLE);
            }
             
        }else {

            backWidth = PublicUtil.dip2px(getResources().getDimension(R.dimen.iv_switch_pic1_width));
            backHeight = PublicUtil.dip2px(getResources().getDimension(R.dimen.iv_switch_pic1_height));

            // Same as the portrait branch except that the picture comes from the landscape
            // setting.
            String path = ConfigureManagerUtil.getLandscapePic(getActivity());
            if (!path.isEmpty()) {
                previewBitmap = ImageLoader.getInstance().loadImageSync("file://" + path, optionsPreview);
                ImageLoader.getInstance().displayImage("file://" + path, ivSwitchPic1, optionsPreview);
                ivSwitchPic1.setBackgroundColor(0xFF000000);
                ivSwitchFlag1.setVisibility(View.VISIBLE);
                tvAddPicTip1.setVisibility(View.INVISIBLE);
            }

        }

    }





    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG+"onResume");
    }






    @Override
    public void onClick(View v) {

        // When the root layout's recorded event span is longer than EVENT_TIME, the click is
        // dropped, so clicks are handled only for short events.
        long event = rlPicRoot.getTimeEventEnd() - rlPicRoot.getTimeEventStart();
        L.d("eventTime=%s", event);
        if (event > EVENT_TIME) {
            return;
        }

        if (v == btnStartSwitchPic) {
            // Starting needs a selected slot; if one is selected while a stream already runs, a
            // toast is shown instead.
            if (ivSwitchFlag1.isShown() || ivSwitchFlag2.isShown()) {
                if (isOnSwitchPic) {
                    RnToast.toastUiThread(activity, "已经在推图片流");
                    return;
                }
            }else {
                RnToast.toastUiThread(activity, "请添加图片");
                return;
            }

            // Slot 1 takes precedence when deciding which bitmap to push, and the label only
            // changes if startPic succeeded.
            if (ivSwitchFlag1.isShown()) {
                reloadPreviewBitmap();
                if (startPic(previewBitmap)) {
                    btnStartSwitchPic.setText("图片推流中...");
                }
            }else if (ivSwitchFlag2.isShown()) {
                reloadCaptureBitmap();
                if (startPic(captureBitmap)) {
                    btnStartSwitchPic.setText("图片推流中...");
                }
            }
        } else if (v == btnStopSwitchPic) {
            stopPic();
        } else if(v == ivSwitchPic1) {
            // A null drawable means no picture was ever loaded into slot 1, so it cannot be
            // selected.
            if (ivSwitchPic1.getDrawable() == null) {
                return;
            }

            if (ivSwitchFlag1.isShown() && isOnSwitchPic) {
                return;
            }

            // While streaming from slot 2, selecting slot 1 switches the stream immediately before
            // the flags move.
            if (isOnSwitchPic) {
                reloadPreviewBitmap();
                startPic(previewBitmap);
            }

            ivSwitchFlag1.setVisibility(View.VISIBLE);
            ivSwitchFlag2.setVisibility(View.INVISIBLE);
        } else if (v == ivSwitchPic2) {

            if (!isTakePicUsable) {
                return;
            }

            if (ivSwitchFlag2.isShown() && isOnSwitchPic) {
                return;
            }
            if (isOnSwitchPic) {
                reloadCaptureBitmap();
                startPic(captureBitmap);
            }

            ivSwitchFlag2.setVisibility(View.VISIBLE);
            ivSwitchFlag1.setVisibility(View.INVISIBLE);
        } else if (v == ivCloseSwitchPic) {
            // Closing during a running stream while live is open asks for confirmation through a
            // popup that is created once and reused; otherwise the panel just hides.
            if (isOnSwitchPic&&activity.isLiveOpen()) {
                if (commonCloseSwithPop == null) {
                    commonCloseSwithPop = new CommonCloseSwithPop(activity);
                }
                commonCloseSwithPop.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
            }else {
                setShow(false);
            }
        }
    }



    /**
     * Reloads from the last photo path with default loader options only when the cached bitmap is
     * missing or was recycled, such as after onDestroy.
     */
    private void reloadCaptureBitmap() {
        if (captureBitmap == null || captureBitmap.isRecycled()) {
            captureBitmap = ImageLoader.getInstance().loadImageSync("file://" + capturePicPath);
        }
    }

    /**
     * Rebuilds the slot 1 bitmap from the orientation-specific setting, which is the same source
     * used in onPostActivityCreated.
     */
    private void reloadPreviewBitmap() {
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            String path ;
            if (isPortrait) {
                path = ConfigureManagerUtil.getPortraitPic(getActivity());
            }else {
                path = ConfigureManagerUtil.getLandscapePic(getActivity());
            }
            previewBitmap = ImageLoader.getInstance().loadImageSync("file://" + path, optionsPreview);
        }

    }

    /**
     * A null bitmap shows a toast and returns false without touching isOnSwitchPic; otherwise the
     * cropped copy goes to the activity and the stream is marked running.
     */
    public boolean startPic(Bitmap bitmap) {
        if (bitmap == null) {
            RnToast.showToast(activity, "请上传图片");
            return false;
        }

        Bitmap bm = ImageCrop(bitmap, isPortrait);
        activity.startSwitchPic(bm);
        isOnSwitchPic = true;
        return true;
    }

    /**
     * Called by the stop button, clearFlag and onDestroy; it resets both the flag and the start
     * button label.
     */
    public void stopPic() {
        isOnSwitchPic = false;
        activity.stopSwitchPic();
        btnStartSwitchPic.setText("开始图片推流");
    }

    /**
     * Cuts a centred region at 9:16 for portrait or 16:9 for landscape, trimming whichever side is
     * too long. Portrait 1080x1440: 0.75 > 0.5625, so the width becomes 1440*9/16 = 810, offset
     * (1080-810)/2 = 135. Portrait 720x1600: 0.45, so the height becomes 720*16/9 = 1280, offset
     * 160.
     */
    public static Bitmap ImageCrop(Bitmap bitmap, boolean isPortrait) {

        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        if (isPortrait) {
            if (w < h) {
                if ((float)w / h > 0.5625f) {
                    int fw = h * 9 / 16;
                    return Bitmap.createBitmap(bitmap, Math.abs(w - fw) / 2, 0, fw, h);
                }
                int fh = w * 16 / 9;
                return Bitmap.createBitmap(bitmap, 0, Math.abs(h - fh) / 2, w, fh);
            }

            // A square or wide source in portrait keeps full height: 1920x1080 gives width
            // 1080*9/16 = 607 (integer division), offset (1920-607)/2 = 656.
            int fw = h * 9 / 16;
            return Bitmap.createBitmap(bitmap, Math.abs(w - fw) / 2, 0, fw, h);
        }else {
            // Landscape mirrors the portrait logic. 1920x1440 gives height 1920*9/16 = 1080,
            // offset 180; 1600x720 (ratio 0.45) gives width 720*16/9 = 1280, offset 160.
            if (h < w) {
                if ((float)h / w > 0.5625f) {
                    int fh = w * 9 / 16;
                    return Bitmap.createBitmap(bitmap, 0, Math.abs(h - fh) / 2, w, fh);
                }
                int fw = h * 16 / 9;
                return Bitmap.createBitmap(bitmap, Math.abs(w - fw) / 2, 0, fw, h);
            }

            // A square or tall source in landscape keeps full width: 1080x1920 gives height 607,
            // offset (1920-607)/2 = 656.
            int fh = w * 9 / 16;
            return Bitmap.createBitmap(bitmap, 0, Math.abs(h - fh) / 2, w, fh);
        }
    }

    /**
     * The placeholder is shown only while slot 2 is not selected and no photo path has been
     * stored.
     */
    public void initPic2() {
        if (ivSwitchFlag2.isShown() || !TextUtils.isEmpty(capturePicPath)) {
            return;
        }
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.pure, ivSwitchPic2, optionsCapture);

    }

    /**
     * Scales each axis independently to exactly maxWidth by maxHeight, so aspect ratio is not
     * kept; 200x100 to 100x100 uses factors 0.5 and 1.0.
     */
    public Bitmap resizeImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float)maxWidth / w);
        float scaleHeight = ((float)maxHeight / h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;

    }

    public Bitmap rotation(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int h = bitmap.getHeight(); // 得到图片的宽，高
        int w = bitmap.getWidth();

        // Camera id 0 rotates by 90 degrees and any other id by 270; createBitmap with the
        // rotation matrix returns a bitmap with width and height swapped.
        int id = activity.getCameraId();
        if (id == 0) {
            matrix.postRotate(90);
        }else {
            matrix.postRotate(270);
        }

        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return newbmp;
    }

    /**
     * 正在推图片流时，重新推送当前选中的图片
     */
    public void reSwitch() {
        if (!isOnSwitchPic) {
            return;
        }
        // Re-pushes whichever slot is flagged, reloading its bitmap first if it was recycled.
        if (ivSwitchFlag1.isShown()) {
            reloadPreviewBitmap();
            startPic(previewBitmap);
        }else if (ivSwitchFlag2.isShown()) {
            reloadCaptureBitmap();
            startPic(captureBitmap);
        }
    }
    @ReceiveEvents(name = TAKE_PICTURE)
    private void onTakePic(String event, Object data) {

        // The event payload must be a CydarexEvent whose result is the photo's file path.
        CydarexEvent e = (CydarexEvent)data;
        // Updates slot 2's view and cached bitmap from the new path; FileUtil.updateFile is given
        // the file and the activity.
        capturePicPath = e.getResult();
        ImageLoader.getInstance().displayImage("file://" + capturePicPath, ivSwitchPic2, optionsCapture);
        FileUtil.updateFile(new File(capturePicPath), activity);
        captureBitmap = ImageLoader.getInstance().loadImageSync("file://" + capturePicPath);

        // With no picture in slot 1, the new photo becomes the selection automatically.
        if (ivSwitchPic1.getDrawable() == null) {
            ivSwitchFlag2.setVisibility(View.VISIBLE);
        }

        // While the panel is visible, a new photo replaces the stream only if slot 2 is the one
        // being streamed.
        if (rlPicRoot.isShown()) {
            if (isOnSwitchPic) { //推图片流时点击拍照
                if (ivSwitchFlag2.isShown()) {
                    reloadCaptureBitmap();
                    startPic(captureBitmap);
                }
            }
        }else {
            // While the panel is hidden the flags cannot be read, so isCapture, saved when the
            // panel closed, decides whether the new photo is pushed.
            if (isOnSwitchPic && isCapture) {
                reloadCaptureBitmap();
                startPic(captureBitmap);
            }
        }

        if (captureBitmap != null) {
            L.d("initPic2----2:w=%s,h=%s", captureBitmap.getWidth(), captureBitmap.getHeight());
        }
        
        // Hides the hint and unlocks slot 2 for selection on every photo event, including a later
        // replacement.
        tvAddPicTip2.setVisibility(View.INVISIBLE);
        isTakePicUsable = true;
    }





    public void clearFlag() {
        stopPic();
    }

    public void setShow(boolean flag) {

        if (flag) {
            rlPicRoot.setVisibility(View.VISIBLE);
        }else {

            // Records whether slot 2 was being streamed before hiding; onTakePic relies on this
            // while the panel stays GONE.
            if (isOnSwitchPic && ivSwitchFlag2.isShown()) {
                isCapture = true;
            }else {
                isCapture = false;
            }
            rlPicRoot.setVisibility(View.GONE);
        }
    }




    public boolean isShow() {
        // isShown also returns false when an ancestor is hidden or the view is detached, not only
        // when the root itself is GONE.
        return rlPicRoot.isShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream is stopped before the bitmaps it may use are recycled; the reload methods
        // check isRecycled, so a later push would load them again.
        stopPic();
        L.d(TAG+"onDestroy");
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (captureBitmap != null && !captureBitmap.isRecycled()) {
            captureBitmap.recycle();
            captureBitmap = null;
        }
    }




    public boolean isOnSwitchPic() {
        return isOnSwitchPic;
    }
}
