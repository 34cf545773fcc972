// Stand-in for the Baidu game SDK settings: holds the values set by the caller.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Domain { DEBUG, RELEASE }
	public enum Orientation { PORTRAIT, LANDSCAPE }

	int appId;
	String appKey;
	Domain domain;
	Orientation orientation;

	public void setAppID(int v) { appId = v; }
	public void setAppKey(String v) { appKey = v; }
	public void setDomain(Domain v) { domain = v; }
	public void setOrientation(Orientation v) { orientation = v; }
}
