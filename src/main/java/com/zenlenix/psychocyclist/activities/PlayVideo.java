/*
 * Plays the bundled raw video resource full screen. When playback ends, or when the user taps the
 * video layer, it opens StartGame and closes itself.
 */
package com.zenlenix.psychocyclist.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenlenix.psychocyclist.R;

public class PlayVideo extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener {

	private VideoView mVideoView;

	private String path = "/data/room.mp4";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.main);
		findViewById(R.id.videoLayer).setOnClickListener(this);
		mVideoView = (VideoView) findViewById(R.id.video_surface);

		mVideoView.setOnCompletionListener(this);

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(mVideoView);

		// The android.resource URI joins the package name with the raw resource id to address the
		// video packed into the app.
		Uri video = Uri.parse("android.resource://" + "com.zenlenix.psychocyclist"
				+ "/" + R.raw.tgb);

		mVideoView.setVideoURI(video);
		mVideoView.start();
		mVideoView.setOnClickListener(this);
		mVideoView.setOnCompletionListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only taps on the video layer skip the video; playback is stopped first so it does not
		// keep running after the switch.
		if (v.getId() == R.id.videoLayer) {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			mainScreen();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mainScreen();
	}

	/**
	 * Calling finish after starting StartGame removes this activity, so Back from the next screen
	 * does not return to the video.
	 */
	public void mainScreen() {

		startActivity(new Intent(this, StartGame.class));
		finish();
	}

}
