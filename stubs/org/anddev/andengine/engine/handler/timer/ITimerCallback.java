// Plain stand-in for the GLES1 AndEngine: what a TimerHandler calls. It draws nothing.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {

	void onTimePassed(TimerHandler pTimerHandler);
}
