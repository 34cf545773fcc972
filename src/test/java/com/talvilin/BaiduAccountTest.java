/*
 * Checks the account flows against the Baidu SDK: a login posted to the PHP server with its reply
 * sent on to Unity, relogin and logout, an account switch from the floating window, session
 * expiry, and re-posting the login data with command 36. Every test starts logged out, with an
 * empty baidu_UID and the extranet operation code "1". Replies are awaited by their "2;_;_;"
 * prefix, because the login reply reaches Unity from a request thread.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.talvilin.Baidu.BaiduInterface;
import com.talvilin.configuration.TalvilinConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaiduAccountTest extends TalvilinTestBase {

	@Before
	public void noAccount() {
		BDGameSDK.logout();
		TalvilinConfig.baidu_UID = "";
		TalvilinConfig.PHP_Config_Operation_Extrancet = "1";
	}

	@Test
	public void loginPostsTheAccountAndUnityGetsTheReply() throws Exception {
		access.processSDKLogin("");
		// substring(6) drops the six-character "2;_;_;" prefix and leaves the JSON reply.
		JSONObject reply = new JSONObject(await("2;_;_;").substring(6));
		assertEquals(BDGameSDK.getLoginUid(), reply.getString("account"));
		Map<String, String> login = received("login").get(0);
		assertEquals(BDGameSDK.getLoginAccessToken(), login.get("accessToken"));
		// "1" is the extranet operation code that noAccount sets.
		assertEquals("1", login.get("operation"));

		access.processSDKReLogin(0);
		// Relogin with 0 leaves no SDK user; with 1, a new login follows and its reply reaches
		// Unity again.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(BDGameSDK.getLoginUid());
		UnityPlayer.clearMessages();
		access.processSDKReLogin(1);
		await("2;_;_;");
		assertNotNull(BDGameSDK.getLoginUid());
		// Game logout returns 0 and clears the SDK user.
		assertEquals(0, access.processGameLogout());
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void floatingWindowSwitchAndSessionExpiry() throws Exception {
		BaiduInterface.getInstance().showFloatView();
		BDGameSDK.switchAccount("switched");
		assertEquals("3;_;_;1", UnityPlayer.getMessages().get(0));
		assertTrue(await("2;_;_;").contains("\"account\":\"switched\""));
		// The switched account id is kept in baidu_userId.
		assertEquals("switched", TalvilinConfig.baidu_userId);
		// A later login posts the switched account again without the SDK.
		UnityPlayer.clearMessages();
		access.processSDKLogin("");
		assertTrue(await("2;_;_;").contains("\"account\":\"switched\""));

		UnityPlayer.clearMessages();
		BDGameSDK.expireSession();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BDGameSDK.isFloatViewShown());
		// Expiry hides the floating window and sends Unity nothing but a single code 3 message.
		assertEquals(Collections.singletonList("3;_;_;1"), UnityPlayer.getMessages());
		// The expired account is not posted again: login goes through the SDK.
		UnityPlayer.clearMessages();
		access.processSDKLogin("");
		assertFalse(await("2;_;_;").contains("\"account\":\"switched\""));
		assertNotNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void command36PostsTheLoginDataAgainWithOperation5() throws Exception {
		access.processSDKLogin("");
		await("2;_;_;");
		UnityPlayer.clearMessages();
		access.getSDKConfig("36");
		await("2;_;_;");
		List<Map<String, String>> logins = received("login");
		// Index 1 is the post made by command 36, and its uid matching index 0 shows that the same
		// login data was sent again.
		assertEquals("5", logins.get(1).get("operation"));
		assertEquals(logins.get(0).get("uid"), logins.get(1).get("uid"));
	}

	@Test
	public void failedLoginPostGivesUnityAnEmptyReply() throws Exception {
		// With the server failing, the reply text is empty, so Unity receives only the prefix.
		server.setFailing(true);
		access.processSDKLogin("");
		assertEquals("2;_;_;", await("2;_;_;"));
	}
}
