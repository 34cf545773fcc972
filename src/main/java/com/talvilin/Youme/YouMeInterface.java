/*
 * Routes text commands from Unity to the IM and Talk voice SDK wrappers, and forwards SDK events
 * back to Unity. Youme_getSDKconfig splits its argument on ";__;", reads the first field as a
 * command code and dispatches to Youme_IM_Lib, Youme_Talk_Lib or Youme_AudioRecordInfo, reading
 * and writing the static fields of YoumeConfig. Login, logout, room join and leave, and audio
 * message calls are posted to the activity's UI thread, so their results are only logged and never
 * returned. Events travel back through Youme_IM_SDKCallBack and Youme_Talk_SDKCallBack, which pass
 * their text on to TalvilinUnityAccess.
 */
package com.talvilin.Youme;

import com.talvilin.access.TalvilinUnityAccess;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.utils.TalvilinUtils;

public class YouMeInterface {
	
	/**
	 * Event codes for the SDK-to-Unity direction. They are numbered separately from the command
	 * codes below, so a value such as 2 means a different thing in each direction.
	 */
	protected static final byte YouMiSDKCALLBACK_IM_LoginChat = 0;
	protected static final byte YouMiSDKCALLBACK_IM_LoginChatRoom = 1;
	protected static final byte YouMiSDKCALLBACK_IM_Chat = 2;
	protected static final byte YouMiSDKCALLBACK_IM_TranslateText = 3;
	protected static final byte YouMiSDKCALLBACK_Talk_LoginChatRoom = 4;
	protected static final byte YouMiSDKCALLBACK_IM_selfChat = 5;
	protected static final byte YouMiSDKCALLBACK_IM_AudioNoExist = 6;
	
	
	/**
	 * Command codes compared with the first field of the Unity string. Cases 20 and 21 are
	 * declared last, so the list is not in the switch's case order.
	 */
	protected static final byte UNITYCALLBACK_YouMi_IM_Enable = 0; 
	protected static final byte UNITYCALLBACK_YouMi_IM_Init = 1; 
	protected static final byte UNITYCALLBACK_YouMi_IM_LoginChat = 2; 
	protected static final byte UNITYCALLBACK_YouMi_IM_LogoutChat = 3; 
	protected static final byte UNITYCALLBACK_YouMi_IM_LoginChatRoom = 4; 
	protected static final byte UNITYCALLBACK_YouMi_IM_LogoutChatRoom = 5; 
	protected static final byte UNITYCALLBACK_YouMi_IM_Chat = 6; 
	protected static final byte UNITYCALLBACK_YouMi_IM_PlayAudio = 7; 
	protected static final byte UNITYCALLBACK_YouMi_IM_ClearChatFile = 8; 
	protected static final byte UNITYCALLBACK_YouMi_IM_TranslateText = 9; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_Enable = 10; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_Init = 11; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_LoginChatRoom = 12; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_LogoutChatRoom = 13; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_GetMiState = 14; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_GetSpeakerState = 15; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_SetMiState = 16; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_SetSpeakerState = 17; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_Pause = 18; 
	protected static final byte UNITYCALLBACK_YouMi_Talk_Resume = 19; 
	protected static final byte UNITYCALLBACK_YouMi_IM_stopPlay = 20; 
	protected static final byte UNITYCALLBACK_YouMi_IM_MicrophoneVolume = 21; 
	
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static YouMeInterface instance = null;
	
	public static YouMeInterface getInstance(){
		if (instance == null) {
			instance = new YouMeInterface();
		}
		return instance;
	}
	
	
	/**
	 * IM and Talk events both go out under the same channel value 34, so Unity can tell them apart
	 * only by the content string, for example "7;__;42" from the microphone level thread.
	 */
	protected void Youme_IM_SDKCallBack(String content){
		TalvilinUtils.getInstance().Log("YouMiInterface YouMi_IM_SDKCallBack content = "+content);
		TalvilinUnityAccess.getInstance().onSDKCallBack(34, content);
	}
	
	protected void Youme_Talk_SDKCallBack(String content){
		TalvilinUtils.getInstance().Log("YouMiInterface YouMi_Talk_SDKCallBack content = "+content);
		TalvilinUnityAccess.getInstance().onSDKCallBack(34, content);
	}
	
	
	/**
	 * Returns "-1" for empty input or too few fields, "1" or "0" for the playback, cache-clear and
	 * mute queries, and "" for every other command, including unknown codes. For example,
	 * "12;__;u1;__;r9" passes the length check and joins Talk room r9 as user u1.
	 */
	public String Youme_getSDKconfig(String paramStr){
		TalvilinUtils.getInstance().Log("YouMi_getSDKconfig content ="+paramStr);
		String results = "";
		if(paramStr== null || paramStr.length()<1){
			TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig content is null");
			return "-1";
		}
		// The separator has no regex metacharacters, so it splits on the literal text.
		// String.split drops trailing empty fields, so "6;__;0;__;1;__;" yields three fields and
		// fails the four-field check in case 6.
		final String[] contentArray = paramStr.split(";__;");
		// A non-numeric first field makes parseInt throw NumberFormatException, which this method
		// does not catch.
		int configType = Integer.parseInt(contentArray[0]);
		switch (configType) {
		case UNITYCALLBACK_YouMi_IM_Enable:{ //使用IM时候需要初始化   1代表启用 0代表不启用 默认不启用 
			if(contentArray.length < 2){
				return "-1";
			}else{
				// A value other than "1" or "0" leaves IM_isEnable as it was and only logs the
				// value.
				if("1".equals(contentArray[1])){
					YoumeConfig.IM_isEnable = true;
				}else if("0".equals(contentArray[1])){
					YoumeConfig.IM_isEnable = false;
				}else{
					TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 0 contentArray[1] = "+contentArray[1]+" ?!");
				}
			}
		}break;
		case UNITYCALLBACK_YouMi_IM_Init:{ //初始化IM  使用YoumeConfig中的appkey appSecret serverZone
			int Init_result = Youme_IM_Lib.getInstance().Init(TalvilinActivity.getInstance(), YoumeConfig.IM_appkey, YoumeConfig.IM_appSecret, YoumeConfig.IM_serverZone);
			Log("IM初始化 Init_result:"+Init_result);
		}break;
		case UNITYCALLBACK_YouMi_IM_LoginChat:{ //登录IM  contentArray[1]=userID
			if(contentArray.length<2){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 2 contentArray.length < 2! return");
				return "-1";
			}
			// contentArray is final so the Runnable can capture it. The method returns "" before
			// the login runs, so a login failure reaches Unity only through the SDK callback path,
			// if at all.
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					TalvilinUtils.getInstance().Log("IM登录 测试 1");
					int loginResult = Youme_IM_Lib.getInstance().Login(contentArray[1], YoumeConfig.IM_password, YoumeConfig.IM_token);	
					Log("IM登录 loginResult:"+loginResult);
				}
			});
					
		}break;
		case UNITYCALLBACK_YouMi_IM_LogoutChat:{    //登出IM
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {	
					int LogoutResult = Youme_IM_Lib.getInstance().logout();
					Log("IM登出  LogoutResult:"+LogoutResult);
				}
			});
			
		}break;
		case UNITYCALLBACK_YouMi_IM_LoginChatRoom:{    //加入聊天室
			if(contentArray.length<2){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 4 contentArray.length < 2! return");
				return "-1";
			}
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					int joinChatRoomResult = Youme_IM_Lib.getInstance().joinChatRoom(contentArray[1]);
					Log("加入聊天室   joinChatRoomResult:"+joinChatRoomResult);
				}
			});
			
		}break;
		case UNITYCALLBACK_YouMi_IM_LogoutChatRoom:{    //退出聊天室
			if(contentArray.length<2){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 5 contentArray.length < 2! return");
				return "-1";
			}
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					int IM_LogoutResult = Youme_IM_Lib.getInstance().leaveChatRoom(contentArray[1]);
					Log("退出聊天室   IM_LogoutResult:"+IM_LogoutResult);
				}
			});
							
		}break;
		case UNITYCALLBACK_YouMi_IM_Chat:{    //发送录音消息
			if(contentArray.length<4){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 6 contentArray.length < 4! return");
				return "-1";
			}
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					// "0" maps to mode 1, and "1" or any other value ends up as mode 2. An unknown
					// value is only logged, and the chat action still goes ahead.
					int chatMode = 2;  //默认是世界聊天
					if("0".equals(contentArray[2])){
						chatMode = 1;
					}else if("1".equals(contentArray[2])){
						chatMode = 2;
					}else{
						TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 6 contentArray[3] = "+contentArray[2]+" ?!  return");
					}
					
					// This parse runs on the UI thread, so a non-numeric field 1 throws there
					// rather than in Youme_getSDKconfig.
					int chatType = Integer.parseInt(contentArray[1]);
					switch (chatType) {
					case 0:{ //开始录音
						Youme_IM_Lib.getInstance().startRecordAudioMessage(contentArray[3],chatMode);
					}break;
					case 1:{ //取消发送
						Youme_IM_Lib.getInstance().cancleAudioMessage();
					}break;
					case 2:{ //结束发送
						Youme_IM_Lib.getInstance().stopAndSendAudioMessage();
					}break;
					default:
						TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 6 chatType = "+chatType+" ?!  ");
						break;
					}
				}
			});
			
		}break;
		case UNITYCALLBACK_YouMi_IM_stopPlay:{   //停止播放录音
			// No field beyond the command code is read, so "20" alone is enough.
			Youme_IM_Lib.getInstance().StopPlayAudio();
		}break; 
		case UNITYCALLBACK_YouMi_IM_PlayAudio:{  // 播放录音 contentArray[1] = audioPath   开始播放
			if(contentArray.length<2){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 7 contentArray.length < 2! return");
				return "-1";
			}
			// The SDK reports success as 0, while Unity receives "1" for success and "0" for any
			// other code.
			int PlayAudioResult = Youme_IM_Lib.getInstance().StartPlayAudio(contentArray[1]);
			if(PlayAudioResult == 0){
				results = "1";
			}else{
				results = "0";
			}
		}break;
		case UNITYCALLBACK_YouMi_IM_MicrophoneVolume:{  // 测试麦克风
			if(contentArray.length<2){
				Log("contentArray.length<2 retuen !");
				return "-1";
			}
			// "1" starts the level reports, any other value stops them.
			Youme_AudioRecordInfo.getInstance().getNoiseLevel("1".equals(contentArray[1]));
		}break;
		case UNITYCALLBACK_YouMi_IM_ClearChatFile:{   //清除录音缓存路径
			 boolean ClearChatFileResult = Youme_IM_Lib.getInstance().ClearAudioCachePath();
			 if(ClearChatFileResult){
				 results = "1";
			 }else{
				 results = "0";
			 }
		}break;
		case UNITYCALLBACK_YouMi_IM_TranslateText:{ //翻译文字
			if(contentArray.length<4){
				TalvilinUtils.getInstance().LogError("YouMi_getSDKconfig 9 contentArray.length < 4! return");
				return "-1";
			}
			// Fields are text, then source language, then target language. For example,
			// "9;__;hi;__;en;__;fr" has the source "en" and the target "fr".
			String bef_text = contentArray[1];
			String before_langueCode = contentArray[2];
			String after_langueCode = contentArray[3];
			// translateText receives the target language code before the source language code.
			Youme_IM_Lib.getInstance().translateText(bef_text,Youme_IM_Lib.getInstance().getlanguageCode(after_langueCode),
					Youme_IM_Lib.getInstance().getlanguageCode(before_langueCode));
			
		}break;
		case UNITYCALLBACK_YouMi_Talk_Enable:{//Talk_isEnable 使用Talk时候需要初始化   1代表启用 其他代表不启用 默认不启用 
			if(contentArray.length<2){
				Log("contentArray.length<1 retuen !");
				return "-1";
			}
			// Unlike command 0, any value other than "1", including a typo, turns Talk off.
			if("1".equals(contentArray[1])){
				YoumeConfig.Talk_isEnable = true;
			}else{
				YoumeConfig.Talk_isEnable = false;
			}
			
		}break;
		case UNITYCALLBACK_YouMi_Talk_Init :{   //初始化Talk  使用YoumeConfig中的appkey appSecret
			Youme_Talk_Lib.getInstance().init(TalvilinActivity.getInstance(), YoumeConfig.Talk_appkey, YoumeConfig.Talk_appSecret);
		}break;
		case UNITYCALLBACK_YouMi_Talk_LoginChatRoom :{ //加入聊天室  传入 contentArray[1] = userId   contentArray[2] = roomID 
			if(contentArray.length<3){
				Log("contentArray.length<3 retuen !");
				return "-1";
			}
			Youme_Talk_Lib.getInstance().onJoinConferenceClick(contentArray[1], contentArray[2]);
			
		}break;
		case UNITYCALLBACK_YouMi_Talk_LogoutChatRoom :{//离开聊天室  传入 contentArray[1] = userId   contentArray[2] = roomID 
			if(contentArray.length<3){
				Log("contentArray.length<3 retuen !");
				return "-1";
			}
			// Only the room id in field 2 is passed on. The user id in field 1 is still required
			// by the length check.
			Youme_Talk_Lib.getInstance().onLeaveConferenceClick(contentArray[2]);
			
		}break;
		case UNITYCALLBACK_YouMi_Talk_GetMiState :{//当前麦克风的状态
			// A muted microphone reports "0" and an open one "1". This matches command 16, where
			// "1" unmutes.
			boolean isMicrophoneMute = Youme_Talk_Lib.getInstance().getMicrophoneMute();
			if(isMicrophoneMute){
				results = "0";
			}else{
				results = "1";
			}
		}break;
		case UNITYCALLBACK_YouMi_Talk_GetSpeakerState :{//当前扬声器的状态
			// Uses the same mapping as the microphone query: muted gives "0" and active gives "1".
			boolean isSpeakerMute = Youme_Talk_Lib.getInstance().getSpeakerMute();
			if(isSpeakerMute){
				results = "0";
			}else{
				results = "1";
			}
		}break;
		case UNITYCALLBACK_YouMi_Talk_SetMiState :{// contentArray[1] : "1" 打开麦克风  其他关闭麦克风
			if(contentArray.length<2){
				Log("contentArray.length<2 retuen !");
				return "-1";
			}
			if("1".equals(contentArray[1])){
				// "1" unmutes the microphone, and any other value, such as "0" or "x", mutes it.
				Youme_Talk_Lib.getInstance().setMicrophoneMute(false);
			}else{
				Youme_Talk_Lib.getInstance().setMicrophoneMute(true);
			}
		}break;
		case UNITYCALLBACK_YouMi_Talk_SetSpeakerState :{// contentArray[1] : "1" 打开扬声器  其他关闭扬声器 
			if(contentArray.length<2){
				Log("contentArray.length<2 retuen !");
				return "-1";
			}
			if("1".equals(contentArray[1])){
				Youme_Talk_Lib.getInstance().SetSpeakerMute(false);
			}else{
				Youme_Talk_Lib.getInstance().SetSpeakerMute(true);
			}
		}break;
		case UNITYCALLBACK_YouMi_Talk_Pause :{//暂停会议
			// Pause and resume take no extra fields and return "".
			Youme_Talk_Lib.getInstance().pauseConference();
		}break;
		case UNITYCALLBACK_YouMi_Talk_Resume :{//恢复会议
			Youme_Talk_Lib.getInstance().resumeConference();
		}break;
		}
		// Codes with no matching case, such as 22, fall through the switch without any log and
		// return "".
		return results;
	}
	
	
	/**
	 * Public so that the UI-thread Runnables above and Youme_AudioRecordInfo can write to the
	 * shared log.
	 */
	public void Log(String msg){
		TalvilinUtils.getInstance().Log(msg);
	}

}
