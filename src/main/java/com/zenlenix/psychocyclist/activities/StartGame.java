package com.zenlenix.psychocyclist.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.zenlenix.psychocyclist.R;

/**
 * Promotion splash with a loading bar and store links. MainMenu opens SPLASHTIME ms after
 * creation.
 */
public class StartGame extends Activity implements View.OnClickListener{

	CountDownTimer cdt;
	MediaPlayer onstart;
	private ProgressBar splash;
	private final int STOPSPLASH = 0;
	private long SPLASHTIME = 5000;

	public void onCreate(Bundle savedInstanceState) {

		try {
			// Splash screen view
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Features are requested before setContentView. Any exception in this block is only
			// printed, never rethrown.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			requestWindowFeature(Window.FEATURE_PROGRESS);
			setContentView(R.layout.promotionscreen);
			setClickListeners();

			// setTimer multiplies the first argument by 1000, so this counts down 5,000,000 ms and
			// ticks every 10 ms until onDestroy cancels it.
			setTimer(5000, 10, 0);

			// This is assigned after the timer starts. It still works because ticks come through
			// the main thread's message queue, which runs only after onCreate returns.
			splash = (ProgressBar) findViewById(R.id.LoadingBar);

			Message msg = new Message();
			msg.what = STOPSPLASH;
			// Fires after 5000 ms even if the user has opened a store link in the meantime, unless
			// the splash is destroyed first.
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setClickListeners(){
		findViewById(R.id.btnCrimePatrol).setOnClickListener(this);
		findViewById(R.id.btnGangWars).setOnClickListener(this);
		findViewById(R.id.btnStreetRacing).setOnClickListener(this);
		findViewById(R.id.btnSoccer).setOnClickListener(this);
		findViewById(R.id.btnVampires).setOnClickListener(this);
		findViewById(R.id.btnMissDroid).setOnClickListener(this);
	}

	/**
	 * seconds is the countdown length, tickMillis the tick interval in ms, and startProgress the
	 * starting progress value.
	 */
	public void setTimer(long seconds, long tickMillis, int startProgress) {

		cdt = new CountDownTimer(seconds * 1000, tickMillis) {

			int i = startProgress;

			public void onTick(long millisUntilFinished) {
				// With a max of 250 and 10 ms ticks, the bar fills after about 2.5 s. Later
				// setProgress calls are clamped to the max.
				splash.setMax(250);
				splash.setProgress(i++);

			}

			public void onFinish() {
			}

		};
		cdt.start();
	}

	// Opens the main menu once the splash time is over
	private Handler splashHandler = new Handler() {

				// Any message, whatever its what value, opens MainMenu and finishes the splash so
				// Back cannot return to it.
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					startActivity(new Intent(StartGame.this,
							MainMenu.class));
					StartGame.this.finish();

				}

			};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		cdt.cancel();
		splashHandler.removeMessages(STOPSPLASH);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every button opens a Play Store search. Without an app for market: links nothing opens.
		try {
			if(v.getId() == R.id.btnCrimePatrol)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"Example Studio\""));
				startActivity(browser);
			}
		
			else if(v.getId() == R.id.btnGangWars)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"gang wars\"pub:\"Example Studio\""));
				startActivity(browser);
			}
			else if(v.getId() == R.id.btnSoccer)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"soccer\"pub:\"Example Studio\""));
				startActivity(browser);
			}
			else if(v.getId() == R.id.btnStreetRacing)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"street\"pub:\"Example Studio\""));
				startActivity(browser);
			}
			else if(v.getId() == R.id.btnVampires)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"vampire\"pub:\"Example Studio\""));
				startActivity(browser);
			}
			else if(v.getId() == R.id.btnMissDroid)
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=\"miss\"pub:\"Example Studio\""));
				startActivity(browser);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
