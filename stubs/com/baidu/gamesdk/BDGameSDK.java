// Stand-in for the Baidu game SDK: a plain local sign-in and billing service with test hooks.
// Codes: 0 ok, -21 login failed (not initialised), -31 pay failed.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import com.baidu.platformsdk.PayOrderInfo;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class BDGameSDK {
	private static volatile Application application;
	private static volatile boolean initialised, floatShown, resumed;
	private static volatile String uid, token;
	private static final AtomicInteger counter = new AtomicInteger();
	private static volatile IResponse<Void> changeListener, sessionListener;
	private static volatile PayOrderInfo lastOrder;
	// Unpaid by default; only a test's own setPayAnswer call changes it.
	private static volatile int payAnswer = -31;

	public static void initApplication(Application app) { application = app; }

	public static void init(Activity a, BDGameSDKSetting setting, IResponse<Void> r) {
		initialised = true;
		r.onResponse(0, "ok", null);
	}

	/**
	 * This stub signs in at once with a generated id such as bd1 and a random token, while the
	 * Baidu SDK shows its own login screen.
	 */
	public static void login(IResponse<Void> r) {
		if (!initialised) { r.onResponse(-21, "no init", null); return; }
		signIn("bd" + counter.incrementAndGet());
		r.onResponse(0, "ok", null);
	}

	private static synchronized void signIn(String id) { uid = id; token = UUID.randomUUID().toString(); }
	public static String getLoginUid() { return uid; }
	public static String getLoginAccessToken() { return token; }
	public static synchronized void logout() { uid = null; token = null; }

	public static void setSuspendWindowChangeAccountListener(Activity a, IResponse<Void> l) { changeListener = l; }
	public static void setSessionInvalidListener(IResponse<Void> l) { sessionListener = l; }
	public static void showFloatView(Activity a) { floatShown = true; }
	public static void closeFloatView(Activity a) { floatShown = false; }
	public static void getAnnouncementInfo(Activity a) { }
	public static void onResume(Activity a) { resumed = true; }
	public static void onPause(Activity a) { resumed = false; }
	public static void gameExit(Activity a, OnGameExitListener l) { l.onGameExit(); }

	/**
	 * This stub answers at once with the preset code and shows nothing, while the Baidu SDK opens
	 * its payment screen.
	 */
	public static void pay(Activity a, PayOrderInfo o, String notifyUrl, IResponse<PayOrderInfo> r) {
		lastOrder = o;
		r.onResponse(payAnswer, "pay", o);
	}

	// Test hooks.
	public static void switchAccount(String id) { signIn(id); tell(changeListener); }
	public static void expireSession() { logout(); tell(sessionListener); }
	private static void tell(IResponse<Void> l) { if (l != null) l.onResponse(0, "ok", null); }

	public static boolean isFloatViewShown() { return floatShown; }
	public static boolean isResumed() { return resumed; }
	public static PayOrderInfo getLastPayOrder() { return lastOrder; }
	public static void setPayAnswer(int code) { payAnswer = code; }
}
