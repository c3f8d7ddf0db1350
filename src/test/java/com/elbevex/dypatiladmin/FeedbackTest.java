/*
 * Drives the feedback screen inside MainActivity against the web service replacement. Tests open
 * it, choose a recipient from the autocomplete popup, type and submit a notice, then read the
 * history tab row by row. The helpers share the main and recipient fields that openFeedback sets,
 * so it must run first. Each step that starts background work is followed by flush, so queued
 * AsyncTasks and their main-thread callbacks finish before the asserts.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestCase {

	private MainActivity main;
	private AutoCompleteTextView recipient;

	private void openFeedback() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_feedback).performClick();
		flush();
		recipient = (AutoCompleteTextView) main.findViewById(R.id.autogallery);
	}

	private void chooseRecipient(int position) {
		recipient.performClick();
		flush();
		// The popup exists only after the click and a flush. Position 0 is expected to give To
		// Transport Admin; position 1 opens a route dialog.
		shadowOf(app).getLatestListPopupWindow().performItemClick(position);
	}

	private void submit(String message) {
		((EditText) main.findViewById(R.id.feedbackcomment)).setText(message);
		// There is no flush here: the validation toasts appear at once, and callers flush only
		// when a send should happen.
		main.findViewById(R.id.feedback_submit).performClick();
	}

	/** The history rows as "sendby|type|message|bold". */
	private String history() {
		main.findViewById(R.id.linear_myhistory).performClick();
		flush();
		ListView list = (ListView) main.findViewById(R.id.list_history);
		// populateItems lays out the adapter's rows so that getChildAt can reach them.
		shadowOf(list).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView message = (TextView) row.findViewById(R.id.feedback_commands);
			rows.append(((TextView) row.findViewById(R.id.subject_feedback)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.feedback_title)).getText()).append('|')
					.append(message.getText()).append('|')
					.append(NotificationTest.style(message) == Typeface.BOLD).append('\n');
		}
		return rows.toString();
	}

	@Test
	public void noticeToARouteIsSentAndShowsFirstInHistory() throws Exception {
		logIn();
		openFeedback();
		chooseRecipient(1);
		// The first item in the route dialog is expected to set the recipient field to All.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
		assertEquals("All", recipient.getText().toString());
		submit("Buses leave at 3 pm today.");
		flush();

		assertEquals("Notification sent successfully", ShadowToast.getTextOfLatestToast());
		// After a successful send, the recipient text goes back to Notify and the message box is
		// emptied.
		assertEquals("Notify", recipient.getText().toString());
		assertEquals("", ((EditText) main.findViewById(R.id.feedbackcomment)).getText().toString());
		// Splitting on a lookbehind for the newline keeps each row's newline, so index 0 is the
		// whole newest row.
		assertEquals("To:|all|Buses leave at 3 pm today.|false\n", history().split("(?<=\n)")[0]);

		// the route picker opens again from the route field
		main.findViewById(R.id.linear_postfeedback).performClick();
		// Picking twice checks that the route dialog still opens and works after an earlier
		// choice; item 1 should give DPS.
		for (int i = 0; i < 2; i++) {
			main.findViewById(R.id.feedbackabout).performClick();
			shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(1);
		}
		assertEquals("DPS", ((EditText) main.findViewById(R.id.feedbackabout)).getText().toString());

		// a send that fails after one that worked is not reported as sent
		chooseRecipient(0);
		// The service is stopped after the recipient is chosen, so only the send request meets the
		// closed connection.
		stopWebService();
		submit("Buses leave at 4 pm today.");
		flush();
		assertEquals("Unable to send notification", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyListsNewestFirstWithOwnNoticesPlain() {
		logIn();
		openFeedback();
		assertEquals("From:|admin|Noted, the DPS route will be ready.|true\n"
				+ "To:|all|All buses leave 15 minutes early tomorrow.|false\n", history());
		assertEquals(View.GONE, main.findViewById(R.id.feedbackhistTv).getVisibility());

		prefs.putContactId("2");
		// With another contact id stored, no history rows match, and the empty-history text shows
		// instead.
		assertEquals("", history());
		assertEquals(View.VISIBLE, main.findViewById(R.id.feedbackhistTv).getVisibility());
	}

	@Test
	public void noticeNeedsARecipientAndAMessage() {
		logIn();
		openFeedback();
		submit("Hello");
		assertEquals("Please select subject", ShadowToast.getTextOfLatestToast());
		// Typed text is not a valid recipient: the second submit only adds a second toast.
		recipient.setText("Notify");
		submit("Hello");
		assertEquals(2, ShadowToast.shownToastCount());
		chooseRecipient(0);
		assertEquals("To Transport Admin", recipient.getText().toString());
		submit("");
		assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
		// An empty executor shows that none of the refused submits started a request.
		assertFalse(executor.hasQueuedTasks());

		submit("Route 2 bus needs a check.");
		flush();
		assertEquals("To:|admin|Route 2 bus needs a check.|false\n", history().split("(?<=\n)")[0]);
	}

}
