/*
 * Stand-in for the promo feed's server, which cannot be had here: a small HTTP server (JDK only)
 * that serves the files of a folder, a missing file as 404. TimeService keeps its host name; point
 * the JVM's http.proxyHost and http.proxyPort at this server and it gets the feed's requests.
 *
 * Run: java stubs/feed-server/feedserver/FeedServer.java stubs/feed-server/www 8080
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FeedServer {

	/** Serves the files under root on 127.0.0.1:port (0: any free port) until it is stopped. */
	public static HttpServer start(final Path root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			// Through a proxy the request names the whole URL: only its path picks the file.
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		HttpServer server = start(root, Integer.parseInt(args[1]));
		System.out.println("Serving " + root + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
