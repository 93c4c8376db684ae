/*
 * Builds the main menu: it shows a full-screen layout, stores the screen size in shared static
 * config, and starts AdThread to show the ad view. It also makes the activity the click listener
 * for every button and checkbox. Clicks start the game, show or hide the instruction overlay, open
 * a store search, show the leaderboard, or flip the static sound and music flags in Settings. The
 * Back key closes the overlay before it closes the activity.
 */
package com.zenlenix.psychocyclist.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.andoop.highscore.api.HighScoreManager;
import com.innerActive.ads.InnerActiveAdView;
import com.zenlenix.psychocyclist.R;
import com.zenlenix.psychocyclist.preferences.ConfigParams;
import com.zenlenix.psychocyclist.preferences.Settings;

public class MainMenu extends Activity implements View.OnClickListener {

	Button btnPlay;
	Button btnInstructions;
	Button btnMoreGames;
	Button btnExit;
	Button btnLeaderBoard;
	Button btnCloss;
	InnerActiveAdView iaView;

	private HighScoreManager _scoreManager;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the flags come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_menu);

		Display display = getWindowManager().getDefaultDisplay();

		// Other code reads these static fields, so they hold the display's height and width from
		// the moment the menu is first created.
		ConfigParams.Screen.CAMERA_HEIGHT = display.getHeight();
		ConfigParams.Screen.CAMERA_WIDTH = display.getWidth();

		_scoreManager = new HighScoreManager(this);

		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnInstructions = (Button) findViewById(R.id.btnInstructions);
		btnMoreGames = (Button) findViewById(R.id.btnMoreGames);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnLeaderBoard = (Button) findViewById(R.id.btnLeaderBoard);
		btnCloss = (Button) findViewById(R.id.btnClossInstScreen);
		// The views are already inflated here, so the thread can find the ad view by id.
		AdThread thread=new AdThread(this);
		thread.start();
		setClickListeners();

		// Syncs both checkboxes with the current static flags, so reopening the menu shows the
		// stored choice.
		if (Settings.SOUNDS_ENABLED) {
			((CheckBox) findViewById(R.id.chkSound)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.chkSound)).setChecked(false);
		}

		if (Settings.MUSIC_ENABLED) {
			((CheckBox) findViewById(R.id.chkMusic)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.chkMusic)).setChecked(false);
		}

	}

	public void setClickListeners() {
		btnPlay.setOnClickListener(this);
		btnMoreGames.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnInstructions.setOnClickListener(this);
		btnLeaderBoard.setOnClickListener(this);
		btnCloss.setOnClickListener(this);
		findViewById(R.id.chkSound).setOnClickListener(this);
		findViewById(R.id.chkMusic).setOnClickListener(this);
		// Registering the overlay makes it clickable, so its taps come to onClick, where no branch
		// matches and nothing happens.
		findViewById(R.id.InstructionScreen).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Each branch matches the clicked view's id, so one listener serves every control set in
		// setClickListeners.
		if (v.getId() == btnPlay.getId()) {
			startActivity(new Intent(this, Downtown.class));
		} else if (v.getId() == btnInstructions.getId()) {
			findViewById(R.id.InstructionScreen).setVisibility(View.VISIBLE);
		} else if (v.getId() == btnExit.getId()) {
			this.finish();
		} else if (v.getId() == btnMoreGames.getId()) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=\"Example Studio\""));
			// With no app that handles market: links, the exception is printed and the tap does
			// nothing.
			try {
				startActivity(browser);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == btnLeaderBoard.getId()) {
			_scoreManager.showBoard();
		}

		else if (v.getId() == btnCloss.getId()) {
			findViewById(R.id.InstructionScreen).setVisibility(View.GONE);
		} else if (v.getId() == R.id.chkSound) {
			// A checkbox has already toggled when its click arrives, so isChecked gives the new
			// state.
			Settings.SOUNDS_ENABLED = ((CheckBox) findViewById(R.id.chkSound))
					.isChecked();
		} else if (v.getId() == R.id.chkMusic) {
			Settings.MUSIC_ENABLED = ((CheckBox) findViewById(R.id.chkMusic))
					.isChecked();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes a visible instruction overlay and consumes the key; with the
			// overlay gone it finishes the activity, then still passes the key to the default
			// handling below.
			if (findViewById(R.id.InstructionScreen).getVisibility() == View.VISIBLE) {
				findViewById(R.id.InstructionScreen).setVisibility(View.GONE);
				return true;
			} else {
				this.finish();
			}
		}
		// Keys other than Back, and Back after finish, get the platform's default handling.
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * These lifecycle overrides only call the superclass and add no behaviour.
	 */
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

}
