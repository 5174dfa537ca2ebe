// Stand-in for the MultiNet dashboard helper: there is no dashboard here. It keeps the host
// activity and logs each request to show the dashboard.
package com.playphone.multinet;

import android.app.Activity;
import android.util.Log;

public class MNDirectUIHelper {
	public static Activity hostActivity;

	public static void setHostActivity(Activity activity) {
		hostActivity = activity;
	}

	public static void showDashboard() {
		Log.i("MNDirectUIHelper", "showDashboard");
	}
}
