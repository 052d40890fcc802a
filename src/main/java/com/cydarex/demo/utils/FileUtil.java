package com.cydarex.demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qk.base.QkApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps small objects in the app's files dir, one file a key, and tells the media scanner of new
 * pictures.
 */
public class FileUtil {

    public static void saveObject(String key, Serializable object) {
        File file = new File(QkApplication.getContext().getFilesDir(), key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object saved under key, or null when there is none. */
    public static Object getObject(String key) {
        File file = new File(QkApplication.getContext().getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void updateFile(File file, Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
