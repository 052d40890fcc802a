/*
 * Reads the settings SelectionCreator put in the intent. In onCreate it queries the media store
 * once into two parallel lists of paths and content URIs, shown in a ListView whose rows the
 * adapter builds in code. A tap toggles a path in mSelected, an ordered list whose order gives the
 * numbers shown when countable. The apply button shows the count and returns mSelected as the
 * result. Thumbnails load through the static engine set on SelectionCreator.
 */
package beldetro.auifoundation.avmatisse.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.media.ali_short_video_plugin.R;
import com.media.ali_short_video_plugin.databinding.ActivityMatisseBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beldetro.auifoundation.avmatisse.matisse.SelectionCreator;

/**
 * The picker: lists the media store's images and videos of the asked types, newest first; the user
 * ticks up to the maximum and applies, and the picked paths go back in the result.
 */
public class AVMatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_COUNTABLE = "extra_countable";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_THUMBNAIL_SCALE = "extra_thumbnail_scale";

    /**
     * Same index as mUris: entry i of both lists is the same row, which the adapter and toggle
     * rely on.
     */
    private final List<String> mPaths = new ArrayList<>();
    private final List<Uri> mUris = new ArrayList<>();
    /**
     * An ArrayList so it can go straight into putStringArrayListExtra. Paths are kept in the order
     * they were picked.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mCountable;
    private int mMaxSelectable;
    private int mThumbnailSize;
    private TextView mApply;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        mCountable = intent.getBooleanExtra(EXTRA_COUNTABLE, false);
        // Without the extra, one item can be picked.
        mMaxSelectable = intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        // Rows are 72 dp square. At density 3 that is 216 px, and a thumbnail scale of 0.5 loads
        // 108 px thumbnails.
        int itemSize = (int) (72 * getResources().getDisplayMetrics().density);
        mThumbnailSize = (int) (itemSize * intent.getFloatExtra(EXTRA_THUMBNAIL_SCALE, 1f));
        // The query runs synchronously before the layout is built.
        loadMedia(intent.getStringArrayListExtra(EXTRA_MIME_TYPES));

        ActivityMatisseBinding binding = ActivityMatisseBinding.inflate(getLayoutInflater());
        ListView list = new ListView(this);
        binding.emptyViewContent.setText(R.string.avmatisse_empty_text);
        mAdapter = new MediaAdapter(itemSize);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        mApply = binding.buttonApply;
        mApply.setOnClickListener(v -> apply());

        binding.container.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty view replaces the list when the query found no media.
        list.setEmptyView(binding.emptyView);
        setContentView(binding.getRoot());
        // Starts disabled, showing zero picked.
        updateApply();
    }

    private void loadMedia(List<String> mimeTypes) {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // One placeholder per type. Three types give "mime_type IN (?,?,?)", and the type names
        // are passed as selection arguments.
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        try (Cursor cursor = getContentResolver().query(files, projection, selection,
                mimeTypes.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor adds no rows. try-with-resources closes a non-null one.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is _ID and column 1 is DATA, following the projection order.
                mUris.add(ContentUris.withAppendedId(files, cursor.getLong(0)));
                mPaths.add(cursor.getString(1));
            }
        }
    }

    private void toggle(int position) {
        String path = mPaths.get(position);
        // Picks are keyed by path. Removing one shifts later numbers down: with picks A, B, C,
        // removing A makes B 1 and C 2.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxSelectable) {
            Toast.makeText(this, getString(R.string.avmatisse_error_over_count, mMaxSelectable), Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
        }
        // The whole list is redrawn because a removal renumbers other rows.
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setEnabled(!mSelected.isEmpty());
        // The count, then the maximum, are passed as format arguments.
        mApply.setText(getString(R.string.avmatisse_button_apply, mSelected.size(), mMaxSelectable));
    }

    private void apply() {
        // The result keeps pick order.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, mSelected));
        finish();
    }

    private class MediaAdapter extends BaseAdapter {
        private final int mItemSize;

        MediaAdapter(int itemSize) {
            mItemSize = itemSize;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id; rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are the ones built below, so the cast holds. Child 0 is the thumbnail,
            // 1 the file name, 2 the mark.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(AVMatisseActivity.this);
                row.addView(new ImageView(AVMatisseActivity.this), mItemSize, mItemSize);
                row.addView(new TextView(AVMatisseActivity.this),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(new TextView(AVMatisseActivity.this));
            }
            String path = mPaths.get(position);
            // With no engine set, no thumbnail is loaded.
            if (SelectionCreator.sImageEngine != null) {
                SelectionCreator.sImageEngine.loadThumbnail(AVMatisseActivity.this, mThumbnailSize,
                        (ImageView) row.getChildAt(0), mUris.get(position));
            }
            ((TextView) row.getChildAt(1)).setText(path.substring(path.lastIndexOf('/') + 1));
            // The index in mSelected is the pick order, or −1 when the path isn't picked.
            int index = mSelected.indexOf(path);
            // The mark: the pick's number when countable, else a tick; empty when not picked.
            ((TextView) row.getChildAt(2)).setText(index < 0 ? "" : mCountable ? String.valueOf(index + 1) : "\u2713");
            return row;
        }
    }
}
