/*
 * Screen where an administrator changes their password. onStart wires the three text fields and
 * the submit button; onClick checks the network, then validates the entries against the password
 * held in preferences. Only a fully valid form starts ParentChangePwd, which posts the request to
 * the web service and reads its "Response" field. On "Success" it saves the new password, clears
 * the form and shows a confirmation dialog. The fields Str_response and the_string_response carry
 * results from the background step to the UI step.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class ChangePwdFragment extends Fragment implements View.OnClickListener {

	Button btn_submit;
	Activity activity;
	Dialog processdlg;
	EditText txt_oldpwd, txt_newpwd, txt_confirmpwd;
	SchoolBuzzPreferences preferences;
	Boolean havenetworkconnection,oldP=false,newP=false,conP=false;
	LayoutInflater mInflater;
	WindowManager mWindowManager;
	String Str_response, the_string_response;
	InputStream inputStream;
	String str_enterNewpwd;
	Drawable errorIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("On create view");
		System.out.println("myrequest");
		activity = getActivity();
		preferences = SchoolBuzzPreferences
				.getInstance(activity);
		preferences.putPopupWindow(false);
		return inflater.inflate(R.layout.changepwd, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		init();
	}

	/**
	 * The views are found through the activity, so this must run after the layout is attached;
	 * onStart calls it, so the listener is bound again on every start.
	 */
	private void init() {
		txt_oldpwd = (EditText) activity.findViewById(R.id.old_pwd);
		txt_newpwd = (EditText) activity.findViewById(R.id.new_pwd);
		txt_confirmpwd = (EditText) activity.findViewById(R.id.confirm_pwd);
		btn_submit = (Button) activity.findViewById(R.id.btn_pwd_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no connection, no validation runs and only the alert is shown.
		havenetworkconnection = checkNetworkConnection();

		if (havenetworkconnection == true) {
			String  str_enterpwd = txt_oldpwd.getText().toString();
			// The first failing rule wins, shows one alert and marks its field with a cross. The
			// order is: old password empty, old password not the stored one, new password empty,
			// new password under 4 characters, confirm empty, confirm not equal to new, new
			// password equal to the stored one. Example: a correct old password and new "12" stop
			// at the length rule.
			if (txt_oldpwd.getText().toString().trim().length() == 0) {
				show_alert_withoutload("Enter the Old Password");
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_oldpwd.setError("", errorIcon);

			} else if (!preferences.isLoginPwd(str_enterpwd)) {
				show_alert_withoutload("Old password is incorrect.");
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_oldpwd.setError("", errorIcon);
			} else if (txt_newpwd.getText().toString().trim().length() == 0) {
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_newpwd.setError("", errorIcon);
				show_alert_withoutload("Enter New Password");
				newP =false;
			}

			else if (txt_newpwd.getText().toString().trim().length() < 4) {
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_newpwd.setError("", errorIcon);
				newP = false;

				show_alert_withoutload("Password should be in 4 digits");
			} else if (txt_confirmpwd.getText().toString().trim().length() == 0) {
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_confirmpwd.setError("", errorIcon);
				show_alert_withoutload("Enter Confirm Password");
				newP =false;
			}				
			else if (!txt_confirmpwd.getText().toString()
					.equals(txt_newpwd.getText().toString())) {
				errorIcon = getResources().getDrawable(
						R.drawable.tick_cross_new);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_confirmpwd.setError("", errorIcon);
				show_alert_withoutload("Confirm password does not match");
			}

			else if (preferences.isLoginPwd(txt_confirmpwd.getText().toString())) {
				show_alert_withoutload("Your Old and New Passwords are same ");
			}

			else {
				errorIcon = getResources().getDrawable(R.drawable.tick);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_confirmpwd.setError("", errorIcon);
				txt_oldpwd.setError("", errorIcon);
				txt_newpwd.setError("", errorIcon);
				
				// The request is only started from this branch, after every rule has passed.
				new ParentChangePwd().execute();
			}
			// These two checks run after the chain whatever branch was taken. With a correct old
			// password and a mismatched confirm, the old field gets a tick while the confirm field
			// keeps its cross.
			if (preferences.isLoginPwd(str_enterpwd)) {
				errorIcon = getResources().getDrawable(R.drawable.tick);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_oldpwd.setError("", errorIcon);
			}
			// The tick appears only at exactly four trimmed characters; a five-character entry
			// gets no tick from this check.
			if (txt_newpwd.getText().toString().trim().length() == 4) {
				errorIcon = getResources().getDrawable(R.drawable.tick);
				errorIcon.setBounds(new Rect(0, 0, errorIcon
						.getIntrinsicWidth(), errorIcon
						.getIntrinsicHeight()));
				txt_newpwd.setError("", errorIcon);
			}

		} else {
			show_alert_withoutload("NO INTERNET CONNECTION.");
		}
	}

	/**
	 * Non-cancelable alert that only its Ok button closes; it carries every validation and result
	 * message on this screen.
	 */
	public void show_alert_withoutload(String msg) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle("School Admin");

		// set dialog message
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Walks every entry from getAllNetworkInfo and returns true if any WIFI or MOBILE type is
	 * connected; other network types are not counted.
	 */
	private boolean checkNetworkConnection() {

		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * The progress dialog opens on the UI thread, the HTTP exchange runs in doInBackground, and
	 * the result is handled on the UI thread in onPostExecute.
	 */
	public class ParentChangePwd extends AsyncTask<String, Void, String> {
		private ProgressDialog p_dialog1;

		@Override
		public void onPreExecute() {
			p_dialog1 = new ProgressDialog(activity);
			p_dialog1.setMessage("Loading ... Please wait...");
			p_dialog1.setCancelable(false);
			p_dialog1.show();

		}

		@Override
		protected String doInBackground(String... params) {
			Str_response = null; // this change's answer, not an earlier one's

			// Request shape: {"Parameter":{contactId, mobileNo, oldPassword, newPassword},
			// "functionName":"ChangeAdminPassword"}. newPassword comes from the confirm field,
			// which validation has made equal to the new field.
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			try {

				jsonObj.put("contactId", preferences.getContactId());
				jsonObj.put("mobileNo", preferences.getMobileNo());
				jsonObj.put("oldPassword", txt_oldpwd.getText().toString());
				jsonObj.put("newPassword", txt_confirmpwd.getText().toString());
				jsonObj2.put("Parameter", jsonObj);
				jsonObj2.put("functionName", "ChangeAdminPassword");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The whole JSON travels as a single URL-encoded form field named Request.
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair
					.add(new BasicNameValuePair("Request", jsonObj2.toString()));

			try {
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://transport.example/admin/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);

				// The body is read in full before the client's connection manager is shut down.
				the_string_response = convertResponseToString(response);
				httpclient.getConnectionManager().shutdown();

				System.out.println("result:" + the_string_response);

				JSONObject jsonResponse = new JSONObject(the_string_response);

				// A body that is not JSON, or lacks "Response", throws. The generic catch takes
				// it, and Str_response stays null, which onPostExecute reports as a network
				// problem.
				Str_response = jsonResponse.getString("Response");

			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The raw body is returned, but onPostExecute decides from the Str_response field, not
			// from this value.
			return the_string_response;
		}

		@Override
		public void onPostExecute(String result) {
			// The progress dialog is closed before any result dialog so they do not stack.
			if (p_dialog1.isShowing()) 
			{
				p_dialog1.dismiss();
				p_dialog1 = null;
			}			
			// null means no usable answer and shows "Network Problem."; any text other than
			// "Success" (case-insensitive) shows the failure alert.
			if (Str_response != null) {
				if (Str_response.equalsIgnoreCase("Success")) {
					
					// Saving the new password makes later isLoginPwd checks compare against it.
					preferences.putLoginPwd(txt_confirmpwd.getText().toString());

					txt_oldpwd.setText("");
					txt_newpwd.setText("");
					txt_confirmpwd.setText("");
					// setError(null) removes the tick icons left by the successful validation.
					txt_oldpwd.setError(null);
					txt_newpwd.setError(null);
					txt_confirmpwd.setError(null);
					oldP=false;
					newP=false;
					conP=false;
					
					{
						
						// Confirmation dialog with no title, a transparent background and no
						// dimming behind it; its Ok button only dismisses it.
						processdlg = new Dialog(
								activity);

						LayoutInflater vi = (LayoutInflater) activity
								.getApplicationContext().getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);

						View vi_pg = vi.inflate(
								R.layout.dlgprocess_pending, null, false);

						processdlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
						processdlg.setContentView(vi_pg);
						Drawable drawable = getResources().getDrawable(
								R.color.transparent_color);
						processdlg.getWindow().setBackgroundDrawable(
								drawable);

						WindowManager.LayoutParams WMLP = processdlg
								.getWindow().getAttributes();
						// Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
						WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
						processdlg.getWindow().setAttributes(WMLP);

						processdlg.show();

						// The text and button are looked up inside the dialog's own content view,
						// which was set before show.
						TextView tvprocess_txt = (TextView) processdlg
								.findViewById(R.id.tvProcessdlg);
						tvprocess_txt.setText("Your Password has been changed");
						
						Button processOk = (Button) processdlg
								.findViewById(R.id.processOkbtn);
						processOk.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								processdlg.dismiss();
							}
						});

					}
					
				} else {
					
					show_alert_withoutload("Failed to change your password");
				}
			} else {
				show_alert_withoutload("Network Problem.");
			}
		}

	}

	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {

		// The whole body is gathered in memory in 512-byte chunks; toString at the end decodes it
		// with the platform default charset.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		inputStream = response.getEntity().getContent();

		byte[] data = new byte[512];
		int len = 0;
		try {
			while (-1 != (len = inputStream.read(data))) {
				buffer.write(data, 0, len);
			}
		} catch (IOException e) {
			inputStream.close(); // a broken read is an error, not a shorter answer
			throw e;
		}
		// A failure while closing after a complete read is ignored, because the body is already in
		// the buffer.
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		return buffer.toString(); // decoded once, so no character is split between reads

	}

}
