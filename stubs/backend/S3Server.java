/*
 * Serves path-style bucket/key PUT, GET, HEAD and DELETE on a loopback port, storing each object
 * as a file under the root folder.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

/**
 * Stand-in for Amazon S3, where the app keeps its voice notes: a small HTTP server on this machine
 * that stores, returns and deletes objects (path-style {@code /bucket/key}) as files in a folder.
 */
public final class S3Server {

    private final HttpServer server;
    private final Path root;

    private S3Server(Path root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on an ephemeral port, keeping the objects under {@code root}. */
    public static S3Server start(Path root) throws IOException {
        return new S3Server(root);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/", 2);
        if (parts.length < 2 || parts[1].isEmpty() || parts[1].contains("..")) {
            send(exchange, 400, null, null);
            return;
        }
        Path object = root.resolve(parts[0]).resolve(parts[1]);
        // Requests run without any signature or credential check, unlike S3, which rejects
        // unsigned requests to private buckets.
        switch (exchange.getRequestMethod()) {
            case "PUT":
                byte[] body = exchange.getRequestBody().readAllBytes();
                Files.createDirectories(object.getParent());
                Files.write(object, body);
                send(exchange, 200, etag(body), null);
                break;
            case "GET":
            case "HEAD":
                if (!Files.exists(object)) {
                    send(exchange, 404, null, null);
                } else {
                    byte[] data = Files.readAllBytes(object);
                    send(exchange, 200, etag(data), exchange.getRequestMethod().equals("GET") ? data : null);
                }
                break;
            case "DELETE":
                Files.deleteIfExists(object);
                send(exchange, 204, null, null);
                break;
            default:
                send(exchange, 405, null, null);
        }
    }

    private static void send(HttpExchange exchange, int status, String etag, byte[] body) throws IOException {
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        // Content-Type is always application/octet-stream here, whereas S3 returns the type stored
        // at upload.
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** S3's ETag of a single-part object: the quoted hex MD5 of its bytes. */
    private static String etag(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            return "\"" + String.format("%032x", new BigInteger(1, md5)) + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
