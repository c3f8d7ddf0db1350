/*
 * Shows the start screen: it resets the popup flag, plays a zoom-out animation on an image, and
 * opens NewLoginScreen when that animation ends or the start button is tapped. onResume instead
 * opens MainActivity when a successful login is stored. Each of these paths finishes the activity.
 * The listener attached to the animation checks isFinishing, so it does nothing once another path
 * has already left.
 */
package com.elbevex.dypatiladmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class SplashScreen extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	Button btn_start;

	SchoolBuzzPreferences preferences;

	ImageView imv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The popup flag is reset to false on every launch, before the layout is set.
		preferences = SchoolBuzzPreferences.getInstance(this);

		preferences.putPopupWindow(false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		btn_start = (Button) findViewById(R.id.btn_splash_start);

		imv1 = (ImageView) findViewById(R.id.imv1);

		btn_start.setOnClickListener(this);
		
		Animation blink = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		imv1.startAnimation(blink);
		blink.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// not when the button or a stored login has already moved on
				if (!isFinishing()) {
					Intent new_class = new Intent(SplashScreen.this,
							NewLoginScreen.class);
					startActivity(new_class);
					finish();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		// Tapping start leaves at once, and the finish call keeps the animation listener from
		// opening a second login screen.
		Intent new_class = new Intent(this, NewLoginScreen.class);
		startActivity(new_class);
		finish();

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent new_class = new Intent(this, NewLoginScreen.class);
		startActivity(new_class);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so with a stored login the screen jumps to MainActivity
		// before the animation ends. finish then makes the animation listener's isFinishing check
		// skip the login screen.
		if (preferences.getLoginSuccess()) {

			Intent new_class = new Intent(this, MainActivity.class);
			startActivity(new_class);
			finish();
			Log.d("checkSplash", "inSOncreate");

		}

	}

}
