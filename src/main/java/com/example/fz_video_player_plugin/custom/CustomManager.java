package com.example.fz_video_player_plugin.custom;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Player managers by key, so that each player that asks for its own key plays on an engine of its
 * own instead of the shared GSYVideoManager.
 */
public class CustomManager extends GSYVideoBaseManager {

    private static final Map<String, CustomManager> sManagers = new HashMap<>();

    /**
     * The manager of key, made on first use.
     */
    public static synchronized CustomManager getCustomManager(String key) {
        CustomManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new CustomManager();
            sManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * Takes the player of key out of full screen; false when there is none in full screen.
     */
    public static synchronized boolean backFromWindowFull(Context context, String key) {
        CustomManager manager = sManagers.get(key);
        return manager != null && manager.listener() != null && manager.listener().backFromFull(context);
    }

    /**
     * Stops the players of every manager.
     */
    public static synchronized void stopAll() {
        for (CustomManager manager : sManagers.values()) {
            StandardGSYVideoPlayer player = manager.listener();
            if (player != null) {
                player.release();
            } else {
                manager.stop();
            }
        }
    }

    public static synchronized void removeManager(String key) {
        sManagers.remove(key);
    }
}
