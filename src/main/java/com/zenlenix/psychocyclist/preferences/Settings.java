/*
 * Holds display size defaults, layout parameters, build identifiers, the preferences file name and
 * global music and sound switches, both on by default. The non-final fields are mutable statics.
 */
package com.zenlenix.psychocyclist.preferences;

import android.widget.LinearLayout;

public class Settings {

	public static class ScreenSize {
		public static int WIDTH = 480;
		public static int HEIGHT = 480;
	}

	public static LinearLayout.LayoutParams SCREEN_RESOLUTION;
	
	public static final int APPLICATION_TYPE = 1;
	public static final int APPLICATION_BUILT = 3;
	
	public static final String SETTINGS_FILE = "userdata_runner";
	
	public static boolean MUSIC_ENABLED 	= true;
	public static boolean SOUNDS_ENABLED 	= true;
	
}
