/*
 * Holds float position, direction and speed for a small bubble as public fields, with no animation
 * or alive state.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class MiniBobble
{
	public float 		X, Y, Direction;
	public float 		SpeedX, SpeedY;
	
	public MiniBobble(float newX, float newY, float newDirection, float newSpeedX, float newSpeedY)
	{
		X = newX;
		Y = newY;
		Direction = newDirection;
		SpeedX = newSpeedX;
		SpeedY = newSpeedY;
	}
}
