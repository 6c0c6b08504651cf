// Stand-in for the guide server (BuildConfig.API_URL, http://guide-server.example/): the real one
// can't be had, so this small HTTP server on 127.0.0.1 serves, per language, the files under
// stubs/guide-server/data/<route>/<lang>.json|.gpx for the four routes
// gidaeleaniztunak/api/{contents,accesspoints,helpfulpoints,track}/{lang}. Nothing is canned here:
// a language or path it has no file for answers 404.
//
// Tests: GuideServer server = GuideServer.start(port); ... server.stop();
// Alone, from the repo root: java stubs/guide-server/guideserver/GuideServer.java [port]  (default 80)
// The data directory is stubs/guide-server/data relative to the working directory, or the
// system property guide.data.
package guideserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GuideServer {

    private static final String API_PREFIX = "/gidaeleaniztunak/api/";
    private static final Pattern ROUTE = Pattern.compile(
            "^" + API_PREFIX + "(contents|accesspoints|helpfulpoints|track)/([A-Za-z]{2,3}(?:[-_][A-Za-z0-9]{2,8})?)/?$");
    /** Route -> file extension and content type. */
    private static final Map<String, String[]> KINDS = Map.of(
            "contents", new String[]{".json", "application/json; charset=utf-8"},
            "accesspoints", new String[]{".json", "application/json; charset=utf-8"},
            "helpfulpoints", new String[]{".json", "application/json; charset=utf-8"},
            "track", new String[]{".gpx", "text/plain; charset=utf-8"});

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;

    private GuideServer(HttpServer server, ExecutorService executor, Path dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port; see getPort). */
    public static GuideServer start(int port) throws IOException {
        Path dataDir = Paths.get(System.getProperty("guide.data", "stubs/guide-server/data"))
                .toAbsolutePath().normalize();
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "guide-server");
            thread.setDaemon(true);
            return thread;
        });
        GuideServer guideServer = new GuideServer(http, executor, dataDir);
        http.createContext("/", guideServer::handle);
        http.setExecutor(executor);
        http.start();
        return guideServer;
    }

    /** The port actually bound. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher matcher = ROUTE.matcher(exchange.getRequestURI().getPath());
            if (!matcher.matches()) {
                notFound(exchange);
                return;
            }
            String[] kind = KINDS.get(matcher.group(1));
            Path file = dataDir.resolve(matcher.group(1)).resolve(matcher.group(2) + kind[0]);
            if (!Files.isRegularFile(file)) {
                notFound(exchange);
                return;
            }
            send(exchange, 200, kind[1], Files.readAllBytes(file));
        } finally {
            exchange.close();
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        GuideServer guideServer = start(port);
        System.out.println("guide server: http://127.0.0.1:" + guideServer.getPort() + API_PREFIX
                + "{contents,accesspoints,helpfulpoints,track}/{lang} from " + guideServer.dataDir);
        new CountDownLatch(1).await();
    }
}
