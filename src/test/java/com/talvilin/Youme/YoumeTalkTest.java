/*
 * Tests voice-talk subcommands 10 to 19 of info command 40 against the api class, whose static
 * room, mute and pause state shows what the plug-in did. Before each test the Youme_Talk_Lib
 * instance and the enable flag are cleared, and the engine is uninitialised and resumed. All of
 * these are static and would otherwise carry over between tests.
 */
package com.talvilin.Youme;

import static org.junit.Assert.*;

import com.talvilin.TalvilinTestBase;
import com.unity3d.player.UnityPlayer;
import com.youme.voiceengine.api;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class YoumeTalkTest extends TalvilinTestBase {

	@Before
	public void freshEngine() {
		Youme_Talk_Lib.instance = null;
		YoumeConfig.Talk_isEnable = false;
		api.unInit();
		api.resumeConference();
	}

	@Test
	public void joinsRoomAndSetsMicrophoneSpeakerAndPause() throws Exception {
		// Subcommand 10 with 1 enables talk and 11 initialises; a join with 12 then reports event
		// 4 with status 1.
		call("10", "1");
		call("11");
		assertTrue(Youme_Talk_Lib.getInstance().isInitOk());
		call("12", "ann", "hall");
		assertEquals("34;_;_;4;__;1", await("34;_;_;4;"));
		assertEquals("hall", api.getRoom());
		// Subcommands 14 and 15 read the microphone and speaker state as '1' or '0'; subcommands
		// 16 and 17 set them.
		assertEquals("11", call("14") + call("15"));
		call("16", "0");
		assertEquals("01", call("14") + call("15"));
		call("17", "0");
		assertEquals("00", call("14") + call("15"));
		call("16", "1");
		call("17", "1");
		assertEquals("11", call("14") + call("15"));
		call("18");
		assertTrue(api.isPaused());
		call("19");
		assertFalse(api.isPaused());
		call("13", "ann", "hall");
		assertNull(api.getRoom());
		// Each command listed here lacks fields and answers '-1'.
		for (String command : new String[] { "10", "12;__;ann", "13;__;ann", "16", "17" })
			assertEquals("-1", call(command));
	}

	@Test
	public void callsDoNothingWhileTalkIsDisabled() throws Exception {
		// An init before talk is enabled does nothing, so the first join after enabling still
		// leaves no room.
		call("11");
		call("10", "1");
		call("12", "ann", "hall");
		assertNull(api.getRoom());
		// After an init while talk is enabled, the join to hall and the pause take effect; this is
		// the state the calls below must leave alone.
		call("11");
		call("12", "ann", "hall");
		call("18");
		// Any value other than 1 disables talk again.
		call("10", "x");
		api.setMicrophoneMute(true);
		api.setSpeakerMute(true);
		UnityPlayer.clearMessages();
		call("12", "ann", "lobby");
		call("13", "ann", "hall");
		call("16", "1");
		call("17", "1");
		call("19");
		// The room, the pause and both mute flags are unchanged, and no Unity message arrived, so
		// every call made while disabled was ignored.
		settle();
		assertEquals("hall", api.getRoom());
		assertTrue(api.isPaused() && api.getMicrophoneMute() && api.getSpeakerMute());
		assertEquals("11", call("14") + call("15"));
		assertEquals(Arrays.asList(), UnityPlayer.getMessages());
	}

	private static String call(String... fields) {
		return access.getSDKConfigInfo("40;_;_;" + String.join(";__;", fields));
	}
}
