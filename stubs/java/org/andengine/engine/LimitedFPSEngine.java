/*
 * Stand-in for AndEngine's LimitedFPSEngine (not the library itself): an Engine that keeps the
 * frame rate it is limited to. No frames run here, so nothing is throttled.
 */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {

	private final int mFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		mFramesPerSecond = pFramesPerSecond;
	}
}
