// Stand-in for AndEngine GLES2 (a whole engine, not served): the orientation the game asks for;
// the manifest fixes it.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
