/*
 * Runs the whole game inside one custom view. The constructor loads bitmaps and starts looping
 * music, and onSizeChanged derives every size from the view width. Stepper re-posts itself every
 * STEP milliseconds to call Step and then invalidate, so onDraw repaints the shared static state
 * on each tick. Touches aim and shoot during play, pick title buttons, or leave result panels.
 * When a shot hits, Stick snaps it into the hex grid, pops same-colour groups of three or more and
 * drops whatever no longer hangs from row 0. Multiplayer turns flags raised outside this class
 * into screen changes and game messages.
 */
package com.zalvezo.android.dino_bubble_2_offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.playphone.multinet.MNDirect;

import java.util.ArrayList;
import java.util.Random;

/**
 * The game view: a title screen, then levels of bubbles on a hexagonal grid, shot from a launcher
 * at the bottom centre. Its state is static, so that Puzzle_Bobble_2 and the multiplayer handler
 * can reach it. It steps on the main looper and sizes everything from its width.
 */
public class Puzzle_Bobble_2_Main extends View
{
	/**
	 * MASTER is taken in Multiplayer when a match starts while idle; SLAVE is only tested here;
	 * any win or loss puts the state back to IDLE.
	 */
	public static final int IDLE = 0, MASTER = 1, SLAVE = 2;
	public static int MPState = IDLE, MPwins, MPlosses;
	/**
	 * Raised outside this class (MPWin and MPLose also by Stick) and acted on by Multiplayer,
	 * which resets all six at the end of every call.
	 */
	public static boolean MPGameStarted, MPGameReady, MPGameInit, MPSendBirds, MPWin, MPLose;
	/**
	 * Only ever raised here, by the title buttons with |=; nothing in this class clears them.
	 */
	public static boolean showyoutube, want_to_buy, want_single_player;
	/**
	 * Every touch resets this to 0 and only the Dashboard button sets it to 1, so it is 1 only
	 * while the dashboard tap was the last touch.
	 */
	public static int openfeint;
	/**
	 * PAUZE makes Step return at once; pressback is consumed by the next Step.
	 */
	public static boolean PAUZE, pressback, bitmapsloaded, GameMusicPlaying;
	public static MediaPlayer GameMusic;
	/**
	 * Seeds the level layout in StartLevel; score runs on across levels, and LevelStart records
	 * where each level began.
	 */
	public static int levelnow = 1;
	public static long score;

	/**
	 * WON to MPLOST follow the order of Panel, so Panel[Screen - WON] picks the overlay; for
	 * example MPLOST gives 5 - 2 = 3, the fourth panel.
	 */
	public static final int TITLE = 0, PLAY = 1, WON = 2, LOST = 3, MPWON = 4, MPLOST = 5;
	public static final int EXPLODE = 1, FALL = 2; // Bobble.Mode of a bubble that left the grid
	/**
	 * At 30 ms a step the loop runs about 33 steps a second.
	 */
	public static final int COLS = 8, STEP = 30; // bubbles across; milliseconds a step
	public static final String[] BUTTONS = {"Play", "Dashboard", "Video", "Buy ad-free", "Single player"};
	/**
	 * Line is the first row a bubble must not reach; Rows = Line + 2 leaves two rows past it where
	 * a shot can still stick, so the loss can be detected.
	 */
	public static int Screen, W, H, Rows, Line, ShotColor, StartCount, Stars;
	public static float D, RowH, Top; // bubble size, row height, top of the grid
	public static long LevelStart;
	/**
	 * Indexed [row][column]; odd rows use only COLS - 1 cells, so their last column stays null.
	 */
	public static Bobble[][] Grid = new Bobble[0][0];
	/**
	 * While Shot.Alive is 1 the shot is flying and play touches are ignored; Stick sets it to 0.
	 */
	public static MyBobble Shot = new MyBobble(0, 0, 0, 0, 0, 0, 0, 0, 1, 0);
	/**
	 * Birds carry bubbles onto the grid, Effects holds bubbles taken off the grid until their
	 * animation ends, Dots is the aiming preview and Scores holds the rising point labels.
	 */
	public static ArrayList<Bird> Birds = new ArrayList<Bird>();
	public static ArrayList<Bobble> Effects = new ArrayList<Bobble>();
	public static ArrayList<MiniBobble> Dots = new ArrayList<MiniBobble>();
	public static ArrayList<ScoreType> Scores = new ArrayList<ScoreType>();
	/**
	 * Rebuilt by onSizeChanged, one per BUTTONS label, and used both to draw the buttons and to
	 * hit-test title taps.
	 */
	public static RectF[] Buttons = new RectF[BUTTONS.length];
	public static Random Rnd = new Random();

	/**
	 * Each Explode bitmap is a strip of frames side by side, which onDraw slices by the bubble's
	 * Frames count.
	 */
	Bitmap[] Bubble = new Bitmap[8], Explode = new Bitmap[8], StarBitmap = new Bitmap[4], Panel = new Bitmap[4], BirdBitmap = new Bitmap[4];
	Bitmap Mini, Background, Title, Button;
	Paint Text = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF Place = new RectF(); // where Draw puts a bitmap: one for all, as onDraw draws every bubble each step
	/**
	 * Posting again only after Step and invalidate have finished keeps the steps from overlapping,
	 * and the loop runs from attach until detach removes it.
	 */
	Runnable Stepper = new Runnable()
	{
		public void run()
		{
			Step();
			invalidate();
			postDelayed(this, STEP);
		}
	};

	public Puzzle_Bobble_2_Main(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		for (int i = 0; i < 8; i++)
		{
			Bubble[i] = Load("bubble" + (i + 1));
			Explode[i] = Load("bubble" + (i + 1) + "_explode");
		}
		String[] stars = {"zerostar", "onestar", "twostars", "threestars"};
		String[] panels = {"win_panel", "lose_panel", "mp_win", "mp_lose"};
		for (int i = 0; i < 4; i++)
		{
			StarBitmap[i] = Load(stars[i]);
			Panel[i] = Load(panels[i]);
			BirdBitmap[i] = Load("bird_" + (i + 1));
		}
		Mini = Load("minibubble");
		Background = Load("samplebg");
		Title = Load("title");
		Button = Load("tbutton");
		bitmapsloaded = true;
		// MediaPlayer.create returns null when it fails; GameMusicPlaying then stays false and
		// every later use of the player checks for null first.
		GameMusic = MediaPlayer.create(context, R.raw.chee_zee_jungle);
		GameMusicPlaying = GameMusic != null;
		if (GameMusicPlaying)
		{
			GameMusic.setLooping(true);
			GameMusic.start();
		}
		Screen = TITLE;
		PAUZE = pressback = false;
		Text.setColor(Color.WHITE);
		Text.setTextAlign(Paint.Align.CENTER);
		Text.setFakeBoldText(true);
		Text.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	/**
	 * Looks up a drawable by its resource name in this app's package, so the names above must
	 * match drawable file names.
	 */
	Bitmap Load(String name)
	{
		return BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Starts the step loop; onDetachedFromWindow stops it and releases the player, leaving
		// GameMusic null.
		post(Stepper);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		removeCallbacks(Stepper);
		if (GameMusic != null)
			GameMusic.release();
		GameMusic = null;
		GameMusicPlaying = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		W = w;
		H = h;
		// Everything scales from the width; for example a 480 x 800 view gives D = 60, RowH ≈
		// 51.96 and Top = 60, then Line = (800 - 180 - 60) / 51.96 ≈ 10.78, which truncates to 10,
		// and Rows = 12.
		D = w / (float) COLS;
		RowH = D * 0.866f;
		Top = D;
		Line = (int) ((H - 3 * D - Top) / RowH);
		Rows = Line + 2;
		Text.setTextSize(D / 2);
		// Buttons are half the width and centred, starting a third of the way down, each D below
		// the last and 0.8 D tall.
		for (int i = 0; i < Buttons.length; i++)
			Buttons[i] = new RectF(W / 4f, H / 3f + i * D, W * 3 / 4f, H / 3f + i * D + D * 0.8f);
	}

	/**
	 * Odd rows shift right by half a bubble; with D = 60, CX(2, 1) = 120 + 30 + 30 = 180, and
	 * CY(0) = Top + 30.
	 */
	static float CX(int c, int r) { return c * D + D / 2 + (r % 2) * D / 2; }
	static float CY(int r) { return Top + r * RowH + D / 2; }
	static int Cols(int r) { return COLS - r % 2; } // odd rows are shifted half a bubble right
	/**
	 * The launcher sits 1.5 D above the bottom edge, at the horizontal centre.
	 */
	static float LaunchY() { return H - 1.5f * D; }

	static Bobble NewBobble(int c, int r, int color)
	{
		return new Bobble(CX(c, r), CY(r), c, r, color, 0, 0, 0, 0, 0, 0, 3, 4, 1);
	}

	/** Fills the grid from the level number, so that a level is the same each time. */
	public static void StartLevel()
	{
		// Seeding with the level number repeats the same layout on a replay, while Rnd, which is
		// left unseeded, picks the shot colours.
		Random level = new Random(levelnow);
		// Level 1 gives 3 colours, level 6 gives 5, and from level 15 on 3 + 15 / 3 reaches the
		// cap of 8, one per bubble bitmap.
		int colors = Math.min(8, 3 + levelnow / 3);
		// Depends on Rows, so onSizeChanged must already have run.
		Grid = new Bobble[Rows][COLS];
		// Fills rows 0 to 4: 8 + 7 + 8 + 7 + 8 = 38 bubbles.
		for (int r = 0; r < 5; r++)
			for (int c = 0; c < Cols(r); c++)
				Grid[r][c] = NewBobble(c, r, level.nextInt(colors));
		// StartCount and LevelStart feed the star rating when the level is cleared.
		StartCount = Count();
		LevelStart = score;
		Effects.clear();
		Dots.clear();
		Scores.clear();
		Birds.clear();
		// The new shot waits at the launcher without moving until Shoot replaces it.
		Shot = new MyBobble(W / 2f, LaunchY(), 0, 0, 0, 0, 0, 0, 1, 0);
		ShotColor = PickColor();
		Screen = PLAY;
	}

	static int Count()
	{
		int n = 0;
		for (Bobble[] row : Grid)
			for (Bobble b : row)
				if (b != null)
					n++;
		return n;
	}

	/** A colour still on the grid. */
	static int PickColor()
	{
		ArrayList<Integer> on = new ArrayList<Integer>();
		for (Bobble[] row : Grid)
			for (Bobble b : row)
				if (b != null && !on.contains(b.Color))
					on.add(b.Color);
		// An empty grid yields colour 0.
		return on.isEmpty() ? 0 : on.get(Rnd.nextInt(on.size()));
	}

	/** The cells beside cell (c, r) on the hexagonal grid. */
	static ArrayList<int[]> Near(int c, int r)
	{
		// s is the row parity: an even row's neighbours above and below are columns c - 1 and c,
		// an odd row's are c and c + 1; for example (3, 2) gives (2, 2), (4, 2), (2, 1), (3, 1),
		// (2, 3) and (3, 3).
		int s = r % 2;
		int[][] by = {{-1, 0}, {1, 0}, {s - 1, -1}, {s, -1}, {s - 1, 1}, {s, 1}};
		ArrayList<int[]> near = new ArrayList<int[]>();
		for (int[] b : by)
			if (r + b[1] >= 0 && r + b[1] < Rows && c + b[0] >= 0 && c + b[0] < Cols(r + b[1]))
				near.add(new int[] {c + b[0], r + b[1]});
		return near;
	}

	/** Adds to found every bubble joined to it, of the same colour when sameColor is set. */
	static boolean[][] Join(ArrayList<FoundBobble> found, boolean sameColor)
	{
		// Starting cells are marked first so they are never added twice.
		boolean[][] seen = new boolean[Rows][COLS];
		for (FoundBobble f : found)
			seen[f.Y][f.X] = true;
		// Indexing while found grows makes this a breadth-first flood: each cell added is expanded
		// in turn. With sameColor the test compares against the colour of the cell being expanded.
		for (int i = 0; i < found.size(); i++)
			for (int[] n : Near(found.get(i).X, found.get(i).Y))
			{
				Bobble b = Grid[n[1]][n[0]];
				if (b != null && !seen[n[1]][n[0]] && (!sameColor || b.Color == found.get(i).Color))
				{
					seen[n[1]][n[0]] = true;
					found.add(new FoundBobble(n[0], n[1], b.Color));
				}
			}
		return seen;
	}

	static boolean Hits(float x, float y)
	{
		// A shot counts as hitting once it reaches the top of the grid, or comes within 0.8 D of a
		// bubble centre (48 px when D = 60).
		if (y - D / 2 <= Top)
			return true;
		for (Bobble[] row : Grid)
			for (Bobble b : row)
				if (b != null && Math.hypot(b.X - x, b.Y - y) < D * 0.8f)
					return true;
		return false;
	}

	/** Aims from the launcher at (x, y): the dots show the path, rebounding off the walls. */
	static void Aim(float x, float y)
	{
		Dots.clear();
		// The y difference is flipped because screen y grows downward, so the angle is 0 to the
		// right of the launcher and π to the left.
		float dir = (float) Math.atan2(LaunchY() - y, x - W / 2f);
		// Angles within 0.15 rad of horizontal leave Dots empty, so releasing the touch does not
		// shoot.
		if (dir < 0.15f || dir > Math.PI - 0.15f)
			return;
		MiniBobble m = new MiniBobble(W / 2f, LaunchY(), dir, (float) Math.cos(dir) * D / 2, (float) -Math.sin(dir) * D / 2);
		// Dots are spaced D / 2 apart, at most 16 of them, and stop at the first point that would
		// hit.
		while (Dots.size() < 16 && !Hits(m.X, m.Y))
		{
			m = new MiniBobble(m.X + m.SpeedX, m.Y + m.SpeedY, dir, m.SpeedX, m.SpeedY);
			// Reversing SpeedX makes the next dots run back from the wall, tracing a rebound.
			if (m.X < D / 2 || m.X > W - D / 2)
				m.SpeedX = -m.SpeedX;
			Dots.add(m);
		}
	}

	static void Shoot()
	{
		// The shot takes its direction from the preview, so Shoot needs a non-empty Dots.
		float dir = Dots.get(0).Direction;
		// The shot moves D / 3 per step, 20 px every 30 ms when D = 60.
		Shot = new MyBobble(W / 2f, LaunchY(), dir, (float) Math.cos(dir) * D / 3, (float) -Math.sin(dir) * D / 3, 0, 0, 0, 1, 1);
		Dots.clear();
	}

	static void Remove(int c, int r, int mode)
	{
		// The bubble keeps its X and Y, so the effect plays where the bubble stood.
		Grid[r][c].Mode = mode;
		Effects.add(Grid[r][c]);
		Grid[r][c] = null;
	}

	static void AddScore(float x, float y, int points)
	{
		score += points;
		// Step raises the label each step and drops it once its Time counts down to 0.
		Scores.add(new ScoreType(x, y, 0, 1, points, 30));
	}

	/** The shot takes the nearest free cell; a group of three or more pops, then what hangs falls. */
	void Stick()
	{
		Shot.Alive = 0;
		int sc = 0, sr = 0;
		double best = Double.MAX_VALUE;
		// Searches every cell, including those past Line, for the empty one closest to where the
		// shot stopped.
		for (int r = 0; r < Rows; r++)
			for (int c = 0; c < Cols(r); c++)
			{
				double d = Math.hypot(CX(c, r) - Shot.X, CY(r) - Shot.Y);
				if (Grid[r][c] == null && d < best)
				{
					best = d;
					sc = c;
					sr = r;
				}
			}
		Grid[sr][sc] = NewBobble(sc, sr, ShotColor);
		ArrayList<FoundBobble> group = new ArrayList<FoundBobble>();
		group.add(new FoundBobble(sc, sr, ShotColor));
		Join(group, true);
		// The group includes the shot itself, so a shot touching two of its colour pops three and
		// scores 3 × 10 = 30.
		if (group.size() >= 3)
		{
			for (FoundBobble f : group)
				Remove(f.X, f.Y, EXPLODE);
			AddScore(CX(sc, sr), CY(sr), 10 * group.size());
			ArrayList<FoundBobble> held = new ArrayList<FoundBobble>();
			// Every bubble still in row 0 is an anchor; Join without colour then marks all that
			// hang from them, and the rest fall for 20 points each.
			for (int c = 0; c < COLS; c++)
				if (Grid[0][c] != null)
					held.add(new FoundBobble(c, 0, 0));
			boolean[][] joined = Join(held, false);
			ArrayList<FallenBobble> fallen = new ArrayList<FallenBobble>();
			for (int r = 0; r < Rows; r++)
				for (int c = 0; c < COLS; c++)
					if (Grid[r][c] != null && !joined[r][c])
						fallen.add(new FallenBobble(c, r));
			for (FallenBobble f : fallen)
				Remove(f.X, f.Y, FALL);
			if (!fallen.isEmpty())
			{
				AddScore(CX(sc, sr), CY(sr) + D, 20 * fallen.size());
				Puzzle_Bobble_2.Vibro.vibrate(200);
				// In a match each drop sends the opponent a BIRDS message.
				if (MPState != IDLE)
					MNDirect.sendGameMessage("BIRDS");
			}
		}
		boolean below = false, cleared = Count() == 0;
		// below is set if any bubble sits in row Line or beyond.
		for (int r = Line; r < Rows; r++)
			for (Bobble b : Grid[r])
				below |= b != null;
		// In a match the opponent is told the outcome: "IWIN" tells it that it wins
		if (MPState != IDLE && (cleared || below))
		{
			// Multiplayer turns MPWin or MPLose into the result panel on the next step.
			MNDirect.sendGameMessage(below ? "IWIN" : "ILOSE");
			MPWin = !below;
			MPLose = below;
		}
		else if (cleared)
		{
			// The division is integer: clearing 38 bubbles with 570 points gained gives 570 / 190
			// - 1 = 2 stars, and the result is clamped to 0 to 3.
			Stars = (int) Math.max(0, Math.min(3, (score - LevelStart) / (5 * StartCount) - 1));
			Screen = WON;
		}
		else if (below)
			Screen = LOST;
		else
			ShotColor = PickColor();
	}

	/** Birds fly in from the sides to free cells beside the grid's bubbles. */
	static void SendBirds()
	{
		// Collects empty cells above Line that touch at least one bubble.
		ArrayList<int[]> free = new ArrayList<int[]>();
		for (int r = 0; r < Line; r++)
			for (int c = 0; c < Cols(r); c++)
			{
				boolean beside = false;
				for (int[] n : Near(c, r))
					beside |= Grid[n[1]][n[0]] != null;
				if (beside && Grid[r][c] == null)
					free.add(new int[] {c, r});
			}
		// Up to three birds, each taking a different random cell and coming alternately from the
		// left and right, starting D past the edge at mid-height.
		for (int i = 0; i < 3 && !free.isEmpty(); i++)
		{
			int[] t = free.remove(Rnd.nextInt(free.size()));
			// Each bird's speed is set so that it reaches the centre of its cell in 40 steps,
			// about 1.2 s.
			float x = i % 2 == 0 ? -D : W + D, sx = (CX(t[0], t[1]) - x) / 40, sy = (CY(t[1]) - H / 2f) / 40;
			Birds.add(new Bird(x, H / 2f, PickColor(), false, t[0], t[1], sx, sy, 0, 0, 3, 4, 1, false, 0, (float) Math.toDegrees(Math.atan2(sy, sx))));
		}
	}

	/** Acts on the flags that the multiplayer handler sets, clearing each. */
	static void Multiplayer()
	{
		// A match started while idle makes this side the leader: it sends its level and plays it.
		if (MPGameStarted && MPState == IDLE)
		{
			MPState = MASTER;
			MNDirect.sendGameMessage("ready");
			MNDirect.sendGameMessage("init" + levelnow);
			StartLevel();
		}
		if (MPGameInit && MPState == SLAVE)
		{
			StartLevel();
			MNDirect.sendGameMessage("start");
		}
		// Birds arriving outside play are dropped, because the flag is cleared below anyway.
		if (MPSendBirds && Screen == PLAY)
			SendBirds();
		if (MPWin || MPLose)
		{
			MPwins += MPWin ? 1 : 0;
			MPlosses += MPLose ? 1 : 0;
			Screen = MPWin ? MPWON : MPLOST;
			MPState = IDLE;
		}
		// A flag raised while its condition is false is lost, not kept for later.
		MPGameStarted = MPGameReady = MPGameInit = MPSendBirds = MPWin = MPLose = false;
	}

	void Step()
	{
		// While paused nothing moves and Multiplayer does not run, so its flags wait for the
		// resume.
		if (PAUZE)
			return;
		if (pressback)
		{
			pressback = false;
			// Back on the title screen ends the activity; anywhere else it returns to the title.
			if (Screen == TITLE)
				((Puzzle_Bobble_2) getContext()).terminate();
			Screen = TITLE;
		}
		Multiplayer();
		for (Bird b : Birds)
		{
			b.X += b.SpeedX;
			b.Y += b.SpeedY;
			b.Animation = b.Animation < b.End ? b.Animation + 1 : b.Start;
			// A bird has arrived once it is closer to its cell's centre than one step; the bubble
			// is placed only if that cell is still empty.
			if (Math.hypot(CX(b.TargetX, b.TargetY) - b.X, CY(b.TargetY) - b.Y) < Math.hypot(b.SpeedX, b.SpeedY))
			{
				b.Alive = 0;
				if (Grid[b.TargetY][b.TargetX] == null)
					Grid[b.TargetY][b.TargetX] = NewBobble(b.TargetX, b.TargetY, b.Color);
			}
		}
		// Removal waits until after the loop, since removing inside a for-each would throw a
		// ConcurrentModificationException.
		Birds.removeIf(b -> b.Alive == 0);
		if (Screen == PLAY && Shot.Alive == 1)
		{
			Shot.X += Shot.SpeedX;
			Shot.Y += Shot.SpeedY;
			if (Shot.X < D / 2 || Shot.X > W - D / 2)
			{
				Shot.SpeedX = -Shot.SpeedX;
				// Clamping puts the shot back inside the walls, so it does not flip direction
				// again on the next step.
				Shot.X = Math.max(D / 2, Math.min(W - D / 2, Shot.X));
			}
			if (Hits(Shot.X, Shot.Y))
				Stick();
		}
		for (Bobble b : Effects)
		{
			// Explosions run through their frames up to End, while falling bubbles speed up by D /
			// 20 each step until they pass H + D.
			if (b.Mode == EXPLODE && ++b.Animation > b.End)
				b.Alive = 0;
			if (b.Mode == FALL && (b.Y += b.SpeedY += D / 20) > H + D)
				b.Alive = 0;
		}
		Effects.removeIf(b -> b.Alive == 0);
		for (ScoreType s : Scores)
			s.Y -= D / 20 * s.Scale;
		Scores.removeIf(s -> --s.Time <= 0);
	}

	public static void onMenuPressed()
	{
		PAUZE = !PAUZE;
		// With no player only the flag is toggled.
		if (GameMusic == null)
			return;
		if (PAUZE)
			GameMusic.pause();
		else
			GameMusic.start();
		GameMusicPlaying = !PAUZE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		boolean up = e.getAction() == MotionEvent.ACTION_UP;
		openfeint = 0;
		// While paused, any lifted finger resumes the game.
		if (PAUZE)
		{
			if (up)
				onMenuPressed();
		}
		else if (Screen == PLAY)
		{
			if (Shot.Alive == 1)
				return true;
			// A down or move re-aims, and lifting the finger fires only if Aim left a path.
			if (!up)
				Aim(e.getX(), e.getY());
			else if (!Dots.isEmpty())
				Shoot();
		}
		else if (!up)
			return true;
		else if (Screen == TITLE)
		{
			// i ends at Buttons.length when no button was hit, so none of the actions below fires.
			int i = 0;
			while (i < Buttons.length && !Buttons[i].contains(e.getX(), e.getY()))
				i++;
			if (i == 0)
				StartLevel();
			if (i == 1)
			{
				openfeint = 1; // the game is not paused while the dashboard is up
				Puzzle_Bobble_2.showDashboard();
			}
			showyoutube |= i == 2;
			want_to_buy |= i == 3;
			want_single_player |= i == 4;
		}
		else if (Screen >= MPWON)
			Screen = TITLE;
		else
		{
			// After a win the level advances; after a loss the same seeded level starts again.
			if (Screen == WON)
				levelnow++;
			StartLevel();
		}
		return true;
	}

	void Draw(Canvas c, Bitmap b, float x, float y, float size)
	{
		Place.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
		c.drawBitmap(b, null, Place, null);
	}

	@Override
	protected void onDraw(Canvas c)
	{
		c.drawBitmap(Background, null, new RectF(0, 0, W, H), null);
		if (Screen == TITLE)
		{
			c.drawBitmap(Title, null, new RectF(D, D, W - D, H / 3f - D / 2), null);
			for (int i = 0; i < BUTTONS.length; i++)
			{
				c.drawBitmap(Button, null, Buttons[i], null);
				c.drawText(BUTTONS[i], Buttons[i].centerX(), Buttons[i].centerY() + D / 6, Text);
			}
		}
		else
		{
			// Marks the top edge of row Line, the row whose reach loses the level.
			c.drawLine(0, CY(Line) - D / 2, W, CY(Line) - D / 2, Text);
			for (Bobble[] row : Grid)
				for (Bobble b : row)
					if (b != null)
						Draw(c, Bubble[b.Color], b.X, b.Y, D);
			for (Bobble b : Effects)
			{
				Bitmap x = Explode[b.Color];
				// f is one frame's width, and the frame at index Animation is cut from the strip.
				int f = x.getWidth() / b.Frames;
				if (b.Mode == EXPLODE)
					c.drawBitmap(x, new Rect(b.Animation * f, 0, b.Animation * f + f, x.getHeight()), new RectF(b.X - D / 2, b.Y - D / 2, b.X + D / 2, b.Y + D / 2), null);
				else
					Draw(c, Bubble[b.Color], b.X, b.Y, D);
			}
			for (MiniBobble m : Dots)
				Draw(c, Mini, m.X, m.Y, D / 4);
			for (Bird b : Birds)
			{
				// The carried bubble hangs D / 2 below the bird at 0.7 size; save and restore keep
				// the rotation to the bird itself.
				Draw(c, Bubble[b.Color], b.X, b.Y + D / 2, D * 0.7f);
				c.save();
				c.rotate(b.Rotate, b.X, b.Y);
				Draw(c, BirdBitmap[b.Animation], b.X, b.Y, D);
				c.restore();
			}
			// A shot that is not flying is drawn at the launcher.
			Draw(c, Bubble[ShotColor], Shot.Alive == 1 ? Shot.X : W / 2f, Shot.Alive == 1 ? Shot.Y : LaunchY(), D);
			for (ScoreType s : Scores)
				c.drawText("+" + s.Type, (float) s.X, (float) s.Y, Text);
			c.drawText("Level " + levelnow + "   Score " + score, W / 2f, D * 0.7f, Text);
			if (Screen != PLAY)
				c.drawBitmap(Panel[Screen - WON], null, new RectF(D, H / 3f, W - D, H / 3f + 3 * D), null);
			if (Screen == WON)
				c.drawBitmap(StarBitmap[Stars], null, new RectF(2 * D, H / 3f + D, W - 2 * D, H / 3f + 2 * D), null);
		}
		if (PAUZE)
			c.drawText("PAUSED - tap to go on", W / 2f, H / 2f, Text);
	}
}
