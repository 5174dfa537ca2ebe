package com.zalvezo.android.dino_bubble_2_offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: the launcher activity, then the game activity from
 * the intent that the splash sends, and writes the game view to target/screen.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	/** Waits (in real time, as the splash thread sleeps) for the intent that the splash sends and its finish. */
	static Intent waitForGame(Activity splash) throws InterruptedException
	{
		Intent next = null;
		// The loop waits up to 10 s, and null comes back if the splash sends nothing in that time.
		for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++)
		{
			if (next == null)
				next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(100);
		}
		return next;
	}

	/** Starts the activity that the manifest resolves for the intent. */
	static ActivityController<Puzzle_Bobble_2> open(Intent intent)
	{
		// Resolving through the package manager checks the manifest's intent filter. With no
		// match, info is null and the next line throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		ActivityController<Puzzle_Bobble_2> game = Robolectric.buildActivity(Puzzle_Bobble_2.class, intent).setup();
		// This lets the view's first posted steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return game;
	}

	@Test
	public void start() throws Exception
	{
		Activity splash = Robolectric.buildActivity(SplashScreen_Puzzle_Bobble_2.class).setup().get();
		System.out.println("Started " + splash.getLocalClassName());
		Intent next = waitForGame(splash);
		Puzzle_Bobble_2 game = open(next).get();
		System.out.println("Started " + game.getLocalClassName() + " from " + next.getAction());
		View view = game.findViewById(R.id.puzzlebobble2);
		// createBitmap throws on a zero width or height, so the view must be laid out by now.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The path is relative to the working directory, the project root under mvn.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png (" + view.getWidth() + "x" + view.getHeight() + ")");
	}
}
