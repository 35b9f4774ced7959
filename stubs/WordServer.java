// Stand-in for the game's word server (words-primary.example and words-backup.example), which can't be had here.
// Run from the project's folder: java stubs/WordServer.java [port]   (127.0.0.1, port 8080 by default)
// GET /w/w5.php?l=DICT&min=N&max=M&... answers one random word of stubs/words/DICT.txt whose length lies
// within [min, max], as UTF-8 plain text; 404 when it has no such dictionary or no word fits.
// The app's fixed URLs reach it when its JVM runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WordServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path dir = Paths.get("stubs", "words");
		Random random = new Random();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/w/w5.php", ex -> {
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) for (String kv : query.split("&")) {
				String[] p = kv.split("=", 2);
				q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
			}
			String dict = q.getOrDefault("l", "");
			List<String> fit = new ArrayList<String>();
			Path f = dir.resolve(dict + ".txt");
			if (dict.matches("\\w+") && Files.exists(f)) {
				int min = Integer.parseInt(q.getOrDefault("min", "0"));
				int max = Integer.parseInt(q.getOrDefault("max", "99"));
				for (String w : Files.readAllLines(f, StandardCharsets.UTF_8)) {
					w = w.trim();
					int n = w.codePointCount(0, w.length());
					if (n > 0 && n >= min && n <= max) fit.add(w);
				}
			}
			byte[] body = (fit.isEmpty() ? "no word" : fit.get(random.nextInt(fit.size()))).getBytes(StandardCharsets.UTF_8);
			System.out.println(ex.getRequestURI() + " -> " + (fit.isEmpty() ? 404 : new String(body, StandardCharsets.UTF_8)));
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(fit.isEmpty() ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.out.println("word server on 127.0.0.1:" + port);
	}
}
