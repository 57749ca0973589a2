/*
 * Stand-in for the directory web server (http://directory.example) that the app's URLs name and
 * that can't be had here. It computes every answer to the app's GET calls from the data in
 * stubs/directory/directory.json and serves stubs/directory/placeholder.png for every image path.
 * The app reaches it through the JVM's proxy setting, so the URLs in the code stay as written.
 */
package example.directory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class DirectoryServer implements HttpHandler {

    private static HttpServer server;
    private final JSONArray categories, entries;
    private final JSONObject pages;
    private final byte[] placeholder;

    private DirectoryServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/directory/directory.json")), StandardCharsets.UTF_8));
        categories = data.getJSONArray("categories");
        entries = data.getJSONArray("entries");
        pages = data.getJSONObject("pages");
        placeholder = Files.readAllBytes(Paths.get("stubs/directory/placeholder.png"));
    }

    /**
     * Starts the server once, on a free loopback port, and points the JVM's HTTP proxy at it.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new DirectoryServer());
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = placeholder;
        int status = 200;
        if (path.contains("/uploads/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Object answer;
            try {
                answer = answer(path.split("/", 4));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            status = answer == null ? 404 : 200;
            body = String.valueOf(answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The answer to /mobileapp/call/argument, or null for an unknown call or id.
     */
    private Object answer(String[] parts) throws JSONException {
        if (parts.length < 3 || !parts[1].equals("mobileapp")) {
            return null;
        }
        String argument = parts.length > 3 ? parts[3] : "";
        JSONArray list = new JSONArray();
        switch (parts[2]) {
            case "hompagescrollimage":
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).has("image")) {
                        list.put(copy(categories.getJSONObject(i), "id", "parent_id", "cat_name", "image"));
                    }
                }
                return list;
            case "categories":
                for (int i = 0; i < categories.length(); i++) {
                    list.put(copy(categories.getJSONObject(i), "id", "cat_name", "parent_id", "icon"));
                }
                return list;
            case "categorieswiseProduct":
                for (int i = 0; i < entries.length(); i++) {
                    if (entries.getJSONObject(i).getString("cat_id").equals(argument)) {
                        list.put(copy(entries.getJSONObject(i), "id", "cat_id", "name", "description", "location", "image"));
                    }
                }
                return list;
            case "mobileSearch":
                String term = plain(argument);
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    if (plain(entry.getString("name")).contains(term) || plain(entry.getString("searchkeywords")).contains(term)) {
                        list.put(copy(entry, "id", "name", "description", "image", "searchkeywords"));
                    }
                }
                return list;
            case "productDetail":
                for (int i = 0; i < entries.length(); i++) {
                    if (entries.getJSONObject(i).getString("id").equals(argument)) {
                        return copy(entries.getJSONObject(i), "id", "name", "location", "phone", "email", "website",
                                "facebook", "description", "image", "latitude", "longitude");
                    }
                }
                return null;
            case "staticPages":
                return pages.optJSONObject(argument);
            default:
                return null;
        }
    }

    /**
     * Compared ignoring case and spaces, as the app sends its query without spaces.
     */
    private static String plain(String text) {
        return text.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    private static JSONObject copy(JSONObject from, String... names) throws JSONException {
        JSONObject to = new JSONObject();
        for (String name : names) {
            to.put(name, from.opt(name));
        }
        return to;
    }
}
