/*
 * Runs in the background to fetch new admin notifications from the web service and store them
 * locally. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground posts a
 * JSON request built from the saved school, contact, notification and attendance ids. It inserts
 * each entry of the reply's NotificationHistory array through the content provider and saves the
 * last entry's notifyId for the next request. onPostExecute closes the dialog, and the
 * Notification fragment, which starts this task in onResume, reads the same NOTIFICATION_URI.
 */
package com.elbevex.dypatiladmin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elbevex.admindatabase.SchoolProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentNotification extends AsyncTask<String, Void, String> {

	ArrayList<list_Notification> Backend_class_studentdetails;
	String notification_url, notificationcounter;
	InputStream inputStream;
	int notify_id, attend_id;
	Context context;
	String the_string_response;
	SchoolBuzzPreferences preferences;
	private ProgressDialog p_dialog1;

	public ParentNotification(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress dialog needs a context that can show windows; the Notification fragment
		// passes its activity.
		this.p_dialog1 = new ProgressDialog(context);
		p_dialog1.setMessage("Loading ... Please wait...");
		p_dialog1.setCancelable(false);
		this.p_dialog1.show();
	}

	@Override
	protected String doInBackground(String... str) {

		preferences = SchoolBuzzPreferences.getInstance(this.context);
		Backend_class_studentdetails = new ArrayList<list_Notification>();

		// The request has the shape {"Parameter": {schoolid, contactId, notifyId, attendanceId},
		// "functionName": "NotificationAdmin"}.
		JSONObject main = new JSONObject();
		JSONObject Notification_Object = new JSONObject();
		try {
			Notification_Object.put("schoolid", preferences.getSchoolId());
			Notification_Object.put("contactId", preferences.getContactId());
			Notification_Object.put("notifyId",
					preferences.getNotificationId());
			Notification_Object.put("attendanceId",
					preferences.getAttendsId());

			main.put("Parameter", Notification_Object);
			main.put("functionName", "NotificationAdmin");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The JSON is sent as a URL-encoded form field named Request, not as a raw body.
		nameValuePair.add(new BasicNameValuePair("Request", main.toString()));
		System.out.println("mainJ " + main);
		Log.d("MyNote", "" + main);

		HttpPost httppost = null;
		HttpClient httpclient = null;
		try {
			System.out.println("exec ");
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(
					"https://notify.example/webservice/client.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpResponse response = httpclient.execute(httppost);
			the_string_response = convertResponseToString(response);
			// The connection is shut down only after convertResponseToString has read the whole
			// body.
			httpclient.getConnectionManager().shutdown();
			System.out.println("result:" + the_string_response);
			Log.d("MyNote", "respond: " + the_string_response);
			JSONObject jsonobj = new JSONObject(the_string_response);
			notification_url = jsonobj.toString();

			// If notifyCount is missing, getString throws and control jumps to the outer catch
			// before any row is inserted.
			notificationcounter = jsonobj.getString("notifyCount");

			for (int i = 0; i < jsonobj.getJSONArray("NotificationHistory")
					.length(); i++) {
				ContentValues cv = new ContentValues();
				// dateFormat is turned into milliseconds by dateToMillis, which returns 0 when it
				// cannot parse the text.
				cv.put("notTime", dateToMillis(jsonobj
						.getJSONArray("NotificationHistory").getJSONObject(i)
						.getString("dateFormat")));
				cv.put(
						"notId",
						jsonobj.getJSONArray("NotificationHistory")
								.getJSONObject(i).getString("notifyId"));
				cv.put(
						"message",
						jsonobj.getJSONArray("NotificationHistory")
								.getJSONObject(i).getString("message"));
				cv.put(
						"date",
						jsonobj.getJSONArray("NotificationHistory")
								.getJSONObject(i).getString("date"));
				cv.put(
						"time",
						jsonobj.getJSONArray("NotificationHistory")
								.getJSONObject(i).getString("time"));
				// Every row from the server is inserted with flag 1.
				cv.put("flag", 1);
				this.context.getContentResolver().insert(
						SchoolProvider.NOTIFICATION_URI,
						cv);
			}

			try {
				// An empty history asks for index -1, which throws a JSONException that is caught
				// here, so the saved notification id stays as it was.
				JSONArray history = jsonobj.getJSONArray("NotificationHistory");
				// the id of the last received notification is remembered for the next request
				notify_id = Integer.parseInt(history
						.getJSONObject(history.length() - 1)
						.getString("notifyId"));

				System.out.println("int_notifiy_id" + notify_id);
				preferences.putNotificationId(String.valueOf(notify_id));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} catch (NullPointerException e3) {
			System.out.println("Error in http connection " + e3.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return the_string_response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (p_dialog1.isShowing() || p_dialog1 != null) {
			p_dialog1.dismiss();
			p_dialog1 = null;
		}

	}

	/**
	 * 
	 * @param date
	 *            -- date fromat should be yyyy-MM-dd HH:mm:ss
	 */
	private long dateToMillis(String date) {
		String dt;
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateObj;
		long l = 0;
		try {
			dateObj = curFormater.parse(date);
			dt = curFormater.format(dateObj);
			System.out.println("conversion" + date + " " + dt);
			l = dateObj.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Reads the whole response body into memory in 512-byte chunks and turns it into text with the
	 * platform default charset.
	 */
	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		inputStream = response.getEntity().getContent();

		byte[] str_buffer = new byte[512];
		try {
			while (true) {
				int read_bytes = inputStream.read(str_buffer);
				if (-1 == read_bytes) {
					break;
				}
				buffer.write(str_buffer, 0, read_bytes);
			}
		} catch (IOException e) {
			inputStream.close(); // a broken read is an error, not a shorter answer
			throw e;
		}

		try {
			inputStream.close();
		} catch (IOException e) {
		}

		return buffer.toString(); // decoded once, so no character is split between reads
	}

}
