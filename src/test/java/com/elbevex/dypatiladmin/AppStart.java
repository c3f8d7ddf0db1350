package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the launcher, SplashScreen, run in Robolectric (the app's host here)
 * beside the web service replacement, until the login screen shows.
 */
public class AppStart extends AppTestCase {

	@Test
	public void start() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("SplashScreen shows, start button: "
				+ ((android.widget.Button) splash.findViewById(R.id.btn_splash_start)).getText());
		splash.findViewById(R.id.btn_splash_start).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		NewLoginScreen login = Robolectric.buildActivity(NewLoginScreen.class, next).setup().get();
		flush();
		View id = login.findViewById(R.id.editText1);
		System.out.println("NewLoginScreen shows: " + ((android.widget.EditText) id).getHint() + ", "
				+ ((android.widget.EditText) login.findViewById(R.id.editText4)).getHint());
		assertEquals(View.VISIBLE, id.getVisibility());
	}

}
