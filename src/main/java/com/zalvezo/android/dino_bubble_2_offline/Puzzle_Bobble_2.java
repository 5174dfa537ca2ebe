/*
 * Hosts the game screen as an Android activity and links it to the multiplayer service and to
 * outside apps. It shares state with the game only through static fields of Puzzle_Bobble_2_Main.
 * Multiplayer messages and key presses set flags there, and a timer polls three request flags to
 * open the matching external page. Pause and resume detach and reattach the multiplayer UI and
 * pause the music. onCreate must run first, because it starts the multiplayer service, resets the
 * counters and starts the timer that onDestroy cancels.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.playphone.multinet.MNDirect;
import com.playphone.multinet.MNDirectEventHandlerAbstract;
import com.playphone.multinet.MNDirectUIHelper;
import com.playphone.multinet.MNGameParams;
import com.playphone.multinet.MNUserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class Puzzle_Bobble_2 extends Activity {

    /**
     * Static, so other code can vibrate without a reference to this activity. It is assigned in
     * onCreate and stays null until then.
     */
    public static Vibrator Vibro;
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Created in onCreate and cancelled in onDestroy, so requests are polled only while the
     * activity exists.
     */
    Timer timer;
    

	/**
	 * Multiplayer callbacks only print or set static flags and scores in Puzzle_Bobble_2_Main.
	 * They never touch views, so the thread they run on does not change how they behave.
	 */
	class MNEventHandler extends MNDirectEventHandlerAbstract
	{
		// Start of a multiplayer game session
		public void mnDirectDoStartGameWithParams(MNGameParams params)
		{
			System.out.println("Game message received: [GAME START]");
			Puzzle_Bobble_2_Main.MPGameStarted = true;
		}

		// End of a multiplayer game session
		public void mnDirectDoFinishGame()
		{
			System.out.println("Game message received: [GAME OVER]");
		}
		
		// Game messages from the other player or the server
		public void mnDirectDidReceiveGameMessage(String message, MNUserInfo sender)
		{
			System.out.println("Game message received: [" + message + "]");	
			String WIN = "IWIN";
			String LOSE = "ILOSE";
			String BIRDS = "BIRDS";
            String INIT = "init";
            String START = "start";
            String READY = "ready";
            // Each check uses a case-sensitive contains, not equals, so one message can match
            // several blocks, and they run in this order.
            if (message.contains(BIRDS))
            {
            	Puzzle_Bobble_2_Main.MPSendBirds = true;
            	System.out.println("SEND THE BIRDS!");
            }
            if (message.contains(READY))
            {
            	Puzzle_Bobble_2_Main.MPState = Puzzle_Bobble_2_Main.SLAVE;
            }
            if (message.contains(INIT)) // Puzzle initialized, optionally followed by the level number
            {
            	Puzzle_Bobble_2_Main.MPGameReady = true;
            	Log.d("Message", message + " " + String.valueOf(message.length()));
            	// The number is read from index 4 on, which assumes the message starts with init.
            	// For "init12", substring(4) is "12", so levelnow becomes 12. A bare "init" leaves
            	// levelnow unchanged. A negative or non-numeric tail is ignored.
            	if (message.length() > 4)
            	{
            		try
            		{
            			int level = Integer.parseInt(message.substring(4));
            			if (level >= 0)
            				Puzzle_Bobble_2_Main.levelnow = level;
            		}
            		catch (NumberFormatException e)
            		{
            			Log.d("Message", "invalid level in message");
            		}
            	}
            	Log.d("Message", "levelnow=" + String.valueOf(Puzzle_Bobble_2_Main.levelnow));
            	// Set only after levelnow has been updated, so code that sees this flag reads the
            	// new level.
            	Puzzle_Bobble_2_Main.MPGameInit = true;
            }
            if (message.contains(START))
            {
            	Puzzle_Bobble_2_Main.MPGameStarted = true;
            }
            if (message.contains(WIN))
            {
            	Puzzle_Bobble_2_Main.MPWin = true;
    			// The game set ID is switched to 3 before the current score is posted, and the
    			// started flag is cleared, whether this side won or lost.
    			MNDirect.setDefaultGameSetId(3);
    			MNDirect.postGameScore(Puzzle_Bobble_2_Main.score);
    			Puzzle_Bobble_2_Main.MPGameStarted = false;
            }
            if (message.contains(LOSE))
            {
            	Puzzle_Bobble_2_Main.MPLose = true;
    			MNDirect.setDefaultGameSetId(3);
    			MNDirect.postGameScore(Puzzle_Bobble_2_Main.score);
    			Puzzle_Bobble_2_Main.MPGameStarted = false;
            }
		}
	}
    @Override
    public void onBackPressed() {
    	Puzzle_Bobble_2_Main.pressback = true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the framework does not call onBackPressed, so the first back press is
        // routed there by hand and consumed. Key repeats fall through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR 
        && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        // The game is notified, but the menu key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Puzzle_Bobble_2_Main.onMenuPressed();
        }
        
        // Other keys are still passed on after the game is told about them.
        return super.onKeyDown(keyCode, event);
    }
    
	// Don't forget to end the activity
    public void terminate()  
    {
       Log.i("Dino Bubble 2","terminated!!");
	   finish();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Passing null discards any saved state, so the activity always starts fresh.
		// onSaveInstanceState saves nothing either.
		super.onCreate(null);
        setContentView(R.layout.puzzle_bobble_2_layout);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
 
        // Keeps the display on while this window is visible, so the game is not dimmed or locked
        // during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
        // Set up vibration
        Vibro = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Setup MultiPlayer init stuff
        MNDirect.init(this, new MNEventHandler());

        // The multiplayer win and loss counts and the state are reset each time the activity is
        // created.
        Puzzle_Bobble_2_Main.MPwins = 0;
        Puzzle_Bobble_2_Main.MPlosses = 0;
        Puzzle_Bobble_2_Main.MPState = Puzzle_Bobble_2_Main.IDLE;
        
	// The first check runs after 5000 ms, then once every 1000 ms. Each run clears a flag after
	// starting its activity, so one request opens one page.
	int delay = 5000; // delay for 5 sec. 
        int period = 1000; // repeat every sec. 
        // Polls the game's requests to open external pages

        timer = new Timer();
        // The run method is called on the Timer thread. onDestroy cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() 
        { 
          @Override
          public void run() { 
        	  if (Puzzle_Bobble_2_Main.showyoutube)
        	  {
        		startActivity(new Intent("android.intent.action.VIEW",Uri.parse("http://www.youtube.com/watch?v=MAv8wjXyKGY")));
        		Puzzle_Bobble_2_Main.showyoutube = false;
        	  }
              if (Puzzle_Bobble_2_Main.want_to_buy)
              {
		           Intent intent = new Intent(Intent.ACTION_VIEW);
			       intent.setData(Uri.parse("market://details?id=com.zalvezo.android.dino_bubble_2_adfree"));
			       startActivity(intent); 
               	   Puzzle_Bobble_2_Main.want_to_buy = false;
              }
            if (Puzzle_Bobble_2_Main.want_single_player)
            {
            	Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("market://details?id=com.zalvezo.android.dino_bubble_2"));
			       startActivity(intent); 
				   Puzzle_Bobble_2_Main.want_single_player = false;
            }
          }
        }, delay, period); 
      
    }
    
    /**
     * Static, so game code can open the multiplayer dashboard without a reference to this
     * activity.
     */
    public static void showDashboard()
	{
		MNDirectUIHelper.showDashboard();
	}

    @Override
    protected void onStop() {
    	 super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the polling thread, so no request opens a page after the activity is gone.
    	timer.cancel();
    	    Log.i("onDestroy:","System:Really Exited?");
    }
    /**
     * Detaches the multiplayer UI. When openfeint is 0, it marks the game paused and pauses the
     * music. sound is worked out first, so pause() is only reached once GameMusic is known to be
     * non-null and the bitmaps are loaded.
     */
    protected void onPause() {
    	super.onPause();
   		MNDirectUIHelper.setHostActivity(null);
        if (Puzzle_Bobble_2_Main.openfeint == 0)
        	Puzzle_Bobble_2_Main.PAUZE = true;
        boolean sound = true;
	    
		if (!Puzzle_Bobble_2_Main.bitmapsloaded)
			sound = false;

		if (Puzzle_Bobble_2_Main.GameMusic == null)
			sound = false;
		
		if(Puzzle_Bobble_2_Main.openfeint == 0 & sound & Puzzle_Bobble_2_Main.GameMusicPlaying)
		{
			Puzzle_Bobble_2_Main.GameMusic.pause();
		}
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reattaches the multiplayer UI that onPause detached.
    	MNDirectUIHelper.setHostActivity(this);
    }
    
    
    /**
     * Leaves out the super call, so not even view state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	// No instance state is saved
    }
	
}
