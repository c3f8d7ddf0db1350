/*
 * Tracks school buses on a Google map and hosts a bottom tab bar that swaps fragments for
 * notifications, feedback, settings and about, plus sign-out. At startup, onCreate calls init,
 * init calls setUpMapIfNeeded, and that starts callAsynchronousTask. Every 8 s that timer posts to
 * the main thread, which starts an AllbusList request to the school web service; its reply clears
 * the map and draws one marker per bus through addLines. The AsyncTasks and the UI thread share
 * state through plain fields such as the_string_response, Str_response, busLat and busLong, and
 * through the "notpref" preferences file. That file holds the notBoolean badge flag, the saved
 * zoom "cZoom" and the circle radius "circleRad".
 */
package com.elbevex.dypatiladmin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elbevex.admindatabase.CalanderDB;
import com.elbevex.admindatabase.SchoolProvider;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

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
 * Handles its own bottom-tab clicks through onClick. Its fields are written by background
 * AsyncTasks and later read in their onPostExecute on the UI thread.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Coordinates of the student's own stop, set by latitudelongitude when a StopList stopId
	 * equals studentStopId; they stay null until then, and callDurationTask waits for them.
	 */
	Double sLat, sLong;
	/**
	 * Null until the map fragment returns a map; most drawing code below dereferences it without a
	 * check.
	 */
	private GoogleMap googleMap;
	SchoolBuzzPreferences preferences;

	LinearLayout linearlayout_notify, linearlayout_track, linearlayout_more,
			linearlayout_setting, linearlayout_signout,
			linearlayout_feedback, linearlayout_about;
	LinearLayout linearContainer, mapContainer, calContainer;
	float rad;
	/**
	 * Static, so they are not tied to one activity instance; timer drives the 8 s bus poll and
	 * durationtimer the 5 s travel-time poll, and both are cancelled in onDestroy.
	 */
	static Timer timer, durationtimer;
	/**
	 * Holds notBoolean, cZoom, circleRad, oldSizeStops, finalLat and finalLong; et2 is one editor
	 * reused by the camera listener and onPause.
	 */
	SharedPreferences notpref;
	SharedPreferences.Editor et2;
	private LayoutInflater mInflater;
	/**
	 * the_string_response holds the raw body of the last web-service reply and Str_response its
	 * "Response" field; both are overwritten by whichever task ran last.
	 */
	String str_student_name, str_student_stop,
			Str_response = null, str_bus_distance,
			str_recent_stop, str_route_type, str_school_latitude,
			str_school_longitude, the_string_response,str_bus_latitude,str_bus_longitude;
	/**
	 * Position of the bus being drawn; AllbusList overwrites these for each bus just before
	 * calling addLines.
	 */
	Double busLat,busLong,dSchoolLat,dSchoolLong;
	LinearLayout linear_more, lvContainer;
	/**
	 * The "More" popup; the slide-up animation's end listener dismisses it.
	 */
	PopupWindow mWindowBottom;
	TextView tvdistance, tvstopname;
	ImageView ivNotifications, ivFeedback, ivMore, ivHome,boyImage,rainbow;
	ImageView ivChangepswd, logoutImg, aboutImv;
	Boolean havenetworkconnection;
	int oldStopSize;
	TextView tvCounter;
	float intrad;
	Marker marker;
	int pinImage;
	String[] splitBusdist;
	/**
	 * Zoom used when centring on a bus; 11 until a camera change stores another value under
	 * "cZoom".
	 */
	float cZoomlevel;
	/**
	 * Shared by both convertResponseToString methods, so each read overwrites the stream reference
	 * of the previous one.
	 */
	InputStream inputStream;
	String strStudentStopId;
	Geocoder geocoder;
	List<Address> addresses;
	String address,duration;
	ArrayList<BackendStopLatitude> Backend_class_studentdetails;
	private Animation animFadeIn,animFadeOut;
	ArrayList<String> arrAddress;
	String sStopAddress,busSpeed;
	Location loc;
	LatLng latLng;
	Double lait,longit;
	ArrayList<LatLng> arrLatLng;
	ListView listView1;
	ArrayList upCevents;
	String routeName;
	CalanderDB db;
	/**
	 * zoomCheck is 0 until the first camera change; movCheck limits the automatic camera move to
	 * the first addLines call.
	 */
	int k=0;int zoomCheck=0;
	int movCheck=0;
	/**
	 * toastCounter keeps the "not assigned" toast to one showing; tabselno picks the popup row to
	 * highlight; alertCount is 1 while an offline alert has been shown and no online check has
	 * reset it.
	 */
	int toastCounter=0;
	int tabselno=0; 
	int alertCount=0;
	/**
	 * Records whether the in-range circle colour is drawn, so the map is cleared only when the
	 * colour switches and not on every poll.
	 */
	boolean isgreenturn = false;

	/**
	 * The order matters: preferences must be set before init, because init reads the student name
	 * and starts the map and the poll. The map listeners can only be attached after init, because
	 * init is what obtains googleMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notpref = this.getSharedPreferences("notpref", Context.MODE_PRIVATE);
		notpref.edit();

		// Starts each launch with notBoolean false, so onResume shows the unread badge unless the
		// notification tab is opened.
		et2 = notpref.edit();
		et2.putBoolean("notBoolean", false);
		et2.commit();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		preferences = SchoolBuzzPreferences.getInstance(MainActivity.this);
		HomeScreen fragCreateProfile = new HomeScreen();
		init();

		if (googleMap != null) { // none while the map services are not ready
			googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition position) {
					// The first camera change records 11 rather than the real zoom. Every later
					// change records the zoom the user actually set, and addLines reads it back
					// from "cZoom".
					if(zoomCheck==0){
						cZoomlevel = 11f;
						Log.d("mov", String.valueOf(cZoomlevel));
					}
					else{
					 cZoomlevel = googleMap.getCameraPosition().zoom;
					}
					Log.d("CameraChange", "in on Camera Change, Zoom level: " + cZoomlevel);
					et2.putFloat("cZoom", cZoomlevel);              
	                et2.commit();
	                zoomCheck = 1;
				}
			});
		
			// Returning null from getInfoWindow keeps the default frame and fills it with the view
			// from getInfoContents. That view shows the marker title that addLines built from
			// route, bus number and speed.
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			
				@Override
				public View getInfoWindow(Marker marker) {
					return null;
				}
			
				@Override
				public View getInfoContents(Marker marker) {
					 View v = getLayoutInflater().inflate(R.layout.marker_xml, null); 
					 TextView info=(TextView)v.findViewById(R.id.markerinfo);
				 
					 String marker1 = String.valueOf(Html.fromHtml("Route:"+routeName+"<br/>"+ "<b> BusNo:"+sStopAddress+"</b>"+"<br/>" + "Speed:"+busSpeed));
					 info.setText(marker.getTitle());
					return v;
				}
			});
		}

	}

	/**
	 * Runs once per activity, while googleMap is null. getMap can return null when map services
	 * are unavailable, and then neither the alert nor the poll starts. When offline, it centres on
	 * fixed fallback coordinates at zoom 10 and shows a single alert, with alertCount set to 1.
	 */
	private void setUpMapIfNeeded() {

		if (googleMap == null) {
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (googleMap != null) {
				havenetworkconnection = checkNetworkConnection();
				if (havenetworkconnection) {
					alertCount = 0;
				}else{
					if(alertCount == 0){
					alertCount = 1;
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							18.624339, 73.822723), 10));
					show_alert_withoutload("NO INTERNET CONNECTION.");
					}
				}
				// started offline too: its tick checks the network, so the buses load once it is back
				callAsynchronousTask();
			}
		}
	}

	/**
	 * The TimerTask runs on the Timer's own thread and only posts work to a Handler created on the
	 * calling UI thread. This keeps AsyncTask.execute, map calls and dialogs on the main thread.
	 * The first tick comes after 1 s, and later ticks follow every 8 s.
	 */
	public void callAsynchronousTask() {
		final Handler handler = new Handler();
		timer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							// Going online resets alertCount, so the next outage shows its alert
							// again.
							havenetworkconnection = checkNetworkConnection();
							if (havenetworkconnection) {
								alertCount = 0;
								new AllbusList().execute();
							}else{
								// While offline, only the first tick of the outage moves the
								// camera and shows the alert; later ticks do nothing until a check
								// succeeds.
								if(alertCount == 0){
								alertCount = 1;
								googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
										18.624339, 73.822723), 10));
								show_alert_withoutload("NO INTERNET CONNECTION.");
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 1000, 8000); // execute every 8000 ms
	}

	/**
	 * Every 5 s, requests a Directions route from the bus position to the student's stop. The
	 * chain DownloadTask, then ParserTask, stores the travel time in duration, and
	 * latitudelongitude appends it to the distance text. Unlike the 8 s poll, an offline tick here
	 * shows the alert each time.
	 */
	public void callDurationTask() {
		final Handler handler = new Handler();
		durationtimer = new Timer();
		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {

							havenetworkconnection = checkNetworkConnection();
							if (havenetworkconnection) {
								System.out.println("Duration Not Avail "+busLat+" and "+sLat);
								Log.d("Duration", busLat+" and "+sLat);
								// busLong and sLong are assigned together with busLat and sLat, so
								// checking these two covers all four.
								if(busLat != null && sLat!=null){
								LatLng origin = new LatLng(busLat,busLong);
								 LatLng dest = new LatLng(sLat,sLong );
								 // Getting URL to the Google Directions API
								 String url = getDirectionsUrl(origin, dest);				
								 DownloadTask downloadTask = new DownloadTask();			
								 // Start downloading json data from Google Directions API
								 downloadTask.execute(url);
								}else{
									System.out.println("Duration Not Avail ");
								}
							}else
							{
								show_alert_withoutload("NO INTERNET CONNECTION.");

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		durationtimer.schedule(doAsynchronousTask, 1000, 5000); // execute every 5000 ms
	}
	
	
	
	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException{
	    String data = "";
	    InputStream iStream = null;
	    HttpURLConnection urlConnection = null;
	    try{
	        URL url = new URL(strUrl);

	        // Creating an http connection to communcate with url
	        urlConnection = (HttpURLConnection) url.openConnection();

	        // Connecting to url
	        urlConnection.connect();

	        // Reading data from url
	        iStream = urlConnection.getInputStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
	        StringBuffer sb = new StringBuffer();
	        String line = "";
	        while( ( line = br.readLine()) != null){
	            sb.append(line);
	        }
	        data = sb.toString();
	        br.close();
	    }catch(Exception e){
	        Log.d("Exception while downloading url", e.toString());
	    }finally{
	        // Closing the stream and disconnecting in finally frees the connection on both the
	        // success and failure paths.
	        if (iStream != null) {
	            iStream.close();
	        }
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
	    return data;
	}

	/**
	 * Builds the Directions request from the two points, using Double.toString for each
	 * coordinate. For example, origin (18.5, 73.8) and destination (18.6, 73.9) give
	 * ".../directions/json?origin=18.5,73.8&destination=18.6,73.9&sensor=false".
	 */
	private String getDirectionsUrl(LatLng origin,LatLng dest){
		 
        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;
        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
 
        // Sensor parameter
        String sensor = "sensor=false";
 
        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;
 
        // Output format
        String output = "json";
 
        // Building the url to the web service
        return "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;
    }
	
	
	/** A class to download data from Google Directions URL */
	private class DownloadTask extends AsyncTask<String, Void, String>{          
	      
		/**
		 * Runs the download off the main thread and returns "" if it fails, which makes the JSON
		 * parse in ParserTask throw and yield null.
		 */
		@Override
	    protected String doInBackground(String... url) {		
	        // For storing data from web service
	        String data = "";		
	        try{
	            // Fetching the data from web service
	            data = downloadUrl(url[0]);
	            Log.d("Duration", "DownLoad task "+busLat+" and "+sLat +" ,,,  "+data);
	        }catch(Exception e){
	            Log.d("Background Task",e.toString());
	        }
	        return data;		
	    }		
		// Executes in UI thread, after the execution of
	    // doInBackground()
	    @Override
	    protected void onPostExecute(String result) {			
	        super.onPostExecute(result);			
	        // onPostExecute runs on the UI thread, so parsing is pushed into a second AsyncTask to
	        // keep JSON work off the main thread.
	        ParserTask parserTask = new ParserTask();
	        // Invokes the thread for parsing the JSON data
	        parserTask.execute(result);			
	    }		
	}
	
	/** A class to parse the Google Directions in JSON format */
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> >{
	        	
		
		/**
		 * Any exception, including invalid or empty JSON, is printed and leaves routes null, which
		 * onPostExecute ignores.
		 */
		@Override
	    protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
	             
	        JSONObject jObject;
	        List<List<HashMap<String, String>>> routes = null;           
	             
	        try{
	            jObject = new JSONObject(jsonData[0]);
	            DirectionsJSONParser parser = new DirectionsJSONParser();
	                 
	            // Starts parsing data
	            routes = parser.parse(jObject);    
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        return routes;
	        
	    }
		
	        
	        @Override
	        protected void onPostExecute(List<List<HashMap<String, String>>> result)  {
	        	
	        	// A null result leaves duration at its previous value, so the distance label keeps
	        	// showing the last known travel time.
	        	if(result ==null){
	        		
	        	}else
	        	{	
	        		 
		        try {
		         
		            if(result.size()<=0){
		            	Log.d("NoResults", "Noresults");
		            	
		            }
		            // Traversing through all the routes
		            for(int i=0;i<result.size();i++){
		                
		                // Fetching i-th route
		                List<HashMap<String, String>> path = result.get(i);		                
		                // Fetching all the points in i-th route
		                for(int j=0;j<path.size();j++){
		                    HashMap<String, String> point = path.get(j);                    
		                    if(j==1){ // Get the duration from the list
		                       duration = point.get("duration");
		                       	System.out.println("Duration " +duration);

		                    }
		                   
		                }
		            }
		        }										
	        catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        	}
	        	}
	        }
	    }
	
	
	/**
	 * Polls the allBusesInfo function for the school and redraws every bus marker from the reply.
	 */
	public class AllbusList extends AsyncTask<String, Void, String> {

		@Override
		public void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			the_string_response = null; // this poll's reply, not an earlier one's
			Backend_class_studentdetails = new ArrayList<BackendStopLatitude>();
			JSONObject jsonObj1 = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			try {

				// Sends the JSON {"Parameter":{"schoolId":…},"functionName":"allBusesInfo"} as the
				// form field "Request" in a POST.
				jsonObj1.put("schoolId", preferences.getSchoolId());
				jsonObj.put("Parameter", jsonObj1);
				jsonObj.put("functionName", "allBusesInfo");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("Request", jsonObj
					.toString()));
			System.out.println("mainJ " + jsonObj);
			try {
				System.out.println("exec ");

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://greenfield-school.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				// A blocking network call, allowed here because doInBackground runs on a worker
				// thread.
				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);

				System.out.println("resultadmin:" + the_string_response);
			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
			return the_string_response;
		}

		@Override
		public void onPostExecute(String result) {

		        try {
		            // No response received: treat as a network problem
		            if (the_string_response == null) {
		            	// Cancelling stops the polling, so the alert is not repeated every 8 s;
		            	// only a new callAsynchronousTask starts it again.
		            	timer.cancel();
		            	show_alert_withoutload("Network Problem.");
		            	return;
		            }
		            // Reply text that is not JSON, or that lacks "Response", throws JSONException,
		            // which is only logged below; the timer keeps running in that case.
		            JSONObject jObject = new JSONObject(the_string_response);
		            Str_response = jObject.getString("Response");
		    		if (Str_response != null) {
		    			if(Str_response.equalsIgnoreCase("Success")){
		    			// Removes all markers and circles before redrawing, so buses that moved
		    			// are not shown twice.
		    			googleMap.clear();
		    			// The shared fields must be set before addLines(i), which reads them.
		    			// Index 0 gets the map_pin_active1 icon and every other bus gets
		    			// map_pin_active2.
		    			for(int i=0;i<jObject.getJSONArray("busDetails").length();i++){
		    				String sStop = jObject.getJSONArray("busDetails").getJSONObject(i).getString("speed");
		    				busSpeed=sStop;
		    				Log.d("My for LOOP", ""+sStop);
		    				busLat = jObject.getJSONArray("busDetails").getJSONObject(i).getDouble("busLati");
		    				busLong = jObject.getJSONArray("busDetails").getJSONObject(i).getDouble("busLongi");
		    				sStopAddress=jObject.getJSONArray("busDetails").getJSONObject(i).getString("busNumber");
		    				routeName=jObject.getJSONArray("busDetails").getJSONObject(i).getString("routeName");
		    				addLines(i);
		    				
		    			}
		    			}
		    			 else {
		    				 // Any "Response" other than "Success" stops the poll.
		    				 timer.cancel();
								show_alert_withoutload("Entered data is invalid,Please provide valid data.");
							}
		    			
		    		} else {
		    			timer.cancel();
		    			show_alert_withoutload("Network Problem.");
		    		}

					
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		    
		}
	}
	
	
	
	/**
	 * Requests the ParentTrack function for one student and collects the bus position, school
	 * position, the student's stop and the full stop list of the route.
	 */
	public class latitudelongitude extends AsyncTask<String, Void, String> {

		@Override
		public void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			Backend_class_studentdetails = new ArrayList<BackendStopLatitude>();
			JSONObject jsonObj1 = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			try {

				// The key is spelled "schoolid" here but "schoolId" in AllbusList; each request
				// keeps its own spelling.
				jsonObj1.put("schoolid", preferences.getSchoolId());
				jsonObj1.put("contactId", preferences.getContactId());
				jsonObj1.put("mobileNo", preferences.getParent_contact());
				jsonObj.put("Parameter", jsonObj1);
				jsonObj.put("functionName", "ParentTrack");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("Request", jsonObj
					.toString()));
			System.out.println("mainJ " + jsonObj);
			try {
				System.out.println("exec ");

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://greenfield-school.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);
				// A missing key throws JSONException, which the catch below absorbs. Fields
				// assigned before the missing key keep their new values, and later ones keep the
				// values from the previous run.
				JSONObject jObject = new JSONObject(the_string_response);
				Str_response = jObject.getString("Response");
				str_route_type = jObject.getString("routeType");
				System.out.println("str_route_type" + str_route_type);
				str_school_latitude = jObject.getString("schoolLati");
				System.out
						.println("str_school_latitude" + str_school_latitude);
				str_school_longitude = jObject.getString("schoolLongi");
                strStudentStopId = jObject.getString("studentStopId");
                Log.d("Studentstop", String.valueOf(strStudentStopId));
                dSchoolLat = Double.parseDouble(str_school_latitude);
                dSchoolLong =Double.parseDouble(str_school_longitude);
                
				str_student_stop = jObject.getString("studentStop");
				str_student_name = jObject.getString("studentName");
				str_bus_distance = jObject.getString("distance");
				System.out.println("str_school_longitude TERMINATOR" + str_school_longitude);
				
				// When the distance is "Yet to start", the bus is placed at the school coordinates
				// instead of reading busLati and busLongi.
				if (str_bus_distance.equalsIgnoreCase("Yet to start")) {
					busLat = Double.parseDouble(str_school_latitude);
					busLong = Double.parseDouble(str_school_longitude);
				}else{
					busLat = jObject.getDouble("busLati");
					busLong = jObject.getDouble("busLongi");
				}
				// Geocoder.getFromLocation blocks, so it runs here on the worker thread. An empty
				// result list makes get(0) throw, and the catch below then skips the StopList
				// loop.
				geocoder = new Geocoder(MainActivity.this, Locale.getDefault());		
			    addresses = geocoder.getFromLocation(busLat ,busLong, 1);
			    address = addresses.get(0).getAddressLine(0);

				System.out.println("str_bus_distance" + busLat + " " + busLong);

				for (int i = 0; i < jObject.getJSONArray("StopList").length(); i++) {
					String sStop = jObject.getJSONArray("StopList").getJSONObject(i).getString("stopId");
					Log.d("My for LOOP", ""+sStop);
										
					// Only the stop whose id equals studentStopId sets sLat, sLong and
					// sStopAddress. AllbusList later writes the bus number into that same
					// sStopAddress field.
					if(strStudentStopId.equals(sStop)){
					sLat = jObject.getJSONArray("StopList").getJSONObject(i).getDouble("stopLati");
					sLong = jObject.getJSONArray("StopList").getJSONObject(i).getDouble("stopLongi");
                    Log.d("Studentstop", String.valueOf(sLat));
                    sStopAddress=jObject.getJSONArray("StopList").getJSONObject(i).getString("stopAddress");
					}
					// Adds every stop, including the student's own, as (stopId, latitude,
					// longitude, address, routeStatus).
					Backend_class_studentdetails.add(new BackendStopLatitude(jObject
							.getJSONArray("StopList").getJSONObject(i).getString("stopId"), jObject
							.getJSONArray("StopList").getJSONObject(i).getDouble("stopLati"), jObject
							.getJSONArray("StopList").getJSONObject(i).getDouble("stopLongi"), jObject
							.getJSONArray("StopList").getJSONObject(i).getString("stopAddress"),
							jObject.getJSONArray("StopList").getJSONObject(i).getString("routeStatus")));

				}

			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
			return the_string_response;

		}

		@Override
		public void onPostExecute(String result) {
			// Stop name and distance are saved to preferences before Str_response is checked, so
			// null values from a failed request are saved as well.
			preferences.putStopName(str_student_stop);
			preferences.putStopDistance(str_bus_distance);
			Log.d("Str_response:", Str_response+" ,"+str_bus_distance +", "+sLat +", "+ sLong);
			// The radius is in metres and defaults to 200. The in-range test below compares it
			// against a distance in km after dividing by 1000, so 200 means 0.2 km.
			float crclRad = notpref.getFloat("circleRad", 200);
			
			if (Str_response != null) {
				
				// A missing duration may appear either as a null field or as the text "null"; both
				// show the distance alone.
				if(duration == null || duration.equals("null")){
				tvdistance.setText(str_bus_distance);
				}
				else{
				tvdistance.setText(str_bus_distance+"/"+duration);
				}
				tvstopname.setText(address);
				// When the route has not started, the default circle is drawn only if the stop is
				// known. The marker is drawn at the bus position, which here is the school, and
				// both labels are overwritten with "Yet to start".
				if (Str_response.equalsIgnoreCase("Yet to start")) {
					if(sLat!=null){
				        CircleOptions circleOptions = new CircleOptions();
						 circleOptions.center(new LatLng(sLat,sLong));
						 circleOptions.radius(crclRad);
						 circleOptions.strokeColor(Color.parseColor("#bfe6f1")).strokeWidth(3);
						 circleOptions.fillColor(Color.parseColor("#bfe6f1"));
						 googleMap.addCircle(circleOptions);
					}
					addLines(0);
					tvdistance.setText("Yet to start");
					tvstopname.setText("Yet to start");
				} else if (Str_response.equalsIgnoreCase("Success")) {
					if (str_bus_distance != null) {
						if (str_bus_distance.equalsIgnoreCase("Yet to start")) {
							tvdistance.setText("Yet to start");
							tvstopname.setText("Yet to start");
						} else {
							// The distance must look like a number followed by "km". For example,
							// "0.15km" splits to "0.15" and gives 0.15, which is at most 0.2 for a
							// 200 m radius, so the stop gets the in-range circle. Any other format
							// makes parseFloat throw NumberFormatException.
							splitBusdist = str_bus_distance.split("km");
							float busDist = Float.parseFloat(splitBusdist[0]);
							if (busDist <= (crclRad/1000)){
								// On the first switch into range the map is cleared, so the
								// default circle does not stay under the new one.
								if(isgreenturn == false){
								isgreenturn = true;
								googleMap.clear();
								}
									CircleOptions circleOptions = new CircleOptions();
									Log.d("checkC", "Creating gree:1597"+busDist);
								 circleOptions.center(new LatLng(sLat,sLong));
								 circleOptions.radius(crclRad);
								 circleOptions.strokeColor(Color.parseColor("#68e365")).strokeWidth(3);
								 circleOptions.fillColor(Color.parseColor("#68e365"));
								 googleMap.addCircle(circleOptions);							
							
							} else {
								// Switching back out of range clears the in-range circle before
								// the default one is drawn.
								if(isgreenturn == true){
									googleMap.clear();
									isgreenturn = false;
								}
								Log.d("checkC", "Creating blue 1607:"+busDist);
								CircleOptions circleOptions = new CircleOptions();
							 circleOptions.center(new LatLng(sLat,sLong));
							 circleOptions.radius(crclRad);
							 circleOptions.strokeColor(Color.parseColor("#bfe6f1")).strokeWidth(3);
							 circleOptions.fillColor(Color.parseColor("#bfe6f1"));
							 googleMap.addCircle(circleOptions);
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),"Network Problem", Toast.LENGTH_SHORT).show();
					}
					// The bus marker is added after the circle in both branches of "Success".
					addLines(0);
				}else if (Str_response.equalsIgnoreCase("Not Yet Assigned")) {
					tvdistance.setText("Not yet assigned");
					tvstopname.setText("Not yet assigned");
					// The camera move and the toast happen only on the first "Not Yet Assigned"
					// reply; later polls only update the labels.
					if(toastCounter == 0){
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
								18.624339, 73.822723), 10));
						System.out.println("Not yetAssigned");
						Toast.makeText(MainActivity.this," Sorry, "+str_student_name+ " has not been assigned to any bus, Please contact school administrator to assign",Toast.LENGTH_SHORT).show();
						toastCounter++;
						}
					} else {
								// An unknown "Response" stops both polls before alerting, so the
								// dialog is not repeated.
								if (durationtimer != null) {
									durationtimer.cancel();
								}
								timer.cancel();
								show_alert_withoutload("Entered data is invalid,Please provide valid data.");
					 }
					} else {
						timer.cancel();
						if (durationtimer != null) {
							durationtimer.cancel();
						}
						show_alert_withoutload("Network Problem.");
				}
			}
	}
	 /**
	  * Shows one calendar event per row from strings of the form "name%when", which
	  * GetCalendarEvents builds.
	  */
	 public class MySimpleArrayAdapter extends ArrayAdapter<String> {
	        private final Context context;
	        private final ArrayList<String> values;

	        public MySimpleArrayAdapter(Context context, ArrayList<String> values) {
	            super(context, R.layout.upcomingevent_row, values);
	            this.context = context;
	            this.values = values;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            LayoutInflater inflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            View rowView = inflater.inflate(R.layout.upcomingevent_row, parent, false);
	            TextView textViewEvent = (TextView) rowView.findViewById(R.id.eventTV);
	            TextView textViewDate = (TextView) rowView.findViewById(R.id.dateTV);
	            // "Picnic%after lunch" gives the event text "Picnic" and the date text "after
	            // lunch". A string without "%" throws ArrayIndexOutOfBoundsException at eve[1],
	            // and any text after a second "%" is dropped.
	            String[] eve=values.get(position).split("%");
	            String eventname=eve[0];
	            String evedate=eve[1];
	            textViewEvent.setText(eventname);
	            textViewDate.setText(evedate);
	            return rowView;
	        }
	 }
	/**
	 * Adds one marker at busLat and busLong, titled with route, bus number and speed, and enables
	 * the my-location layer. The camera jumps to the bus only on the first call of the activity;
	 * later calls leave the view where the user put it. The zoom comes from "cZoom", defaulting to
	 * 11.
	 */
	private void addLines(int i) {
		arrLatLng = new ArrayList<LatLng>();
		arrAddress = new ArrayList<String>();
		 googleMap.setMyLocationEnabled(true);
		 cZoomlevel=notpref.getFloat("cZoom", 11f);

				if (i == 0) {
					// Html.fromHtml turns each "<br/>" into a line break and String.valueOf drops
					// the bold styling. For example, route R1, bus 12 and speed 40 give the title
					// "Route:R1", " BusNo:12" and "Speed:40" on three lines.
					String marker1 = String.valueOf(Html.fromHtml("Route:"+routeName+"<br/>"+ "<b> BusNo:"+sStopAddress+"</b>"+"<br/>" + "Speed:"+busSpeed));
					
					marker = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(busLat, busLong))
							.title(marker1)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active1)));
				} else {
					String marker1 = String.valueOf(Html.fromHtml("Route:"+routeName+"<br/>"+ "<b> BusNo:"+sStopAddress+"</b>"+"<br/>" + "Speed:"+busSpeed));
					marker = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(busLat, busLong))
							.title(marker1)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active2)));
				}
		 // movCheck becomes 1 below, so this camera move runs only once.
		 if(movCheck == 0){
				 googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
								busLat, busLong), cZoomlevel));
						 Log.d("mov", "inMov");
			 }
		 movCheck = 1;
	}
	/**
	 * Picks a pin drawable for stop k of im stops. The first stop gets pinicon1 and the last gets
	 * pinicon3; the second-to-last gets pinicon4 when im is 3 or more, the third-to-last gets
	 * pinicon5 when im is 5 or more, and all others get pinicon2. For im = 7, k = 0 gives 1, k = 6
	 * gives 3, k = 5 gives 4, k = 4 gives 5 and k = 1 to 3 give 2; for im = 1 the only pin gets
	 * pinicon3.
	 */
	private void checkForImage(int im, int k) {
		switch (im) {
		case 1:
			pinImage = R.drawable.pinicon3;
			break;
		case 2:
			if (k == 0) {
				pinImage = R.drawable.pinicon1;
			} else {
				pinImage = R.drawable.pinicon3;
			}
			break;
		case 3:
			if (k == 0) {
				pinImage = R.drawable.pinicon1;
			} else if (k == 1) {
				pinImage = R.drawable.pinicon4;
			} else {
				pinImage = R.drawable.pinicon3;
			}
			break;
		case 4:
			if (k == 0) {
				pinImage = R.drawable.pinicon1;
			} else if (k == 1) {
				pinImage = R.drawable.pinicon2;
			} else if (k == 2) {
				pinImage = R.drawable.pinicon4;
			} else {
				pinImage = R.drawable.pinicon3;
			}
			break;
		case 5:
			if (k == 0) {
				pinImage = R.drawable.pinicon1;
			} else if (k == 1) {
				pinImage = R.drawable.pinicon2;
			} else if (k == 2) {
				pinImage = R.drawable.pinicon5;
			} else if (k == 3) {
				pinImage = R.drawable.pinicon4;
			} else {
				pinImage = R.drawable.pinicon3;
			}
			break;
		default:
			if (k == 0) {
				pinImage = R.drawable.pinicon1;
			} else if (k == im - 1) {
				pinImage = R.drawable.pinicon3;
			} else if (k == im - 2) {
				pinImage = R.drawable.pinicon4;
			} else if (k == im - 3) {
				pinImage = R.drawable.pinicon5;
			} else {
				pinImage = R.drawable.pinicon2;
			}
			break;
		}
	}
	
	
	/**
	 * Binds the tab views and listeners, marks the track tab as selected and starts the map
	 * through setUpMapIfNeeded. The fade animations are loaded last; onResume uses animFadeOut and
	 * always runs after onCreate.
	 */
	private void init() {

		linearlayout_notify = (LinearLayout) findViewById(R.id.layout_students_notification);
	
		linearlayout_feedback = (LinearLayout) findViewById(R.id.layout_feedback);
		linearlayout_more = (LinearLayout) findViewById(R.id.layout_students_more);
		linearlayout_track = (LinearLayout) findViewById(R.id.layout_students_track);
		linearContainer=(LinearLayout) findViewById(R.id.linearContainer);
		mapContainer=(LinearLayout) findViewById(R.id.mapContainer);
		calContainer=(LinearLayout) findViewById(R.id.CalContainer);
		boyImage=(ImageView)findViewById(R.id.boyImage);
		rainbow=(ImageView)findViewById(R.id.rainbow);
		tvdistance = (TextView) findViewById(R.id.txt_distance);
		tvstopname = (TextView) findViewById(R.id.txt_stopname);
		lvContainer=(LinearLayout) findViewById(R.id.listViewll);
		// Created once here, so every GetCalendarEvents run appends to the events already listed.
		upCevents=new ArrayList();
        listView1=(ListView)findViewById(R.id.listView1);
        db=CalanderDB.getInstance(getApplicationContext());
		linearlayout_more.setOnClickListener(this);
		linearlayout_track.setOnClickListener(this);
		linearlayout_notify.setOnClickListener(this);
		linearlayout_feedback.setOnClickListener(this);

		ivNotifications = (ImageView) findViewById(R.id.ivNotifications);
		ivFeedback = (ImageView) findViewById(R.id.ivfeedback);
		ivMore = (ImageView) findViewById(R.id.ivMore);
		ivHome = (ImageView) findViewById(R.id.ivHome);
		tvCounter = (TextView) findViewById(R.id.tvCounter);

		notpref.getFloat("circleRad", 0f);
		
		linearlayout_more.setBackgroundResource(R.color.tab_color_deselect);
		linearlayout_feedback.setBackgroundResource(R.color.tab_color_deselect);
		linearlayout_notify.setBackgroundResource(R.color.tab_color_deselect);
		linearlayout_track.setBackgroundResource(R.color.tab_color_select);

		ivNotifications.setBackgroundResource(R.drawable.notification);
		ivFeedback.setBackgroundResource(R.drawable.feedback_new);
		ivMore.setBackgroundResource(R.drawable.more);
		ivHome.setBackgroundResource(R.drawable.home_select_icon);

		SharedPreferences.Editor etdef = notpref.edit();
		etdef.putBoolean("notBoolean", false);
		etdef.commit();
		// Read here for the "not assigned" toast in latitudelongitude.
		str_student_name = preferences.getStudent_Name();
	
		setUpMapIfNeeded();
		
		 animFadeIn = AnimationUtils.loadAnimation(this,
		            R.anim.fadein);
		 animFadeOut = AnimationUtils.loadAnimation(this,
		            R.anim.fadeout);

	}
	
	

	/**
	 * When notBoolean is true, the notification tab was the last one chosen, so the badge stays
	 * hidden and the unread count is zeroed. Otherwise a count above 0, for example "3", shows the
	 * fading badge with "3" in place of the bell icon. getuCounter must return a decimal integer
	 * string here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String unreadCount = preferences.getuCounter();
		
		boolean notbln = notpref.getBoolean("notBoolean", false);
		
		if(notbln){
			tvCounter.setVisibility(android.view.View.GONE);
			ivNotifications.setVisibility(android.view.View.VISIBLE);
			preferences.putuCounter("0");
		}else{
		
			if(Integer.parseInt(unreadCount) > 0){
				tvCounter.startAnimation(animFadeOut);
				tvCounter.setVisibility(android.view.View.VISIBLE);
				ivNotifications.setVisibility(android.view.View.GONE);
				tvCounter.setText(unreadCount);
			}
			else{
				tvCounter.clearAnimation();
				tvCounter.setVisibility(android.view.View.GONE);
				ivNotifications.setVisibility(android.view.View.VISIBLE);
			}
				
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores 0 under "oldSizeStops" each time the activity pauses.
		et2.putInt("oldSizeStops", 0);
		et2.commit();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the polling ends with this screen
		if (timer != null) {
			timer.cancel();
		}
		if (durationtimer != null) {
			durationtimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
	// After the default back handling, the HOME intent sends the user to the launcher.
	super.onBackPressed();
	// Back to HOME press Intent
	Intent startMain = new Intent(Intent.ACTION_MAIN);
	startMain.addCategory(Intent.CATEGORY_HOME);
	startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(startMain);
	}
	
	/**
	 * Returns true if any network reported as "WIFI" or "MOBILE" is connected; other network types
	 * are not counted.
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

	/**
	 * Shows a dialog that cannot be dismissed by back or by tapping outside; only "Ok" closes it.
	 * Each call builds a new dialog, so repeated calls stack them.
	 */
	public void show_alert_withoutload(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		alertDialogBuilder.setTitle("Greenfield School");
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

	@Override
	public void onClick(View v) {
		// Views are compared by identity against the tab layouts, so only the four tabs bound in
		// init match.
		if (v == linearlayout_notify) {
			tabselno=0;
			mapContainer.setVisibility(View.GONE);
			linearContainer.setVisibility(View.VISIBLE);
			calContainer.setVisibility(View.GONE);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Notification fragCreatenotification = new Notification();
			ft.replace(R.id.main_fragment, fragCreatenotification,
					"FRAGMENT_CREATE_PROFILE_TAG");
			linearlayout_track.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_notify.setBackgroundResource(R.color.tab_color_select);
			linearlayout_more.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_feedback.setBackgroundResource(R.color.tab_color_deselect);

			ivNotifications.setBackgroundResource(R.drawable.notification_active);
			ivFeedback.setBackgroundResource(R.drawable.feedback_new);
			ivMore.setBackgroundResource(R.drawable.more);
			ivHome.setBackgroundResource(R.drawable.home_icon);
			// Opening notifications clears the unread count, and notBoolean true tells onResume to
			// keep the badge hidden.
			preferences.putuCounter("0");
			tvCounter.clearAnimation();
			tvCounter.setVisibility(android.view.View.GONE);
			ivNotifications.setVisibility(android.view.View.VISIBLE);
			
			SharedPreferences.Editor et = notpref.edit();
			et.putBoolean("notBoolean", true);
			et.commit();
			// The fragment replacement is committed only after the tab state and preferences are
			// written.
			ft.commit();
		}

		if (v == linearlayout_track) {
			tabselno=0;
			mapContainer.setVisibility(View.VISIBLE);
			linearContainer.setVisibility(View.GONE);
			calContainer.setVisibility(View.GONE);
			// The default "0" means no position was stored, so the camera moves only when a
			// non-zero latitude exists. A stored value that is not a number makes Double.valueOf
			// throw NumberFormatException.
			Double L1 = Double.valueOf(notpref.getString("finalLat", "0"));
			Double L2 = Double.valueOf(notpref.getString("finalLong", "0"));
			
			if(L1 != 0){
				 googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				L1, L2), cZoomlevel));
			}

			linearlayout_more.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_feedback.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_notify.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_track.setBackgroundResource(R.color.tab_color_select);

			ivNotifications.setBackgroundResource(R.drawable.notification);
			ivFeedback.setBackgroundResource(R.drawable.feedback_new);
			ivMore.setBackgroundResource(R.drawable.more);
			ivHome.setBackgroundResource(R.drawable.home_select_icon);
			SharedPreferences.Editor et2 = notpref.edit();
			et2.putBoolean("notBoolean", false);
			et2.commit();

		}

		if (v == linearlayout_more) {

			linearlayout_more.setBackgroundResource(R.color.tab_color_select);
			linearlayout_feedback.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_notify.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_track.setBackgroundResource(R.color.tab_color_deselect);

			ivNotifications.setBackgroundResource(R.drawable.notification);
			ivFeedback.setBackgroundResource(R.drawable.feedback_new);
			ivMore.setBackgroundResource(R.drawable.more_select);
			ivHome.setBackgroundResource(R.drawable.home_icon);
			// The "More" tab only opens the popup; it does not change which container is visible.
			showPopupBottom(v);

		}

		if (v == linearlayout_feedback) {

			tabselno=0;
			mapContainer.setVisibility(View.GONE);
			linearContainer.setVisibility(View.VISIBLE);
			calContainer.setVisibility(View.GONE);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Feedbackfragment fragCreateProfile = new Feedbackfragment();
			ft.replace(R.id.main_fragment, fragCreateProfile,
					"FRAGMENT_CREATE_PROFILE_TAG");
			SharedPreferences.Editor et2 = notpref.edit();
			et2.putBoolean("notBoolean", false);
			et2.commit();
			ft.commit();

			linearlayout_feedback.setBackgroundResource(R.color.tab_color_select);
			linearlayout_more.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_track.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_notify.setBackgroundResource(R.color.tab_color_deselect);

			ivNotifications.setBackgroundResource(R.drawable.notification);
			ivFeedback.setBackgroundResource(R.drawable.feedback_select_new);
			ivHome.setBackgroundResource(R.drawable.home_icon);
			ivMore.setBackgroundResource(R.drawable.more);

			

		}
		
	}

	/**
	 * Builds the "More" popup anchored below the tapped tab at offset (-5, 5). The inner layout
	 * gets a quarter of the screen width, for example 270 px on a 1080 px screen, while the popup
	 * itself is fixed at 380 px. It slides down on opening.
	 */
	private void showPopupBottom(View v) {
		ViewGroup mRootView = (ViewGroup) mInflater.inflate(
				R.layout.popup_rightside, null);
		linear_more = (LinearLayout) mRootView.findViewById(R.id.linear_more);
		Animation slideDown = setLayoutAnim_slidedown();
		linear_more.startAnimation(slideDown);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int heightPixels = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		linear_more.getLayoutParams().width = width / 4;

		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mWindowBottom = new PopupWindow(MainActivity.this);
		mWindowBottom.setBackgroundDrawable(new BitmapDrawable());
		mWindowBottom.setWidth(380);
		mWindowBottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindowBottom.setTouchable(true);
		mWindowBottom.setFocusable(true);
		mWindowBottom.setOutsideTouchable(false);
		mWindowBottom.setContentView(mRootView);
		mWindowBottom.showAsDropDown(v, -5, 5);

		 linearlayout_signout = (LinearLayout) mRootView
				.findViewById(R.id.layout_signout);
		 linearlayout_setting = (LinearLayout) mRootView
					.findViewById(R.id.layout_setting);

	    ivChangepswd = (ImageView) mRootView.findViewById(R.id.ivChangepswd);
	
		 linearlayout_about = (LinearLayout) mRootView
					.findViewById(R.id.layout_about);
		   aboutImv = (ImageView) mRootView.findViewById(R.id.aboutImv);
	
		// setTabcolor dereferences the popup's views, so it may only run after they are looked up
		// above; every caller below is inside this popup.
		setTabcolor();

		
		// Each popup item swaps the fragment and then plays the slide-up animation, whose end
		// dismisses the popup.
		linearlayout_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapContainer.setVisibility(View.GONE);
				linearContainer.setVisibility(View.VISIBLE);
				calContainer.setVisibility(View.GONE);
				tabselno=1;
				setTabcolor();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ChangePwdFragment fragCreateProfile = new ChangePwdFragment();
				ft.replace(R.id.main_fragment, fragCreateProfile,
						"FRAGMENT_CREATE_PROFILE_TAG");
				SharedPreferences.Editor et2 = notpref.edit();
				et2.putBoolean("notBoolean", false);
				et2.commit();
				ft.commit();

				Animation slideDown = setLayoutAnim_slideup();
				linear_more.startAnimation(slideDown);
			}
		});
		
		linearlayout_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mapContainer.setVisibility(View.GONE);
				linearContainer.setVisibility(View.VISIBLE);
				calContainer.setVisibility(View.GONE);
				tabselno=5;
				setTabcolor();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				AboutUs fragCreateProfile = new AboutUs();
				ft.replace(R.id.main_fragment, fragCreateProfile,
						"FRAGMENT_ABOUT_US_TAG");
				SharedPreferences.Editor et2 = notpref.edit();
				et2.putBoolean("notBoolean", false);
				et2.commit();
				ft.commit();

				Animation slideDown = setLayoutAnim_slideup();
				linear_more.startAnimation(slideDown);
			}
		});

		// The calendar table is emptied and the login flag cleared before the network check, so
		// both happen even when offline. The bus poll is cancelled before the sign-out request
		// starts.
		linearlayout_signout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				db.getReadableDatabase().execSQL("DELETE FROM calanderEvents");
				tabselno=0;
				setTabcolor();
				preferences.putLoginSuccess(false);
				havenetworkconnection = checkNetworkConnection();
				if (havenetworkconnection){
					if (timer != null) {
						timer.cancel();
					}
													
					new Signout().execute();
				}else{
					show_alert_withoutload("NO INTERNET CONNECTION.");
				}
			}
		});
	}
	
	/**
	 * Highlights a popup row from tabselno: 1 highlights settings and 5 highlights about. The
	 * values 2 to 4 and any other value leave every row unselected; the final branch also leaves
	 * the about icon unchanged.
	 */
	public void setTabcolor() {

		if(tabselno == 1){
			ivChangepswd.setBackgroundResource(R.drawable.setting_select);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_select);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_deselect);
			aboutImv.setBackgroundResource(R.drawable.notification);
		}else if(tabselno == 2){
			ivChangepswd.setBackgroundResource(R.drawable.setting);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_deselect);
			aboutImv.setBackgroundResource(R.drawable.notification);
		}else if(tabselno == 3){
			ivChangepswd.setBackgroundResource(R.drawable.setting);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_deselect);
			aboutImv.setBackgroundResource(R.drawable.notification);
		}else if(tabselno == 4){
			ivChangepswd.setBackgroundResource(R.drawable.setting);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_deselect);
			aboutImv.setBackgroundResource(R.drawable.notification);
		}
		else if(tabselno == 5){
			ivChangepswd.setBackgroundResource(R.drawable.setting);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_select);
			aboutImv.setBackgroundResource(R.drawable.notification_active);
		}
		else
		{
			ivChangepswd.setBackgroundResource(R.drawable.setting);
			linearlayout_setting.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_signout.setBackgroundResource(R.color.tab_color_deselect);
			linearlayout_about.setBackgroundResource(R.color.tab_color_deselect);
		}
			
		
	}

	/**
	 * Sends AdminSignOut for the parent contact behind a progress dialog, and on "Success" returns
	 * to the login screen.
	 */
	public class Signout extends AsyncTask<String, Void, String> {
		private ProgressDialog signout_dialog;
		@Override
		public void onPreExecute() {
			signout_dialog = new ProgressDialog(MainActivity.this);
			signout_dialog.setMessage("Loading ... Please wait...");
			signout_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Str_response = null; // this sign-out's answer, not a poll's
			JSONObject jsonObj1 = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			try {
				jsonObj1.put("contactId", preferences.getContactId());
				jsonObj1.put("mobileNo", preferences.getParent_contact());
				jsonObj.put("Parameter", jsonObj1);
				jsonObj.put("functionName", "AdminSignOut");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("Request", jsonObj
					.toString()));
			System.out.println("mainJ " + jsonObj);
			try {
				Log.d("TRY2" , "" + rad);
				System.out.println("exec ");

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://greenfield-school.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);
				JSONObject jObject = new JSONObject(the_string_response);
				Str_response = jObject.getString("Response");
				
			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
			return the_string_response;

		}

		@Override
		public void onPostExecute(String result) {
			if (signout_dialog.isShowing()) {
				signout_dialog.dismiss();
				signout_dialog = null;

			}
			if (Str_response != null) {
				if (Str_response.equalsIgnoreCase("Success")){
					// On success, the stored login state and counters are cleared and every
					// notification row in the content provider is deleted.
					preferences.putLoginSuccess(false);
					preferences.putDeviceToken(null);
					preferences.putNotificationId(null);
					preferences.putuCounter(null);
					getContentResolver().delete(
							SchoolProvider.NOTIFICATION_URI,
							null, null);
					// finish ends this screen, and NEW_TASK with CLEAR_TOP opens the login screen
					// as a fresh start.
					finish();
					Intent ilogin=new Intent(MainActivity.this,NewLoginScreen.class);
		        	ilogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	startActivity(ilogin);
				}
				 else {
					// Any reply other than "Success" shows this toast, whatever the server's
					// reason was.
					Toast.makeText(MainActivity.this, "Invalid password.", Toast.LENGTH_SHORT).show();
				}
				
				
			} else {
				Toast.makeText(MainActivity.this, "Network Problem..", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Copies the whole response body into memory 512 bytes at a time. A 1300-byte body takes at
	 * least three reads, for example 512, 512 and 276, since each read may return fewer bytes. The
	 * result is decoded with the platform default charset.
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
			inputStream.close(); // a broken read is an error, not a shorter reply
			throw e;
		}
		try {
			inputStream.close(); // closing the stream…..
		} catch (IOException e) {

		}
		return buffer.toString(); // decoded once, so no character is split between reads
	}

	/**
	 * Moves the view from its own position to one full height above it over 800 ms, then dismisses
	 * the popup. The returned TranslateAnimation is the value the callers start.
	 */
	public Animation setLayoutAnim_slideup() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(800);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				mWindowBottom.dismiss();
			}
		});
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		return animation;
	}

	/**
	 * Plays the slide-up close only when the popup is not outside-touchable; showPopupBottom sets
	 * that flag to false.
	 */
	private void sildingdown() {
		if (mWindowBottom.isOutsideTouchable()) {

		} else {
			Animation slideDown = setLayoutAnim_slideup();
			linear_more.startAnimation(slideDown);
		}
	}

	/**
	 * Moves the view from one full height above into place over 800 ms; its end listener only
	 * logs.
	 */
	private Animation setLayoutAnim_slidedown() {

		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(800);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d("LA", "sliding down ended");

			}
		});
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		return animation;

	}
	
	
	/**
	 * Requests the CalendarEvent function and turns each upcoming event into a "name%when" row for
	 * MySimpleArrayAdapter.
	 */
	public class GetCalendarEvents extends AsyncTask<String, Void, String> {
		private ProgressDialog GetCal_dialog;
		@Override
		public void onPreExecute() {
			GetCal_dialog = new ProgressDialog(MainActivity.this);
			GetCal_dialog.setMessage("Loading ... Please wait...");
			GetCal_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObj1 = new JSONObject();
			JSONObject jsonObj = new JSONObject();

			try {

				jsonObj1.put("schoolid", preferences.getSchoolId());
				jsonObj1.put("contactId", preferences.getContactId());
				jsonObj.put("Parameter", jsonObj1);
				jsonObj.put("functionName", "CalendarEvent");

			} catch (JSONException e) {

				e.printStackTrace();
			}
			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("Request", jsonObj
					.toString()));
			System.out.println("mainJ " + jsonObj);
			try {
				System.out.println("exec ");

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"https://greenfield-school.example/webservice/client.php");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);
				Log.d("calresult","Cal Result showing: " + the_string_response);
				JSONObject jObject = new JSONObject(the_string_response);
				Log.d("calresult","Cal events jason length: " + jObject.getJSONArray("upComingEvents").length());
				for (int i = 0; i < jObject.getJSONArray("upComingEvents").length(); i++) {
					int ncalId = Integer.parseInt(jObject.getJSONArray("upComingEvents").getJSONObject(i).getString("calId"));
					
					String timecal = jObject.getJSONArray("upComingEvents").getJSONObject(i).getString("timings");
					String NameEvent = jObject.getJSONArray("upComingEvents").getJSONObject(i).getString("eventName");
					String fromDate = jObject.getJSONArray("upComingEvents").getJSONObject(i).getString("fromDate");
					String toDate = jObject.getJSONArray("upComingEvents").getJSONObject(i).getString("toDate");
					Log.d("calresult","Cal events length array: " + i + toDate);
					
					String[] separated = fromDate.split(" ");
		            String[] separated2 = toDate.split(" ");
		            
		            // Date parts are expected as year-month-day before a space and are reordered
		            // to day-month-year; for example "YYYY-MM-DD hh:mm" becomes "DD-MM-YYYY".
		            String[] day_color = separated[0].split("-");
		             String theday = day_color[2];
		             String themonth = day_color[1];
		             String theyear = day_color[0];
		             
		             String[] day_color2 = separated2[0].split("-");
			            String theday1 = day_color2[2];
			            String themonth1 = day_color2[1];
			            String theyear1 = day_color2[0];
		            
		             String frmDateStr=theday+"-"+themonth+"-"+theyear;
		             String toDateStr=theday1+"-"+themonth1+"-"+theyear1;
		             
		             // Only the date parts are compared, so an event starting and ending on the
		             // same day shows one date followed by its timings.
		             if(separated[0].trim().equalsIgnoreCase(separated2[0].trim())){
		            	 upCevents.add(NameEvent+"%"+frmDateStr+" "+timecal);
		            		 
		             }else{
		            	 upCevents.add(NameEvent+"%"+frmDateStr+" to "+toDateStr+" "+timecal);
		            	
		             }
		            
				}
			} catch (NullPointerException e) {
				System.out.println("Error in http connection " + e.toString());
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
			return the_string_response;

		}

		@Override
		public void onPostExecute(String result) {

			 // The adapter is set on the UI thread after the worker thread has filled upCevents.
			 MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(MainActivity.this, upCevents);
	          listView1.setAdapter(adapter);
	          if(GetCal_dialog.isShowing() || GetCal_dialog !=null){
	        	  GetCal_dialog.dismiss();
	        	  GetCal_dialog = null;
	          }

		}

		/**
		 * Same as the outer convertResponseToString, and also stores the stream in the activity's
		 * shared inputStream field.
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
				inputStream.close(); // a broken read is an error, not a shorter reply
				throw e;
			}
			try {
				inputStream.close(); // closing the stream…..
			} catch (IOException e) {

			}
			return buffer.toString(); // decoded once, so no character is split between reads
		}

	}

	
}
