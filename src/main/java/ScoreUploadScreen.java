import javax.microedition.lcdui.Form;

final class ScoreUploadScreen extends Form
{
	ScoreUploadScreen(LabyrinthRat_N240_320 m)
	{
		super("Dunyo achkosi");
	}

	final void init()
	{
	}
}
