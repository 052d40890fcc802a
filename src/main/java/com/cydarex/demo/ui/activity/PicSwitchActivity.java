/*
 * Lets the user pick one image for a portrait slot and one for a landscape slot, shows the slot
 * the radio group selects, and saves each chosen file path through ConfigureManagerUtil.
 * onPostCreate loads the saved paths and builds the shared display options. It then attaches the
 * radio listener and checks the portrait button so the view state gets set up. The upload button
 * starts FilePicker. onActivityResult takes the first returned item and stores it in whichever
 * slot isPortraitState reports. portraitPath and landscapePath hold the same values that were
 * saved, so switching slots does not read storage again.
 */
package com.cydarex.demo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cydarex.demo.R;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.FilePicker;

import java.util.List;

import org.droidparts.util.L;

/**
 * 图片切换
 *
 */
public class PicSwitchActivity extends BaseActivity {

	private final int RESULT_OPEN_IMAGE = 1001;//选择图片
	private Button btnUploadPic;
	private ImageView ivPortrait;//竖屏-占窗口版
	private ImageView ivLandscape;//横竖 -占窗口版
	private ImageButton btnLeft;
	private RadioButton rb_port,rb_land;
	private RadioGroup rg_radio;
	private ImageView ivSwitchNoPic;

	/**
	 * Shared by every displayImage call in this class. It is built by initImageLoader, which
	 * onPostCreate runs before any image is displayed.
	 */
	private DisplayImageOptions options;
	/**
	 * Updated in onActivityResult together with the stored value, so the radio listener always
	 * displays the latest pick.
	 */
	private String landscapePath;
	private String portraitPath;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_pic_switch);
	}

	@Override
	protected void onPostCreate() {
		btnUploadPic = (Button) findViewById(R.id.btn_upload_pic);
		btnUploadPic.setOnClickListener(this);
		ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
		ivLandscape = (ImageView) findViewById(R.id.iv_landscape);

		btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		rg_radio = (RadioGroup) findViewById(R.id.rg_radio);
		rb_port = (RadioButton) findViewById(R.id.rb_port);
		rb_land = (RadioButton) findViewById(R.id.rb_land);
		ivSwitchNoPic=(ImageView)findViewById(R.id.iv_switch_no_pic);

		// An empty string means no image has been chosen for that slot, as the isEmpty checks
		// below assume.
		portraitPath = ConfigureManagerUtil.getPortraitPic(this);
		landscapePath = ConfigureManagerUtil.getLandscapePic(this);

		initImageLoader();

		// At startup, the placeholder follows only the portrait slot, because the portrait button
		// is checked at the end of this method.
		if(!portraitPath.isEmpty()){
			ImageLoader.getInstance().displayImage("file://"+portraitPath,ivPortrait,options);
			ivSwitchNoPic.setVisibility(View.GONE);
		}else{
			ivSwitchNoPic.setVisibility(View.VISIBLE);
		}
		if(!landscapePath.isEmpty()){
			ImageLoader.getInstance().displayImage("file://"+landscapePath,ivLandscape,options);
		}



		rg_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener picks a branch from the checked button's label text, while
				// isPortraitState compares ids; renaming a label changes only this branch.
				RadioButton radioButton = (RadioButton) findViewById(checkedId);
				String state = radioButton.getText().toString();

				// Only the label that leads into this landscape branch matches; any other checked
				// button falls through to the portrait branch.
				if(state.equals("横屏")){
					if(!TextUtils.isEmpty(landscapePath)){
						ImageLoader.getInstance().displayImage("file://"+landscapePath,ivLandscape,options);
						ivSwitchNoPic.setVisibility(View.GONE);
					}else{
						ivSwitchNoPic.setVisibility(View.VISIBLE);
					}
					// The selected option's label turns white and the other turns grey, so the
					// colours always match the visible ImageView.
					rb_port.setTextColor(getResources().getColor(R.color.grey));
					rb_land.setTextColor(getResources().getColor(R.color.white));
					ivLandscape.setVisibility(View.VISIBLE);
					ivPortrait.setVisibility(View.GONE);
				}else{
					if(!TextUtils.isEmpty(portraitPath)){
						ImageLoader.getInstance().displayImage("file://"+portraitPath,ivPortrait,options);
						ivSwitchNoPic.setVisibility(View.GONE);
					}else{
						ivSwitchNoPic.setVisibility(View.VISIBLE);
					}
					rb_land.setTextColor(getResources().getColor(R.color.grey));
					rb_port.setTextColor(getResources().getColor(R.color.white));
					ivPortrait.setVisibility(View.VISIBLE);
					ivLandscape.setVisibility(View.GONE);
				}
			}
		});

		// If portrait was not already checked, this fires the listener above, which shows the
		// portrait view and sets the placeholder and the label colours.
		rg_radio.check(rb_port.getId());

	}

	/**
	 * EXACTLY scales to the target view size. RGB_565 stores 2 bytes per pixel instead of 4, so an
	 * image of 1000x1000 takes about 2 MB in memory rather than 4 MB.
	 */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.considerExifParams(true)  //在加载图片时考虑EXIF参数的旋转及镜像。
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft)
			close();
		else if (v == btnUploadPic) {

			// Picks a single image with cropping enabled; the result comes back to
			// onActivityResult under FilePicker.REQUEST_CODE.
			FilePicker filePicker = new FilePicker(this);
			// 单选模式
			filePicker.setSelectionMode(1);
			filePicker.setMimeType(PictureMimeType.ofImage());
			filePicker.setCrop(true);
			filePicker.start();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick or any other request code leaves both slots and the saved paths
		// unchanged.
		if (requestCode == FilePicker.REQUEST_CODE && resultCode == RESULT_OK) {
			// 图片选择结果回调
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			// Only the first item is used; a null or empty list is ignored.
			if (selectList != null && selectList.size() > 0) {
				LocalMedia localMedia = selectList.get(0);

				String imgPath="";

				// When the picker cropped the image, the cropped file's path is used instead of
				// the original path.
				if(localMedia.isCut()) {
					imgPath = localMedia.getCutPath();
					L.d("path--CutPath=%s",imgPath);
				}else{
					imgPath = localMedia.getPath();
					L.d("path--Path=%s",imgPath);
				}

				// The slot is decided by the radio selection at the time the result arrives, not
				// at the time the picker was opened.
				if(isPortraitState()) {

					ImageLoader.getInstance().displayImage("file://"+imgPath,ivPortrait,options);
					ivPortrait.setVisibility(View.VISIBLE);
					ivLandscape.setVisibility(View.GONE);

					// Updating the field together with the stored value keeps later radio switches
					// and the next launch showing this image.
					portraitPath = imgPath;
					ConfigureManagerUtil.putPortraitPic(this, imgPath);
					ivSwitchNoPic.setVisibility(View.GONE);
				}else{

					ImageLoader.getInstance().displayImage("file://"+imgPath,ivLandscape,options);
					ivLandscape.setVisibility(View.VISIBLE);
					ivPortrait.setVisibility(View.GONE);

					landscapePath = imgPath;
					ConfigureManagerUtil.putLandscapePic(this, imgPath);
					ivSwitchNoPic.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * If nothing is checked, getCheckedRadioButtonId returns -1, so this gives false and a new
	 * pick goes to the landscape slot.
	 */
	private boolean isPortraitState(){
		int rb_select = rg_radio.getCheckedRadioButtonId();
		return rb_port.getId() == rb_select;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
