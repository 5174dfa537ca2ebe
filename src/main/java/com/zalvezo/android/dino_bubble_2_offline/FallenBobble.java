/*
 * A plain holder for an integer X and Y, set by the constructor.
 */
package com.zalvezo.android.dino_bubble_2_offline;

class FallenBobble
{
	public int 			X, Y;
	
	public FallenBobble(int newX, int newY)
	{
		X = newX;
		Y = newY;
	}
}
