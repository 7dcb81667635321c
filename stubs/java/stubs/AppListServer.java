/*
 * One context at "/" takes every request on the loopback address. The name is whatever follows the
 * last "/app_link/", so "/x/app_link/demo" reads demo.json. A request that is not GET, or a name
 * with characters other than letters, digits, underscore or hyphen, gets 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app-list web service: answers GET .../app_link/NAME on 127.0.0.1 with the
 * file NAME.json of its folder (404 where there is none). Run it with
 * java stubs/java/stubs/AppListServer.java PORT stubs/app-list
 */
public class AppListServer {

    private static final String PREFIX = "/app_link/";
    private final HttpServer server;
    private final File folder;

    public AppListServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int at = path.lastIndexOf(PREFIX);
        String name = at < 0 ? "" : path.substring(at + PREFIX.length());
        File file = new File(folder, name + ".json");
        boolean found = "GET".equals(exchange.getRequestMethod()) && name.matches("[\\w-]+") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppListServer server = new AppListServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("App list server on http://127.0.0.1:" + server.getPort());
    }
}
