/*
 * Checks the session calls of TalvilinPlatformAccess. Entering the game fills TalvilinConfig's
 * static Game_ fields, returning to the login screen clears the in-game flag, exit finishes the
 * current activity, command 7 sends a fixed series of Unity messages, and role time and statistics
 * reach the local game server. The exit test depends on wall-clock timing, because a second exit
 * that follows the first too quickly is ignored.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class GameFlowTest extends TalvilinTestBase {

	@Test
	public void enterGameNeedsSixFieldsThenReturnToLoginScreen() {
		// The second call has only five fields and is ignored, so the account stays 'acc' from the
		// six-field call.
		access.processEnterGame("acc;_;_;r9;_;_;Hero;_;_;10;_;_;s1;_;_;One");
		assertEquals("r9", TalvilinConfig.Game_RoleID);
		assertEquals("One", TalvilinConfig.Game_ServerName);
		access.processEnterGame("acc2;_;_;r2;_;_;Hero;_;_;10;_;_;s1");
		assertEquals("acc", TalvilinConfig.Game_Account);
		assertTrue(TalvilinConfig.Game_Is_In_The_Game);
		access.processGameRetureLoginScreen();
		assertFalse(TalvilinConfig.Game_Is_In_The_Game);
		assertEquals(0, access.getSDKUserCenterAmount());
	}

	@Test
	public void exitIsConfirmedInBaiduDialogAndAQuickSecondCallIsDropped() throws Exception {
		// Exit takes effect only once the main looper runs the queued work, which then finishes
		// the current activity.
		access.processExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		TalvilinActivity second = Robolectric.buildActivity(TalvilinActivity.class).setup().get();
		// This call comes well under a second after the first and is dropped. After a one-second
		// pause the next call is accepted, so the guard window is no longer than that.
		access.processExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isFinishing());
		Thread.sleep(1000);
		access.processExitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());

		TalvilinActivity third = Robolectric.buildActivity(TalvilinActivity.class).setup().get();
		// Command 9 finishes the current activity as well, and here it needs no looper idling.
		access.getSDKConfig("9");
		assertTrue(third.isFinishing());
	}

	@Test
	public void command7SendsGameInfoThenObbSignDeviceAndBindTask() {
		// Command 8 with 2 sets the value that comes back as the sixth field of command 7's first
		// message.
		access.getSDKConfig("8;_;_;2");
		// Command 7 answers with five messages in order: the eight-field '15' message carrying the
		// server URL, then '22;_;_;', a '23' message, a four-field message and '33;_;_;0'.
		access.getSDKConfig("7");
		List<String> messages = UnityPlayer.getMessages();
		String[] info = messages.get(0).split(";_;_;");
		assertEquals(8, info.length);
		assertEquals("15", info[0]);
		assertEquals(server.getURL(), info[4]);
		assertEquals("2", info[5]);
		assertEquals("22;_;_;", messages.get(1));
		assertTrue(messages.get(2).startsWith("23;_;_;"));
		assertEquals(4, messages.get(3).split(";_;_;").length);
		assertEquals("33;_;_;0", messages.get(4));
	}

	@Test
	public void roleCreationTimeAndStatisticsReachTheServer() throws Exception {
		// The six date fields 2024, 1, 5, 9, 8 and 17 are zero-padded into yyyyMMddHHmmss, giving
		// 20240105090817.
		access.getSDKConfig("23;_;_;2024;_;_;1;_;_;5;_;_;9;_;_;8;_;_;17");
		access.statisticalInterface("5;_;_;a;_;_;b");
		assertEquals("20240105090817", TalvilinConfig.Game_RoleCreateTime);
		// Both events go out in the background. The role time arrives as event 29, and
		// statisticalInterface takes its first field (5) as the event and forwards the rest,
		// 'a;_;_;b', unchanged.
		awaitThat(() -> received("statistical").size() == 2);
		for (Map<String, String> event : received("statistical"))
			assertEquals(event.get("event").equals("29") ? "20240105090817" : "a;_;_;b", event.get("fields"));
	}
}
