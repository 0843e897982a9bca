/*
 * Choosing menu item 6 with key 5 should end the MIDlet, so the emulator no longer reports it as
 * current.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void chiqishEndsTheMidlet()
	{
		MenuCanvas menu = Phone.midlet().menuCanvas;

		menu.state = "menu";

		menu.selectedItemIndex = 6;

		menu.keyPressed(Canvas.KEY_NUM5);

		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
