// Stand-in for the app's content server (the real one can't be had here): a small JDK http server
// that answers the requests of com.pelvavex.photosuit.api.ApiUrls from the data folder beside it.
// Start: java stubs/server/contentserver/ContentServer.java [port] [data folder]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    public HttpServer server;
    public File dataDir;

    public ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/settings", this::settings);
        server.createContext("/api/images", this::imagePage);
        server.createContext("/api/categories", this::categories);
        server.createContext("/images/", exchange -> sendFile(exchange, new File(dataDir, "images"), "/images/"));
        server.createContext("/howtodraw/images/", exchange -> sendFile(exchange, new File(dataDir, "howtodraw"), "/howtodraw/images/"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // the app settings from the settings file; {base} there stands for this server's address
    public void settings(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "settings.json").toPath()), StandardCharsets.UTF_8);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, 200, "application/json", json.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    // a page of design images: the request's start and count over the sorted image files
    public void imagePage(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        List<String> files = sortedNames(new File(dataDir, "images"), false);
        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "6"));
        StringBuilder page = new StringBuilder();
        for (int i = start; i >= 0 && i < files.size() && i < start + count; i++) {
            String file = files.get(i);
            if (page.length() > 0) page.append(",");
            page.append("{\"id\":").append(quote(file.replaceFirst("\\.[^.]*$", "")))
                    .append(",\"file\":").append(quote(file)).append("}");
        }
        // an optional "status" file holds the statuscode of a disabled (2) or stopped (3) app
        File status = new File(dataDir, "status");
        String code = status.isFile() ? new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8).trim() : page.length() > 0 ? "1" : "0";
        String json = "{\"statuscode\":" + code + ",\"total_count\":\"" + files.size()
                + "\",\"imageData\":[" + page + "]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    // how-to-draw categories: one per folder <level>-<name>, holding a thumbnail and the step images
    public void categories(HttpExchange exchange) throws IOException {
        StringBuilder list = new StringBuilder();
        File root = new File(dataDir, "howtodraw");
        for (String name : sortedNames(root, true)) {
            StringBuilder steps = new StringBuilder();
            String thumb = "";
            for (String image : sortedNames(new File(root, name), false)) {
                if (image.startsWith("thumb")) {
                    thumb = image;
                } else {
                    if (steps.length() > 0) steps.append(",");
                    steps.append(quote(image));
                }
            }
            if (list.length() > 0) list.append(",");
            list.append("{\"name\":").append(quote(name)).append(",\"steps\":{\"thumb_image\":")
                    .append(quote(thumb)).append(",\"images\":[").append(steps).append("]}}");
        }
        String json = "{\"statuscode\":" + (list.length() > 0 ? 1 : 0)
                + ",\"categoryMainInfoClass\":{\"categoryInfoClasses\":[" + list + "]}}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    public void sendFile(HttpExchange exchange, File root, String prefix) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getPath().substring(prefix.length()), "UTF-8");
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    public static List<String> sortedNames(File dir, boolean folders) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() == folders) names.add(file.getName());
            }
        }
        names.sort(null);
        return names;
    }

    // the query string and the form body of a POST
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    public static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        new ContentServer(port, data).start();
        System.out.println("Content server stand-in on http://127.0.0.1:" + port + "/ serving " + data.getAbsolutePath()
                + " " + Arrays.toString(data.list()));
    }
}
