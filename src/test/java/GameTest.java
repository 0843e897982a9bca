/*
 * Plays the game on the MIDlet that Phone starts, which every test shares, so a test may begin
 * where the last one left the canvas. choose sets the menu's state and selected item, presses 5
 * and waits 300 ms for the display to change.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest
{
	LabyrinthRat_N240_320 midlet = Phone.midlet();

	MenuCanvas menu = midlet.menuCanvas;

	GameCanvas game = midlet.gameCanvas;

	void choose(String state, int item)
	{
		menu.state = state;

		menu.selectedItemIndex = item;

		menu.keyPressed(Canvas.KEY_NUM5);

		Phone.pause(300);
	}

	// Puts the rat on the cell beside the cheese that the maze opens into it, and steps in.
	void stepOntoTheCheese()
	{
		int last = game.size - 1;

		// The corner's only neighbours are west and north, the maze opens at least one of them,
		// and west is taken when it is open.
		boolean fromWest = (game.walls[last][last] & GameCanvas.WEST) == 0;

		game.ratX = fromWest ? last - 1 : last;

		game.ratY = fromWest ? last : last - 1;

		game.keyPressed(fromWest ? Canvas.KEY_NUM6 : Canvas.KEY_NUM8);
	}

	@Test
	public void stagePlayedToTheCheese()
	{
		choose("menu", 0);

		assertSame(game, midlet.display.getCurrent());

		int timeLeft = game.timeLeft;

		stepOntoTheCheese();

		// The tick may take a tenth off between the read and the step: 600 left gives 60, or 59
		// after one tick.
		assertTrue(game.score >= timeLeft / 10 - 1 && game.score > 0);

		assertEquals(2, game.stage);

		assertEquals(0, game.ratX + game.ratY);
	}

	@Test
	public void wallStopsTheRatAndThirdStageLeadsToNextLevel()
	{
		// resetLevel never opens a north wall on the top row, so key 2 leaves the rat at y 0.
		game.keyPressed(Canvas.KEY_NUM2);

		assertEquals(0, game.ratY);

		game.stage = 3;

		stepOntoTheCheese();

		assertEquals(2, game.level);

		assertEquals(1, game.stage);

		// Level 2 gives 4 + 2 × 2 = 8 cells a side.
		assertEquals(8, game.size);
	}

	@Test
	public void pauseMenuResumesRestartsAndLeaves()
	{
		choose("menu", 0);

		game.keyPressed(Canvas.KEY_POUND);

		Phone.pause(300);

		assertEquals("submenu", menu.state);

		assertSame(menu, midlet.display.getCurrent());

		int walls[][] = game.walls;

		int timeLeft = game.timeLeft;

		Phone.pause(300);

		// While the game is paused its thread skips the tick, so the time stays put.
		assertEquals(timeLeft, game.timeLeft);

		choose("submenu", 0);

		assertSame(game, midlet.display.getCurrent());

		assertSame(walls, game.walls);

		assertTrue(game.timeLeft < timeLeft);

		game.score = 7;

		game.keyPressed(Canvas.KEY_POUND);

		choose("submenu", 1);

		assertEquals(0, game.score);

		assertNotSame(walls, game.walls);

		game.keyPressed(Canvas.KEY_POUND);

		choose("submenu", 2);

		assertEquals("menu", menu.state);

		assertEquals("Davomidan", menu.MenuItems[0]);
	}

	@Test
	public void gameOverEntersTheTableAndReplayStartsOver()
	{
		choose("menu", 0);

		game.score = 42;

		// The next tick brings the time to 0, and endGame runs.
		game.timeLeft = 1;

		Phone.pause(400);

		assertEquals("wannacompete", menu.state);

		assertSame(menu, midlet.display.getCurrent());

		menu.keyPressed(Canvas.KEY_POUND);

		Phone.pause(300);

		assertEquals("Takror", menu.MenuItems[0]);

		choose("menu", 3);

		assertEquals("O'yinchi", HighScores.names[0]);

		assertEquals(42, HighScores.scores[0]);

		choose("menu", 0);

		assertEquals(0, game.gameOver);

		assertEquals(0, game.score);

		assertEquals(1, game.level);

		assertTrue(game.timeLeft > 500);
	}

	@Test
	public void sortKeepsEachNameWithItsScore()
	{
		String names[] = { "a", "b", "c", "d" };

		int scores[] = { 1, 3, 2, 3 };

		HighScores.sort(names, scores);

		// b and d both have 3 and keep their input order.
		assertArrayEquals(new String[] { "b", "d", "c", "a" }, names);

		assertArrayEquals(new int[] { 3, 3, 2, 1 }, scores);
	}
}
