/*
 * Builds a rich-text editing view around a RichEditor, with a formatting toolbar, colour swatches,
 * a link dialog, media pickers and a voice-input panel, all set up from a Map of options given to
 * the constructor. The constructor reads those options first. init then inflates the layout, binds
 * every view, loads the starting HTML and title, and wires the editor and keyboard listeners, and
 * setViewEvent attaches the button handlers last. Formatting state flows two ways: button taps
 * flip local flags and call editor commands, and the editor's decoration callback rebuilds those
 * flags and the button selection from the types at the cursor. Media to insert arrives as tagged
 * DbSavedEvent objects passed to insertResource, where the isChangeImage flag decides between
 * inserting and replacing an image. The host calls onDestroy to detach the window layout listener
 * and destroy the editor.
 */
package com.example.fz_richeditor_plugin;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.fz_richeditor_plugin.utils.DbSavedEvent;
import com.example.fz_richeditor_plugin.utils.SoftInputManager;
import com.example.fz_richeditor_plugin.utils.StringUtils;
import com.example.fz_richeditor_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import richeditor.RichEditor;

/**
 * A LinearLayout that inflates its own layout into itself, so a host adds it as one view. It
 * registers itself with the editor as the decoration-state listener, which is how cursor
 * formatting reaches onStateChangeListener.
 */
public class FzRichEditor extends LinearLayout implements RichEditor.OnDecorationStateListener{

    public static final String TAG = "ContentActivity";

    MaterialDialog materialDialog;
    private boolean editOperation = true;

    RichEditor editor;
    ImageButton imgbtnArticalTypefaceStyle;
    ImageButton imgbtnArticalInsertImage;
    ImageButton imgbtnArticalInsertAudio;
    ImageButton imgbtnArticalInsertLink;
    ImageButton imgbtnArticalShowKeyboard;

    ImageButton imgbtnArticalTypefaceStyleBold;
    ImageButton imgbtnArticalTypefaceStyleItalic;
    ImageButton imgbtnArticalTypefaceStyleUnderline;

    LinearLayout llBoldItalicUnderline;
    ImageButton imgbtnArticalTypefaceStyleAlignLeft;
    ImageButton imgbtnArticalTypefaceStyleAlignFull;
    ImageButton imgbtnArticalTypefaceStyleAlignCenter;
    ImageButton imgbtnArticalTypefaceStyleAlignRight;
    LinearLayout llAlign;
    ImageButton imgbtnArticalTypefaceStyleHeading1;
    ImageButton imgbtnArticalTypefaceStyleHeading2;
    ImageButton imgbtnArticalTypefaceStyleHeading3;
    ImageButton imgbtnArticalTypefaceStyleHeading4;
    ImageButton imgbtnArticalTypefaceStyleHeading5;
    LinearLayout llHeadSize;
    LinearLayout llTypefaceMore;
    ImageView imgTypefaceColor1;
    ImageView imgTypefaceColor2;
    ImageView imgTypefaceColor3;
    ImageView imgTypefaceColor4;
    ImageView imgTypefaceColor5;
    ImageView imgTypefaceColor6;
    ImageView imgTypefaceColor7;
    ImageView imgTypefaceColor8;
    ImageView imgTypefaceColor9;
    ImageView imgTypefaceColor10;
    ImageView imgTypefaceBgColor1;
    ImageView imgTypefaceBgColor2;
    ImageView imgTypefaceBgColor3;
    ImageView imgTypefaceBgColor4;
    ImageView imgTypefaceBgColor5;
    ImageView imgTypefaceBgColor6;
    ImageView imgTypefaceBgColor7;
    ImageView imgTypefaceBgColor8;
    ImageView imgTypefaceBgColor9;
    ImageView imgTypefaceBgColor10;

    LinearLayout llEditOperation;
    ImageView imgbtn_artical_insert_video;
    private MaterialDialog.Builder builder;
    /**
     * Latest figure from editor.getTextCount(). It is refreshed after the starting HTML loads and
     * on every text change.
     */
    private int count;

    /**
     * Mirror of the formatting at the cursor. initRichEditorTypes rewrites these flags from the
     * editor's reported types, and the button handlers flip them locally, so a tap's value lasts
     * only until the next state callback.
     */
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    private boolean isAlignLeft = false;
    private boolean isAlignFull = false;
    private boolean isAlignCenter = false;
    private boolean isAlignRight = false;
    private boolean isHeading1 = false;
    /**
     * Each isHeadingNTemp flag is the toggle used by its own heading button and is separate from
     * isHeadingN. The state callback never changes the Temp flags, and a tap on any heading button
     * clears the other four pairs.
     */
    private boolean isHeading1Temp = false;
    private boolean isHeading2 = false;
    private boolean isHeading2Temp = false;
    private boolean isHeading3 = false;
    private boolean isHeading3Temp = false;
    private boolean isHeading4 = false;
    private boolean isHeading4Temp = false;
    private boolean isHeading5 = false;
    private boolean isHeading5Temp = false;
    private boolean isNeedHideKeyBoard = true;
    /**
     * HTML held for the editor. It comes from the constructor's "content" option, is replaced by
     * refreshContent and is re-read by getContent. An empty value at init time means setHtml is
     * not called at all.
     */
    private String articalPublishContent = "";
    EditText mTitle;
    /**
     * Starting title from the "title" option. When it is non-empty, init writes it into mTitle and
     * puts the cursor at its end.
     */
    String titleStr = "";

    private boolean isAddContentImages = false;
    protected String originalPicturePath;
    protected String[] pickImage = {"媒资库-视频","取消"
    };
    protected Activity mContext;
    protected SoftInputManager softInputManager;
    protected int REQUEST_CODE_GETIMAGE_BYSDCARD = 1001;
    protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;
    protected int REQUEST_CODE_GETVIDEO_CLIP = 1003;
    protected int REQUEST_CODE_GET_CLOUD_IMAGE_CLIP = 1005;


    //录音
    public static final int REQUEST_PHONE_STATE = 1102;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    ImageButton mVoice;
    RelativeLayout mVoiceLayout;
    ImageView mVoiceButton;
    TextView mVoiceTip;
    /**
     * Set by start() from mVoiceButton's drawable and null until the first start, which is why
     * stopVoice checks it before use.
     */
    private AnimationDrawable animationDrawable;
    private BroadcastReceiver mReceiver;
    /**
     * True from a successful start() until the next stopVoice(). The record button uses it to
     * choose between starting and stopping.
     */
    private boolean mIsStarted = false;

    private final static String WEBSOCKET_URL = "ws://asr.example/v1/asr/online";

    /**
     * Entries of the image source dialog. selectPic matches the tapped text against index 0
     * (gallery), 1 (local) and 2 (cancel), so any rename or reorder here needs the same change
     * there.
     */
    private String[] pickImage1 = {"图片库","本地图片","取消"};
    /**
     * True while the voice panel is hidden. showVoiceLayout flips it, and the format, clean-format
     * and keyboard-driven paths set it back to true when they close the panel.
     */
    private boolean isHideVoice = true;
    /**
     * When true, picked images replace the current image through changeImage, and the pickers are
     * asked for one item instead of nine. A "change_url_image" event sets it, and only the
     * insert-image button clears it.
     */
    private boolean isChangeImage = false;

    /**
     * Toolbar options read from the constructor map. In init, each true value hides the matching
     * insert button, and a missing key leaves the button shown.
     */
    private boolean isHideVideo = false;
    private boolean isHideAudio = false;
    private boolean isHideImage = false;

    /**
     * Clear-format mode, seeded from the "clearFormat" option. It is passed to
     * editor.setClearFormatAble in init and toggled by the clean-format button.
     */
    private boolean isCleanFormat = false;
    ImageButton imgbtnArticalCleanFormat;
    ImageButton imgbtnArticalCancel;
    ImageButton imgbtnArticalRedo;


    /**
     * Reads the options before calling init, because init reads these fields to hide buttons and
     * load content. Each value is fetched only when non-null, so missing keys keep the field
     * defaults. Flags that are present must be Boolean and text values must be String, or the
     * casts throw ClassCastException; the null checks also keep unboxing from meeting null.
     */
    public FzRichEditor(Activity activity, Map map) {
        super(activity);

        if (map.get("content") != null) {
            articalPublishContent = (String) map.get("content");
            // A present but empty "content" value becomes "<p><br></p>", so the editor still gets
            // one empty paragraph. An absent key leaves the field empty, and init then skips
            // setHtml.
            if (TextUtils.isEmpty(articalPublishContent))
                articalPublishContent = "<p><br></p>";
        }
        if (map.get("title") != null) {
            titleStr = (String) map.get("title");
        }
        if (map.get("isHideVideo") != null) {
            isHideVideo = (boolean) map.get("isHideVideo");
        }
        if (map.get("isHideAudio") != null) {
            isHideAudio = (boolean) map.get("isHideAudio");
        }
        if (map.get("isHideImage") != null) {
            isHideImage = (boolean) map.get("isHideImage");
        }
        if (map.get("clearFormat") != null) {
            isCleanFormat = (boolean) map.get("clearFormat");
        }

        init(activity);
    }

    /**
     * Inflates the layout with this view as root and attaches it. An InflateException is only
     * printed, so init would go on to look up views that may not exist.
     */
    protected void initInflate(Activity activity) {
        try {
            inflate(activity, R.layout.activity_artical_publish_content, this);
        } catch (InflateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. mContext must be set and the layout inflated before any findViewById,
     * and every view must be bound before setViewEvent attaches handlers at the end. The method is
     * protected, and initInflate can be overridden to supply another layout that uses the same
     * ids.
     */
    protected void init(Activity activity) {
        mContext = activity;
        initInflate(activity);

        editor = (RichEditor) findViewById(R.id.editor);
        imgbtnArticalTypefaceStyle = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style);
        imgbtnArticalInsertImage = (ImageButton) findViewById(R.id.imgbtn_artical_insert_image);
        imgbtnArticalInsertAudio = (ImageButton) findViewById(R.id.imgbtn_artical_insert_audio);
        imgbtnArticalInsertLink = (ImageButton) findViewById(R.id.imgbtn_artical_insert_link);
        imgbtnArticalShowKeyboard = (ImageButton) findViewById(R.id.imgbtn_artical_show_keyboard);

        imgbtnArticalTypefaceStyleBold = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_bold);
        imgbtnArticalTypefaceStyleItalic = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_italic);
        imgbtnArticalTypefaceStyleUnderline = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_underline);
        llBoldItalicUnderline = (LinearLayout) findViewById(R.id.ll_bold_italic_underline);

        imgbtnArticalTypefaceStyleAlignLeft = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_align_left);
        imgbtnArticalTypefaceStyleAlignFull = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_align_full);
        imgbtnArticalTypefaceStyleAlignCenter = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_align_center);
        imgbtnArticalTypefaceStyleAlignRight = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_align_right);
        llAlign = (LinearLayout) findViewById(R.id.ll_align);

        imgbtnArticalTypefaceStyleHeading1 = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_heading1);
        imgbtnArticalTypefaceStyleHeading2 = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_heading2);
        imgbtnArticalTypefaceStyleHeading3 = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_heading3);
        imgbtnArticalTypefaceStyleHeading4 = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_heading4);
        imgbtnArticalTypefaceStyleHeading5 = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_style_heading5);
        llHeadSize = (LinearLayout) findViewById(R.id.ll_head_size);


        llTypefaceMore = (LinearLayout) findViewById(R.id.ll_typeface_more);
        imgTypefaceColor1 = (ImageView) findViewById(R.id.img_typeface_color1);
        imgTypefaceColor2 = (ImageView) findViewById(R.id.img_typeface_color2);
        imgTypefaceColor3 = (ImageView) findViewById(R.id.img_typeface_color3);
        imgTypefaceColor4 = (ImageView) findViewById(R.id.img_typeface_color4);
        imgTypefaceColor5 = (ImageView) findViewById(R.id.img_typeface_color5);
        imgTypefaceColor6 = (ImageView) findViewById(R.id.img_typeface_color6);
        imgTypefaceColor7 = (ImageView) findViewById(R.id.img_typeface_color7);
        imgTypefaceColor8 = (ImageView) findViewById(R.id.img_typeface_color8);
        imgTypefaceColor9 = (ImageView) findViewById(R.id.img_typeface_color9);
        imgTypefaceColor10 = (ImageView) findViewById(R.id.img_typeface_color10);

        imgTypefaceBgColor1 = (ImageView) findViewById(R.id.img_typeface_bg_color1);
        imgTypefaceBgColor2 = (ImageView) findViewById(R.id.img_typeface_bg_color2);
        imgTypefaceBgColor3 = (ImageView) findViewById(R.id.img_typeface_bg_color3);
        imgTypefaceBgColor4 = (ImageView) findViewById(R.id.img_typeface_bg_color4);
        imgTypefaceBgColor5 = (ImageView) findViewById(R.id.img_typeface_bg_color5);
        imgTypefaceBgColor6 = (ImageView) findViewById(R.id.img_typeface_bg_color6);
        imgTypefaceBgColor7 = (ImageView) findViewById(R.id.img_typeface_bg_color7);
        imgTypefaceBgColor8 = (ImageView) findViewById(R.id.img_typeface_bg_color8);
        imgTypefaceBgColor9 = (ImageView) findViewById(R.id.img_typeface_bg_color9);
        imgTypefaceBgColor10 = (ImageView) findViewById(R.id.img_typeface_bg_color10);
        llEditOperation = (LinearLayout) findViewById(R.id.ll_edit_operation);
        imgbtn_artical_insert_video = (ImageView) findViewById(R.id.imgbtn_artical_insert_video);

        //语音
        mVoice = (ImageButton) findViewById(R.id.imgbtn_artical_typeface_voice);
        mVoiceLayout = (RelativeLayout) findViewById(R.id.voice_layout);
        mVoiceButton = (ImageView) findViewById(R.id.iv_voice_icon);
        mVoiceTip = (TextView) findViewById(R.id.tv_voice_tip);

        //格式清除
        imgbtnArticalCleanFormat = (ImageButton) findViewById(R.id.imgbtn_artical_clean_format);
        //撤销
        imgbtnArticalCancel = (ImageButton) findViewById(R.id.imgbtn_artical_cancel);
        imgbtnArticalRedo = (ImageButton) findViewById(R.id.imgbtn_artical_redo);

        mTitle = (EditText)findViewById(R.id.et_title);
        //打开编辑框，兼容
        editor.setFocusable(true);
        editor.setFocusableInTouchMode(true);

        // This value is replaced a few lines below by the constructor's clearFormat option.
        editor.setClearFormatAble(false);

        // The SoftInputManager is bound to the editor view. Its show, hide and isShow calls drive
        // the keyboard for all the toolbar handlers below.
        softInputManager = SoftInputManager.from(editor);

        editor.setPadding(8, 2, 8, 2);
        editor.setPlaceholder("请输入内容");

        editor.setClearFormatAble(isCleanFormat);
        //根据flutter传入的参数隐藏选项按钮
        if (isHideVideo) {
            imgbtn_artical_insert_video.setVisibility(GONE);
        }
        if (isHideAudio) {
            imgbtnArticalInsertAudio.setVisibility(GONE);
        }
        if (isHideImage) {
            imgbtnArticalInsertImage.setVisibility(GONE);
        }

        editor.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //设置默认文本数据
        if (!TextUtils.isEmpty(articalPublishContent)) {
            // setHtml runs before the editor reports its initial load, and the count is read
            // straight afterwards, so the plugin gets a starting figure even if no text change
            // follows.
            editor.setHtml(articalPublishContent);
            //使用文字个数更新字数
            count = editor.getTextCount();
            // The count is sent as a decimal string; for example, 42 becomes "42".
            FzRicheditorPlugin.updateWordCounts(count + "");
        }

        //设置标题默认文本数据
        if(!TextUtils.isEmpty(titleStr)) {
            mTitle.setText(titleStr);
            mTitle.setSelection(titleStr.length());
        }

        // Once the editor reports ready, it takes focus and the keyboard is shown 500 ms later
        // through a Handler on the current thread's looper. An isReady of false does nothing.
        editor.setOnInitialLoadListener(new RichEditor.AfterInitialLoadListener() {
            @Override
            public void onAfterInitialLoad(boolean isReady) {
                if (isReady) {
                    editor.focusEditor();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            softInputManager.show();
                        }
                    }, 500);
                }
            }
        });

        // Routes cursor formatting changes to onStateChangeListener in this class.
        editor.setOnDecorationChangeListener(this);

        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                //每次文本变化都刷新字数
                count = editor.getTextCount();
                FzRicheditorPlugin.updateWordCounts(count + "");
            }
        });

        // setEditOperationIsShow acts only on true, so a closing keyboard leaves the toolbar and
        // panels as they are.
        softInputManager.setOnSoftInputListener(new SoftInputManager.OnSoftInputListener() {
            @Override
            public void onSoftInputShow(boolean isShowing) {
                //跟随键盘弹起显示编辑操作栏
                setEditOperationIsShow(isShowing);
            }
        });

        //添加键盘监听函数
        final View rootView = mContext.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so that the first measured height, even 0, counts as a change.
            private int mPreviousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                int currentRootViewHeight = rootView.getRootView().getHeight();
                // For example, a root height of 2000 and a visible frame bottom of 1200 give a
                // keyboard height of 800.
                int currentKeyboardHeight = currentRootViewHeight - rect.bottom;

                if (currentKeyboardHeight != mPreviousKeyboardHeight) {

                    // With a 2000-pixel root the threshold is 300, so a height of 800 counts as an
                    // open keyboard and the format panel is closed and its button deselected.
                    if (currentKeyboardHeight > currentRootViewHeight * 0.15) {
                        //隐藏更多格式
                        imgbtnArticalTypefaceStyle.setSelected(false);
                        llTypefaceMore.setVisibility(View.GONE);
                    }
                    // The height is recorded whatever its size, so the panel is only closed on a
                    // pass where the height changes, not on every layout.
                    mPreviousKeyboardHeight = currentKeyboardHeight;
                }
            }
        });
        setViewEvent();
    }

    /**
     * 编辑工具栏隐藏
     */
    public void hideEditBar() {
        // Only the toolbar row is hidden; the keyboard, the panels and the flags are left
        // untouched.
        llEditOperation.setVisibility(View.GONE);
    }

    /**
     * 编辑工具栏显示
     */
    public  void showEditBar() {

        // Shows the toolbar row and nothing else, unlike setEditOperationIsShow(true), which also
        // opens the keyboard and closes the panels.
        llEditOperation.setVisibility(View.VISIBLE);
    }
    /**
     * 状态监听回调
     */
    @Override
    public void onStateChangeListener(String text, List<RichEditor.Type> types) {

        //已选择光标焦点位置，隐藏键盘
        FzRicheditorPlugin.hideFlutterKeyBord();
        initRichEditorTypes(types);
    }


    //初始化格式
    private void initRichEditorTypes(List<RichEditor.Type> types) {
        if(types!=null) {
            isBold = false;
            isItalic = false;
            isUnderline = false;
            isAlignLeft = false;
            isAlignFull = false;
            isAlignCenter = false;
            isAlignRight = false;
            isHeading1 = false;
            isHeading2 = false;
            isHeading3 = false;
            isHeading4 = false;
            isHeading5 = false;
            for (RichEditor.Type type : types) {
                // Matches on the enum constant's name, so a RichEditor.Type constant with any
                // other name falls into default and is ignored.
                switch (type.name()) {
                    case "BOLD":
                        isBold = true;
                        break;
                    case "ITALIC":
                        isItalic = true;
                        break;
                    case "SUBSCRIPT":
                        break;
                    case "SUPERSCRIPT":
                        break;
                    case "STRIKETHROUGH":
                        break;
                    case "UNDERLINE":
                        isUnderline = true;
                        break;
                    case "JUSTIFYLEFT":
                        isAlignLeft = true;
                        break;
                    case "JUSTIFYCENTER":
                        isAlignCenter = true;
                        break;
                    case "JUSTIFYRIGHT":
                        isAlignRight = true;
                        break;
                    case "JUSTIFYFULL":
                        isAlignFull = true;
                        break;
                    case "H1":
                        isHeading1 = true;
                        break;
                    case "H2":
                        isHeading2 = true;
                        break;
                    case "H3":
                        isHeading3 = true;
                        break;
                    case "H4":
                        isHeading4 = true;
                        break;
                    case "H5":
                        isHeading5 = true;
                        break;
                    case "H6":
                        break;
                    default:
                        break;
                }
            }
            initButtonTypeStatus();
        }
    }

    /**
     * The bold, italic and underline buttons copy their flags directly. For alignment, each true
     * flag selects its button and clears the other three. The checks run in the order left,
     * center, right, full, so when several flags are true the last one wins, and when none is true
     * the four buttons keep their previous selection.
     */
    private void initButtonTypeStatus() {
        imgbtnArticalTypefaceStyleBold.setSelected(isBold);
        imgbtnArticalTypefaceStyleItalic.setSelected(isItalic);
        imgbtnArticalTypefaceStyleUnderline.setSelected(isUnderline);

        if (isAlignLeft) {
            imgbtnArticalTypefaceStyleAlignLeft.setSelected(true);
            imgbtnArticalTypefaceStyleAlignCenter.setSelected(false);
            imgbtnArticalTypefaceStyleAlignRight.setSelected(false);
            imgbtnArticalTypefaceStyleAlignFull.setSelected(false);
        }
        if (isAlignCenter) {
            imgbtnArticalTypefaceStyleAlignLeft.setSelected(false);
            imgbtnArticalTypefaceStyleAlignCenter.setSelected(true);
            imgbtnArticalTypefaceStyleAlignRight.setSelected(false);
            imgbtnArticalTypefaceStyleAlignFull.setSelected(false);
        }
        if (isAlignRight) {
            imgbtnArticalTypefaceStyleAlignLeft.setSelected(false);
            imgbtnArticalTypefaceStyleAlignCenter.setSelected(false);
            imgbtnArticalTypefaceStyleAlignRight.setSelected(true);
            imgbtnArticalTypefaceStyleAlignFull.setSelected(false);
        }
        if (isAlignFull) {
            imgbtnArticalTypefaceStyleAlignLeft.setSelected(false);
            imgbtnArticalTypefaceStyleAlignCenter.setSelected(false);
            imgbtnArticalTypefaceStyleAlignRight.setSelected(false);
            imgbtnArticalTypefaceStyleAlignFull.setSelected(true);
        }

        // Headings use an else-if chain, so H1 takes precedence over H2, H2 over H3, and so on.
        // When no heading flag is set, all five buttons are cleared.
        if (isHeading1) {
            imgbtnArticalTypefaceStyleHeading1.setSelected(true);
            imgbtnArticalTypefaceStyleHeading2.setSelected(false);
            imgbtnArticalTypefaceStyleHeading3.setSelected(false);
            imgbtnArticalTypefaceStyleHeading4.setSelected(false);
            imgbtnArticalTypefaceStyleHeading5.setSelected(false);
        } else if (isHeading2) {
            imgbtnArticalTypefaceStyleHeading1.setSelected(false);
            imgbtnArticalTypefaceStyleHeading2.setSelected(true);
            imgbtnArticalTypefaceStyleHeading3.setSelected(false);
            imgbtnArticalTypefaceStyleHeading4.setSelected(false);
            imgbtnArticalTypefaceStyleHeading5.setSelected(false);
        } else if (isHeading3) {
            imgbtnArticalTypefaceStyleHeading1.setSelected(false);
            imgbtnArticalTypefaceStyleHeading2.setSelected(false);
            imgbtnArticalTypefaceStyleHeading3.setSelected(true);
            imgbtnArticalTypefaceStyleHeading4.setSelected(false);
            imgbtnArticalTypefaceStyleHeading5.setSelected(false);
        } else if (isHeading4) {
            imgbtnArticalTypefaceStyleHeading1.setSelected(false);
            imgbtnArticalTypefaceStyleHeading2.setSelected(false);
            imgbtnArticalTypefaceStyleHeading3.setSelected(false);
            imgbtnArticalTypefaceStyleHeading4.setSelected(true);
            imgbtnArticalTypefaceStyleHeading5.setSelected(false);
        } else if (isHeading5) {
            imgbtnArticalTypefaceStyleHeading1.setSelected(false);
            imgbtnArticalTypefaceStyleHeading2.setSelected(false);
            imgbtnArticalTypefaceStyleHeading3.setSelected(false);
            imgbtnArticalTypefaceStyleHeading4.setSelected(false);
            imgbtnArticalTypefaceStyleHeading5.setSelected(true);
        }else {
            imgbtnArticalTypefaceStyleHeading1.setSelected(false);
            imgbtnArticalTypefaceStyleHeading2.setSelected(false);
            imgbtnArticalTypefaceStyleHeading3.setSelected(false);
            imgbtnArticalTypefaceStyleHeading4.setSelected(false);
            imgbtnArticalTypefaceStyleHeading5.setSelected(false);
        }
    }
    /**
     * 设置编辑操作的显示或关闭
     */
    public void setEditOperationIsShow(boolean isShow) {
        if (isShow) {
            if (!softInputManager.isShow()) {
                editor.focusEditor();
                softInputManager.show();
            }
        }
        if (isShow) {
            this.isHideVoice = true;
            llEditOperation.setVisibility(View.VISIBLE);
            llTypefaceMore.setVisibility(View.GONE);
            mVoiceLayout.setVisibility(View.GONE);
            imgbtnArticalTypefaceStyle.setSelected(false);
            mVoice.setSelected(false);
            stopVoice();
        }
    }

    /**
     * Reads the current HTML from the editor, stores it in articalPublishContent and returns it
     * under the single key "content". A null HTML becomes an empty string, so the returned value
     * is never null.
     */
    public Map<String, String> getContent() {
        Map map = new HashMap<>();
        articalPublishContent = editor.getHtml();
        map.put("content", articalPublishContent == null ? "" : articalPublishContent);
        return map;
    }
    /**
     * 控件点击事件
     */
    private void setViewEvent() {

        /**
         * 点击录音按钮：未录音时申请录音权限，录音中则停止
         */
        mVoiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not recording, a tap asks for RECORD_AUDIO if it is missing, under
                // REQUEST_PHONE_STATE. The answer is delivered to the activity. Otherwise, or below
                // Android M, recording starts. When recording, a tap stops it.
                if (!mIsStarted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        List<String> mPermissionList = new ArrayList<>();
                        if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            mPermissionList.add(Manifest.permission.RECORD_AUDIO);
                        }
                        if (mPermissionList.size() != 0) {
                            ActivityCompat.requestPermissions(mContext,mPermissionList.toArray(new String[mPermissionList.size()]),REQUEST_PHONE_STATE);
                        } else {
                            start();
                        }
                    } else {
                        start();
                    }
                } else {
                    stopVoice();
                }
            }
        });

        // Always stops voice input and closes the voice panel first. After that, a visible format
        // panel is closed and the keyboard shown, while a hidden panel is opened once the keyboard
        // is down. The outcome depends on whether the panel is visible, whether the keyboard is
        // showing and whether the toolbar is visible.
        imgbtnArticalTypefaceStyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHideVoice = true;
                mVoiceLayout.setVisibility(View.GONE);
                // The button is marked selected up front, and the branches below clear it when
                // they close the panel.
                imgbtnArticalTypefaceStyle.setSelected(true);
                mVoice.setSelected(false);
                stopVoice();
                if (!softInputManager.isShow() && llTypefaceMore.getVisibility() == View.VISIBLE) {
                    //如果格式选择栏显示，则隐藏格式选择栏，弹起键盘
                    if (llTypefaceMore.getVisibility() == View.VISIBLE) {
                        // With the keyboard hidden and the panel open, the tap closes the panel
                        // and brings the keyboard back.
                        imgbtnArticalTypefaceStyle.setSelected(false);
                        mVoice.setSelected(false);
                        isNeedHideKeyBoard = true;
                        softInputManager.show();
                        llTypefaceMore.setVisibility(View.GONE);
                    } else {
                        isNeedHideKeyBoard = true;
                        imgbtnArticalTypefaceStyle.setSelected(true);
                        mVoice.setSelected(false);
                        llTypefaceMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    //如果格式选择栏显示，则隐藏格式选择栏，弹起键盘
                    if (llTypefaceMore.getVisibility() == View.VISIBLE) {
                        imgbtnArticalTypefaceStyle.setSelected(false);
                        mVoice.setSelected(false);
                        isNeedHideKeyBoard = true;
                        softInputManager.show();
                        llTypefaceMore.setVisibility(View.GONE);
                    } else if (llTypefaceMore.getVisibility() == View.VISIBLE) {
                        softInputManager.show();
                    } else {
                        // With the toolbar and keyboard both up, the keyboard is hidden and the
                        // panel is shown 300 ms later. Showing it sooner could be undone by the
                        // layout listener in init, which closes the panel when the measured
                        // keyboard height changes and still exceeds 15% of the root height.
                        if (llEditOperation.getVisibility() == View.VISIBLE && softInputManager.isShow()) {
                            softInputManager.hide();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    llTypefaceMore.setVisibility(View.VISIBLE);
                                }
                            }, 300);

                        } else {
                            isNeedHideKeyBoard = false;
                            // When hide() returns true, the same 300 ms delayed path is taken.
                            // When it returns false, the panel and the button selection are shown
                            // at once.
                            if (softInputManager.hide()) {
                                //键盘收起后延迟显示格式选择栏
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        imgbtnArticalTypefaceStyle.setSelected(true);
                                        mVoice.setSelected(false);
                                        llTypefaceMore.setVisibility(View.VISIBLE);
                                    }
                                }, 300);
                            } else {
                                imgbtnArticalTypefaceStyle.setSelected(true);
                                mVoice.setSelected(false);
                                llTypefaceMore.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }
        });

        // Clearing isChangeImage makes the picker ask for up to nine images to insert rather than
        // one to replace. The dialog is skipped when from equals "editCommand".
        imgbtnArticalInsertImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddContentImages = true;
                stopVoice();
                isChangeImage = false;
                if(from == null || !from.equals("editCommand")) {
                    selectPic();
                }

            }
        });

        // Stops voice input, asks FzRicheditorPlugin to choose a video and removes focus from the
        // editor. Events tagged "add_url_video" are handled in insertResource by calling
        // insertVideo for each URL.
        imgbtn_artical_insert_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice();
                FzRicheditorPlugin.selectUrlVideo();
                editor.clearFocusEditor();
                editor.clearFocus();
            }
        });

        imgbtnArticalInsertLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddLink();
                stopVoice();
            }
        });

        // Hides the soft keyboard and closes the format and voice panels; nothing in this handler
        // opens the keyboard.
        imgbtnArticalShowKeyboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                softInputManager.hide();
                llTypefaceMore.setVisibility(View.GONE);
                mVoiceLayout.setVisibility(View.GONE);
                stopVoice();
            }
        });

        // The local flag is flipped and the button follows it, while editor.setBold toggles the
        // style in the editor. The next state callback overwrites the flag with whatever the
        // editor reports.
        imgbtnArticalTypefaceStyleBold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isBold = !isBold;
                editor.setBold();
                imgbtnArticalTypefaceStyleBold.setSelected(isBold);
                stopVoice();
            }
        });

        // Same pattern as bold, except that stopVoice runs before the toggle.
        imgbtnArticalTypefaceStyleItalic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice();
                isItalic = !isItalic;
                editor.setItalic();
                imgbtnArticalTypefaceStyleItalic.setSelected(isItalic);
            }
        });

        imgbtnArticalTypefaceStyleUnderline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice();
                isUnderline = !isUnderline;
                editor.setUnderline();
                imgbtnArticalTypefaceStyleUnderline.setSelected(isUnderline);
            }
        });

        // Tapping the active alignment clears all four flags and buttons, yet setAlignLeft is
        // still called, so the editor command runs on every tap. A tap while another alignment is
        // active moves the selection to this button.
        imgbtnArticalTypefaceStyleAlignLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlignLeft = !isAlignLeft;
                isAlignFull = false;
                isAlignCenter = false;
                isAlignRight = false;
                imgbtnArticalTypefaceStyleAlignLeft.setSelected(isAlignLeft);
                imgbtnArticalTypefaceStyleAlignCenter.setSelected(isAlignCenter);
                imgbtnArticalTypefaceStyleAlignRight.setSelected(isAlignRight);
                imgbtnArticalTypefaceStyleAlignFull.setSelected(isAlignFull);

                editor.setAlignLeft();
            }
        });

        // Same toggle rule as left alignment, using setAlignFull.
        imgbtnArticalTypefaceStyleAlignFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlignFull = !isAlignFull;
                isAlignLeft = false;
                isAlignCenter = false;
                isAlignRight = false;

                imgbtnArticalTypefaceStyleAlignLeft.setSelected(isAlignLeft);
                imgbtnArticalTypefaceStyleAlignCenter.setSelected(isAlignCenter);
                imgbtnArticalTypefaceStyleAlignRight.setSelected(isAlignRight);
                imgbtnArticalTypefaceStyleAlignFull.setSelected(isAlignFull);

                editor.setAlignFull();
            }
        });

        // Same toggle rule as left alignment, using setAlignCenter.
        imgbtnArticalTypefaceStyleAlignCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlignCenter = !isAlignCenter;
                isAlignLeft = false;
                isAlignFull = false;
                isAlignRight = false;

                imgbtnArticalTypefaceStyleAlignLeft.setSelected(isAlignLeft);
                imgbtnArticalTypefaceStyleAlignCenter.setSelected(isAlignCenter);
                imgbtnArticalTypefaceStyleAlignRight.setSelected(isAlignRight);
                imgbtnArticalTypefaceStyleAlignFull.setSelected(isAlignFull);

                editor.setAlignCenter();
            }
        });

        // Same toggle rule as left alignment, using setAlignRight.
        imgbtnArticalTypefaceStyleAlignRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlignRight = !isAlignRight;
                isAlignLeft = false;
                isAlignFull = false;
                isAlignCenter = false;

                imgbtnArticalTypefaceStyleAlignLeft.setSelected(isAlignLeft);
                imgbtnArticalTypefaceStyleAlignCenter.setSelected(isAlignCenter);
                imgbtnArticalTypefaceStyleAlignRight.setSelected(isAlignRight);
                imgbtnArticalTypefaceStyleAlignFull.setSelected(isAlignFull);

                editor.setAlignRight();
            }
        });

        // Toggled by isHeading1Temp: the first tap calls setHeading(1) and selects the button, and
        // the next tap calls setHeading(0) and deselects it. Because the other Temp flags are
        // cleared, going from H3 to H1 and back to H3 applies H3 again instead of clearing it.
        imgbtnArticalTypefaceStyleHeading1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeading2 = false;
                isHeading2Temp = false;
                isHeading3 = false;
                isHeading3Temp = false;
                isHeading4 = false;
                isHeading4Temp = false;
                isHeading5 = false;
                isHeading5Temp = false;

                editor.setHeading(isHeading1Temp ? 0 : 1);
                imgbtnArticalTypefaceStyleHeading1.setSelected(!isHeading1Temp);
                imgbtnArticalTypefaceStyleHeading2.setSelected(false);
                imgbtnArticalTypefaceStyleHeading3.setSelected(false);
                imgbtnArticalTypefaceStyleHeading4.setSelected(false);
                imgbtnArticalTypefaceStyleHeading5.setSelected(false);
                isHeading1Temp = !isHeading1Temp;
            }
        });

        // Same toggle as heading 1 with level 2; level 0 clears the heading.
        imgbtnArticalTypefaceStyleHeading2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeading1 = false;
                isHeading1Temp = false;
                isHeading3 = false;
                isHeading3Temp = false;
                isHeading4 = false;
                isHeading4Temp = false;
                isHeading5 = false;
                isHeading5Temp = false;

                editor.setHeading(isHeading2Temp ? 0 : 2);
                imgbtnArticalTypefaceStyleHeading1.setSelected(false);
                imgbtnArticalTypefaceStyleHeading2.setSelected(!isHeading2Temp);
                imgbtnArticalTypefaceStyleHeading3.setSelected(false);
                imgbtnArticalTypefaceStyleHeading4.setSelected(false);
                imgbtnArticalTypefaceStyleHeading5.setSelected(false);
                isHeading2Temp = !isHeading2Temp;
            }
        });

        // Same toggle as heading 1 with level 3.
        imgbtnArticalTypefaceStyleHeading3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeading1 = false;
                isHeading1Temp = false;
                isHeading2 = false;
                isHeading2Temp = false;
                isHeading4 = false;
                isHeading4Temp = false;
                isHeading5 = false;
                isHeading5Temp = false;

                editor.setHeading(isHeading3Temp ? 0 : 3);
                imgbtnArticalTypefaceStyleHeading1.setSelected(false);
                imgbtnArticalTypefaceStyleHeading2.setSelected(false);
                imgbtnArticalTypefaceStyleHeading3.setSelected(!isHeading3Temp);
                imgbtnArticalTypefaceStyleHeading4.setSelected(false);
                imgbtnArticalTypefaceStyleHeading5.setSelected(false);
                isHeading3Temp = !isHeading3Temp;
            }
        });

        // Same toggle as heading 1 with level 4.
        imgbtnArticalTypefaceStyleHeading4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeading1 = false;
                isHeading1Temp = false;
                isHeading2 = false;
                isHeading2Temp = false;
                isHeading3 = false;
                isHeading3Temp = false;
                isHeading5 = false;
                isHeading5Temp = false;

                editor.setHeading(isHeading4Temp ? 0 : 4);
                imgbtnArticalTypefaceStyleHeading1.setSelected(false);
                imgbtnArticalTypefaceStyleHeading2.setSelected(false);
                imgbtnArticalTypefaceStyleHeading3.setSelected(false);
                imgbtnArticalTypefaceStyleHeading4.setSelected(!isHeading4Temp);
                imgbtnArticalTypefaceStyleHeading5.setSelected(false);
                isHeading4Temp = !isHeading4Temp;
            }
        });

        // Same toggle as heading 1 with level 5.
        imgbtnArticalTypefaceStyleHeading5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeading1 = false;
                isHeading1Temp = false;
                isHeading2 = false;
                isHeading2Temp = false;
                isHeading3 = false;
                isHeading3Temp = false;
                isHeading4 = false;
                isHeading4Temp = false;

                editor.setHeading(isHeading5Temp ? 0 : 5);
                imgbtnArticalTypefaceStyleHeading1.setSelected(false);
                imgbtnArticalTypefaceStyleHeading2.setSelected(false);
                imgbtnArticalTypefaceStyleHeading3.setSelected(false);
                imgbtnArticalTypefaceStyleHeading4.setSelected(false);
                imgbtnArticalTypefaceStyleHeading5.setSelected(!isHeading5Temp);
                isHeading5Temp = !isHeading5Temp;
            }
        });

        // Each text-colour swatch passes its 1-based position, and setTypefaceColor maps it to the
        // array entry at that position minus one.
        imgTypefaceColor1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(1);
            }
        });

        imgTypefaceColor2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(2);
            }
        });

        imgTypefaceColor3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(3);
            }
        });

        imgTypefaceColor4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(4);
            }
        });

        imgTypefaceColor5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(5);
            }
        });

        imgTypefaceColor6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(6);
            }
        });

        imgTypefaceColor7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(7);
            }
        });

        imgTypefaceColor8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(8);
            }
        });

        imgTypefaceColor9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(9);
            }
        });

        imgTypefaceColor10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypefaceColor(10);
            }
        });

        // Background swatches use the same 1-based scheme through setTypfaceBgColor.
        imgTypefaceBgColor1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(1);
            }
        });

        imgTypefaceBgColor2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(2);
            }
        });

        imgTypefaceBgColor3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(3);
            }
        });

        imgTypefaceBgColor4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(4);
            }
        });

        imgTypefaceBgColor5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(5);
            }
        });

        imgTypefaceBgColor6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(6);
            }
        });

        imgTypefaceBgColor7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(7);
            }
        });

        imgTypefaceBgColor8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(8);
            }
        });

        imgTypefaceBgColor9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(9);
            }
        });

        imgTypefaceBgColor10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypfaceBgColor(10);
            }
        });

        // Same flow as video: stop voice input, ask the plugin for audio and drop editor focus.
        // insertResource inserts the results of events tagged "add_url_audio".
        imgbtnArticalInsertAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVoice();
                FzRicheditorPlugin.selectUrlAudio();
                editor.clearFocusEditor();
                editor.clearFocus();
            }
        });


        //listener for voice change button
        mVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceLayout();
            }
        });

        //文本格式清除
        imgbtnArticalCleanFormat.setOnClickListener(new OnClickListener() {
            // Closes voice input first, then flips clear-format mode and keeps the button
            // selection and the editor setting in step.
            @Override
            public void onClick(View view) {
                isHideVoice = true;
                mVoiceLayout.setVisibility(View.GONE);
                mVoice.setSelected(false);
                stopVoice();
                if (isCleanFormat) {
                    isCleanFormat = false;
                } else {
                    isCleanFormat = true;
                }
                imgbtnArticalCleanFormat.setSelected(isCleanFormat);
                editor.setClearFormatAble(isCleanFormat);
            }
        });

        //撤销
        imgbtnArticalCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.undo();
            }
        });

        //重做
        imgbtnArticalRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.redo();
            }
        });

        //文本格式清除后取回数据
        editor.setOnCleanHtmlListener(new RichEditor.onCleanHtmlListener() {
            @Override
            public void getCleanHtml(String html) {
                if (html != null)
                    editor.setHtml(html);
            }
        });

    }

    /**
     * 刷新编辑内容
     *
     * @param articalPublishContent
     */
    public void refreshContent(String articalPublishContent) {
        this.articalPublishContent = articalPublishContent;
        editor.setHtml(articalPublishContent);
    }

    /**
     * Meant for i from 1 to 10. The chosen swatch gets the selection background and the other nine
     * have theirs removed, then entry i - 1 of the background colour array goes to the editor. For
     * example, i = 4 highlights the fourth swatch and applies colorArr[3]. An i beyond the array's
     * length throws ArrayIndexOutOfBoundsException.
     */
    private void setTypfaceBgColor(int i) {
        imgTypefaceBgColor1.setBackground(i == 1 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor2.setBackground(i == 2 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor3.setBackground(i == 3 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor4.setBackground(i == 4 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor5.setBackground(i == 5 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor6.setBackground(i == 6 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor7.setBackground(i == 7 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor8.setBackground(i == 8 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor9.setBackground(i == 9 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceBgColor10.setBackground(i == 10 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);

        int[] colorArr = getResources().getIntArray(R.array.artical_typeface_bg_colors);
        editor.setTextBackgroundColor(colorArr[i - 1]);
    }

    /**
     * Same scheme for text colour, using its own array; for example, i = 1 highlights the first
     * swatch and applies colorArr[0].
     */
    private void setTypefaceColor(int i) {
        imgTypefaceColor1.setBackground(i == 1 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor2.setBackground(i == 2 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor3.setBackground(i == 3 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor4.setBackground(i == 4 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor5.setBackground(i == 5 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor6.setBackground(i == 6 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor7.setBackground(i == 7 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor8.setBackground(i == 8 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor9.setBackground(i == 9 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);
        imgTypefaceColor10.setBackground(i == 10 ? getResources().getDrawable(R.mipmap.artical_typeface_select_bg_color) : null);

        int[] colorArr = getResources().getIntArray(R.array.artical_typeface_colors);
        editor.setTextColor(colorArr[i - 1]);
    }

    /**
     * Opens a dialog with the custom link layout. It closes on a tap outside it, on cancel, or
     * after a link is inserted, and stays open while the input is rejected.
     */
    private void showAddLink() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                .canceledOnTouchOutside(true)
                .customView(R.layout.artical_add_link, false)
                .show();

        View view = materialDialog.getCustomView();
        final TextView tvArticalAddLinkContent = (TextView) view.findViewById(R.id.tv_artical_add_link_content);
        final TextView tvArticalAddLinkUrl = (TextView) view.findViewById(R.id.tv_artical_add_link_url);
        TextView tvArticalAddLinkOk = (TextView) view.findViewById(R.id.tv_artical_add_link_ok);
        TextView tvArticalAddLinkCancel = (TextView) view.findViewById(R.id.tv_artical_add_link_cancel);

        tvArticalAddLinkOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed. A blank URL, or one that StringUtils.isURL rejects,
                // shows a toast and nothing is inserted.
                String content = tvArticalAddLinkContent.getText().toString().trim();
                String url = tvArticalAddLinkUrl.getText().toString().trim();
                if (!StringUtils.isBlank(url)) {
                    if (StringUtils.isURL(url)) {
                        content = StringUtils.isBlank(content) ? url : content;
                        url = !url.startsWith("http://") && !url.startsWith("https://") ? "http://" + url : url;
                        editor.insertLink(url, content);
                        materialDialog.dismiss();
                    } else {
                        ToastUtils.showShort(mContext, "请输入正确的链接");
                    }
                } else {
                    ToastUtils.showShort(mContext, "请输入链接");
                }
            }
        });

        tvArticalAddLinkCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Shows a centred list of pickImage1 and matches the tapped text rather than the index. The
     * gallery and local choices ask FzRicheditorPlugin for 1 image when replacing and 9 otherwise.
     * The gallery path drops editor focus before its request and the local path after it, and
     * cancel does nothing.
     */
    private void selectPic() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.itemsGravity(GravityEnum.CENTER);
        builder.items(pickImage1);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                if (pickImage1[0].equals(charSequence)) {
                    //图片库
                    editor.clearFocusEditor();
                    editor.clearFocus();

                    if(isChangeImage) {
                        FzRicheditorPlugin.selectUrlImage(1);
                    } else {
                        FzRicheditorPlugin.selectUrlImage(9);
                    }
                } else if (pickImage1[1].equals(charSequence)) {

                    FzRicheditorPlugin.selectLocalImage(isChangeImage ? 1 : 9);
                    //本地图库
                    editor.clearFocusEditor();
                    editor.clearFocus();
                } else if (pickImage1[2].equals(charSequence)) {
                    //取消
                }


            }
        });
        builder.show();
    }


    /**
     * A toggle keyed on isHideVoice. Opening hides the keyboard and the format panel and selects
     * the voice button, while closing deselects it, hides the panel and stops any recording.
     * Opening does not start recording; that takes a tap on mVoiceButton.
     */
    private void showVoiceLayout() {
        if (isHideVoice) {
            softInputManager.hide();
            mVoiceLayout.setVisibility(View.VISIBLE);
            imgbtnArticalTypefaceStyle.setSelected(false);
            mVoice.setSelected(true);
            llTypefaceMore.setVisibility(View.GONE);
            isHideVoice = false;
        } else {
            mVoice.setSelected(false);
            mVoiceLayout.setVisibility(View.GONE);
            isHideVoice = true;
            stopVoice();
        }
    }

    /**
     * Can be called when nothing was started. It resets the flag and the tip text, rewinds the
     * animation to its first frame if one was ever started, and removes the keep-screen-on flag
     * from the window.
     */
    private void stopVoice() {
        mIsStarted = false;
        mVoiceTip.setText("点击录入");
        if (animationDrawable != null) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Requires both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. If either is missing, both are
     * requested under MY_PERMISSIONS_REQUEST_RECORD_AUDIO, the answer goes to the activity, and
     * nothing starts on this call. When both are granted, the state flips to started, the button's
     * drawable (which must be an AnimationDrawable) starts animating, and the screen stays on
     * until stopVoice.
     */
    private void start() {

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        } else {
            mIsStarted = true;
            mVoiceTip.setText("正在录入");
            animationDrawable = (AnimationDrawable) mVoiceButton.getDrawable();
            animationDrawable.start();
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Read by the insert-image handler; when it equals "editCommand", the picker is not opened.
     */
    private String from;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;

    /**
     * Removes the window layout listener added in init and sets the field to null, so a second
     * call skips that step. Then the editor's drawing cache is freed and editor.destroy() is
     * called.
     */
    public void onDestroy() {
        if (mKeyboardLayoutListener != null) {
            mContext.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardLayoutListener);
            mKeyboardLayoutListener = null;
        }
        if (editor != null) {
            editor.destroyDrawingCache();
            editor.destroy();
        }
    }

    /**
     * 领取媒资库或者本地图片视频插入
     *
     * @param event
     */
    public void insertResource(DbSavedEvent event) {

        if ("add_url_image".equals(event.tag)) {
            // Each map gives an "imageUrl" and an optional "imageContent". With isChangeImage set,
            // every URL goes to changeImage; otherwise the image is inserted, together with its
            // description when one is present.
            List<Map> pics = (List<Map>) event.obj;
            Log.i("rrr","eventbus中的pics="+pics);
            if (pics != null && pics.size() > 0) {
                for (int i = 0; i < pics.size(); i++) {
                    Map pic = pics.get(i);
                    String url = (String) pic.get("imageUrl");
                    String imageContent = (String) pic.get("imageContent") != null ? (String) pic.get("imageContent") : "";
                    if(isChangeImage) {
                        editor.changeImage(url);
                    }
                    else if (TextUtils.isEmpty(imageContent)) {
                        editor.insertImage(url, "");
                    } else {
                        editor.insertImageAndDescription(url, imageContent);
                    }
                    //休眠100毫秒，插入延迟
                    if (i < pics.size() - 1) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ec) {
                        }
                    }

                }
            }
        }
        if ("add_url_video".equals(event.tag)) {
            List<String> pics = (List<String>) event.obj;
            if (pics != null && pics.size() > 0) {
                for (String pic : pics) {
                    editor.insertVideo(pic, "");
                }
            }
        }
        if ("add_url_audio".equals(event.tag)) {
            List<String> pics = (List<String>) event.obj;
            if (pics != null && pics.size() > 0) {
                for (String pic : pics) {
                    editor.insertAudio(pic, "");
                }
            }
        }
        if ("add_local_image".equals(event.tag)) {
            List<Map> pics = (List<Map>) event.obj;
            Log.i("rrr","eventbus中的pics="+pics);
            if (pics != null && pics.size() > 0) {
                for (Map pic : pics) {
                    String url = (String) pic.get("imageUrl");
                    if(isChangeImage) {
                        Log.i("rrr","调用了换图方法");
                        editor.changeImage("file://" + url);
                    } else {
                        Log.i("rrr","调用了插图方法");
                        editor.insertImage("file://" + url, "");
                    }

                }
            }
        }
        //修改图片
        if ("change_url_image".equals(event.tag)) {
            // Switches to replace mode and reopens the picker, so the next image event calls
            // changeImage. isChangeImage stays true until the insert-image button clears it.
            isChangeImage = true;
            selectPic();
        }

        if ("add_water_mark_image".equals(event.tag)) {
            // Each map pairs an "originImageUrl" with a "watermarkImageUrl", and both are passed
            // to editor.wmChangeImage.
            List<Map> pics = (List<Map>) event.obj;
            if (pics != null && pics.size() > 0) {
                for (Map pic : pics) {
                    String originImageUrl = (String) pic.get("originImageUrl");
                    String watermarkImageUrl = (String) pic.get("watermarkImageUrl");
                    editor.wmChangeImage(originImageUrl, watermarkImageUrl);

                }
            }
        }
    }

}
