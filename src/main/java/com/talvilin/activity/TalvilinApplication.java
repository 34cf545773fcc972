/*
 * Initialises the Baidu interface with the Application object when the process starts, before any
 * activity exists.
 */
package com.talvilin.activity;

import android.app.Application;

import com.talvilin.Baidu.BaiduInterface;

public class TalvilinApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BaiduInterface.getInstance().initApplication(this);
	}
}
