/*
 * Checks the bus map in MainActivity. After login the activity polls the service on
 * MainActivity.timer and places one marker per bus. A failed poll or a non-success answer shows an
 * alert and stops the timer. Markers and their info windows are read as child views of the map
 * fragment. The waits use flushUntil because the polling is started by a timer thread, not
 * directly by the test.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestCase {

	/** The map's placeholder view, where each marker shows. */
	static ViewGroup mapView(MainActivity main) {
		ViewGroup wrapper = (ViewGroup) main.getSupportFragmentManager()
				.findFragmentById(R.id.map).getView();
		// The fragment's root wraps the placeholder, so its first child is taken.
		return (ViewGroup) wrapper.getChildAt(0);
	}

	/** Flushes until the map shows a marker for each of the two seeded buses. */
	private ViewGroup waitForBothBuses(MainActivity main) throws Exception {
		final ViewGroup map = mapView(main);
		flushUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly two are expected; any other count keeps flushing until flushUntil gives
				// up after 100 tries of about 50 ms each.
				return map.getChildCount() == 2;
			}
		});
		return map;
	}

	@Test
	public void everyBusGetsAMarkerAndItsInfoWindow() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup map = waitForBothBuses(main);
		String first = ((TextView) map.getChildAt(0)).getText().toString();
		// Each marker's text is built as a Route line, a BusNo line and a Speed line.
		assertEquals("Route:DPS Route\nBusNo:MH12 AB 1234\nSpeed:32", first);
		assertEquals("Route:Wajre Route\nBusNo:MH12 CD 5678\nSpeed:0",
				((TextView) map.getChildAt(1)).getText().toString());
		// The camera target's latitude must match 18.5204 within 1e-9.
		assertEquals(18.5204, ((SupportMapFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-9);

		// Clicking a marker opens its info window, which must repeat the marker's text.
		map.getChildAt(0).performClick();
		assertEquals(first, ((TextView) map.findViewById(R.id.markerinfo)).getText().toString());
	}

	@Test
	public void nonSuccessAnswerStopsTheTimerWithAnAlert() throws Exception {
		logIn();
		// The service answers school id 99 with a non-success status, which must lead to the
		// invalid-data alert.
		prefs.putSchoolId("99");
		Robolectric.buildActivity(MainActivity.class).setup();
		flushUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("Entered data is invalid,Please provide valid data.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTimerStopped();
	}

	static void assertTimerStopped() {
		try {
			// A cancelled java.util.Timer throws IllegalStateException from schedule, so reaching
			// fail means it still accepts tasks. A null timer throws NullPointerException, which
			// also fails the test.
			MainActivity.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			fail("timer still running");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void pollThatFailsAfterASuccessStopsTheTimerWithAnAlert() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForBothBuses(main);
		stopWebService();
		// A poll is started directly instead of waiting for the timer, so the failing request
		// happens right away.
		main.new AllbusList().execute();
		flush();
		assertEquals("Network Problem.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTimerStopped();
	}

	@Test
	public void startedOfflineTheMapFillsOnceOnline() throws Exception {
		logIn();
		setOnline(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The alert shows at once; after going online, the map must still fill without restarting
		// the activity.
		assertEquals("NO INTERNET CONNECTION.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		setOnline(true);
		waitForBothBuses(main);
	}

	@Test
	public void unreadBadgeShowsTheStoredCountUntilNotificationsOpen() {
		logIn();
		prefs.putuCounter("3");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView counter = (TextView) main.findViewById(R.id.tvCounter);
		assertEquals(View.VISIBLE, counter.getVisibility());
		assertEquals("3", counter.getText().toString());
		// While there are unread notices, the badge takes the place of the notifications icon.
		assertEquals(View.GONE, main.findViewById(R.id.ivNotifications).getVisibility());

		main.findViewById(R.id.layout_students_notification).performClick();
		// Pausing and resuming makes the activity read the counter again, which opening
		// notifications has set to 0.
		controller.pause().resume();
		assertEquals("0", prefs.getuCounter());
		assertEquals(View.GONE, counter.getVisibility());
		assertTrue(main.findViewById(R.id.ivNotifications).isShown());

		// leaving the main screen stops the polling
		controller.pause().stop().destroy();
		assertTimerStopped();
	}

}
