package start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the promotion server the app talks to through remote.HttpRequest: serves
 * splash_15/870 and exit_15/870 from splash.json / exit.json of the data folder, answers the
 * install report install_15/870?app=NAME, and serves icon.png for the app icons and banners
 * (the app asks a fixed host for them; Stand routes that host here as an HTTP proxy).
 * Bound to 127.0.0.1 on a free port; every request path (with its query) is kept in requests.
 */
public class PromotionServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final HttpServer server;
    public final File dataDir;

    public PromotionServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        byte[] body = "not found".getBytes();
        int code = 404;
        String type = "text/plain";
        if (path.startsWith("/splash_15/") || path.startsWith("/exit_15/")) {
            body = Files.readAllBytes(new File(dataDir, path.startsWith("/splash") ? "splash.json" : "exit.json").toPath());
            code = 200;
            type = "application/json";
        } else if (path.startsWith("/install_15/")) {
            body = "{\"status\":\"ok\"}".getBytes();
            code = 200;
            type = "application/json";
        } else if (path.startsWith("/webix/images/")) {
            body = Files.readAllBytes(new File(dataDir, "icon.png").toPath());
            code = 200;
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
