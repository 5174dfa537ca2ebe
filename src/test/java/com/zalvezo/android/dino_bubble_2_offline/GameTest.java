/*
 * Drives the real game activity under Robolectric through touches, keys, looper time and the
 * multiplayer event handler, then checks the view's static state. Each test resets the level and
 * score and opens a fresh activity, and rig swaps in a chosen grid so the outcome can be worked
 * out by hand. Time passes only when step idles the main looper, which runs the view's 30 ms step
 * callback. Messages sent to the opponent are read back from the log.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import static com.zalvezo.android.dino_bubble_2_offline.Puzzle_Bobble_2_Main.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.playphone.multinet.MNDirect;
import com.playphone.multinet.MNGameParams;
import com.playphone.multinet.MNUserInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	ActivityController<Puzzle_Bobble_2> controller;
	Puzzle_Bobble_2 game;
	Puzzle_Bobble_2_Main view;

	@Before
	public void open()
	{
		levelnow = 1;
		score = 0;
		String music = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.chee_zee_jungle;
		// Registers the music resource with the shadow player so that creating it succeeds; 600000
		// is its length in milliseconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Start.open(new Intent("android.intent.action.dino_bubble_2_offline"));
		game = controller.get();
		view = game.findViewById(R.id.puzzlebobble2);
	}

	void touch(int action, float x, float y)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void step(int ms)
	{
		// Advances the looper clock and runs what is posted; 2000 ms is about 66 steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void play()
	{
		tap(Buttons[0].centerX(), Buttons[0].centerY());
		assertEquals(PLAY, Screen);
	}

	/** Plays a level set up as cells {column, row, colour}, the launcher loaded with shotColor. */
	void rig(int shotColor, int[]... cells)
	{
		// Starting a level first resets the shot, effects and sizes; only the grid and shot colour
		// are then replaced.
		if (Screen == TITLE)
			play();
		Grid = new Bobble[Rows][COLS];
		for (int[] c : cells)
			Grid[c[1]][c[0]] = NewBobble(c[0], c[1], c[2]);
		ShotColor = shotColor;
	}

	int[] colors()
	{
		// The grid is flattened as r * COLS + c with -1 for empty cells, while the unused last
		// cell of odd rows stays 0.
		int[] colors = new int[Rows * COLS];
		for (int r = 0; r < Rows; r++)
			for (int c = 0; c < Cols(r); c++)
				colors[r * COLS + c] = Grid[r][c] == null ? -1 : Grid[r][c].Color;
		return colors;
	}

	@Test
	public void shotIntoTwoOfItsColourPopsThreeAndScores()
	{
		// A straight-up shot from x = 4 D meets cells 3 and 4 of row 0 and snaps into row 1 cell
		// 3, whose centre is also at 4 D, joining both to pop three.
		rig(0, new int[] {3, 0, 0}, new int[] {4, 0, 0}, new int[] {0, 0, 1});
		tap(W / 2f, H / 4f);
		step(2000);
		assertNull(Grid[0][3]);
		assertNull(Grid[0][4]);
		assertNull(Grid[1][3]);
		assertEquals(30, score);
		assertEquals(PLAY, Screen);
		assertEquals(1, ShotColor); // the only colour left
		step(2000);
		assertTrue(Effects.isEmpty());
	}

	@Test
	public void bubbleLeftHangingFalls()
	{
		// The colour-2 bubble at (4, 1) hangs only from the popped pair, so it falls for +20.
		rig(0, new int[] {3, 0, 0}, new int[] {4, 0, 0}, new int[] {0, 0, 1}, new int[] {4, 1, 2});
		tap(W / 2f, H / 4f);
		step(1000);
		assertNull(Grid[1][4]);
		assertEquals(30 + 20, score);
		assertEquals(200, shadowOf(Puzzle_Bobble_2.Vibro).getMilliseconds());
	}

	@Test
	public void shotReboundsOffTheWall()
	{
		rig(0, new int[] {0, 0, 1});
		// Aims almost horizontally left, just inside the 0.15 rad limit.
		tap(0, LaunchY() - D);
		assertTrue(Shot.SpeedX < 0);
		step(600); // one wall's width of travel
		assertTrue(Shot.SpeedX > 0);
		assertTrue(Shot.X >= D / 2);
	}

	@Test
	public void lastPopWinsAndTapStartsNextLevel()
	{
		rig(0, new int[] {3, 0, 0}, new int[] {4, 0, 0});
		tap(W / 2f, H / 4f);
		step(2000);
		assertEquals(WON, Screen);
		// On the WON panel any tap starts the next level.
		tap(W / 2f, H / 2f);
		assertEquals(2, levelnow);
		assertEquals(PLAY, Screen);
		assertTrue(Count() > 0);
	}

	@Test
	public void bubblePastTheLineLosesAndTapPlaysTheSameLevel()
	{
		play();
		int[] level = colors();
		// Two bubbles just above the line make the shot stick at or past it.
		rig(0, new int[] {3, Line - 1, 1}, new int[] {4, Line - 1, 1});
		tap(W / 2f, H / 4f);
		step(2000);
		assertEquals(LOST, Screen);
		tap(W / 2f, H / 2f);
		assertEquals(1, levelnow);
		// The replay matches the first layout because the level is seeded by its number.
		assertArrayEquals(level, colors());
	}

	@Test
	public void backLeavesTheLevelThenTheGame()
	{
		play();
		game.onBackPressed();
		// Back is only acted on by the next step, hence the looper time.
		step(100);
		assertEquals(TITLE, Screen);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		step(100);
		assertTrue(game.isFinishing());
	}

	@Test
	public void menuKeyStopsAndTapResumesTheGame()
	{
		rig(0, new int[] {0, 0, 1});
		tap(W / 2f, H / 4f);
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(PAUZE);
		assertFalse(GameMusic.isPlaying());
		float y = Shot.Y;
		// While paused the shot must not move.
		step(500);
		assertEquals(y, Shot.Y, 0);
		tap(W / 2f, H / 2f);
		assertFalse(PAUZE);
		assertTrue(GameMusic.isPlaying());
		step(100);
		assertTrue(Shot.Y < y);
	}

	void receive(String message)
	{
		// Calls the registered handler directly, as the service would, then lets one step act on
		// the flag.
		MNDirect.eventHandler.mnDirectDidReceiveGameMessage(message, new MNUserInfo());
		step(100);
	}

	void matchStarts()
	{
		MNDirect.eventHandler.mnDirectDoStartGameWithParams(new MNGameParams());
		step(100);
	}

	@Test
	public void handlerIsRegisteredOnCreate()
	{
		assertTrue(MNDirect.eventHandler instanceof Puzzle_Bobble_2.MNEventHandler);
		assertSame(game, MNDirect.activity);
	}

	@Test
	public void leaderSendsReadyAndItsLevelThenPlaysIt()
	{
		levelnow = 5;
		matchStarts();
		assertEquals(MASTER, MPState);
		assertTrue(LaunchTest.logged("MNDirect").containsAll(List.of("sendGameMessage ready", "sendGameMessage init5")));
		assertEquals(PLAY, Screen);
		assertEquals(5, levelnow);
	}

	@Test
	public void slavePlaysTheLevelItIsSentAndIgnoresBadLevels()
	{
		receive("ready");
		assertEquals(SLAVE, MPState);
		receive("init12");
		assertEquals(12, levelnow);
		assertEquals(PLAY, Screen);
		assertTrue(LaunchTest.logged("MNDirect").contains("sendGameMessage start"));
		receive("initx");
		receive("init-3");
		assertEquals(12, levelnow);
	}

	@Test
	public void iwinAndIloseShowTheirPanelsCountAndPostTheScore()
	{
		score = 70;
		receive("IWIN");
		assertEquals(MPWON, Screen);
		assertEquals(1, MPwins);
		tap(W / 2f, H / 2f);
		assertEquals(TITLE, Screen);
		receive("ILOSE");
		assertEquals(MPLOST, Screen);
		assertEquals(1, MPlosses);
		// Index 0 is the init line logged when the activity registers; one score post follows each
		// result.
		assertEquals(List.of("postGameScore 70 gameSet=3", "postGameScore 70 gameSet=3"), LaunchTest.logged("MNDirect").subList(1, 3));
	}

	@Test
	public void birdsBringBubblesOntoTheGrid()
	{
		rig(0, new int[] {0, 0, 1}, new int[] {4, 0, 2});
		receive("BIRDS");
		// Two bubbles leave six free neighbouring cells, so all three birds find a target.
		assertEquals(3, Birds.size());
		step(3000);
		assertTrue(Birds.isEmpty());
		// Birds land after about 1.2 s, so 2 + 3 bubbles remain.
		assertEquals(5, Count());
	}

	@Test
	public void droppingInAMatchSendsBirdsAndClearingSendsIlose()
	{
		matchStarts();
		// Cell (4, 1) falls, which sends BIRDS, and the pop clears the grid, which sends ILOSE and
		// shows this side's win.
		rig(0, new int[] {3, 0, 0}, new int[] {4, 0, 0}, new int[] {4, 1, 2});
		tap(W / 2f, H / 4f);
		step(2000);
		assertTrue(LaunchTest.logged("MNDirect").containsAll(List.of("sendGameMessage BIRDS", "sendGameMessage ILOSE")));
		assertEquals(MPWON, Screen);
		assertEquals(IDLE, MPState);
	}

	@Test
	public void dashboardKeepsOnPauseFromPausingTheGame()
	{
		tap(Buttons[1].centerX(), Buttons[1].centerY());
		assertTrue(LaunchTest.logged("MNDirectUIHelper").contains("showDashboard"));
		controller.pause();
		// The dashboard tap keeps a pause from setting PAUZE, and the next touch resets openfeint
		// so a later pause does.
		assertFalse(PAUZE);
		controller.resume();
		tap(0, 0);
		assertEquals(0, openfeint);
		controller.pause();
		assertTrue(PAUZE);
	}
}
