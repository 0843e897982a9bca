import javax.microedition.lcdui.Form;

final class SubmitScoreScreen extends Form
{
	SubmitScoreScreen(LabyrinthRat_N240_320 m)
	{
		super("Dunyo achkosi");
	}
}
