/*
 * Holds global game state and constants. These include the device identifier, context and
 * high-score manager references, level and distance progress, hurdle counts, layout heights, jump
 * parameters, store search links and the integer codes for obstacle, power and token kinds. The
 * non-final fields are mutable statics, so any class may change them.
 */
package com.zenlenix.psychocyclist.preferences;

import android.content.Context;

import com.andoop.highscore.api.HighScoreManager;

public class Constants {
	
	
	public static String DEVICE_IDENTIFIER;
	public static final String URL_LEADERSBOARD = "client/controllerPage.aspx";
	public static Context CONTEXT;
	public static HighScoreManager SCOREMANGER;
	
	/**
	 * Level progress lives in these mutable statics; currentLevel starts at 1, the same default
	 * UserData.getLevel returns.
	 */
	public static int distanceRequired;
	public static int distanceCovered;
	public static int no_of_attempts = 0;
	public static int currentLevel=1;	
	public static boolean updateLevel = false;
	
	public static final int numOfhurdles = 25;
	public static final float hurScalingFactor = 0.6f;
	

	//Level Parameters
	public static final int HURDLES_EASY = 5;
	public static final int HURDLES_MEDIUM = 10;
	public static final int HURDLES_HARD = 12;
	public static int NO_OF_CROSSED_HURDLES=0;

	
	public static final float gamePlayHeight = 90;
	public static final float powerHeight = 90;
	public static final float tokenHeight = 280;
	
	//BackGround Image Constants
	public static final int bgActualWidth = 1920;
	public static final int bgActualHeight = 181;
	
	//Animation Constants
	public static final int jumpHeight = 90;
	public static final int longJumpHeight = 160;
	public static final float jumpTime = 1.2f;
	public static final float longJumpTime = 1.8f;
	
	
	/* Browser String Constants */
	public static final String MARKET_URL = "market://search?q=\"Sample Studio\"";
	public static final String CRIMEPATROL_URL = "";
	public static final String BRAIN_TWISTER_URL = "market://search?q=\"Brain Twister\"pub:\"Sample Studio\"";
	public static final String VAMPIRE_URL = "market://search?q=\"vampire\"pub:\"Sample Studio\"";
	public static final String MISSDROID_URL = "market://search?q=\"miss\"pub:\"Sample Studio\"";
	public static final String STREETRACING_URL = "market://search?q=\"street\"pub:\"Sample Studio\"";
	public static final String SOCCER_URL = "market://search?q=\"soccer\"pub:\"Sample Studio\"";
	public static final String COLOR_COCKTAIL_URL = "market://search?q=\"Color Cocktail\"pub:\"Sample Studio\"";
	public static final String GANGWARS_URL = "market://search?q=\"gang wars\"pub:\"Sample Studio\"";
	
	public class ObstacleTypes{
		//Obstacle 'type' constants
		public static final int hurdle = 0;
		public static final int savior = 1; 
		public static final int power = 2;
		public static final int token = 3;
		
		public static final int hurdleCount = 12;
		
		public class PowerTypes{
			public static final int powersCount = 4;
			
			
			/**
			 * Power kinds use 6 to 9, which do not overlap the obstacle type codes 0 to 3.
			 */
			public static final int fireSpeed = 8;
			public static final int levitate = 6;
			public static final int slide = 7;
			public static final int superJump = 9;
		}		
		
		public class TokenTypes{
			public static final int tokenCount = 3;
			
			/**
			 * Each token kind code equals its point value; for example, gold is 20, as is
			 * goldPoints.
			 */
			public static final int gold = 20;
			public static final int silver = 15;
			public static final int bronze = 5;
			
			public static final int goldPoints = 20;
			public static final int silverPoints = 15;
			public static final int bronzePoints = 5;
			
			public static final float tokenMoveTime = 0.5f;
		}
	}
}
