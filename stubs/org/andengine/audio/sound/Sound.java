// Stand-in for AndEngine GLES2 (a whole engine, not served): a sound effect. There is no audio
// device, so playing it only counts the play at the volume it has.
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;
	private int mPlayCount;

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
