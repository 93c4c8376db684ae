/*
 * Checks that UserData keeps the level and the sound switch in the SharedPreferences file it is
 * given, and what it reads back from a file with nothing stored.
 */
package com.zenlenix.psychocyclist.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlenix.psychocyclist.preferences.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void levelAndSoundsAreKeptInTheNamedFile() {
		assertTrue(UserData.saveLevel(context, Settings.SETTINGS_FILE, 3));
		assertTrue(UserData.SaveSoundSettings(context, Settings.SETTINGS_FILE, false));
		assertEquals(3, UserData.getLevel(context, Settings.SETTINGS_FILE));
		assertFalse(UserData.getSoundSettings(context, Settings.SETTINGS_FILE));
		// The level sits under the key "level" in private mode, so it can also be read directly.
		assertEquals(3, context.getSharedPreferences(Settings.SETTINGS_FILE, Context.MODE_PRIVATE).getInt("level", 0));
	}

	@Test
	public void nothingStoredReadsAsLevelOneWithSoundsOn() {
		UserData.saveLevel(context, Settings.SETTINGS_FILE, 4);
		// Saving to the settings file leaves other files alone, and an empty file reads as level 1
		// with sounds on.
		assertEquals(1, UserData.getLevel(context, "other_file"));
		assertTrue(UserData.getSoundSettings(context, "other_file"));
	}
}
