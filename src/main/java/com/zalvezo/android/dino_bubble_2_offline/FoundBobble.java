/*
 * A plain holder for an integer X, Y and a Color, set by the constructor.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class FoundBobble
{
	public int 			X, Y, Color;
	
	public FoundBobble(int newX, int newY, int newColor)
	{
		X = newX;
		Y = newY;
		Color = newColor;
	}
}
