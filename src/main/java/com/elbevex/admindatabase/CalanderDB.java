/*
 * SQLite helper for a calendar-events table kept in its own database file, separate from the
 * notifications helper's file. getInstance hands out one shared helper built with the fixed name
 * and version, and setInstance can replace or clear it. The table is created in onCreate the first
 * time the file is opened; onUpgrade has an empty body.
 */
package com.elbevex.admindatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalanderDB extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "calanderEvents";
	public static final String COL1 = "_id";
	public static final String COL2 = "message";
	public static final String COL3 = "fromDate";
	public static final String COL4 = "toDate";
	public static final String COL5 = "time";
	public static final String COL6 = "type";
	public static final String COL7 = "event_id";
	private Context context;
	private static CalanderDB instance;
	private static final String DBNAME = "schoolbus.db2";
	private static final int VERSION = 1;

	/**
	 * Builds the helper only on the first call; later calls return the same object whatever
	 * context they pass, until setInstance swaps it.
	 */
	public static CalanderDB getInstance(final Context context) {

		if (instance == null)
			instance = new CalanderDB(context, DBNAME, null, VERSION);
		return instance;
	}

	public static void setInstance(CalanderDB instance) {
		CalanderDB.instance = instance;
	}

	public CalanderDB(final Context context, final String name,
			final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Runs once, when the database file does not exist yet: _id is the auto-increment key,
		// message, dates and time are stored as text, and type and event_id as integers.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL1
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL2 + " TEXT, "
				+ COL3 + " TEXT, " + COL4 + " TEXT, " + COL5 + " TEXT, " + COL6
				+ " INTEGER, " +COL7+ " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
