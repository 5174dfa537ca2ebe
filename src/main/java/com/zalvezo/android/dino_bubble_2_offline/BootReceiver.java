/*
 * When a broadcast reaches this receiver, it creates three ad controllers for separate section IDs
 * and asks each to load a notification. The intent's action is never checked, so every delivered
 * broadcast triggers all three loads.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    
		AdController myController1 = new AdController(context, "LEADBOLT_SECTION_ID_1"); 
		myController1.loadNotification(); 
		
		AdController myController2 = new AdController(context, "LEADBOLT_SECTION_ID_2"); 
		myController2.loadNotification(); 
        
		AdController myController3 = new AdController(context, "LEADBOLT_SECTION_ID_3"); 
		myController3.loadNotification();
	
	}
	
}
