/*
 * Stand-in for the game's online score server: `java stubs/ScoreServer.java PORT`. It reads
 * the game, page, name and value that GameBoard.sendEntry posts, refuses (400) an empty name or
 * a value that is not a number, and keeps accepted entries in memory per game and page (200).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Hashtable;

public class ScoreServer {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		final Hashtable entries = new Hashtable();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				BufferedReader in = new BufferedReader(new InputStreamReader(exchange
						.getRequestBody(), "UTF-8"));
				String key = in.readLine() + " page " + in.readLine();
				String name = in.readLine();
				String value = in.readLine();
				String answer = "refused";
				if (name != null && name.length() > 0 && value != null
						&& value.matches("-?[0-9]+")) {
					String page = (String) entries.get(key);
					entries.put(key, (page == null ? "" : page + ", ") + name + " " + value);
					answer = "accepted; " + key + ": " + entries.get(key);
				}
				System.out.println(key + ": " + name + " " + value + " " + answer);
				exchange.sendResponseHeaders(answer.startsWith("refused") ? 400 : 200, -1);
				exchange.close();
			}
		});
		server.start();
		System.out.println("score server on port " + args[0]);
	}
}
