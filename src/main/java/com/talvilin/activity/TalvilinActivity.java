/*
 * Extends Unity's player activity and passes each lifecycle callback, activity result and
 * permission result on to the plug-in after the superclass has handled it. getInstance returns the
 * most recently created activity, which the helpers use as their Context and UI thread. It returns
 * null until onCreate has run.
 */
package com.talvilin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.utils.TalvilinPermissionsMgr;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: Unity's player activity, with its lifecycle handed on to the plug-in.
 */
public class TalvilinActivity extends UnityPlayerActivity {

	private static TalvilinActivity instance = null;

	public static TalvilinActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Set before the plug-in's onCreat is called, so anything reached from there already finds
		// this activity.
		instance = this;
		TalvilinPlatformAccess.getInstance().onCreat(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TalvilinPlatformAccess.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TalvilinPlatformAccess.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalvilinPlatformAccess.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalvilinPlatformAccess.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TalvilinPlatformAccess.getInstance().onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TalvilinPlatformAccess.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the permissions and results are passed on, not the request code, so every
		// permission result is handled as the plug-in's own.
		TalvilinPermissionsMgr.GetInstance().onRequestPermissionsResult(permissions, grantResults);
	}
}
