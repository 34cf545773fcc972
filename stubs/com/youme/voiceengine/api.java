// Stand-in for the YouMe voice engine API: keeps local state, answers through the callback:
// onInitEvent(0,0); onCallEvent 3 joined, 5 left, 6 join failed (-1: not initialised).
package com.youme.voiceengine;

public class api {
	private static volatile YouMeCallBackInterface callback;
	private static volatile boolean initialised, paused, speakerMute, micMute, mobileNetwork;
	private static volatile int volume = 100;
	private static volatile String room;

	private static void call(int e, int err) {
		YouMeCallBackInterface c = callback;
		if (c != null) c.onCallEvent(e, err);
	}

	public static void SetCallback(YouMeCallBackInterface c) { callback = c; }

	public static void init(String key, String secret) {
		initialised = true;
		YouMeCallBackInterface c = callback;
		if (c != null) c.onInitEvent(0, 0);
	}

	public static void unInit() { initialised = false; room = null; }

	public static void joinConference(String u, String r) {
		if (!initialised) { call(6, -1); return; }
		room = r;
		call(3, 0);
	}

	public static void joinConference2(String u, String r, Boolean list, Boolean mic, Boolean spk, Boolean send) {
		joinConference(u, r);
	}

	public static void leaveConference(String r) { room = null; call(5, 0); }
	public static void pauseConference() { paused = true; }
	public static void resumeConference() { paused = false; }
	public static void setSpeakerMute(boolean v) { speakerMute = v; }
	public static boolean getSpeakerMute() { return speakerMute; }
	public static void setMicrophoneMute(boolean v) { micMute = v; }
	public static boolean getMicrophoneMute() { return micMute; }
	public static void setVolume(int v) { volume = v; }
	public static int getVolume() { return volume; }
	public static void setUseMobileNetworkEnabled(boolean v) { mobileNetwork = v; }
	public static boolean getUseMobileNetworkEnabled() { return mobileNetwork; }

	// No audio, routing or server here: these do nothing.
	public static void setMicBypassToSpeaker(boolean v) { }
	public static void setServerRegion(int r) { }
	public static void playBackgroundMusic(String path, Boolean loop, int mode) { }
	public static void stopBackgroundMusic(int mode) { }
	public static void setBackgroundMusicVolume(int mode, int vol) { }
	public static void setOtherMicStatus(String u, Boolean on) { }
	public static void setOtherSpeakerStatus(String u, Boolean on) { }
	public static void avoidOtherVoiceStatus(String u, Boolean on) { }

	// Test hooks.
	public static boolean isPaused() { return paused; }
	public static String getRoom() { return room; }
}
