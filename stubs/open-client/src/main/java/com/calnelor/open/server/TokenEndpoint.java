// Stand-in for the open platform's token endpoint, which can't be had: issues an access token for
// the configured corp id and secret and refuses any other. It keeps the query of every request it
// received. See README.
package com.calnelor.open.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenEndpoint {

    /**
     * The raw query of each request received.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * The tokens issued, in order.
     */
    public final List<String> issued = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public TokenEndpoint(int port, String corpId, String corpSecret) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/security/accessToken", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            received.add(query);
            if (query != null && query.contains("corpId=" + corpId) && query.contains("corpSecret=" + corpSecret)) {
                String token = UUID.randomUUID().toString();
                issued.add(token);
                answer(exchange, 200, "{\"code\":\"1\",\"message\":\"ok\",\"result\":\"" + token + "\"}");
            } else {
                answer(exchange, 401, "{\"code\":\"0\",\"message\":\"corp id or secret refused\"}");
            }
        });
    }

    public TokenEndpoint start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Arguments: the port to listen on at 127.0.0.1, the corp id and the corp secret it accepts.
     */
    public static void main(String[] args) throws IOException {
        new TokenEndpoint(Integer.parseInt(args[0]), args[1], args[2]).start();
    }
}
