/*
 * Hides the status and navigation bars of TalvilinActivity's window. It then listens for
 * visibility changes and sets the full-screen flags again whenever the fullscreen bit is cleared.
 * registUiChangeListen reads the activity's decor view, so it only works once the activity exists.
 */
package com.talvilin.utils;

import android.view.View;

import com.talvilin.activity.TalvilinActivity;

/**
 * Keeps the game in immersive full screen: the system bars are hidden again whenever they come
 * back.
 */
public class TalvilinSystemUi {

	private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	private static TalvilinSystemUi instance = null;

	public static TalvilinSystemUi getInstance() {
		if (instance == null)
			instance = new TalvilinSystemUi();
		return instance;
	}

	// 监听系统UI变化，系统栏出现时重新全屏
	public void registUiChangeListen() {
		final View decorView = TalvilinActivity.getInstance().getWindow().getDecorView();
		decorView.setSystemUiVisibility(FULL_SCREEN_FLAGS);
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// Checks only the fullscreen bit, so a change that leaves it set is ignored. This
				// includes the change caused by the listener's own reapplied flags.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					decorView.setSystemUiVisibility(FULL_SCREEN_FLAGS);
			}
		});
	}
}
