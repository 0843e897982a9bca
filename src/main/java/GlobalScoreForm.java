/*
 * Fetches the global top-ten scores over HTTP and lists them on this form. The constructor shows a
 * waiting line and starts a thread that runs run(), which reads the whole response body into
 * responseText and passes it to parseScores, which replaces the form's items with numbered lines.
 * Success or failure then swaps backCommand for okCommand. commandAction returns to
 * midlet.menuCanvas and sets the commands and the alert to null, which the fetch thread reads to
 * tell that the user has left.
 */
import java.io.DataInputStream;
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

final class GlobalScoreForm extends Form implements CommandListener, Runnable
{
	LabyrinthRat_N240_320 midlet;

	/**
	 * Back is shown while the fetch runs, and okCommand replaces it once the fetch ends;
	 * commandAction treats both the same way.
	 */
	Command backCommand, okCommand;

	Thread fetchThread;

	/**
	 * Eleven rows of name and score, filled by parseScores in response order; at most the first
	 * ten are listed.
	 */
	private String[][] scores;

	/**
	 * Each byte read becomes one char, so no character-set decoding is applied to the body.
	 */
	private String responseText;

	/**
	 * Also serves as the sign that Back was pressed, because commandAction sets it to null.
	 */
	private Alert errorAlert;

    HttpConnection connection;

	GlobalScoreForm(LabyrinthRat_N240_320 m)
	{
		super("Dunyo achkosi");

		midlet = m;

		backCommand = new Command("Ortga", Command.CANCEL, 2);

		okCommand = new Command("Orqa", Command.BACK, 2);

		// This waiting line is item 0, which parseScores deletes first.
		append("Achkongiz 10 talikda ... ");			
		
		addCommand(backCommand);

		setCommandListener(this);

		errorAlert = new Alert("Connection Error");
		
		errorAlert.setString("Xatolik!");
		
		errorAlert.setType(AlertType.ERROR);
		
		errorAlert.setTimeout(1000);
		
		fetchThread = new Thread(this);

		fetchThread.start();
	}

	public final void commandAction(Command command,Displayable displayable)
	{
  		if(command == backCommand || command  ==  okCommand)
		{
			backCommand = null;

			errorAlert = null;
			
			okCommand = null;

			// Resetting state and selection makes the menu canvas draw its main menu with item 0
			// highlighted.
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
			scores = new String[11][2];
			
			responseText = "";

			connection = (HttpConnection) Connector.open("http://www.scores.example/backend/globalhighscore.asp?game=LabyrinthRat&series=N240_320&top=10");

			System.out.println("Connection established " + connection);
			
			input = connection.openInputStream();

			System.out.println("line executed ");

			// getLength gives -1 when the response has no known length, and that selects the
			// read-until-end branch below.
			int length = (int) connection.getLength();

			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
						
			if (length > 0) 
			{
				byte[] data = new byte[length];

				// The answer can arrive in several pieces, so the whole length is waited for.
				new DataInputStream(input).readFully(data);

				for (int i = 0; i < data.length; i++)
				{
					responseText += (char) data[i];
				}
			}
			else 
			{
				int ch;

				while ((ch = input.read()) !=  -1)
				{
				    responseText += (char) ch;
				}
			}

			parseScores();
		
			removeCommand(backCommand);

			addCommand(okCommand);
		} 
		catch (Exception e) 
		{
			// Back has already left this form and released errorAlert and okCommand; that also
			// ends a fetch that succeeded, at addCommand(okCommand).
			if (errorAlert == null)
			{
				return;
			}

			// The alert shows for 1000 ms and then this form returns, holding only the message
			// appended below.
			midlet.menuCanvas.state = "menu";

			midlet.display.setCurrent(errorAlert, this); 

			while(this.size() > 0) 
			{
				this.delete(this.size() - 1);
			}

			e.printStackTrace();

			removeCommand(backCommand);

			addCommand(okCommand); 

			append("Orqa tugmasini bossangiz bosh menyuga qaytasiz.");
		}
		finally 
		{
			// Each close has its own catch, so a failing stream close still lets the connection
			// close.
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

	// the response holds name and score pairs separated by "~~"
	private final void parseScores() 
	{
		try
		{
			delete(0);
	
			int position = 0;
			
			int row = 0;

			char separator = '~';
			
			scores[row][position] = "";
			
			for (int i = 0; i < responseText.length(); i++) 
			{
				// A single '~' followed by any other character stays part of the text; only "~~"
				// moves to the next field. For "Ann~~120~~Bob~~95", row 0 gets Ann and 120 and row
				// 1 gets Bob and 95.
				if ((responseText.charAt(i) == separator) && (responseText.charAt(i + 1) == separator)) 
				{
					if (position == 1)
					{
						row++;

						position = 0;
					}
					else 
					{
					    position++;
					}

					scores[row][position] = "";
					
					i++;
				}
				else
				{
					scores[row][position] += responseText.charAt(i);
				}
			}

			try 
			{
				while(this.size() > 0) 
				{
					this.delete(this.size() - 1);
				}
			} 
			catch (Exception e) 
			{}
	
			append("Top 10\n");

			int count = 10;

			for (int i = 0; i < count; i++) 
			{
				// Rows never reached stay null and are skipped; since the rank printed is i + 1, a
				// skipped row leaves a gap in the numbering.
				if(scores[i][0] != null && scores[i][0].length() != 0 && !scores[i][0].equals("null"))
				{					
					append((i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
				}
			}
		} catch (Exception e)
		{
			System.out.println("cud not format");
		}
	}
}
