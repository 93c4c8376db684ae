// Plain stand-in for the GLES1 AndEngine: a scene of menu items; a tap on one calls the click listener. It draws nothing.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}

	private final ArrayList<SpriteMenuItem> mMenuItems = new ArrayList<SpriteMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(1);
	}

	public void addMenuItem(final SpriteMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		getTopLayer().addEntity(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) {
		mOnMenuItemClickListener = pListener;
	}

	/** A touch that lifts over an item clicks the item added last at that point. */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// Items get no selected state on touch down here; AndEngine's menu selects an item on down
		// and clicks it on up.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			for (int i = mMenuItems.size() - 1; i >= 0; i--) {
				final SpriteMenuItem item = mMenuItems.get(i);
				if (item.contains(x, y)) {
					return mOnMenuItemClickListener.onMenuItemClicked(this, item, x - item.getX(), y - item.getY());
				}
			}
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
}
