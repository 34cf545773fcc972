// Stand-in for the YouMe voice engine service: an empty service that does not bind.
package com.youme.voiceengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceEngineService extends Service {
	@Override
	public IBinder onBind(Intent intent) { return null; }
}
