// Stand-in for the app server's GET /app/insertFCMinDB.php: it records each token with its
// package in memory and answers "success"; a request without a token is refused.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    /** Each recorded token with its package. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** Starts the server on 127.0.0.1 at a free port. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/insertFCMinDB.php", exchange -> {
            Map<String, String> query = TranslateServer.query(exchange);
            String token = query.get("token");
            if (token == null || token.isEmpty()) {
                TranslateServer.respond(exchange, 400, "error: no token");
            } else {
                TOKENS.put(token, query.getOrDefault("package", ""));
                TranslateServer.respond(exchange, 200, "success");
            }
        });
        server.start();
        return server;
    }
}
