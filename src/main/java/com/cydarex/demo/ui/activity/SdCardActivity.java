/*
 * Lists the mounted storage volumes with their free and total sizes and lets the user choose one,
 * whose path is saved through ConfigureManagerUtil. onPostCreate gets the StorageManager, then
 * initSdListView fills sdList through getSdList before it attaches SdAdapter. getSdList uses
 * reflection to call the StorageManager methods getVolumePaths and getVolumeState. It marks the
 * saved path as selected, or else selects and saves the first mounted volume. Tapping a row makes
 * it the only selected entry, saves its path and redraws the list.
 */
package com.cydarex.demo.ui.activity;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydarex.demo.R;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.PublicUtil;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

public class SdCardActivity extends BaseActivity {

	/**
	 * The adapter's rows. Each entry's bSelect flag decides whether its row shows the selected
	 * icon or the unselected icon.
	 */
	private List<SDStatus> sdList = new ArrayList<SDStatus>();
	private StorageManager sm;
	private SdAdapter sdAdapter;
	private ListView lvSd;
	private TextView tvBack;
	/**
	 * Holds the free-size text of the entry that was last selected, either by the fallback in
	 * getSdList or by a row tap.
	 */
	private String freeSize = "";


	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_setting_sdcard);
	}

	@Override
	protected void onPostCreate() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);

		lvSd = (ListView) findViewById(R.id.lv_sd_setting);
		// Must be set before initSdListView, because getSdList calls methods on sm through
		// reflection.
		sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		initSdListView();
	}

	public void initSdListView() {
		getSdList();
		sdAdapter = new SdAdapter();
		lvSd.setAdapter(sdAdapter);
	}

	/**
	 * Display data for one mounted volume: its path plus free and total sizes already formatted as
	 * text such as "512M" or "1.5G".
	 */
	class SDStatus {
		private String path;
		private String free;
		private String all;
		private boolean bSelect = false;

		public SDStatus() {

		}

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

	private class SdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sdList.size();
		}

		@Override
		public Object getItem(int position) {
			return sdList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SdViewHolder holder;
			// Recycled rows reuse the holder stored in the view tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(SdCardActivity.this).inflate(R.layout.item_sd_setting, null);
				holder = new SdViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (SdViewHolder) convertView.getTag();
			}
			SDStatus sdStatus = (SDStatus) getItem(position);
			holder.init(sdStatus, position);
			return convertView;
		}

	}

	private class SdViewHolder extends ViewHolder {
		private TextView tvName;
		private TextView tvStorageFree;
		private TextView tvStorageAll;
		private LinearLayout lySdSelect;
		private ImageView ivSdSelect, ivSdUnSelect;

		public SdViewHolder(View view) {
			super(view);
			tvName = view.findViewById(R.id.tv_name);
			tvStorageFree = view.findViewById(R.id.tv_storage_free);
			tvStorageAll = view.findViewById(R.id.tv_storage_all);
			lySdSelect = view.findViewById(R.id.ly_sd_select);
			ivSdSelect = view.findViewById(R.id.iv_sd_select);
			ivSdUnSelect = view.findViewById(R.id.iv_sd_unselect);
		}

		public void init(SDStatus sdStatus, int position) {
			// The row number is position + 1, so the first row shows 1 after the fixed label.
			tvName.setText("存储卡"+(position + 1));
			tvStorageFree.setText(sdStatus.getFree());
			tvStorageAll.setText("/" + sdStatus.getAll());
			if (sdStatus.isbSelect()) {
				ivSdSelect.setVisibility(View.VISIBLE);
				ivSdUnSelect.setVisibility(View.GONE);
			} else {
				ivSdSelect.setVisibility(View.GONE);
				ivSdUnSelect.setVisibility(View.VISIBLE);
			}

			// The listener is attached again on every bind because rows are recycled; it captures
			// this binding's position and entry.
			lySdSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears every other entry so that only the tapped row stays selected.
					// notifyDataSetChanged then redraws all the icons.
					for(int i = 0;i < sdList.size();i++){
						if(i == position){
							sdList.get(i).setbSelect(true);
							freeSize = sdList.get(i).getFree();
							ConfigureManagerUtil.putSDCardPath(SdCardActivity.this, sdStatus.getPath());
						}else{
							sdList.get(i).setbSelect(false);
						}
					}
					sdAdapter.notifyDataSetChanged();


				}
			});
		}

	}


	private void getSdList() {
		try {
			// Any failure here, such as a missing method or a null state, goes to the catch below,
			// and sdList keeps whatever volumes were added before the failure.
			Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
			String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
			boolean bcontainSelect = false;
			for (int i = 0; i < paths.length; i++) {
				Method getVolumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
				String state = (String) getVolumeStateMethod.invoke(sm, paths[i]);
				// Only volumes whose state equals MEDIA_MOUNTED are listed; all other volumes are
				// skipped.
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					SDStatus sdStatus = new SDStatus();
					sdStatus.setPath(paths[i]);
					long free = PublicUtil.getSDFreeSize(paths[i]);
					long all = PublicUtil.getSDAllSize(paths[i]);
					DecimalFormat df = new DecimalFormat("##0.0");
					// Values under 1024 get an M suffix unchanged. Larger values are divided by
					// 1024 and shown with one decimal, so 1536 gives 1.5G and 20480 gives 20.0G.
					if (free < 1024) {
						sdStatus.setFree(free + "M");
					} else {
						sdStatus.setFree(df.format((float) free / 1024) + "G");
					}
					if (all < 1024) {
						sdStatus.setAll(all + "M");
					} else {
						sdStatus.setAll(df.format((float) all / 1024) + "G");
					}
					//默认的SD卡设置
					String selSdcardPath = ConfigureManagerUtil.getSdCardPath(this);
					// The saved path is compared exactly, so a stored path that differs in any way
					// from the reported path counts as not selected.
					if (selSdcardPath.equals(paths[i])) {
						bcontainSelect = true;
						sdStatus.setbSelect(true);
					} else {
						sdStatus.setbSelect(false);
					}
					sdList.add(sdStatus);
				}
			}
			// If the saved path is not among the mounted volumes, the first one is selected and
			// saved, which replaces the stored value.
			if (!bcontainSelect) {
				if (sdList.size() > 0) {
					sdList.get(0).setbSelect(true);
					freeSize = sdList.get(0).getFree();
					ConfigureManagerUtil.putSDCardPath(this, sdList.get(0).getPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Any other clicked view is only logged.
		if (v == tvBack)
			close();
		else
			L.e("unknown view,%s", v.toString());
	}

}
