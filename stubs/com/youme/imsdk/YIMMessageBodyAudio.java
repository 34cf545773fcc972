// Stand-in for the Youme IM SDK: audio message body (audio bytes plus the sender's extra param).
package com.youme.imsdk;

public class YIMMessageBodyAudio extends YIMMessageBody {
	private final String param;

	public YIMMessageBodyAudio(byte[] audio, String param) {
		super(audio);
		this.param = param;
	}

	public String getParam() { return param; }
}
