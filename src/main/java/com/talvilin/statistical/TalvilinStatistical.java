/*
 * Sends game statistics events to the PHP server through TalvilinPHPAccess.Post, tagging each with
 * the game id, this device's id and the current role id. Init fills the device id; events sent
 * before Init carry an empty deviceId. The server's replies are only logged.
 */
package com.talvilin.statistical;

import com.talvilin.access.TalvilinPHPAccess;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.utils.TalvilinUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Game statistics: each event ("code;_;_;field;_;_;...") is posted to the game's PHP server.
 */
public class TalvilinStatistical {

	private static TalvilinStatistical instance = null;
	private String deviceID = "";

	public static TalvilinStatistical getInstance() {
		if (instance == null)
			instance = new TalvilinStatistical();
		return instance;
	}

	// 初始化统计：只执行一次，记下设备号
	public void Init() {
		if (!deviceID.equals(""))
			return;
		deviceID = TalvilinUtils.getInstance().getOpenUDID();
		TalvilinUtils.getInstance().Log("TalvilinStatistical:Init() deviceID=" + deviceID);
	}

	// 发送统计事件
	public void statistical(String msg) {
		// Splits at the first separator only. For example, "5;_;_;a;_;_;b" gives event "5" and
		// fields "a;_;_;b", and a message with no separator gives an empty fields value.
		String[] fields = msg.split(";_;_;", 2);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", "statistical");
		params.put("event", fields[0]);
		params.put("fields", fields.length > 1 ? fields[1] : "");
		params.put("gameId", String.valueOf(TalvilinConfig.GetGameInfo_GameID()));
		params.put("deviceId", deviceID);
		params.put("roleId", TalvilinConfig.Game_RoleID);
		TalvilinPHPAccess.getInstance().Post(params, new TalvilinPHPAccess.PHPCallBack() {
			public void onReply(String reply) {
				TalvilinUtils.getInstance().Log("TalvilinStatistical:statistical reply=" + reply);
			}
		});
	}
}
