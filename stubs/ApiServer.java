package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server, which is not to be had: lists and serves stubs/images, stores
 * and lists feedback per device. Start: java stubs/ApiServer.java
 */
public class ApiServer {
	/** Per device token: {content, create_time, reply...}; staff write replies elsewhere. */
	public static final Map<String, List<String[]>> FEEDBACK = new ConcurrentHashMap<>();
	private static HttpServer server;

	public static synchronized void main(String... args) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8230), 0);
			server.createContext("/", ApiServer::handle);
			server.start();
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = new HashMap<>();
		for (String field : (exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).split("&")) {
			form.put(URLDecoder.decode(field.split("=")[0], "UTF-8"), URLDecoder.decode(field.replaceFirst("^[^=]*=?", ""), "UTF-8"));
		}
		String device = form.getOrDefault("device_token", "");
		String content = form.getOrDefault("content", "");
		File images = new File("stubs/images");
		File image = new File(images, path.replaceFirst("^/images/", "").split("!")[0]);
		List<String> json = new ArrayList<>();
		String answer;
		int code = 200;
		if (path.equals("/homebg")) {
			for (String name : new TreeSet<>(List.of(images.list()))) {
				json.add("{\"url\":" + quote("http://127.0.0.1:8230/images/" + name + "!square") + "}");
			}
			answer = json.toString();
		} else if (path.startsWith("/images/") && image.isFile()) {
			send(exchange, 200, Files.readAllBytes(image.toPath()));
			return;
		} else if (path.startsWith("/feedback/") && device.isEmpty()) {
			answer = "{\"error\":\"device_token is empty\"}";
		} else if (path.equals("/feedback/list")) {
			for (String[] feedback : FEEDBACK.getOrDefault(device, List.of())) {
				List<String> replies = new ArrayList<>();
				for (int i = 2; i < feedback.length; i++) {
					replies.add("{\"reply_content\":" + quote(feedback[i]) + "}");
				}
				json.add("{\"content\":" + quote(feedback[0]) + ",\"create_time\":" + quote(feedback[1]) + ",\"reply\":" + replies + "}");
			}
			answer = json.toString();
		} else if (path.equals("/feedback/set") && content.isEmpty()) {
			answer = "{\"error\":\"content is empty\"}";
		} else if (path.equals("/feedback/set")) {
			String time = String.format("%tF %<tT", new Date());
			FEEDBACK.computeIfAbsent(device, d -> new ArrayList<>()).add(new String[] {content, time});
			answer = "{\"create_time\":" + quote(time) + "}";
		} else {
			code = 404;
			answer = "{\"error\":404,\"msg\":" + quote("not found: " + path) + "}";
		}
		send(exchange, code, answer.getBytes("UTF-8"));
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
