package com.zenlenix.psychocyclist.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlenix.psychocyclist.background.ParallaxBackground2.ParallaxEntity2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

/**
 * Checks the parallax background classes with plain JUnit and no Robolectric. Draws go to a
 * recording GL proxy, so tests compare the translate calls each layer makes against a 480×320
 * camera. Update, the layer list and collision are called directly.
 */
public class BackgroundTest {

	private final Camera camera = new Camera(0, 0, 480, 320);

	/** A GL that only records the calls, each as its name and first argument. */
	private static GL10 recorder(final List<String> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					// Every call returns null, which suits the void calls drawing makes; a GL
					// method returning a primitive would fail on unboxing null.
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
	}

	private static Sprite strip(float x, float y, int width) {
		return new Sprite(x, y, new TextureRegion(null, 0, 0, width, 10));
	}

	private static int count(List<String> calls, String call) {
		int n = 0;
		for (String c : calls) {
			n += c.equals(call) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void eachLayerRepeatsAcrossTheCameraShiftedByValueTimesFactor() {
		List<String> calls = new ArrayList<String>();
		// The shift is value × factor = -100 × 0.5 = -50, wrapped by the strip width of 30 to -20;
		// from there, 17 steps of 30 cover the 480-wide camera.
		new ParallaxEntity2(0.5f, strip(0, 0, 30)).onDraw(recorder(calls), -100, camera, false);
		assertEquals("glTranslatef -20.0", calls.get(1));
		assertEquals(17, count(calls, "glTranslatef 30.0"));
		assertEquals("glPopMatrix", calls.get(calls.size() - 1));

		calls.clear();
		// A positive shift, 10 × 1 = 10, also lands at -20, one width left, so the first copy
		// starts at or before 0.
		new ParallaxEntity2(1, strip(0, 0, 30)).onDraw(recorder(calls), 10, camera, false);
		assertEquals("glTranslatef -20.0", calls.get(1));

		calls.clear();
		new ParallaxEntity2(1, strip(0, 0, 600)).onDraw(recorder(calls), 0, camera, false);
		// A strip wider than the camera is stepped past only once.
		assertEquals(1, count(calls, "glTranslatef 600.0"));
	}

	@Test
	public void autoBackgroundAdvancesBySpeedUnlessPaused() {
		AutoParallaxBackground2 background = new AutoParallaxBackground2(0, 0, 0, -8);
		// With speed -8, half a second moves the value by -8 × 0.5 = -4.
		background.onUpdate(0.5f);
		assertEquals(-4, background.mParallaxValue, 1e-6);
		background.setPaused(true);
		background.onUpdate(1);
		// Paused, the value holds; after setSpeed(2), one second adds 2, giving -2.
		assertEquals(-4, background.mParallaxValue, 1e-6);
		background.setPaused(false);
		background.setSpeed(2);
		background.onUpdate(1);
		assertEquals(-2, background.mParallaxValue, 1e-6);
	}

	@Test
	public void layersAddAndRemove() {
		ParallaxBackground2 background = new ParallaxBackground2(0, 0, 0);
		ParallaxEntity2 near = new ParallaxEntity2(1, strip(0, 0, 480));
		ParallaxEntity2 far = new ParallaxEntity2(1, strip(0, 0, 480));
		background.addParallaxEntity(near);
		background.addParallaxEntity(far);
		// Removal reports whether the layer was present: true once, then false.
		assertTrue(background.removeParallaxEntity(near));
		assertFalse(background.removeParallaxEntity(near));
		List<String> calls = new ArrayList<String>();
		background.onDraw(recorder(calls), camera);
		// There is one push per drawn layer, so only far is left.
		assertEquals(1, count(calls, "glPushMatrix"));
	}

	@Test
	public void collisionIsWithAnyLayersShape() {
		ParallaxBackground2 background = new ParallaxBackground2(0, 0, 0);
		Sprite cyclist = strip(30, 100, 64);
		// The cyclist spans y 100 to 110. With no layers the check is false, and a layer at y 0 to
		// 10 misses. One at 105 to 115 overlaps, so any single overlapping layer counts.
		assertFalse(background.checkCollisionWithParallax(cyclist));
		background.addParallaxEntity(new ParallaxEntity2(1, strip(0, 0, 480)));
		assertFalse(background.checkCollisionWithParallax(cyclist));
		background.addParallaxEntity(new ParallaxEntity2(1, strip(0, 105, 480)));
		assertTrue(background.checkCollisionWithParallax(cyclist));
	}
}
