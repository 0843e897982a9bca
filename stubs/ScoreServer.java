// Stand-in for the game's score server, which can't be had here: a small HTTP server on this
// machine, on the JDK's own com.sun.net.httpserver, with the two pages that the game opens. Rows
// live in memory, one table a game and series, and it starts empty. Written for this project.
// Start: java -cp target/classes ScoreServer [port], port 8642 if none is given.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer implements HttpHandler
{
	// Each table's rows, highest score first, as name and score.
	Map<String, List<String[]>> tables = new HashMap<String, List<String[]>>();

	public static void main(String args[]) throws IOException
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);

		System.out.println("Score server on 127.0.0.1:" + server.getAddress().getPort());
	}

	static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

		ScoreServer scores = new ScoreServer();

		server.createContext("/backend/globalhighscore.asp", scores);

		server.createContext("/backend/submitscore.asp", scores);

		server.start();

		return server;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();

		String rawQuery = exchange.getRequestURI().getRawQuery();

		for (String pair : (rawQuery == null ? "" : rawQuery).split("&"))
		{
			int equals = pair.indexOf('=');

			if (equals > 0)
			{
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}

		String key = query.get("game") + "/" + query.get("series");

		if (!tables.containsKey(key))
		{
			tables.put(key, new ArrayList<String[]>());
		}

		List<String[]> rows = tables.get(key);

		String answer = "";

		if (exchange.getRequestURI().getPath().endsWith("/submitscore.asp"))
		{
			// The new row goes below every row with the same score or more, and its place is
			// counted from 1 for the highest.
			int score = Integer.parseInt(query.get("score"));

			int place = 0;

			while (place < rows.size() && Integer.parseInt(rows.get(place)[1]) >= score)
			{
				place++;
			}

			rows.add(place, new String[] { query.get("name"), "" + score });

			answer = "" + (place + 1);
		}
		else
		{
			int top = Integer.parseInt(query.get("top"));

			for (int i = 0; i < rows.size() && i < top; i++)
			{
				answer += rows.get(i)[0] + "~~" + rows.get(i)[1] + "~~";
			}
		}

		byte body[] = answer.getBytes("UTF-8");

		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");

		exchange.sendResponseHeaders(200, body.length);

		OutputStream output = exchange.getResponseBody();

		output.write(body);

		output.close();
	}
}
