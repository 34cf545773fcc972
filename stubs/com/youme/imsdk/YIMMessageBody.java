// Stand-in for the Youme IM SDK: base message body; data is what the download methods write out.
package com.youme.imsdk;

public class YIMMessageBody {
	private final byte[] data;

	protected YIMMessageBody(byte[] data) { this.data = data; }
	public byte[] getData() { return data; }
}
