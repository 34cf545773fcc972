package com.talvilin.Youme;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Measures microphone level on a background thread and reports it about ten times a second as
 * "7;__;<level>" through the IM callback.
 */
public class Youme_AudioRecordInfo {

	static final int SAMPLE_RATE_IN_HZ = 8000;
	static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
			AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

	volatile AudioRecord mAudioRecord;
	volatile boolean isGetVoiceRun;
	Object mLock = new Object(); // 获取音量的锁
	private static Youme_AudioRecordInfo instance = null;
	
	public static Youme_AudioRecordInfo getInstance(){
		if (instance == null) {
			instance = new Youme_AudioRecordInfo();
		}
		return instance;
	}
	
	/**
	 * A true argument starts a recorder only if none is running, so repeated true calls do not add
	 * threads. A false argument lets the loop finish its current pass, then stop and release the
	 * recorder.
	 */
	public synchronized void getNoiseLevel(final boolean isRun) {
		if (isRun && !isGetVoiceRun) {
			isGetVoiceRun = isRun;
			beginGetNoiseLevel();
		} else if(!isRun){
			isGetVoiceRun = false;
		}
	}

	private void beginGetNoiseLevel() {
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
		// Each thread keeps its own recorder, so a start right after a stop does not share one.
		final AudioRecord audioRecord = mAudioRecord;
		if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
			 YouMeInterface.getInstance().Log("麦克风测试 02 mAudioRecord初始化失败");
			 audioRecord.release();
			 mAudioRecord = null;
			 isGetVoiceRun = false;
			 return;
		}else{
			 new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							audioRecord.startRecording();
							short[] buffer = new short[BUFFER_SIZE];
							while (isGetVoiceRun && mAudioRecord == audioRecord) {
								// r是实际读取的数据长度，一般而言r会小于buffer.length
								int r = audioRecord.read(buffer, 0, BUFFER_SIZE);
								if (r < 0)
									break;
								 long v = 0;
								// 将 buffer 内容取出，进行平方和运算
								for (int i = 0; i < r; i++) {
									// A short squared is at most 32768² = 1,073,741,824, so each
									// product fits in an int. The sum is kept in a long.
									v += buffer[i] * buffer[i];
								}
								// 平方和除以数据总长度，得到音量大小。
								double volume = 10 * Math.log10(v / (double) r);
								int volume_int = (int) volume;
								
								YouMeInterface.getInstance().Log("麦克风测试 04 ");
								YouMeInterface.getInstance().Youme_IM_SDKCallBack("7;__;"+volume_int);
								// 大概一秒十次
								synchronized (mLock) {
									try {
										// Waits at most 100 ms, which sets the reporting rate.
										mLock.wait(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						} finally {
							// Runs after the flag is cleared, a newer start took over, a read failed
							// or start or read threw. The field and flag are cleared only while this
							// recorder is still the current one, so that the next start builds a new
							// recorder.
							audioRecord.stop();
							audioRecord.release();
							synchronized (Youme_AudioRecordInfo.this) {
								if (mAudioRecord == audioRecord) {
									mAudioRecord = null;
									isGetVoiceRun = false;
								}
							}
						}
					}
				}).start();
		}
	}
}
