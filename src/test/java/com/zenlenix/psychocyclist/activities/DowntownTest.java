/*
 * Plays the Downtown game end to end under Robolectric. Each run enters through the main menu's
 * Play button, and time passes only through the main looper's clock. Touches are real MotionEvents
 * sent to the activity, and the game's private state (current cyclist sprite, score, audio
 * entities, scenes) is read by reflection. The helpers build on one another: play jumps like a
 * player, trip waits for a collision, place drops a pickup onto the cyclist, and tapMenuItem
 * presses the game-over menu.
 */
package com.zenlenix.psychocyclist.activities;

import static com.zenlenix.psychocyclist.Host.field;
import static com.zenlenix.psychocyclist.Host.idle;
import static com.zenlenix.psychocyclist.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.andoop.highscore.api.HighScoreManager;
import com.zenlenix.psychocyclist.R;
import com.zenlenix.psychocyclist.background.AutoParallaxBackground2;
import com.zenlenix.psychocyclist.gameobjects.Obstacle;
import com.zenlenix.psychocyclist.preferences.ConfigParams;
import com.zenlenix.psychocyclist.preferences.Settings;

import java.util.List;

import org.anddev.andengine.audio.BaseAudioEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DowntownTest {

	/**
	 * The cyclist's y while it rides on the ground; checks against it use zero tolerance.
	 */
	private static final float GROUND = 226;
	private Downtown game;

	/** Opens the game as the app does: Play on the main menu. */
	private void startGame(boolean music) throws Exception {
		// The settings are static and shared with other tests, so they are set before the menu is
		// built; noMusicWhenMusicIsOff relies on the game reading MUSIC_ENABLED when it starts.
		Settings.SOUNDS_ENABLED = true;
		Settings.MUSIC_ENABLED = music;
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.btnPlay).performClick();
		game = (Downtown) next(menu);
	}

	/** A tap on the game's view; the camera is the display's size, so these are scene points. */
	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and point form one tap, which the game takes as a jump
		// request.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private AnimatedSprite cyclist() throws Exception {
		// currAnim is the sprite now shown for the cyclist; it is swapped for the heli, wheelie
		// and flame sprites while a power lasts, so tests compare it by identity with those
		// fields.
		return field(game, "currAnim");
	}

	private int score() throws Exception {
		// totalScore is the running score shown during play; ConfigParams.Scoring.score holds the
		// final one.
		return field(game, "totalScore");
	}

	private boolean playing(String audio) throws Exception {
		// audio names a BaseAudioEntity field of the game; isPlaying is true between its play and
		// stop calls.
		return ((BaseAudioEntity) field(game, audio)).isPlaying();
	}

	/** Plays as a player would: a jump as each hurdle or savior comes near. */
	private void play(long millis) throws Exception {
		// Steps 20 ms at a time. A tap is sent only while not jumping and only for a type 0 or 1
		// obstacle that has not passed and lies with x in (94, 190]. The tap sets isJumping at
		// once, so a second obstacle in the same step adds no tap; types 2 and up are pickups and
		// are never jumped for.
		for (long t = 0; t < millis; t += 20) {
			idle(20);
			for (Obstacle o : game.obstacleSetList) {
				if (!game.isJumping && o.getType() <= 1 && !o.hasPassed() && o.getX() > 94 && o.getX() <= 190) {
					tap(100, 100);
				}
			}
		}
	}

	/** Starts games until the first obstacle set, 3 s in, is a hurdle, and returns it. */
	private Obstacle firstHurdle() throws Exception {
		// The first set can differ between runs, so fresh games are started until it is a hurdle
		// (type 0); there is no cap, and earlier games are left running.
		while (true) {
			startGame(true);
			play(3100);
			if (game.obstacleSetList.get(0).getType() == 0) {
				return game.obstacleSetList.get(0);
			}
		}
	}

	/** Lets the next hurdle or savior trip the cyclist; returns once it has. */
	private void trip() throws Exception {
		// With no taps the cyclist meets the next hurdle or savior, and the stop of the looping
		// downtown music marks the trip; 30000 ms of game time is the cap before the assert fails.
		for (int t = 0; t < 30000 && playing("downTownMusic"); t += 20) {
			idle(20);
		}
		assertFalse(playing("downTownMusic"));
	}

	/** Puts a token or power where the cyclist is, as if it had slid there. */
	private Obstacle place(int type, int subType) throws Exception {
		// Only the 32×32 bounds matter here; placed at the cyclist's own position, the obstacle
		// overlaps it at once.
		Obstacle o = new Obstacle(cyclist().getX(), cyclist().getY(), new TextureRegion(null, 0, 0, 32, 32));
		o.setType(type);
		o.setSubType(subType);
		game.obstacleSetList.add(o);
		// 40 ms of game time lets the game's update see the overlap before the caller checks.
		idle(40);
		return o;
	}

	private void tapMenuItem(int id) throws Exception {
		// gameOverScene must already exist, which tests ensure by idling 1600 ms after a trip.
		List<SpriteMenuItem> items = field(game.gameOverScene, "mMenuItems");
		for (SpriteMenuItem item : items) {
			if (item.getID() == id) {
				// Taps each item's centre, in scene points as tap expects.
				tap(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
				return;
			}
		}
		fail("no menu item " + id);
	}

	@Test
	public void theRunStartsScrollsAndScores() throws Exception {
		startGame(true);
		assertTrue(playing("downTownMusic"));
		assertTrue((Boolean) field(field(game, "downTownMusic"), "mLooping"));
		idle(2000);
		// After 2 s of game time the distance score lies between 8 and 10, and the parallax value
		// is within 0.05 of 2.
		assertTrue(score() >= 8 && score() <= 10);
		// The label must equal totalScore exactly, so it is refreshed as the score grows.
		assertEquals("Score: " + score(), field(field(game, "scoreText"), "mText"));
		assertEquals(2, (Float) field(field(game, "apBG"), "mParallaxValue"), 0.05);
		assertEquals(GROUND, cyclist().getY(), 0);
	}

	@Test
	public void noMusicWhenMusicIsOff() throws Exception {
		startGame(false);
		assertFalse(playing("downTownMusic"));
	}

	@Test
	public void aTouchJumpsAndLandsAndASecondTouchInTheAirDoesNothing() throws Exception {
		startGame(true);
		tap(200, 200);
		assertTrue(game.isJumping);
		// 760 ms after the tap the cyclist is near the top of its arc: 110 above the ground,
		// within 2, and tilted -25 degrees.
		idle(760);
		assertEquals(GROUND - 110, cyclist().getY(), 2);
		assertEquals(-25, cyclist().getRotation(), 0.5);
		// A tap while isJumping is ignored; by 1560 ms the cyclist is on the ground, and its tilt
		// is back to 0 within 600 ms more.
		tap(200, 200);
		idle(800);
		assertFalse(game.isJumping);
		assertEquals(GROUND, cyclist().getY(), 0);
		idle(600);
		assertEquals(0, cyclist().getRotation(), 0);
	}

	@Test
	public void obstacleSetsArriveCrossAndLeave() throws Exception {
		startGame(true);
		// The first obstacle set arrives within 3100 ms, and play keeps the cyclist clear of it.
		play(3100);
		Obstacle first = game.obstacleSetList.get(0);
		assertTrue(first.getType() <= 1);
		float x = first.getX();
		play(200);
		assertTrue(first.getX() < x);
		play(2900);
		assertFalse(game.obstacleSetList.contains(first));
		Scene scene = field(game, "downTownScene");
		// A set that leaves the screen is taken from both the list and the scene's top layer, so
		// removeEntity finds nothing and returns false.
		assertFalse(scene.getTopLayer().removeEntity(first));
		// By about 9.2 s at least one set of type 2 or more, a pickup, has appeared.
		play(3000);
		boolean pickup = false;
		for (Obstacle o : game.obstacleSetList) {
			pickup |= o.getType() >= 2;
		}
		assertTrue(pickup);
	}

	@Test
	public void aHurdleTripsTheCyclistAndTheGameOverMenuShowsTheScore() throws Exception {
		firstHurdle();
		trip();
		assertTrue(playing("collideSound"));
		// Right after the trip the collide sound plays, but the game-over scene is not up yet.
		assertNull(game.gameOverScene);
		int distance = score();
		float x = game.obstacleSetList.get(0).getX();
		// For 1400 ms after the trip the game is frozen, with the obstacle still and the score
		// fixed; the menu appears between 1400 and 1600 ms.
		idle(1400);
		assertNull(game.gameOverScene);
		assertEquals(x, game.obstacleSetList.get(0).getX(), 0);
		assertEquals(distance, score());
		idle(200);
		assertNotNull(game.gameOverScene);
		// Final score = distance + 20 per gold, 15 per silver and 5 per bronze token; with
		// distance 30 and one gold token it is 50.
		assertEquals(distance + 20 * ConfigParams.Scoring.goldTokens + 15 * ConfigParams.Scoring.silverTokens
				+ 5 * ConfigParams.Scoring.bronzeTokens, ConfigParams.Scoring.score);
		assertEquals("Score: " + ConfigParams.Scoring.score, field(field(game, "scoreText"), "mText"));
	}

	@Test
	public void aSaviorCanBeRiddenAndTheCyclistDropsBackPastIt() throws Exception {
		startGame(true);
		Obstacle ridden = null;
		// Plays for up to 60 s of game time until some obstacle reports the cyclist on its top.
		for (int t = 0; t < 60000 && ridden == null; t += 20) {
			play(20);
			for (Obstacle o : game.obstacleSetList) {
				ridden = o.isCyclistOnTop() ? o : ridden;
			}
		}
		assertNotNull(ridden);
		// While riding, the cyclist's bottom rests on the obstacle's top, so its y is the
		// obstacle's y minus the cyclist's height.
		assertEquals(ridden.getY() - cyclist().getHeight(), cyclist().getY(), 0);
		while (!ridden.hasPassed()) {
			play(20);
		}
		idle(200);
		// Within 200 ms of passing the savior the cyclist is back on the ground and the music
		// still plays, so riding did not count as a trip.
		assertEquals(GROUND, cyclist().getY(), 0);
		assertTrue(playing("downTownMusic"));
	}

	@Test
	public void aTokenAddsItsValueOnceAndIsCounted() throws Exception {
		startGame(true);
		int before = score();
		Obstacle gold = place(3, 20);
		// Type 3, subtype 20 adds 20; the extra 1 allows for distance scored during the 40 ms
		// place idles.
		assertTrue(score() >= before + 20 && score() <= before + 21);
		assertEquals(1, (int) (Integer) field(game, "goldTokens"));
		assertTrue(gold.pointsAwarded());
		assertTrue(playing("tokenSound"));
		idle(100);
		// 100 ms later the count is still 1, so a token that still overlaps is not counted again.
		assertEquals(1, (int) (Integer) field(game, "goldTokens"));
	}

	@Test
	public void heliLiftsTheCyclistForItsTimeThenLands() throws Exception {
		startGame(true);
		// Subtype 6, heli: the sprite swaps and holds at half the camera height, and taps do not
		// move it.
		place(2, 6);
		assertSame(field(game, "cyclistHeliPower"), cyclist());
		assertEquals(ConfigParams.Screen.CAMERA_HEIGHT / 2, cyclist().getY(), 0);
		assertTrue(playing("heliSound"));
		tap(200, 200);
		idle(200);
		assertEquals(ConfigParams.Screen.CAMERA_HEIGHT / 2, cyclist().getY(), 0);
		idle(5300);
		// By 5540 ms after the pickup the normal sprite is back; it lands within 600 ms more, with
		// the heli sound off.
		assertSame(field(game, "cyclist"), cyclist());
		idle(600);
		assertEquals(GROUND, cyclist().getY(), 0);
		assertFalse(game.isJumping);
		assertFalse(playing("heliSound"));
	}

	@Test
	public void wheelieRidesLowForItsTimeThenRestores() throws Exception {
		startGame(true);
		// Subtype 7, wheelie: the cyclist rides 20 below the ground line and isJumping is set; by
		// 6140 ms everything is restored.
		place(2, 7);
		assertSame(field(game, "cyclistWheelie"), cyclist());
		assertEquals(GROUND + 20, cyclist().getY(), 0);
		assertTrue(game.isJumping);
		assertTrue(playing("chainSound"));
		idle(6100);
		assertSame(field(game, "cyclist"), cyclist());
		assertEquals(GROUND, cyclist().getY(), 0);
		assertFalse(game.isJumping);
		assertFalse(playing("chainSound"));
	}

	@Test
	public void flameClearsTheObstaclesAndSpeedsUpUntilItEnds() throws Exception {
		startGame(true);
		play(3100);
		Obstacle first = game.obstacleSetList.get(0);
		// Subtype 8, flame: sets already on screen are removed from both the list and the scene at
		// once.
		place(2, 8);
		assertSame(field(game, "cyclistFlame"), cyclist());
		assertTrue(playing("flameSound"));
		Scene scene = field(game, "downTownScene");
		assertFalse(scene.getTopLayer().removeEntity(first));
		assertFalse(game.obstacleSetList.contains(first));
		tap(200, 200);
		// Taps do not start a jump while the flame lasts.
		assertFalse(game.isJumping);
		int before = score();
		idle(1000);
		// The score gains at least 20 in one second of flame.
		assertTrue(score() - before >= 20);
		// By about 11140 ms after the pickup the flame is over: background speed back to 1, the
		// normal sprite on the ground and the sound off.
		idle(10100);
		assertEquals(1, ((AutoParallaxBackground2) field(game, "apBG")).getSpeed(), 0);
		assertSame(field(game, "cyclist"), cyclist());
		assertEquals(GROUND, cyclist().getY(), 0);
		assertFalse(playing("flameSound"));
	}

	@Test
	public void aHurdleClearedByFlameUnderTheCyclistDoesNotTripItLater() throws Exception {
		Obstacle hurdle = firstHurdle();
		// Jumps once the hurdle is within 190, then waits until it is at x 60 or less, under the
		// airborne cyclist, before taking the flame.
		while (hurdle.getX() > 190) {
			idle(20);
		}
		tap(200, 200);
		while (hurdle.getX() > 60) {
			idle(20);
		}
		place(2, 8);
		AnimatedSprite rider = field(game, "cyclist");
		// Waits up to 13 s for the normal sprite back on the ground; music still playing 100 ms
		// later shows that the cleared hurdle did not trip it.
		for (int t = 0; t < 13000 && (cyclist() != rider || cyclist().getY() != GROUND); t += 20) {
			idle(20);
		}
		idle(100);
		assertTrue(playing("downTownMusic"));
	}

	@Test
	public void bottleBoostsTheJumpUntilItEnds() throws Exception {
		startGame(true);
		// Subtype 9, bottle: the cyclist turns half transparent, and the next jump plays the
		// super-jump sound.
		place(2, 9);
		assertTrue(playing("bottleGrabSound"));
		assertEquals(0.5f, cyclist().getAlpha(), 0);
		tap(200, 200);
		assertTrue(playing("superJumpSound"));
		idle(760);
		// The peak is 1.75 times the normal 110, within 3.
		assertEquals(GROUND - 110 * 1.75f, cyclist().getY(), 3);
		// After 9800 ms more of play the boost is over, with jumpFactor and alpha back at 1.
		play(9800);
		assertEquals(1, game.jumpFactor, 0);
		assertEquals(1, cyclist().getAlpha(), 0);
		assertTrue(playing("downTownMusic"));
	}

	@Test
	public void retryAfterATripGivesAFreshRunThatPlaysOn() throws Exception {
		firstHurdle();
		trip();
		// 1600 ms after the trip the game-over menu is up.
		idle(1600);
		tapMenuItem(Downtown.MENU_RETRY);
		// Retry zeroes the static final score and restarts totalScore.
		assertEquals(0, ConfigParams.Scoring.score);
		assertTrue(score() <= 1);
		idle(2000);
		assertTrue(score() >= 8);
		assertTrue(playing("downTownMusic"));
		assertEquals(GROUND, cyclist().getY(), 0);
	}

	@Test
	public void gameOverMenuSubmitsOpensTheAdAndReturnsToTheMenu() throws Exception {
		startGame(true);
		// Without play, the first hurdle or savior trips the cyclist.
		trip();
		idle(1600);
		tapMenuItem(Downtown.MENU_SUBMIT);
		// HighScoreManager keeps its boards in a static map, so a fresh instance shows what the
		// Submit item sent.
		new HighScoreManager(game).showBoard();
		// The score must be the last entry on the default board, with a word boundary before it
		// and the bracket right after; (?s) lets .* cross the lines of other boards.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("(?s).*default: \\[.*\\b" + ConfigParams.Scoring.score + "\\].*"));
		// Item 12 opens a store search.
		tapMenuItem(12);
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://search?q="));
		// From here on, startActivity throws for intents that no activity resolves, so the second
		// tap checks that the game survives a missing store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tapMenuItem(12);
		tapMenuItem(Downtown.MENU_QUIT);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backStopsTheMusicAndLeavesTheGame() throws Exception {
		startGame(true);
		idle(500);
		// A full back key press stops the music and finishes the game.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(playing("downTownMusic"));
		assertTrue(game.isFinishing());
	}
}
