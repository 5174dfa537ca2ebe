/*
 * Holds the bubble's float position, direction, speed, animation range and alive value as public
 * fields. The constructor copies its arguments in declaration order.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class MyBobble
{
	public float 		X, Y, Direction;
	public float 		SpeedX, SpeedY;
	public int 			Animation, Start, End, Frames;
	public int 			Alive;
	
	public MyBobble(float newX, float newY, float newDirection, float newSpeedX, float newSpeedY, int newAnimation, int newStart, int newEnd, int newFrames, int newAlive)
	{
		X = newX;
		Y = newY;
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
