/*
 * Serves the content resolver calls in these tests from one in-memory table. insert stores a row
 * and returns a URI with its id, query answers either that id or the caller's own selection, and
 * openFile opens the file named by the row's _data, so anything written through a returned URI
 * ends up on disk.
 */
package com.media.ali_short_video_plugin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;

/** The system's media store for tests: rows in SQLite, files under the external storage folder. */
public class FakeMediaStore extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    // An in-memory database, so every provider instance starts with an empty table.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
        + " _display_name TEXT, relative_path TEXT, date_modified INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
    // A URI ending in digits, such as .../file/5, selects _id = 5; the collection URI ends in
    // "file", so the caller's selection is used instead.
    String where = uri.getLastPathSegment().matches("\\d+") ? "_id = " + uri.getLastPathSegment() : selection;
    return db.query("files", projection, where, args, null, null, sort);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Works on a copy, so the caller's values are left unchanged.
    values = new ContentValues(values);
    if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
      // Given relative_path DCIM and display name x.mp4, the path becomes <external
      // storage>/DCIM/x.mp4.
      File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path"));
      values.put(MediaStore.MediaColumns.DATA, new File(dir, values.getAsString("_display_name")).getPath());
    }
    // date_modified is the row count before the insert (0, 1, 2 and so on), so each new row gets a
    // larger value than the rows before it.
    values.put("date_modified", db.compileStatement("SELECT count(*) FROM files").simpleQueryForLong());
    return ContentUris.withAppendedId(uri, db.insert("files", null, values));
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
      c.moveToFirst();
      File file = new File(c.getString(0));
      // The parent folder, such as DCIM, may not exist yet, and opening the file for writing needs
      // it.
      file.getParentFile().mkdirs();
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
  }

  @Override
  public String getType(Uri uri) {
    // No MIME type is reported, and delete and update change nothing and return 0.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
