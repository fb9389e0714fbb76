// Stand-in for the app store's server, which can't be had here. It answers
// GET /items/getItemsByRandom with {"data":[{"title","link","file256"},...]}: the items of
// items.txt in random order, link and file256 URL-encoded, and serves their thumbnails from
// thumbs/. Start: mvn -q compile exec:java -Dexec.mainClass=store.StoreServer [-Dexec.args=PORT]
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class StoreServer {
    private final HttpServer server;
    private final File dir;
    public final AtomicInteger thumbnailsServed = new AtomicInteger();

    private StoreServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/items/getItemsByRandom", this::items);
        server.createContext("/thumbs/", this::thumbnail);
        server.start();
    }

    public static StoreServer start(int port) throws IOException {
        return new StoreServer(port, new File(System.getProperty("store.dir", "stubs/store")));
    }

    public void stop() {
        server.stop(0);
    }

    /** The items of items.txt as {title, link, thumbnail file}, in file order. */
    public List<String[]> readItems() throws IOException {
        List<String[]> items = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(dir, "items.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                items.add(line.split("\\|"));
            }
        }
        return items;
    }

    private void items(HttpExchange exchange) throws IOException {
        List<String[]> items = readItems();
        Collections.shuffle(items);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbs/";
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String[] item : items) {
            json.append(json.length() > 9 ? "," : "")
                    .append("{\"title\":").append(quote(item[0]))
                    .append(",\"link\":").append(quote(URLEncoder.encode(item[1], "UTF-8")))
                    .append(",\"file256\":").append(quote(URLEncoder.encode(base + item[2], "UTF-8")))
                    .append("}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        File file = new File(new File(dir, "thumbs"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            thumbnailsServed.incrementAndGet();
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("store server on port " + port);
    }
}
