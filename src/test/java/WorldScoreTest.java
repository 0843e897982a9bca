/*
 * Checks the world-table list and the score upload against HTTP servers on this machine, which the
 * proxy settings put between the game and the network. Some tests use ScoreServer, which keeps its
 * rows in memory highest first, and others use a one-off handler that splits or fails its answer.
 * openWorldScores joins the list's fetch thread for at most 5 seconds, so the form is filled
 * before it is read.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class WorldScoreTest
{
	LabyrinthRat_N240_320 midlet = Phone.midlet();

	MenuCanvas menu = midlet.menuCanvas;

	// Sends the game's requests, through the JVM's proxy settings, to a port on this machine.
	static void proxyTo(HttpServer server)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");

		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	static void submit(String name, int score) throws Exception
	{
		// Stores a row straight through the proxy, without the game, so the table has rows to rank
		// against.
		InputStream answer = new URL("http://www.scores.example/backend/submitscore.asp?game=LabyrinthRat&series=N240_320&name=" + name + "&score=" + score + "&country=Peru").openStream();

		answer.close();
	}

	// "Dunyo achkosi" and then *, as the player opens the world table.
	GlobalScoreForm openWorldScores() throws Exception
	{
		menu.state = "HOF";

		menu.keyPressed(Canvas.KEY_STAR);

		midlet.globalScoreForm.fetchThread.join(5000);

		return midlet.globalScoreForm;
	}

	static String line(Form form, int index)
	{
		return ((StringItem) form.get(index)).getText();
	}

	@Test
	public void storedRowsAreListedHighestFirstAndBackGoesToTheMenu() throws Exception
	{
		HttpServer server = ScoreServer.start(0);

		proxyTo(server);

		submit("Ann", 120);

		submit("Bob", 130);

		GlobalScoreForm form = openWorldScores();

		server.stop(0);

		// A header line and then one line a row, with Bob first because 130 beats 120.
		assertEquals(3, form.size());

		assertEquals("Top 10\n", line(form, 0));

		assertEquals("1. Bob - 130\n", line(form, 1));

		assertEquals("2. Ann - 120\n", line(form, 2));

		// Set away from 0 so that the check below shows OK resetting the cursor.
		menu.selectedItemIndex = 4;

		form.commandAction(form.okCommand, form);

		Phone.pause(300);

		assertEquals("menu", menu.state);

		assertEquals(0, menu.selectedItemIndex);

		assertSame(menu, midlet.display.getCurrent());
	}

	@Test
	public void anAnswerOfKnownLengthArrivingInTwoPiecesIsListedWhole() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

		server.createContext("/", exchange ->
		{
			// 19 bytes are declared, 10 for the first write and 9 for the second, so the list must
			// wait out the 500 ms gap for the rest.
			exchange.sendResponseHeaders(200, 19);

			OutputStream body = exchange.getResponseBody();

			body.write("Ann~~120~~".getBytes());

			body.flush();

			Phone.pause(500);

			body.write("Bob~~95~~".getBytes());

			body.close();
		});

		server.start();

		proxyTo(server);

		GlobalScoreForm form = openWorldScores();

		server.stop(0);

		assertEquals("2. Bob - 95\n", line(form, 2));
	}

	@Test
	public void aServerErrorShowsTheAlertThenTheBackHintAlone() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

		// The answer comes after the form is shown, as over a real network; a failure within
		// milliseconds can reach the display before the menu shows the form, which hides the alert.
		server.createContext("/", exchange ->
		{
			Phone.pause(300);

			// Status 500 with length -1, so no body follows.
			exchange.sendResponseHeaders(500, -1);

			exchange.close();
		});

		server.start();

		proxyTo(server);

		GlobalScoreForm form = openWorldScores();

		server.stop(0);

		for (int i = 0; i < 20 && !(midlet.display.getCurrent() instanceof Alert); i++)
		{
			Phone.pause(50);
		}

		assertEquals("Connection Error", ((Alert) midlet.display.getCurrent()).getTitle());

		// Waits up to 3 seconds for the alert to give the display back to the form.
		for (int i = 0; i < 30 && midlet.display.getCurrent() != form; i++)
		{
			Phone.pause(100);
		}

		assertSame(form, midlet.display.getCurrent());

		assertEquals(1, form.size());

		assertEquals("Orqa tugmasini bossangiz bosh menyuga qaytasiz.", line(form, 0));
	}

	@Test
	public void finishedGameIsSentWithNameAndCountryAndListed() throws Exception
	{
		HttpServer server = ScoreServer.start(0);

		proxyTo(server);

		submit("Ann", 120);

		midlet.gameCanvas.score = 95;

		menu.state = "wannacompete";

		menu.keyPressed(Canvas.KEY_STAR);

		SubmitScoreScreen nameForm = midlet.submitScoreScreen;

		// The apostrophe and the space go through escape as %27 and %20, and the server decodes
		// them, so the list shows the name unchanged.
		nameForm.nameField.setString("Zo'r Ali");

		nameForm.commandAction(nameForm.okCommand, nameForm);

		assertEquals("setcountry", menu.state);

		// From "a" six letters back to "u", and down to its fourth country.
		for (int i = 0; i < 6; i++)
		{
			menu.keyPressed(Canvas.KEY_NUM4);
		}

		for (int i = 0; i < 3; i++)
		{
			menu.keyPressed(Canvas.KEY_NUM8);
		}

		menu.keyPressed(Canvas.KEY_NUM5);

		assertEquals("United Kingdom", midlet.country);

		midlet.scoreUploadScreen.uploadThread.join(5000);

		// Ann's 120 stays above 95, so the server answers place 2.
		assertEquals("Dunyo achkosida o'rningiz: 2", line(midlet.scoreUploadScreen, 0));

		GlobalScoreForm list = openWorldScores();

		server.stop(0);

		// Item 0 is the header, so item 2 is the second row.
		assertEquals("2. Zo'r Ali - 95\n", line(list, 2));
	}

	@Test
	public void emptyNameStaysOnTheForm()
	{
		menu.state = "wannacompete";

		menu.keyPressed(Canvas.KEY_STAR);

		SubmitScoreScreen nameForm = midlet.submitScoreScreen;

		nameForm.commandAction(nameForm.okCommand, nameForm);

		Phone.pause(300);

		// With an empty name OK does nothing, so the state and the shown form stay unchanged.
		assertEquals("wannacompete", menu.state);

		assertSame(nameForm, midlet.display.getCurrent());
	}
}
