// Plain stand-in for the GLES1 AndEngine: an item of a MenuScene. It draws nothing.
package org.anddev.andengine.entity.scene.menu.item;

public interface IMenuItem {

	int getID();
}
