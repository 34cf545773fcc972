/*
 * Wraps the YouMe voice engine in a single shared instance that is created on first use. init
 * returns early when the feature is disabled in YoumeConfig or was already started. Otherwise it
 * starts VoiceEngineService, registers the engine callback, sets the server region and calls
 * api.init, then applies default mute and volume settings. Every other public method checks
 * YoumeConfig.Talk_isEnable and isInitOk first and returns a fallback value when either fails.
 * Room join results are forwarded to YouMeInterface as text messages, and all logging goes through
 * YouMeInterface.
 */
package com.talvilin.Youme;

import android.content.Context;
import android.content.Intent;

import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

public class Youme_Talk_Lib {
	/**
	 * Filled on the first getInstance call and public, so other code can read it directly, though
	 * it may still be null then.
	 */
	public static Youme_Talk_Lib instance = null;
	/**
	 * Set to true at the start of init, cleared by a failed onInitEvent or by UnInit. It gates
	 * every wrapper method below.
	 */
	private boolean isInitOk = false;

	public static Youme_Talk_Lib getInstance() {
		if (instance == null) {
			instance = new Youme_Talk_Lib();
		}
		return instance;
	}

	/**
	 * Calling this again after a successful start does nothing, so the key, secret and region
	 * passed on later calls are ignored until UnInit or a failed init clears the flag.
	 */
	public void init(Context mContext, String Talk_appkey, String Talk_appSecret) {
		if (!YoumeConfig.Talk_isEnable) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		} else {
			if (isInitOk) {
				Log("YouMi_IM_Lib init 已经初始化过，不需要再次初始化");
				return;
			} else {
				// The flag is set before the SDK is initialised because SetServerRegion and
				// setMicBypassToSpeaker below return early unless isInitOk is true. onInitEvent later
				// confirms it or clears it on failure, and clearing it lets init run again.
				isInitOk = true;
			}
		}
		// The manager is given the context before the service starts and before any api call is
		// made.
		YouMeManager.Init(mContext);

		Intent intent = new Intent(mContext, VoiceEngineService.class);
		mContext.startService(intent);
		// The callback is registered before api.init runs, so onInitEvent is in place to update
		// isInitOk with the init result.
		api.SetCallback(new YouMeCallBackInterface() {
			@Override
			public void onInitEvent(int eventType, int iErrorCode) {
				// 0: init succeeded
				if (eventType == 0) {
					Log("YoumeTalk  初始化成功 ");
					// A failure clears the flag, so the guard at the top of init no longer blocks
					// a retry and the wrapper methods stop reaching the SDK.
					isInitOk = true;
				} else {
					Log("YoumeTalk  初始化失败 ,error code:" + iErrorCode);
					isInitOk = false;
				}

			}

			@Override
			public void onCallEvent(int eventType, int iErrorCode) {
				// 3: joined room, 6: join failed, 5: left room, 8: background music finished
				if (eventType == 3) {
					Log("YoumeTalk  进入房间成功 ");
					// Fields in this message are separated by ";__;". A successful join and a
					// failed one differ only in the last field, 1 versus 0.
					YouMeInterface.getInstance().Youme_Talk_SDKCallBack("4;__;1");
				} else if (eventType == 6) {
					Log("YoumeTalk  进入房间失败 ,error code:" + iErrorCode);
					YouMeInterface.getInstance().Youme_Talk_SDKCallBack("4;__;0");
				} else if (eventType == 5) {
					Log("YoumeTalk  离开房间成功 ,error code:" + iErrorCode);
				} else if (eventType == 8) {
					Log("YoumeTalk  背景音乐播放结束 ,error code:" + iErrorCode);
				} else {
					Log("YoumeTalk  一些备用的其它状态 code:" + iErrorCode);
				}

			}

			@Override
			public void OnMemberChangeMsg(String[] userIDs) {
				Log("YoumeTalk  会议成员有： ");
				for (int i = 0; i < userIDs.length; i++) {
					Log("YoumeTalk  OnMemberChangeMsg " + userIDs[i]);
				}
			}

			@Override
			public void OnCommonEventStatus(int iEventType, String sUserID, int iValue) {
				// An iValue of 0 is logged as on and any other value as off. Event types outside 0
				// to 4 are ignored.
				switch (iEventType) {
				case 0:
					Log("YoumeTalk  " + sUserID + ": 麦克风 " + (iValue == 0 ? " 开 " : " 关 "));
					break;
				case 1:
					Log("YoumeTalk  " + sUserID + ": 扬声器 " + (iValue == 0 ? " 开 " : " 关 "));
					break;
				case 2:
					Log("YoumeTalk  我被 " + sUserID + (iValue == 0 ? " 开 " : " 关 ") + " 麦克风");
					break;
				case 3:
					Log("YoumeTalk  我被 " + sUserID + (iValue == 0 ? " 开 " : " 关 ") + " 扬声器");
					break;
				case 4:
					Log("YoumeTalk  我被 " + sUserID + (iValue == 0 ? " 取消 " : "") + " 屏蔽\t");
					break;
				}

			}

			@Override
			public void OnRequestRestApi(String strCommand) {

			}
		});
		// This runs before api.init, so the region is set before the engine is initialised. The
		// guard passes only because isInitOk was already set above.
		SetServerRegion(YoumeConfig.Talk_ServerID);
		api.init(Talk_appkey, Talk_appSecret);
		// These defaults (speaker and microphone unmuted, volume 100) are reapplied each time init
		// gets past its guards.
		api.setSpeakerMute(false);
		api.setMicrophoneMute(false);
		api.setVolume(100);
		setMicBypassToSpeaker(false);
	}

	/**
	 * The join outcome comes back through onCallEvent as event 3 or 6, not as a return value.
	 */
	public void onJoinConferenceClick(String userId, String roomId) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 加入语音房间，即可开始语音聊天");
		api.joinConference(userId, roomId);
	}

	public void onLeaveConferenceClick(String roomId) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 离开语音房间，不聊了");
		api.leaveConference(roomId);
	}

	/**
	 * When the call is blocked by the guard this returns false, which looks the same as an unmuted
	 * microphone.
	 */
	public boolean getMicrophoneMute() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return false;
		}
		boolean results = api.getMicrophoneMute();
		Log("YoumeAndroid Talk 是否是关闭麦克风:" + results);
		return results;
	}

	public boolean getSpeakerMute() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return false;
		}

		boolean results = api.getSpeakerMute();
		Log("YoumeAndroid Talk 是否是关闭扬声器:" + results);
		return results;
	}

	public void pauseConference() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}

		Log("YoumeAndroid Talk 暂停语音会话");
		api.pauseConference();
	}

	public void resumeConference() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 开启语音会话");
		api.resumeConference();
	}

	public void setMicBypassToSpeaker(boolean enabled) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("是否监听自己的声音：" + enabled);
		api.setMicBypassToSpeaker(enabled);
	}

	public void SetSpeakerMute(boolean enabled) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 设置扬声器状态:" + enabled);
		api.setSpeakerMute(enabled);
	}

	public void setMicrophoneMute(boolean enabled) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 设置麦克风状态:" + enabled);
		api.setMicrophoneMute(enabled);
	}

	/**
	 * Returns -1 when the call is blocked by the guard, so callers can tell that case apart from a
	 * real volume.
	 */
	public int getVolume() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return -1;
		}
		int result = api.getVolume();
		Log("YoumeAndroid Talk 获取音量:" + result);
		return result;
	}

	public void setVolume(int uiVolume) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 设置音量:" + uiVolume);
		api.setVolume(uiVolume);
	}

	/**
	 * The false returned when the call is blocked looks the same as mobile network use being
	 * turned off.
	 */
	public boolean GetUseMobileNetworkEnabled() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return false;
		}
		boolean result = api.getUseMobileNetworkEnabled();
		Log("YoumeAndroid Talk 获取是否允许使用移动网络:" + result);
		return result;
	}

	public void SetUseMobileNetworkEnabled(boolean enabled) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		Log("YoumeAndroid Talk 设置是否允许使用移动网络:" + enabled);
		api.setUseMobileNetworkEnabled(enabled);
	}

	public void PlayBackgroundMusic(String pFilePath, Boolean bRepeat, int mode) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}

		api.playBackgroundMusic(pFilePath, bRepeat, mode);
	}

	public void StopBackgroundMusic(int mode) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.stopBackgroundMusic(mode);
	}

	public void SetBackgroundMusicVolume(int mode, int vol) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.setBackgroundMusicVolume(mode, vol);
	}

	public void SetOtherMicStatus(String userID, Boolean isOn) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.setOtherMicStatus(userID, isOn);
	}

	public void SetOtherSpeakerStatus(String userID, Boolean isOn) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.setOtherSpeakerStatus(userID, isOn);
	}

	public void AvoidOtherVoice(String userID, Boolean isOn) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.avoidOtherVoiceStatus(userID, isOn);
	}

	/**
	 * Called from init while isInitOk is already true. A later call changes the region on the
	 * running engine.
	 */
	public void SetServerRegion(int region) {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.setServerRegion(region);
	}

	/**
	 * Clearing the flag after unInit lets a later init call run in full again. If the guard fails,
	 * nothing is released.
	 */
	public void UnInit() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}
		api.unInit();
		isInitOk = false;
	}

	/**
	 * Returns true only when the feature is enabled and the flag is set. The final return is
	 * reached only when isInitOk is true.
	 */
	public boolean isInitOk() {
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return false;
		}

		return isInitOk;

	}

	/**
	 * Unlike onJoinConferenceClick, this passes the user list, microphone, speaker and status
	 * options straight to joinConference2. The result still arrives through onCallEvent.
	 */
	public void JoinConference(String strUserID,String strRoomID,Boolean needUserList,Boolean needMic,Boolean needSpeaker,Boolean autoSendStatus)
	{
		if (!YoumeConfig.Talk_isEnable || !isInitOk) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture !");
			return;
		}

		api.joinConference2(strUserID, strRoomID, needUserList, needMic, needSpeaker,autoSendStatus);

	}

	/**
	 * All messages from this class, including those from the SDK callbacks, go through
	 * YouMeInterface's logger.
	 */
	public void Log(String msg) {
		YouMeInterface.getInstance().Log(msg);
	}

}
