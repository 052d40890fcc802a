/*
 * Opacity slider for overlay items. An event carrying a view shows this panel and reads the view's
 * integer tag: tag 3 is handled as a StickerTextView and tag 1 as a CGPicMarkView. The slider is
 * set from that item's current alpha, and later slider moves write back to the same item through
 * the shared type field and view fields.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.CydarexEvent;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.custom.CGPicMarkView;
import com.cydarex.demo.ui.custom.StickerTextView;

import org.droidparts.annotation.bus.ReceiveEvents;

public class CGPicAlphaFragment extends BaseFragment {
	private LinearLayout llAlpha;
	private SeekBar seekBarAlpha;
	StickerTextView stickerTextView;
	CGPicMarkView cgPicMarkView;
	private LiveActivity activity;
	private int type;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup parent) {
		final View view = inflater.inflate(R.layout.fragment_cgpic_alpha, parent, false);
		seekBarAlpha = (SeekBar) view.findViewById(R.id.seekBar_alpha);
		return view;
	}

	@Override
	protected void onPostActivityCreated() {
		seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// The progress is inverted into an alpha factor: 0 gives 1.0 (opaque), 100 gives
				// 0.0, and 25 gives 0.75. Tags other than 1 and 3 are ignored.
				if (type == 3) {
					stickerTextView.setContentAplha((100-i)/100.0f);
				}else if (type == 1) {
					cgPicMarkView.setContentAlpha((100-i)/100.0f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		super.onPostActivityCreated();
		activity = (LiveActivity) getActivity();
	}

	@Override
	public void onClick(View view) {

	}
	@ReceiveEvents(name = "STICKER_TEXT_VIEW_HIDE_ALPHA_SETTING")
	private void onHide(String eventString, Object obj) {
		activity.hideCGPanel();
	}
	@ReceiveEvents(name = "STICKER_TEXT_VIEW_SHOW_ALPHA_SETTING")
	private void onShowAlpha(String eventString, Object obj) {
		CydarexEvent event = (CydarexEvent) obj;
		activity.showCGTextStyle(LiveActivity.FM_PIC_ALPHA_TAG);
		View view = (View) event.getObj();
		// The tag is cast to int, so it must be an Integer.
		type = (int) view.getTag();
		if (type == 3) {
			stickerTextView = (StickerTextView) view;//透明度数字操作
			// Uses the same inverted scale. setProgress also fires onProgressChanged, but type and
			// the view field are already set, so it writes the same alpha back to this item.
			seekBarAlpha.setProgress(100-stickerTextView.getContentAplha());
			seekBarAlpha.invalidate();
		}else if (type == 1) {
			cgPicMarkView = (CGPicMarkView) view;
			seekBarAlpha.setProgress(100-cgPicMarkView.getContentAlpha());
			seekBarAlpha.invalidate();
		}
	}
}
