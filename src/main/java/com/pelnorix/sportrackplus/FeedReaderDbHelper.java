/*
 * Opens the app's SQLite database and, when it is first created, builds one stats table with one
 * row per workout. onUpgrade is empty, so raising DATABASE_VERSION leaves existing tables
 * unchanged.
 */
package com.pelnorix.sportrackplus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedReaderDbHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "FeedReader.db";

	public FeedReaderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that leave out _id
		// still get a fresh id.
		db.execSQL("CREATE TABLE stats (_id INTEGER PRIMARY KEY, date TEXT, type TEXT, distance INTEGER, time TEXT, calories INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
