/*
 * Receives a list of picked files through the intent and shows each file's name in a plain list.
 * startActivityToCreate and initData use the same EXTRA_LIST key, so the list sent by one is read
 * back by the other.
 */
package com.qk.base.fileCut.processActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qk.base.R;
import com.qk.base.base.SimpleActivity;
import com.qk.base.bean.VideoProcessBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The processing screen for files picked in the file manager; it lists the files it was given.
 */
public class NewVideoProcessActivity extends SimpleActivity {

    private static final String EXTRA_LIST = "videoList";

    public static void startActivityToCreate(Activity activity, ArrayList<VideoProcessBean> list) {
        Intent intent = new Intent(activity, NewVideoProcessActivity.class);
        // ArrayList and VideoProcessBean are both Serializable, so the list goes in as a
        // Serializable extra.
        intent.putExtra(EXTRA_LIST, list);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_video_process;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        ArrayList<VideoProcessBean> list = (ArrayList<VideoProcessBean>) getIntent().getSerializableExtra(EXTRA_LIST);
        ArrayList<String> names = new ArrayList<>();
        // Without the extra, the list stays empty.
        if (list != null) {
            for (VideoProcessBean bean : list) {
                // Only the last path segment is shown: "/sdcard/a/clip.mp4" appears as "clip.mp4".
                names.add(new File(bean.getPath()).getName());
            }
        }
        ListView listView = findViewById(R.id.lv_video);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
