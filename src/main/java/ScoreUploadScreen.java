/*
 * Sends the finished game's score to the world table on a thread of its own and shows the place
 * the server answers. init starts the thread, and run reads the name from the submit form's field,
 * the score from the game canvas and the chosen country from the MIDlet, so all three must be set
 * first. A failure shows the error alert over this form and leaves only the back hint. Back nulls
 * the alert field, which run checks, so a failure that arrives later leaves the menu on screen.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreUploadScreen extends Form implements CommandListener, Runnable
{
	LabyrinthRat_N240_320 midlet;

	Command backCommand;

	Thread uploadThread;

	private Alert errorAlert;

	HttpConnection connection;

	ScoreUploadScreen(LabyrinthRat_N240_320 m)
	{
		super("Dunyo achkosi");

		midlet = m;

		backCommand = new Command("Orqa", Command.BACK, 2);

		// Item 0 until run succeeds, which deletes it and appends the place line in its stead.
		append("Achkongiz yuborilmoqda ... ");

		addCommand(backCommand);

		setCommandListener(this);

		errorAlert = new Alert("Connection Error");

		errorAlert.setString("Xatolik!");

		errorAlert.setType(AlertType.ERROR);

		errorAlert.setTimeout(1000);
	}

	final void init()
	{
		uploadThread = new Thread(this);

		uploadThread.start();
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == backCommand)
		{
			// Nulling the alert is how run learns that the player has gone back.
			errorAlert = null;

			midlet.menuCanvas.state = "menu";

			midlet.menuCanvas.selectedItemIndex = 0;

			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}

	public final void run()
	{
		InputStream input = null;

		try
		{
			connection = (HttpConnection) Connector.open("http://www.scores.example/backend/submitscore.asp?game=LabyrinthRat&series=N240_320&name=" + escape(midlet.submitScoreScreen.nameField.getString()) + "&score=" + midlet.gameCanvas.score + "&country=" + escape(midlet.country));

			input = connection.openInputStream();

			// A status other than 200 is thrown so that it takes the same path as a lost
			// connection.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}

			// The server answers the score's place in the world table.
			String place = "";

			int ch;

			while ((ch = input.read()) != -1)
			{
				place += (char) ch;
			}

			delete(0);

			append("Dunyo achkosida o'rningiz: " + place);
		}
		catch (Exception e)
		{
			// Back has already left this screen.
			if (errorAlert == null)
			{
				return;
			}

			// The alert shows for its one-second timeout, and then the display returns to this
			// form.
			midlet.display.setCurrent(errorAlert, this);

			while (this.size() > 0)
			{
				this.delete(this.size() - 1);
			}

			e.printStackTrace();

			append("Orqa tugmasini bossangiz bosh menyuga qaytasiz.");
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception ignored)
				{}
			}

			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception ignored)
				{}
			}
		}
	}

	// CLDC has no URLEncoder: letters, digits, '-', '_' and '.' stay, and every other UTF-8 byte,
	// as a space or an apostrophe, becomes %XX.
	static String escape(String text) throws IOException
	{
		byte bytes[] = text.getBytes("UTF-8");

		StringBuffer escaped = new StringBuffer();

		for (int i = 0; i < bytes.length; i++)
		{
			// The mask turns a negative byte back into 0 to 255, so a UTF-8 byte such as 0xC3
			// reads as 195.
			char c = (char) (bytes[i] & 0xff);

			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.')
			{
				escaped.append(c);
			}
			else
			{
				// Example: an apostrophe, 0x27, gives 0x127, hex "127", minus its first digit
				// "27", so %27, and a space gives %20.
				escaped.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
			}
		}

		return escaped.toString();
	}
}
