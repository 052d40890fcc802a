/*
 * Composites a full-frame watermark overlay for the live video and passes it to LogoUtil. init
 * stores the frame size and paint. setBmpLogoAll loads up to three sizes of each corner logo
 * through ImageLoader into per-corner arrays. A handler poll then calls drawLogoBitmap, which
 * draws a saved centred image plus one logo per corner, picking the size from the frame dimension,
 * and hands the result to setBmpLogo. The arrays, the saved image and the handler are shared state
 * on one lazily created instance, and the clear methods reset them or the native logo ids.
 */
package com.cydarex.demo.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qk.base.QkApplication;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.seu.magicfilter.utils.LogoUtil;
import com.cydarex.demo.bean.LogoInfo;
import com.cydarex.demo.bean.UserEnabledLogo;
import com.cydarex.demo.utils.ConfigureManagerUtil;

import java.nio.ByteBuffer;

import org.droidparts.util.L;

public class LiveHelper {
    //视频分辨率
    int srcWidth;
    int srcHeight;
    int windowWidth;
    int windowHeight;
    private  Paint photoPaint;
    private  String location;
    Canvas canvas;
    private static LiveHelper instance;

    //左上 右上 左下 右下
    private Bitmap[] leftLogoInfo=new Bitmap[4];
    /**
     * Each corner array holds logo sizes by tier: [0] from getLogo32, [1] from getLogo64, [2] from
     * getLogo100; nothing in this class writes index 3.
     */
    private Bitmap[] rightLogoInfo=new Bitmap[4];
    private Bitmap[] leftBottomLogoInfo=new Bitmap[4];
    private Bitmap[] rightBottomLogoInfo=new Bitmap[4];

    Bitmap logo;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the singleton, so the
     * polls and redraws queued here run on that thread.
     */
    public Handler handler=new Handler();
    /**
     * The frame dimension used to pick a logo tier: srcWidth when the orientation flag is true,
     * otherwise srcHeight.
     */
    int size;
    /**
     * A private copy of the last non-null image, so redraws called with null (location, time,
     * finished loads) still draw it.
     */
    private Bitmap saveBitmap;

    /**
     * The instance is made on the first call, and every later call returns that same object with
     * its arrays and saved image.
     */
    public static LiveHelper getInstance() {
        if (instance == null) {
            instance = new LiveHelper();
        }
        return instance;
    }
    /**
     * Fresh arrays replace the old ones, so loads still pending keep writing into the old arrays
     * they captured and no longer affect drawing.
     */
    public void clear() {
        leftLogoInfo = null;
        rightLogoInfo=null;
        leftBottomLogoInfo=null;
        rightBottomLogoInfo=null;
        leftLogoInfo = new Bitmap[4];
        rightLogoInfo=new Bitmap[4];
        leftBottomLogoInfo=new Bitmap[4];
        rightBottomLogoInfo=new Bitmap[4];
        // Drops every queued poll, so no redraw fires for loads started before the clear.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Must run before any draw, because drawLogoBitmap takes its canvas size from
     * srcWidth/srcHeight and draws with photoPaint.
     */
    public  void init(int width,int height,int windowWidth,int windowHeight){
        this.srcWidth = width;
        this.srcHeight = height;
        this.windowWidth=windowWidth;
        this.windowHeight=windowHeight;
        photoPaint = new Paint();
        photoPaint.setDither(true);/* 设置是否抖动 */
        photoPaint.setFilterBitmap(true);/* 设置是否使用双线性插值 */
    }
    //水印相关
    public  void drawLocation(String location) {
        this.location=location;
        drawLogoBitmap(null);
    }
    public  void drawTime() {
        drawLogoBitmap(null);
    }
    /**
     * Builds a new transparent srcWidth×srcHeight ARGB bitmap on each call, so the overlay is
     * redrawn from scratch rather than layered on the previous one.
     */
    public  void drawLogoBitmap(Bitmap bitmap) {
        logo  = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        canvas  = new Canvas(logo);
        Bitmap bitmap1;
        if (bitmap!=null){
            bitmap1=bitmap;
        }else {
            if (saveBitmap!=null){
                bitmap1=saveBitmap;
            }else {
                bitmap1 = null;
            }
        }
        if (bitmap1 != null) {
            // The copy is taken before resizing, so the saved image keeps its source resolution
            // and each later redraw scales from that.
            saveBitmap= bitmap1.copy(Bitmap.Config.ARGB_8888,true);
            // Scales to fit inside the frame while keeping the aspect ratio; e.g. a 640×480 image
            // in a 1280×720 frame becomes 960×720.
            bitmap1 = resizeBitmap(bitmap1, srcWidth, srcHeight);
            // Half of these gaps centres the image: for 960×720 in 1280×720, x1=320 and y1=0, so
            // it is drawn at (160, 0).
            float x1=srcWidth - bitmap1.getWidth();
            float y1=srcHeight- bitmap1.getHeight();
            if (ConfigureManagerUtil.getOrientation(QkApplication.getContext())){
                canvas.drawBitmap(bitmap1, x1 / 2, y1/ 2, photoPaint);/* 缩放后的图片 绘制到画布 */
            }else {
                canvas.drawBitmap(bitmap1,x1/2, y1/2, photoPaint);/* 缩放后的图片 绘制到画布 */
            }

        }
        // When this setting is false, all four corners are skipped and the overlay holds only the
        // centred image.
        boolean logo1 = ConfigureManagerUtil.getLogo(QkApplication.getContext());
        if (ConfigureManagerUtil.getOrientation(QkApplication.getContext())){
             size=srcWidth;
        }else {
             size=srcHeight;
        }
        if (leftLogoInfo !=null&&logo1){
            L.d("logo_bitmapsLeftLogo:srcWidth=%s",srcWidth);

            // Tiers: size ≥1280 uses [2] with a 40 px inset, ≥1024 uses [2] with 24, ≥640 uses [1]
            // with 15, otherwise [0] with 10. A null bitmap falls through: at size 1280 with [2]
            // null, the ≥1024 test fails on the same null, so [1] is used at 15 px.
            if (size>=1280&&leftLogoInfo[2]!=null){
                canvas.drawBitmap(leftLogoInfo[2],40,40, photoPaint);
            }else if (size>=1024&&leftLogoInfo[2]!=null){
                canvas.drawBitmap(leftLogoInfo[2],24,24, photoPaint);
            }else if (size>=640&&leftLogoInfo[1]!=null){
                canvas.drawBitmap(leftLogoInfo[1],15,15, photoPaint);
            }else if (leftLogoInfo[0]!=null){
                canvas.drawBitmap(leftLogoInfo[0],10,10, photoPaint);
            }
            L.d("logo_bitmapsLeftLogoOver");
        }else {
            L.i("logo_bitmapsLeftLogo ==null");
        }
        if (rightLogoInfo!=null&&logo1){
            if (size>=1280&&rightLogoInfo[2]!=null){
                // Right edge x is frame width minus logo width minus inset; e.g. 1280 − 100 − 40
                // gives x=1140, y=40.
                canvas.drawBitmap(rightLogoInfo[2],-40+(srcWidth-rightLogoInfo[2].getWidth()),40, photoPaint);
            }else if (size>=1024&&rightLogoInfo[2]!=null){
                canvas.drawBitmap(rightLogoInfo[2],-24+(srcWidth-rightLogoInfo[2].getWidth()),24, photoPaint);
            }else if (size>=640&&rightLogoInfo[1]!=null){
                canvas.drawBitmap(rightLogoInfo[1],-15+(srcWidth-rightLogoInfo[1].getWidth()),15, photoPaint);
            }else if (rightLogoInfo[0]!=null){
                canvas.drawBitmap(rightLogoInfo[0],-10+(srcWidth-rightLogoInfo[0].getWidth()),10, photoPaint);
            }
            L.d("logo_bitmapsRightLogo over");
        }else {
            L.i("logo_bitmapsRightLogo ==null");
        }
        if (leftBottomLogoInfo!=null&&logo1){
            if (size>=1280&&leftBottomLogoInfo[2]!=null){
                // Bottom logos mirror the top with y = srcHeight − logoHeight − inset; e.g. 720 −
                // 100 − 40 = 580.
                canvas.drawBitmap(leftBottomLogoInfo[2],40,-40+(srcHeight-leftBottomLogoInfo[2].getHeight()), photoPaint);
            }else if (size>=1024&&leftBottomLogoInfo[2]!=null){
                canvas.drawBitmap(leftBottomLogoInfo[2],24,-24+(srcHeight-leftBottomLogoInfo[2].getHeight()), photoPaint);
            }else if (size>=640&&leftBottomLogoInfo[1]!=null){
                canvas.drawBitmap(leftBottomLogoInfo[1],15,-15+(srcHeight-leftBottomLogoInfo[1].getHeight()), photoPaint);
            }else if (leftBottomLogoInfo[0]!=null){
                canvas.drawBitmap(leftBottomLogoInfo[0],10,-10+(srcHeight-leftBottomLogoInfo[0].getHeight()), photoPaint);
            }
            L.d("logo_bitmapsRightLogo over");
        }else {
            L.i("logo_bitmapsRightLogo ==null");
        }
        if (rightBottomLogoInfo!=null&&logo1){
            if (size>=1280&&rightBottomLogoInfo[2]!=null){
                canvas.drawBitmap(rightBottomLogoInfo[2],-40+ (srcWidth-rightBottomLogoInfo[2].getWidth()),-40+(srcHeight-rightBottomLogoInfo[2].getHeight()), photoPaint);
            }else if (size>=1024&&rightBottomLogoInfo[2]!=null){
                canvas.drawBitmap(rightBottomLogoInfo[2],-24+(srcWidth-rightBottomLogoInfo[2].getWidth()),-24+(srcHeight-rightBottomLogoInfo[2].getHeight()), photoPaint);
            }else if (size>=640&&rightBottomLogoInfo[1]!=null){
                canvas.drawBitmap(rightBottomLogoInfo[1],-15+ (srcWidth-rightBottomLogoInfo[1].getWidth()),-15+(srcHeight-rightBottomLogoInfo[1].getHeight()), photoPaint);
            }else if (rightBottomLogoInfo[0]!=null){
                canvas.drawBitmap(rightBottomLogoInfo[0],-10+ (srcWidth-rightBottomLogoInfo[0].getWidth()),-10+(srcHeight-rightBottomLogoInfo[0].getHeight()), photoPaint);
            }
            L.d("logo_bitmapsRightLogo over");
        }else {
            L.i("logo_bitmapsRightLogo ==null");
        }
        // The finished overlay goes out under id 0; the canvas and logo fields keep pointing at it
        // until the next draw.
        setBmpLogo(0, logo);
        L.d("logo_canvas.getHeight()=%s,canvas.getWidth()=%s,logoWidth=%s,logoHeight=%s",canvas.getHeight( ),canvas.getWidth(),logo.getWidth(),logo.getHeight());
        System.gc();
    }
    /**
     * Copies the pixels into a heap buffer sized by getByteCount, then into a byte array, and
     * passes the bitmap to LogoUtil. An exception anywhere is logged as a warning and the overlay
     * is not set.
     */
    public void setBmpLogo(int id, Bitmap bmp){
        try{
            ByteBuffer b = ByteBuffer.allocate(bmp.getByteCount());
            bmp.copyPixelsToBuffer(b);
            b.position(0);
            b.limit(bmp.getByteCount());
            byte[] bytes = new byte[bmp.getByteCount()];
            b.get(bytes, 0, bmp.getByteCount());
            LogoUtil.getInstance().setBitmap(bmp);
            L.i(id+" logo设置成功");
        } catch (Exception e) {
            L.w(e);
        }
    }

    /**
     * Only corners with a non-null LogoInfo start loading; the others keep whatever bitmaps their
     * arrays already hold.
     */
    public void setBmpLogoAll(UserEnabledLogo userEnabledLogo){
        if(userEnabledLogo.getLeft()!=null){
            L.d("加载logo 1");
            setBmpLogo(userEnabledLogo.getLeft(),leftLogoInfo,1);
        }
        if(userEnabledLogo.getRight()!=null){
            L.d("加载logo 2");
            setBmpLogo(userEnabledLogo.getRight(),rightLogoInfo,2);
        }
        if(userEnabledLogo.getLeftBottom()!=null){
            L.d("加载logo 3");
            setBmpLogo(userEnabledLogo.getLeftBottom(),leftBottomLogoInfo,3);
        }
        if(userEnabledLogo.getRightBottom()!=null){
            L.d("加载logo 4");
            setBmpLogo(userEnabledLogo.getRightBottom(),rightBottomLogoInfo,4);
        }

    }
    /**
     * Starts three asynchronous loads (32, 64, 100) that fill bitmaps[0..2], then polls until all
     * have reported. Each call queues its own poll, so setBmpLogoAll can trigger up to four
     * redraws.
     */
    public void setBmpLogo(LogoInfo logoInfo, final Bitmap[] bitmaps,int num){
        // One flag per load, shared by the listeners and the poll. A failed load sets its flag
        // too, so a bad URL leaves that slot unchanged and still lets the redraw happen.
        final boolean[] done = new boolean[3];
        ImageLoader.getInstance().loadImage(logoInfo.getLogo32(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmaps[0]=loadedImage;
                done[0]=true;
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                done[0]=true;
            }
        });
        ImageLoader.getInstance().loadImage(logoInfo.getLogo64(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmaps[1]=loadedImage;
                done[1]=true;
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                done[1]=true;
            }
        });
        ImageLoader.getInstance().loadImage(logoInfo.getLogo100(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmaps[2]=loadedImage;
                done[2]=true;
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                done[2]=true;
            }
        });
        // 轮询直到三种尺寸都加载完成后重绘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The poll reschedules every 100 ms until all three loads have finished or failed,
                // and only then redraws.
                if(done[0]&&done[1]&&done[2]){
                    drawLogoBitmap(null);

                }else {
                    handler.postDelayed(this,100);
                }

            }
        },100);
    }
    /**
     * Returns null for a null input. Otherwise it returns a copy scaled by one factor on both axes
     * so that it fits inside maxWidth×maxHeight, and it scales up as well as down.
     */
    public  Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (null == bitmap) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The smaller ratio sets the scale: 640×480 into 1280×720 gives min(2.0, 1.5) = 1.5.
        float scale = Math.min((float) maxWidth / width,
                (float) maxHeight / height);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // The false argument turns off filtering for this scaling step, though photoPaint filters
        // when the result is drawn later.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return newBitmap;
    }
    /**
     * Sends blank data to the native side for ids 0–11 through the four corner methods below,
     * three ids per corner. The Java-side arrays and the saved image are left as they are.
     */
    public void clearBmpLogo() {
        L.e("LiveHelper.getInstance().clearBmpLogo(this);");
        clearLeftBmpLogo();
        clearRightBmpLogo();
        clearLeftBottomBmpLogo();
        clearRightBottomBmpLogo();
    }
    public void clearLeftBmpLogo() {
        // Each id gets a one-byte array with zero for every numeric argument; the right,
        // bottom-left and bottom-right methods do the same for ids 3–5, 6–8 and 9–11.
        byte[] bytes = { 0 };
        CydarexLiveJni.setLogoInfo(0, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(1, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(2, 0, 0, bytes, 0, 0);
    }
    public void clearRightBmpLogo() {
        byte[] bytes = { 0 };
        CydarexLiveJni.setLogoInfo(3, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(4, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(5, 0, 0, bytes, 0, 0);
    }
    public void clearLeftBottomBmpLogo() {
        byte[] bytes = { 0 };
        CydarexLiveJni.setLogoInfo(6, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(7, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(8, 0, 0, bytes, 0, 0);
    }
    public void clearRightBottomBmpLogo() {
        byte[] bytes = { 0 };
        CydarexLiveJni.setLogoInfo(9, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(10, 0, 0, bytes, 0, 0);
        CydarexLiveJni.setLogoInfo(11, 0, 0, bytes, 0, 0);
    }
}
