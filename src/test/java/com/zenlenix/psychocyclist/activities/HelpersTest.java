/*
 * Checks two helpers without starting any screen: ConfigParams.getSpriteRelativeHeight on scaled
 * sprites, a plain height and null, and Downtown.countObstaclesInMatrix on a ragged matrix.
 */
package com.zenlenix.psychocyclist.activities;

import static org.junit.Assert.assertEquals;

import com.zenlenix.psychocyclist.preferences.ConfigParams;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void spriteRelativeHeightStandsOnTheGround() {
		// CAMERA_HEIGHT is static and the results depend on it, so it is set first.
		ConfigParams.Screen.CAMERA_HEIGHT = 320;
		Sprite sprite = new Sprite(0, 0, new TextureRegion(null, 0, 0, 80, 64));
		AnimatedSprite animated = new AnimatedSprite(0, 0, new TiledTextureRegion(null, 0, 0, 256, 128, 4, 2));
		sprite.setScale(2);
		animated.setScale(2);
		assertEquals(162, ConfigParams.getSpriteRelativeHeight(sprite), 1e-4);
		assertEquals(226, ConfigParams.getSpriteRelativeHeight(animated), 1e-4);
		// Overloads are picked by static type: the same object cast to Sprite takes the Sprite
		// overload and gives 162, not 226.
		assertEquals(162, ConfigParams.getSpriteRelativeHeight((Sprite) animated), 1e-4);
		assertEquals(250, ConfigParams.getSpriteRelativeHeight(40f), 1e-4);
		assertEquals(0, ConfigParams.getSpriteRelativeHeight((Sprite) null), 0);
	}

	@Test
	public void countsOneKindOfCellInAnObstacleSet() {
		int[][] set = { { 0, -2, 0 }, { 1, 1, -1 }, { 1 } };
		Downtown game = new Downtown();
		// Rows may differ in length; 1 occurs at [1][0], [1][1] and [2][0], giving 3, and a value
		// absent from every row gives 0.
		assertEquals(3, game.countObstaclesInMatrix(set, 1));
		assertEquals(1, game.countObstaclesInMatrix(set, -1));
		assertEquals(0, game.countObstaclesInMatrix(set, -3));
	}
}
