/*
 * Shows the stored notifications as a list, marks the ones the user has read, and lets a long
 * press delete one. On start, init checks connectivity, binds a CursorAdapter to the list and
 * starts a CursorLoader over SchoolProvider.NOTIFICATION_URI with the newest _id first.
 * onLoadFinished then hands each cursor to the adapter and shows or hides the empty-list text. On
 * resume, if a network was found, a ParentNotification task fetches new entries from the server.
 * Read ids are kept in chkStates2 and copied to the "MyPref" preferences as a comma-separated
 * string, and bindView checks them to draw unread messages in bold.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevex.admindatabase.DatabaseManager;
import com.elbevex.admindatabase.SchoolProvider;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Notification extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	SQLiteDatabase sqlitedb;
	int notify_id, attend_id;
	String the_string_response;
	SharedPreferences pref;
	ArrayList<list_Notification> Backend_class_studentdetails;
	DatabaseManager dmb;
	Activity activity;
	Context context;
	WindowManager mWindowManager;
	LayoutInflater mInflater;
	StringBuilder stringBuilder;
	String checkedStates, notificationcounter, notification_url;
	Boolean havenetworkconnection;
	/**
	 * Ids of the notifications the user has tapped, in tap order; init refills it from preferences
	 * and each tap may add one, and no id is ever removed in this class.
	 */
	List<Integer> chkStates2;
	SharedPreferences.Editor editor;
	InputStream inputStream;
	/**
	 * Both formats work on the row's stored millisecond time: the first gives the day and short
	 * month name, the second a 12-hour clock with an AM/PM marker, so a time of 14:05 shows as
	 * "02:05 PM".
	 */
	SimpleDateFormat dateDay = new SimpleDateFormat("dd-MMM");
	SimpleDateFormat datetTime = new SimpleDateFormat("hh:mm a");

	ListView list_notifications;
	SchoolBuzzPreferences preferences;
	boolean actSelect;

	TextView noNotifictionsTv;

	ListViewAdapter listViewAdapter;

	/**
	 * Holds the delete dialog of the latest long press so that the inner button handlers can
	 * dismiss it.
	 */
	Dialog dlg3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstnaceState) {

		System.out.println("On create view");
		System.out.println("notifications");
		// The activity is cached here because onStart, init and the adapter all reach the system
		// services and views through this field.
		activity = getActivity();
		preferences = SchoolBuzzPreferences.getInstance(activity);
		dmb = DatabaseManager.getInstance(this.activity);
		stringBuilder = new StringBuilder();
		return inflater.inflate(R.layout.notification, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// havenetworkconnection is set by init, which onStart runs before onResume, so it holds
		// that start's connectivity result here.
		if (havenetworkconnection) {
			new ParentNotification(activity).execute();
		} else {
			show_alert_withoutload("NO INTERNET CONNECTION.");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		// mInflater must be set before the adapter's newView runs, since newView inflates every
		// row with it.
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		init();
	}

	private void init() {

		// Connectivity is checked once each time the fragment starts, not again on each resume.
		havenetworkconnection = checkNetworkConnection();

		list_notifications = (ListView) activity
				.findViewById(R.id.listview_notification);

		noNotifictionsTv = (TextView) activity
				.findViewById(R.id.noNotifications_TV);

		// The adapter starts with no cursor, so no rows show until the loader delivers one to
		// onLoadFinished.
		listViewAdapter = new ListViewAdapter(activity, null);

		list_notifications.setAdapter(listViewAdapter);

		// Loader id 1 is the only loader here, and onCreateLoader builds the same query whatever
		// id it is given.
		activity.getLoaderManager().initLoader(1, null, this);

		/*
		 * Restoring the ids of the notifications already read from the
		 * preferences into chkStates2
		 */
		chkStates2 = new ArrayList<Integer>();
		pref = getActivity().getApplicationContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);

		// to edit in this preferences
		editor = pref.edit();
		if (pref.getString("checked_states", null) == null) {
			Log.d("onResume", "Nullpointerspace");
		} else {
			// The saved string is split on commas, so "5,9" becomes [5, 9]; each piece must be an
			// integer or parseInt throws.
			String sample[] = pref.getString("checked_states", null).split(
					"\\,");
			if (sample != null) {
				for (int k = 0; k < sample.length; k++) {
					chkStates2
							.add(Integer.parseInt(sample[k]));
				}
			}
		}
		activity.getLoaderManager().initLoader(1, null, this);

		list_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				LinearLayout llayout = (LinearLayout) view
						.findViewById(R.id.linear_seconds_title);
				TextView msginvoke = (TextView) view
						.findViewById(R.id.second_sub_title);

				// bindView stores the row's _id (cursor column 0) as this tag, so the read mark
				// follows the notification and not its position in the list.
				int id1 = (Integer) llayout.getTag();
				// First read ever: the saved string becomes just this one id, for example "12".
				if (chkStates2.size() == 0) {
					stringBuilder.setLength(0);
					stringBuilder.trimToSize();
					if (!(chkStates2.contains(id1))) {
						msginvoke.setTypeface(null, Typeface.NORMAL);
						chkStates2.add(id1);
						Log.d("selected3", position + "," + chkStates2.size()
								+ "-----" + id1);
						stringBuilder.append(chkStates2.get(0));
						checkedStates = stringBuilder.toString();
						Log.d("selected", checkedStates);
						editor.putString("checked_states", checkedStates);
						editor.commit();
					}
				} else if (chkStates2 != null && chkStates2.size() != 0) {
					stringBuilder.setLength(0);

					if (!(chkStates2.contains(id1))) {
						chkStates2.add(id1);
					}
					for (int i = 0; i < chkStates2.size(); i++) {
						if (stringBuilder.length() == 0) {
							stringBuilder.append(chkStates2.get(i));
						} else {
							stringBuilder.append("," + chkStates2.get(i));
						}
					}
					// The tapped row turns from bold to normal at once, without waiting for the
					// list to rebind.
					msginvoke.setTypeface(null, Typeface.NORMAL);
					checkedStates = stringBuilder.toString();
					editor.putString("checked_states", checkedStates);
					editor.commit();
					Log.d("selected3", checkedStates + "------" + id1);
				}

			}
		});

		list_notifications.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {

				final int listPosition = position;

				// Creating Dialog box
				dlg3 = new Dialog(activity);
				LayoutInflater inflater3 = (LayoutInflater) activity
						.getApplicationContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				View vi = inflater3.inflate(R.layout.delete_dialog, null, false);
				dlg3.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg3.setContentView(vi);

				// Transparent background without dimming
				Drawable d1 = getResources().getDrawable(
						android.R.color.transparent);
				dlg3.getWindow().setBackgroundDrawable(d1);
				WindowManager.LayoutParams WMLP = dlg3.getWindow()
						.getAttributes();
				WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				dlg3.getWindow().setAttributes(WMLP);

				dlg3.show();
				Button deleteNoty = (Button) dlg3
						.findViewById(R.id.notydeleteBtn);
				Button cancelNoty = (Button) dlg3
						.findViewById(R.id.notycancelbtn);
				deleteNoty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list_notifications.getItemAtPosition(listPosition)
								.toString();
						// This query uses the same _id DESC order as the loader, so listPosition
						// in the list points to the same row in c1, whose column 0 gives the _id
						// to delete.
						sqlitedb = dmb.getWritableDatabase();
						sqlitedb = dmb.getReadableDatabase();
						Cursor c1 = sqlitedb
								.rawQuery(
										"SELECT * FROM "
												+ " notifications ORDER BY _id DESC",
										null);
						if (c1.moveToPosition(listPosition)) {
							String id = c1.getString(0);
							System.out.println("LOngClickNote -- "
									+ listPosition + " -- " + id);
							sqlitedb.execSQL("DELETE FROM notifications WHERE _id='"
									+ id + "'");
						}
						c1.close();
						// Restarting loader 1 runs the query again, so the deleted row disappears
						// from the list.
						activity.getLoaderManager().restartLoader(1, null,
								Notification.this);
						dlg3.dismiss();
					}
				});

				cancelNoty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg3.dismiss();
					}
				});
				return true; // the long press is handled: it does not also count as a tap
			}
		});
	}

	/**
	 * Builds a dialog that cannot be cancelled, so only its Ok button closes it.
	 */
	public void show_alert_withoutload(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle("Example College");

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}// show alert

	/**
	 * Returns true when any network reported by getAllNetworkInfo has the type name WIFI or MOBILE
	 * (case ignored) and is connected; no other network type counts.
	 */
	private boolean checkNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No projection and no selection, so every column of every row is loaded, newest _id
		// first; the delete handler relies on this order.
		return new CursorLoader(this.activity,
				SchoolProvider.NOTIFICATION_URI, null, null, null,
				"_id DESC");

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
		System.out.println("cursor" + cursor);
		listViewAdapter.swapCursor(cursor);
		// An empty cursor shows the no-notifications text; any row hides it.
		if (cursor.getCount() > 0) {
			noNotifictionsTv.setVisibility(View.GONE);
		} else {
			noNotifictionsTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * FLAG_REGISTER_CONTENT_OBSERVER makes the adapter listen for changes to the cursor's content
	 * while it holds that cursor.
	 */
	private class ListViewAdapter extends CursorAdapter {

		ViewHolder holder;

		public ListViewAdapter(Context context, Cursor c) {
			super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public Cursor swapCursor(Cursor c) {
			return super.swapCursor(c);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.list_model_view, parent, false);
			// Each row view keeps its own holder in its tag; bindView reads it back from the tag,
			// so the shared field only points to the most recent one.
			holder = new ViewHolder();
			holder.notification_date = (TextView) v.findViewById(R.id.txt_date);
			holder.notification_message = (TextView) v
					.findViewById(R.id.second_sub_title);
			holder.notification_time = (TextView) v.findViewById(R.id.sub_title);
			holder.notification_listLayout = (LinearLayout) v
					.findViewById(R.id.linear_seconds_title);
			v.setTag(holder);
			return v;
		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			// Columns are read by position: 0 is the _id, 2 the message, 3 and 4 the date and time
			// strings, 5 the time in milliseconds. Only the milliseconds value is displayed; the
			// date and time strings are only logged.
			int notificationId = cursor.getInt(0);
			int cursorPosition = cursor.getPosition();
			Log.d("idcheck", String.valueOf(cursorPosition));
			String notification_Msg = cursor.getString(2);
			String date = cursor.getString(3);
			String time = cursor.getString(4);
			long dateTime = cursor.getLong(5);
			Date d = new Date(dateTime);
			System.out.println("bindview:" + d + " id:" + cursor.getInt(1));
			holder = (ViewHolder) v.getTag();
			holder.notification_date.setText(dateDay.format(d));
			holder.notification_message.setText(notification_Msg);
			holder.notification_time.setText(datetTime.format(d));
			holder.notification_listLayout.setTag(notificationId);
			// Odd positions get the notificationlist_unread colour and even ones stay transparent,
			// so the rows alternate in colour whatever their read state.
			if (cursorPosition % 2 == 1) {
				holder.notification_listLayout
						.setBackgroundColor(getResources().getColor(
								R.color.notificationlist_unread));
			} else {
				holder.notification_listLayout
						.setBackgroundColor(getResources().getColor(
								android.R.color.transparent));
			}
			// Ids found in chkStates2 have been tapped and show in normal type; all other messages
			// show in bold.
			if (chkStates2.contains(notificationId)) {
				holder.notification_message.setTypeface(null, Typeface.NORMAL);
			} else {
				holder.notification_message.setTypeface(null, Typeface.BOLD);
			}
			System.out.println("date" + date);
			System.out.println("message" + notification_Msg);
			System.out.println("time" + time);

		}

		private class ViewHolder {
			TextView notification_date;
			TextView notification_message;
			TextView notification_time;
			LinearLayout notification_listLayout;
		}
	}

}
