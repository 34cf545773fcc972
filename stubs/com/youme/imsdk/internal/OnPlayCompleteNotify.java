// Stand-in for the Youme IM SDK: empty OnPlayCompleteNotify, only used as a callback parameter type.
package com.youme.imsdk.internal;

public class OnPlayCompleteNotify {
}
