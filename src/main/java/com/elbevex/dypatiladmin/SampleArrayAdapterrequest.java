/*
 * Binds each leave-request entry to a row that shows its subject, comments, date range, request
 * date and status, coloured and marked by status. Only pending rows show a button. Tapping it
 * stores that entry's request id in the adapter's check_request_id field and starts DeleteRequest.
 * That task shows a blocking progress dialog and, on a worker thread, posts a "RequestDelete" JSON
 * message with the stored contact id and the request id to the web service, reading the reply as
 * text through convertResponseToString. Back on the UI thread it clears the leave-request flag,
 * has the owning Myrequest screen alert when no reply came, and tells it to reload its list.
 */
package com.elbevex.dypatiladmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// define your custom adapter
public class SampleArrayAdapterrequest extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	List<MyRequest_studentds> listStudent;
	private Myrequest myRequest;
	SchoolBuzzPreferences preference;
	InputStream inputStream;
	private LayoutInflater mInflater;
	String the_string_response;
	String check_status;
	/**
	 * Holds the id of the request whose delete button was tapped last. The click listener sets it
	 * and DeleteRequest reads it on its worker thread, so the id reaches the task only through
	 * this field.
	 */
	String check_request_id;

	// create a ViewHolder reference
	static class ViewHolder {
		TextView request_subject;
		TextView request_comments;
		TextView txt_creator;
		TextView request_date;
		TextView request_status;
		TextView request_fromdateto;
		TextView request_btn;
		ImageView boyApproved;
		ImageView rejected;

	}

	public SampleArrayAdapterrequest(Context context, Myrequest myRequest,
			int customlistRequest,
			ArrayList<MyRequest_studentds> backend_class_studentdetails) {
		super();
		// set the ArrayList to the one passed in
		listStudent = backend_class_studentdetails;

		System.out.println("backclass" + backend_class_studentdetails);

		this.context = context;
		this.myRequest = myRequest;

		preference = SchoolBuzzPreferences.getInstance(this.context);
		// get the layout inflater
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return listStudent.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// create a ViewHolder reference
		SampleArrayAdapterrequest.ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.customlist_request,
					null);
			// well set up the ViewHolder
			holder = new ViewHolder();

			holder.request_date = (TextView) convertView
					.findViewById(R.id.txt_custom_date);
			holder.request_status = (TextView) convertView
					.findViewById(R.id.subject_status);
			holder.request_comments = (TextView) convertView
					.findViewById(R.id.subject_commands);
			holder.request_fromdateto = (TextView) convertView
					.findViewById(R.id.subject_date);
			holder.request_subject = (TextView) convertView
					.findViewById(R.id.subject_title);
			holder.request_btn = (TextView) convertView
					.findViewById(R.id.subject_btn);
			holder.boyApproved = (ImageView) convertView
					.findViewById(R.id.boyApproved);
			holder.rejected = (ImageView) convertView
					.findViewById(R.id.rejected);

			// store the holder with the view.
			convertView.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on resource every
			// time
			// just use the viewHolder
			holder = (SampleArrayAdapterrequest.ViewHolder) convertView
					.getTag();
		}

		// The button's tag is reset on every bind so that a recycled row's button points at its
		// current position; the click handler reads the position back from it.
		holder.request_btn.setTag(position);
		holder.request_date
				.setText(listStudent.get(position).getRequest_requestDate());
		holder.request_status
				.setText(listStudent.get(position).getRequest_status());
		check_status = listStudent.get(position).getRequest_status();

		System.out.println("request_id_con" + check_request_id);
		holder.request_comments
				.setText(listStudent.get(position).getRequest_comments());
		// Shows the range as "<from> to <to>"; for example, a from value A and a to value B give
		// "A to B".
		holder.request_fromdateto.setText(listStudent.get(position)
				.getRequest_leavefrom()
				+ " to "
				+ listStudent.get(position).getRequest_leaveto());
		holder.request_subject
				.setText(listStudent.get(position).getRequest_subject());

		// The status text picks one of three looks, case ignored. "Pending" shows the delete
		// button, orange text and no icon. "Rejected" shows red text and the rejected icon. Any
		// other text, such as "Approved", shows green text and the approved icon. Every branch
		// sets all four properties because recycled rows keep the previous entry's state.
		if (check_status.equalsIgnoreCase("Pending")) {

			holder.request_btn.setVisibility(View.VISIBLE);
			holder.request_status.setTextColor(Color.parseColor("#FFA500"));
			holder.boyApproved.setVisibility(View.GONE);
			holder.rejected.setVisibility(View.GONE);

			System.out.println("request_id_pending" + check_request_id);
		} else if (check_status.equalsIgnoreCase("Rejected")) {

			holder.request_btn.setVisibility(View.GONE);
			holder.request_status.setTextColor(Color.parseColor("#FF0000"));
			holder.boyApproved.setVisibility(View.GONE);
			holder.rejected.setVisibility(View.VISIBLE);

		} else {

			holder.request_btn.setVisibility(View.GONE);
			holder.request_status.setTextColor(Color.parseColor("#008000"));
			holder.boyApproved.setVisibility(View.VISIBLE);
			holder.rejected.setVisibility(View.GONE);
		}

		// A fresh listener replaces the old one on each bind. It takes the entry from the view's
		// tag, so a recycled button deletes the entry currently shown.
		holder.request_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("request", String.valueOf(v.getTag()));

				// The tag holds the Integer position that was set on the button during binding.
				check_request_id = listStudent.get((Integer) v.getTag())
						.getRequest_id();

				new DeleteRequest().execute();
			}
		});

		return convertView;

	}

	public void onClick(View v) {

		System.out.println("request_id_click" + check_request_id);

	}

	// sends the deletion of the selected request in the background
	public class DeleteRequest extends AsyncTask<String, Void, String> {
		private ProgressDialog p_dialog1;

		/**
		 * Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so the user
		 * waits until onPostExecute dismisses it.
		 */
		public void onPreExecute() {

			p_dialog1 = new ProgressDialog(context);
			p_dialog1.setMessage("Loading ... Please wait...");
			p_dialog1.setCancelable(false);
			p_dialog1.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// The body has the shape
			// {"functionName":"RequestDelete","Parameter":{"contactId":...,"requestId":...}} and
			// is sent as the form field "Request". org.json drops a key whose value is null, so an
			// unset contact id leaves contactId out. A JSONException is only printed, and the
			// request is still sent.
			JSONObject jsonObj = new JSONObject();

			JSONObject jsonObj2 = new JSONObject();

			try {

				System.out.println("request_id_task" + check_request_id);

				jsonObj.put("contactId", preference.getContactId());

				jsonObj.put("requestId", check_request_id);

				jsonObj2.put("Parameter", jsonObj);
				jsonObj2.put("functionName", "RequestDelete");

			} catch (JSONException e) {

				e.printStackTrace();
			}

			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("Request", jsonObj2
					.toString()));

			System.out.println("mainJ " + jsonObj2);

			try {
				System.out.println("exec ");

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(
						"http://schoolapp.example/webservice/client.php");

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);

				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);

			} catch (NullPointerException e) {

				System.out.println("Error in http connection " + e.toString());
				the_string_response = null; // not sent

			} catch (Exception e) {
				e.printStackTrace();
				the_string_response = null;

			}

			return the_string_response;

		}

		public void onPostExecute(String result) {

			if (p_dialog1.isShowing() || p_dialog1 != null) {

				p_dialog1.dismiss();
				p_dialog1 = null;

			}

			// The leave-request flag is cleared and the list reloaded whether or not the delete
			// reached the server.
			preference.putLeavereq(false);
			if (result == null) {
				myRequest.show_alert_withoutload("Network Problem.");
			}

			myRequest.callinglistview();
		}

	}

	/**
	 * Reads the whole response body into memory; the stream is kept in the inputStream field and
	 * is closed on both the normal and the failing path.
	 */
	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		inputStream = response.getEntity().getContent();

		// read to the end, whether the length is given or not (chunked)
		byte[] data = new byte[512];
		int len = 0;
		try {
			// read returns how many bytes it filled, up to 512, or -1 at the end, and only those
			// len bytes are copied. For example, a 1300-byte body takes reads of 512, 512 and 276,
			// then -1.
			while (-1 != (len = inputStream.read(data)))

			{

				buffer.write(data, 0, len);

			}
		} catch (IOException e) {
			inputStream.close(); // a broken read is an error, not a shorter answer
			throw e;
		}

		try {
			inputStream.close(); // closing the stream.
		} catch (IOException e) {
		}
		// ByteArrayOutputStream.toString() decodes with the platform's default charset.
		return buffer.toString(); // decoded once, so no character is split between reads
	}
}
