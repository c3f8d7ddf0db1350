/*
 * Drives the app's push handling through Robolectric. Each push builds a GCMIntentService and
 * hands it a RECEIVE intent carrying "message" and "notifyMessage" extras. The tests then check
 * the stored counter and tag, the posted notification and the PopupActivity start that results.
 * The first test also replays the services started while the login screen is set up, so that it
 * can capture the registration id.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestCase {

	/**
	 * A new service per call, only created, so onHandleIntent runs synchronously on the test
	 * thread.
	 */
	private GCMIntentService service() {
		return Robolectric.buildService(GCMIntentService.class).create().get();
	}

	private void push(String message, String tag) {
		service().onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", message).putExtra("notifyMessage", tag));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void registrationStoresTheTokenAndAMessageNotifiesAndOpensThePopup() {
		Robolectric.buildActivity(NewLoginScreen.class).setup();
		Intent registered = null;
		// Handles every queued service start in order and keeps the last one; if none was queued,
		// registered stays null and the token check throws.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			service().onHandleIntent(i);
			registered = i;
		}
		assertEquals(registered.getStringExtra("registration_id"), prefs.getDeviceToken());

		logIn();
		push("Bus 3 is late.", "casual");
		assertEquals("1", prefs.getuCounter());
		assertEquals("casual", prefs.getnotificationTag());
		android.app.Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(R.drawable.icon_notify, posted.icon);
		assertTrue(posted.sound.toString().endsWith("/2131034113"));
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("Campus Connect", popup.getStringExtra("title"));
		assertEquals("Bus 3 is late.", popup.getStringExtra("message"));
		assertTrue(popup.getStringExtra("time").matches("\\d\\d:\\d\\d (AM|PM)"));
	}

	@Test
	public void popupShowsTheMessageAndCancelLowersTheCount() {
		logIn();
		push("Bus 3 is late.", "casual");
		push("Road closed near Warje.", "emergency");
		assertEquals("2", prefs.getuCounter());
		// The same intent is reused below to rebuild the popup three times.
		Intent intent = shadowOf(app).getNextStartedActivity();

		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		assertEquals("Example College", ((TextView) popup.findViewById(R.id.head_popuptv)).getText().toString());
		assertEquals("Road closed near Warje.", ((TextView) popup.findViewById(R.id.msg)).getText().toString());
		assertEquals(intent.getStringExtra("time"), ((TextView) popup.findViewById(R.id.time)).getText().toString());
		// The tag is "emergency" here, so the second cancel button stays hidden; clicking Cancel
		// takes the counter from 2 to 1 and finishes the activity.
		assertEquals(View.GONE, popup.findViewById(R.id.Cancel_two).getVisibility());
		popup.findViewById(R.id.Cancel).performClick();
		assertEquals("1", prefs.getuCounter());
		assertTrue(popup.isFinishing());

		// The tag is changed in prefs, not in the intent, so the popup reads it when it is set up.
		prefs.putnotificationTag("casual");
		popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.Cancel_two).getVisibility());
		prefs.putnotificationTag("Acknowledgement");
		popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		assertEquals("Example College-Feedback", ((TextView) popup.findViewById(R.id.head_popuptv)).getText().toString());
	}

	@Test
	public void messageWhileLoggedOutOnlyCounts() {
		// No logIn here, so the push only updates the counter and tag.
		push("Road closed near Warje.", "emergency");
		assertEquals("1", prefs.getuCounter());
		assertEquals("emergency", prefs.getnotificationTag());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

}
