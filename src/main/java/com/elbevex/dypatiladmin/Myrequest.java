/*
 * Shows the signed-in contact's leave requests in a ListView. onCreateView inflates the layout and
 * clears the popup-window flag. onStart looks up the system services and calls init, which finds
 * the list and starts a load; onResume starts another load, so the first display runs two. Each
 * load checks for a Wi-Fi or mobile connection first, then LeaveRequest posts an "AllLeaveDetails"
 * request, parses the LeaveHistory array into MyRequest_studentds rows on a background thread, and
 * installs a new adapter on the UI thread.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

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

public class Myrequest extends Fragment {

	WindowManager mWindowManager;
	ListView list_myrequest;
	LayoutInflater mInflater;
	SampleArrayAdapterrequest custom_adapter;
	Activity activity;
	Boolean havenetworkconnection;
	ArrayList<MyRequest_studentds> Backend_class_studentdetails;
	InputStream inputStream;
	String the_string_response;
	SchoolBuzzPreferences preferences;
	/**
	 * Static, so it is shared by every instance of this fragment. The only value assigned to it
	 * here is "start", and nothing here resets it.
	 */
	static String passing;
	//// This is Myrequest class used for showing all list item of student leave history 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		System.out.println("On create view");
		System.out.println("myrequest");
		// The activity is kept because the dialogs, system services and adapter built later all
		// use it as their context.
		activity = this.getActivity();
		preferences= SchoolBuzzPreferences.getInstance(activity);
		preferences.putPopupWindow(false);

		return inflater.inflate(R.layout.myrequest, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		mInflater = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		// init must run after onCreateView has attached the layout to the activity, because it
		// looks the ListView up through the activity rather than through the fragment's own view.
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Since passing is either null or "start", both branches start a load, and every resume
		// refreshes the list.
		if(passing!=null){
			if(passing.equalsIgnoreCase("start")){

				havenetworkconnection = checkNetworkConnection();
				if (havenetworkconnection) {

					new LeaveRequest().execute();
				} else {
					show_alert_withoutload("NO INTERNET CONNECTION.");
				}
			}
		} else{
			havenetworkconnection = checkNetworkConnection();
			if (havenetworkconnection) {
				new LeaveRequest().execute();
			} else {
				show_alert_withoutload("NO INTERNET CONNECTION.");
			}
		}
	}
	/**
	 * The list is found here, before any load can finish, because onPostExecute sets the adapter
	 * on it.
	 */
	private void init() {
		list_myrequest = (ListView) activity.findViewById(R.id.listview_myrequest);
		havenetworkconnection = checkNetworkConnection();
		if (havenetworkconnection) {
			new LeaveRequest().execute();
		} else {
			show_alert_withoutload("NO INTERNET CONNECTION.");
		}
	}

	public void show_alert_withoutload(String msg) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		// set title
		alertDialogBuilder.setTitle("Campus Connect");

		// set dialog message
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
	 * Only networks whose type name is WIFI or MOBILE count; any other type is ignored, even when
	 * connected.
	 */
	private boolean checkNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) activity

				.getSystemService(Context.CONNECTIVITY_SERVICE);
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

	/**
	 * Reads the body in 512-byte chunks and decodes it once, with the platform default charset. A
	 * read error is thrown, not taken for the whole answer.
	 */
	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		inputStream = response.getEntity().getContent();
		byte[] data = new byte[512];
		int len = 0;
		try {
			while (-1 != (len = inputStream.read(data))) {
				buffer.write(data, 0, len);
			}
		} catch (IOException e) {
			inputStream.close();
			throw e;
		}
		// The whole body has already been read at this point, so a failure while closing is
		// dropped and does not lose the result.
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		return buffer.toString();
	}
	/**
	 * Same check-then-load sequence as init and onResume, open to callers outside the fragment.
	 */
	public void callinglistview(){
		havenetworkconnection = checkNetworkConnection();
		if (havenetworkconnection) {
			new LeaveRequest().execute();
		} else {
			show_alert_withoutload("NO INTERNET CONNECTION.");
		}
	}

	/**
	 * Only sets the static flag; the load itself happens on the next onResume.
	 */
	public static void callinglistview_popup(){
		passing="start";
	}
	///// This is AsyncTask for hit a url for request jsonobject and fetch an jsonobject
	public class LeaveRequest extends
			AsyncTask<String, Void, String> {
		/**
		 * Shown from onPreExecute until onPostExecute and not cancelable, so the screen stays
		 * blocked for as long as a load runs.
		 */
		private ProgressDialog leavereq_dialog;
		// this run's own rows, handed to the list only in onPostExecute
		private ArrayList<MyRequest_studentds> rows;

		public void onPreExecute() {
			leavereq_dialog = new ProgressDialog(activity);
			leavereq_dialog.setMessage("Loading ... Please wait...");
			leavereq_dialog.setCancelable(false);
			leavereq_dialog.show();
		}

		// call doinBackground method
		protected String doInBackground(String... params) {
			// Each run fills its own list, so a run still loading never changes the list that an
			// earlier run has given to the adapter.
			rows = new ArrayList<MyRequest_studentds>();
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			try {

				// A JSONException while building the request is only printed, and the request is
				// sent with whatever was put before the failure.
				jsonObj.put("contactId", preferences.getContactId());

				jsonObj2.put("Parameter", jsonObj);
				jsonObj2.put("functionName", "AllLeaveDetails");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			// The server receives a single form field, "Request", whose value is the JSON text,
			// for example {"Parameter":{"contactId":...},"functionName":"AllLeaveDetails"}.
			nameValuePair.add(new BasicNameValuePair("Request", jsonObj2
					.toString()));


			System.out.println("mainJ " + jsonObj2);
			try {
				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://school.example/webservice/client.php");

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);

				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);
				// A non-JSON body or a missing LeaveHistory array throws. The catch below then
				// reports the load as failed.
				JSONObject jsonResponse = new JSONObject(the_string_response); 


				// Every row must carry all eight keys. A missing key throws from getString and
				// stops the loop, and the load counts as failed.
				for (int i = 0; i < jsonResponse.getJSONArray("LeaveHistory").length(); i++) {

					// Each constructor argument is read from the i-th object of LeaveHistory, in
					// the constructor's order, ending with requestId.
					rows
							.add(new MyRequest_studentds(jsonResponse.getJSONArray("LeaveHistory").getJSONObject(i)
									.getString("subject"), jsonResponse
									.getJSONArray("LeaveHistory").getJSONObject(i)
									.getString("comments"), jsonResponse
									.getJSONArray("LeaveHistory").getJSONObject(i).getString("leaveFrom"),
									jsonResponse.getJSONArray("LeaveHistory").getJSONObject(i)
											.getString("leaveTo"), jsonResponse
									.getJSONArray("LeaveHistory").getJSONObject(i).getString("leaveDays"), jsonResponse
									.getJSONArray("LeaveHistory").getJSONObject(i)
									.getString("requestDate"),jsonResponse
									.getJSONArray("LeaveHistory").getJSONObject(i)
									.getString("status"),
									jsonResponse.getJSONArray("LeaveHistory").getJSONObject(i)
											.getString("requestId")
							));

				}

			} catch (NullPointerException e) {
				// when unable to connect to server
				System.out.println("Error in http connection " + e.toString());
				// Setting the shared response field to null is what tells onPostExecute that this
				// run failed.
				the_string_response = null;
			} catch (Exception e) {
				e.printStackTrace();
				the_string_response = null;
			}
			// null when this run failed
			return the_string_response;
		}

		public void onPostExecute(String result) {

			// The dialog belongs to this run, so dismissing it here cannot close a dialog shown by
			// another run.
			if (leavereq_dialog.isShowing()) {
				leavereq_dialog.dismiss();
				leavereq_dialog = null;

			}
			// The rows become the fragment's list only here on the UI thread. Rows parsed before a
			// failure are kept, so a failed load can still show a partial list.
			Backend_class_studentdetails = rows;
			// The alert does not stop the list update below; the adapter is replaced whether the
			// load failed or not.
			if (result == null) {
				show_alert_withoutload("Network Problem.");
			}
			// Both branches build a new adapter over this run's rows. An empty or failed load
			// therefore clears whatever an earlier run showed.
			if (Backend_class_studentdetails.size() == 0) {

				custom_adapter = new SampleArrayAdapterrequest(
						activity,Myrequest.this ,
						R.layout.customlist_request,
						Backend_class_studentdetails);
				list_myrequest
						.setAdapter(custom_adapter);
				custom_adapter.notifyDataSetChanged();

			} else {

				custom_adapter = new SampleArrayAdapterrequest(activity,
						Myrequest.this,
						R.layout.customlist_request,
						Backend_class_studentdetails);
				list_myrequest
						.setAdapter(custom_adapter);
				custom_adapter.notifyDataSetChanged();

			}

		}
	}
}
