/*
 * Sprite for anything placed on the track. It carries an integer type and subtype plus three
 * flags: whether points were given, whether it has been passed and whether the cyclist is on it.
 * All flags start false, and awardPoints can only set its flag, never clear it.
 */
package com.zenlenix.psychocyclist.gameobjects;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Obstacle extends Sprite{
	protected int type;
	protected int subType;
	protected boolean pointsAwarded = false;
	protected boolean passed = false;
	protected boolean cyclistOnTop = false;
	
	public Obstacle(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public void setType( int type ) {
		this.type = type;
	}

	public int getType(){
		return type;
	}

	public void setSubType( int type ) {
		this.subType = type;
	}

	public int getSubType(){
		return subType;
	}

	public void awardPoints() {
		pointsAwarded = true;
	}
	
	public boolean pointsAwarded(){
		return pointsAwarded;
	}
	
	public void setPassed(boolean passed){
		this.passed = passed;
	}
	
	public boolean hasPassed(){
		return passed;
	}
	
	public void setCyclistOnTop( boolean onTop ){
		cyclistOnTop = onTop;
	}
	
	public boolean isCyclistOnTop(){
		return cyclistOnTop;
	}
}
