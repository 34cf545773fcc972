// Stand-in for the Youme IM SDK service (the vendor library is not available). Keeps login and
// room state, records the microphone into WAV files in the audio cache, delivers messages given to
// the test hook receiveMessage and "downloads" them by writing their body bytes. No network,
// playback, speech recognition or translation.
package com.youme.imsdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.youme.im.IMEngine;
import com.youme.imsdk.internal.*;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class YIMService {
	public static final int NOT_LOGIN = 1, STATUS_ERROR = 2, RECORD_FAILED = 3, FILE_ERROR = 4, MESSAGE_NOT_FOUND = 5;
	private static final int RATE = 8000;
	private static final YIMService INSTANCE = new YIMService();

	public interface LoginListener {
		void onLogin(String userId, Integer code);
		void onLogout();
	}

	public interface ChatRoomListener {
		void onJoinChatRoom(Integer code, String roomId);
		void onLeaveChatRoom(Integer code, String roomId);
	}

	public interface MessageListener {
		void onSendMessageStatus(Long reqId, Integer code);
		void onSendAudioMessageStatus(Long reqId, Integer code, String text, String audioPath, Integer seconds);
		void onRecvMessage(YIMMessage message);
		void onDownload(Long reqId, Integer code, String savePath);
		void OnQueryHistoryMessage(Integer code, YIMHistoryMessage history);
		void OnRecvNewMessage(NewMessageNotifyObj notify);
		void OnStopAudioSpeechStatus(Integer code, Long reqId, String url, Integer duration, Integer size, String path, String text);
		void OnTranslateTextComplete(Integer code, Long reqId, String text, Integer srcLang, Integer destLang);
		void onStartSendAudioMessage(Long reqId, Integer code, String text, String audioPath, Integer seconds);
	}

	public interface ContactListener {
		void onQueryUserStatus(Integer code, UserStatusInfo status);
		void onGetUserInfo(Integer code, YIMExtraUserInfo info);
		void onGetContact(List<String> contacts);
	}

	public interface AudioPlayListener {
		void onPlayCompletion(Integer code, OnPlayCompleteNotify notify);
	}

	public interface LocationListen {
		void OnUpdateLocation(Integer code, GeographyLocation location);
		void OnGetNearbyObjects(Integer code, ArrayList<RelativeLocation> list, Integer startDistance, Integer endDistance);
	}

	public enum LanguageCode { LANG_AUTO, LANG_ZH, LANG_EN, LANG_RU }

	public static class MessageSendStatus {
		private final long requestId;
		private final int errorCode;

		public MessageSendStatus(long requestId, int errorCode) {
			this.requestId = requestId;
			this.errorCode = errorCode;
		}

		public int getErrorCode() { return errorCode; }
		public long getRequestId() { return requestId; }
	}

	public static class TranslateMsgStatus extends MessageSendStatus {
		public TranslateMsgStatus(long requestId, int errorCode) { super(requestId, errorCode); }
	}

	private LoginListener loginListener;
	private ChatRoomListener roomListener;
	private MessageListener msgListener;
	private ContactListener contactListener;
	private AudioPlayListener playListener;
	private LocationListen locationListener;
	private final AtomicLong ids = new AtomicLong();
	private final Set<String> rooms = ConcurrentHashMap.newKeySet();
	private final Map<Long, YIMMessage> received = new ConcurrentHashMap<>();
	private Context context;
	private String user, cachePath = slash(System.getProperty("java.io.tmpdir") + "/youme_audio");
	private float volume = 1f;
	private boolean paused;
	private int updateInterval;
	// Current recording; recordThread == null means none.
	private Thread recordThread;
	private volatile boolean recording;
	private ByteArrayOutputStream pcm;
	private long recordStart, recordId;

	public static YIMService getInstance() { return INSTANCE; }

	public int init(Context context, String appKey, String secretKey, int serverZone) {
		this.context = context;
		setAudioCachePath(new File(context.getCacheDir(), "youme_audio") + File.separator);
		return 0;
	}

	public void uninit() {
		stopRecording();
		user = null;
		rooms.clear();
		received.clear();
	}

	public void registerLoginListener(LoginListener l) { loginListener = l; }
	public void registerChatRoomListenr(ChatRoomListener l) { roomListener = l; }
	public void registerMessageListener(MessageListener l) { msgListener = l; }
	public void registerContactListener(ContactListener l) { contactListener = l; }
	public void registerAudioPlayListener(AudioPlayListener l) { playListener = l; }
	public void registerLocationListen(LocationListen l) { locationListener = l; }

	public int login(String userId, String password, String token) {
		user = userId;
		if (loginListener != null)
			loginListener.onLogin(userId, 0);
		return 0;
	}

	public int logout() {
		user = null;
		rooms.clear();
		if (loginListener != null)
			loginListener.onLogout();
		return 0;
	}

	public int joinChatRoom(String roomId) { return room(true, roomId); }
	public int leaveCharRoom(String roomId) { return room(false, roomId); }

	private int room(boolean join, String roomId) {
		int code = user == null ? NOT_LOGIN : 0;
		if (code == 0 && join)
			rooms.add(roomId);
		else if (code == 0)
			rooms.remove(roomId);
		if (roomListener != null && join)
			roomListener.onJoinChatRoom(code, roomId);
		else if (roomListener != null)
			roomListener.onLeaveChatRoom(code, roomId);
		return code;
	}

	private MessageSendStatus sent() { return new MessageSendStatus(ids.incrementAndGet(), 0); }
	public MessageSendStatus sendTextMessage(String recvId, int chatType, String text) { return sent(); }
	public MessageSendStatus sendGift(String anchor, String channel, int giftId, int count, YIMExtraGifParam p) { return sent(); }
	public MessageSendStatus sendFile(String recvId, int chatType, String path, String extParam, int fileType) { return sent(); }
	public MessageSendStatus sendCustomMessage(String recvId, int chatType, byte[] data, int len) { return sent(); }
	public MessageSendStatus startAudioSpeech(boolean toText) { return sent(); }
	public MessageSendStatus startRecordAudioMessage(String recvId, int chatType) { return startRecording(); }
	public MessageSendStatus startOnlyRecordAudioMessage(String recvId, int chatType) { return startRecording(); }

	private synchronized MessageSendStatus startRecording() {
		long id = ids.incrementAndGet();
		if (recordThread != null)
			return new MessageSendStatus(id, STATUS_ERROR);
		AudioRecord rec = null;
		try {
			int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 1600));
			if (rec.getState() != AudioRecord.STATE_INITIALIZED)
				throw new IllegalStateException();
			rec.startRecording();
		} catch (RuntimeException e) {
			if (rec != null)
				rec.release();
			return new MessageSendStatus(id, RECORD_FAILED);
		}
		final AudioRecord r = rec;
		final ByteArrayOutputStream out = pcm = new ByteArrayOutputStream();
		final long start = recordStart = System.currentTimeMillis();
		recordId = id;
		recording = true;
		recordThread = new Thread(() -> {
			byte[] buf = new byte[1600];
			try {
				for (int n; recording && (n = r.read(buf, 0, buf.length)) >= 0;) {
					out.write(buf, 0, n);
					// Never run ahead of real time (a non-blocking source would flood memory).
					long ahead = out.size() / (RATE * 2 / 1000) - (System.currentTimeMillis() - start);
					if (n == 0 || ahead > 0)
						Thread.sleep(Math.max(ahead, 5));
				}
			} catch (InterruptedException ignored) {
			} finally {
				try {
					r.stop();
				} catch (RuntimeException ignored) {
				}
				r.release();
			}
		});
		recordThread.start();
		return new MessageSendStatus(id, 0);
	}

	// Ends the recording and returns its PCM bytes, or null if none was running.
	private synchronized byte[] stopRecording() {
		if (recordThread == null)
			return null;
		recording = false;
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recordThread = null;
		return pcm.toByteArray();
	}

	public int cancleAudioMessage() { return stopRecording() == null ? STATUS_ERROR : 0; }

	public synchronized int stopAndSendAudioMessage(String extraParam) {
		long ms = System.currentTimeMillis() - recordStart;
		byte[] data = stopRecording();
		if (data == null)
			return STATUS_ERROR;
		int seconds = (int) Math.max(1, Math.round(ms / 1000.0)), code = 0;
		String path = cachePath + recordId + ".wav";
		ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		h.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(data.length);
		try {
			write(path, h.array(), data);
		} catch (IOException e) {
			code = FILE_ERROR;
		}
		if (msgListener != null)
			msgListener.onSendAudioMessageStatus(recordId, code, "", path, seconds);
		return code;
	}

	private static void write(String path, byte[]... parts) throws IOException {
		File parent = new File(path).getAbsoluteFile().getParentFile();
		parent.mkdirs();
		try (OutputStream os = new FileOutputStream(path)) {
			for (byte[] p : parts)
				if (p != null)
					os.write(p);
		}
	}

	private static String slash(String path) { return path.endsWith(File.separator) ? path : path + File.separator; }

	public void setAudioCachePath(String path) {
		cachePath = slash(path);
		new File(cachePath).mkdirs();
	}

	public String GetAudioCachePath() { return cachePath; }

	public boolean ClearAudioCachePath() {
		File dir = new File(cachePath);
		File[] files = dir.listFiles();
		if (files == null)
			return !dir.exists();
		boolean ok = true;
		for (File f : files)
			ok &= !f.isFile() || f.delete();
		return ok;
	}

	// Nothing is played; only the AudioPlayer state changes.
	public int StartPlayAudio(String path) {
		if (path == null || !new File(path).isFile())
			return FILE_ERROR;
		AudioPlayer.GetInstance().setPlaying(true);
		return 0;
	}

	public int StopPlayAudio() {
		AudioPlayer.GetInstance().setPlaying(false);
		return 0;
	}

	public void SetVolume(float volume) { this.volume = volume; }
	// Test hook: the value last given to SetVolume.
	public float getVolume() { return volume; }

	// Test hook: stands for the service delivering another user's message.
	public void receiveMessage(YIMMessage message) {
		received.put(message.getMessageID(), message);
		if (msgListener != null)
			msgListener.onRecvMessage(message);
	}

	public int downloadAudioMessage(long messageId, String savePath) { return download(messageId, savePath); }
	public int downloadFile(long messageId, String savePath) { return download(messageId, savePath); }

	private int download(long messageId, String savePath) {
		YIMMessage m = received.get(messageId);
		int code = m == null ? MESSAGE_NOT_FOUND : 0;
		try {
			if (m != null)
				write(savePath, m.getMessageBody() == null ? null : m.getMessageBody().getData());
		} catch (IOException e) {
			code = FILE_ERROR;
		}
		if (msgListener != null)
			msgListener.onDownload(messageId, code, savePath);
		return code;
	}

	// Nothing translates here: the text comes back as given.
	public TranslateMsgStatus translateText(String text, int destLang, int srcLang) {
		long id = ids.incrementAndGet();
		lastTranslateLanguages = new int[] { srcLang, destLang };
		if (msgListener != null)
			msgListener.OnTranslateTextComplete(0, id, text, srcLang, destLang);
		return new TranslateMsgStatus(id, 0);
	}

	private volatile int[] lastTranslateLanguages;
	// Test hook: source and target language of the last translateText call.
	public int[] getLastTranslateLanguages() { return lastTranslateLanguages; }

	public String getFilterText(String source, IMEngine.IntegerVal level) { return source; }
	public void onPause() { paused = true; }
	public void onResume() { paused = false; }
	public void setUpdateInterval(int interval) { updateInterval = interval; }
	public int stopAudioSpeech() { return 0; }
	public int convertAMRToWav(String amrPath, String wavPath) { return 0; }
	public int SetRoomHistoryMessageSwitch(List<String> roomIds, boolean save) { return 0; }
	public int queryHistoryMessage(String target, int chatType, long startId, int count, int direction) { return 0; }
	public int deleteHistoryMessageBeforeTime(int chatType, long time) { return 0; }
	public int deleteHistoryMessageByID(long messageId) { return 0; }
	public int getHistoryContact() { return 0; }
	public int getCurrentLocation() { return 0; }
	public int getNearbyObjects(int count, String serverAreaId, int level, boolean reset) { return 0; }
	public int SetUserInfo(YIMExtraUserInfo info) { return 0; }
	public int getUserInfo(String userId) { return 0; }
	public int QueryUserStatus(String userId) { return 0; }
	public int queryRoomHistoryMessageFromServer(String roomId) { return 0; }
	public int setReceiveMessageSwitch(List<String> targets, boolean autoReceive) { return 0; }
	public int getNewMessage(List<String> targets) { return 0; }
	public int multiSendTextMessage(List<String> recvList, String text) { return 0; }
}
