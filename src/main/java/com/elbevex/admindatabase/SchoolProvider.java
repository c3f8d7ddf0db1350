/*
 * Exposes the app's database table to other components through the content resolver. Queries read
 * it with the caller's projection, selection and sort order. Inserts and deletes write it and then
 * notify observers of the URI they were given. Every call goes to DatabaseManager.TABLE_NAME
 * whatever the URI path, so the URI only decides which observers hear about a change.
 */
package com.elbevex.admindatabase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class SchoolProvider extends ContentProvider {

	public static final String AUTHORITY = "com.elbevex.admindatabase.SchoolProvider";
	/**
	 * A cursor from query is registered on the URI it was asked for, so a cursor obtained through
	 * this URI is refreshed when insert or delete notify the same URI.
	 */
	public static final Uri NOTIFICATION_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + DatabaseManager.TABLE_NAME);

	@Override
	public boolean onCreate() {
		// Nothing is opened here; each operation fetches the helper through dbm() when it runs.
		return true;
	}

	// the same helper the app's screens open, so the provider and they share one database
	private DatabaseManager dbm() {
		return DatabaseManager.getInstance(getContext());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = dbm().getReadableDatabase().query(DatabaseManager.TABLE_NAME,
				projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the cursor on the request URI lets observers re-query when insert or delete
		// later notify that same URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbm().getWritableDatabase().insert(DatabaseManager.TABLE_NAME,
				null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is appended
		// to the URI as is.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbm().getWritableDatabase().delete(DatabaseManager.TABLE_NAME,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
