/*
 * Checks app start-up under Robolectric: that the manifest's application and launcher activity
 * come up, that the window stays full screen, and that a version update leads through the
 * permission request to SDK init. Before each test, RECORD_AUDIO is registered as a dangerous
 * permission and INTERNET as a normal one, so only RECORD_AUDIO should ever be requested, and
 * Game_Is_Permissions_OK is reset. Outcomes are read from the "code;_;_;text" messages Unity would
 * receive.
 */
package com.talvilin;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;

import com.baidu.gamesdk.BDGameSDK;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.activity.TalvilinApplication;
import com.talvilin.configuration.TalvilinConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AppStartTest extends TalvilinTestBase {

	@Before
	public void platformPermissions() {
		// The platform's own permissions, as a device knows them.
		addPermission(RECORD_AUDIO, PermissionInfo.PROTECTION_DANGEROUS);
		addPermission(INTERNET, PermissionInfo.PROTECTION_NORMAL);
		// Reset here because it is a static field that would otherwise carry over from one test to
		// the next.
		TalvilinConfig.Game_Is_Permissions_OK = false;
	}

	@Test
	public void appStartsFromManifestAndBaiduAnswersInit() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TalvilinApplication);
		assertSame(activity, TalvilinActivity.getInstance());
		assertTrue(BDGameSDK.isResumed());
		// The floating window's listeners are registered only once init answered 0.
		BDGameSDK.switchAccount("started");
		// The first Unity message being code 3 shows that the account-switch listener was reached.
		assertEquals("3;_;_;1", UnityPlayer.getMessages().get(0));
	}

	@Test
	public void windowReturnsToFullScreenWhenSystemBarsShow() {
		View decorView = activity.getWindow().getDecorView();
		assertTrue((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		// Clearing the flags and dispatching the change by hand plays out the system showing its
		// bars; the listener must then restore both flags.
		decorView.setSystemUiVisibility(0);
		decorView.dispatchSystemUiVisibilityChanged(0);
		assertTrue((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertTrue((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void versionUpdateAsksForPermissionsAndInitsOnceAllAreGranted() {
		assertEquals(1, access.processSDKVersionUpdate());
		// Runs the main looper's pending tasks before the permission request is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Only the ungranted dangerous permission is requested; INTERNET is normal, so it is not.
		assertArrayEquals(new String[] { RECORD_AUDIO }, request.requestedPermissions);

		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PERMISSION_DENIED });
		// A denial sends nothing to Unity, which shows that init has not started.
		assertTrue(UnityPlayer.getMessages().isEmpty());
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PERMISSION_GRANTED });
		access.processSDKInit();
		assertEquals(Arrays.asList("1;_;_;1", "0;_;_;1"), UnityPlayer.getMessages());
	}

	@Test
	public void grantedPermissionsInitAtOnce() {
		// With RECORD_AUDIO already granted, no request is made, and the init messages follow the
		// update in the same looper run.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
		access.processSDKVersionUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1;_;_;1", "0;_;_;1"), UnityPlayer.getMessages());
	}

	/**
	 * Registers a permission with the shadow package manager so that getPermissionInfo returns it
	 * with the given protection level, which isRuntimePermission reads.
	 */
	private void addPermission(String name, int protectionLevel) {
		PermissionInfo info = new PermissionInfo();
		info.name = name;
		info.protectionLevel = protectionLevel;
		shadowOf(activity.getPackageManager()).addPermissionInfo(info);
	}
}
