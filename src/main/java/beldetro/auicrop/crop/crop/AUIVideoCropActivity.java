/*
 * Plays and crops one video from the intent's path. It reads the video's duration once, and
 * mPosition is the one playback position that the seek bar, the track's range callback, the play
 * toggle and the timestamp all read and write. The MediaPlayer is only created on the first play,
 * and while it plays showPosition posts itself every 100 ms to stop at the range end. On next, the
 * chosen range is imported as one clip into a project configuration, and an SDK editor composes it
 * into an mp4 under the app's external Movies folder, whose path goes back as the result.
 */
package beldetro.auicrop.crop.crop;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.aliyun.svideosdk.importer.AliyunIImport;
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator;
import com.media.ali_short_video_plugin.R;
import com.media.ali_short_video_plugin.databinding.AlivcCropActivityVideoCropBinding;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Crops one video ("videoPath") to the time range the user sets on the track (start and end
 * handles; the whole video at first), previewed on the texture view with the play toggle, and on
 * next answers RESULT_OK with the cropped video's "videoPath".
 */
public class AUIVideoCropActivity extends AppCompatActivity {
    public static final String KEY_VIDEO_PATH = "videoPath";

    private String mSource;
    private AlivcCropActivityVideoCropBinding mBinding;
    private MediaPlayer mPlayer;
    /**
     * Playback position in ms. It is kept even with no player, so player() can prepare at it, and
     * it is taken from the player only while playing.
     */
    private long mPosition;
    /**
     * Bound to the main looper, so each tick updates the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance, so removeCallbacks in showPosition can cancel the pending tick before
     * posting the next one; at most one tick is queued.
     */
    private final Runnable mTick = this::showPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSource = getIntent().getStringExtra(KEY_VIDEO_PATH);
        mBinding = AlivcCropActivityVideoCropBinding.inflate(getLayoutInflater());
        // 0 when the file can't be read, which also makes the seek bar's maximum 0.
        long duration = duration(mSource);
        mBinding.trackContainer.setDuration(duration);
        // Only the third value from the track is used: every range change moves the preview to it.
        mBinding.trackContainer.setOnRangeChangedListener((start, end, at) -> seekTo(at));
        mBinding.playProgress.setMax((int) duration);
        mBinding.playProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in showPosition also fires this callback; the check keeps those
                // updates from seeking the player again.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBinding.aliyunPlayToggle.setOnClickListener(v -> togglePlay());
        mBinding.aliyunBack.setOnClickListener(v -> finish());
        mBinding.aliyunNext.setOnClickListener(v -> crop());
        // Shows the start position and total duration before anything plays.
        showPosition();
        setContentView(mBinding.getRoot());
    }

    private void togglePlay() {
        // The player is assigned here; if player() fails, mPlayer stays null, so the next tap
        // tries again.
        if (mPlayer == null && (mPlayer = player()) == null) {
            Toast.makeText(this, R.string.ugsv_crop_play_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            // Playing from outside [start, end) jumps to start. With range 2000–5000 and position
            // 5000 after reaching the end, it seeks to 2000, so the range replays.
            if (mPosition < mBinding.trackContainer.getStart() || mPosition >= mBinding.trackContainer.getEnd()) {
                seekTo(mBinding.trackContainer.getStart());
            }
            mPlayer.start();
        }
        // Refreshes the toggle state and starts the ticks when playback began.
        showPosition();
    }

    /** A player of the video on the texture view, prepared at the shown position; null when it can't play. */
    private MediaPlayer player() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mSource);
            // When the texture view has no surface yet, the player is prepared without one.
            if (mBinding.aliyunVideoTextureview.isAvailable()) {
                player.setSurface(new Surface(mBinding.aliyunVideoTextureview.getSurfaceTexture()));
            }
            // prepare is synchronous. The seek comes after it, so start() begins at mPosition.
            player.prepare();
            player.seekTo((int) mPosition);
            return player;
        } catch (IOException | RuntimeException e) {
            player.release();
            return null;
        }
    }

    private void seekTo(long position) {
        mPosition = position;
        if (mPlayer != null) {
            // MediaPlayer.seekTo takes int milliseconds.
            mPlayer.seekTo((int) position);
        }
        showPosition();
    }

    /** Shows the position on the play progress and timestamp; while playing, again until the range's end. */
    private void showPosition() {
        // Cancelling first keeps repeated calls from listeners from starting a second tick loop.
        mHandler.removeCallbacks(mTick);
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        if (playing) {
            // While playing, the player's position replaces mPosition.
            mPosition = mPlayer.getCurrentPosition();
            // With end 5000 and a tick reading 5020, playback pauses and the toggle is unselected.
            // mPosition stays 5020, so the next play seeks back to start.
            if (mPosition >= mBinding.trackContainer.getEnd()) {
                mPlayer.pause();
                playing = false;
            } else {
                mHandler.postDelayed(mTick, 100);
            }
        }
        mBinding.playProgress.setProgress((int) mPosition);
        mBinding.playTimestamp.setText(time(mPosition) + "/" + time(mBinding.trackContainer.getDuration()));
        mBinding.aliyunPlayToggle.setSelected(playing);
    }

    private static String time(long ms) {
        // Minutes are not wrapped into hours. 75500 ms gives 1 and 15, shown as "01:15". 3725000
        // ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // showPosition after pausing cancels the tick and unselects the toggle.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            showPosition();
        }
    }

    @Override
    protected void onDestroy() {
        // The tick is removed before release, so a queued tick never calls isPlaying on a released
        // player.
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    /** The video's duration in ms, 0 when it can't be read. */
    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is milliseconds as text. A missing value gives 0, and a parse
            // failure falls into the catch below.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is wrapped because it can throw; a failure there doesn't change the returned
            // duration.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void crop() {
        long start = mBinding.trackContainer.getStart();
        long end = mBinding.trackContainer.getEnd();
        // Rejects an empty or reversed range, such as both handles at the same time.
        if (end <= start) {
            Toast.makeText(this, R.string.ugsv_crop_range_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress stays visible until a compose callback or the editor failure below hides
        // it.
        mBinding.aliyunCropProgress.setVisibility(View.VISIBLE);
        AliyunIImport mImport = AliyunImportCreator.getImportInstance(this);
        mImport.addMediaClip(new AliyunVideoClip.Builder()
                .source(mSource).startTime(start).endTime(end).duration(end - start).build());
        // The import writes a project configuration and returns its path. The import is released
        // right after, since only that path is used.
        String projectJsonPath = mImport.generateProjectConfigure();
        mImport.release();
        // A null path or a null editor takes the same error path: hide progress, show the export
        // error.
        AliyunIEditor editor = projectJsonPath == null ? null
                : AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(projectJsonPath)));
        if (editor == null) {
            mBinding.aliyunCropProgress.setVisibility(View.GONE);
            Toast.makeText(this, R.string.ugsv_editor_export_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The time in the name keeps repeated crops from overwriting each other.
        File output = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "crop_" + System.currentTimeMillis() + ".mp4");
        editor.compose(output.getPath(), new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                // The editor is destroyed in both callbacks, since nothing else holds it.
                editor.onDestroy();
                mBinding.aliyunCropProgress.setVisibility(View.GONE);
                Toast.makeText(AUIVideoCropActivity.this, R.string.ugsv_editor_export_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComposeCompleted() {
                editor.onDestroy();
                // The output path goes back under the same key the source came in with.
                setResult(RESULT_OK, new Intent().putExtra(KEY_VIDEO_PATH, output.getPath()));
                finish();
            }
        });
    }
}
