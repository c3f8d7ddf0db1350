/*
 * Covers items in MainActivity's More popup: the password change with its validation chain and
 * server request, and the About text. openFromMore clicks More, then an item in the latest popup
 * window, then flushes. change only idles the main looper, so it sees the alerts raised at once,
 * and callers flush afterwards to run the request.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MoreMenuTest extends AppTestCase {

	private MainActivity main;

	@Before
	public void openMain() {
		logIn();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void openFromMore(int item) {
		main.findViewById(R.id.layout_students_more).performClick();
		// getLatestPopupWindow returns the popup that the More click just showed; its content view
		// holds the item layouts.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		flush();
	}

	/** Fills the three fields, submits, and gives the latest alert's message. */
	private String change(String old, String fresh, String confirm) {
		((EditText) main.findViewById(R.id.old_pwd)).setText(old);
		((EditText) main.findViewById(R.id.new_pwd)).setText(fresh);
		((EditText) main.findViewById(R.id.confirm_pwd)).setText(confirm);
		// Clearing dialogs first means a null result shows that the submit raised no alert,
		// instead of picking up an older one.
		ShadowAlertDialog.reset();
		main.findViewById(R.id.btn_pwd_submit).performClick();
		// Only the looper is idled, not the executor, so any request stays queued until the caller
		// flushes.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void passwordChangesHereAndForTheNextLogin() throws Exception {
		openFromMore(R.id.layout_setting);
		change("1234", "4321", "4321");
		flush();
		assertEquals("Your Password has been changed",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvProcessdlg)).getText().toString());
		// The new password must be stored locally as well as sent; a fresh login with it checks
		// this next.
		assertTrue(prefs.isLoginPwd("4321"));

		// Clearing the login flag lets the new password be tried through a fresh login screen.
		prefs.putLoginSuccess(false);
		NewLoginScreen login = Robolectric.buildActivity(NewLoginScreen.class).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText("transport.admin");
		((EditText) login.findViewById(R.id.editText4)).setText("9876543210");
		((EditText) login.findViewById(R.id.editText3)).setText("4321");
		login.findViewById(R.id.button1).performClick();
		flush();
		assertTrue(prefs.getLoginSuccess());

		// a later change whose request fails is not reported as done
		stopWebService();
		change("4321", "5678", "5678");
		flush();
		assertEquals("Network Problem.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A failed request leaves the stored password as it was.
		assertTrue(prefs.isLoginPwd("4321"));
	}

	@Test
	public void everyPasswordRuleStopsTheChange() {
		openFromMore(R.id.layout_setting);
		EditText old = (EditText) main.findViewById(R.id.old_pwd);
		// The rules are checked in order: old empty, old wrong, new empty, new not 4 digits,
		// confirm empty, confirm different, new equal to old. Each case breaks only the next rule.
		assertEquals("Enter the Old Password", change("", "4321", "4321"));
		assertEquals(R.drawable.tick_cross_new, LoginTest.icon(old));
		assertEquals("Old password is incorrect.", change("9999", "4321", "4321"));
		assertEquals("Enter New Password", change("1234", "", "4321"));
		assertEquals("Password should be in 4 digits", change("1234", "432", "432"));
		assertEquals("Enter Confirm Password", change("1234", "4321", ""));
		assertEquals("Confirm password does not match", change("1234", "4321", "4322"));
		assertEquals("Your Old and New Passwords are same ", change("1234", "1234", "1234"));
		// An empty executor shows that none of the refused changes sent a request.
		assertFalse(executor.hasQueuedTasks());
		assertTrue(prefs.isLoginPwd("1234"));
	}

	@Test
	public void aboutShowsTheFeatures() {
		openFromMore(R.id.layout_about);
		String about = ((TextView) main.findViewById(R.id.txtOfc3)).getText().toString();
		assertTrue(about.startsWith("Features:"));
		assertTrue(about.contains("Live multiple transport tracking."));
	}

}
