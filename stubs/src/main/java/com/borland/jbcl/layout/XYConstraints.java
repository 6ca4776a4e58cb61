package com.borland.jbcl.layout;

/**
 * Stand-in for JBuilder's XYConstraints (com.borland.jbcl.layout), which no registry serves.
 * The place of one component under XYLayout: x, y, width and height in pixels; a width or
 * height of 0 or less (callers pass -1) means the component's preferred one.
 */
public class XYConstraints
{
	int x;
	int y;
	int width;
	int height;

	public XYConstraints(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
