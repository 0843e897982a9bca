/*
 * Checks the boot, the menu cursor, the text screens and the sound toggle on the MIDlet that Phone
 * starts. Every test after the boot test sets the menu's state and item before it presses keys, so
 * none relies on where another stopped.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The boot test runs first, while the MIDlet is where its start left it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	LabyrinthRat_N240_320 midlet = Phone.midlet();

	MenuCanvas menu = midlet.menuCanvas;

	@Test
	public void bootRunsLoadingThenIntroThenMenu()
	{
		assertSame(menu, midlet.display.getCurrent());

		assertEquals("intro", menu.state);

		// The intro sound plays while sound is on: the silent placeholder lasts one second.
		for (int i = 0; i < 30 && !Phone.introPlayed; i++)
		{
			Phone.pause(100);
		}

		// Waits up to 3 seconds, 30 pauses of 100 ms, for the player listener to set the flag.
		assertTrue(Phone.introPlayed);

		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("menu", menu.state);
	}

	@Test
	public void cursorWrapsAtBothEnds()
	{
		menu.state = "menu";

		menu.selectedItemIndex = 0;

		menu.keyPressed(Canvas.KEY_NUM2);

		// Up from item 0 wraps to the last of seven items, index 6, and down from there goes back
		// to 0.
		assertEquals(6, menu.selectedItemIndex);

		menu.keyPressed(Canvas.KEY_NUM8);

		assertEquals(0, menu.selectedItemIndex);
	}

	@Test
	public void textScreensReturnToTheMenuOnPound()
	{
		menu.state = "menu";

		menu.selectedItemIndex = 1;

		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("instruction", menu.state);

		menu.keyPressed(Canvas.KEY_POUND);

		assertEquals("menu", menu.state);

		menu.selectedItemIndex = 5;

		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("about", menu.state);
	}

	@Test
	public void soundToggleFlipsTheLabelAndSoundOn()
	{
		menu.state = "menu";

		menu.selectedItemIndex = 2;

		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("Ovoz(yo'q)", menu.MenuItems[2]);

		assertFalse(midlet.gameCanvas.soundOn);

		// The second press puts the label and the sound back, so later tests see sound on.
		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("Ovoz(bor)", menu.MenuItems[2]);

		assertTrue(midlet.gameCanvas.soundOn);
	}
}
