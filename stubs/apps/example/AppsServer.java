package apps.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Replacement for the apps server that the More apps screen asks: GET /test1.php answers the JSON
 * array of a data file, and /images/<file> a file of an images folder.
 * Run: java -cp target/classes apps.example.AppsServer <apps.json> <images folder> [port, 80]
 */
public class AppsServer {

	public static HttpServer start(final File appsJson, final File imagesDir, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/test1.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, appsJson, "application/json");
			}
		});
		server.createContext("/images/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				send(exchange, new File(imagesDir, name), "image/*");
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, File file, String type) throws IOException {
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 80);
	}
}
