package com.zenlenix.psychocyclist.preferences;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class ConfigParams {

	public static class GamePlay{
		public static int levelStep = 400;
	}
	
	public static class Screen {
		public static int CAMERA_WIDTH = 480;
		public static int CAMERA_HEIGHT = 320;

		public static final float BASE_WIDTH = 480f;
		public static final float BASE_HEIGHT = 320f;
	}

	public static class Scoring {
		public static int distanceCovered = 0;

		public static int score = 0;
		public static int goldTokens;
		public static int silverTokens;
		public static int bronzeTokens;
	}

	public class Actions{
		public static final int jumpHeight = 110; // Used for Normal Jump
		public static final float jumpTime = 1.5f;
		public static final int rotationAngle = -25; //Used for Rotation Effect
	}

	public class Background{
		public static final float PARALLAX_SIL_SPEED = -1.5f;
		public static final float PARALLAX_BUILDING_SPEED = -8.0f;
		public static final float PARALLAX_WALL_SPEED = -400.0f;

	}

	public class TimeCounter{
		public static final float powerCounter = 25;
	}

	public class Animation{
		public class Cyclist{
			public static final int frameCount = 8;
			public static final float animTime = 500;
			public static final int columns = 4;
			public static final int rows = 2;
			public static final int frameHeight = 64;
			public static final long timePerFrame = 62;
		}

		public class Hurdles{
			public static final float animTime = 3.0f;
		}

		public class Saviors{
			public static final float animTime = 3.0f;
		}	

		public class Tokens{
			public static final float animTime = 6.0f;
			public static final float pointsTime = 0.5f;
		}

		public class Powers{
			public static final float animTime = 5.0f;
			public static final float normalSpeed = 1.0f;
			public static final float highSpeed = 5.0f;
		}
	}

	public static class Positions{
		public static class Cyclist{
			public static final float X = 30;
			/**
			 * Computed once when this class initialises: 320 - 30 - 64 = 226 with the defaults, so
			 * later changes to CAMERA_HEIGHT do not move it.
			 */
			public static final float Y = Screen.CAMERA_HEIGHT - Screen.CAMERA_HEIGHT*0.09375f - Animation.Cyclist.frameHeight; 
		}

		public class Obstacles{
			public static final float X = 30;
			public static final float Y = 245; 
		}
		
		
	}

	public static float getSpriteRelativeHeight( Sprite sprite ){
		float relHeight = 0;
		if( sprite!=null ){
			// Example: camera height 320 and a scaled height of 50 give 320 - 30 - 50 = 240; a
			// null sprite gives 0.
			relHeight = Screen.CAMERA_HEIGHT - Screen.CAMERA_HEIGHT*0.09375f - sprite.getHeightScaled();
		}
		return relHeight;
	}

	public static float getSpriteRelativeHeight( AnimatedSprite sprite ){
		float relHeight = 0;
		if( sprite!=null ){
			// Uses the unscaled height, unlike the Sprite overload.
			relHeight = Screen.CAMERA_HEIGHT - Screen.CAMERA_HEIGHT*0.09375f - sprite.getHeight();
		}
		return relHeight;
	}


	public static float getSpriteRelativeHeight( float height ){
		// Same ground-line formula for a raw height, with no null case.
		return Screen.CAMERA_HEIGHT - Screen.CAMERA_HEIGHT*0.09375f - height;
	}
}
