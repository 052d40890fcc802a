/*
 * Manages saved text-style presets for a live overlay (CG) layer and turns a chosen preset into a
 * movable CGTextViewCustom. After the activity is created, presets are loaded from FileUtil
 * storage into styleData and shown in a ListView. Tapping a row adds a styled view to the
 * activity's temp CG layout and saves that style as the most recent one; the recent row reloads it
 * whenever the fragment is shown again. Long-press and the create button launch a landscape or
 * portrait editor for a result, and onActivityResult then replaces, prepends or removes an entry.
 * The single cgTextListener on each added view moves it between the activity's CG view layout and
 * temp layout, or opens the shared edit, undo and delete popups.
 */
package com.cydarex.demo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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

import com.qk.base.QkApplication;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.adapter.CgStyleListAdapter;
import com.cydarex.demo.ui.common.CommonPop;
import com.cydarex.demo.ui.common.OnClickListenerPup;
import com.cydarex.demo.ui.custom.CGTextViewCustom;
import com.cydarex.demo.ui.custom.CgTextListener;
import com.cydarex.demo.utils.FileUtil;
import com.cydarex.demo.utils.RnToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.droidparts.util.L;

public class CGAddTextFragment extends BaseFragment  {
	private List<CgTextStyleBean> styleData = new ArrayList<CgTextStyleBean>();
	private LinearLayout llRecentText;
	private TextView tvRecentText;
	private TextView tvRecentSize;
	private ListView lvTextStyle;
	private RelativeLayout rlCgText;
	private Button btnCreateTextStyle;
	private LiveActivity activity;
	CgStyleListAdapter cgStyleListAdapter;
	/**
	 * List index of the style opened by the last long-press; onActivityResult removes or replaces
	 * the entry at this index.
	 */
	private int deletePosition;//删除原因  修改列表下标
	private DisplayMetrics dm;
	private int screenWidth, screenHeight;
	private int horizontal;
	private PopupWindow popupWindow;
	private EditText editText;
	CGTextViewCustom currentTextViewCustom;
	CommonPop cancelPup;
	private CommonPop deletePup;
	private Handler handler;

	/**
	 * ARGB backdrop for the text-edit popup: alpha 0xDC (220 of 255) over black, so the screen
	 * behind is dimmed but still faintly visible.
	 */
	private int POP_BACK = 0xDC000000;
	public static final String SAVE_CG_TEXT_STYLE_BEAN = "SAVE_CG_TEXT_STYLE_BEAN";
	public static final String CG_TEXT_STYLE_BEAN = "cgTextStyleBean";
	public static final String LONG_EDIT = "LONG_EDIT";
	private static final int MAX_TEXT_NUMBER = 15; //最多15个文字样式
	public static final int FROM_CG_CREATE = 100001;

	@Override
	public View onPreCreateView(Bundle icicle, LayoutInflater layoutInflater, ViewGroup contanier) {
		final View v = layoutInflater.inflate(R.layout.fragment_live_cg_add_text, contanier);
		lvTextStyle = (ListView) v.findViewById(R.id.lv_text_style);
		tvRecentText = (TextView) v.findViewById(R.id.tv_recent_use_text);
		tvRecentSize = (TextView) v.findViewById(R.id.tv_recent_use_size);
		btnCreateTextStyle = (Button) v.findViewById(R.id.item_create_cg_text_style);
		llRecentText = (LinearLayout) v.findViewById(R.id.ll_recent_text);
		rlCgText = (RelativeLayout) v.findViewById(R.id.rl_cg_text);
		// The fragment is the click listener for these views, and onClick tells them apart by
		// identity.
		llRecentText.setOnClickListener(this);
		btnCreateTextStyle.setOnClickListener(this);
		rlCgText.setOnClickListener(this);
		return v;
	}

	@Override
	protected void onPostActivityCreated() {
		super.onPostActivityCreated();
		activity = (LiveActivity) getActivity();
		cgStyleListAdapter = new CgStyleListAdapter(activity);
		//取出缓存的文字类型样式，默认增加一个样式
		for (int i = 0; i < CgStyleListAdapter.styleNames.length; i++) {
			CgTextStyleBean bean = (CgTextStyleBean) FileUtil.getObject(CgStyleListAdapter.styleNames[i]);
			if (i == 0 && bean == null) {
				CgTextStyleBean defaultStyleBean = new CgTextStyleBean();
				defaultStyleBean.setMainText(getString(R.string.cg_text_sample));
				defaultStyleBean.setTextTypeFace(i);//默认字体
				styleData.add(defaultStyleBean);
			}
			if (bean != null) {
				styleData.add(bean);
			}
		}
		cgStyleListAdapter.refreshData(styleData);
		lvTextStyle.setAdapter(cgStyleListAdapter);
		lvTextStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A tap places a new overlay in this style and stores the style as the most recent
				// one for refreshRecent and the recent row.
				CgTextStyleBean bean = styleData.get(position);
				addTextView(bean);
				FileUtil.saveObject(SAVE_CG_TEXT_STYLE_BEAN, bean);
			}
		});
		//字体样式长按编辑
		lvTextStyle.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Editing is blocked while live. Returning true consumes the long-press so the
				// item click does not fire as well.
				if (activity.isLiveOpen()) {
					RnToast.showToast(activity, getString(R.string.live_open_no_edit_cg));
					return true;
				}
				CgTextStyleBean bean = styleData.get(position);
				horizontal = activity.getHorizontal();
				Intent intent;
				// The editor screen is chosen by orientation: landscape gets
				// CreateCGTextStyleActivity, anything else the portrait editor.
				if (horizontal == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					intent = new Intent(activity, CreateCGTextStyleActivity.class);
				}else {
					intent = new Intent(activity, CreateCgTextStylePortActivity.class);
				}

				// Remembered so the result handler knows which entry the edit or delete applies
				// to.
				deletePosition = position;
				intent.putExtra(CG_TEXT_STYLE_BEAN, bean);
				intent.putExtra(LONG_EDIT, true);
				startActivityForResult(intent, FROM_CG_CREATE);
				return true;
			}
		});
		// Screen size is captured once here and passed to every CGTextViewCustom that addTextView
		// creates.
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		//初始化popwindow
		initPupWindows();
		//初始化取消Popupwindows
		initCancelPup();
		//初始化删除Popupwindows
		initDeletePup();
		// The handler is created here, and onActivityResult posts to it, so a result can only be
		// handled after this method has run.
		handler = new Handler();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		L.d("hidden"+hidden);
		// Reloads the recent style each time the fragment becomes visible, because a tap may have
		// saved a new one while it was hidden.
		if (!hidden) {
			refreshRecent();
		}

		super.onHiddenChanged(hidden);
	}

	private void refreshRecent(){
		CgTextStyleBean bean = (CgTextStyleBean) FileUtil.getObject(SAVE_CG_TEXT_STYLE_BEAN);
		if (bean != null) {
			// Colors are stored as strings and parsed by Color.parseColor, which accepts forms
			// like "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything else.
			tvRecentSize.setText(bean.getTextSize()+"pt");
			tvRecentText.setText(getString(R.string.cg_text_sample));
			tvRecentText.setTextColor(Color.parseColor(bean.getTextColor()));
			tvRecentText.setBackgroundColor(Color.parseColor(bean.getBackgroundColor()));
			tvRecentText.setTypeface(QkApplication.getTypeWithIndex(bean.getTextTypeFace()));
		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnCreateTextStyle) {
			if (activity.isLiveOpen()) {
				RnToast.showToast(activity, getString(R.string.live_open_no_create_cg));
				return;
			}
			// Creation is refused once the list holds MAX_TEXT_NUMBER styles; with 15 entries a
			// toast is shown and no editor opens.
			if (styleData.size() >= MAX_TEXT_NUMBER) {
				RnToast.showToast(activity, getString(R.string.cg_style_size));
				return;
			}
			Intent intent;
			horizontal = activity.getHorizontal();
			if (horizontal == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				intent = new Intent(activity, CreateCGTextStyleActivity.class);
			}else {
				intent = new Intent(activity, CreateCgTextStylePortActivity.class);
			}
			intent.putExtra(LONG_EDIT, false);
			startActivityForResult(intent, FROM_CG_CREATE);
		}else if (view == llRecentText) {

			// addTextView returns early on null, so tapping the recent row before any style has
			// been saved does nothing.
			CgTextStyleBean bean = (CgTextStyleBean) FileUtil.getObject(SAVE_CG_TEXT_STYLE_BEAN);
			addTextView(bean);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the editor request is handled here, and the code reads extras from
		// data without a null check.
		if (resultCode == Activity.RESULT_OK && requestCode == FROM_CG_CREATE) {
			// Asks the activity to show this fragment's panel, then re-posts itself every 50 ms
			// while the fragment is still hidden, and stops at the first run that finds it
			// visible.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.showCGTextStyle(LiveActivity.FM_LIVE_CG_TEXT_TAG);
					L.d("postDelayed");
					if (isHidden()) {
						handler.postDelayed(this, 50);
					}
				}
			}, 50);

			// The "delete" extra removes the long-pressed entry. Otherwise "CG_STYLE_BEAN" carries
			// the style: with LONG_EDIT true it replaces the entry in place, and with false it is
			// inserted at index 0 so the newest style is listed first.
			boolean delete = data.getBooleanExtra("delete", false);
			boolean longEdit = data.getBooleanExtra(LONG_EDIT, false);
			if (delete) {
				styleData.remove(deletePosition);
				cgStyleListAdapter.refreshData(styleData);
			}else {
				CgTextStyleBean cgTextStyleBean = (CgTextStyleBean) data.getSerializableExtra("CG_STYLE_BEAN");
				if (longEdit) {
					styleData.remove(deletePosition);
					styleData.add(deletePosition, cgTextStyleBean);
				}else {
					styleData.add(0,cgTextStyleBean);//只添加头部
				}
				cgStyleListAdapter.refreshData(styleData);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One listener instance is shared by every overlay view from addTextView, and each callback
	 * acts only on the view it is given.
	 */
	CgTextListener cgTextListener = new CgTextListener() {
		@Override
		public void clickEdit(CGTextViewCustom cgTextViewCustom) {
			// Records which view the popup is editing, because the save button in initPupWindows
			// writes the text back to currentTextViewCustom.
			currentTextViewCustom = cgTextViewCustom;
			editText.setText(cgTextViewCustom.getText());
			popupWindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
		}

		@Override
		public void clickCancel(CGTextViewCustom cgTextViewCustom) {
			//回退,需要将动画界面恢复
			activity.getRlCgViewLayout().removeView(cgTextViewCustom);
			// The view is removed from the CG view layout before it is added to the temp layout,
			// because a view with a parent cannot be added again. The CG is then redrawn without
			// it and its position restored.
			activity.getRlCgTempLayout().addView(cgTextViewCustom);
			activity.drawCGBylayout(activity.getRlCgViewLayout());
			cgTextViewCustom.recoverMove();
		}

		@Override
		public void clickClose(CGTextViewCustom cgTextViewCustom) {
			// Removes the view from both layouts; removeView on a layout that does not hold the
			// view has no effect.
			activity.getRlCgViewLayout().removeView(cgTextViewCustom);
			activity.getRlCgTempLayout().removeView(cgTextViewCustom);
			activity.refreshPublish();
		}

		@Override
		public void clickMiddle(CGTextViewCustom cgTextViewCustom) {

		}

		@Override
		public void slip(final CGTextViewCustom cgTextViewCustom) {
			// The popup's listener is replaced on every slip, so Sure acts on the latest view. The
			// isShowing check avoids showing the popup twice.
			cancelPup.setOnClickListenerPup(new OnClickListenerPup() {
				@Override
				public void onSureClick() {
					//回退
					activity.getRlCgViewLayout().removeView(cgTextViewCustom);
					activity.getRlCgTempLayout().addView(cgTextViewCustom);
					activity.drawCGBylayout(activity.getRlCgViewLayout());
					cgTextViewCustom.recoverMove();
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
		public void doubleClick(final CGTextViewCustom cgTextViewCustom) {//双击,需要将当前字体去掉
			// Unlike undo, confirming a delete drops the view from the CG view layout and does not
			// put it back in the temp layout.
			deletePup.setOnClickListenerPup(new OnClickListenerPup() {
				@Override
				public void onSureClick() {
					activity.getRlCgViewLayout().removeView(cgTextViewCustom);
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
	};

	//添加到CG布局中
	public void addTextView(CgTextStyleBean bean) {
		if (bean == null) {
			return;
		}
		CGTextViewCustom view = new CGTextViewCustom(activity,getString(R.string.cg_text_sample),screenWidth,screenHeight);

		// The new view is broadcast under SHOW_EDIT_TEXT_SETTING before it is styled and attached.
		EventHelper.sendMessage("SHOW_EDIT_TEXT_SETTING",view);
		view.setOnListener(cgTextListener);
		view.setSpanTextColor(bean.getTextColor());
		view.setSpanSize(bean.getTextSize());
		view.setSpanTextBackground(bean.getBackgroundColor());
		view.setSpanTypeFace(bean.getTextTypeFace());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		Random random = new Random();
		// Places the view left of and above the window centre by a fixed offset plus a random 0–99
		// px, so repeated adds do not stack exactly. For a 1920×1080 window: left = 960−400−r =
		// 461..560 and top = 540−200−r = 241..340.
		params.leftMargin = PublicUtils.getWindowWidth(activity).widthPixels / 2-400-random.nextInt(100);
		params.topMargin = PublicUtils.getWindowWidth(activity).heightPixels / 2-200-random.nextInt(100);

		view.setLayoutParams(params);
		view.bringToFront();
		// New views go into the temp layout. They reach the CG view layout only through code
		// outside this fragment, and undo moves them back here.
		activity.getRlCgTempLayout().addView(view);
		activity.refreshPublish();
	}



	/**
	 * Both confirm popups are built once with fixed texts; slip and doubleClick attach a fresh
	 * listener each time.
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


	private void initPupWindows(){
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View selectView = inflater.inflate(R.layout.popup_process_text_cg, null);
		editText = (EditText) selectView.findViewById(R.id.et_cg_text);
		Button btnSure = (Button) selectView.findViewById(R.id.btn_save);
		ImageView iv_cancel = (ImageView) selectView.findViewById(R.id.iv_cancel);
		// -1 is MATCH_PARENT for both width and height. Making the popup focusable lets the
		// EditText take keyboard input, and touches outside do not dismiss it.
		popupWindow = new PopupWindow(selectView,-1,-1);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		ColorDrawable drawable = new ColorDrawable(POP_BACK);
		popupWindow.setBackgroundDrawable(drawable);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Writes the edited text to the view that last triggered clickEdit, then closes
				// the popup.
				currentTextViewCustom.setSpanText(editText.getText().toString());
				popupWindow.dismiss();
			}
		});
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}
}
