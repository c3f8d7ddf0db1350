/*
 * Receives push messages through the GCM base service and turns them into notifications. On
 * registration the registration id is saved as the device token. Each message's "notifyMessage"
 * extra is stored as the notification tag, and an "emergency" or "casual" tag adds one to a
 * counter kept as a string in preferences. When the login flag is set, the "message" extra is
 * posted as a system notification that opens SplashScreen, and PopupActivity is started with the
 * title, text and time. The prefs field is assigned in onMessage and read again in
 * generateNotification, so generateNotification relies on onMessage running first.
 */
package com.elbevex.dypatiladmin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Calendar;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService
{

	private static final String TAG = "GCMIntentService";
	static int i;
	android.app.Notification notification;
	String notificationTag = "";
	SchoolBuzzPreferences prefs;
	final int soundResId = R.raw.notify_1;
	int counter = 0;
	int casual_counter = 0;
	int uCounter = 0;

	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");

	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Only the token is stored here; nothing is sent to a server on this path.
		prefs = SchoolBuzzPreferences.getInstance(context);
		prefs.putDeviceToken(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		if (GCMRegistrar.isRegisteredOnServer(context))
		{

		}
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		// Both extras are read from the same bundle and either may be null; a null tag skips the
		// counter logic below but still reaches the notification step.
		String message = intent.getExtras().getString("message");
		notificationTag = intent.getExtras().getString("notifyMessage");
		Log.d("noteTag", "" + notificationTag);
		System.out.println("notification" + notificationTag);
		prefs = SchoolBuzzPreferences.getInstance(context);
		prefs.putnotificationTag(notificationTag);
		// The field keeps its value from earlier messages on this instance, so a missing stored
		// counter leaves it at whatever it already holds (0 at first). A non-numeric stored string
		// makes parseInt throw before any notification is posted.
		String usCounter = prefs.getuCounter();
		if (usCounter != null)
		{
			uCounter = Integer.parseInt(prefs.getuCounter());
		}
		Log.i(TAG, " message   " + message);
		if (notificationTag != null)
		{
			// Worked case: with "3" stored, an "EMERGENCY" tag (case is ignored) raises the field
			// to 4 and stores "4".
			if (notificationTag.equalsIgnoreCase("emergency"))
			{
				uCounter++;
				Log.d("cc", String.valueOf(uCounter));
				prefs.putuCounter("" + uCounter);
			}
			// This check is independent of the one above, so an emergency tag also falls into the
			// else branch below, which only prints.
			if (notificationTag.equalsIgnoreCase("casual"))
			{
				uCounter++;
				prefs.putuCounter("" + uCounter);
			}
			else
			{
				System.out.println("null");
			}

		}
		// Messages that arrive while the login flag is off only update the tag and the counter;
		// nothing is shown.
		if (prefs.getLoginSuccess())
		{
			generateNotification(context, message, intent.getExtras().toString());
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total)
	{

	}

	@Override
	public void onError(Context context, String errorId)
	{

	}



	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return super.onRecoverableError(context, errorId);
	}


	private void generateNotification(Context context, String message, String extras)
	{
		int icon = R.drawable.icon_notify;

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new android.app.Notification(icon, message, when);
		String title = "Campus Connect";

		// Tapping the notification opens SplashScreen; CLEAR_TOP with SINGLE_TOP reuses a running
		// SplashScreen at the top of the stack instead of stacking a new copy.
		Intent notificationIntent = new Intent(context, SplashScreen.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Calendar ca1 = Calendar.getInstance();
		// The current time in milliseconds, cast to int (its low 32 bits), is the request code
		// here and the notification id below. Notifications posted in different milliseconds
		// therefore get different ids and do not replace one another.
		PendingIntent intent1 = PendingIntent.getActivity(context, (int) ca1.getTimeInMillis(), notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent1);
		notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
		notification.ledOnMS = 2000;
		notification.ledOffMS = 2000;
		notification.ledARGB = 0x9400D3;
		notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + soundResId);
		notificationManager.notify((int) ca1.getTimeInMillis(), notification);

		i = notification.number;

		if (prefs.getLoginSuccess())
		{
			// A service has no activity task of its own, so NEW_TASK is needed to start the popup
			// from this context. The time extra uses a 12-hour format, so 14:05 becomes "02:05
			// PM".
			Intent intnt = new Intent(context, PopupActivity.class);
			intnt.putExtra("title", title);
			intnt.putExtra("message", message);
			intnt.putExtra("time", android.text.format.DateFormat.format("hh:mm a", when).toString());
			intnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intnt);
		}
	}

	/**
	 * Lists the activities that answer a MAIN/LAUNCHER intent and returns the class name of the
	 * first one whose package matches this app's package, ignoring case. Returns null when none
	 * matches.
	 */
	public static String getLauncherClassName(Context context)
	{

		PackageManager pm = context.getPackageManager();
		System.out.println("get launcher class");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos)
		{
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName()))
			{
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

}
