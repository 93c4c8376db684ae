// Plain stand-in for the GLES1 AndEngine: what a modifier's listener is told of. It draws nothing.
package org.anddev.andengine.entity.shape;

public interface IShape {
}
