/*
 * Shared Robolectric setup for the plug-in tests. Each test gets a new local GameServer and a
 * fresh TalvilinActivity, and command 11 points the plug-in at that server before any test code
 * runs. The access object and TalvilinConfig's static fields outlive a single test, so their state
 * carries over unless a test resets it. The helpers idle the main looper because work posted from
 * background threads only runs when the looper is idled.
 */
package com.talvilin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the game from its manifest, with the plug-in pointed at the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class TalvilinTestBase {

	/**
	 * The plug-in object is shared by every test; each test gets a fresh activity and server, but
	 * not a fresh copy of this object.
	 */
	protected static final TalvilinPlatformAccess access = TalvilinPlatformAccess.getInstance();
	protected GameServer server;
	protected TalvilinActivity activity;

	@Before
	public void startGame() throws Exception {
		server = new GameServer();
		activity = Robolectric.buildActivity(TalvilinActivity.class).setup().get();
		access.getSDKConfig("11;_;_;" + server.getURL());
		// Clearing after the server command keeps that command's own answer out of every test's
		// message indexes.
		UnityPlayer.clearMessages();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the UI thread until the condition holds (5 s at most). */
	protected void awaitThat(BooleanSupplier condition) throws InterruptedException {
		// The loop checks every 20 ms, idling the looper before each check so that posted
		// callbacks can change the state being tested.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
		}
		// The failure text lists every Unity message, to show what arrived instead.
		fail("timed out; Unity got " + UnityPlayer.getMessages());
	}

	/** Waits for a Unity message that starts with prefix and returns it. */
	protected String await(String prefix) throws InterruptedException {
		String[] found = new String[1];
		awaitThat(() -> {
			for (String message : UnityPlayer.getMessages())
				if (message.startsWith(prefix))
					found[0] = message;
			return found[0] != null;
		});
		return found[0];
	}

	/** Lets background work end and runs what it hands to the UI thread. */
	protected void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Background work that lasts longer than 300 ms is not waited for.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game server received with this action, in order. */
	protected List<Map<String, String>> received(String action) {
		List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
		for (Map<String, String> request : server.getReceived())
			if (action.equals(request.get("action")))
				requests.add(request);
		return requests;
	}
}
