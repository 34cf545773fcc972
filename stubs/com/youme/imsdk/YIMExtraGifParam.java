// Stand-in for the Youme IM SDK: empty YIMExtraGifParam, only used as a parameter type.
package com.youme.imsdk;

public class YIMExtraGifParam {
}
