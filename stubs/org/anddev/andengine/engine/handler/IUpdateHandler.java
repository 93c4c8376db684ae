// Plain stand-in for the GLES1 AndEngine: work that runs on each tick. It draws nothing.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
