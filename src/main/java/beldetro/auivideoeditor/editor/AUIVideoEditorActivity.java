/*
 * Loads the project named by the "projectJsonPath" extra and builds a plain screen in code: the
 * clips' sources as text, a speed button and an export button. The speed button steps the editor's
 * rate through SPEEDS, and its label is read back from the editor. Export composes to a new file
 * and, once that is done, returns the file's path and closes.
 */
package beldetro.auivideoeditor.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.media.ali_short_video_plugin.R;

import java.io.File;

import beldetro.auiugsvbase.editor.common.util.SpeedUtil;

/**
 * The editor of a project ("projectJsonPath"): it lists the clips, changes the speed, and exports
 * the video, answering RESULT_OK with its "videoPath".
 */
public class AUIVideoEditorActivity extends AppCompatActivity {
    /**
     * The speed button's cycle: 1x, then 2x, then 0.5x, then back to 1x.
     */
    private static final float[] SPEEDS = {1f, 2f, 0.5f};

    private AliyunIEditor mEditor;
    private Button mSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String projectJsonPath = getIntent().getStringExtra("projectJsonPath");
        mEditor = projectJsonPath == null ? null : AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(projectJsonPath)));
        // A missing extra or a project the factory can't open ends the screen here, before any
        // view uses mEditor, which is why onDestroy checks for null.
        if (mEditor == null) {
            Toast.makeText(this, R.string.ugsv_editor_project_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        StringBuilder clips = new StringBuilder();
        for (AliyunClip clip : mEditor.getEditorProject().getAllClips()) {
            clips.append(clip.getSource()).append('\n');
        }
        TextView clipList = new TextView(this);
        clipList.setText(clips);
        mSpeed = new Button(this);
        mSpeed.setOnClickListener(v -> nextSpeed());
        showSpeed();
        Button export = new Button(this);
        export.setText(R.string.ugsv_editor_export);
        export.setOnClickListener(v -> export());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(clipList);
        root.addView(mSpeed);
        root.addView(export);
        setContentView(root);
    }

    private void nextSpeed() {
        float speed = SpeedUtil.Companion.getSpeed(mEditor);
        // The current rate is matched exactly against SPEEDS. A rate not in the list, such as 1.5,
        // leaves next at 0, so the button goes back to 1x. From 0.5, at index 2, (2 + 1) % 3 gives
        // 0.
        int next = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == speed) {
                next = (i + 1) % SPEEDS.length;
            }
        }
        mEditor.rate(SPEEDS[next]);
        showSpeed();
    }

    private void showSpeed() {
        mSpeed.setText(getString(R.string.ugsv_editor_speed, SpeedUtil.Companion.getSpeed(mEditor)));
    }

    private void export() {
        // The name carries the current time in ms, so each export writes a new file in the app's
        // external Movies folder.
        File output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "edit_" + System.currentTimeMillis() + ".mp4");
        mEditor.compose(output.getPath(), new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                // On an error the screen stays open with its export button.
                Toast.makeText(AUIVideoEditorActivity.this, R.string.ugsv_editor_export_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComposeCompleted() {
                setResult(RESULT_OK, new Intent().putExtra("videoPath", output.getPath()));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mEditor != null) {
            mEditor.onDestroy();
        }
        super.onDestroy();
    }
}
