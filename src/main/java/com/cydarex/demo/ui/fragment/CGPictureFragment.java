/*
 * Builds the picture-overlay panel of LiveActivity. A list offers built-in shape pictures and
 * editable text-caption templates, and a file-picker popup offers pictures from the device;
 * tapping an entry places a CGPicMarkView or StickerTextView into the activity's temp CG layout.
 * Caption templates come from initData, which turns fractional text-slot insets into CgData kept
 * in cgDataList in cgPicRes order, so list rows after the resPic entries map back to them. Editing
 * a caption opens a full-screen popup of EditTexts over an enlarged copy of its background, and
 * saving copies them to the sticker held in the shared stickerTextView field. Sticker callbacks
 * and bus events move views between the view and temp layouts, remove them, or first ask for
 * confirmation through the shared cancel and delete popups.
 */
package com.cydarex.demo.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgData;
import com.cydarex.demo.bean.CgPictureBean;
import com.cydarex.demo.bean.CgStyleParms;
import com.cydarex.demo.bean.FileLoaderBean;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.adapter.CgPicListAdapter;
import com.cydarex.demo.ui.common.CommonPop;
import com.cydarex.demo.ui.common.LoadFilePop;
import com.cydarex.demo.ui.common.OnClickListenerPup;
import com.cydarex.demo.ui.common.OnFileLoaderClickListener;
import com.cydarex.demo.ui.custom.CGPicMarkView;
import com.cydarex.demo.ui.custom.StickerTextView;
import com.cydarex.demo.utils.RnToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.droidparts.annotation.bus.ReceiveEvents;

/**
 * Registers itself as the touch listener of every StickerTextView it creates, so the onSticker*
 * callbacks and onDoubleClick(StickerTextView) below fire for those stickers.
 */
public class CGPictureFragment extends BaseFragment implements StickerTextView.OnStickerTextTouchListener {


    private LiveActivity activity;
    private ListView lvPicList;
    private List<CgPictureBean> cgPicData = new ArrayList<CgPictureBean>();
    private CgPicListAdapter cgPicListAdapter;
    /**
     * Built-in shape pictures; they fill the first resPic.length rows of the list, ahead of the
     * caption templates, and the item-click index mapping relies on that order.
     */
    int[] resPic = {R.mipmap.cg_pic_rect, R.mipmap.cg_pic_circle, R.mipmap.cg_pic_arrows};

    private StickerTextView stickerTextView;
    /**
     * Type tags stored in CgPictureBean; onItemClick switches on them to choose between a
     * CGPicMarkView (RESID, PHONE_PICTURE) and a caption sticker (EDIT_ABLE_CG_PICTURE).
     */
    public static final int RESID = 1;//资源图片
    public static final int PHONE_PICTURE = 2;//手机图片
    public static final int EDIT_ABLE_CG_PICTURE = 3;//编辑文字CG

    /**
     * Most recently added or event-targeted picture view; overwritten by addPictureCG and by the
     * picture event handlers, and sent with the alpha-setting message right after being set.
     */
    private CGPicMarkView cgPicMarkView;
    private CommonPop cancelPup, deletePup;
    private LoadFilePop selectPup;
    private Button btnAddPic;      //从相册选取照片

    private RelativeLayout rl_pup_root;
    private ImageView editCgback;
    private PopupWindow popupWindow;
    private LinearLayout llRoot;
    /**
     * Set once in onPostActivityCreated and used as the target box for each resizeBitmap call and
     * for centering the edit fields.
     */
    private int windowWidth, windowHeight;
    private Random random;
    /**
     * Compared against CgData.getOrientation(): horizontal captions are single-line and sized from
     * slot height, vertical ones may wrap and are sized from slot width.
     */
    private static final int TEXT_HORIZONTAL = 0;//横屏类型文字
    private static final int TEXT_VERTICAL = 1;//竖屏类型文字
    /**
     * Decode options for decodeRawResource; a null value makes BitmapFactory use its defaults.
     */
    BitmapFactory.Options opts;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        // The two-argument inflate attaches the layout to a non-null container and returns that
        // container, so the findViewById lookups below search it.
        View view = inflater.inflate(R.layout.fragment_cgpicture, container);
        btnAddPic = (Button) view.findViewById(R.id.btn_add_cg_from_album);
        // Both the album button and the root layout route clicks to onClick, which acts only on
        // the album button id.
        btnAddPic.setOnClickListener(this);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_cg_picture_root);
        llRoot.setOnClickListener(this);
        lvPicList = (ListView) view.findViewById(R.id.lv_cg_pic_list);
        return view;
    }

    @Override
    protected void onPostActivityCreated() {
        super.onPostActivityCreated();
        // Order matters: activity, random and the window size must be set before the popups are
        // built and before any list tap reaches addStikerTextView or resizeBitmap.
        activity = (LiveActivity) getActivity();
        cgPicListAdapter = new CgPicListAdapter(getActivity());
        random = new Random();
        Pair<Integer, Integer> windowSize = PublicUtils.getNoVirtualSize(activity);
        windowWidth = windowSize.first;//屏幕宽度
        windowHeight = windowSize.second;//屏幕高度
        initPupwindows();
        initCancelPup();
        initDeletePup();

        // Builds one CgData per entry of cgPicRes, choosing slot insets by index; editNub matches
        // the count of non-null inset arrays passed, since the slot loops read that many style
        // entries. Index 2 is the vertical template, and the get(0)/get(1) color overrides address
        // the title or first content slot in the order initData adds them.
        for (int i = 0; i < cgPicRes.length; i++) {
            CgData cgData = new CgData();
            switch (i) {
                case 0:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_1, contentOnePosition_1, null, null, cgPicRes[i]);
                    //颜色,更改图片text的颜色
                    cgData.getCgStyleParmsList().get(1).setTextColor(Color.BLACK);
                    break;
                case 1:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_2, contentOnePosition_2, null, null, cgPicRes[i]);
                    //颜色,更改图片text的颜色
                    cgData.getCgStyleParmsList().get(0).setTextColor(Color.BLACK);
                    break;
                case 2:
                    cgData.setEditNub(1);
                    cgData.setOrientation(TEXT_VERTICAL);
                    initData(cgData, titlePosition_3, null, null, null, cgPicRes[i]);
                    break;
                case 3:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_4, contentOnePosition_4, null, null, cgPicRes[i]);
                    //颜色,更改图片text的颜色
                    cgData.getCgStyleParmsList().get(1).setTextColor(Color.BLACK);
                    break;
                case 4:
                    cgData.setEditNub(3);
                    initData(cgData, titlePosition_5, contentOnePosition_5, contentTwoPosition_5, null, cgPicRes[i]);
                    break;
                case 5:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_6, contentOnePosition_6, null, null, cgPicRes[i]);
                    //颜色,更改图片text的颜色
                    cgData.getCgStyleParmsList().get(0).setTextColor(Color.BLACK);
                    break;
                case 6:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_7, contentOnePosition_7, null, null, cgPicRes[i]);
                    //颜色,更改图片text的颜色
                    cgData.getCgStyleParmsList().get(1).setTextColor(Color.BLACK);
                    break;
                case 7:
                    cgData.setEditNub(2);
                    initData(cgData, titlePosition_8, contentOnePosition_8, null, null, cgPicRes[i]);
                    break;
                case 8:
                    cgData.setEditNub(1);
                    initData(cgData, titlePosition_9, null, null, null, cgPicRes[i]);
                    break;
                default:
                    cgData.setEditNub(1);
                    initData(cgData, titlePosition_1, null, null, null, cgPicRes[i]);
                    break;
            }
        }
        lvPicList.setAdapter(cgPicListAdapter);
        // Row order is resPic pictures first, then one editable row per cgPicRes entry, matching
        // cgDataList order.
        for (int index = 0; index < resPic.length; index++) {
            CgPictureBean cgPicBean = new CgPictureBean();
            cgPicBean.setType(RESID);
            cgPicBean.setResId(resPic[index]);
            cgPicData.add(cgPicBean);
        }

        for (int index = 0; index < cgPicRes.length; index++) {
            CgPictureBean cgPicBean = new CgPictureBean();
            cgPicBean.setType(EDIT_ABLE_CG_PICTURE);
            cgPicBean.setResId(cgPicRes[index]);
            cgPicData.add(cgPicBean);
        }
        cgPicListAdapter.refreshData(cgPicData);

        lvPicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CgPictureBean cgPictureBean = cgPicData.get(position);
                switch (cgPictureBean.getType()) {
                    case RESID:
                        addPictureCG(cgPictureBean, false);
                        // Both picture cases announce the new picture view so the alpha control
                        // can bind to it; the caption case sends the new sticker instead.
                        EventHelper.sendMessage("STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING", cgPicMarkView);
                        break;
                    case PHONE_PICTURE:
                        addPictureCG(cgPictureBean, true);
                        EventHelper.sendMessage("STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING", cgPicMarkView);
                        break;
                    case EDIT_ABLE_CG_PICTURE:
                        // Caption rows follow the three resPic rows, so for example position 4
                        // maps to cgDataList.get(4 - 3), the second template.
                        addStikerTextView(cgDataList.get(position - resPic.length));
                        EventHelper.sendMessage("STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING", stickerTextView);
                        break;
                }
                // refreshPublish runs after every tap, also after addPictureCG has already called
                // it for picture rows.
                activity.refreshPublish();
            }
        });
    }

    /**
     * fileExist is forwarded to CGPicMarkView: true for device pictures (path set), false for
     * built-in resources (resId set).
     */
    private void addPictureCG(CgPictureBean cgPictureBean, boolean fileExist) {
        cgPicMarkView = new CGPicMarkView(activity, cgPictureBean, fileExist);
        // Fixed 500x500 px box placed left of and above the screen center with up to 99 px random
        // jitter: on a 1920x1080 window leftMargin falls in 461..560 and topMargin in 241..340, so
        // repeated taps do not stack exactly.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, 500);
        Random random = new Random();
        params.leftMargin = PublicUtils.getWindowWidth(activity).widthPixels / 2 - 400 - random.nextInt(100);
        params.topMargin = PublicUtils.getWindowWidth(activity).heightPixels / 2 - 200 - random.nextInt(100);

        cgPicMarkView.setLayoutParams(params);
        cgPicMarkView.bringToFront();
        activity.getRlCgTempLayout().addView(cgPicMarkView);
        activity.refreshPublish();
    }

    /**
     * Random offsets passed to the next sticker's setBackgroundBitmap; the first sticker gets 0
     * and 0.
     */
    float offset1 = 0.0f;
    float offset2 = 0.0f;
    List<EditText> editTexts = new ArrayList<EditText>();
    /**
     * Divisors turning slot size in px into text size: horizontal captions use slot height / 1.5,
     * vertical ones slot width / 1.1.
     */
    private float TEXT_SCALE = 1.5f;
    private float TEXT_VERTICAL_SCALE = 1.1f;
    /**
     * Every sticker created by addStikerTextView; its size caps creation at twenty.
     */
    List<StickerTextView> stickerTextViewList = new ArrayList<StickerTextView>();

    public void addStikerTextView(CgData cgData) {
        // Returns without adding anything once twenty stickers are held in the list.
        if (stickerTextViewList.size() >= 20) {
            return;
        }
        stickerTextView = new StickerTextView(activity);
        stickerTextView.setCgData(cgData);
        stickerTextView.setOnStickerTextTouchListener(this);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Bitmap bpm2 = decodeRawResource(cgData.getHighPic());
        Bitmap bpm1 = null;
        int orientation = cgData.getOrientation();
        // The canvas shows the background at 1/1.3 of the window fit for horizontal templates and
        // 1/1.6 for vertical ones; onStickerEdit uses larger factors, so slot pixel sizes differ
        // between canvas and editor while the fractions stay the same.
        if (orientation == TEXT_VERTICAL) {
            bpm1 = resizeBitmap(bpm2, windowWidth, windowHeight, 1.6f);
        } else {
            bpm1 = resizeBitmap(bpm2, windowWidth, windowHeight, 1.3f);
        }
        int bpmWidth = bpm1.getWidth();
        int bpmHeight = bpm1.getHeight();
        // The offsets applied here were drawn on the previous call; new ones are drawn right after
        // for the next sticker.
        stickerTextView.setBackgroundBitmap(bpm1, offset1, offset2);

        // Even draws are negated and odd draws kept, giving a signed jitter: 42 becomes -42 px
        // while 17 stays 17; offset2 works the same over 0..99.
        offset1 = (float) random.nextInt(60);
        if (offset1 % 2 == 0) {
            offset1 = -offset1;
        }
        offset2 = (float) random.nextInt(100);
        if (offset2 % 2 == 0) {
            offset2 = -offset2;
        }
        int textEditNub = cgData.getEditNub();
        List<CgStyleParms> cgStyleParmsList = cgData.getCgStyleParmsList();
        // One TextView per editable slot, reading the first editNub style entries, so editNub must
        // not exceed the style list size.
        for (int j = 0; j <= textEditNub - 1; j++) {
            CgStyleParms cgStyleParms = cgStyleParmsList.get(j);
            TextView e1 = new TextView(activity);
            if (cgData.getOrientation() == TEXT_HORIZONTAL) {
                e1.setSingleLine();
            }
            e1.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            e1.setLayoutParams(params);
            e1.setBackgroundColor(Color.parseColor("#00000000"));
            int textColor = cgStyleParms.getTextColor();
            e1.setTextColor(textColor);
            e1.setText("CG字幕");
            // Insets are fractions [left, top, right, bottom] of the bitmap; e.g. titlePosition_1
            // on a 200 px high horizontal bitmap gives a text size of (1 - 0.2244 - 0.5610) * 200
            // / 1.5 ≈ 28.6 px.
            float[] textPositions = cgStyleParms.getTextPosition();
            if (orientation == TEXT_VERTICAL) {
                e1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (((1 - textPositions[2] - textPositions[0]) * bpmWidth) / TEXT_VERTICAL_SCALE));
            } else {
                e1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((1 - textPositions[3] - textPositions[1]) * bpmHeight) / TEXT_SCALE);
            }
            // Slot rectangle in bitmap pixels: left = left inset * width, top = top inset *
            // height, right = (1 - right inset) * width, bottom = (1 - bottom inset) * height,
            // plus the slot's word limit.
            stickerTextView.addTextDraw(e1, textPositions[0] * bpmWidth, textPositions[1] * bpmHeight, (1 - textPositions[2]) * bpmWidth, (1 - textPositions[3])
                    * bpmHeight, true, cgStyleParms.getWordsLimit());
        }
        stickerTextView.bringToFront();
        // CENTER_IN_PARENT puts each new sticker in the middle of the temp layout.
        activity.getRlCgTempLayout().addView(stickerTextView, textParams);
        // The new sticker also stays in the stickerTextView field, the one the edit popup's save
        // button writes to, until another is added or edited.
        stickerTextViewList.add(stickerTextView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_cg_from_album:
                // The file-picker popup is built on the first album tap and reused afterwards;
                // isShowing guards against showing it twice.
                if (selectPup == null) {
                    initSelectPicPup();
                }
                if (!selectPup.isShowing()) {
                    selectPup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * Raw resource ids for caption backgrounds; its length drives both the CgData loop and the
     * editable list rows, and index i pairs with titlePosition_(i+1) in the switch above.
     */
    final int[] cgPicRes = {};

    /**
     * Each array holds four fractions [left, top, right, bottom] measured inward from the matching
     * edge of the background bitmap, so a slot spans (1 - left - right) of its width and (1 - top
     * - bottom) of its height.
     */
    final float[] titlePosition_1 = {0.09411765f, 0.22439024f, 0.21529412f, 0.56097560f};//标题位置
    final float[] contentOnePosition_1 = {0.22352941f, 0.51707315f, 0.24823530f, 0.32682925f};//内容one位置

    final float[] titlePosition_2 = {0.07128099f, 0.12871288f, 0.72830576f, 0.58910890f};//标题位置
    final float[] contentOnePosition_2 = {0.07128099f, 0.51485150f, 0.15392561f, 0.15346535f};//内容one位置

    final float[] titlePosition_3 = {0.24f, 0.10091743f, 0.26f, 0.08486239f};//标题位置

    final float[] titlePosition_4 = {0.03985507f, 0.21461187f, 0.58043480f, 0.50228310f};//标题位置
    final float[] contentOnePosition_4 = {0.03985507f, 0.53881276f, 0.20000000f, 0.21004567f};//内容one位置

    final float[] titlePosition_5 = {0.12910798f, 0.19417475f, 0.70892020f, 0.44660193f};//标题位置
    final float[] contentOnePosition_5 = {0.35289514f, 0.27184466f, 0.14006260f, 0.41747573f};//内容one位置
    final float[] contentTwoPosition_5 = {0.12910798f, 0.63106793f, 0.14006260f, 0.14563107f};//内容two位置

    final float[] titlePosition_6 = {0.13771518f, 0.16058394f, 0.77308300f, 0.59854010f};//标题位置
    final float[] contentOnePosition_6 = {0.13771518f, 0.40145984f, 0.30359940f, 0.20437956f};//内容one位置

    final float[] titlePosition_7 = {0.18412162f, 0.29090908f, 0.08783784f, 0.50000000f};//标题位置
    final float[] contentOnePosition_7 = {0.18412162f, 0.57272726f, 0.08783784f, 0.25454545f};//内容one位置

    final float[] titlePosition_8 = {0.13816926f, 0.20618556f, 0.79447323f, 0.41237113f};//标题位置
    final float[] contentOnePosition_8 = {0.23488773f, 0.20618556f, 0.14680484f, 0.41237113f};//内容one位置

    final float[] titlePosition_9 = {0.12610340f, 0.29906540f, 0.13745270f, 0.29906540f};//标题位置

    /**
     * Filled by initData in cgPicRes order; indexed by list position minus resPic.length.
     */
    List<CgData> cgDataList = new ArrayList<CgData>();
    /**
     * ARGB color with alpha 0xDC (220 of 255) over black, used as the edit popup background.
     */
    private int POP_BACK = 0xDC000000;

    private void initData(CgData cgData, float[] titlePosition, float[] contentOnePosition, float[] contentTwoPosition, float[] contentThreePosition, int
            resPicId) {
        // Styles are appended in order title, content one, two, three, skipping null arrays, so
        // indices shift when an earlier array is null; the callers' get(0)/get(1) rely on title
        // and content one both being present.
        List<CgStyleParms> list = new ArrayList<CgStyleParms>();

        if (titlePosition != null) {
            CgStyleParms cgStyleParms_1 = new CgStyleParms();
            cgStyleParms_1.setTextPosition(titlePosition);
            list.add(cgStyleParms_1);
        }
        if (contentOnePosition != null) {
            CgStyleParms cgStyleParms_1 = new CgStyleParms();
            cgStyleParms_1.setTextPosition(contentOnePosition);
            list.add(cgStyleParms_1);
        }
        if (contentTwoPosition != null) {
            CgStyleParms cgStyleParms_2 = new CgStyleParms();
            cgStyleParms_2.setTextPosition(contentTwoPosition);
            list.add(cgStyleParms_2);
        }
        if (contentThreePosition != null) {
            CgStyleParms cgStyleParms_3 = new CgStyleParms();
            cgStyleParms_3.setTextPosition(contentThreePosition);
            list.add(cgStyleParms_3);
        }

        Log.d("nub_size------------->", "" + list.size());
        cgData.setCgStyleParmsList(list);
        cgData.setHighPic(resPicId);
        // Appends unconditionally, so each call adds one template even for a repeated resource id.
        cgDataList.add(cgData);
    }

    @Override
    public void onStickerEdit(StickerTextView stickerTextView) {
        // Remembered so the popup's save button writes the edited texts back to this sticker.
        this.stickerTextView = stickerTextView;
        CgData cgData = stickerTextView.getCgData();
        int orientation = cgData.getOrientation();

        // Re-decodes the template background at 1/1.0 (horizontal) or 1/1.5 (vertical) of the
        // window fit, larger than on the canvas, for editing.
        Bitmap bpm2 = decodeRawResource(cgData.getHighPic());
        Bitmap bpm1 = null;
        if (orientation == TEXT_VERTICAL) {
            bpm1 = resizeBitmap(bpm2, windowWidth, windowHeight, 1.5f);
        } else {
            bpm1 = resizeBitmap(bpm2, windowWidth, windowHeight, 1.0f);
        }
        editCgback.setImageBitmap(bpm1);

        int height = bpm1.getHeight();
        int width = bpm1.getWidth();
        int textEditNub = cgData.getEditNub();
        List<CgStyleParms> cgStyleParmsList = cgData.getCgStyleParmsList();
        // Fields from a previous edit session are removed from the popup before new ones are
        // built; editTexts is also what save passes to setText, so it must hold only the current
        // sticker's fields.
        if (editTexts != null) {
            for (int i = 0; i < editTexts.size(); i++) {
                rl_pup_root.removeView(editTexts.get(i));
            }
            editTexts.clear();
        }
        for (int i = 0; i < textEditNub; i++) {
            CgStyleParms cgStyleParms = cgStyleParmsList.get(i);
            EditText e1 = new EditText(activity);
            editTexts.add(e1);
            float textPositions[] = cgStyleParms.getTextPosition();
            if (orientation == TEXT_HORIZONTAL) {
                e1.setSingleLine();
            }
            e1.setGravity(Gravity.TOP);
            // Field size is the slot size in pixels of the enlarged bitmap, e.g. titlePosition_1
            // horizontal on a 400 px high bitmap gives a height of (1 - 0.5610 - 0.2244) * 400 ≈
            // 85 px.
            e1.setHeight((int) ((1 - textPositions[3] - textPositions[1]) * height));//重要位置1
            e1.setWidth((int) ((1 - textPositions[2] - textPositions[0]) * width));//重要位置1.
            // The bitmap is taken as horizontally centered in the popup, so x gets half the
            // leftover window width; subtraction and halving happen in int before widening, e.g.
            // (1080 - 701) / 2 = 189.
            float offSet = (windowWidth - width) / 2;
            e1.setTranslationX(textPositions[0] * width + offSet);//重要位置2
            e1.setTranslationY(textPositions[1] * height);//重要位置2

            int textColor = cgStyleParms.getTextColor();
            // Black text gets the black-variant field background; red, white and every other color
            // share the default drawable.
            switch (textColor) {
                case Color.RED:
                    e1.setBackgroundResource(R.drawable.cg_exit_back);
                    break;
                case Color.BLACK:
                    e1.setBackgroundResource(R.drawable.cg_exit_back_black);
                    break;
                case Color.WHITE:
                    e1.setBackgroundResource(R.drawable.cg_exit_back);
                    break;
                default:
                    e1.setBackgroundResource(R.drawable.cg_exit_back);
                    break;
            }

            if (orientation == TEXT_VERTICAL) {
                e1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((1 - textPositions[2] - textPositions[0]) * width) / TEXT_VERTICAL_SCALE);
            } else {
                e1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((1 - textPositions[3] - textPositions[1]) * height) / TEXT_SCALE);
            }
            e1.setText(cgStyleParms.getCgText());
            e1.setTextColor(cgStyleParms.getTextColor());
            rl_pup_root.addView(e1);
            popupWindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void initPupwindows() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_process, null);
        final Button btn_save = (Button) view.findViewById(R.id.btn_save);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        rl_pup_root = (RelativeLayout) view.findViewById(R.id.rl_pup_root);
        editCgback = (ImageView) view.findViewById(R.id.iv_image_view);
        // Full-screen popup hosting the enlarged background and the edit fields; focusable so the
        // EditTexts can receive keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popwindow可以获得焦点
        popupWindow.setFocusable(true);
        // 设置popwindow点击外部不消失

        popupWindow.setOutsideTouchable(false);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(POP_BACK);
        popupWindow.setBackgroundDrawable(dw);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save hands the current editTexts to the sticker last edited; cancel only
                // dismisses, leaving the sticker's text untouched and the fields in place until
                // the next onStickerEdit clears them.
                stickerTextView.setText(editTexts);
                popupWindow.dismiss();
            }
        });
        //取消
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Overwritten on each resizeBitmap call with the last scale factor used.
     */
    float originalScale;
    boolean isLiveScreenOrientation;

    public Bitmap resizeBitmap(Bitmap srcBitmap, int tVWidth, int tVHeight, float scale) {
        if (null == srcBitmap) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        Matrix mtx = new Matrix();
        // Fits the source inside tVWidth x tVHeight keeping aspect ratio, then shrinks by scale:
        // an 800x200 image in a 1920x1080 window gives min(2.4, 5.4) = 2.4, and with scale 1.3
        // about 1.846, yielding roughly 1477x369.
        float wRate = (float) tVWidth / w;
        float hRate = (float) tVHeight / h;
        originalScale = Math.min(wRate, hRate);
        originalScale = originalScale / scale;
        mtx.setScale(originalScale, originalScale);
        // Passing false skips bilinear filtering when scaling.
        Bitmap bmp = Bitmap.createBitmap(srcBitmap, 0, 0, w, h, mtx, false);
        return bmp;
    }

    private Bitmap decodeRawResource(int resId) {
        // The raw stream is closed in finally; a close failure is only logged, so the decode
        // result is still returned.
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.w("CGPictureFragment", "close failed", e);
            }
        }
    }

    @Override
    public void onStickerDelete(StickerTextView stickerTextView) {
        this.stickerTextView = stickerTextView;
        // Removes the sticker from both layouts since it may sit in either; removeView of a view
        // that is not a child does nothing.
        activity.getRlCgViewLayout().removeView(stickerTextView);
        activity.getRlCgTempLayout().removeView(stickerTextView);
        activity.refreshPublish();
    }

    @Override
    public void onStickerCancel(StickerTextView stickerTextView) {
        this.stickerTextView = stickerTextView;
        // Moves the sticker back from the view layout to the temp layout, redraws the view layout
        // through drawCGBylayout, then restores the sticker's position with recoverMove.
        activity.getRlCgViewLayout().removeView(stickerTextView);
        activity.getRlCgTempLayout().addView(stickerTextView);
        activity.drawCGBylayout(activity.getRlCgViewLayout());
        stickerTextView.recoverMove();
    }

    @Override
    public void onStickerSlip(final StickerTextView stickerView) {
        // The listener is replaced on each call, so the shared cancel popup acts on the sticker
        // that triggered the latest slip; its sure branch repeats onStickerCancel's move.
        cancelPup.setOnClickListenerPup(new OnClickListenerPup() {
            @Override
            public void onSureClick() {
                activity.getRlCgViewLayout().removeView(stickerView);
                activity.getRlCgTempLayout().addView(stickerView);
                activity.drawCGBylayout(activity.getRlCgViewLayout());
                stickerView.recoverMove();
            }

            @Override
            public void onCancelClick() {
                cancelPup.dismiss();
            }
        });
        if (!cancelPup.isShowing()) {
            cancelPup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onDoubleClick(final StickerTextView stickerView) {
        // Sure removes the sticker from the view layout only and redraws it; the temp layout is
        // not touched here.
        deletePup.setOnClickListenerPup(new OnClickListenerPup() {
            @Override
            public void onSureClick() {
                activity.getRlCgViewLayout().removeView(stickerView);
                activity.drawCGBylayout(activity.getRlCgViewLayout());
            }

            @Override
            public void onCancelClick() {
                deletePup.dismiss();
            }
        });
        if (!deletePup.isShowing()) {
            deletePup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    @ReceiveEvents(name = "PRESS_DELETE_PICTURE")
    private void onDeletePic(final String event, final Object eventObj) {
        // Bus handler: eventObj is expected to be a CydarexEvent wrapping the CGPicMarkView, which
        // is removed from both layouts.
        CGPicMarkView cgView = (CGPicMarkView) ((CydarexEvent) eventObj).getObj();
        activity.getRlCgViewLayout().removeView(cgView);
        activity.getRlCgTempLayout().removeView(cgView);
        activity.refreshPublish();
    }

    @ReceiveEvents(name = "PRESS_CANCEL_PICTURE")
    private void onCancelPic(final String event, final Object eventObj) {
        // eventObj must be a CydarexEvent wrapping a CGPicMarkView, or the casts throw
        // ClassCastException. The field is overwritten, so later handlers act on this view.
        cgPicMarkView = (CGPicMarkView) ((CydarexEvent) eventObj).getObj();
        activity.getRlCgViewLayout().removeView(cgPicMarkView);
        activity.getRlCgTempLayout().addView(cgPicMarkView);
        activity.drawCGBylayout(activity.getRlCgViewLayout());
        cgPicMarkView.recoverMove();
    }

    @ReceiveEvents(name = "CANCEL_PUBLISH_PUB_PIC")
    private void onSlipPic(final String event, final Object eventObj) {
        // Unlike onStickerSlip, the sure handler reads the cgPicMarkView field when tapped rather
        // than a captured local, so a later picture event that overwrites the field changes which
        // view is moved back.
        cgPicMarkView = (CGPicMarkView) ((CydarexEvent) eventObj).getObj();
        cancelPup.setOnClickListenerPup(new OnClickListenerPup() {
            @Override
            public void onSureClick() {
                activity.getRlCgViewLayout().removeView(cgPicMarkView);
                activity.getRlCgTempLayout().addView(cgPicMarkView);
                activity.drawCGBylayout(activity.getRlCgViewLayout());
                cgPicMarkView.recoverMove();
            }

            @Override
            public void onCancelClick() {
                cancelPup.dismiss();
            }
        });
        if (!cancelPup.isShowing()) {
            cancelPup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    @ReceiveEvents(name = "DOUBLE_CLICK_PIC")
    private void onDoubleClick(final String event, final Object eventObj) {
        // Same field-based capture: the deletion targets whatever cgPicMarkView holds when sure is
        // tapped.
        cgPicMarkView = (CGPicMarkView) ((CydarexEvent) eventObj).getObj();
        deletePup.setOnClickListenerPup(new OnClickListenerPup() {
            @Override
            public void onSureClick() {
                activity.getRlCgViewLayout().removeView(cgPicMarkView);
                activity.drawCGBylayout(activity.getRlCgViewLayout());
            }

            @Override
            public void onCancelClick() {
                deletePup.dismiss();
            }
        });
        if (!deletePup.isShowing()) {
            deletePup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The cancel and delete popups are built once and shared by stickers and pictures; only their
     * click listener changes per request.
     */
    private void initCancelPup() {
        cancelPup = new CommonPop(activity);
        cancelPup.setTvMsg(getString(R.string.cg_cancel_pup));
        cancelPup.setTvSure(getString(R.string.cg_cancel_pup_sure));
        cancelPup.setTvCancel(getString(R.string.cg_cancel_pup_cancel));
    }

    private void initDeletePup() {
        deletePup = new CommonPop(activity);
        deletePup.setTvMsg(getString(R.string.cg_delete_pup_msg));
        deletePup.setTvSure(getString(R.string.cg_delete_pup_sure));
        deletePup.setTvCancel(getString(R.string.cg_delete_pup_cancel));
    }

    private void initSelectPicPup() {
        selectPup = new LoadFilePop(activity);
        // A missing file shows a toast and adds nothing; an existing one becomes a PHONE_PICTURE
        // bean placed through addPictureCG with fileExist true. The popup is dismissed in both
        // cases.
        selectPup.setOnFileLoaderClickListener(new OnFileLoaderClickListener() {
            @Override
            public void onItemClick(FileLoaderBean fileLoaderBean) {
                CgPictureBean cgPictureBean = new CgPictureBean();
                String filePath = fileLoaderBean.getPath();
                File file = new File(filePath);
                if (!file.exists()) {
                    RnToast.showToast(getActivity(), getString(R.string.readFileError));
                } else {
                    cgPictureBean.setPath(filePath);
                    cgPictureBean.setType(PHONE_PICTURE);
                    addPictureCG(cgPictureBean, true);
                    EventHelper.sendMessage("STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING", cgPicMarkView);
                }
                selectPup.dismiss();
            }
        });
    }
}
