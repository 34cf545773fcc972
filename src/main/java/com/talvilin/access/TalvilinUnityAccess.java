/*
 * Joins a result code and a text into one message and sends it to the Unity game object
 * TalvilinSDK through UnityPlayer.UnitySendMessage, logging it first when debug logging is on.
 */
package com.talvilin.access;

import com.talvilin.utils.TalvilinUtils;
import com.unity3d.player.UnityPlayer;

/**
 * Sends every answer of the plug-in to Unity as "code;_;_;text". Called from background threads
 * too.
 */
public class TalvilinUnityAccess {

	private static final String UNITY_GAME_OBJECT = "TalvilinSDK";
	private static final String UNITY_METHOD = "OnSDKCallBack";

	private static TalvilinUnityAccess instance = null;

	public static TalvilinUnityAccess getInstance() {
		if (instance == null)
			instance = new TalvilinUnityAccess();
		return instance;
	}

	public void onSDKCallBack(int code, String text) {
		// For example, code 2 with text {} gives "2;_;_;{}", and an empty text still gives
		// "2;_;_;".
		String message = code + ";_;_;" + text;
		TalvilinUtils.getInstance().Log("TalvilinUnityAccess:onSDKCallBack " + message);
		UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_METHOD, message);
	}
}
