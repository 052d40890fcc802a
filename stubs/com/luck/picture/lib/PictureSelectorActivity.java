// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served: lists the pictures MediaStore
// knows, newest first; a tap returns that one.
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A tap returns at once with only the path set: no crop runs, so isCut() stays false
            // and getCutPath() null even when crop was asked for.
            setResult(RESULT_OK, PictureSelector.putIntentResult(
                    Collections.singletonList(new LocalMedia(paths.get(position)))));
            finish();
        });
        setContentView(list);
    }
}
