/*
 * Holds one bubble's position, colour, mode, motion and animation values as public mutable fields,
 * filled once by the constructor.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class Bobble
{
	public float 		X, Y, Direction;
	public int			RealX, RealY;
	public int			Color;
	public int			Mode;
	public float 		SpeedX, SpeedY;
	public int 			Animation, Start, End, Frames;
	public int 			Alive;
	
	/**
	 * newRX and newRY fill RealX and RealY. Direction is declared third among the fields but is
	 * the seventh parameter, after newMode.
	 */
	public Bobble(float newX, float newY, int newRX, int newRY, int newColor, int newMode, float newDirection, float newSpeedX, float newSpeedY, int newAnimation, int newStart, int newEnd, int newFrames, int newAlive)
	{
		X = newX;
		Y = newY;
		RealX = newRX;
		RealY = newRY;
		Color = newColor;
		Mode = newMode;
		Direction = newDirection;
		SpeedX = newSpeedX;
		SpeedY = newSpeedY;
		Animation = newAnimation;
		Start = newStart;
		End = newEnd;
		Frames = newFrames;
		Alive = newAlive;
	}
}
