package com.elbevex.dypatiladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

	private List<String> started(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			names.add(i.getComponent().getShortClassName());
		}
		return names;
	}

	@Test
	public void splashOpensLoginAndStoredLoginOpensMain() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// the zoom animation has ended: it opened the login screen
		assertEquals("[.NewLoginScreen]", started(splash).toString());
		splash.findViewById(R.id.btn_splash_start).performClick();
		assertEquals("[.NewLoginScreen]", started(splash).toString());
		assertTrue(splash.isFinishing());

		// logged in: only the main screen opens, and the splash is gone from under it
		logIn();
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("[.MainActivity]", started(splash).toString());
		assertTrue(splash.isFinishing());
	}

}
