/*
 * Stand-in for AndEngine's Scene (not the library itself): the root entity, which keeps its
 * background, whether the background is shown, and its touch listener.
 */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

public class Scene extends Entity {

	private Background mBackground;
	/**
	 * Starts false here, while AndEngine's Scene starts with its background enabled.
	 */
	private boolean mBackgroundEnabled;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void setBackground(final Background pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}
}
