/*
 * A settings screen with entries that open PicSwitchActivity and StreamActivity. It also has a
 * mirror switch saved through SPUtils and a label that shows the recording resolution. onResume
 * reads the label's value from ConfigureManagerUtil each time, so a value changed while another
 * screen was open is shown on return. onCreate also runs getSdList, the same reflection-based
 * volume scan as in SdCardActivity. That scan saves the first mounted volume's path when the saved
 * path is not mounted.
 */
package com.cydarex.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qk.base.util.SPUtils;
import com.qk.base.util.SystemBarFit;
import com.cydarex.demo.R;
import com.cydarex.demo.ui.widget.SlipSwitch2;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.PublicUtil;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

	private LinearLayout llVideoSwitchPic,llRecordVideoStream;
	private ImageView ivBack;
	private TextView tvRecordVideoStream;
	private StorageManager sm;

	private List<SDStatus> sdList = new ArrayList<SDStatus>();
	private SlipSwitch2 slipMirror;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarFit.fitSystemWhite(this);;
		setContentView(R.layout.activity_setting);

		ivBack = (ImageView) findViewById(R.id.iv_left);
		ivBack.setOnClickListener(this);
		llVideoSwitchPic = (LinearLayout) findViewById(R.id.ll_video_switch_pic);
		llVideoSwitchPic.setOnClickListener(this);

		sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

		tvRecordVideoStream = (TextView)findViewById(R.id.tv_video_stream);
		llRecordVideoStream = (LinearLayout)findViewById(R.id.ll_video_stream);
		llRecordVideoStream.setOnClickListener(this);

		slipMirror = (SlipSwitch2)findViewById(R.id.slipSwitch_mirror);
		// The switch starts from the stored mirror flag, and every toggle writes the new state
		// straight back through SPUtils.
		slipMirror.setSwitchState(SPUtils.getInstance().isMirror());
		slipMirror.setOnSwitchListener(new SlipSwitch2.OnSwitchListener() {
			@Override
			public void onSwitched(View v, boolean isSwitchOn) {
				SPUtils.getInstance().setMirror(isSwitchOn);
			}
		});
		getSdList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than onCreate so the label updates each time the user comes
		// back to this screen.
		int cameraSize = ConfigureManagerUtil.getVideoCameraSize(this);
		initRecordCameraSet(cameraSize);
	}

	/**
	 * Maps a stored code from 1 to 9 to its resolution text; for example, 2 shows 640x480 and 9
	 * shows 1920x1080.
	 */
	private void initRecordCameraSet(int recordState){
		L.d("initRecordCameraSet=%s",recordState);
		switch (recordState) {
			case 1:
				tvRecordVideoStream.setText("320x240");
				break;
			case 2:   //640x480
				tvRecordVideoStream.setText("640x480");
				break;
			case 3:
				tvRecordVideoStream.setText("320x180");
				break;
			case 4:
				tvRecordVideoStream.setText("512x288");
				break;
			case 5:
				tvRecordVideoStream.setText("640x360");
				break;
			case 6:  //768x432
				tvRecordVideoStream.setText("768x432");
				break;
			case 7:   //1024x576
				tvRecordVideoStream.setText("1024x576");
				break;
			case 8:
				tvRecordVideoStream.setText("1280x720");
				break;
			case 9:
				tvRecordVideoStream.setText("1920x1080");
				break;
			// For an unknown code, the label keeps whatever text it already had.
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			// This class extends AppCompatActivity, so it closes with finish rather than
			// BaseActivity's close.
			finish();
		} else if(v == llVideoSwitchPic){
			startActivity(new Intent(this,PicSwitchActivity.class));
		} else if(v == llRecordVideoStream) {
			startActivity(new Intent(this, StreamActivity.class));
		} else L.w("unknown view,%s", v.toString());
	}

	/**
	 * Holds the same per-volume data as the SDStatus class in SdCardActivity: path, formatted free
	 * and total sizes, and a selected flag.
	 */
	class SDStatus {
		private String path;
		private String free;
		private String all;
		private boolean bSelect =false;
		public String getFree() {
			return free;
		}
		public void setFree(String free) {
			this.free = free;
		}
		public String getAll() {
			return all;
		}
		public void setAll(String all) {
			this.all = all;
		}
		public boolean isbSelect() {
			return bSelect;
		}
		public void setbSelect(boolean bSelect) {
			this.bSelect = bSelect;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}

	}

	private void getSdList(){
		try {
			// Reflection on StorageManager, as in SdCardActivity; any exception ends the scan and
			// is caught below.
			Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
			String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
			boolean bcontainSelect = false;
			for (int i = 0; i < paths.length; i++) {
				Method getVolumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
				String state = (String) getVolumeStateMethod.invoke(sm, paths[i]);
				if(state.equals(Environment.MEDIA_MOUNTED)){
					SDStatus sdStatus = new SDStatus();
					sdStatus.setPath(paths[i]);
					long free = PublicUtil.getSDFreeSize(paths[i]);
					long all = PublicUtil.getSDAllSize(paths[i]);
					DecimalFormat df = new DecimalFormat("##0.0");
					// Uses the same formatting as SdCardActivity: 800 becomes "800M" and 3072
					// becomes "3.0G".
					if(free < 1024){
						sdStatus.setFree(free+"M");
					}else{
						sdStatus.setFree(df.format((float)free/1024)+"G");
					}
					if(all < 1024){
						sdStatus.setAll(all+"M");
					}else{
						sdStatus.setAll(df.format((float)all/1024)+"G");
					}
					//默认的SD卡设置
					String selSdcardPath = ConfigureManagerUtil.getSdCardPath(this);
					// The selected flag is set only when the saved path exactly matches this
					// mounted volume's path.
					if(selSdcardPath.equals(paths[i])){
						bcontainSelect = true;
						sdStatus.setbSelect(true);
					}else{
						sdStatus.setbSelect(false);
					}
					sdList.add(sdStatus);
				}
			}
			// Unlike the version in SdCardActivity, this fallback saves the first mounted path
			// without recording its free size.
			if (!bcontainSelect){
				if (sdList.size()>0) {
					sdList.get(0).setbSelect(true);
					ConfigureManagerUtil.putSDCardPath(this, sdList.get(0).getPath());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
