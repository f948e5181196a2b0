// Stand-in for AndEngine GLES2 (a whole engine, not served): would own the sound pool; there is no
// audio device here.
package org.andengine.audio.sound;

public class SoundManager {
}
