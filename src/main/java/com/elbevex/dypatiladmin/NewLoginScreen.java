/*
 * Runs a three-step admin login against one web service and keeps the screen's fields in step with
 * the answers. Leaving the ID field checks the ID. Pressing Done on the phone field checks the
 * number and learns whether a password already exists. The submit button sends the password
 * together with the device token. Each step sets one of three mode fields and zeroes the other
 * two, then starts ParentLogin. ParentLogin shows a progress dialog, builds that step's JSON
 * request and starts the matching service task. The service tasks write their parsed answers into
 * shared fields such as Str_response, and their onPostExecute reads those fields to set tick or
 * cross icons. The last step also saves the profile and opens MainActivity.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginScreen extends Activity implements View.OnClickListener {
	Button btn_submit;
	EditText txt_studentId, txt_phoneno, txt_createpwd, txt_confirmpwd;
	Drawable errorIcon;
	private KeyListener listener;
	/**
	 * Step selectors: 1, 2 and 3 pick the ID, phone and password steps. Each trigger sets its own
	 * value and zeroes the other two, because ParentLogin tests them in that order and acts on the
	 * first match.
	 */
	int checkstatus, checkstatusphoneno, checkpwdstatus;
	/**
	 * Written by the service tasks on their background threads and read later in their
	 * onPostExecute. This works only because each service task resets its fields before the
	 * request.
	 */
	String str_studentid, Str_studentclass, Str_contactId, Str_studentname,
			Str_studentAddress, Str_primaryContact, Str_secondaryContact,
			Str_parentEmail, Str_parentName, Str_studentId, Str_response,
			Str_pwdstatus;
	String the_string_response;
	Boolean havenetworkconnection;
	InputStream inputStream;
	/**
	 * Shared progress dialog. ParentLogin.onPreExecute creates it, and whichever service task
	 * finishes the chain dismisses it.
	 */
	Dialog pDialog;
	Dialog p_dialog1;

	SchoolBuzzPreferences preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Cleared every time this screen is created.
		preference = SchoolBuzzPreferences.getInstance(this);
		preference.putPopupWindow(false);

		txt_studentId = (CustomEditText) findViewById(R.id.editText1);
		txt_createpwd = (CustomEditText) findViewById(R.id.editText2);
		txt_confirmpwd = (CustomEditText) findViewById(R.id.editText3);
		txt_phoneno = (CustomEditText) findViewById(R.id.editText4);
		btn_submit = (Button) findViewById(R.id.button1);
		btn_submit.setOnClickListener(this);
		// Registration runs on every creation. The password step later sends whatever
		// preference.getDeviceToken() holds at the moment it builds its request.
		gcmRegistration();

		txt_studentId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus while the ID is empty only shows an alert. The server check
					// happens when focus leaves.
					if (txt_studentId.getText().toString().trim().length() == 0) {
						show_alert_withoutload("Please Enter ID");
					}
				} else {
					// Leaving the ID field validates the ID against the server
					str_studentid = txt_studentId.getText().toString();
					// The check also runs when the field loses focus while empty, so it can send
					// an empty mobileLogin.
					havenetworkconnection = checkNetworkConnection();

					if (havenetworkconnection == true) {

						checkstatus = 1;
						checkstatusphoneno = 0;
						checkpwdstatus = 0;
						Log.d("idCheck", "Executing checkstatus 1");
						new ParentLogin().execute();

					} else {
						show_alert_withoutload("NO INTERNET CONNECTION.");

					}

				}

			}
		});

		txt_phoneno.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action starts the phone step. Returning true marks it consumed, so
				// the default Done handling is skipped. Other actions return false and fall
				// through.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					str_studentid = txt_phoneno.getText().toString();
					havenetworkconnection = checkNetworkConnection();

					if (havenetworkconnection == true) {

						checkstatusphoneno = 2;
						checkstatus=0;
						checkpwdstatus = 0;
						new ParentLogin().execute();
					} else {
						show_alert_withoutload("NO INTERNET CONNECTION.");

					}

					handled = true;

				}
				return handled;
			}
		});

	}

	public void gcmRegistration() {
		try {
			// Unregisters before registering on each start. The catch swallows every failure,
			// including the checks for device and manifest support, so the login screen still
			// works without GCM.
			GCMRegistrar.unregister(getApplicationContext());
			GCMRegistrar.checkDevice(NewLoginScreen.this);

			/********* Verify GCM Manifest *********/
			GCMRegistrar.checkManifest(NewLoginScreen.this);

			GCMRegistrar.register(NewLoginScreen.this,
					"YOUR_GCM_SENDER_ID");
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (btn_submit == v) {

			// StringPhoneNoService sets this visibility. Both fields visible means a new password
			// is being created. With the create field gone, only the confirm field is shown,
			// hinted for an existing password.
			if (txt_createpwd.getVisibility() == View.VISIBLE) {
				// The checks run in order: empty create field, empty confirm field, match,
				// mismatch. Emptiness is tested on trimmed text, but the match uses raw text, so
				// "abc " and "abc" count as different.
				if (txt_createpwd.getText().toString().trim().length() == 0) {
					errorIcon = getResources()
							.getDrawable(R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_createpwd.setError("", errorIcon);
				} else if (txt_confirmpwd.getText().toString().trim().length() == 0) {
					errorIcon = getResources().getDrawable(R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_confirmpwd.setError("", errorIcon);
				} else if ((txt_createpwd.getText().toString())
						.equals(txt_confirmpwd.getText().toString())) {
					havenetworkconnection = checkNetworkConnection();

					if (havenetworkconnection == true) {

						checkpwdstatus = 3;
						checkstatusphoneno =0;
						checkstatus=0;
						// Ticks go on both fields before the server answers. StringFinalService
						// later replaces the confirm field's icon with the real result.
						errorIcon = getResources().getDrawable(R.drawable.tick);
						errorIcon.setBounds(new Rect(0, 0, errorIcon
								.getIntrinsicWidth(), errorIcon
								.getIntrinsicHeight()));
						txt_confirmpwd.setError("", errorIcon);
						txt_createpwd.setError("", errorIcon);
						new ParentLogin().execute();

					} else {
						show_alert_withoutload("NO INTERNET CONNECTION.");

					}
				} else {
					errorIcon = getResources()
							.getDrawable(R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_confirmpwd.setError("", errorIcon);
					txt_createpwd.setError("", errorIcon);

				}
			} else {
				// Existing-password path: only the confirm field must be non-empty, and there is
				// nothing to compare it with.
				if (txt_confirmpwd.getText().toString().trim().length() == 0) {
					errorIcon = getResources().getDrawable(
							R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_confirmpwd.setError("", errorIcon);
				} else {
					havenetworkconnection = checkNetworkConnection();

					if (havenetworkconnection == true) {

						checkpwdstatus = 3;
						checkstatusphoneno =0;
						checkstatus=0;
						new ParentLogin().execute();

					} else {
						show_alert_withoutload("NO INTERNET CONNECTION.");

					}
				}

			}

		}
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE (case-insensitive) is
	 * connected. A device connected only through another type, such as ethernet, returns false.
	 */
	private boolean checkNetworkConnection() {
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					HaveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					HaveConnectedMobile = true;
		}
		return HaveConnectedWifi || HaveConnectedMobile;

	}

	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		// The content stream is kept in the field inputStream and closed here on both the normal
		// path and the error path.
		inputStream = response.getEntity().getContent();

		// read to the end, whether the length is given or not (chunked)
		byte[] data = new byte[512];

		int len = 0;

		try {

			// Reads up to 512 bytes at a time until read returns -1. For example, a 1300-byte body
			// arrives as 512, 512 and 276 bytes.
			while (-1 != (len = inputStream.read(data))) {

				buffer.write(data, 0, len);

			}

		} catch (IOException e) {
			inputStream.close(); // a broken read is an error, not a shorter answer
			throw e;
		}

		try {

			inputStream.close(); // closing the stream.....

		} catch (IOException e) {

		}

		return buffer.toString(); // decoded once, so no character is split between reads
	}

	/**
	 * Step 1: checks the ID and marks txt_studentId. The value it returns is always empty; its
	 * onPostExecute reads the shared Str_response instead.
	 */
	public class StringStudentidService extends AsyncTask<String, Void, String> {
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObj2 = new JSONObject();
		String reponse = "";
		ArrayList<NameValuePair> nameValuePair;

		public StringStudentidService(ArrayList<NameValuePair> nameValuePairs) {
			this.nameValuePair = nameValuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Str_response = null; // this request's answer, not an earlier step's
			try {
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost("https://api.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				// Any failure from here on, such as a network error, a body that is not JSON, or a
				// missing "Response" key, is caught below. Str_response then stays null.
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);
				System.out.println("result:" + the_string_response
						+ "response2 " + response);
				JSONObject jsonResponse = new JSONObject(the_string_response);
				// Get Response for Processing.
				Str_response = jsonResponse.getString("Response");

			} catch (NullPointerException e) {
				e.printStackTrace();
				System.out.println("Error in http connection " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reponse;
		}

		@Override
		protected void onPostExecute(final String response) {

			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();

			}
			// A null answer means the request or parsing failed, and the ID field is left as it
			// was. Any non-null value other than "Success" (case-insensitive) gets the cross icon.
			if (Str_response != null) {
				if (Str_response.equalsIgnoreCase("Success")) {
					errorIcon = getResources().getDrawable(R.drawable.tick);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_studentId.setError("", errorIcon);

				} else {
					Drawable errorIcon = getResources().getDrawable(
							R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					Log.d("idCheck", "Executing checkstatus 1");
					txt_studentId.setError("", errorIcon);

				}

			}

		}
	}

	public class StringPhoneNoService extends
			AsyncTask<String, Void, String> {
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObj2 = new JSONObject();
		String reponse = "";
		ArrayList<NameValuePair> nameValuePair;

		public StringPhoneNoService(ArrayList<NameValuePair> nameValuePairs) {
			this.nameValuePair = nameValuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Step 2: checks the phone number and decides which password fields to show, using the
		 * "PasswordStatus" key.
		 */
		@Override
		protected String doInBackground(String... params) {
			Str_response = null; // this request's answer, not an earlier step's
			Str_pwdstatus = null;
			try {
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost("https://api.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);
				System.out.println("result:" + the_string_response
						+ "response2 " + response);
				JSONObject jsonResponse = new JSONObject(the_string_response);
				// Get Response for Processing.
				Str_response = jsonResponse.getString("Response");
				// If "Response" parses but "PasswordStatus" is missing, Str_pwdstatus stays null
				// and both password fields are hidden.
				Str_pwdstatus = jsonResponse.getString("PasswordStatus");

			} catch (NullPointerException e) {
				e.printStackTrace();
				System.out.println("Error in http connection " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reponse;
		}

		@Override
		protected void onPostExecute(final String response) {

			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();

			}
				// "Created" shows only the confirm field, hinted for the existing password, which
				// sends onClick down its single-field branch. "Not Created" shows both fields, so
				// the user creates and confirms a password. "Invaild Number" hides both and marks
				// the phone field with a cross. Any other value, or null, hides both without an
				// icon.
				if (Str_pwdstatus != null) {
					if (Str_pwdstatus.equalsIgnoreCase("Created")) {
						txt_confirmpwd.setVisibility(View.VISIBLE);
						txt_confirmpwd.setHint("Enter the Password");
						txt_createpwd.setVisibility(View.GONE);
						errorIcon = getResources().getDrawable(R.drawable.tick);
						errorIcon.setBounds(new Rect(0, 0, errorIcon
								.getIntrinsicWidth(), errorIcon
								.getIntrinsicHeight()));
						txt_phoneno.setError("", errorIcon);

					} else if (Str_pwdstatus.equalsIgnoreCase("Not Created")) {
						txt_confirmpwd.setVisibility(View.VISIBLE);
						txt_createpwd.setVisibility(View.VISIBLE);
						errorIcon = getResources().getDrawable(R.drawable.tick);
						errorIcon.setBounds(new Rect(0, 0, errorIcon
								.getIntrinsicWidth(), errorIcon
								.getIntrinsicHeight()));
						txt_phoneno.setError("", errorIcon);
					} else if (Str_pwdstatus.equalsIgnoreCase("Invaild Number")) {
						txt_confirmpwd.setVisibility(View.GONE);
						txt_createpwd.setVisibility(View.GONE);
						errorIcon = getResources().getDrawable(
								R.drawable.tick_cross_new);
						errorIcon.setBounds(new Rect(0, 0, errorIcon
								.getIntrinsicWidth(), errorIcon
								.getIntrinsicHeight()));
						txt_phoneno.setError("", errorIcon);
					} else {
						txt_confirmpwd.setVisibility(View.GONE);
						txt_createpwd.setVisibility(View.GONE);
					}

				} else {
					txt_confirmpwd.setVisibility(View.GONE);
					txt_createpwd.setVisibility(View.GONE);

				}

		}
	}

	/**
	 * Step 3: sends the password and device token. On success it saves the admin profile and opens
	 * MainActivity.
	 */
	public class StringFinalService extends AsyncTask<String, Void, String> {
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObj2 = new JSONObject();
		String reponse = "";
		ArrayList<NameValuePair> nameValuePair;

		public StringFinalService(ArrayList<NameValuePair> nameValuePairs) {
			this.nameValuePair = nameValuePairs;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Str_response = null; // this request's answer, not an earlier step's
			try {
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost("https://api.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);
				System.out.println("result:" + the_string_response
						+ "response2 " + response);
				JSONObject jsonResponse = new JSONObject(the_string_response);
				// Get Response for Processing.
				Str_response = jsonResponse.getString("Response");
				// These keys are read in order, and each getString throws when its key is absent.
				// A reply without them leaves these fields holding their earlier values, which are
				// null on a first attempt.
				Str_contactId = jsonResponse.getString("adminId");
				Str_studentname = jsonResponse.getString("adminName");
				Str_studentAddress = jsonResponse.getString("adminAddress");
				Str_primaryContact = jsonResponse.getString("primaryContact");
				Str_parentEmail = jsonResponse.getString("adminEmail");

			} catch (NullPointerException e) {
				e.printStackTrace();
				System.out.println("Error in http connection " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return reponse;
		}

		@Override
		protected void onPostExecute(final String response) {

			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();

			}
			// These writes happen for every outcome, before Str_response is examined.
			preference.putContactId(Str_contactId);
			preference.putStudent_Id(txt_studentId.getText().toString());
			preference.putStudent_Name(Str_studentname);
			preference.putParent_EmailId(Str_parentEmail);
			preference.putParent_contact(Str_primaryContact);
			preference.putParent_Address(Str_studentAddress);
			// Matches the schoolid sent as "1" in every request.
			preference.putSchoolId("1");

			if (Str_response != null) {
				if (Str_response.equalsIgnoreCase("Success")) {
					errorIcon = getResources().getDrawable(R.drawable.tick);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_confirmpwd.setError("", errorIcon);
					preference.putLoginPwd(txt_confirmpwd.getText().toString());
					preference.putMobileNo(txt_phoneno.getText().toString());

					// finish() only schedules the close, so the lines after it still run:
					// MainActivity starts and the login flag is stored.
					finish();
					Intent Activity = new Intent();
					Activity.setClass(NewLoginScreen.this, MainActivity.class);
					startActivity(Activity);

					preference.putLoginSuccess(true);
				} else {
					preference.putLoginSuccess(false);
					errorIcon = getResources().getDrawable(
							R.drawable.tick_cross_new);
					errorIcon.setBounds(new Rect(0, 0, errorIcon
							.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));
					txt_confirmpwd.setError("", errorIcon);

				}

			} else {

				// Here Str_response is null, meaning the request failed or the reply was not
				// parseable JSON with a "Response" key.
				show_alert_withoutload("Network Problem.");
				preference.putLoginSuccess(false);

			}

		}
	}

	// Builds the request for the current login step and hands it to the matching service task
	public class ParentLogin extends AsyncTask<String, Void, String> {
		/**
		 * This dialog is unused. The outer pDialog is the one shown and dismissed.
		 */
		private ProgressDialog p_dialog1;
		String json = "";
		ArrayList<NameValuePair> nameValuePair;

		@SuppressWarnings("deprecation")
		public void onPreExecute() {
			// A full-screen translucent dialog that cannot be cancelled. It stays up across this
			// task and the service task it starts, until that service task dismisses it.
			pDialog = new Dialog(NewLoginScreen.this,
					android.R.style.Theme_Translucent);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setContentView(R.layout.custom_progress_dialog);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("getDeviceToken"
					+ preference.getDeviceToken());
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			// All three checks are independent, but only one mode is nonzero at a time, so exactly
			// one request body is built. Every body has the form
			// {"Parameter":{...},"functionName":...}, with schoolid "1" and the ID as mobileLogin.
			if (checkstatus == 1) {

				try {
					jsonObj.put("schoolid", "1");
					jsonObj.put("mobileLogin", txt_studentId.getText()
							.toString());

					jsonObj2.put("Parameter", jsonObj);
					jsonObj2.put("functionName", "LoginAdminEmail");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (checkstatusphoneno == 2) {

				try {
					jsonObj.put("schoolid", "1");
					jsonObj.put("mobileLogin", txt_studentId.getText()
							.toString());
					jsonObj.put("mobileNo", txt_phoneno.getText().toString());

					jsonObj2.put("Parameter", jsonObj);
					jsonObj2.put("functionName", "LoginAdminMobile");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (checkpwdstatus == 3) {

				try {
					jsonObj.put("schoolid", "1");
					jsonObj.put("mobileLogin", txt_studentId.getText()
							.toString());
					jsonObj.put("mobileNo", txt_phoneno.getText().toString());
					jsonObj.put("adminPassword", txt_confirmpwd.getText().toString());
					jsonObj.put("deviceToken", preference.getDeviceToken());
					jsonObj.put("deviceModel", "Android");
					jsonObj2.put("Parameter", jsonObj);
					jsonObj2.put("functionName", "LoginAdmin");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// The whole JSON text travels as one form field named "Request". For the ID step that
			// is
			// Request={"Parameter":{"schoolid":"1","mobileLogin":"A12"},"functionName":"LoginAdminEmail"},
			// with the keys possibly in a different order.
			nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("Request", jsonObj2
					.toString()));

			System.out.println("mainJ " + jsonObj2.optString("functionName"));

			json = jsonObj2.toString();
			return json;
		}

		/**
		 * Runs on the UI thread, where a new AsyncTask may be started. It uses the same mode order
		 * as doInBackground, so the service task matches the request that was built.
		 */
		public void onPostExecute(String result) {
			if (checkstatus == 1) {
				StringStudentidService stringStudentidService = new StringStudentidService(
						nameValuePair);
				stringStudentidService.execute();
			} else if (checkstatusphoneno == 2) {
				StringPhoneNoService stringPhoneNoService = new StringPhoneNoService(
						nameValuePair);
				stringPhoneNoService.execute();
			} else if (checkpwdstatus == 3) {
				StringFinalService stringFinalService = new StringFinalService(
						nameValuePair);
				stringFinalService.execute();
			}

		}
	}

	/**
	 * The alert cannot be cancelled by touching outside it. Only its Ok button closes it.
	 */
	public void show_alert_withoutload(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				NewLoginScreen.this);
		alertDialogBuilder.setTitle("School Admin");
		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * After the default back handling closes this screen, it opens the home screen as a new task,
	 * so back leads to the launcher and not to an earlier screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

}
