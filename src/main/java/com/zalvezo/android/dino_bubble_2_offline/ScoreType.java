/*
 * Holds a score item's position (as doubles, unlike the other holders' floats), rotation, scale,
 * type and time, set once by the constructor.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class ScoreType
{
	public double		X, Y;
	public float		Rotate;
	public float		Scale;
	public int			Type;
	public int			Time;
	
	public ScoreType(double newX, double newY, float newRotate, float newScale, int newType, int newTime)
	{
		X = newX;
		Y = newY;
		Rotate = newRotate;
		Scale = newScale;
		Type = newType;
		Time = newTime;
	}
}
