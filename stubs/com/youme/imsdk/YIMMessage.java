// Stand-in for the Youme IM SDK: a received message (ids, type and body).
package com.youme.imsdk;

public class YIMMessage {
	private final long messageId;
	private final String senderId, receiveId;
	private final int messageType;
	private final YIMMessageBody body;

	public YIMMessage(long messageId, String senderId, String receiveId, int messageType, YIMMessageBody body) {
		this.messageId = messageId;
		this.senderId = senderId;
		this.receiveId = receiveId;
		this.messageType = messageType;
		this.body = body;
	}

	public long getMessageID() { return messageId; }
	public String getSenderID() { return senderId; }
	public String getReceiveID() { return receiveId; }
	public int getMessageType() { return messageType; }
	public YIMMessageBody getMessageBody() { return body; }
}
