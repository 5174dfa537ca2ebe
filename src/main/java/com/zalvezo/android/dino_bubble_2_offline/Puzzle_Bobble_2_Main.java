package com.zalvezo.android.dino_bubble_2_offline;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

/**
 * The game view. Its state is static, so that Puzzle_Bobble_2 and the multiplayer handler can
 * reach it.
 */
public class Puzzle_Bobble_2_Main extends View
{
	public static final int IDLE = 0, MASTER = 1, SLAVE = 2;
	public static int MPState = IDLE, MPwins, MPlosses;
	public static boolean MPGameStarted, MPGameReady, MPGameInit, MPSendBirds, MPWin, MPLose;
	public static boolean showyoutube, want_to_buy, want_single_player;
	public static int openfeint;
	public static boolean PAUZE, pressback, bitmapsloaded, GameMusicPlaying;
	public static MediaPlayer GameMusic;
	public static int levelnow = 1;
	public static long score;

	public Puzzle_Bobble_2_Main(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static void onMenuPressed()
	{
		PAUZE = !PAUZE;
	}
}
