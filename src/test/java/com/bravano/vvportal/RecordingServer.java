package com.bravano.vvportal;

import cn.storychina.aXMdDn1.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Listens on server_url's port and records each post as "path body".
 */
public class RecordingServer implements AutoCloseable {

    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public RecordingServer() throws IOException {
        // The port comes from server_url, so the app's requests land here; a url without a port
        // gives -1, and binding then fails.
        int port = URI.create(MyApplication.instance.getString(R.string.server_url)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            // Every method is recorded, not only posts; an empty body gives the path followed by a
            // trailing space.
            posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The next post, or null when none comes within the given time.
     */
    public String next(long millis) throws InterruptedException {
        return posts.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        // Stops at once, which frees the port for the next test.
        server.stop(0);
    }
}
