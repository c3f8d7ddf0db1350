/*
 * Shows one pushed notification's message and time, taken from the launching intent's extras. The
 * title, and whether a second close button appears, depend on the stored notification tag and the
 * "notBoolean" flag in the "notpref" preferences. Closing with the first button lowers the stored
 * uCounter by one when the tag is "casual" or "emergency". It also calls putPopupWindow(true) on
 * the shared preferences when it opens.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class PopupActivity extends Activity {

	InputStream inputStream;
	String Str_studentId, Str_primaryContact, Str_secondaryContact,
			Str_studentname, Str_studentclass, Str_studentAddress,
			Str_parentEmail, Str_parentName, the_string_response, Str_response;
	Context cnt;
	Button Cancel, Cancel_two;
	SharedPreferences notpref, reportPref;
	SchoolBuzzPreferences preferences;
	Boolean havenetworkconnection;
	String notify_message = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_notification);

		cnt = this.getApplicationContext();

		preferences = SchoolBuzzPreferences.getInstance(this);
		// getExtras returns null when the intent carries no extras, so the launching intent must
		// supply them, including "message" and "time".
		final Bundle extra = getIntent().getExtras();

		notpref = getSharedPreferences("notpref", Context.MODE_PRIVATE);
		reportPref = getSharedPreferences("reportPref", Context.MODE_PRIVATE);
		// notBoolean reads as false when it has never been written.
		final boolean notbln = notpref.getBoolean("notBoolean", false);
		extra.getString("title");
		final String Msg = extra.getString("message");
		final String time = extra.getString("time");
		havenetworkconnection = checkNetworkConnection();
		TextView txt_title = (TextView) findViewById(R.id.head_popuptv);
		TextView txt_msg = (TextView) findViewById(R.id.msg);
		TextView txt_time = (TextView) findViewById(R.id.time);
		Cancel = (Button) findViewById(R.id.Cancel);
		Cancel_two = (Button) findViewById(R.id.Cancel_two);
		notify_message = preferences.getnotificationTag();
		preferences.putPopupWindow(true);
		Log.d("noteTag", "pop " + notify_message);

		// The second button is shown only when notBoolean is false and the tag equals "casual" in
		// any case; every other case hides it.
		if (notbln) {
			Cancel_two.setVisibility(View.GONE);

		} else if (notify_message != null) { // while the notifications tab shows, the second button stays hidden
			if (notify_message.equalsIgnoreCase("casual")) {
				Cancel_two.setVisibility(View.VISIBLE);
			} else if (notify_message.equalsIgnoreCase("emergency")) {
				Cancel_two.setVisibility(View.GONE);

			} else {
				Cancel_two.setVisibility(View.GONE);
			}
		} else {

			Cancel_two.setVisibility(View.GONE);
		}

		Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (notify_message != null) {
					if (notify_message.equalsIgnoreCase("casual")
							|| notify_message.equalsIgnoreCase("emergency")) {
						// The counter is saved as a string and must parse as an integer, so "3" is
						// saved back as "2".
						int i = Integer.parseInt(preferences.getuCounter());
						i = i - 1;
						preferences.putuCounter(String.valueOf(i));
						finish();
					} else {
						finish();
					}
				} else {
					System.out.println("null");
					finish();
				}
			}

		});
		Cancel_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// The literal is compared first, so a null tag simply gets the default title.
		if ("Acknowledgement".equalsIgnoreCase(notify_message)) {

			txt_title.setText("Example College-Feedback");
		} else {

			txt_title.setText("Example College");
		}

		txt_msg.setText(Msg);
		txt_time.setText(time);
	}// oncreate

	/**
	 * Uses the same test as the Notification fragment: connected only when a WIFI or MOBILE
	 * network is connected.
	 */
	private boolean checkNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
