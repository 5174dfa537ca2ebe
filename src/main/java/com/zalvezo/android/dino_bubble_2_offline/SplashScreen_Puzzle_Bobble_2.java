/*
 * Shows a splash layout, asks several ad controllers and a push service to load notifications and
 * icons, then opens the game after a delay from a background thread.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Leadbolt.AdController;
import com.MilhOHEw.RTjODhSg107462.Airpush;

public class SplashScreen_Puzzle_Bobble_2 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Asks the runtime to collect garbage before the ad setup. It is only a hint.
		System.gc();

		// The application context is used, so the controllers do not hold a reference to this
		// short-lived activity.
		AdController myController1 = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID_1"); 
		myController1.loadNotification(); 
		
		AdController myController2 = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID_2"); 
		myController2.loadNotification(); 
        
		AdController myController3 = new AdController(getApplicationContext(), "LEADBOLT_SECTION_ID_3"); 
		myController3.loadNotification();

		AdController myIconController = new AdController(getApplicationContext(), "LEADBOLT_ICON_SECTION_ID");
		myIconController.loadIcon();
		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startPushNotification(true);

		airpush.startIconAd();

		// Show the splash for a while, then open the game
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Waits 6000 ms. An interrupt is caught and ignored, so the finally block
					// still runs and opens the game early.
					sleep(6000);
				} catch (InterruptedException e) {
				} finally {
					// Opens the game only if the user has not left the splash with back.
					if (!isFinishing()) {
						// The game activity is found by this custom action string, so it must
						// match the intent filter the activity is registered under.
						Intent i = new Intent("android.intent.action.dino_bubble_2_offline");
						startActivity(i);
						// Finishing the splash keeps back presses in the game from returning to
						// it.
						finish();
					}
				}
			}
		};
		splashThread.start();
	}
	
}
