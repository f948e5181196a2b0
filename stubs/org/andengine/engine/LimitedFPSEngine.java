// Stand-in for AndEngine GLES2 (a whole engine, not served): an engine that ticks at most the given
// number of frames a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.setTickMilliseconds(Math.max(1, 1000 / pFramesPerSecond));
	}
}
