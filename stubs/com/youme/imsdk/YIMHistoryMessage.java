// Stand-in for the Youme IM SDK: empty YIMHistoryMessage, only used as a parameter type.
package com.youme.imsdk;

public class YIMHistoryMessage {
}
