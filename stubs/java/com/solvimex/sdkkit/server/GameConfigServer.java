// Stand-in for the game configuration server, not the real thing: serves a JSON file on loopback.
package com.solvimex.sdkkit.server;

import com.solvimex.sdkkit.framework.channel.plugins.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Answers a POST to UrlConfig.gameConfigPath with the JSON file's content (read at each
 * request), anything else with 404.
 */
public class GameConfigServer {

	private final HttpServer mServer;

	/** Starts serving the file on 127.0.0.1; port 0 picks a free port. */
	public GameConfigServer(int port, final File json) throws IOException {
		mServer = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					InputStream in = exchange.getRequestBody();
					while (in.read(new byte[4096]) != -1) {
						// drain the request body
					}
					if ("POST".equals(exchange.getRequestMethod())
							&& UrlConfig.gameConfigPath.equals(exchange.getRequestURI().getPath())) {
						byte[] body = Files.readAllBytes(json.toPath());
						exchange.getResponseHeaders().set("Content-Type", "application/json");
						exchange.sendResponseHeaders(200, body.length);
						OutputStream out = exchange.getResponseBody();
						out.write(body);
						out.close();
					} else {
						exchange.sendResponseHeaders(404, -1);
					}
				} finally {
					exchange.close();
				}
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Arguments: the JSON file, then optionally the port (default: the one in UrlConfig.baseUrl). */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: GameConfigServer <json file> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1])
				: URI.create(UrlConfig.baseUrl).getPort();
		GameConfigServer server = new GameConfigServer(port, new File(args[0]));
		System.out.println("GameConfigServer on http://127.0.0.1:" + server.getPort()
				+ UrlConfig.gameConfigPath);
	}
}
