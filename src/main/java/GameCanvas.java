import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable
{
	LabyrinthRat_N240_320 midlet;

	boolean soundOn = true;

	int started = 0;

	int gameOver = 0;

	boolean running;

	boolean paused;

	int level;

	int stage;

	int score;

	// One entry a cell, [x][y], holding its walls as the bits NORTH, EAST, SOUTH and WEST.
	int walls[][];

	int size;

	int ratX, ratY;

	// The stage's time left, in tenths of a second.
	int timeLeft;

	static final int NORTH = 1, EAST = 2, SOUTH = 4, WEST = 8;

	Random random = new Random();

	GameCanvas(LabyrinthRat_N240_320 m)
	{
		midlet = m;

		level = 1;

		stage = 1;

		resetLevel();
	}

	// Builds the maze of the current level, puts the rat at the top left and the cheese at the
	// bottom right, and sets the stage's time. Each level adds two cells a side, up to 20.
	final void resetLevel()
	{
		size = Math.min(4 + level * 2, 20);

		walls = new int[size][size];

		boolean visited[][] = new boolean[size][size];

		for (int x = 0; x < size; x++)
		{
			for (int y = 0; y < size; y++)
			{
				walls[x][y] = NORTH | EAST | SOUTH | WEST;
			}
		}

		// A random depth-first walk opens a wall into each unvisited cell, so every cell can be
		// reached by exactly one path.
		int stack[] = new int[size * size];

		int top = 0;

		stack[top++] = 0;

		visited[0][0] = true;

		while (top > 0)
		{
			int x = stack[top - 1] % size;

			int y = stack[top - 1] / size;

			int wall[] = new int[4];

			int count = 0;

			if (y > 0 && !visited[x][y - 1])
			{
				wall[count++] = NORTH;
			}

			if (x < size - 1 && !visited[x + 1][y])
			{
				wall[count++] = EAST;
			}

			if (y < size - 1 && !visited[x][y + 1])
			{
				wall[count++] = SOUTH;
			}

			if (x > 0 && !visited[x - 1][y])
			{
				wall[count++] = WEST;
			}

			if (count == 0)
			{
				top--;

				continue;
			}

			int open = wall[Math.abs(random.nextInt() % count)];

			int nextX = x + dx(open);

			int nextY = y + dy(open);

			walls[x][y] &= ~open;

			walls[nextX][nextY] &= ~opposite(open);

			visited[nextX][nextY] = true;

			stack[top++] = nextY * size + nextX;
		}

		ratX = 0;

		ratY = 0;

		timeLeft = 600;
	}

	static int dx(int wall)
	{
		return wall == EAST ? 1 : (wall == WEST ? -1 : 0);
	}

	static int dy(int wall)
	{
		return wall == SOUTH ? 1 : (wall == NORTH ? -1 : 0);
	}

	static int opposite(int wall)
	{
		return wall <= EAST ? wall << 2 : wall >> 2;
	}

	protected final void showNotify()
	{
		paused = false;

		if (!running)
		{
			running = true;

			new Thread(this).start();
		}
	}

	public final void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{}

			if (running && isShown() && !paused)
			{
				timeLeft--;

				if (timeLeft <= 0)
				{
					endGame();
				}

				repaint();
			}
		}
	}

	// The time is up: the score goes into the spare row of the local table, and the menu canvas
	// asks whether to send it to the world table.
	final void endGame()
	{
		gameOver = 1;

		running = false;

		HighScores.names[HighScores.names.length - 1] = "O'yinchi";

		HighScores.scores[HighScores.scores.length - 1] = score;

		midlet.menuCanvas.state = "wannacompete";

		midlet.display.setCurrent(midlet.menuCanvas);
	}

	// Moves the rat one cell unless a wall is in the way. Reaching the cheese adds the seconds
	// left to the score and moves on a stage, and after the third stage to the next level.
	final void move(int wall)
	{
		if ((walls[ratX][ratY] & wall) != 0)
		{
			return;
		}

		ratX += dx(wall);

		ratY += dy(wall);

		if (ratX == size - 1 && ratY == size - 1)
		{
			score += timeLeft / 10;

			stage++;

			if (stage > 3)
			{
				level++;

				stage = 1;
			}

			resetLevel();
		}

		repaint();
	}

	public final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case FullCanvas.KEY_UP_ARROW:
			case FullCanvas.KEY_NUM2:
			move(NORTH);
	        break;

			case FullCanvas.KEY_DOWN_ARROW:
			case FullCanvas.KEY_NUM8:
			move(SOUTH);
	        break;

			case FullCanvas.KEY_LEFT_ARROW:
			case FullCanvas.KEY_NUM4:
			move(WEST);
	        break;

			case FullCanvas.KEY_RIGHT_ARROW:
			case FullCanvas.KEY_NUM6:
			move(EAST);
	        break;

			case FullCanvas.KEY_POUND:
			case FullCanvas.KEY_SOFTKEY2:
			{
				paused = true;

				midlet.menuCanvas.state = "submenu";

				midlet.menuCanvas.selectedItemIndex = 0;

				midlet.display.setCurrent(midlet.menuCanvas);
			}
	        break;

			default:
	    }
	}

	public final void paint(Graphics g)
	{
		int width = getWidth();

		int cell = Math.min(width - 1, getHeight() - 21) / size;

		int left = (width - cell * size) / 2;

		int top = 20;

		g.setColor(255, 255, 255);

		g.fillRect(0, 0, width, getHeight());

		g.setColor(0, 0, 0);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		g.drawString("Daraja " + level + "  Bosqich " + stage + "  Achko " + score + "  Vaqt " + (timeLeft + 9) / 10, width / 2, 2, Graphics.TOP | Graphics.HCENTER);

		for (int x = 0; x < size; x++)
		{
			for (int y = 0; y < size; y++)
			{
				int cellX = left + x * cell;

				int cellY = top + y * cell;

				if ((walls[x][y] & NORTH) != 0)
				{
					g.drawLine(cellX, cellY, cellX + cell, cellY);
				}

				if ((walls[x][y] & EAST) != 0)
				{
					g.drawLine(cellX + cell, cellY, cellX + cell, cellY + cell);
				}

				if ((walls[x][y] & SOUTH) != 0)
				{
					g.drawLine(cellX, cellY + cell, cellX + cell, cellY + cell);
				}

				if ((walls[x][y] & WEST) != 0)
				{
					g.drawLine(cellX, cellY, cellX, cellY + cell);
				}
			}
		}

		g.setColor(255, 200, 0);

		g.fillRect(left + (size - 1) * cell + 2, top + (size - 1) * cell + 2, cell - 3, cell - 3);

		g.setColor(120, 120, 120);

		g.fillArc(left + ratX * cell + 2, top + ratY * cell + 2, cell - 3, cell - 3, 0, 360);
	}
}
