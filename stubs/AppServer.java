/*
 * Stand-in for the app's server, not the server itself: it serves on 127.0.0.1 only what the app
 * posts to it, so the app can be tried on this machine.
 *   POST /service/visit     records a visit per serviceId and answers that id's count
 *   POST /statistics/media  records a media report and answers the count of reports
 * Run with the JDK alone: java stubs/AppServer.java PORT (string server_url names the port).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    private static final Map<String, Integer> visits = new HashMap<>();
    private static int mediaReports;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/service/visit", exchange -> {
            Map<String, String> form = readForm(exchange);
            if (form != null) {
                answer(exchange, 200, String.valueOf(visits.merge(form.get("serviceId"), 1, Integer::sum)));
            }
        });
        server.createContext("/statistics/media", exchange -> {
            if (readForm(exchange) != null) {
                answer(exchange, 200, String.valueOf(++mediaReports));
            }
        });
        server.start();
        System.out.println("serving on " + server.getAddress());
    }

    /**
     * The posted form, printed with its request; null, after answering 405, for any other method.
     */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "POST only");
            return null;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
