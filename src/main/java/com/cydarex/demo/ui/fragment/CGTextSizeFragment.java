/*
 * Sets the text size in points with a seek bar and plus and minus buttons, applying each value to
 * the custom text view of the hosting CreateCGTextStyleActivity and showing it in a label. The
 * bar's progress is the size minus MIN. The buttons only move the bar, so every change reaches the
 * text view through the one change listener.
 */
package com.cydarex.demo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydarex.demo.R;
import com.cydarex.demo.ui.BaseFragment;

import org.droidparts.util.L;

public class CGTextSizeFragment extends BaseFragment {
	private CreateCGTextStyleActivity activity;
	private ImageView ivAddSize, ivReduceText;
	private TextView tvTextSize;
	private SeekBar sbTextSize;
	int textSize;
	/**
	 * Smallest size; with the bar's maximum of 66 the range is 6 to 72 pt.
	 */
	int MIN = 6;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_cg_text_size, container);
		ivAddSize = (ImageView) view.findViewById(R.id.iv_add_size);
		ivAddSize.setOnClickListener(this);
		ivReduceText = (ImageView) view.findViewById(R.id.iv_reduce_text);
		ivReduceText.setOnClickListener(this);
		tvTextSize = (TextView) view.findViewById(R.id.tv_text_size);
		sbTextSize = (SeekBar) view.findViewById(R.id.sb_text_size);
		return view;
	}

	@Override
	protected void onPostActivityCreated() {
		activity = (CreateCGTextStyleActivity) getActivity();
		textSize = activity.getTextSize();
		sbTextSize.setMax(66);
		// E.g. a current size of 12 gives progress 6. The listener is attached later, so this does
		// not call setSpanSize.
		sbTextSize.setProgress(textSize - MIN);
		tvTextSize.setText(textSize + "pt");

		sbTextSize.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_DOWN == event.getAction()) {
					// Switches the text view to wrap layout as a drag begins; returning false
					// leaves the touch to the seek bar.
					activity.getTextViewCustom().setWrapLayout();
				}
				return false;
			}
		});
		sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The label and the span get the same value, progress plus MIN, e.g. progress 0
				// shows and applies 6 pt.
				tvTextSize.setText(MIN + progress + "pt");
				activity.getTextViewCustom().setSpanSize(progress + MIN);
				L.d("onProgressChanged");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both buttons route through the bar: setProgress triggers onProgressChanged, which
		// updates the label and the text.
		int progress = sbTextSize.getProgress();
		if (v == ivAddSize) {
			// The checks keep the bar within 0 to 66, so clicks at either end do nothing.
			if (progress == 66)
				return;
			sbTextSize.setProgress(progress + 1);

		} else if (v == ivReduceText) {
			if (progress == 0)
				return;
			sbTextSize.setProgress(progress - 1);

		}

	}

}
