/*
 * Fragment that shows a fixed "about" text listing the app's features and latest changes.
 * onCreateView saves the hosting activity, clears the popup-window flag in preferences and
 * inflates the layout. onStart then finds the text view on the activity and fills it with
 * HTML-formatted text. The click handler has an empty body.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;

public class AboutUs extends Fragment implements View.OnClickListener {

	Button btn_submit;
	Activity activity;
	Dialog processdlg;
	EditText txt_oldpwd, txt_newpwd, txt_confirmpwd;
	SchoolBuzzPreferences preferences;
	Boolean havenetworkconnection,oldP=false,newP=false,conP=false;
	TextView txtOfc3;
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
		// Resets the stored popup-window flag to false each time this view is created.
		preferences.putPopupWindow(false);
		return inflater.inflate(R.layout.about_us, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("On start");
		// Both system services are fetched again on every start and kept in fields.
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// The lookup goes through the activity, so it only works once the inflated layout is
		// attached to the activity's view tree, which is why it happens in onStart rather than in
		// onCreateView.
		txtOfc3 = (TextView) activity.findViewById(R.id.txtOfc3);
		// Html.fromHtml turns each <br/> into a line break and each &#8226; entity into a bullet
		// character, giving a bulleted list; the text is set again on every start.
		txtOfc3.setText(Html
				.fromHtml("Features:<br/><br/>&#8226; Live multiple transport tracking. <br/> "
						+ "&#8226; Push notifications. <br/>"
						+ "&#8226; Notify to administrators. "
						+ "<br/>"
						+ "&#8226; Notify to bus route. "
						+ "<br/>"
						+ "&#8226; Change password.<br/>"
						+ "<br/>"
						+ "In this update: <br/> <br/>"
						+ "&#8226; Performance Enhancement"
						+ "<br/>"
						+ "&#8226; Design Enhancement"+"<br/>  &#8226; Added Application details"));
	}

	@Override
	public void onClick(View v) {
	}

	
}
