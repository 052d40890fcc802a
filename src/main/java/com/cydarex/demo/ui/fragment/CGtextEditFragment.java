/*
 * Drives a style panel for an on-screen text view: four tab icons switch among panels for
 * typeface, size, text color and background color. Each control writes its choice straight to the
 * CGTextViewCustom held in cgTextViewCustom. That view and its CgTextStyleBean arrive through the
 * SHOW_EDIT_TEXT_SETTING event, which also loads the bean's size and alpha values into the seek
 * bars, and the listeners built in initAll need that view to be set first. Colors are kept as hex
 * strings: the alpha bars work in percent, and their value is turned into a two-digit hex byte
 * placed before the six-digit color. When the fragment is hidden, the view's current style bean is
 * saved through FileUtil.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qk.base.QkApplication;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.adapter.CgBackColorListAdapter;
import com.cydarex.demo.ui.adapter.CgTextColorListAdapter;
import com.cydarex.demo.ui.adapter.CgTextTypeFaceListAdapter;
import com.cydarex.demo.ui.custom.CGTextViewCustom;
import com.cydarex.demo.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

/**
 * Panel fragment whose widgets all act on whichever text view the last show event delivered.
 */
public class CGtextEditFragment extends BaseFragment {

    private LinearLayout rootLayout;
    private ImageView ivTextTypeFace;
    private ImageView ivTextSize;
    private ImageView ivTextColor;
    private ImageView ivTextBack;
    private RelativeLayout rlSize;
    private RelativeLayout rlColor;
    private RelativeLayout rlTypeFace;
    private RelativeLayout rlBackColor;
    private SeekBar sbTextSize;
    private SeekBar sbTextColorAlpha;
    private ImageView ivAddSize;
    private ImageView ivReduceText;
    private TextView tvTextSize;
    private ListView lvTypeFace;
    private ListView lvTextColor;
    private ListView lvTextBackground;
    private SeekBar sbBackAlpha;
    private LiveActivity activity;
    CgTextTypeFaceListAdapter adapter;
    private CgTextStyleBean cgTextStyleBean;
    private CGTextViewCustom cgTextViewCustom;
    private List<CgTextStyleBean> styleData = new ArrayList<>();
    /**
     * Last size read from the style bean in refreshTextSize, in pt.
     */
    int textSize;
    /**
     * Offset between seek bar progress and point size, so progress p means p + 6 pt; with the max
     * of 66 the range is 6 to 72 pt.
     */
    int MIN = 6;

    CgTextColorListAdapter cgTextColorListAdapter;
    CgBackColorListAdapter cgBackColorListAdapter;

    private List<CgTextStyleBean> styleDataTextColor = new ArrayList<>();
    String textAlpha = "ff"; //字体透明等级
    private String textColor = "ffffff"; //字体颜色
    private List<CgTextStyleBean> styleDataBackColor = new ArrayList<>();
    String backgroundAlpha = "ff";//背景透明等级
    private String backgroundColor;//背景颜色

    /**
     * Shared by both color lists, where array order is list position. Position 0 is the entry the
     * click handlers treat as fully transparent.
     */
    int colors[] = {R.color.white, R.color.white, R.color.red, R.color.orange2,
            R.color.quk5yellow, R.color.green, R.color.lime, R.color.blue, R.color.purple
            , R.color.gray, R.color.pink, R.color.black, R.color.brown};


    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
                                ViewGroup container) {
        // The tab icons, the root layout and the plus/minus buttons all report to this fragment's
        // onClick.
        View v = inflater.inflate(R.layout.fragment_edit_cg_text, container, false);
        ivTextTypeFace = (ImageView) v.findViewById(R.id.iv_text_type_face);
        ivTextTypeFace.setOnClickListener(this);
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_fm_layout);
        rootLayout.setOnClickListener(this);
        ivTextColor = (ImageView) v.findViewById(R.id.iv_text_color);
        ivTextColor.setOnClickListener(this);
        ivTextSize = (ImageView) v.findViewById(R.id.iv_text_size);
        ivTextSize.setOnClickListener(this);
        ivTextBack = (ImageView) v.findViewById(R.id.iv_text_back);
        ivTextBack.setOnClickListener(this);

        rlSize = (RelativeLayout) v.findViewById(R.id.rl_cg_text_size);
        rlColor = (RelativeLayout) v.findViewById(R.id.rl_cg_text_color);
        rlTypeFace = (RelativeLayout) v.findViewById(R.id.rl_cg_text_type_face);
        rlBackColor = (RelativeLayout) v.findViewById(R.id.rl_cg_text_back);
        sbTextSize = (SeekBar) v.findViewById(R.id.sb_text_size);
        ivAddSize = (ImageView) v.findViewById(R.id.iv_add_size);
        ivAddSize.setOnClickListener(this);
        ivReduceText = (ImageView) v.findViewById(R.id.iv_reduce_text);
        ivReduceText.setOnClickListener(this);
        tvTextSize = (TextView) v.findViewById(R.id.tv_text_size);
        lvTypeFace = (ListView) v.findViewById(R.id.lv_type_face);
        lvTextColor = (ListView) v.findViewById(R.id.lv_text_color);
        sbTextColorAlpha = (SeekBar) v.findViewById(R.id.sb_alpha);
        lvTextBackground = (ListView) v.findViewById(R.id.lv_text_background);
        sbBackAlpha = (SeekBar) v.findViewById(R.id.sb_back_alpha);
        return v;
    }

    @Override
    protected void onPostActivityCreated() {

        // The host must be a LiveActivity, because the event handlers call its showCGTextStyle and
        // hideCGPanel.
        activity = (LiveActivity) getActivity();
        // Starts with the typeface tab highlighted and its panel shown.
        showBack(ivTextTypeFace);
        showRl(rlTypeFace);
        initAll();

        super.onPostActivityCreated();
    }

    private void initAll() {
        // On each touch down on the size bar, setWrapLayout is called on the target view before
        // the progress changes resize its span. Returning false lets the seek bar still handle the
        // touch.
        sbTextSize.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cgTextViewCustom.setWrapLayout();
                }
                return false;
            }
        });
        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls from refreshTextSize and the
                // plus/minus buttons alike, so every path updates both the label and the span.
                tvTextSize.setText((progress + MIN) + "pt");
                //设置字号
                cgTextViewCustom.setSpanSize(progress + MIN);
                L.d("onProgress--tvTextSize");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        initTypeface();

        sbTextColorAlpha.setMax(100);
        sbTextColorAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Percent to a hex byte: 50 gives 50*255/100 = 127, which is "7f"; 3 gives 7,
                // which is "7" and gets padded to "07"; 100 gives "ff".
                textAlpha = Integer.toHexString(progress * 255 / 100);
                if (textAlpha.length() == 1) {
                    textAlpha = "0" + textAlpha;
                }
                // textColor may hold "#" plus alpha from a list click, so only the last six digits
                // are kept before the new alpha is prefixed.
                textColor = getNoAlphaColor(textColor);//去掉颜色中透明度
                //设置字体颜色
                cgTextViewCustom.setSpanTextColor("#" + textAlpha + textColor);
                L.d("onProgress--textColor");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initTextColor();

        // The color list is filled by initTextColor before the adapter gets its data.
        cgTextColorListAdapter = new CgTextColorListAdapter(getActivity());
        cgTextColorListAdapter.refreshData(styleDataTextColor);
        lvTextColor.setAdapter(cgTextColorListAdapter);
        // 10001 is past every row position of these 13-entry lists, so no row index equals it
        // until a row is clicked.
        cgTextColorListAdapter.setMSelected(10001);
        lvTextColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 drops alpha to 0, and any other row restores full alpha when the bar sits
                // at 0. setProgress fires the alpha listener only when the value changes, and that
                // listener repaints with the previous textColor before this handler applies the
                // new one.
                if (position == 0) {
                    sbTextColorAlpha.setProgress(0);
                } else {
                    if (sbTextColorAlpha.getProgress() == 0) {
                        sbTextColorAlpha.setProgress(100);
                    }
                }
                String color = styleDataTextColor.get(position).getTextColor();
                color = getNoAlphaColor(color);//去掉颜色中透明度
                // Stored with "#" and alpha; the alpha listener cuts it back to six digits later.
                textColor = "#" + textAlpha + color;
                //设置字体颜色
                cgTextViewCustom.setSpanTextColor(textColor);
                cgTextColorListAdapter.setMSelected(position);
                cgTextColorListAdapter.notifyDataSetChanged();
            }
        });


        sbBackAlpha.setMax(100);
        // Same percent-to-hex scheme as the text alpha bar, applied to the background span.
        sbBackAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                backgroundAlpha = Integer.toHexString(progress * 255 / 100);
                if (backgroundAlpha.length() == 1) {
                    backgroundAlpha = "0" + backgroundAlpha;
                }
                backgroundColor = getNoAlphaColor(backgroundColor);
                //设置背景颜色
                cgTextViewCustom.setSpanTextBackground("#" + backgroundAlpha + backgroundColor);
                L.d("onProgress--backgroundColor");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The list is a field, so once it holds its 13 entries a later initAll call does not add
        // them again.
        if (styleDataBackColor.size() < 10) {
            for (int i = 0; i < colors.length; i++) {
                CgTextStyleBean cgTextStyleBean = new CgTextStyleBean();
                cgTextStyleBean.setBackgroundColor(getResources().getString(colors[i]));
                styleDataBackColor.add(cgTextStyleBean);
            }
        }
        cgBackColorListAdapter = new CgBackColorListAdapter(getActivity());
        cgBackColorListAdapter.refreshData(styleDataBackColor);
        cgBackColorListAdapter.setMSelected(10001);
        lvTextBackground.setAdapter(cgBackColorListAdapter);
        lvTextBackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    sbBackAlpha.setProgress(0);
                } else {
                    if (sbBackAlpha.getProgress() == 0) {
                        sbBackAlpha.setProgress(100);
                    }
                }
                String color = styleDataBackColor.get(position).getBackgroundColor();
                color = getNoAlphaColor(color);//去掉透明度
                // Same ordering as the text color click: alpha is settled through the bar first,
                // then the picked color is prefixed with it.
                backgroundColor = "#" + backgroundAlpha + color;
                cgTextViewCustom.setSpanTextBackground(backgroundColor);
                cgBackColorListAdapter.setMSelected(position);
                cgBackColorListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the bean's size into the bar and label. Progress is size minus MIN, so a 20 pt bean
     * puts the bar at 14.
     */
    private void refreshTextSize() {
        textSize = cgTextStyleBean.getTextSize();//加载默认字号
        sbTextSize.setProgress(textSize - MIN);
        sbTextSize.setMax(66);
        tvTextSize.setText(textSize + "pt");
    }


    /**
     * The adapter is attached before styleData is filled and is given the list afterwards through
     * refreshData.
     */
    private void initTypeface() {

        adapter = new CgTextTypeFaceListAdapter(getActivity());//加载适配器

        lvTypeFace.setAdapter(adapter);
        initTypeFace();
        adapter.refreshData(styleData);
        lvTypeFace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected row is marked and redrawn, then the row's stored typeface value
                // goes to the span.
                adapter.setMSelected(position);
                adapter.notifyDataSetChanged();
                //设置字体
                cgTextViewCustom.setSpanTypeFace(styleData.get(position).getTextTypeFace());
            }
        });
    }

    /**
     * The local textAlpha shadows the field; the field only changes when the bar change below
     * fires the alpha listener. Example: "80ff0000" gives "80" = 128, and 100*128/255 = 50
     * percent.
     */
    private void refreshTextColor() {
        textColor = cgTextStyleBean.getTextColor(); //加载默认字体颜色
        String textAlpha = getAlpha(textColor);//获取透明度
        int alphaInt = Integer.valueOf(textAlpha, 16);//将透明度字符串转换为数字
        sbTextColorAlpha.setProgress(100 * alphaInt / 255);//设置透明度百分比

    }

    /**
     * Mirrors refreshTextColor for the background. Integer division rounds down, so "ff" maps back
     * to exactly 100.
     */
    private void refreshBackColor() {
        backgroundColor = cgTextStyleBean.getBackgroundColor(); //加载默认背景颜色
        String backgroundAlpha = getAlpha(backgroundColor);//获取透明度字符串
        int alphaInt = Integer.valueOf(backgroundAlpha, 16);//将透明度字符串转为数字
        sbBackAlpha.setProgress(100 * alphaInt / 255);//设置透明度百分比
    }

    /**
     * Guarded like the background list, so a repeated call does not add the 13 colors a second
     * time.
     */
    private void initTextColor() {//加载数据

        if (styleDataTextColor.size() > 10) {
            return;
        }
        for (int i = 0; i < colors.length; i++) {
            CgTextStyleBean cgTextStyleBean = new CgTextStyleBean();
            cgTextStyleBean.setTextColor(getResources().getString(colors[i]));
            styleDataTextColor.add(cgTextStyleBean);
        }
    }

    /**
     * "#80ff0000" (nine chars) becomes "ff0000", and a six-char value is returned as is. Any other
     * length, such as "#fff", falls back to "000000".
     */
    private String getNoAlphaColor(String color) {
        //剔除颜色中透明度
        if (color.length() > 6) {
            color = color.substring(color.length() - 6, color.length());
        } else if (color.length() != 6) {
            color = "000000";
        }
        return color;
    }

    /**
     * Six chars ("ff0000") or seven ("#ff0000") carry no alpha and count as opaque. Longer values
     * take the two digits after an optional "#", so both "#80ff0000" and "80ff0000" give "80".
     */
    private String getAlpha(String color) {//获取透明度字符串
        String alpha;
        if (color.length() == 6 || color.length() == 7) {//无透明度
            alpha = "ff";
        } else if (color.startsWith("#")) {//颜色以#开头时,去#
            alpha = color.substring(1, 3);
        } else {
            alpha = color.substring(0, 2);
        }
        return alpha;
    }

    /**
     * Each entry stores its loop index as the typeface value, for indexes 0 through
     * TYPE_FACES.length inclusive. The size check keeps repeat calls from adding entries again.
     */
    private void initTypeFace() {

        if (styleData.size() > 10) {
            return;
        }
        for (int i = 0; i <= QkApplication.TYPE_FACES.length; i++) {
            CgTextStyleBean cgTextStyleBean = new CgTextStyleBean();
            cgTextStyleBean.setTextTypeFace(i);
            styleData.add(cgTextStyleBean);
        }
    }

    /**
     * The tab icons each highlight themselves and show their own panel. The plus and minus buttons
     * step the size bar by one.
     */
    @Override
    public void onClick(View v) {

        // Progress is read once before branching. The bounds 0 and 66 match the bar's range set in
        // refreshTextSize.
        int pos = sbTextSize.getProgress();
        if (v == ivTextTypeFace) {
            showBack(ivTextTypeFace);
            showRl(rlTypeFace);
        } else if (v == ivTextColor) {
            showBack(ivTextColor);
            showRl(rlColor);
        } else if (v == ivTextSize) {
            showBack(ivTextSize);
            showRl(rlSize);
        } else if (v == ivTextBack) {
            showBack(ivTextBack);
            showRl(rlBackColor);
        } else if (v == ivAddSize) {
            if (pos == 66) {
                return;
            }
            sbTextSize.setProgress(pos + 1);
        } else if (v == ivReduceText) {
            if (pos == 0) {
                return;
            }
            sbTextSize.setProgress(pos - 1);
        }
    }

    /**
     * Hides all four panels, then shows only the one passed in; any other view leaves all four
     * hidden.
     */
    private void showRl(RelativeLayout rl) {
        rlSize.setVisibility(View.GONE);
        rlColor.setVisibility(View.GONE);
        rlTypeFace.setVisibility(View.GONE);
        rlBackColor.setVisibility(View.GONE);
        if (rl == rlSize) {
            rlSize.setVisibility(View.VISIBLE);
        } else if (rl == rlColor) {
            rlColor.setVisibility(View.VISIBLE);
        } else if (rl == rlTypeFace) {
            rlTypeFace.setVisibility(View.VISIBLE);
        } else if (rl == rlBackColor) {
            rlBackColor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every tab to its plain icon on a transparent background, then gives the chosen tab
     * its alternate icon on orange2.
     */
    private void showBack(ImageView iv) {
        ivTextTypeFace.setImageResource(R.mipmap.cg_text_edit_text_on_l);
        ivTextTypeFace.setBackgroundResource(R.color.transparent);
        ivTextColor.setImageResource(R.mipmap.cg_text_edit_color_on_l);
        ivTextColor.setBackgroundResource(R.color.transparent);
        ivTextSize.setImageResource(R.mipmap.cg_text_edit_size_on_l);
        ivTextSize.setBackgroundResource(R.color.transparent);
        ivTextBack.setImageResource(R.mipmap.cg_text_edit_back_on_l);
        ivTextBack.setBackgroundResource(R.color.transparent);
        if (iv == ivTextTypeFace) {
            ivTextTypeFace.setImageResource(R.mipmap.cg_text_edit_text_un_l);
            ivTextTypeFace.setBackgroundResource(R.color.orange2);
        } else if (iv == ivTextColor) {
            ivTextColor.setImageResource(R.mipmap.cg_text_edit_color_un_l);
            ivTextColor.setBackgroundResource(R.color.orange2);
        } else if (iv == ivTextSize) {
            ivTextSize.setImageResource(R.mipmap.cg_text_edit_size_un_l);
            ivTextSize.setBackgroundResource(R.color.orange2);
        } else if (iv == ivTextBack) {
            ivTextBack.setImageResource(R.mipmap.cg_text_edit_back_un_l);
            ivTextBack.setBackgroundResource(R.color.orange2);
        }
    }

    /**
     * The event value must be a CydarexEvent carrying the CGTextViewCustom to edit. Its bean is
     * read from the view, the panel is shown, and then the size and both alpha bars are loaded
     * from that bean.
     */
    @ReceiveEvents(name = "SHOW_EDIT_TEXT_SETTING")
    private void onShowEditText(String key, Object value) {
        CydarexEvent event = (CydarexEvent) value;
        cgTextViewCustom = (CGTextViewCustom) event.getObj();
        cgTextStyleBean = cgTextViewCustom.getCgTextStyleBean();
        activity.showCGTextStyle(LiveActivity.FM_EDIT_TEXT);
        refreshTextSize();
        refreshTextColor();
        refreshBackColor();
    }

    /**
     * Only asks the host activity to hide the panel. The edited view and bean stay held until the
     * next show event replaces them.
     */
    @ReceiveEvents(name = "HIDE_EDIT_TEXT_SETTING")
    private void onHide(String key, Object value) {
        activity.hideCGPanel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The style is saved only on hiding and only once a view has been delivered, under the key
        // "SAVE_CG_TEXT_STYLE_BEAN".
        if (hidden) {
            if (cgTextViewCustom != null) {//隐藏时保存CGTextStyle
                FileUtil.saveObject("SAVE_CG_TEXT_STYLE_BEAN", cgTextViewCustom.getCgTextStyleBean());
            }
        }
        super.onHiddenChanged(hidden);
    }

}
