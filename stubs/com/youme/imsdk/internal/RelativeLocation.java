// Stand-in for the Youme IM SDK: empty RelativeLocation, only used as a callback parameter type.
package com.youme.imsdk.internal;

public class RelativeLocation {
}
