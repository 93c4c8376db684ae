/*
 * Boots the app the way the launcher does and walks it to its first interactive screen. The
 * manifest's launch intent starts the first activity, and the intro video is finished by hand. The
 * activity it started is then followed, the main looper clock is moved past the splash time, and
 * the next started activity is followed again. It prints that screen's class and every visible
 * button, with the checked state of check boxes.
 */
package com.zenlenix.psychocyclist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the launcher activity from the manifest, the video played to its
 * end and the splash time passed; then prints the screen showing and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Host.start(launch);
		VideoView video = screen.findViewById(R.id.video_surface);
		// Robolectric plays no video, so the completion listener the activity set is called
		// directly, as if playback had ended.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		screen = Host.next(screen);
		Host.idle(5000);
		screen = Host.next(screen);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		StringBuilder buttons = new StringBuilder();
		list(screen.getWindow().getDecorView(), buttons);
		System.out.println("Buttons:" + buttons);
	}

	private static void list(View view, StringBuilder out) {
		if (view instanceof Button && view.isShown()) {
			// The first button gets a leading space and the rest a comma, so the line reads
			// "Buttons: A, B"; isShown also needs every ancestor visible, so buttons in hidden
			// layouts are skipped.
			out.append(out.length() == 0 ? " " : ", ").append(((Button) view).getText());
			if (view instanceof CompoundButton) {
				out.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
