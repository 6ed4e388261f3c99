// Stand-in for the maker's server (not available here): serves each app's messages, hakdashot,
// latest version and dialog message from a data file, and stores the hakdasha requests it gets.
// Run: java stubs/server/server/StandInServer.java 8765 stubs/server/data.properties
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

/**
 * Listens on loopback only. The data file is UTF-8 properties, "<app package>.<name>=<JSON>", read
 * again on every request. GET /<name>?app=<package> answers that JSON (404 when there is none);
 * POST /request_hakdasha?app=<package> appends its JSON body as "<package>.request_hakdasha.<time>".
 */
public class StandInServer {
	private static HttpServer server;
	private static Path dataFile;

	/** args: port, data file **/
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	public static void start(int port, Path data) throws IOException {
		dataFile = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		String app = query == null ? "" : query.replaceFirst("^app=", "");
		String answer;
		if (exchange.getRequestMethod().equals("POST") && name.equals("request_hakdasha")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String line = app + ".request_hakdasha." + System.currentTimeMillis() + "="
					+ body.replace("\\", "\\\\").replace("\n", "\\n") + "\n";
			Files.writeString(dataFile, line, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
			answer = "{}";
		} else {
			Properties data = new Properties();
			try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
				data.load(reader);
			}
			answer = data.getProperty(app + "." + name);
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
		}
		exchange.close();
	}
}
