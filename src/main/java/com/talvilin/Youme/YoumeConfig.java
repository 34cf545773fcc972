package com.talvilin.Youme;

/**
 * Static settings shared by the package. The enable flags are set from Unity through commands 0
 * and 10.
 */
public class YoumeConfig {
	
	/** 语音Talk开关参数 begin ***********************************/
	protected static boolean Talk_isEnable = false;
	protected static boolean Talk_isInit = false;
	protected static String Talk_appkey = "YOUR_YOUME_APP_KEY";
	protected static String Talk_appSecret = "YOUR_YOUME_APP_SECRET";
	protected static int	Talk_ServerID = 0;
	/** 语音Talk开关参数 end ***********************************/
	
	/** 聊天IM_Lib开关参数 begin  ***********************************/ 
	protected static boolean IM_isEnable = false;
	protected static boolean IM_isInit = false;
	protected static String IM_appkey = "YOUR_YOUME_APP_KEY";
	protected static String IM_appSecret = "YOUR_YOUME_APP_SECRET";
	protected static int	IM_serverZone = 0;
	protected static String IM_password = "YOUR_IM_PASSWORD";
	protected static String IM_token = "";
	protected static boolean IM_isCN = false;
	/** 聊天IM_Lib开关参数  end  ***********************************/ 
	
}
