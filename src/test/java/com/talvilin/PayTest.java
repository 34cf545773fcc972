/*
 * Covers the payment path. getIsOpenPlatformScreen checks the eight-field PAY string.
 * processPlatformPay shows a wait dialog, asks the local server for one order and hands a
 * PayOrderInfo to BDGameSDK.pay. TalvilinConfig.Game_Money is '0' when no payment is waiting and
 * returns to '0' after success or failure, which is why each test starts it at '0'.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.talvilin.configuration.TalvilinConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends TalvilinTestBase {

	/**
	 * The fourth field, 6, is the money sent to the server; it becomes 600 cents in the order.
	 */
	private static final String PAY = "acc;_;_;role;_;_;s1;_;_;6;_;_;gem60;_;_;60 gems;_;_;x;_;_;ext";

	@Before
	public void noPaymentWaiting() {
		TalvilinConfig.Game_Money = "0";
		TalvilinConfig.baidu_UID = "";
	}

	@Test
	public void platformPayScreenNeedsEightFields() {
		assertEquals(1, access.getIsOpenPlatformScreen(PAY));
		// Seven fields, an empty string and null all answer 0.
		assertEquals(0, access.getIsOpenPlatformScreen("a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;f;_;_;g"));
		assertEquals(0, access.getIsOpenPlatformScreen(""));
		assertEquals(0, access.getIsOpenPlatformScreen(null));
	}

	@Test
	public void payAsksForOneOrderThenPaysTheSwitchedAccountInCents() throws Exception {
		BDGameSDK.switchAccount("payer");
		PayOrderInfo before = BDGameSDK.getLastPayOrder();
		// The second call arrives while the first is still waiting and asks for no order of its
		// own, as the single received order shows.
		access.processPlatformPay(PAY);
		access.processPlatformPay(PAY);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		awaitThat(() -> BDGameSDK.getLastPayOrder() != before);
		PayOrderInfo order = BDGameSDK.getLastPayOrder();
		// The cp uid comes from the account switched in through the SDK, not from the PAY string's
		// 'acc'.
		assertEquals("payer", order.getCpUid());
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(1, received("order").size());
		assertEquals("6", received("order").get(0).get("money"));
		assertEquals(TalvilinConfig.GetGameInfo_GameID() + "-1", order.getCooperatorOrderSerial());
		assertEquals("0", TalvilinConfig.Game_Money);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fewerThanEightFieldsAskForNoOrder() throws Exception {
		access.processPlatformPay("acc;_;_;role;_;_;s1;_;_;6");
		settle();
		assertTrue(received("order").isEmpty());
		assertEquals("0", TalvilinConfig.Game_Money);
	}

	@Test
	public void failedOrderRequestLetsALaterPaymentStart() throws Exception {
		// A failing server still resets Game_Money and closes the dialog, so the next payment is
		// not blocked.
		server.setFailing(true);
		access.processPlatformPay(PAY);
		awaitThat(() -> TalvilinConfig.Game_Money.equals("0"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.setFailing(false);
		access.processPlatformPay(PAY);
		awaitThat(() -> received("order").size() == 2);
	}
}
