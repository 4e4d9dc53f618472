/*
 * Stores string values under string keys in one two-column SQLite table, so it works as a small
 * persistent key-value config store. add writes or overwrites a row, get reads it back and delete
 * removes it. Each call opens the database through the helper and logs any exception instead of
 * throwing it.
 */
package com.gd.gnet.framework.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.gnet.framework.log.MyLog;

/**
 * 本地數據存儲 本地配置存儲
 * 
 */
public class DbKeyHelp extends SQLiteOpenHelper {
	private final static String Tag = "DbKeyHelp";
	private final static String DB_NAME = "gnet.config";
	/**
	 * Because id is the primary key, each key has at most one row, and the replace in add depends
	 * on this to overwrite.
	 */
	private final static String CREATE_TBL = " create table config(id text primary key,content text) ";
	private final static String TBL_NAME = "config";

	public DbKeyHelp(Context context) {
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL(CREATE_TBL);
	}

	public boolean add(String key, String obj) {
		boolean flag = false;
		try {
			ContentValues values = new ContentValues();
			values.put("id", key);
			values.put("content", obj);
			// replace removes any row with the same id and then inserts, so a repeated key
			// overwrites its value; -1 means the insert failed, and both that and an exception
			// give false.
			flag = getWritableDatabase().replace(TBL_NAME, null, values) != -1;
		} catch (Exception e) {
			MyLog.e(Tag, "插入數據錯誤", e);
		}
		return flag;
	}

	public String get(String key) {
		String content = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase sd = getReadableDatabase();
			// String.valueOf turns a null key into the text "null", so a null key matches a row
			// stored under that text.
			cursor = sd.query(TBL_NAME, null, "id=?",
					new String[] { String.valueOf(key) }, null, null, null);
			// With id unique, at most one row matches; when none does, content stays null.
			while (cursor.moveToNext()) {
				content = cursor.getString(cursor.getColumnIndex("content"));
			}
		} catch (Exception e) {
			// Errors are logged and null is returned, so callers can't tell a failed query from a
			// missing key.
			MyLog.e(Tag, "查詢一條數據錯誤->" + key, e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
			}
		}
		return content;
	}

	public void delete(String key) {
		try {
			SQLiteDatabase sd = getWritableDatabase();
			sd.delete(TBL_NAME, "id=?", new String[] { String.valueOf(key) });
		} catch (Exception e) {
			MyLog.e(Tag, "刪除數據錯誤", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
