/*
 * Stand-in for the game platform's server (the app's Retrofit backend), which cannot be had.
 * A plain local HTTP server on the JDK only; it has no answers of its own.
 *
 *   java stubs/server/StubServer.java <port> <data-folder>
 *
 * Every answer is the app's response envelope (com.sh.network.entity.ApiResponse):
 *   {"code":"0","message":"ok","data":<data>,"timestamp":<epoch ms>}     code "0" is success
 * <data> comes, for a request METHOD /p/a/t/h (query ignored, path params are part of the path), from:
 *   1. the last JSON body (Content-Type application/json) POSTed or PUT to that path while the
 *      server runs, for GET only; kept in memory, the data folder is never written;
 *   2. GET:   <data-folder>/p/a/t/h.json
 *      other: <data-folder>/<METHOD>/p/a/t/h.json   (e.g. POST/game/room.json)
 *   3. nothing: data null.
 * A file named ...h.envelope.json beside such a file is a whole envelope (any code, e.g. "10305")
 * and is sent as it is, ahead of the plain file. Each request is printed to stdout.
 * The server's files (CommonConfig.fileUrl is serverUrl + "file"): GET /file/<path> answers the bytes
 * of <data-folder>/file/<path> as they are (a "Range: bytes=<from>-[<to>]" header gets that slice),
 * or 404 without the file.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final int LOG_BODY_MAX = 2000;

    private final Path dataDir;
    private final Map<String, String> stored = new ConcurrentHashMap<>();

    StubServer(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java StubServer.java <port> <data-folder>");
            System.exit(2);
        }
        StubServer stub = new StubServer(Path.of(args[1]));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server on http://localhost:" + server.getAddress().getPort()
                + "/ data " + stub.dataDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            log(method, ex.getRequestURI().getQuery(), path, text);

            if (method.equals("GET") && path.startsWith("file/")) {
                sendFile(ex, path);
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            boolean json = contentType != null
                    && contentType.split(";")[0].trim().equalsIgnoreCase("application/json");
            if ((method.equals("POST") || method.equals("PUT")) && json && !text.isBlank()) {
                stored.put(path, text);
            }

            String prefix = method.equals("GET") ? path : method + "/" + path;
            String envelope = read(prefix + ".envelope.json");
            if (envelope == null) {
                String data = method.equals("GET") ? stored.get(path) : null;
                if (data == null) data = read(prefix + ".json");
                envelope = "{\"code\":\"0\",\"message\":\"ok\",\"data\":" + (data == null ? "null" : data.trim())
                        + ",\"timestamp\":" + System.currentTimeMillis() + "}";
            }
            byte[] out = envelope.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The file's text, or null when it is missing or would lie outside the data folder. */
    private String read(String relative) throws IOException {
        Path file = file(relative);
        return file == null ? null : Files.readString(file, StandardCharsets.UTF_8);
    }

    private Path file(String relative) {
        if (relative.startsWith(".") || relative.startsWith("/")) return null;
        Path file = dataDir.resolve(relative).normalize();
        return file.startsWith(dataDir) && Files.isRegularFile(file) ? file : null;
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        Path file = file(path);
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int from = 0;
        int to = bytes.length - 1;
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        boolean partial = range.matches() && Long.parseLong(range.group(1)) < bytes.length
                && (range.group(2).isEmpty() || Long.parseLong(range.group(2)) >= Long.parseLong(range.group(1)));
        if (partial) {
            from = Integer.parseInt(range.group(1));
            if (!range.group(2).isEmpty()) to = (int) Math.min(to, Long.parseLong(range.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes, from, to - from + 1);
        }
    }

    private static synchronized void log(String method, String query, String path, String body) {
        String shown = body.length() > LOG_BODY_MAX
                ? body.substring(0, LOG_BODY_MAX) + "...(" + body.length() + " chars)" : body;
        System.out.println(method + " /" + path + (query == null ? "" : "?" + query)
                + (shown.isEmpty() ? "" : " body=" + shown));
        System.out.flush();
    }
}
