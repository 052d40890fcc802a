/*
 * Builds a list of local MP3 tracks from the device's external audio media store and formats
 * millisecond durations for display. Each row that passes the name and size filters becomes a
 * MusicRes holding its name, artist, path, duration and size. Entries previously saved through
 * LitePal then lend their PCM path to any listed track with the same URL. The two static methods
 * share no state.
 */
package com.qk.base.fileCut.musicChild;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qk.base.bean.MusicRes;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MusicUtils {


    /** 查询本地音乐 */
    public static List<MusicRes> getMusicData(Context context) {
        List<MusicRes> list = new ArrayList<>();
        // No selection is given, so every audio row comes back. IS_MUSIC is used only as the sort
        // order, and the filtering happens in the loop.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicRes redPackage = new MusicRes();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                // endsWith is case-sensitive, so a name ending in ".MP3" is skipped.
                if (name != null && name.endsWith(".mp3")) {
                    redPackage.setName(name);
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    if (artist != null) {
                        redPackage.setMusicAuthor(artist);
                    }
                    redPackage.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    redPackage.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    redPackage.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    // The limit is 1000 * 800 = 800,000 bytes, so tracks at or below that size are
                    // dropped.
                    if (redPackage.size > 1000 * 800) {
                        list.add(redPackage);
                    }
                }
            }
            cursor.close();
        }
        // For each saved record, the first listed track whose path matches gets its PCM path.
        // Saved records with no matching track are ignored.
        List<MusicRes> special = LitePal.findAll(MusicRes.class);
        for (MusicRes p : special) {
            for (MusicRes r : list) {
                if (p.getUrl().equals(r.getUrl())) {
                    r.setPcmPath(p.getPcmPath());
                    break;
                }
            }
        }
        return list;
    }

    public static String formatTime(int ms) {
        // For example, 125,400 ms gives 125 s, which becomes "2:05". Seconds below ten get a
        // leading zero, while minutes are never padded.
        int time = ms / 1000;
        int s = time % 60;
        if (s < 10){
            return (time / 60) + ":0" + s;
        }else{
            return (time / 60) + ":" + s;
        }
    }

}
