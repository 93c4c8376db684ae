/*
 * Shared helpers that wrap Robolectric for the tests. start builds an activity from an intent's
 * component and drives it to resumed, and next follows the intent an activity last started. idle
 * advances the paused main looper's clock, and field reads private state by reflection. Tests
 * chain them in that order: start, then clicks or idle, then next.
 */
package com.zenlenix.psychocyclist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** What the host does for the tests: starts activities and moves the main looper's clock. */
public final class Host {

	private Host() {
	}

	/** Starts the activity that the intent names and takes it to resumed. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, so an intent with no component fails
		// here with a NullPointerException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one started last. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// is followed once; with none queued it gives null and start then fails.
		return start(shadowOf(from).getNextStartedActivity());
	}

	public static void idle(long millis) {
		// Runs, in time order, every task posted to the main looper that falls due within the
		// window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Reads a field, private ones too, of the object or its superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// Walks up from the runtime class, so the nearest declaration wins; the cast is unchecked,
		// so a wrong T surfaces as a ClassCastException at the caller.
		for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// Once the search has failed at a class with no superclass, the
				// NoSuchFieldException is rethrown.
				if (type.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
