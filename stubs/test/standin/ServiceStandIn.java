// Stand-in for the game's cloud service (a game's server, not rebuilt): it answers each request
// path with the JSON file of that path in the data folder it is given (api/CustomLogin ->
// <data>/api/CustomLogin.json, tables/ChallengeModeScore -> <data>/tables/ChallengeModeScore.json),
// 404 with an error body where there is none, and keeps the requests it got.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ServiceStandIn {
	/** The port of the service URL in src/main/res/values/settings.xml. */
	public static final int PORT = 8089;

	public static class Request {
		public final String method;
		public final String path;
		public final String body;

		Request(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + body;
		}
	}

	private static HttpServer server;
	private static File dataFolder;
	private static final List<Request> requests = new ArrayList<Request>();

	/** Starts the server once per process; later calls switch it to the given folder and forget the requests. */
	public static synchronized void start(File data) throws IOException {
		dataFolder = data;
		requests.clear();
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", ServiceStandIn::answer);
		server.start();
	}

	public static synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		File file;
		synchronized (ServiceStandIn.class) {
			requests.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body));
			file = new File(dataFolder, path + ".json");
		}
		int status = 200;
		byte[] reply;
		if (file.isFile() && file.getCanonicalPath().startsWith(dataFolder.getCanonicalPath() + File.separator)) {
			reply = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			reply = ("{\"error\":\"No answer for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
