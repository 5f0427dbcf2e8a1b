// Stand-in for the maker's content server (not to be had): a small HTTP server on this machine
// that serves the backgrounds, stickers and remote frames of a folder (stubs/content by default).
package com.example.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * GET /folder/ answers the folder's file names, one per line (text/plain);
 * GET /folder/name answers the file. Anything else is 404.
 */
public class ContentServer {
	private final HttpServer server;
	private final File root;

	private ContentServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ContentServer start(File root, int port) {
		try {
			return new ContentServer(root, port);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot serve " + root + " on port " + port, e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (file.isDirectory()) {
			String[] names = file.list();
			Arrays.sort(names);
			StringBuilder text = new StringBuilder();
			for (String name : names)
				text.append(name).append('\n');
			send(exchange, 200, "text/plain; charset=utf-8", text.toString().getBytes("UTF-8"));
		} else if (file.isFile()) {
			String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
			send(exchange, 200, type, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", "Not found\n".getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Serves stubs/content (or the folder given) on port 8765, the app's content_server_url. */
	public static void main(String[] args) {
		File root = new File(args.length > 0 ? args[0] : "stubs/content");
		start(root, 8765);
		System.out.println("Serving " + root.getAbsolutePath() + " at http://127.0.0.1:8765/");
	}
}
