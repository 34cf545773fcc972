// Stand-in for the Youme IM SDK (vendor library not available): only the IntegerVal holder that
// Youme_IM_Lib passes to getFilterText.
package com.youme.im;

public class IMEngine {
	public static class IntegerVal { public int Value; }
}
