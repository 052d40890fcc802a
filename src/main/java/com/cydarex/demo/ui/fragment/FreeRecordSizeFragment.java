/*
 * Shows a small panel inside LiveActivity that offers to stop recording or to cancel. Stop first
 * calls the activity's stopRecord and then hides the panel, while cancel only hides it. The host
 * must be a LiveActivity, or the cast in onAttach throws. The three public setters use views bound
 * in onPreCreateView, so they work only after the view exists.
 */
package com.cydarex.demo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.demo.R;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;

public class FreeRecordSizeFragment extends BaseFragment{

	private LiveActivity activity;
	
	private TextView tvStopRecord,tvCancel,tvTipMsg,tvDivide;

	
	/**
	 * Both overloads store the host cast to LiveActivity, so activity is set whichever one the
	 * platform calls.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity=(LiveActivity) context;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(LiveActivity) activity;
	}
	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.fragment_free_record_size, container);
		tvStopRecord=(TextView)view.findViewById(R.id.tv_stop_record);
		tvStopRecord.setOnClickListener(this);
		tvCancel=(TextView)view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		// The tip and divider views get no listeners. They are changed only through the methods
		// below.
		tvTipMsg=(TextView)view.findViewById(R.id.tv_tip_msg);
		tvDivide=(TextView)view.findViewById(R.id.tv_divide);
		return view;
	}

	

	@Override
	public void onClick(View view) {
		if (view==tvStopRecord) {
			activity.stopRecord();
			activity.setFragmentVisible(false,FreeRecordSizeFragment.this);
		}else if (view==tvCancel) {
			activity.setFragmentVisible(false, FreeRecordSizeFragment.this);
		}
	}

	/**
	 * The divider is hidden and shown together with the stop button.
	 */
	public void hideStopRecord(boolean isHide){
		if (isHide) {
			tvStopRecord.setVisibility(View.GONE);
			tvDivide.setVisibility(View.GONE);
		}else {
			tvStopRecord.setVisibility(View.VISIBLE);
			tvDivide.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTipMsg(String msg){
		tvTipMsg.setText(msg);
	}
	
	public void setCannelMsg(String msg){
		tvCancel.setText(msg);
	}
}
