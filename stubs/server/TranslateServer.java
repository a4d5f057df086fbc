// Stand-in for the translate service (GET /translate_a/single with client, tl, sl, dt and q). It
// translates q word by word between English and Uzbek from a small word list, passing unknown
// words unchanged, and answers a JSON array whose first string is the translation.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    private static final String[] WORDS = {"hello", "salom", "book", "kitob", "apple", "olma",
            "water", "suv", "bread", "non", "house", "uy", "friend", "do'st", "sun", "quyosh",
            "moon", "oy", "city", "shahar", "tree", "daraxt", "school", "maktab", "flower", "gul",
            "mother", "ona", "good", "yaxshi", "day", "kun"};

    /** Starts the server on 127.0.0.1 at a free port. */
    public static HttpServer start() throws IOException {
        Map<String, String> dictionary = new HashMap<>();
        for (int i = 0; i < WORDS.length; i += 2) {
            dictionary.put("en>uz:" + WORDS[i], WORDS[i + 1]);
            dictionary.put("uz>en:" + WORDS[i + 1], WORDS[i]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = query(exchange);
            String text = query.getOrDefault("q", "");
            StringBuilder translation = new StringBuilder();
            for (String word : text.trim().split("\\s+")) {
                // sl and tl go into the key exactly as sent, so only en>uz and uz>en can match. A
                // request with sl=auto, which the public translate service resolves by detecting
                // the language, matches nothing here, and each word comes back unchanged.
                String key = query.get("sl") + ">" + query.get("tl") + ":" + word.toLowerCase();
                translation.append(translation.length() > 0 ? " " : "")
                        .append(dictionary.getOrDefault(key, word));
            }
            respond(exchange, 200, "[[[" + quote(translation.toString()) + "," + quote(text)
                    + ",null,null,1]],null," + quote(query.get("sl")) + "]");
        });
        server.start();
        return server;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
