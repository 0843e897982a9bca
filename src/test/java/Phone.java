import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the real MIDlet in the emulator, once for the test class's JVM, and waits while its tick
// paints the loading screen, until the intro begins.
final class Phone
{
	static LabyrinthRat_N240_320 midlet;

	static boolean introPlayed;

	static synchronized LabyrinthRat_N240_320 midlet()
	{
		if (midlet == null)
		{
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "LabyrinthRat_N240_320" });

			midlet = (LabyrinthRat_N240_320) MIDletBridge.getCurrentMIDlet();

			// The emulator's player tells its listeners when a sound that was started stops.
			midlet.introSound.addPlayerListener(new PlayerListener()
			{
				public void playerUpdate(Player player, String event, Object data)
				{
					introPlayed = true;
				}
			});

			while (!midlet.menuCanvas.state.equals("intro") || midlet.menuCanvas.hand2 == null)
			{
				pause(100);
			}
		}

		return midlet;
	}

	static void pause(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{}
	}
}
