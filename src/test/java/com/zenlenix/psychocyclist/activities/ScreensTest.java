/*
 * Covers the app's screens outside the game in the order the app shows them: intro video, splash,
 * main menu and score submission. Each test builds a screen to resumed, clicks its views, moves
 * the main looper clock with idle and reads the next started activity. That intent is consumed, so
 * each check sees a new one. Store links are checked as VIEW intents on market search URIs, and
 * board contents are read back from the toast HighScoreManager shows.
 */
package com.zenlenix.psychocyclist.activities;

import static com.zenlenix.psychocyclist.Host.idle;
import static com.zenlenix.psychocyclist.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlenix.psychocyclist.R;
import com.zenlenix.psychocyclist.preferences.ConfigParams;
import com.zenlenix.psychocyclist.preferences.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static Activity start(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Takes the intent off the queue, so a second call sees the next one; if nothing was started,
	 * getAction fails with a NullPointerException.
	 */
	private static String startedStoreSearch(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("market://search?q="));
		return intent.getDataString();
	}

	@Test
	public void introVideoPlaysAndOpensTheSplashWhenDone() throws Exception {
		Activity video = start(PlayVideo.class);
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_surface));
		// The video comes from the app's raw resource tgb and has been started.
		assertEquals("android.resource://com.zenlenix.psychocyclist/" + R.raw.tgb, player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// Robolectric plays nothing, so the completion callback is called by hand.
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(next(video) instanceof StartGame);
		assertTrue(video.isFinishing());
	}

	@Test
	public void tappingTheVideoStopsItAndSkips() throws Exception {
		Activity video = start(PlayVideo.class);
		// A click on the layer over the video stops it and moves on to the splash at once.
		video.findViewById(R.id.videoLayer).performClick();
		assertEquals(ShadowVideoView.STOP,
				shadowOf((VideoView) video.findViewById(R.id.video_surface)).getCurrentVideoState());
		assertTrue(next(video) instanceof StartGame);
		assertTrue(video.isFinishing());
	}

	@Test
	public void splashFillsItsBarOffersTheStoreAndOpensTheMenu() throws Exception {
		ActivityController<StartGame> controller = Robolectric.buildActivity(StartGame.class).setup();
		Activity splash = controller.get();
		ProgressBar bar = splash.findViewById(R.id.LoadingBar);
		idle(1000);
		assertEquals(250, bar.getMax());
		// After 1 s the bar, out of 250, stands between 80 and 120.
		assertTrue(bar.getProgress() > 80 && bar.getProgress() < 120);
		Set<String> searches = new HashSet<String>();
		for (int id : new int[] { R.id.btnCrimePatrol, R.id.btnGangWars, R.id.btnStreetRacing,
				R.id.btnSoccer, R.id.btnVampires, R.id.btnMissDroid }) {
			splash.findViewById(id).performClick();
			// The set drops duplicates, so a size of 6 proves that the six promo buttons open six
			// distinct searches.
			searches.add(startedStoreSearch(splash));
		}
		assertEquals(6, searches.size());
		// At 4900 ms the bar is full but nothing has started; by 5100 ms the main menu has started
		// and the splash is finishing.
		idle(3900);
		assertEquals(250, bar.getProgress());
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(200);
		assertTrue(next(splash) instanceof MainMenu);
		assertTrue(splash.isFinishing());
		// Once the splash is destroyed its timer must leave the bar alone: progress reset to 0
		// stays 0 over another 100 ms.
		controller.pause().stop().destroy();
		bar.setProgress(0);
		idle(100);
		assertEquals(0, bar.getProgress());
	}

	@Test
	public void storeLinksWithoutAStoreLeaveTheScreenAsItIs() {
		// startActivity now throws for intents that no activity resolves; both screens must catch
		// this and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity splash = start(StartGame.class);
		splash.findViewById(R.id.btnSoccer).performClick();
		assertFalse(splash.isFinishing());
		Activity menu = start(MainMenu.class);
		menu.findViewById(R.id.btnMoreGames).performClick();
		assertFalse(menu.isFinishing());
	}

	@Test
	public void mainMenuOffersItsChoices() throws Exception {
		Activity menu = start(MainMenu.class);
		// The main menu copies the display size into the static camera size that the game uses.
		assertEquals(menu.getWindowManager().getDefaultDisplay().getWidth(), ConfigParams.Screen.CAMERA_WIDTH);
		assertEquals(menu.getWindowManager().getDefaultDisplay().getHeight(), ConfigParams.Screen.CAMERA_HEIGHT);
		View ad = menu.findViewById(R.id.adView_MainMenu);
		// Polls with real sleeps, up to 100 × 10 ms = 1 s, rather than looper idles, until the ad
		// view shows.
		for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
		}
		assertEquals(View.VISIBLE, ad.getVisibility());

		menu.findViewById(R.id.btnPlay).performClick();
		assertEquals(Downtown.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btnMoreGames).performClick();
		startedStoreSearch(menu);
		menu.findViewById(R.id.btnLeaderBoard).performClick();
		// Only that a toast appeared is checked, not its text.
		assertTrue(ShadowToast.getLatestToast() != null);

		View instructions = menu.findViewById(R.id.InstructionScreen);
		menu.findViewById(R.id.btnInstructions).performClick();
		assertEquals(View.VISIBLE, instructions.getVisibility());
		menu.findViewById(R.id.btnClossInstScreen).performClick();
		assertEquals(View.GONE, instructions.getVisibility());

		menu.findViewById(R.id.btnExit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backClosesTheInstructionsFirstAndThenTheMenu() {
		Activity menu = start(MainMenu.class);
		menu.findViewById(R.id.btnInstructions).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back returns true while the instructions show, consuming the key; only the next back
		// finishes the menu.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.GONE, menu.findViewById(R.id.InstructionScreen).getVisibility());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void soundAndMusicChoicesStayForTheNextMenu() {
		// The settings are static, so both start true to make each click's effect known.
		Settings.SOUNDS_ENABLED = true;
		Settings.MUSIC_ENABLED = true;
		Activity menu = start(MainMenu.class);
		menu.findViewById(R.id.chkSound).performClick();
		assertFalse(Settings.SOUNDS_ENABLED);
		assertTrue(Settings.MUSIC_ENABLED);
		menu.findViewById(R.id.chkMusic).performClick();
		assertFalse(Settings.MUSIC_ENABLED);
		menu.findViewById(R.id.chkSound).performClick();
		assertTrue(Settings.SOUNDS_ENABLED);

		// A fresh menu reads the check boxes from the static settings, so the choices carry over
		// to later screens in the process.
		Activity reopened = start(MainMenu.class);
		assertTrue(((CheckBox) reopened.findViewById(R.id.chkSound)).isChecked());
		assertFalse(((CheckBox) reopened.findViewById(R.id.chkMusic)).isChecked());
		// Restores music for later tests, since the static outlives this test.
		Settings.MUSIC_ENABLED = true;
	}

	@Test
	public void submitScoreSendsTheLuckyScoreToBothBoards() {
		Activity screen = start(SubmitScore.class);
		Matcher score = Pattern.compile("Lucky Score (\\d+)")
				.matcher(((TextView) screen.findViewById(R.id.score)).getText());
		assertTrue(score.matches());
		assertTrue(Integer.parseInt(score.group(1)) < 1000);
		TextView subboard = screen.findViewById(R.id.submit_subboard_score);
		Matcher board = Pattern.compile("Submit to (Level-[123])").matcher(subboard.getText());
		assertTrue(board.matches());

		// The first retry gives the toast text from before the submissions, for comparison.
		screen.findViewById(R.id.retry).performClick();
		String before = ShadowToast.getTextOfLatestToast();
		// The number goes to the default board; the subboard click's entry appears as the whole
		// "Lucky Score N" text.
		screen.findViewById(R.id.submit_score).performClick();
		subboard.performClick();
		screen.findViewById(R.id.retry).performClick();
		String shown = ShadowToast.getTextOfLatestToast();
		assertFalse(shown.equals(before));
		// As in the game test, the number must be the last entry on the default board.
		assertTrue(shown.matches("(?s).*default: \\[.*\\b" + score.group(1) + "\\].*"));
		assertTrue(shown.contains(board.group(1) + ": [") && shown.contains(score.group() + "]"));
	}
}
