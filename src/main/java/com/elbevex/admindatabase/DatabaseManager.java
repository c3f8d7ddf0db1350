/*
 * SQLite helper for a notifications table stored in its own database file. getInstance lazily
 * creates one shared helper with the fixed name and version, and setInstance can overwrite it. The
 * table is built in onCreate on first open, and onUpgrade is empty.
 */
package com.elbevex.admindatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "notifications";
	public static final String COL1 = "_id";
	public static final String COL2 = "notId";
	public static final String COL3 = "message";
	public static final String COL4 = "date";
	public static final String COL5 = "time";
	public static final String COL6 = "notTime";
	public static final String COL7 = "flag";

	private Context context;
	private static DatabaseManager instance;
	private static final String DBNAME = "schoolbus.db";
	private static final int VERSION = 1;

	/**
	 * The first caller's context creates the helper; every later call returns that object until
	 * setInstance changes it.
	 */
	public static DatabaseManager getInstance(final Context context) {

		if (instance == null)
			instance = new DatabaseManager(context, DBNAME, null, VERSION);
		return instance;
	}

	public static void setInstance(DatabaseManager instance) {
		DatabaseManager.instance = instance;
	}

	public DatabaseManager(final Context context, final String name,
			final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Called only when the file is new: _id is a non-null auto-increment key, notId, notTime
		// and flag are integers, and message, date and time are text.
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + COL1
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COL2
				+ " INTEGER," + COL3 + " TEXT," + COL4 + " TEXT," + COL5
				+ " TEXT," + COL6 + " INTEGER," + COL7 + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
