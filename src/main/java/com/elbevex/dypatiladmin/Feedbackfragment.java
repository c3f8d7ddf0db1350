/*
 * Runs an admin screen with two panes: one for composing a notification and one listing past
 * feedback, switched by tapping two tab layouts. On each onStart, init finds views through the
 * hosting activity and wires the subject pickers, the category drop-down and the submit button.
 * Submitting checks the chosen subject and comment and looks for a connected Wi-Fi or mobile
 * network. It then runs PostFeedback, which maps the shown subject to a server type and posts a
 * JSON request as one form field. Opening the history pane runs MyHistory, which fetches, parses,
 * sorts and lists entries. Both tasks pass results to their onPostExecute through fields of the
 * fragment.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both tab layouts and the submit button, and as the cancel
 * listener for the subject picker dialog.
 */
public class Feedbackfragment extends Fragment implements OnClickListener,
		OnCancelListener {
	LayoutInflater mInflater;

	TextView txt_post_history, txt_my_history;
	Dialog processdlg;
	RelativeLayout linear_postfeedback, linear_myhistory;
	Button feedback_submit;
	EditText txt_feedbacksubject, txt_feedbackcmd, pswddlgEDT;
	LinearLayout linear_containerfeedback, linear_containerhistory;
	TextView historyfeeedTv;
	/**
	 * subjectStr first holds the text shown in autoTv at submit, then PostFeedback rewrites it to
	 * the server type; the_string_response holds the last raw body from either task; str_resonse
	 * holds the "Response" field of the last post.
	 */
	String pswdStr,commentStr,subjectStr,str_resonse,the_string_response;
	AutoCompleteTextView autoTv;
	ArrayList<String> Category;
	ListView ls1,listview_feedback;
	/**
	 * Entries of the picker list; positions 0, 1 and 2 set pos to 1, 2 and 3.
	 */
	String[] arr = { "All", "DPS", "Warje" };
	/**
	 * galleryclick counts taps on autoTv: an even count opens the drop-down and an odd one closes
	 * it, and picking an item resets it to 0.
	 */
	int pos,galleryclick=0;
	ArrayAdapter<String> adp1;
	WindowManager mWindowManager;
	SchoolBuzzPreferences preferences;
	Activity activity;
	InputStream inputStream;
	/**
	 * dlg is replaced each time a picker opens, so onCancel dismisses whichever picker was opened
	 * last.
	 */
	Dialog dlg,pswddlg;
	
	/**
	 * Rebuilt by MyHistory on its worker thread, then sorted and bound to the list in
	 * onPostExecute.
	 */
	ArrayList<Myhistory_backend> Backend_class_Myhistory;
	SampleArrayAdapterhistory custom_adapter;
	Boolean havenetworkconnection;
	
	static String passing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		System.out.println("On create view");    
		System.out.println("myrequest");

		// The activity is cached here because every listener, dialog and task below builds on it.
		activity = getActivity();		
		preferences = SchoolBuzzPreferences.getInstance(activity);
		preferences.putPopupWindow(false);		
		 // attachToRoot is false because the fragment manager adds the returned view to the
		 // container itself.
		 return inflater.inflate(R.layout.feedback, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		System.out.println("On start");
		// Runs on every onStart, so init rebinds listeners and adapters each time the fragment
		// becomes visible again.
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		
		init();
	}

	private void init() {

		// Views are found through the activity, which works only once the fragment's layout is in
		// the activity's hierarchy, as it is by onStart.
		txt_feedbacksubject = (EditText) activity.findViewById(R.id.feedbackabout);	
		txt_feedbackcmd = (EditText) activity.findViewById(R.id.feedbackcomment);		
		/* For Tab */
		txt_post_history = (TextView) activity.findViewById(R.id.textposthistory);
		txt_my_history = (TextView) activity.findViewById(R.id.textmyhistory);
		historyfeeedTv=(TextView)activity.findViewById(R.id.feedbackhistTv);
		listview_feedback=(ListView) activity.findViewById(R.id.list_history);
		
		feedback_submit=(Button) activity.findViewById(R.id.feedback_submit);
		linear_postfeedback = (RelativeLayout) activity.findViewById(R.id.linear_postfeedback);
		linear_myhistory = (RelativeLayout) activity.findViewById(R.id.linear_myhistory);

		linear_containerfeedback = (LinearLayout) activity.findViewById(R.id.containerfeedback);
		linear_containerhistory = (LinearLayout) activity.findViewById(R.id.containerhistory);
		linear_postfeedback.setOnClickListener(this);
		linear_myhistory.setOnClickListener(this);
		feedback_submit.setOnClickListener(this);
		
		// Starts with the post pane highlighted and the history tab plain.
		linear_postfeedback.setBackgroundResource(R.drawable.box_middle);
		linear_myhistory.setBackgroundResource(R.drawable.transparent_layer);
		
	
		autoTv = (AutoCompleteTextView) activity.findViewById(R.id.autogallery);
		// Gives dlg a value before any picker is opened; each picker below replaces it.
		dlg = new Dialog(activity);
		dlg.setOnCancelListener(this);
		
		/* Subject picker dialog */
		txt_feedbacksubject.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View vi = ((LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_layout,null,false);
				// a new dialog each time: its title can only be taken off before its content is set
				dlg = new Dialog(activity);
				dlg.setOnCancelListener(Feedbackfragment.this);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setContentView(vi);			

				Drawable d = getResources().getDrawable(R.color.transparent_color);
				dlg.getWindow().setBackgroundDrawable(d);
				WindowManager.LayoutParams WMLP = dlg.getWindow().getAttributes();
				// Clearing the dim flag, together with the transparent background, leaves the
				// screen behind the picker undimmed.
				WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				dlg.getWindow().setAttributes(WMLP);
				dlg.show();

				// The list is found inside the dialog's own content view, set just above.
				ls1 = (ListView) dlg.findViewById(R.id.list);
				adp1 = new ArrayAdapter<String>(activity,R.layout.custom_list_layout, R.id.textItem, arr);
				ls1.setAdapter(adp1);

				ls1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Each branch records pos and copies the tapped entry into the subject
						// field; for example tapping "Warje" at position 2 sets pos to 3 and the
						// field to "Warje".
						if (position == 0) {
							pos = 1;
							String itemValue = (String) ls1.getItemAtPosition(position);
							 txt_feedbacksubject.setText(itemValue);
						}
						if (position == 1) {
							pos = 2;
							String itemValue = (String) ls1.getItemAtPosition(position);
							 txt_feedbacksubject.setText(itemValue);
						}

						if (position == 2) {
							pos = 3;
							String itemValue = (String) ls1.getItemAtPosition(position);
							 txt_feedbacksubject.setText(itemValue);
						}
						dlg.dismiss();
					}
				});
			}
		});
		
		
		
		
		// Two categories: position 0 is "To Transport Admin" and position 1 is "To Route".
		Category = new ArrayList<String>();
		Category.add("To Transport Admin");
		Category.add("To Route");
		autoTv.setAdapter(new ArrayAdapter<String>(activity,R.layout.custom_list, R.id.textView1, Category));
		autoTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new adapter is built from Category on each tap, so the drop-down offers both
				// entries.
				autoTv.setAdapter(new ArrayAdapter<String>(activity,R.layout.custom_list, R.id.textView1, Category));
				// Example: the first tap sees 0, opens the list and makes it 1; the second sees 1,
				// closes it and makes it 2.
				if(galleryclick%2 ==0)
				{
					galleryclick++;
					autoTv.showDropDown();
					Log.d("checkC", "working");
				}

				else
				{
					galleryclick++;
					autoTv.dismissDropDown();
				}
			}
		});
		
		
		autoTv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Reset so that the next tap on autoTv opens the list again.
				galleryclick=0;

				// For "To Route" the field is set to "Notify" and a route picker opens; for "To
				// Transport Admin" the field keeps the text the drop-down put there.
				if (position == 1) { 
					autoTv.setText("Notify");
					// This picker has no cancel listener; closing it by touching outside leaves
					// autoTv as "Notify", which submit rejects.
					dlg = new Dialog(activity);
					View vi = ((LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.list_layout, null, false);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.setContentView(vi);

					Drawable d = getResources().getDrawable(R.color.transparent_color);
					dlg.getWindow().setBackgroundDrawable(d);
					WindowManager.LayoutParams WMLP = dlg.getWindow().getAttributes();
					WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					dlg.getWindow().setAttributes(WMLP);
					dlg.setCanceledOnTouchOutside(true);
					dlg.show();

					ls1 = (ListView) dlg.findViewById(R.id.list);
					adp1 = new ArrayAdapter<String>(activity,R.layout.custom_list_layout, R.id.textItem, arr);
					ls1.setAdapter(adp1);

					ls1.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// A route pick is written to autoTv as well as the subject field,
							// because submit reads autoTv; e.g. "DPS" later becomes type "DPS
							// Route".
							if (position == 0) {
								pos = 1;
								String itemValue = (String) ls1.getItemAtPosition(position);
								txt_feedbacksubject.setText(itemValue);
								autoTv.setText(itemValue);
							}

							if (position == 1) {
								pos = 2;
								String itemValue = (String) ls1.getItemAtPosition(position);
								txt_feedbacksubject.setText(itemValue);
								autoTv.setText(itemValue);
							}

							if (position == 2) {
								pos = 3;
								String itemValue = (String) ls1.getItemAtPosition(position);
								txt_feedbacksubject.setText(itemValue);
								autoTv.setText(itemValue);
							}
							dlg.dismiss();

						}
					});
				}
			}
			
		});
		
		
		
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		// The three checks are independent, and a click matches at most one view.
		if (v == linear_postfeedback) {
			linear_containerfeedback.setVisibility(ViewGroup.VISIBLE);
			linear_containerhistory.setVisibility(ViewGroup.GONE);
			txt_post_history.setTextColor(getResources().getColor(R.color.text_color_select));
			txt_my_history.setTextColor(getResources().getColor(R.color.text_color_deselect));
			linear_postfeedback.setBackgroundResource(R.drawable.box_middle);
			linear_myhistory.setBackgroundResource(R.drawable.transparent_layer);
			
		}
		if (v == linear_myhistory) {
				txt_post_history.setTextColor(getResources().getColor(R.color.text_color_deselect));
				txt_my_history.setTextColor(getResources().getColor(R.color.text_color_select));
				linear_myhistory.setBackgroundResource(R.drawable.box_middle);
				linear_postfeedback.setBackgroundResource(R.drawable.transparent_layer);
				linear_containerfeedback.setVisibility(ViewGroup.GONE);
				linear_containerhistory.setVisibility(ViewGroup.VISIBLE);
				
				// The history is fetched anew each time its tab is tapped.
				havenetworkconnection = checkNetworkConnection();

				if (havenetworkconnection) {
					new MyHistory().execute();
				}
				else
				{
					show_alert_withoutload("NO INTERNET CONNECTION.");
				}
				// Puts back the "Notify" placeholder, which submit treats as no subject chosen.
				autoTv.setText("Notify");	
			
		}
		if (v==feedback_submit){
			
			// The subject comes from autoTv, not from txt_feedbacksubject.
			subjectStr= autoTv.getText().toString();
			commentStr= txt_feedbackcmd.getText().toString();
			
			// An empty or placeholder subject is reported before the comment is checked, so only
			// one message shows.
			if (subjectStr.equals("") || subjectStr.equals("Notify")) {
				Toast.makeText(activity, "Please select subject", Toast.LENGTH_SHORT).show();
			} else if (commentStr.equals("")) {
				Toast.makeText(activity, "Please enter your comment", Toast.LENGTH_SHORT).show();
			}
			else {
				havenetworkconnection = checkNetworkConnection();
				if (havenetworkconnection) {
					new PostFeedback().execute();
					
				} else {
					show_alert_withoutload("NO INTERNET CONNECTION.");
					if (pswddlg != null) {
						pswddlg.dismiss();
					}
				}
			}	
			
			
			
		}
		
		
	}
	/**
	 * Runs when the subject picker is closed without a pick, e.g. with back, and resets autoTv to
	 * "Notify" even if a subject was chosen earlier.
	 */
	public void onCancel(DialogInterface dialog) {
		autoTv.setText("Notify");
		dlg.dismiss();
	}
	/**
	 * -------------------- an internet alert -------------------
	 **/
	public void show_alert_withoutload(String msg) {
		// Modal alert with one Ok button; with setCancelable(false), back doesn't close it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		// set title
		alertDialogBuilder.setTitle("School Buzz");

		// set dialog message
		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show dialog
		alertDialog.show();
	}
	/**
	 * Scans every network the system reports and returns true if any Wi-Fi or mobile one is
	 * connected; other types don't count, and no connected network gives false.
	 */
	private boolean checkNetworkConnection() {
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	/**
	 * ------- convert response to string --------------
	 **/
	private String convertResponseToString(HttpResponse response) throws IllegalStateException, IOException {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The stream is kept in a field, so both tasks write the same field.
		inputStream = response.getEntity().getContent();

		// Example: a 1300-byte body is read as 512, 512 and 276 bytes, then read returns -1;
		// toString decodes with the platform's default charset.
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
		try {
			inputStream.close(); // closing the stream
		} catch (IOException e) {
		}
		return buffer.toString(); // decoded once, so no character is split between reads
	}
	/**
	 * Fetches the admin's feedback history and shows it sorted in the history list.
	 */
	public class MyHistory extends AsyncTask<String, Void, String> {
		private ProgressDialog myhistory_dialog;
		
		/**
		 * The progress dialog can't be cancelled, so the screen stays blocked until onPostExecute
		 * closes it.
		 */
		public void onPreExecute() {
			myhistory_dialog = new ProgressDialog(activity);
			myhistory_dialog.setMessage("Loading ... Please wait...");
			myhistory_dialog.setCancelable(false);
			myhistory_dialog.show();

		}
		protected String doInBackground(String... params) {
			// A new list each run, so entries don't pile up across tab taps.
			Backend_class_Myhistory = new ArrayList<Myhistory_backend>();
			JSONObject jsonObj  = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			try {
				// Builds {"Parameter":{"contactId":...},"functionName":"FeedbackHistoryAdmin"},
				// sent as the single form field "Request".
				jsonObj.put("contactId", preferences.getContactId());
				jsonObj2.put("Parameter", jsonObj);
				jsonObj2.put("functionName", "FeedbackHistoryAdmin");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("Request", jsonObj2.toString()));
			System.out.println("mainJ " + jsonObj2);
			try {

				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://schoolportal.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);
				System.out.println("result:" + the_string_response);
				JSONObject jsonResponse = new JSONObject(the_string_response);
				Log.d("FeedbackHistory", "" + the_string_response);
				// Each element of FeedbackHistory1 needs all five string keys; a missing one
				// throws, the catch below sets the result to null, and the entries added before it
				// stay in the list.
				for (int i = 0; i < jsonResponse.getJSONArray("FeedbackHistory1").length(); i++) {
					System.out.println(
							"i" + jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("replayMesg"));
					Log.d("FeedbackHistory", "" + jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i)
							.getString("sorting"));

					Backend_class_Myhistory.add(new Myhistory_backend(
							jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("replayMesg"), jsonResponse
									.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("requestDate"),
							jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("feedbackType"),
							jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("sendby"),
							jsonResponse.getJSONArray("FeedbackHistory1").getJSONObject(i).getString("sorting")));

				}

			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
				the_string_response = null; // failed: no answer to show as the history
			} catch (Exception e) {
				e.printStackTrace();
				the_string_response = null;
			}
			return the_string_response;
		}
		
		public void onPostExecute(String result) {
			if (myhistory_dialog.isShowing() || myhistory_dialog != null) {
				myhistory_dialog.dismiss();
				myhistory_dialog = null;
			}
			// A null result raises an alert, but the steps below still show whatever the list
			// holds, even none.
			if (result == null) {
				show_alert_withoutload("Network Problem.");
			}
			
			// newest entries first
			Collections.sort(Backend_class_Myhistory, new Comparator<Myhistory_backend>(){
	        	public int compare(Myhistory_backend emp1, Myhistory_backend emp2) {
	        		// Sorts ascending by the sorting value and the reverse below flips it; e.g.
	        		// keys a, c, b become a, b, c and then c, b, a.
	        		return  emp1.getRequest_sorting().compareTo(emp2.getRequest_sorting());
	        	}
	        });

			Collections.reverse(Backend_class_Myhistory);
			// With no entries, historyfeeedTv is shown in place of the list rows.
			if (Backend_class_Myhistory.size() > 0) {
				historyfeeedTv.setVisibility(View.GONE);				
			} else {
				historyfeeedTv.setVisibility(View.VISIBLE);
			}

			// A new adapter each run replaces the one from any earlier load.
			custom_adapter = new SampleArrayAdapterhistory(activity, Feedbackfragment.this, R.layout.custom_feedback, Backend_class_Myhistory);
			listview_feedback.setAdapter(custom_adapter);
			custom_adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Sends the composed notification and reports the outcome with a toast.
	 */
	public class PostFeedback extends AsyncTask<String, Void, String> {
		private ProgressDialog p_dialog1;

		public void onPreExecute() {
			p_dialog1 = new ProgressDialog(activity);
			p_dialog1.setMessage("Loading ... Please wait...");
			p_dialog1.setCancelable(false);
			p_dialog1.show();

		}

		protected String doInBackground(String... params) {
			str_resonse = null; // this send's answer, not an earlier one's

			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();
			try {
				// Maps the shown subject to the server type: "DPS" to "DPS Route", "Warje" to
				// "Wajre Route", "To Transport Admin" to "admin", "All" to "all"; any other text
				// keeps the subjectStr set in onClick.
				if (autoTv.getText().toString().equalsIgnoreCase("DPS")) {
					subjectStr = "DPS Route";
				} else if (autoTv.getText().toString().equalsIgnoreCase("Warje")) {
					subjectStr = "Wajre Route";
				} else if(autoTv.getText().toString().equalsIgnoreCase("To Transport Admin"))
				{subjectStr = "admin";}

				else if(autoTv.getText().toString().equalsIgnoreCase("All"))
				{subjectStr = "all";}
						
				Log.d("checkC", subjectStr);
				// Parameter holds loginId from the stored student id, the trimmed comment as
				// message, and the trimmed type.
				jsonObj.put("loginId", preferences.getStudent_Id());
				jsonObj.put("message", txt_feedbackcmd.getText().toString().trim());
				jsonObj.put("type", subjectStr.trim());
				jsonObj2.put("Parameter", jsonObj);
				jsonObj2.put("functionName", "adminNotifications");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("Request", jsonObj2.toString()));
			System.out.println("mainJ " + jsonObj2);
			try {

				System.out.println("exec ");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://schoolportal.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);
				System.out.println("result:" + the_string_response);
				JSONObject jsonResponse = new JSONObject(the_string_response);
				// Set only when the whole request and parse succeed; any failure leaves it null
				// from the start of the method, which leads to the failure toast.
				str_resonse=jsonResponse.getString("Response");
				
			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The raw body is returned, but onPostExecute decides from str_resonse.
			return the_string_response;
		}

		public void onPostExecute(String result) {

			if (p_dialog1.isShowing() || p_dialog1 != null) {
				p_dialog1.dismiss();
				p_dialog1 = null;
			}

			// Only a "Success" answer, in any letter case, clears both fields and puts back
			// "Notify"; otherwise the text stays so it can be sent again.
			if (str_resonse != null) {
				if (str_resonse.equalsIgnoreCase("Success")) {
					txt_feedbacksubject.setText("");
					txt_feedbackcmd.setText("");	
					autoTv.setText("Notify");
					Toast.makeText(activity, "Notification sent successfully", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "Unable to send notification", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "Unable to send notification", Toast.LENGTH_SHORT).show();
			}
		}
	}	

}
