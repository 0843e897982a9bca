import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class LabyrinthRat_N240_320 extends MIDlet
{
	Display display;

	MenuCanvas menuCanvas;

	GameCanvas gameCanvas;

	Player introSound;

	GlobalScoreForm globalScoreForm;

	SubmitScoreScreen submitScoreScreen;

	ScoreUploadScreen scoreUploadScreen;

	String country;

	Timer timer;

	public final void startApp()
	{
		if (display != null)
		{
			return;
		}

		display = Display.getDisplay(this);

		// The intro paint reads gameCanvas.soundOn, so the game canvas is made first.
		gameCanvas = new GameCanvas(this);

		menuCanvas = new MenuCanvas(this);

		try
		{
			introSound = Manager.createPlayer(getClass().getResourceAsStream("/intro/intro.wav"), "audio/x-wav");
		}
		catch (Exception e)
		{
			System.out.println("Sound Not Found" + e);
		}

		display.setCurrent(menuCanvas);

		// The menu canvas moves on once per paint and does not repaint itself, so it is
		// repainted ten times a second while it is shown.
		timer = new Timer();

		timer.schedule(new TimerTask()
		{
			public final void run()
			{
				if (menuCanvas.isShown())
				{
					menuCanvas.repaint();
				}
			}
		}, 100, 100);
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean unconditional)
	{
		timer.cancel();
	}
}
