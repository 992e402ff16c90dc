// Stand-in for the game's server: a JDK HttpServer on loopback that registers nicknames.
// POST /register with the form field nickName (UTF-8) answers {"id":N,"nickName":"..."}, N being
// the next id; a missing or empty nickName answers 400.
// Start: java -cp target/classes gameserver.GameServer [port]   (port 8080 by default, 0 for any)
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
	private final HttpServer server;
	private final AtomicInteger lastId = new AtomicInteger();

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/register", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				register(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException {
		String nickName = null;
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			if (pair.startsWith("nickName=")) {
				nickName = URLDecoder.decode(pair.substring("nickName=".length()), StandardCharsets.UTF_8);
			}
		}
		int status = 400;
		String body = "{\"error\":\"nickName is required\"}";
		if (nickName != null && !nickName.isEmpty()) {
			status = 200;
			String quoted = nickName.replace("\\", "\\\\").replace("\"", "\\\"");
			body = "{\"id\":" + lastId.incrementAndGet() + ",\"nickName\":\"" + quoted + "\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("game server stand-in on http://localhost:" + server.getPort() + "/");
	}
}
