// Stand-in for the Airpush ad SDK: no ad service is reached here. Each call only writes one
// log line naming what was asked.
package com.MilhOHEw.RTjODhSg107462;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
		Log.i("Airpush", "startPushNotification test=" + test);
	}

	public void startIconAd() {
		Log.i("Airpush", "startIconAd");
	}
}
