// Stand-in for the PlayPhone MultiNet service: there is no server or opponent here. It keeps the
// event handler and activity it was handed, so that a run can deliver the service's events, and
// logs each score post and game message that the game sends.
package com.playphone.multinet;

import android.app.Activity;
import android.util.Log;

public class MNDirect {
	public static MNDirectEventHandlerAbstract eventHandler;
	public static Activity activity;
	private static int gameSetId;

	public static void init(Activity hostActivity, MNDirectEventHandlerAbstract handler) {
		activity = hostActivity;
		eventHandler = handler;
		Log.i("MNDirect", "init");
	}

	public static void setDefaultGameSetId(int id) {
		gameSetId = id;
	}

	public static void postGameScore(long score) {
		Log.i("MNDirect", "postGameScore " + score + " gameSet=" + gameSetId);
	}

	public static void sendGameMessage(String message) {
		Log.i("MNDirect", "sendGameMessage " + message);
	}
}
