/*
 * Screen that fills a create or edit form for a live and sends it to the server as JSON. In edit
 * mode the fields are filled from the intent extras, and save adds the id and uses the update
 * call; otherwise it uses the create call. Times go out as millisecond timestamps: the start comes
 * from the picker listener, and the end is parsed from its text field.
 */
package com.qk.zjgd.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qk.base.util.SPUtils;
import com.qk.base.util.SystemBarFit;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.R;
import com.qk.zjgd.http.BaseResponse;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.ui.widget.TimePicker;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Creates a live (extra type "create") or edits one (type "modify", with the extras id, name,
 * startTime, endTime as "yyyy-MM-dd HH:mm:ss", capture, portraitFlag that LiveListFragment sends)
 * through QkApi.createLive / updateLive, and closes once the server accepted it. The start time is
 * the one last picked on the TimePicker, which is set to the live's start time when editing.
 */
public class CreateLiveActivity extends AppCompatActivity {
    private static final String TYPE_CHANGE = "modify";

    private EditText etName;
    private TimePicker timePicker;
    /**
     * Set only by the picker's listener registered in onCreate.
     */
    private Date startTime;
    private EditText etEndTime;
    private CheckBox cbPortrait;
    private boolean modify;
    private long id;
    /**
     * Taken from the intent only to be sent back on save; it stays null when creating.
     */
    private String capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarFit.fitSystemWhite(this);
        setContentView(R.layout.demo_activity_create_live);
        etName = findViewById(R.id.et_name);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setTimePickerListener(date -> startTime = date);
        etEndTime = findViewById(R.id.et_end_time);
        cbPortrait = findViewById(R.id.cb_portrait);
        TextView tvTitle = findViewById(R.id.tv_title);
        Button btnSave = findViewById(R.id.btn_save);
        // Any other or missing type value opens the form in create mode.
        modify = TYPE_CHANGE.equals(getIntent().getStringExtra("type"));
        if (modify) {
            tvTitle.setText("编辑直播");
            // A missing id extra gives 0.
            id = getIntent().getLongExtra("id", 0);
            capture = getIntent().getStringExtra("capture");
            etName.setText(getIntent().getStringExtra("name"));
            timePicker.resetGivenTime(getIntent().getStringExtra("startTime"));
            etEndTime.setText(getIntent().getStringExtra("endTime"));
            // Any nonzero portraitFlag ticks the box.
            cbPortrait.setChecked(getIntent().getIntExtra("portraitFlag", 0) != 0);
        }
        btnSave.setOnClickListener(v -> save());
    }

    private void save() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("startTime", startTime.getTime());
            // The end text must match the pattern, as in "2020-01-31 18:05:00". Text that fails to
            // parse shows the format hint, and save returns before any request is made.
            params.put("endTime", df.parse(etEndTime.getText().toString()).getTime());
        } catch (ParseException e) {
            Toast.makeText(this, "时间格式：2020-01-31 18:05:00", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("name", etName.getText().toString());
        params.put("portraitFlag", cbPortrait.isChecked() ? 1 : 0);
        params.put("token", SPUtils.getInstance().getToken());
        // capture is sent only when the intent supplied one.
        if (capture != null) {
            params.put("capture", capture);
        }
        if (modify) {
            // The id tells the update call which live to change.
            params.put("id", id);
        }
        // Gson turns the map into the JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        QkApi qkApi = HttpModule.getInstance().getService(QkApi.class);
        Flowable<BaseResponse<JsonElement>> call;
        if (modify) {
            call = qkApi.updateLive(body);
        } else {
            call = qkApi.createLive(body);
        }
        // The request runs on the IO scheduler, and its result is handled on the main thread so
        // the screen can show toasts and finish.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> responseData) {
                        // Code 0 means the server accepted the form; any other code shows the
                        // server's message, and the form stays open.
                        if (responseData.getCode() == 0) {
                            finish();
                        } else {
                            Toast.makeText(CreateLiveActivity.this, responseData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed request shows a generic network-error toast.
                        Toast.makeText(CreateLiveActivity.this, "网络开小差了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
