// Stand-in for the Unity player bridge: UnitySendMessage prints the call and records the message for tests.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	private static final List<String> messages = new CopyOnWriteArrayList<>();

	/**
	 * Only prints and records the message, unlike Unity, which calls the named method on the named
	 * GameObject in the running scene.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
		messages.add(message);
	}

	public static List<String> getMessages() { return new ArrayList<>(messages); }
	public static void clearMessages() { messages.clear(); }
}
