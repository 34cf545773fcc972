/*
 * Collects the manifest permissions that are runtime (dangerous) and not yet granted, and asks the
 * user for them. When none are missing, InitPermissionsMgr calls processSDKInit at once. Otherwise
 * the answer comes back through TalvilinActivity.onRequestPermissionsResult, and init follows only
 * an answer in which every permission was granted.
 */
package com.talvilin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.talvilin.access.TalvilinPlatformAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the manifest's runtime permissions that are not granted; the SDK is initialised once
 * all of them are.
 */
public class TalvilinPermissionsMgr {

	/**
	 * Sent with the request; the result handler does not check it.
	 */
	private static final int REQUEST_CODE = 9377;
	private static TalvilinPermissionsMgr instance = null;

	public static TalvilinPermissionsMgr GetInstance() {
		if (instance == null)
			instance = new TalvilinPermissionsMgr();
		return instance;
	}

	public void InitPermissionsMgr(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		List<String> denied = new ArrayList<String>();
		try {
			String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested != null)
				for (String permission : requested)
					if (isRuntimePermission(pm, permission)
							&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
						denied.add(permission);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the list stays empty and init goes ahead as though
			// everything were granted.
			TalvilinUtils.getInstance().LogError("InitPermissionsMgr " + e);
		}
		if (denied.isEmpty()) {
			TalvilinPlatformAccess.getInstance().processSDKInit();
			return;
		}
		TalvilinUtils.getInstance().Log("申请权限：" + denied);
		activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
	}

	// TalvilinActivity.onRequestPermissionsResult 转交的申请结果
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		// Starts false for an empty result, such as a cancelled request, so init never follows it.
		// A single denial also blocks init.
		boolean isAllGranted = grantResults.length > 0;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				TalvilinUtils.getInstance().LogError("权限被拒绝：" + permissions[i]);
				isAllGranted = false;
			}
		}
		if (isAllGranted)
			TalvilinPlatformAccess.getInstance().processSDKInit();
	}

	private boolean isRuntimePermission(PackageManager pm, String permission) {
		try {
			// Compares only the base protection bits, so extra flags in the level cannot hide a
			// dangerous permission. A permission the system does not know counts as not runtime.
			return (pm.getPermissionInfo(permission, 0).protectionLevel
					& PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
