/*
 * Stand-in for the app's backend (Urls.MainApi), which can't be had here. It takes the form posts
 * the app makes and does their work on this machine: action=android registers a user and answers
 * a new id; action=info, error_ean and type are recorded and printed, one line a record; any
 * other action gets a 400 answer.
 *
 * Run: java stubs/backend/backend/Backend.java PORT
 * The app reaches it as its JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class Backend implements HttpHandler {

	private static final List<String> REPORTS = Arrays.asList("info", "error_ean", "type");

	/** Every accepted post, registrations with their new id included, in arrival order. */
	public final BlockingQueue<Map<String, String>> records = new LinkedBlockingQueue<Map<String, String>>();
	/** Registered user id to the app it registered for. */
	public final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public static Backend start(int port) throws IOException {
		Backend backend = new Backend();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend.server.createContext("/", backend);
		backend.server.start();
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String action = form.get("action");
		String answer;
		if ("android".equals(action)) {
			answer = UUID.randomUUID().toString().replace("-", "");
			users.put(answer, String.valueOf(form.get("app")));
			form.put("id", answer);
		} else if (REPORTS.contains(action)) {
			answer = "ok";
		} else {
			send(exchange, 400, "unknown action");
			return;
		}
		System.out.println("backend: " + form);
		records.add(form);
		send(exchange, 200, answer);
	}

	private static Map<String, String> parseForm(InputStream body) throws IOException {
		String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(URLDecoder.decode(name, "UTF-8"), value);
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		Backend backend = start(Integer.parseInt(args[0]));
		System.out.println("backend: listening on 127.0.0.1:" + backend.port());
	}
}
