// Stand-in for the Youme IM SDK: text message body (data is the UTF-8 text).
package com.youme.imsdk;

import java.nio.charset.StandardCharsets;

public class YIMMessageBodyText extends YIMMessageBody {
	private final String content;

	public YIMMessageBodyText(String content) {
		super(content == null ? null : content.getBytes(StandardCharsets.UTF_8));
		this.content = content;
	}

	public String getMessageContent() { return content; }
}
