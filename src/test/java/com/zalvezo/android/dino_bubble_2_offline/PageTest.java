/*
 * Taps the three title buttons that only raise page flags, then checks that each opened its page
 * exactly once. It waits in real time and drains the started intents, because the pages open from
 * a timer thread and not from the looper.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a class of its own: each game activity polls the page flags on its own timer thread. */
@RunWith(RobolectricTestRunner.class)
public class PageTest
{
	@Test
	public void eachPageButtonOpensItsPageOnce() throws Exception
	{
		Puzzle_Bobble_2 game = Start.open(new Intent("android.intent.action.dino_bubble_2_offline")).get();
		View view = game.findViewById(R.id.puzzlebobble2);
		// Indices 2 to 4 are the Video, Buy ad-free and Single player buttons.
		for (int i = 2; i < 5; i++)
		{
			RectF b = Puzzle_Bobble_2_Main.Buttons[i];
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY(), 0));
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.centerX(), b.centerY(), 0));
		}
		// the timer first looks after 5 seconds, then every second; a page opened twice would show 2 seconds on
		List<String> pages = new ArrayList<String>();
		// Waits at most 300 × 100 ms = 30 s and stops as soon as three pages have opened.
		for (int wait = 0; wait < 300 && pages.size() < 3; wait++)
		{
			Thread.sleep(100);
			for (Intent page; (page = shadowOf(game).getNextStartedActivity()) != null; )
				pages.add(page.getAction() + " " + page.getDataString());
		}
		// A further wait gives any repeat open time to show up in the list.
		Thread.sleep(2000);
		for (Intent page; (page = shadowOf(game).getNextStartedActivity()) != null; )
			pages.add(page.getAction() + " " + page.getDataString());
		// Sorted because the order the pages open in is not fixed.
		Collections.sort(pages);
		String opened = Intent.ACTION_VIEW + " ";
		assertEquals(List.of(opened + "http://www.youtube.com/watch?v=MAv8wjXyKGY", opened + "market://details?id=com.zalvezo.android.dino_bubble_2",
				opened + "market://details?id=com.zalvezo.android.dino_bubble_2_adfree"), pages);
	}
}
