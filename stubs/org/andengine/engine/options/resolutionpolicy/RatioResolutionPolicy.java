// Stand-in for AndEngine GLES2 (a whole engine, not served): the ratio the render surface would
// keep. Without drawing the surface is not letterboxed; touches map onto the camera as they fall.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
