// Stand-in for the Nokia UI API's FullCanvas, which no package registry serves: a Canvas in
// full-screen mode with the key codes that the game reads. Written for this project.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	public static final int KEY_UP_ARROW = -1;

	public static final int KEY_DOWN_ARROW = -2;

	public static final int KEY_LEFT_ARROW = -3;

	public static final int KEY_RIGHT_ARROW = -4;

	public static final int KEY_SOFTKEY3 = -5;

	public static final int KEY_SOFTKEY1 = -6;

	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
