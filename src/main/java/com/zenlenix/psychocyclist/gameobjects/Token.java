/*
 * Obstacle that carries an integer point value, zero until setPoints is called.
 */
package com.zenlenix.psychocyclist.gameobjects;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Token extends Obstacle {

	int points;

	public Token(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		
	}

	public void setPoints(int score){
		points = score;
	}

	public int getPoints(){
		return points;
	}
}
