// Stand-in for the Youme IM SDK: file message body (file bytes plus the sender's extra param).
package com.youme.imsdk;

public class YIMMessageBodyFile extends YIMMessageBody {
	private final String extParam;

	public YIMMessageBodyFile(byte[] data, String extParam) {
		super(data);
		this.extParam = extParam;
	}

	public String getExtParam() { return extParam; }
}
