/*
 * Obstacle whose type is fixed to the power code at construction, carrying a separate power kind
 * set through setPowerType.
 */
package com.zenlenix.psychocyclist.gameobjects;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.psychocyclist.preferences.Constants.ObstacleTypes;

public class Power extends Obstacle{

	//Power subtypes:- Levitate, Slide, Fire Speed, SuperJump.

	private int powerType;
	public Power(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		type = ObstacleTypes.power;
	}

	public void setPowerType( int type ){
		powerType = type;
	}

	public int getPowerType(){
		return powerType;
	}
}
