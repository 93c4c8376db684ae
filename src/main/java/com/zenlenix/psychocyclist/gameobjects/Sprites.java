/*
 * Holds shared static sprite slots for menu and game backgrounds plus fixed cyclist coordinates;
 * the sprite fields stay null until assigned.
 */
package com.zenlenix.psychocyclist.gameobjects;

import org.anddev.andengine.entity.sprite.Sprite;

public class Sprites {
	
	public static Sprite menuBackground,btnNewGame,btnOption,btnLeaderBoard; // Menu Sprites 
	public static Sprite game_bg,buildings_bg,buildings_bg1; //Game_BG Sprites 

	public Sprites() {
		
	}
	
	public static void loadSprites(){
	}
	
	public class CyclistPosition {
		public static final float X = 30;
		public static final float Y = 90; 
	}
}
