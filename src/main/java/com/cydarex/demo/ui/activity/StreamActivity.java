/*
 * Lets the user pick video stream settings: a camera size from nine radio buttons, one of three
 * encoders, and a bit rate from a 40-row list. It saves each of these as the choice is made, while
 * the frame rate typed into a text field is saved only when leaving. initData restores the stored
 * values into the widgets before wiring the size-group listener. The shared field selected links
 * that listener to the list adapter: both write it, store (selected + 1) * 100 kbps and redraw the
 * list. Leaving by the back arrow or the back key saves the frame rate only if it lies between 10
 * and 30.
 */
package com.cydarex.demo.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qk.base.base.BaseActivity;
import com.qk.base.util.SPUtils;
import com.qk.base.util.SystemBarFit;
import com.cydarex.demo.R;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.RnToast;

/**
 * 统一配置流参数
 */
public class StreamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Encoder codes stored through SPUtils; initData maps any stored value other than NV12_ENCODE
     * or Y420_ENCODE to the soft encoder button.
     */
    public static final int SOFT_ENCODE = 0;
    public static final int NV12_ENCODE = 1;
    public static final int Y420_ENCODE = 2;
    ListView lvStream;
    ImageView ivLeft;
    RadioGroup rgStream;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    RadioButton rb5;
    RadioButton rb6;
    RadioButton rb7;
    RadioButton rb8;
    RadioButton rb9;
    RadioButton rbNV12;
    RadioButton rbSoft;
    RadioButton rbY420;
    EditText etFrameRate;
    int mBitRate;
    int mCameraSize;
    int[] mBitRates;
    private StreamAdapter adapter;
    private int mSize = 20;
    /**
     * Zero-based row of the bit-rate list that shows checked; row n stands for (n + 1) * 100 kbps,
     * so the default 1 means 200 kbps.
     */
    private int selected = 1;
    private int mEncodeWay;
    private int mVideoFrameRate = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stream;
    }

    @Override
    protected void fitSystem() {
        SystemBarFit.fitSystemWhite(this);
    }

    @Override
    protected void initData() {

        lvStream = (ListView) findViewById(R.id.lv_stream);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        rb6 = (RadioButton) findViewById(R.id.rb_6);
        rb7 = (RadioButton) findViewById(R.id.rb_7);
        rb8 = (RadioButton) findViewById(R.id.rb_8);
        rb9 = (RadioButton) findViewById(R.id.rb_9);
        rbNV12 = (RadioButton) findViewById(R.id.rb_nv12);
        rbSoft = (RadioButton) findViewById(R.id.rb_soft);
        rbY420 = (RadioButton) findViewById(R.id.rb_y420);
        rgStream = (RadioGroup) findViewById(R.id.rg_stream);
        etFrameRate = (EditText) findViewById(R.id.et_frame_rate);
        // Pans the window instead of resizing it when the keyboard shows, and keeps the keyboard
        // hidden on entry, so the frame-rate field does not pop it up at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        rb7.setOnClickListener(this);
        rb8.setOnClickListener(this);
        rbNV12.setOnClickListener(this);
        rbSoft.setOnClickListener(this);
        rbY420.setOnClickListener(this);

        ivLeft.setOnClickListener(this);

        adapter = new StreamAdapter(this);
        lvStream.setAdapter(adapter);

        // Restores the stored encoder; the first two branches cover Y420 and NV12, and any other
        // value shows soft encoding.
        mEncodeWay = SPUtils.getInstance().getEncodeType();
        if (mEncodeWay == Y420_ENCODE) {
            //Y420编码
            rbY420.setChecked(true);
        } else if (mEncodeWay == NV12_ENCODE) {
            //NV12编码
            rbNV12.setChecked(true);
        } else {
            //软编码
            rbSoft.setChecked(true);
        }


        //获取码率
        mBitRate = ConfigureManagerUtil.getVideoBitRate(this);

        Log.i("debug", "mBitRate:" + mBitRate + "kbps");
        mCameraSize = ConfigureManagerUtil.getVideoCameraSize(this);
        Log.i("debug", "mCameraSize:" + mCameraSize + " ");

        mVideoFrameRate = ConfigureManagerUtil.getVideoFrameRate(this);
        // Puts the stored frame rate in the field and moves the cursor past its last digit, e.g.
        // after "15" the cursor sits at position 2.
        etFrameRate.setText(mVideoFrameRate + "");
        Editable etext = etFrameRate.getText();
        int position = etext.length();
        etFrameRate.setSelection(position);

        //默认选中
        selected = ((mBitRate / 100) - 1);
        // The preceding line turned the stored bit rate into a row index, e.g. 800 kbps gives 800
        // / 100 - 1 = 7. Here the saved camera size 1 to 9 checks its button, and any other value
        // leaves all nine unchecked.
        if (mCameraSize == 1) {
            rb1.setChecked(true);
        } else if (mCameraSize == 2) {
            rb2.setChecked(true);
        } else if (mCameraSize == 3) {
            rb3.setChecked(true);
        } else if (mCameraSize == 4) {
            rb4.setChecked(true);
        } else if (mCameraSize == 5) {
            rb5.setChecked(true);
        } else if (mCameraSize == 6) {
            rb6.setChecked(true);
        } else if (mCameraSize == 7) {
            rb7.setChecked(true);
        } else if (mCameraSize == 8) {
            rb8.setChecked(true);
        } else if (mCameraSize == 9) {
            rb9.setChecked(true);
        }
        // The listener is attached only after the saved size is restored, so restoring does not
        // fire it or overwrite the stored bit rate. Each size change stores the size and jumps
        // selected to a preset row, e.g. size 4 sets row 4, saved as (4 + 1) * 100 = 500 kbps,
        // then redraws the list.
        rgStream.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (rb1.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 1);
                    selected = 1;
                } else if (rb2.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 2);
                    selected = 5;
                } else if (rb3.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 3);
                    selected = 1;
                } else if (rb4.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 4);
                    selected = 4;
                } else if (rb5.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 5);
                    selected = 5;
                } else if (rb6.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 6);
                    selected = 7;
                } else if (rb7.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 7);
                    selected = 9;
                } else if (rb8.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 8);
                    selected = 11;
                } else if (rb9.isChecked()) {
                    ConfigureManagerUtil.putVideoCameraSize(StreamActivity.this, 9);
                    selected = 18;
                }
                // Row index to kbps, e.g. row 18 for size 9 gives 1900.
                int streamControlValue = (selected + 1) * 100;

                ConfigureManagerUtil.putVideoBitRate(StreamActivity.this, streamControlValue);
                adapter.notifyDataSetChanged();
            }
        });

        // Redraws the list so the row derived from the stored bit rate shows checked.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back arrow validates and saves the frame rate just as onBackPressed does; an empty
        // field or a number outside 10 to 30 shows a toast and the activity stays open.
        if (v == ivLeft) {
            String frameRate = etFrameRate.getText().toString();
            if (frameRate.isEmpty()) {
                RnToast.showToast(StreamActivity.this, "帧率必须为10-30的整数");
                return;
            }
            int videoFrameRate = Integer.valueOf(frameRate);
            if (videoFrameRate < 10 || videoFrameRate > 30) {
                RnToast.showToast(StreamActivity.this, "帧率必须为10-30的整数");
                return;
            }

            ConfigureManagerUtil.putVideoFrameRate(StreamActivity.this, Integer.valueOf(frameRate));

            // Hides the keyboard before closing, using the frame-rate field's window token.
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(etFrameRate.getWindowToken(), 0);
            finish();

        } else if (v == rbNV12) {
            //NV12编码
            rbNV12.setChecked(true);
            // Encoder buttons are set by hand so only the clicked one stays checked; the chosen
            // code is saved at once and read back by initData on the next visit.
            rbY420.setChecked(false);
            rbSoft.setChecked(false);
            mEncodeWay = NV12_ENCODE;
            SPUtils.getInstance().setEncodeType(mEncodeWay);

        } else if (v == rbSoft) {
            rbNV12.setChecked(false);
            rbY420.setChecked(false);
            rbSoft.setChecked(true);
            mEncodeWay = SOFT_ENCODE;
            SPUtils.getInstance().setEncodeType(mEncodeWay);

        } else if (v == rbY420) {
            rbNV12.setChecked(false);
            rbY420.setChecked(true);
            rbSoft.setChecked(false);
            mEncodeWay = Y420_ENCODE;
            SPUtils.getInstance().setEncodeType(mEncodeWay);

        }
    }

    /**
     * Same checks as the back arrow: the super call that closes the activity runs only after a
     * frame rate from 10 to 30 has been saved.
     */
    @Override
    public void onBackPressed() {
        String frameRate = etFrameRate.getText().toString();
        if (frameRate.isEmpty()) {
            RnToast.showToast(StreamActivity.this, "帧率必须为10-30的整数");
            return;
        }
        int videoFrameRate = Integer.valueOf(frameRate);
        if (videoFrameRate < 10 || videoFrameRate > 30) {
            RnToast.showToast(StreamActivity.this, "帧率必须为10-30的整数");
            return;
        }

        ConfigureManagerUtil.putVideoFrameRate(StreamActivity.this, Integer.valueOf(frameRate));

        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(etFrameRate.getWindowToken(), 0);
        super.onBackPressed();
    }

    /**
     * Fixed list of 40 bit-rate rows, 100 to 4000 kbps in steps of 100. It holds no data of its
     * own and reads the activity's selected field to decide which row is checked.
     */
    class StreamAdapter extends BaseAdapter {
        Context context;

        public StreamAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 40;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call instead of reusing view, so the check state and
            // click listener are always set on a fresh row.
            view = LayoutInflater.from(context).inflate(R.layout.item_stream, null);
            TextView tvStream = (TextView) view.findViewById(R.id.tv_stream);
            RadioButton rbStream = (RadioButton) view.findViewById(R.id.rb_stream);
            if (position == selected) {
                rbStream.setChecked(true);
            } else {
                rbStream.setChecked(false);
            }
            // Label comes from position alone, e.g. row 0 shows 100 kbps and row 39 shows 4000
            // kbps.
            tvStream.setText("码率:" + ((position + 1) * 100) + "kbps");
            rbStream.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a row's button makes it the only checked row: it stores that row's
                    // kbps value and redraws every row against the new selected.
                    selected = position;
                    ConfigureManagerUtil.putVideoBitRate(context, (selected + 1) * 100);
                    Log.i("debug", "==========================>select:" + (selected + 1) * 100);
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }
}
