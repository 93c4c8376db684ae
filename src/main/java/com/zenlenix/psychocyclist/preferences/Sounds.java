/*
 * Sound lookups for jumping, riding and collision; each returns 0.
 */
package com.zenlenix.psychocyclist.preferences;

public class Sounds {

	public static int getJumpSound(){
		return 0;
	}
	
	public static int getBikerunningSound(){
		return 0;
	}
	
	public static int getCollideSound(){
		return 0;
	}
	
}
