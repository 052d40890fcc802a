package beldetro.auicrop.crop.crop;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.media.ali_short_video_plugin.R;

import java.io.File;

/**
 * Crops one video ("videoPath") to the time range the user types (start and end, in ms; the
 * whole video at first) and answers RESULT_OK with the cropped video's "videoPath".
 */
public class AUIVideoCropActivity extends AppCompatActivity {
    public static final String KEY_VIDEO_PATH = "videoPath";

    private String mSource;
    private EditText mStart;
    private EditText mEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSource = getIntent().getStringExtra(KEY_VIDEO_PATH);
        TextView source = new TextView(this);
        source.setText(mSource);
        mStart = new EditText(this);
        mStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        mStart.setHint(R.string.ugsv_crop_start_hint);
        mStart.setText("0");
        mEnd = new EditText(this);
        mEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEnd.setHint(R.string.ugsv_crop_end_hint);
        mEnd.setText(String.valueOf(duration(mSource)));
        Button crop = new Button(this);
        crop.setText(R.string.ugsv_crop_confirm);
        crop.setOnClickListener(v -> crop());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(source);
        root.addView(mStart);
        root.addView(mEnd);
        root.addView(crop);
        setContentView(root);
    }

    /** The video's duration in ms, 0 when it can't be read. */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void crop() {
        long start = parse(mStart);
        long end = parse(mEnd);
        if (end <= start) {
            Toast.makeText(this, R.string.ugsv_crop_range_error, Toast.LENGTH_SHORT).show();
            return;
        }
        AliyunIImport mImport = AliyunImportCreator.getImportInstance(this);
        mImport.addMediaClip(new AliyunVideoClip.Builder()
                .source(mSource).startTime(start).endTime(end).duration(end - start).build());
        String projectJsonPath = mImport.generateProjectConfigure();
        mImport.release();
        AliyunIEditor editor = projectJsonPath == null ? null
                : AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(projectJsonPath)));
        if (editor == null) {
            Toast.makeText(this, R.string.ugsv_editor_export_error, Toast.LENGTH_SHORT).show();
            return;
        }
        File output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "crop_" + System.currentTimeMillis() + ".mp4");
        editor.compose(output.getPath(), new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                Toast.makeText(AUIVideoCropActivity.this, R.string.ugsv_editor_export_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComposeCompleted() {
                setResult(RESULT_OK, new Intent().putExtra(KEY_VIDEO_PATH, output.getPath()));
                finish();
            }
        });
        editor.onDestroy();
    }

    private static long parse(EditText text) {
        try {
            return Long.parseLong(text.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
