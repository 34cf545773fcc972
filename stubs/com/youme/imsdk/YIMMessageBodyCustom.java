// Stand-in for the Youme IM SDK: custom message body carrying raw bytes.
package com.youme.imsdk;

public class YIMMessageBodyCustom extends YIMMessageBody {
	public YIMMessageBodyCustom(byte[] content) { super(content); }
	public byte[] getMessageContent() { return getData(); }
}
