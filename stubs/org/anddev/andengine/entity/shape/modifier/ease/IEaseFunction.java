// Plain stand-in for the GLES1 AndEngine: maps the share of a modifier's time to the share of its change. It draws nothing.
package org.anddev.andengine.entity.shape.modifier.ease;

public interface IEaseFunction {

	float getPercentage(float pTimePercentage);
}
