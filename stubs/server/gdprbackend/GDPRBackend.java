/*
 * Stand-in for the GDPR consent backend, a server that can't be had here. It takes POST /consent
 * with the form fields consent (true or false), user_id and option_time, keeps each complete
 * record, and answers 200 when it took the record and 400 when it refused it.
 * Start: java stubs/server/gdprbackend/GDPRBackend.java [port], by default on the port of base_url.
 */
package gdprbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDPRBackend {
    public static final int DEFAULT_PORT = 8089;

    public final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public GDPRBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/consent", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> record = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                record.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        boolean complete = "POST".equals(exchange.getRequestMethod())
                && ("true".equals(record.get("consent")) || "false".equals(record.get("consent")))
                && !record.getOrDefault("user_id", "").isEmpty()
                && !record.getOrDefault("option_time", "").isEmpty();
        if (complete) {
            records.add(record);
        }
        System.out.println((complete ? "stored " : "refused ") + record);
        byte[] answer = (complete ? "stored\n" : "refused\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(complete ? 200 : 400, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new GDPRBackend(port);
        System.out.println("GDPR consent backend on http://localhost:" + port + "/consent");
    }
}
