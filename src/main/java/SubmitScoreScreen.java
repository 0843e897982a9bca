/*
 * Asks for the player's name, up to 12 characters, before a score is sent to the world table, and
 * the upload screen later reads nameField from here. OK with a name hands over to the menu
 * canvas's country choice, and Back returns to the menu with its first item selected.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SubmitScoreScreen extends Form implements CommandListener
{
	LabyrinthRat_N240_320 midlet;

	Command backCommand, okCommand;

	TextField nameField;

	SubmitScoreScreen(LabyrinthRat_N240_320 m)
	{
		super("Dunyo achkosi");

		midlet = m;

		backCommand = new Command("Orqa", Command.BACK, 2);

		okCommand = new Command("Tayyor", Command.OK, 1);

		// The 12 is the field's maximum size, so a longer name can't be typed.
		nameField = new TextField("Ismingiz:", "", 12, TextField.ANY);

		append(nameField);

		addCommand(okCommand);

		addCommand(backCommand);

		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == okCommand)
		{
			// The world table skips a row with an empty name, so the form waits for a name before
			// the country is chosen.
			if (nameField.getString().length() > 0)
			{
				midlet.menuCanvas.state = "setcountry";

				midlet.display.setCurrent(midlet.menuCanvas);
			}
		}
		else if (command == backCommand)
		{
			midlet.menuCanvas.state = "menu";

			midlet.menuCanvas.selectedItemIndex = 0;

			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}
