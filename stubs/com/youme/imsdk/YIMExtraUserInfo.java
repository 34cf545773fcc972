// Stand-in for the Youme IM SDK: user info record passed to YIMService.SetUserInfo.
package com.youme.imsdk;

public class YIMExtraUserInfo {
	public final String nickName, serverArea, location, serverAreaID, platformID, locationID, extra;
	public final Integer level, vipLevel;

	public YIMExtraUserInfo(String nickName, String serverArea, String location, Integer level, Integer vipLevel,
			String serverAreaID, String platformID, String locationID, String extra) {
		this.nickName = nickName;
		this.serverArea = serverArea;
		this.location = location;
		this.level = level;
		this.vipLevel = vipLevel;
		this.serverAreaID = serverAreaID;
		this.platformID = platformID;
		this.locationID = locationID;
		this.extra = extra;
	}
}
