/*
 * Holds the plug-in's shared state as static fields: channel credentials, game state flags, role
 * data and PHP server settings. The GetPHPInfo methods choose the server address and the login
 * operation code from Game_PHPServerType. A jump address set through ProcessJumpURLCallBack
 * overrides the address for all three environments.
 */
package com.talvilin.configuration;

import org.json.JSONObject;

/**
 * Static settings of this game build and of the Baidu channel, read and written by the plug-in.
 * Key values are placeholders; the server address is set by Unity through command 11.
 */
public class TalvilinConfig {

	/** 百度SDK参数 begin ***********************************/
	public static int baidu_AppId = 0;
	public static String baidu_AppKey = "YOUR_BAIDU_APP_KEY";
	public static String baidu_UID = "";
	public static String baidu_accessToken = "";
	public static String baidu_userId = "";
	/** 百度SDK参数 end ***********************************/

	/** 游戏状态 begin ***********************************/
	public static boolean Game_Is_Permissions_OK = false;
	public static boolean Game_Is_In_The_Game = false;
	public static boolean Game_Is_RegistrationEvent = false;
	public static boolean Game_Is_EnterWeb = false;
	/**
	 * Turns on TalvilinUtils.Log output; TalvilinUtils.LogError logs whether this is set or not.
	 */
	public static boolean Game_Is_UnityDebug = false;
	/** 游戏状态 end ***********************************/

	/** 角色信息 begin ***********************************/
	public static String Game_Account = "";
	public static String Game_RoleID = "";
	public static String Game_RoleName = "";
	public static String Game_RoleLevel = "";
	public static String Game_ServerID = "";
	public static String Game_ServerName = "";
	public static String Game_RoleCreateTime = "";
	public static String Game_Local_Asset_Path = "";
	/** 角色信息 end ***********************************/

	// "0" when no payment waits for its order ID.
	public static String Game_Money = "0";

	/** PHP服务器 begin ***********************************/
	// 0外网 1内网 2测试服
	public static byte Game_PHPServerType = 0;
	/**
	 * Sent as "operation" with every login post; Game_PHPServerType decides which of the three
	 * codes is used.
	 */
	public static String PHP_Config_Operation_Extrancet = "1";
	public static String PHP_Config_Operation_Intranet = "1";
	public static String PHP_Config_Operation_Test = "1";
	public static String PHP_Config_ServerURL_Extrancet = "http://php-extranet.example/talvilin/api.php";
	public static String PHP_Config_ServerURL_Intranet = "http://php-intranet.example/talvilin/api.php";
	public static String PHP_Config_ServerURL_Test = "http://php-test.example/talvilin/api.php";
	// Set by command 11; when not empty it replaces the address of every environment.
	public static String PHP_Config_JumpURL = "";
	/**
	 * The login data most recently posted to the server, replaced by
	 * PostPlatformLoginDataToPHPServer before each post.
	 */
	public static JSONObject Game_BindLoginData = new JSONObject();
	/** PHP服务器 end ***********************************/

	/** 百度渠道开关 begin ***********************************/
	public static boolean SDK_Config_Is_HaveSDKUpdate = true;
	public static boolean SDK_Config_Is_Open_Platform_Pay_Screen = true;
	public static boolean SDK_Config_Is_HaveExitGameSceen = true;
	public static boolean SDK_Config_Is_HaveBindTask = false;
	/** 百度渠道开关 end ***********************************/

	public static int GetGameInfo_GameID() {
		return 9377;
	}

	public static String GetGameInfo_PlatformID() {
		return "baidu";
	}

	public static String GetGameInfo_CarrierName() {
		return "baidu";
	}

	public static String GetGameInfo_AdFrom1() {
		return "0";
	}

	public static String GetGameInfo_AdFrom2() {
		return "0";
	}

	// 当前运行环境的PHP服务器地址
	public static String GetPHPInfo_ServerURL() {
		// A non-empty jump address always wins. Otherwise type 1 gives the intranet address, type
		// 2 the test address, and any other value, such as 0 or 5, the extranet address.
		if (!PHP_Config_JumpURL.equals(""))
			return PHP_Config_JumpURL;
		if (Game_PHPServerType == 1)
			return PHP_Config_ServerURL_Intranet;
		if (Game_PHPServerType == 2)
			return PHP_Config_ServerURL_Test;
		return PHP_Config_ServerURL_Extrancet;
	}

	// 当前运行环境的登录操作码
	public static String GetPHPInfo_Operation() {
		// Unlike the address, the operation code ignores the jump address and depends on the
		// server type alone.
		if (Game_PHPServerType == 1)
			return PHP_Config_Operation_Intranet;
		if (Game_PHPServerType == 2)
			return PHP_Config_Operation_Test;
		return PHP_Config_Operation_Extrancet;
	}

	// 跳转地址回调：此后的请求都发往该地址
	public static void ProcessJumpURLCallBack(String url) {
		// The url must not be null, because GetPHPInfo_ServerURL calls equals on this field.
		// Passing "" turns the override off again.
		PHP_Config_JumpURL = url;
	}
}
