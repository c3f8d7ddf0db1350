/*
 * Exercises the login screen's staged checks against the web service replacement. Leaving the id
 * field checks the id. Pressing Done on the mobile field checks the number and shows the password
 * fields, and the button submits. A registered admin gets only the confirm field, while a new one
 * gets create and confirm and must make them match. openLogin runs before each test, so every test
 * starts on a fresh screen.
 */
package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

	private NewLoginScreen login;
	private EditText id, mobile, create, confirm;

	@Before
	public void openLogin() {
		login = Robolectric.buildActivity(NewLoginScreen.class).setup().get();
		id = (EditText) login.findViewById(R.id.editText1);
		mobile = (EditText) login.findViewById(R.id.editText4);
		create = (EditText) login.findViewById(R.id.editText2);
		confirm = (EditText) login.findViewById(R.id.editText3);
	}

	/** The tick or cross beside a field, as its drawable resource. */
	static int icon(TextView field) {
		// Index 2 of getCompoundDrawables is the right-hand drawable, and getCreatedFromResId
		// gives the resource it came from, to compare with R.drawable ids.
		return shadowOf(field.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	private void leaveId(String text) {
		id.setText(text);
		id.requestFocus();
		// Moving focus from id to mobile makes id lose focus, which is what starts the id check.
		mobile.requestFocus();
		flush();
	}

	private void mobileDone(String text) {
		mobile.setText(text);
		// IME_ACTION_DONE stands for the keyboard's done key, which starts the number check.
		mobile.onEditorAction(EditorInfo.IME_ACTION_DONE);
		flush();
	}

	private void submit() {
		((Button) login.findViewById(R.id.button1)).performClick();
		flush();
	}

	@Test
	public void adminWithPasswordLogsIn() {
		leaveId("transport.admin");
		assertEquals(R.drawable.tick, icon(id));
		mobileDone("9876543210");
		assertEquals(View.GONE, create.getVisibility());
		// An admin who already has a password is expected to see only the confirm field.
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.setText("1234");
		submit();

		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(prefs.getLoginSuccess());
		assertEquals("1", prefs.getContactId());
		assertEquals("transport.admin", prefs.getStudent_Id());
		assertEquals("Anita Rao", prefs.getStudent_Name());
		assertEquals("transport.admin@school.example", prefs.getParent_EmailId());
		assertEquals("9876543210", prefs.getParent_contact());
		assertTrue(prefs.isLoginPwd("1234"));
		// isLoginPwd accepts 1234 while getLoginPwd does not return 1234, so the digits are not
		// stored as typed.
		assertNotEquals("1234", prefs.getLoginPwd());
	}

	@Test
	public void newAdminCreatesPasswordOnlyWhenBothMatch() {
		leaveId("route.admin");
		mobileDone("9123456780");
		assertEquals(View.VISIBLE, create.getVisibility());
		assertEquals(View.VISIBLE, confirm.getVisibility());

		create.setText("");
		confirm.setText("5555");
		submit();
		// An empty create field gets the cross even when confirm is filled.
		assertEquals(R.drawable.tick_cross_new, icon(create));

		create.setText("5555");
		confirm.setText("5556");
		submit();
		assertEquals(R.drawable.tick_cross_new, icon(confirm));
		// A mismatch starts no activity, and the next submit on the same screen can still succeed.
		assertNull(shadowOf(login).getNextStartedActivity());

		confirm.setText("5555");
		submit();
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The new admin receives contact id 2 from the service.
		assertEquals("2", prefs.getContactId());
		assertTrue(prefs.isLoginPwd("5555"));
	}

	@Test
	public void unknownIdWrongNumberAndWrongPasswordAreRefused() {
		leaveId("nobody");
		assertEquals(R.drawable.tick_cross_new, icon(id));

		leaveId("transport.admin");
		mobileDone("9876543210");
		assertEquals(View.VISIBLE, confirm.getVisibility());
		mobileDone("1111111111");
		assertEquals(R.drawable.tick_cross_new, icon(mobile));
		assertEquals(View.GONE, create.getVisibility());
		// A wrong number marks the mobile field and hides both password fields again.
		assertEquals(View.GONE, confirm.getVisibility());

		mobileDone("9876543210");
		confirm.setText("9999");
		submit();
		assertEquals(R.drawable.tick_cross_new, icon(confirm));
		assertFalse(prefs.getLoginSuccess());
		assertNull(shadowOf(login).getNextStartedActivity());

		// after a login attempt, a new number is checked again
		mobileDone("1111111111");
		assertEquals(R.drawable.tick_cross_new, icon(mobile));
		assertEquals(View.GONE, confirm.getVisibility());
	}

	@Test
	public void loginRequestThatFailsIsNoLogin() throws Exception {
		leaveId("transport.admin");
		mobileDone("9876543210");
		confirm.setText("1234");
		// Stopping the service after the checks makes only the login request fail; that must show
		// the alert and leave the login flag unset.
		stopWebService();
		submit();
		assertEquals("Network Problem.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(prefs.getLoginSuccess());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

}
