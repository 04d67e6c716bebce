/*
 * Stand-in for the app's content and audio servers (stubs/, not the real servers): serves the files
 * of stubs/content-server over HTTP on 127.0.0.1 with the JDK's HttpServer, by the paths the app
 * asks for, with byte ranges for the player. The start command and the tests run it.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final Path root;
    private final HttpServer server;
    private volatile boolean down;
    private volatile long delayMillis;

    public ContentServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Serves stubs/content-server (from the project folder) on the port of the setting
     * solrabex.apiBaseUrl, which points the app at it.
     */
    public static ContentServer startDefault() throws IOException {
        int port = URI.create(System.getProperty("solrabex.apiBaseUrl")).getPort();
        return new ContentServer(Paths.get("stubs", "content-server"), port);
    }

    /** While down, every request is answered 503, as an unreachable server would fail it. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Each answer waits this long first, as a distant server's would. */
    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Thread.sleep(delayMillis);
            String name = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Path file = root.resolve(name.substring(1)).normalize();
            if (down || !file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(down ? 503 : 404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            int from = 0;
            int to = body.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher != null && matcher.matches()) {
                from = Integer.parseInt(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(matcher.group(2)));
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            int length = Math.max(0, to - from + 1);
            exchange.sendResponseHeaders(matcher != null && matcher.matches() ? 206 : 200, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, length);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }
}
