/*
 * Stand-in for the game server (not rebuilt here): a small HTTP server on this machine that
 * serves the top-up config, records each card and verified purchase sent to it, and answers the
 * log request with those records as HTML. Start it with
 * "java -cp target/classes gameserver.GameServer [port]" (8080 by default) to serve
 * stubs/config.json; tests start it themselves.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class GameServer {
	/** The config JSON that it serves. */
	public String config;
	/** Each card (path napthe: card, pin, seri) and purchase (path verify: package, sku, token). */
	public final List<Map<String, String>> records = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());
	HttpServer server;

	public GameServer(int port, String config) throws IOException {
		this.config = config;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath().substring(1);
				Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String body = in.hasNext() ? in.next() : "";
				String answer = "ok";
				int status = 200;
				if (path.equals("config")) {
					answer = GameServer.this.config;
				} else if (path.equals("lognap")) {
					answer = log();
				} else if (path.equals("napthe") || path.equals("verify")) {
					Map<String, String> record = new HashMap<String, String>();
					record.put("path", path);
					for (String pair : body.split("&")) {
						String[] kv = pair.split("=", 2);
						record.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
					}
					records.add(record);
				} else {
					answer = "unknown request";
					status = 404;
				}
				byte[] bytes = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(status, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	String log() {
		StringBuilder html = new StringBuilder("<table>");
		synchronized (records) {
			for (Map<String, String> r : records) {
				html.append("<tr><td>").append(r.get("path").equals("napthe")
						? "Thẻ " + r.get("card") + " seri " + r.get("seri")
						: "Google Play " + r.get("sku")).append("</td></tr>");
			}
		}
		return html.append("</table>").toString();
	}

	public static void main(String[] args) throws IOException {
		new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new String(Files.readAllBytes(Paths.get("stubs/config.json")), "UTF-8"));
	}
}
