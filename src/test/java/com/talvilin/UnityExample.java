/*
 * Prints results and asserts nothing. Each line of the calls file is split into a method name and
 * one argument, matched by reflection against TalvilinPlatformAccess's public methods, and
 * invoked. The return value and every Unity message produced are printed, and the messages are
 * then cleared so each line shows only its own.
 */
package com.talvilin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does Unity's part: starts the app, points it at the game-server stand-in and makes the calls of
 * the file given as -Dcalls (a method name and its argument a line; "wait MS" pauses).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		// Sends Android log output to the console, so plug-in logs appear among the printed
		// results.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		GameServer server = new GameServer();
		Robolectric.buildActivity(TalvilinActivity.class).setup();
		call("getSDKConfig " + "11;_;_;" + server.getURL());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.startsWith("wait "))
				Thread.sleep(Long.parseLong(line.substring(5).trim()));
			else if (!line.trim().isEmpty())
				call(line.trim());
		}
		server.stop();
	}

	private void call(String line) throws Exception {
		String[] parts = line.split(" ", 2);
		Object result = null;
		// Every public method with that name is invoked, so with overloads the printed result is
		// the last one's; an unknown name invokes nothing and prints null.
		for (Method method : TalvilinPlatformAccess.class.getMethods()) {
			if (!method.getName().equals(parts[0]))
				continue;
			String arg = parts.length > 1 ? parts[1] : "";
			// A one-parameter method gets the argument as a String, or through Integer.valueOf
			// when the parameter is int, which throws on a non-number; a line with no argument
			// passes an empty string.
			Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[] {
					method.getParameterTypes()[0] == int.class ? (Object) Integer.valueOf(arg) : arg };
			result = method.invoke(TalvilinPlatformAccess.getInstance(), args);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The 300 ms wait and second idle let messages posted by background work appear in this
		// line's output.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("> " + line + "\n  returned: " + result);
		for (String message : UnityPlayer.getMessages())
			System.out.println("  Unity got: " + message);
		UnityPlayer.clearMessages();
	}
}
