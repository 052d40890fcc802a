/*
 * Edits one text style: it takes an optional style bean from the launching intent, shows a preview
 * text view, and offers four tool panels that are picked by icon buttons. onPostCreate reads the
 * intent, fills the style fields and posts a task that builds the preview once the preview area
 * has a size. onClick then moves between panels, or returns a result and closes. Save returns the
 * preview's bean under CG_STYLE together with LONG_EDIT and delete=false. Delete returns only
 * delete=true. showBack and loadFragment are always called in pairs, which keeps the highlighted
 * icon matched to the visible panel.
 */
package com.cydarex.demo.ui.fragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.ui.activity.BaseActivity;
import com.cydarex.demo.ui.custom.CGTextViewCustom;

import java.io.Serializable;

import org.droidparts.fragment.Fragment;

public class CreateCGTextStyleActivity extends BaseActivity {
	private Button btnSave,btnDelete;
	private ImageView ivTextTypeFace,ivTextColor,ivTextSize,ivTextBack,ivBack;
	private RelativeLayout rlTextPreview;
	/**
	 * Intent extra key under which the saved style bean goes back to the caller.
	 */
	public static final String CG_STYLE="CG_STYLE_BEAN";
	private CGTextTypeFaceFragment cgTextTypeFaceFragment; 
	private CGTextViewCustom textViewCustom;
	private CGTextColorFragment cgTextColorFragment;
	private CGTextSizeFragment cgTextSizeFragment;
	private CGTextBackFragment cgTextBackFragment;
	private FragmentManager manager;
	/**
	 * Copied from the LONG_EDIT extra. It decides whether a bean is read from the intent and
	 * whether the delete button stays visible, and it is echoed back in the save result.
	 */
	private boolean isFromOnLongEdit;
	public int textSize;// 字体大小
	public String mainText;// 文字
	public String textColor; // 颜色
	public String backgroundColor;// 底色
	public int textTypeFace;//字体
	CgTextStyleBean cgTextStyleBean=null;
	/**
	 * Assigned only on the LONG_EDIT path. Otherwise it stays null, so a new bean is built below.
	 */
	Serializable serializable;
	@Override
	public void onPreInject() {
		// The layout set here supplies every view id and fragment id that onPostCreate looks up.
		super.setContentView(R.layout.activity_create_cgtext_style);
		
	}

	@Override
	protected void onPostCreate() {
		manager=getFragmentManager();
		btnDelete=(Button)findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		btnSave=(Button)findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		ivBack=(ImageView)findViewById(R.id.iv_to_back);
		ivBack.setOnClickListener(this);
		ivTextTypeFace=(ImageView)findViewById(R.id.iv_text_type_face);
		ivTextTypeFace.setOnClickListener(this);
		ivTextColor=(ImageView)findViewById(R.id.iv_text_color);
		ivTextColor.setOnClickListener(this);
		ivTextSize=(ImageView)findViewById(R.id.iv_text_size);
		ivTextSize.setOnClickListener(this);
		ivTextBack=(ImageView)findViewById(R.id.iv_text_back);
		ivTextBack.setOnClickListener(this);
		rlTextPreview=(RelativeLayout)findViewById(R.id.rl_text_preview);
		// The panels are looked up by id in the inflated layout, not created here. A panel of any
		// other type fails on the cast.
		cgTextTypeFaceFragment=(CGTextTypeFaceFragment) manager.findFragmentById(R.id.fm_text_type_face);
		cgTextColorFragment=(CGTextColorFragment) manager.findFragmentById(R.id.fm_text_color);
		cgTextSizeFragment=(CGTextSizeFragment) manager.findFragmentById(R.id.fm_text_size);
		cgTextBackFragment=(CGTextBackFragment) manager.findFragmentById(R.id.fm_text_back);
		//去掉信息栏
		PublicUtils.full(this, true);
		// The screen opens with the typeface tool selected.
		showBack(ivTextTypeFace);
		loadFragment(cgTextTypeFaceFragment);
		
		
		isFromOnLongEdit=getIntent().getBooleanExtra("LONG_EDIT", false);
        // A plain create has nothing to delete, so the button is hidden and serializable stays
        // null.
        if (isFromOnLongEdit) {
        	serializable=getIntent().getSerializableExtra("cgTextStyleBean");
		}else {
			btnDelete.setVisibility(View.GONE);
		}
        if (serializable!=null) {
        	cgTextStyleBean=(CgTextStyleBean) serializable;
		}else {
			cgTextStyleBean=new CgTextStyleBean();
			// A new style starts with only this background colour set. Its other fields keep
			// whatever the bean's defaults are.
			cgTextStyleBean.setBackgroundColor("#fff33434");
		}
        // The bean's values are copied into fields because addTextView reads the fields, not the
        // bean.
        textSize=cgTextStyleBean.getTextSize();
		mainText=cgTextStyleBean.getMainText();
		textColor=cgTextStyleBean.getTextColor();
		backgroundColor=cgTextStyleBean.getBackgroundColor();
		textTypeFace=cgTextStyleBean.getTextTypeFace();
		final Handler handler=new Handler();
		// 等预览区域完成布局后再添加文字视图
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The task re-posts itself every 50 ms until both dimensions are nonzero. For
				// example, a width of 0 on the first pass means another try 50 ms later, and the
				// preview is added only after that.
				if (rlTextPreview.getWidth()==0 ||rlTextPreview.getHeight()==0) {
					handler.postDelayed(this, 50);
				}else {
					addTextView();
				}
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference. A click from any other view does nothing.
		if (view==btnDelete) {
			Intent intent=new Intent();
			intent.putExtra("delete", true);
			setResult(RESULT_OK, intent);
			close();
		}else if (view==ivBack) {
			close();
		}else if (view==btnSave) {
			Intent intent=new Intent();
			// The saved style is whatever the preview view reports, not the fields copied in
			// onPostCreate.
			intent.putExtra(CG_STYLE, textViewCustom.getCgTextStyleBean());
			intent.putExtra("LONG_EDIT", isFromOnLongEdit);
			intent.putExtra("delete", false);
			setResult(RESULT_OK, intent);
			close();
		} else if (view==ivTextTypeFace) {
			showBack(ivTextTypeFace);
			loadFragment(cgTextTypeFaceFragment);
		}else if (view==ivTextColor) {
			showBack(ivTextColor);
			loadFragment(cgTextColorFragment);
		}else if (view==ivTextSize) {
			showBack(ivTextSize);
			loadFragment(cgTextSizeFragment);
		}else if (view==ivTextBack) {
			showBack(ivTextBack);
			loadFragment(cgTextBackFragment);
		}
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void addTextView() {
		// The preview is built with the preview area's measured width and height, which is why it
		// is created only after layout.
		textViewCustom=new CGTextViewCustom(this,mainText,rlTextPreview.getWidth(),rlTextPreview.getHeight());
		textViewCustom.setSpanTextColor(textColor);
		textViewCustom.setSpanTextBackground(backgroundColor);
		textViewCustom.setSpanSize(textSize);
		textViewCustom.setSpanTypeFace(textTypeFace);
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The preview is placed at a fixed offset of 150 pixels from the area's top-left corner.
		params.leftMargin=150;
		params.topMargin=150;
		textViewCustom.setLayoutParams(params);
		textViewCustom.bringToFront();
		textViewCustom.hideExitIcon();
		rlTextPreview.addView(textViewCustom);
		
		
	}
	/**
	 * All four panels are hidden first, and then only the matching one is shown. A fragment that
	 * is not one of the four leaves every panel hidden.
	 */
	private void loadFragment(Fragment fragment){
		setFragmentVisible(false,cgTextTypeFaceFragment,cgTextColorFragment,cgTextSizeFragment,cgTextBackFragment);
		if (fragment==cgTextTypeFaceFragment) {
			setFragmentVisible(true, cgTextTypeFaceFragment);
		}else if (fragment==cgTextColorFragment) {
			setFragmentVisible(true, cgTextColorFragment);
		}else if (fragment==cgTextSizeFragment) {
			setFragmentVisible(true, cgTextSizeFragment);
		}else if (fragment==cgTextBackFragment) {
			setFragmentVisible(true, cgTextBackFragment);
		}
		
	}
	/**
	 * All four icons are reset to their _on_l image with a transparent background. Only the passed
	 * icon is then switched to its _un_l image on the orange2 background.
	 */
	private void showBack(ImageView iv){
		ivTextTypeFace.setImageResource(R.mipmap.cg_text_edit_text_on_l);
		ivTextTypeFace.setBackgroundResource(R.color.transparent);
		ivTextColor.setImageResource(R.mipmap.cg_text_edit_color_on_l);
		ivTextColor.setBackgroundResource(R.color.transparent);
		ivTextSize.setImageResource(R.mipmap.cg_text_edit_size_on_l);
		ivTextSize.setBackgroundResource(R.color.transparent);
		ivTextBack.setImageResource(R.mipmap.cg_text_edit_back_on_l);
		ivTextBack.setBackgroundResource(R.color.transparent);
		if (iv==ivTextTypeFace) {
			ivTextTypeFace.setImageResource(R.mipmap.cg_text_edit_text_un_l);
			ivTextTypeFace.setBackgroundResource(R.color.orange2);
		}else if (iv==ivTextColor) {
			ivTextColor.setImageResource(R.mipmap.cg_text_edit_color_un_l);
			ivTextColor.setBackgroundResource(R.color.orange2);
		}else if (iv==ivTextSize) {
			ivTextSize.setImageResource(R.mipmap.cg_text_edit_size_un_l);
			ivTextSize.setBackgroundResource(R.color.orange2);
		}else if (iv==ivTextBack) {
			ivTextBack.setImageResource(R.mipmap.cg_text_edit_back_un_l);
			ivTextBack.setBackgroundResource(R.color.orange2);
		}
	}
	
	/**
	 * These getters return the values copied from the bean in onPostCreate. Nothing in this class
	 * changes them afterwards.
	 */
	public int getTextSize() {
		return textSize;
	}
	public int getTextTypeFace() {
		return textTypeFace;
	}
	
	public String getMainText() {
		return mainText;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public String getTextColor() {
		return textColor;
	}

	public CGTextViewCustom getTextViewCustom() {
		return textViewCustom;
	}

	public void setTextViewCustom(CGTextViewCustom textViewCustom) {
		this.textViewCustom = textViewCustom;
	}
	
}
