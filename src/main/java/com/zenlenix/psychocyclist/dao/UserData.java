/*
 * Reads and writes the player's level and sound on/off flag in a private SharedPreferences file
 * whose name the caller passes. Each reader falls back to its default, level 1 or sounds on, if
 * anything throws. Each writer reports true only when no exception occurred.
 */
package com.zenlenix.psychocyclist.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	private static String LEVEL = "level";
	private static final String SOUNDS = "sounds";
	
	public static int getLevel( Context context, String settingsfile ){
		// Also returned when no level has been saved yet.
		int level=1;
		try{
			SharedPreferences settings = context.getSharedPreferences(settingsfile, Context.MODE_PRIVATE);
			level = settings.getInt( LEVEL, 1);
		}catch (Exception e) {}
		return level;
	}
	
	public static boolean saveLevel( Context context, String settingsfile, int level ){
		boolean status = false;
		try{
			SharedPreferences settings = context.getSharedPreferences(settingsfile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt( LEVEL, level);
			// commit writes synchronously; status turns true once it returns without throwing.
			editor.commit();
			status = true;
		}catch (Exception e) {}
		return status;
	}
	
	
	public static boolean getSoundSettings( Context context, String settingsfile ){
		boolean soundsOn = true;
		try {
			SharedPreferences settings = context.getSharedPreferences(settingsfile, Context.MODE_PRIVATE);
			// Defaults to true when the key is absent.
			soundsOn = settings.getBoolean(SOUNDS, true);
		} catch (Exception e) {}
		return soundsOn;
	}
	
	public static boolean SaveSoundSettings( Context context, String settingsfile, boolean sounds ){
		boolean status = false;
		try {
			SharedPreferences settings = context.getSharedPreferences(settingsfile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean( SOUNDS, sounds);
			editor.commit();
			status = true;
		} catch (Exception e) {}
		return status;		
	}
}
