// Stand-in for the Youme IM SDK: play state that YIMService.StartPlayAudio/StopPlayAudio set.
// Nothing is actually played.
package com.youme.imsdk;

public class AudioPlayer {
	private static final AudioPlayer INSTANCE = new AudioPlayer();
	private volatile boolean playing;

	public static AudioPlayer GetInstance() { return INSTANCE; }
	public boolean IsPlaying() { return playing; }
	void setPlaying(boolean playing) { this.playing = playing; }
}
