/*
 * Background color and opacity editor inside CreateCGTextStyleActivity. It offers a list of 13
 * colors built from resources and a 0–100 opacity SeekBar. Both controls rebuild a "#AARRGGBB"
 * string and apply it to the activity's text view, and the shared backgroundColor and
 * backgroundAlpha fields let each control keep the other's part.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.adapter.CgBackColorListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectParentActivity;

public class CGTextBackFragment extends BaseFragment {
	CgBackColorListAdapter cgBackColorListAdapter;
	@InjectParentActivity
    private CreateCGTextStyleActivity activity;
	private List<CgTextStyleBean> styleDataBackColor = new ArrayList<CgTextStyleBean>();
	private SeekBar sbBackAlpha;
	private ListView lvTextBackground;
	private String backgroundColor;
	String backgroundAlpha = "ff";
	/**
	 * Position 0 is treated as the transparent choice, because selecting it forces opacity to 0.
	 */
	int[] colors = new int[]{R.color.white,R.color.white,R.color.red,R.color.orange2,R.color.quk5yellow,R.color.green,
			R.color.lime,R.color.blue,R.color.purple,R.color.gray,R.color.pink,R.color.black,R.color.brown};

	@Override
	public View onPreCreateView(Bundle icicle, LayoutInflater layoutInflater, ViewGroup contanier) {
		final View v = layoutInflater.inflate(R.layout.fragment_cg_text_back, contanier);
		lvTextBackground = (ListView) v.findViewById(R.id.lv_text_background);
		sbBackAlpha = (SeekBar) v.findViewById(R.id.sb_back_alpha);
		return v;
	}

	@Override
	protected void onPostActivityCreated() {
		sbBackAlpha.setMax(100);
		backgroundColor = activity.getBackgroundColor();
		// Sets the initial slider from the current color's alpha using integer math: "#80FF0000"
		// gives 0x80 = 128, and 128*100/255 = 50.
		String alpha = getAlpha(backgroundColor);
		int alphaValue = Integer.valueOf(alpha, 16);
		int progress = alphaValue * 100 / 0xff;
		sbBackAlpha.setProgress(progress);
		sbBackAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// 透明度0~255 —— 16进制 00~FF
					backgroundAlpha = Integer.toHexString(progress * 255 / 100);
					if (backgroundAlpha.length() == 1) {
						backgroundAlpha = "0" + backgroundAlpha;
					}
					// Strips any alpha from the stored color so that exactly one alpha pair is put
					// in front of it.
					backgroundColor = getNoAlphaColor(backgroundColor);
					//要操作的视图
					activity.getTextViewCustom().setSpanTextBackground("#"+backgroundAlpha+backgroundColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		init();
		cgBackColorListAdapter = new CgBackColorListAdapter(getActivity());
		cgBackColorListAdapter.refreshData(styleDataBackColor);
		// An initial selection index of 10001 matches none of the 13 positions.
		cgBackColorListAdapter.setMSelected(10001);
		lvTextBackground.setAdapter(cgBackColorListAdapter);
		lvTextBackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Choosing a color while opacity is 0 raises it to 100 so the color becomes
				// visible. setProgress fires the listener, which updates backgroundAlpha before it
				// is read below.
				if (position == 0) {//选中透明背景时，透明度调到0
					sbBackAlpha.setProgress(0);
				}else {
					if (sbBackAlpha.getProgress() == 0) {
						sbBackAlpha.setProgress(100);
					}
				}
				CgTextStyleBean cgTextStyleBean = styleDataBackColor.get(position);
				String backgroundColor = cgTextStyleBean.getBackgroundColor();
				String noAlphaColor = getNoAlphaColor(backgroundColor);
				// The local variable shadows the field, so the qualified name is needed to save
				// the new color for later slider moves.
				backgroundColor = CGTextBackFragment.this.backgroundColor ="#"+backgroundAlpha+noAlphaColor;
				activity.getTextViewCustom().setSpanTextBackground(backgroundColor);
				cgBackColorListAdapter.setMSelected(position);
				cgBackColorListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void init() {
		for (int i = 0; i < colors.length; i++) {
			CgTextStyleBean cgTextStyleBean = new CgTextStyleBean();
			cgTextStyleBean.setBackgroundColor(getResources().getString(colors[i]));
			styleDataBackColor.add(cgTextStyleBean);
		}
	}
	//根据不同颜色格式转成不带透明度颜色
	private String getNoAlphaColor(String backgroundColor) {
		// Longer strings keep their last six characters, so both "#AARRGGBB" and "#RRGGBB" become
		// "RRGGBB". Exactly six characters pass through unchanged, and any other length falls back
		// to black.
		if (backgroundColor.length()>6) {
			backgroundColor = backgroundColor.substring(backgroundColor.length()-6,backgroundColor.length());
		}else if (backgroundColor.length() != 6) {
			backgroundColor = "000000";
		}
		return backgroundColor;
	}

	private String getAlpha(String color) {
		String temp = "ff";
		// Lengths 6 or 7 ("RRGGBB", "#RRGGBB") mean no alpha, so the result is "ff". Otherwise the
		// first two hex digits after an optional '#' are used, so "#80FF0000" gives "80".
		if (color.length() == 6 || color.length() == 7) {
			return temp;
		}else {
			if (color.startsWith("#")) {
				temp = color.substring(1,3);
			}else {
				temp = color.substring(0,2);
			}
		}
		return temp;
	}
	@Override
	public void onClick(View view) {

	}
}
