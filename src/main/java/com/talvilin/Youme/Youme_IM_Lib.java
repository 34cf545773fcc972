package com.talvilin.Youme;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.talvilin.configuration.TalvilinConfig;
import com.youme.im.IMEngine;
import com.youme.imsdk.AudioPlayer;
import com.youme.imsdk.YIMExtraGifParam;
import com.youme.imsdk.YIMExtraUserInfo;
import com.youme.imsdk.YIMHistoryMessage;
import com.youme.imsdk.YIMMessage;
import com.youme.imsdk.YIMMessageBodyAudio;
import com.youme.imsdk.YIMMessageBodyCustom;
import com.youme.imsdk.YIMMessageBodyFile;
import com.youme.imsdk.YIMMessageBodyText;
import com.youme.imsdk.YIMService;
import com.youme.imsdk.internal.GeographyLocation;
import com.youme.imsdk.internal.NewMessageNotifyObj;
import com.youme.imsdk.internal.OnPlayCompleteNotify;
import com.youme.imsdk.internal.RelativeLocation;
import com.youme.imsdk.internal.UserStatusInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Youme_IM_Lib {

	/**
	 * Created by the first getInstance call through a plain null check; nothing here synchronizes
	 * that.
	 */
	private static Youme_IM_Lib instance;
	private MediaRecorder mRecorder;
	private String mStoragePath;
	/**
	 * Message id of the last received voice or file message; RecvMessage passes it to the download
	 * call it makes.
	 */
	private long mRecvAudioMsgId = 0; // 收到IM语音消息id

	/**
	 * Holds the ext param of the last received file message; getFilePath joins it onto the storage
	 * directory.
	 */
	private String FileName = "";

	/**
	 * Millisecond timestamp written by whichever start-recording method ran last and read by
	 * stopAndSendAudioMessage.
	 */
	private long mPTTStartTime = 0;

	/**
	 * Random id in 0..99999 picked on each send; onSendAudioMessageStatus reads it when the
	 * callback arrives, so a second send before the first status comes back replaces it.
	 */
	private long msgID_out = 0;

	public static Youme_IM_Lib getInstance() {
		if (instance == null)
			instance = new Youme_IM_Lib();
		return instance;
	}

	/**
	 * Returns 1 only when the SDK init returns 0, and 0 when IM is disabled, already initialized
	 * or the SDK init fails. After a failed SDK init the listeners, storage path and volume are
	 * still set up, and the cleared flag lets the next Init call try again.
	 */
	public int Init(Context mContext, String appKey, String secretKey, int serverZone) {
		int results = 0;
		// With IM disabled nothing touches the SDK and 0 is returned.
		if (!YoumeConfig.IM_isEnable) {
			Log("YouMi_IM_Lib init IM_isEnable = false, reture");
		} else {
			if (YoumeConfig.IM_isInit) {
				Log("YouMi_IM_Lib init 已经初始化过！, reture");
			} else {
				// Set before the SDK call and cleared again if the SDK init fails, so that a later
				// Init retries.
				YoumeConfig.IM_isInit = true;

				Log("IM 初始化");
				int results1 = YIMService.getInstance()
						.init(mContext, appKey, secretKey, serverZone);
				// The SDK's 0-means-success is flipped into this method's 1-means-success, e.g.
				// SDK result 0 gives 1 and SDK result 3 gives 0.
				if (results1 == 0) {
					results = 1;
				} else {
					results = 0;
					YoumeConfig.IM_isInit = false;
				}
				Log("TalvilinYMIMInterface Init " + results);
				// Login outcome arrives here, not from Login's return value: errcode 0 sends
				// "0;__;1" to the host, any other sends "0;__;0".
				YIMService.getInstance().registerLoginListener(new YIMService.LoginListener() {
					@Override
					public void onLogout() {
						// 登出成功
						Log("TalvilinYMIMInterface onLogout");
					}

					@Override
					public void onLogin(String userId, Integer errcode) {
						Log("TalvilinYMIMInterface onLogin  userId:" + userId + "  errcode:" + errcode);
						// 返回0 就成功了
						if (errcode == 0) {
							YouMeInterface.getInstance().Youme_IM_SDKCallBack("0;__;" + 1);
						} else {
							YouMeInterface.getInstance().Youme_IM_SDKCallBack("0;__;" + 0);
						}

					}
				});

				// A join sends "1;__;1" on errorcode 0 and "1;__;0" otherwise; a leave is only
				// logged.
				YIMService.getInstance().registerChatRoomListenr(new YIMService.ChatRoomListener() {
					@Override
					public void onLeaveChatRoom(Integer errorcode, String roomID) {
						Log("TalvilinYMIMInterface onLeaveChatRoom  errorcode:" + errorcode + "  roomID:" + roomID);
					}

					@Override
					public void onJoinChatRoom(Integer errorcode, String roomID) {
						Log("TalvilinYMIMInterface onJoinChatRoom  errorcode:" + errorcode + "  roomID:" + roomID);
						if (errorcode == 0) {
							YouMeInterface.getInstance().Youme_IM_SDKCallBack("1;__;" + 1);
						} else {
							YouMeInterface.getInstance().Youme_IM_SDKCallBack("1;__;" + 0);
						}

					}
				});

				YIMService.getInstance().registerMessageListener(new YIMService.MessageListener() {

					@Override
					public void onSendMessageStatus(Long requestId, Integer errcode) {
						// 消息发送状态
						Log("TalvilinYMIMInterface onSendMessageStatus  requestId:" + requestId + "  errcode:"
								+ errcode);
					}

					// 语音消息发送结果的回调
					// requestID 标识本次录音的ID
					// errorCode 发送结果 0表示成功
					// text 语音文字转换后的文本
					// audioPath 音频路径
					// audioTime 音频时长
					@Override
					public void onSendAudioMessageStatus(Long requestID, Integer errorcode, String strText,
							String strAudioPath, Integer audioTime) {
						Log("TalvilinYMIMInterface onSendAudioMessageStatus  requestId:" + requestID + "  errorcode:"
								+ errorcode + "  strText:" + strText + "  strAudioPath:" + strAudioPath + "  audioTime:"
								+ audioTime);

						Log("自己说话一条语音消息请下载 requestID:" + requestID);
						// The entry is removed on success and failure alike, so each recording's
						// receiver is delivered once. An id that no start method recorded gives
						// null, which string concatenation writes as "null".
						String recvId = ReceiveId_requestId.remove(requestID);
						if (errorcode == 0) {
							Log("自己说话一条语音消息请下载 MessageID:" + mRecvAudioMsgId);
							// Outside the CN setting the recognized text is dropped, leaving the
							// last field empty.
							if (!YoumeConfig.IM_isCN)
								strText = "";

							// Fields are type, success flag, audio path, receiver, message id,
							// sender role and recognized text. The receiver is the one this
							// recording was started for; the id comes from the most recent stop call.
							String tempString = "2;__;" + 1 + ";__;" + strAudioPath + ";__;" + recvId + ";__;"
									+ msgID_out + ";__;" + TalvilinConfig.Game_RoleID + ";__;" + strText;
							YouMeInterface.getInstance()
									.Youme_IM_SDKCallBack(tempString);
						} else {
							// Same field layout with success flag 0; here the recognized text is
							// passed as the SDK gave it.
							YouMeInterface.getInstance().Youme_IM_SDKCallBack("2;__;" + 0 + ";__;" + strAudioPath
									+ ";__;" + recvId + ";__;" + msgID_out + ";__;" + TalvilinConfig.Game_RoleID
									+ ";__;" + strText);
						}
					}

					// 收到一条消息
					@Override
					public void onRecvMessage(YIMMessage message) {
						Log("TalvilinYMIMInterface onRecvMessage  message");
						RecvMessage(message);
					}

					@Override
					public void onDownload(Long requestID, Integer errorcode, String savePath) {
						Log("TalvilinYMIMInterface onDownload  requestID:" + requestID + "  errorcode:" + errorcode
								+ "   savePath:" + savePath);
						// Only a successful download is reported; on a nonzero errorcode nothing
						// goes to the host and both map entries for the path stay.
						if (errorcode == 0) {
							// Example: path p, receiver r and stored id 42 give
							// "2;__;1;__;p;__;r;__;42;__;0;__;", with 0 as sender role and an
							// empty text field.
							String tempString = "2;__;" + 1 + ";__;" + savePath + ";__;"
									+ ReceiveId_savePath.get(savePath) + ";__;" + MsgId_savePath.get(savePath)
									+ ";__;0;__;";
							YouMeInterface.getInstance().Youme_IM_SDKCallBack(tempString);
							ReceiveId_savePath.remove(savePath);
							MsgId_savePath.remove(savePath);
						}
					}

					@Override
					public void OnQueryHistoryMessage(Integer errorcode, YIMHistoryMessage historyMessage) {
						Log("TalvilinYMIMInterface OnQueryHistoryMessage  errorcode:" + errorcode);
					}

					@Override
					public void OnRecvNewMessage(NewMessageNotifyObj notifyObj) {
						Log("TalvilinYMIMInterface NewMessageNotifyObj  ");
					}

					@Override
					public void OnStopAudioSpeechStatus(Integer errorcode, Long iRequestID, String strDownloadURL,
							Integer iDuration, Integer iFileSize, String strLocalPath, String strText) {
						Log("TalvilinYMIMInterface OnStopAudioSpeechStatus  ");
					}

					@Override
					public void OnTranslateTextComplete(Integer errorcode, Long requestID, String text,
							Integer srcLangCode, Integer destLangCode) {
						Log("TalvilinYMIMInterface OnTranslateTextComplete  text:" + text);
						// Success flag is 1 only for errorcode 0, e.g. "3;__;1;__;hello"; the text
						// is forwarded either way.
						YouMeInterface.getInstance().Youme_IM_SDKCallBack("3;__;" + (errorcode == 0 ? 1 : 0) + ";__;" + text);
					}

					@Override
					public void onStartSendAudioMessage(Long requestID, Integer errorcode, String strText,
							String strAudioPath, Integer audioTime) {
						Log("TalvilinYMIMInterface onStartSendAudioMessage  ");
					}
				});
				YIMService.getInstance().registerContactListener(new YIMService.ContactListener() {

					@Override
					public void onQueryUserStatus(Integer errorcode, UserStatusInfo status) {
					}

					@Override
					public void onGetUserInfo(Integer errorcode, YIMExtraUserInfo extraUserInfo) {
					}

					@Override
					public void onGetContact(List<String> contacts) {
					}
				});
				YIMService.getInstance().registerAudioPlayListener(new YIMService.AudioPlayListener() {

					@Override
					public void onPlayCompletion(Integer errorcode, OnPlayCompleteNotify notify) {
					}
				});
				YIMService.getInstance().registerLocationListen(new YIMService.LocationListen() {

					@Override
					public void OnUpdateLocation(Integer errorcode, GeographyLocation location) {
						// Location fields are only logged; nothing is forwarded to the host.
						Log("OnUpdateLocation errorcode:" + errorcode + "  strCity:" + location.strCity);
						Log("OnUpdateLocation errorcode:" + errorcode + "  strCountry:" + location.strCountry);
						Log("OnUpdateLocation errorcode:" + errorcode + "  strDistrictCounty:"
								+ location.strDistrictCounty);
						Log("OnUpdateLocation errorcode:" + errorcode + "  strProvince:" + location.strProvince);
						Log("OnUpdateLocation errorcode:" + errorcode + "  strStreet:" + location.strStreet);
						Log("OnUpdateLocation errorcode:" + errorcode + "  hashCode:" + location.hashCode());
					}

					@Override
					public void OnGetNearbyObjects(Integer errorcode, ArrayList<RelativeLocation> neighbourList,
							Integer startDistance, Integer endDistance) {
					}
				});

				// 设置存储路径
				setStoragePath();

				// 设置默认的输出音量
				SetVolume(1.0f);
			}
		}
		return results;
	}

	/**
	 * 接收消息
	 * 
	 * @param message
	 *            消息体
	 */
	public void RecvMessage(YIMMessage message) {
		if (message != null) {
			// Type codes are dispatched as listed below; only voice and file messages lead to a
			// download, the rest are logged.
			int msgType = message.getMessageType();

			// 1 文本, 5 语音, 2 自定义, 3 表情, 7 文件, 8 礼物, 4 图片
			if (1 == msgType) {
				Log("接收到一条文本消息： " + message.getSenderID() + " 说：" + ((YIMMessageBodyText) message.getMessageBody()).getMessageContent());
			} else if (5 == msgType) {
				Log("接收到一条语音消息请下载");
				// Kept so the download call below names this message.
				mRecvAudioMsgId = message.getMessageID();
				YIMMessageBodyAudio messageBodyAudio = (YIMMessageBodyAudio) message.getMessageBody();
				String extraMsgID = messageBodyAudio.getParam();
				Log("接收到一条语音消息请下载  extraMsgID:" + extraMsgID);
				// The audio body's param must be a decimal number, or Long.valueOf throws
				// NumberFormatException out of this method; it is stored back as text, so "0042"
				// is reported as "42".
				Long extraMsgID_long = Long.valueOf(extraMsgID);

				// A fresh UUID name under the audio cache directory, so concurrent downloads never
				// share a key in the path-keyed maps; the cache path is concatenated as is, so it
				// needs a trailing separator for the file to land inside it.
				String AudiosavePath = getAudioPath();
				String SenderID = message.getSenderID();
				String ReceiveID = message.getReceiveID();

				Log("接收到一条语音消息请下载 mRecvAudioMsgId:" + mRecvAudioMsgId);
				Log("接收到一条语音消息请下载 getReceiveID:" + message.getReceiveID());
				Log("接收到一条语音消息请下载 getSenderID:" + message.getSenderID());
				Log("接收到一条语音消息请下载 存储路径:" + AudiosavePath);
				// Keyed by save path because onDownload gets only the path back, not the message.
				MsgId_savePath.put(AudiosavePath, "" + extraMsgID_long);
				ReceiveId_savePath.put(AudiosavePath, ReceiveID);
				YIMService.getInstance().downloadAudioMessage(mRecvAudioMsgId, AudiosavePath);

			} else if (2 == msgType) {
				Log("接收到一个自定义信息");
				YIMMessageBodyCustom mBodyCustom = (YIMMessageBodyCustom) message.getMessageBody();
				byte[] b = mBodyCustom.getMessageContent();
				// Decodes the bytes with the platform default charset.
				String msg = new String(b);
				Log("接收到一个自定义信息: " + msg);
			} else if (3 == msgType) {
				Log("接收到一个表情信息");
			} else if (7 == msgType) {
				Log("接收到一个文件信息");
				// File messages reuse the same id field as voice messages, so the later of the two
				// wins.
				mRecvAudioMsgId = message.getMessageID();
				YIMMessageBodyFile mYimMessageBodyFile = (YIMMessageBodyFile) message.getMessageBody();
				FileName = mYimMessageBodyFile.getExtParam();
				Log("接收到一个文件信息  文件名字：" + FileName);

				String filePath = getFilePath();
				Log("接收到一个文件信息:" + mRecvAudioMsgId + "  getFilePathL:" + filePath);
				// The name comes from the message, so a name such as "../x" that resolves outside
				// the storage directory is logged and not downloaded.
				if (isInStorageDir(filePath)) {
					YIMService.getInstance().downloadFile(mRecvAudioMsgId, filePath);
				} else {
					Log("接收到一个文件信息  文件名无效：" + FileName);
				}

			} else if (8 == msgType) {
				Log("接收到一个礼物信息");
			} else if (4 == msgType) {
				Log("接收到一个图片信息");
			} else {
				Log("接收到一条格式未知消息");
			}

		}
	}

	// 登陆接口
	public int Login(String userId, String password, String token) {
		// The immediate SDK result only; the actual login outcome arrives later through onLogin.
		int result = YIMService.getInstance().login(userId, password, token);
		Log("YouMi_IM_Lib 登陆接口  result = " + result);
		return result;
	}

	// 登出 接口
	public int logout() {
		int result = YIMService.getInstance().logout();
		Log("YouMi_IM_Lib 登出 接口 result = " + result);
		return result;
	}

	// 加入聊天室
	// 返回结果
	public int joinChatRoom(String roomId) {

		// The join outcome is reported later by onJoinChatRoom with type code 1.
		int returnResult = YIMService.getInstance().joinChatRoom(roomId);
		Log("YouMi_IM_Lib 加入聊天室 结果 " + returnResult);

		return returnResult;
	}

	// 退出聊天室
	// 返回结果
	public int leaveChatRoom(String roomId) {

		// leaveCharRoom is the SDK's own method name.
		int returnResult = YIMService.getInstance().leaveCharRoom(roomId);
		Log("YouMi_IM_Lib 退出聊天室 " + returnResult);

		return returnResult;
	}

	/**
	 * 发送一条文字消息 recvId 接收者id chatType 文字消息类型 msgContext 文字
	 **/
	public void sendTextMessage(String recvId, int chatType, String msgContext) {

		Log("sendTextMessage recvId:" + recvId + " chatType:" + chatType + "  msgContent:" + msgContext);
		YIMService.getInstance().sendTextMessage(recvId, chatType, msgContext);
	}

	/**
	 * 开始录音，带语音转文字功能 recvId 接收者id chatType 文字消息类型
	 **/
	public YIMService.MessageSendStatus startRecordAudioMessage(String recvId, int chatType) {
		// Stamped before the SDK call, so the duration check in stopAndSendAudioMessage counts
		// from here.
		mPTTStartTime = System.currentTimeMillis();
		YIMService.MessageSendStatus mStatus = YIMService.getInstance().startRecordAudioMessage(recvId, chatType);
		int result = mStatus.getErrorCode();
		// Mapped even when the error code is nonzero; the entry leaves the map only when a send
		// status for that request id arrives.
		ReceiveId_requestId.put(mStatus.getRequestId(), recvId);

		Log("YouMi_IM_Lib 开始录音,带语音转文字识别 " + result + "  recvId:" + recvId + "  chatType:" + chatType
				+ " RoomChat:2");

		return mStatus;
	}

	/**
	 * 开始录音，不带语音转文字功能 recvId 接收者id chatType 文字消息类型
	 **/
	public YIMService.MessageSendStatus startOnlyRecordAudioMessage(String recvId, int chatType) {

		Log("sendTextMessage recvId:" + recvId + " chatType:" + chatType);
		Log("YouMi_IM_Lib 开始录音,不带带语音转文字识别");
		mPTTStartTime = System.currentTimeMillis();
		Log("sendTextMessage recvId:" + recvId + " chatType:" + chatType);
		YIMService.MessageSendStatus mMessageSendStatus = YIMService.getInstance().startOnlyRecordAudioMessage(recvId, chatType);
		// Same request-id-to-receiver mapping as the recognizing variant, read back in
		// onSendAudioMessageStatus.
		ReceiveId_requestId.put(mMessageSendStatus.getRequestId(), recvId);

		return mMessageSendStatus;
	}

	public int cancleAudioMessage() {
		Log("YouMi_IM_Lib 取消录音");
		// Cancelling leaves mPTTStartTime and the request-id map as they are.
		int result = YIMService.getInstance().cancleAudioMessage();
		return result;
	}

	/**
	 * 停止录音并发送出去；录音不足1秒时返回-1，否则返回SDK的结果
	 */
	public int stopAndSendAudioMessage() {
		Log("YouMi_IM_Lib 停止录音并发送出去");
		long endTime = System.currentTimeMillis();
		int result;
		// Recordings under 1000 ms are cancelled, not sent: the host gets "5;__;0;__;;__;" and -1.
		// The start time comes from whichever start method ran last.
		if (endTime - mPTTStartTime < 1 * 1000) {
			Log("录音时间过短");
			cancleAudioMessage();
			YouMeInterface.getInstance().Youme_IM_SDKCallBack("5;__;0;__;;__;");
			result = -1;
		} else {
			// The random id goes to the SDK as a string and is echoed in field 5 of the send
			// status callback.
			msgID_out = getRandomLong();
			result = YIMService.getInstance().stopAndSendAudioMessage(msgID_out + "");
			Log("正在发送IM语音 " + result);
		}

		return result;

	}

	public void setAudioCachePath(String path) {
		Log("YouMi_IM_Lib 设置录音缓存目录:" + path);
		YIMService.getInstance().setAudioCachePath(path);
	}

	public int StartPlayAudio(String audioPath) {
		Log("YouMi_IM_Lib 播放语音");
		int result;
		// A missing file is reported to the host as "6;__;" plus the path and gives -1 without
		// calling the SDK.
		if (!isFileExists(audioPath)) {
			YouMeInterface.getInstance().Youme_IM_SDKCallBack("6;__;" + audioPath);
			result = -1;
		} else {
			result = YIMService.getInstance().StartPlayAudio(audioPath);

		}
		return result;
	}

	public int StopPlayAudio() {

		Log("YouMi_IM_Lib 停止播放");
		int result = YIMService.getInstance().StopPlayAudio();
		return result;
	}

	public void SetVolume(float volume) {
		Log("TalvilinYMIMInterface SetVolume:" + volume);
		YIMService.getInstance().SetVolume(volume);
	}

	public boolean IsPlaying() {
		Log("YouMi_IM_Lib 查询当前音频播放器状态");
		// Reads the SDK's AudioPlayer singleton directly rather than going through YIMService.
		return AudioPlayer.GetInstance().IsPlaying();
	}

	public String GetAudioCachePath() {
		Log("YouMi_IM_Lib 获取当前设置的录音缓存目录");
		return YIMService.getInstance().GetAudioCachePath();
	}

	public boolean ClearAudioCachePath() {
		Log("YouMi_IM_Lib 清理录音缓存目录");
		return YIMService.getInstance().ClearAudioCachePath();
	}

	public YIMService.MessageSendStatus sendGift(String anchorId, String channel, int giftID, int giftCount,
			YIMExtraGifParam extParam) {

		Log("anchorId：" + anchorId + "  channel：" + channel + "  giftID：" + giftID + "  giftCount：" + giftCount);
		return YIMService.getInstance().sendGift(anchorId, channel, giftID, giftCount, extParam);
	}

	public YIMService.MessageSendStatus sendFile(String recvId, int chatType, String filePath, String extParam, int fileType) {
		return YIMService.getInstance().sendFile(recvId, chatType, filePath, extParam, fileType);
	}

	public int downloadFile(long serial, String savePath) {
		Log("YouMi_IM_Lib 下载文件");
		return YIMService.getInstance().downloadFile(serial, savePath);
	}

	public YIMService.MessageSendStatus sendCustomMessage(String recvId, int chatType, byte[] customMessage, int bufferLen) {

		Log("YouMi_IM_Lib 发送自定义消息");
		return YIMService.getInstance().sendCustomMessage(recvId, chatType, customMessage, bufferLen);
	}

	public int SetRoomHistoryMessageSwitch(List<String> roomIDs, boolean isSave) {
		return YIMService.getInstance().SetRoomHistoryMessageSwitch(roomIDs, isSave);
	}

	public int queryHistoryMessage(String targetID, int chatType, long startMessageID, int count, int direction) {
		return YIMService.getInstance().queryHistoryMessage(targetID, chatType, startMessageID, count, direction);
	}

	public int deleteHistoryMessageBeforeTime(int chatType, long time) {

		return YIMService.getInstance().deleteHistoryMessageBeforeTime(chatType, time);
	}

	public int deleteHistoryMessageByID(long messageID) {
		return YIMService.getInstance().deleteHistoryMessageByID(messageID);
	}

	public int getHistoryContact() {
		return YIMService.getInstance().getHistoryContact();
	}

	public void Pause() {
		Log("语音暂停通知");
		YIMService.getInstance().onPause();
	}

	public void Resume() {
		Log("语音恢复运行通知");
		YIMService.getInstance().onResume();
	}

	// //////////////////////////实时定位//////////////////////////

	public int getCurrentLocation() {
		return YIMService.getInstance().getCurrentLocation();
	}

	public int getNearbyObjects(int count, String serverAreaID, int districtlevel, boolean resetStartDistance) {
		return YIMService.getInstance().getNearbyObjects(count, serverAreaID, districtlevel, resetStartDistance);
	}

	public void SetUpdateInterval(int interval) {
		YIMService.getInstance().setUpdateInterval(interval);
	}

	// //////////////////////////文本翻译//////////////////////////

	public YIMService.TranslateMsgStatus translateText(String text, int destLangCode, int srcLangCode) {
		Log("文本翻译");
		return YIMService.getInstance().translateText(text, destLangCode, srcLangCode);
	}

	public int SetUserInfo(String nickName, String serverArea, String location, Integer level, Integer vipLevel,
			String serverAreaID, String platformID, String locationID, String extra) {

		YIMExtraUserInfo mUserInfo = new YIMExtraUserInfo(nickName, serverArea, location, level, vipLevel, serverAreaID,
				platformID, locationID, extra);

		return YIMService.getInstance().SetUserInfo(mUserInfo);
	}

	public int getUserInfo(String userID) {
		return YIMService.getInstance().getUserInfo(userID);
	}

	public int QueryUserStatus(String userID) {
		return YIMService.getInstance().QueryUserStatus(userID);
	}

	public int queryRoomHistoryMessageFromServer(String roomID) {
		return YIMService.getInstance().queryRoomHistoryMessageFromServer(roomID);
	}

	public int setReceiveMessageSwitch(List<String> targets, boolean autoReceive) {
		return YIMService.getInstance().setReceiveMessageSwitch(targets, autoReceive);
	}

	public int getNewMessage(List<String> targets) {
		return YIMService.getInstance().getNewMessage(targets);
	}

	public int multiSendTextMessage(List<String> recvLists, String strText) {
		return YIMService.getInstance().multiSendTextMessage(recvLists, strText);
	}

	public void setServerZone(int zone) {
	}

	public YIMService.MessageSendStatus startAudioSpeech(boolean translateToText) {
		return YIMService.getInstance().startAudioSpeech(translateToText);
	}

	public int stopAudioSpeech() {
		return YIMService.getInstance().stopAudioSpeech();
	}

	public int convertAMRToWav(String amrFilePath, String toWavFilePath) {
		return YIMService.getInstance().convertAMRToWav(amrFilePath, toWavFilePath);
	}

	public String getFilterText(String strSource, IMEngine.IntegerVal level) {
		return YIMService.getInstance().getFilterText(strSource, level);
	}

	/**
	 * Also releases the MediaRecorder made by getMicrophoneVolume and nulls it, so a later call
	 * builds a new one.
	 */
	public void Destroy() {
		YIMService.getInstance().uninit();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	// 文件存放路径
	private String getFilePath() {
		// Joins the storage directory and the received file name with "/"; callers check the
		// result with isInStorageDir before using it.
		String audioPath = mStoragePath + "/";
		return audioPath + FileName;

	}

	// 判断文件路径是否位于存储目录之内
	private boolean isInStorageDir(String filePath) {
		try {
			// Both sides are canonicalized so "..", "." and links are resolved before comparing.
			String base = new File(mStoragePath + "/").getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// Appending the separator stops a sibling such as "/sdcard2/a" from matching the base
			// "/sdcard".
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that can't be resolved counts as outside, so no download happens.
			return false;
		}
	}

	// 语音存放路径
	private String getAudioPath() {

		String audioPath = GetAudioCachePath();
		// 用随机UUID给文件命名
		audioPath += UUID.randomUUID().toString() + ".wav";
		Log("获取存储语音的路径 " + audioPath);
		return audioPath;
	}

	// 文件存放路径
	private void setStoragePath() {
		// Only a mounted external storage sets the path; otherwise the field keeps its previous
		// value.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			Log("存储路径: " + mStoragePath);
		}
	}

	public void Log(String msg) {
		// Every message goes to standard output with a fixed prefix, so it can be filtered out of
		// the device log.
		System.out.println("talvilin------------" + msg);
	}

	/**
	 * Logs the recorder's maximum amplitude and returns nothing; the recorder is made on the first
	 * call and kept until Destroy.
	 */
	public void getMicrophoneVolume() {
		int ratio;
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			// The amplitude can be read only once an audio source is set.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		}
		ratio = mRecorder.getMaxAmplitude();
		Log("ratio:" + ratio);
	}

	public int getlanguageCode(String languegeStr) {
		// Unknown codes, and null, give 0; the others are enum ordinals, so the numbers follow
		// LanguageCode's declaration order.
		int languegeInt = 0;
		if ("CN".equals(languegeStr)) {
			languegeInt = YIMService.LanguageCode.LANG_ZH.ordinal();
		} else if ("EN".equals(languegeStr)) {
			languegeInt = YIMService.LanguageCode.LANG_EN.ordinal();
		} else if ("RU".equals(languegeStr)) {
			languegeInt = YIMService.LanguageCode.LANG_RU.ordinal();
		}

		return languegeInt;

	}

	public boolean isFileExists(String FilePath) {
		File f = new File(FilePath);
		return f.exists();
	}

	/**
	 * A new Random each call; ids are not checked for repeats, so two sends can share an id.
	 */
	private long getRandomLong() {
		// nextInt(100000) gives 0..99999.
		return new Random().nextInt(100000);
	}

	/**
	 * Receiver id of each pending voice download, keyed by save path; RecvMessage fills it and a
	 * successful onDownload reads and removes it.
	 */
	HashMap<String, String> ReceiveId_savePath = new HashMap<String, String>();
	/**
	 * Extra id of each pending voice download, keyed by save path, with the same lifetime as the
	 * receiver map.
	 */
	HashMap<String, String> MsgId_savePath = new HashMap<String, String>();
	/** Receiver of each recording, keyed by its request id, until its audio send status arrives. */
	HashMap<Long, String> ReceiveId_requestId = new HashMap<Long, String>();

}
