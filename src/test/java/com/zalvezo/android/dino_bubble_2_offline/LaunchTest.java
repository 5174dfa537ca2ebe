/*
 * Checks start-up without playing: the splash activity's ad loads and its hand-off to the game
 * activity, and the ads loaded on the boot broadcast. logged gathers the messages written under
 * one log tag; GameTest uses it too, to read what the game sent.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	static List<String> logged(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void splashLoadsAdsThenStartsTheGameByItsAction() throws Exception
	{
		// setup runs the activity through create, start and resume.
		Activity splash = Robolectric.buildActivity(SplashScreen_Puzzle_Bobble_2.class).setup().get();
		assertNotNull(splash.findViewById(R.id.ImageView01));
		assertEquals(List.of("loadNotification LEADBOLT_SECTION_ID_1", "loadNotification LEADBOLT_SECTION_ID_2",
				"loadNotification LEADBOLT_SECTION_ID_3", "loadIcon LEADBOLT_ICON_SECTION_ID"), logged("AdController"));
		assertEquals(2, logged("Airpush").size());

		// Polls in real time, as the splash switches activities from a thread of its own.
		Intent next = Start.waitForGame(splash);
		assertEquals("android.intent.action.dino_bubble_2_offline", next.getAction());
		assertTrue(splash.isFinishing());
		Puzzle_Bobble_2 game = Start.open(next).get();
		assertNotNull(game.findViewById(R.id.puzzlebobble2));
	}

	@Test
	public void bootLoadsThreeNotificationAds()
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The receiver runs only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("loadNotification LEADBOLT_SECTION_ID_1", "loadNotification LEADBOLT_SECTION_ID_2",
				"loadNotification LEADBOLT_SECTION_ID_3"), logged("AdController"));
	}
}
