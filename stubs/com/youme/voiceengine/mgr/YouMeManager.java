// Stand-in for the YouMe voice engine manager: Init keeps the context.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {
	static volatile Context context;

	public static void Init(Context c) { context = c; }
}
