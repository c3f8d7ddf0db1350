/*
 * Tests the notifications list reached from MainActivity. It covers fetching from the service,
 * newest-first order, marking a row read by tapping it, deleting through a long-press dialog, and
 * fetching only ids above the stored one. It also covers clearing everything at sign-out. Rows are
 * read after populateItems, and unread rows are told apart by a bold typeface. The last test
 * queries the provider's table to check that nothing stored is left.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevex.admindatabase.SchoolProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NotificationTest extends AppTestCase {

	private MainActivity main;
	private ListView list;

	@Before
	public void openMain() {
		logIn();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void openNotifications() {
		main.findViewById(R.id.layout_students_notification).performClick();
		flush();
		list = (ListView) main.findViewById(R.id.listview_notification);
		shadowOf(list).populateItems();
	}

	private TextView message(int row) {
		return (TextView) list.getChildAt(row).findViewById(R.id.second_sub_title);
	}

	/** A plain face is left as null. */
	static int style(TextView text) {
		// FeedbackTest also uses this to read the bold flag of history rows.
		return text.getTypeface() == null ? Typeface.NORMAL : text.getTypeface().getStyle();
	}

	private List<String> messages() {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(message(i).getText().toString());
		}
		return texts;
	}

	private void longPressAndClick(int row, int button) {
		// Calls the long-click listener directly with the row view and its position, which opens
		// the action dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		flush();
		// Rows are laid out again so that counts and texts reflect the change.
		shadowOf(list).populateItems();
	}

	@Test
	public void fetchedNotificationsListNewestFirstThenReadAndDelete() {
		openNotifications();
		assertEquals("[Holiday on Friday: no buses., Route Warje delayed by 10 minutes., "
				+ "Bus MH12 AB 1234 reached school.]", messages().toString());
		assertEquals("03-Dec", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date)).getText().toString());
		// Date and time show as separate texts, such as 03-Dec and 04:05 PM.
		assertEquals("04:05 PM", ((TextView) list.getChildAt(0).findViewById(R.id.sub_title)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.noNotifications_TV).getVisibility());
		assertEquals(Typeface.BOLD, style(message(1)));

		// A tap marks the row read, and reopening keeps that state, so it outlives the view.
		shadowOf(list).performItemClick(1);
		assertEquals(Typeface.NORMAL, style(message(1)));
		openNotifications();
		assertEquals(Typeface.BOLD, style(message(0)));
		assertEquals(Typeface.NORMAL, style(message(1)));

		// Cancel closes the dialog without deleting, so all three rows stay.
		longPressAndClick(0, R.id.notycancelbtn);
		assertEquals(3, list.getChildCount());
		longPressAndClick(0, R.id.notydeleteBtn);
		assertEquals("[Route Warje delayed by 10 minutes., Bus MH12 AB 1234 reached school.]",
				messages().toString());
	}

	@Test
	public void laterFetchAsksOnlyForNewerOnes() {
		prefs.putNotificationId("2");
		openNotifications();
		assertEquals("[Holiday on Friday: no buses.]", messages().toString());
		// With 2 stored, only notices above it are fetched, and the stored id moves up to the
		// highest one received, 3.
		assertEquals("3", prefs.getNotificationId());

		// A second open fetches nothing new and does not add the row twice.
		openNotifications();
		assertEquals("[Holiday on Friday: no buses.]", messages().toString());
		longPressAndClick(0, R.id.notydeleteBtn);
		assertEquals(0, list.getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.noNotifications_TV).getVisibility());
	}

	@Test
	public void signOutClearsTheSessionAndStoredNotifications() {
		// These values are set first so that the test can see each one reset by sign-out.
		prefs.putDeviceToken("token-1");
		prefs.putuCounter("2");
		openNotifications();
		main.findViewById(R.id.layout_students_more).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_signout)
				.performClick();
		flush();

		assertEquals(NewLoginScreen.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertEquals(false, prefs.getLoginSuccess());
		assertNull(prefs.getDeviceToken());
		assertEquals("0", prefs.getuCounter());
		assertEquals("0", prefs.getNotificationId());
		// Querying through the provider's URI checks that the stored notifications were deleted,
		// not only hidden.
		Cursor stored = app.getContentResolver().query(SchoolProvider.NOTIFICATION_URI, null, null, null, null);
		assertEquals(0, stored.getCount());
	}

}
