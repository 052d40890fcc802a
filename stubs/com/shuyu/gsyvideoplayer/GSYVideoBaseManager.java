// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoBaseManager (GSYVideoPlayer is not
// served): one player engine and the player it reports to. It decodes and renders nothing: it reads
// the source's duration, size and frames with MediaMetadataRetriever, and its position runs on the
// clock at the speed it is given; a source of unknown duration (a live stream) runs without end, a
// source with neither a duration nor a picture is an error.
package com.shuyu.gsyvideoplayer;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GSYVideoBaseManager {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable end = this::onEnd;
  private StandardGSYVideoPlayer listener;
  private List<VideoOptionModel> optionModelList;
  private String url;
  private Map<String, String> headers;
  private boolean looping;
  private boolean needMute;
  private boolean prepared;
  private boolean playing;
  private float speed = 1f;
  /** 0 while unknown (a live stream). */
  private long duration;
  private int videoWidth;
  private int videoHeight;
  private long position;
  private long clockStart;

  public void setListener(StandardGSYVideoPlayer listener) {
    this.listener = listener;
  }

  public StandardGSYVideoPlayer listener() {
    return listener;
  }

  /** Options for the engine's decoder; this engine has none, so they are only kept. */
  public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    this.optionModelList = optionModelList;
  }

  /** Opens url on the next turn of the main loop; the listener hears onPrepared or onError. */
  public void prepare(String url, Map<String, String> headers, boolean looping, float speed) {
    stop();
    this.url = url;
    this.headers = headers;
    this.looping = looping;
    this.speed = speed;
    position = 0;
    handler.post(this::open);
  }

  private void open() {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      setSource(retriever);
      duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      if (duration == 0 && videoWidth == 0) {
        throw new IllegalArgumentException("neither a length nor a picture in " + url);
      }
    } catch (RuntimeException e) {
      if (listener != null) {
        listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      }
      return;
    } finally {
      close(retriever);
    }
    prepared = true;
    if (listener != null) {
      listener.onPrepared();
    }
  }

  private void setSource(MediaMetadataRetriever retriever) {
    if (url.startsWith("http://") || url.startsWith("https://")) {
      retriever.setDataSource(url, headers == null ? new HashMap<>() : headers);
    } else {
      retriever.setDataSource(url);
    }
  }

  private static void close(MediaMetadataRetriever retriever) {
    try {
      retriever.release();
    } catch (IOException ignored) {
    }
  }

  private static long parse(String value) {
    return value == null ? 0 : Long.parseLong(value);
  }

  public void start() {
    if (!prepared || playing) {
      return;
    }
    clockStart = SystemClock.uptimeMillis();
    playing = true;
    scheduleEnd();
  }

  public void pause() {
    if (!playing) {
      return;
    }
    position = getCurrentPosition();
    playing = false;
    handler.removeCallbacks(end);
  }

  /** Stops the engine: the source must be prepared again. */
  public void stop() {
    pause();
    prepared = false;
    handler.removeCallbacksAndMessages(null);
  }

  /** Moves to ms; the listener hears buffering start now, and buffering end on the next turn. */
  public void seekTo(long ms) {
    if (!prepared) {
      return;
    }
    position = duration > 0 ? Math.max(0, Math.min(ms, duration)) : Math.max(0, ms);
    clockStart = SystemClock.uptimeMillis();
    if (playing) {
      scheduleEnd();
    }
    StandardGSYVideoPlayer player = listener;
    if (player != null) {
      player.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
      handler.post(() -> player.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0));
    }
  }

  public void setSpeed(float speed) {
    position = getCurrentPosition();
    clockStart = SystemClock.uptimeMillis();
    this.speed = speed;
    if (playing) {
      scheduleEnd();
    }
  }

  public long getCurrentPosition() {
    if (!playing) {
      return position;
    }
    long now = position + (long) ((SystemClock.uptimeMillis() - clockStart) * speed);
    return duration > 0 ? Math.min(now, duration) : now;
  }

  public long getDuration() {
    return duration;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void setNeedMute(boolean needMute) {
    this.needMute = needMute;
  }

  public boolean isNeedMute() {
    return needMute;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  /** The source's frame at the current position, null when none can be read. */
  public Bitmap getCurrentFrame() {
    if (!prepared) {
      return null;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      setSource(retriever);
      return retriever.getFrameAtTime(getCurrentPosition() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
    } catch (RuntimeException e) {
      return null;
    } finally {
      close(retriever);
    }
  }

  private void scheduleEnd() {
    handler.removeCallbacks(end);
    if (duration > 0) {
      handler.postDelayed(end, (long) Math.ceil((duration - position) / speed));
    }
  }

  private void onEnd() {
    clockStart = SystemClock.uptimeMillis();
    if (looping) {
      position = 0;
      scheduleEnd();
      return;
    }
    position = duration;
    playing = false;
    if (listener != null) {
      listener.onAutoCompletion();
    }
  }
}
