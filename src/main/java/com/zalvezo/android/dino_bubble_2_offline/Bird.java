/*
 * Holds one bird's state as public fields that game code reads and writes directly. The
 * constructor copies its sixteen arguments and applies no checks or defaults.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class Bird
{
	public float 		X, Y;
	public int			Color;
	public boolean		Steal;
	public int			TargetX, TargetY;
	public float 		SpeedX, SpeedY;
	public int 			Animation, Start, End, Frames;
	public boolean		Check;
	public int			Hit;
	public int 			Alive;
	public float		Rotate;
	
	/**
	 * Parameters map to fields of the same name, but the order differs from the field
	 * declarations: newAlive comes right after newFrames, before newCheck and newHit, so
	 * positional callers must follow this signature.
	 */
	public Bird(float newX, float newY, int newColor, boolean newSteal, int newTargetX, int newTargetY, float newSpeedX, float newSpeedY, int newAnimation, int newStart, int newEnd, int newFrames, int newAlive, boolean newCheck, int newHit, float newRotate)
	{
		X = newX;
		Y = newY;
		Color = newColor;
		Steal = newSteal;
		TargetX = newTargetX;
		TargetY = newTargetY;
		SpeedX = newSpeedX;
		SpeedY = newSpeedY;
		Animation = newAnimation;
		Start = newStart;
		End = newEnd;
		Frames = newFrames;
		Alive = newAlive;
		Check = newCheck;
		Hit = newHit;
		Rotate = newRotate;
	}
}
