package com.elbevex.dypatiladmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elbevex.admindatabase.CalanderDB;
import com.elbevex.admindatabase.DatabaseManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts with fresh app state, the device online and the web service replacement
 * (stubs/webservice.py) started on fresh seed data; AsyncTasks run when the test calls flush().
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

	protected Application app;
	protected SchoolBuzzPreferences prefs;
	private Process webService;
	protected PausedExecutorService executor;

	@Before
	public void setUpApp() throws Exception {
		Field shared = SchoolBuzzPreferences.class.getDeclaredField("sCommonPref");
		shared.setAccessible(true);
		shared.set(null, null);
		DatabaseManager.setInstance(null);
		CalanderDB.setInstance(null);
		app = RuntimeEnvironment.getApplication();
		prefs = SchoolBuzzPreferences.getInstance(app);
		setOnline(true);
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		startWebService();
	}

	@After
	public void tearDownApp() throws Exception {
		if (MainActivity.timer != null) {
			MainActivity.timer.cancel();
			MainActivity.timer = null;
		}
		if (webService != null) {
			webService.destroy();
			webService.waitFor();
		}
	}

	private void startWebService() throws Exception {
		webService = new ProcessBuilder("python3", "stubs/webservice.py",
				System.getProperty("stub.certs", "target/stub-certs"))
				.redirectOutput(new File("target/webservice.log"))
				.redirectErrorStream(true).start();
		for (int tries = 0; ; tries++) {
			try {
				new Socket("127.0.0.1", 80).close();
				new Socket("127.0.0.1", 443).close();
				return;
			} catch (java.io.IOException notYet) {
				if (tries > 300 || !webService.isAlive()) {
					throw new IllegalStateException("web service replacement did not start", notYet);
				}
				Thread.sleep(50);
			}
		}
	}

	/** The web service goes away, as when the connection drops while the app is in use. */
	protected void stopWebService() throws Exception {
		webService.destroy();
		webService.waitFor();
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
					online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(info, "mTypeName",
					type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(type, info);
		}
	}

	/** Runs queued AsyncTasks and main-thread work until both are done. */
	protected void flush() {
		do {
			executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.hasQueuedTasks());
	}

	/** Flushes until the condition holds, for work that a timer or another thread starts. */
	protected void flushUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int tries = 0; tries < 100; tries++) {
			flush();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The profile a login of the seeded admin 1 stores. */
	protected void logIn() {
		prefs.putContactId("1");
		prefs.putStudent_Id("transport.admin");
		prefs.putMobileNo("9876543210");
		prefs.putParent_contact("9876543210");
		prefs.putLoginPwd("1234");
		prefs.putSchoolId("1");
		prefs.putLoginSuccess(true);
	}

}
