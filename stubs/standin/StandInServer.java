// Stand-in for the app's server and the GIF search service, used by tests and the start command.
// It answers from stubs/standin/data.json and serves stubs/standin/media/, on 127.0.0.1 at the
// port of ApiClient.SERVER_URL. Strings in data.json that start with "media/" are sent back as
// absolute URLs on this server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.is.videostatus.retrofit.ApiClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final File DIR = new File("stubs/standin");
    private static StandInServer running;

    private final JsonObject data;
    private final String base;

    private StandInServer(int port) throws IOException {
        byte[] json = Files.readAllBytes(new File(DIR, "data.json").toPath());
        data = new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Starts the server once. Where another class loader of this JVM (another Robolectric
     * sandbox) already serves the port, that server answers.
     */
    public static synchronized void start() {
        if (running == null) {
            try {
                running = new StandInServer(new URL(ApiClient.SERVER_URL).getPort());
            } catch (BindException e) {
                // served by the copy of this class in the other class loader
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server could not start", e);
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                File file = new File(DIR, "media/" + name);
                String type = mediaType(name);
                if (type == null || name.contains("/") || name.startsWith(".") || !file.isFile()) {
                    throw new Failure(404, "no such media file: " + name);
                }
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                JsonElement answer = absolute(answer(path, query(exchange.getRequestURI().getRawQuery())));
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Failure e) {
            sendError(exchange, e.code, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> query) {
        switch (path) {
            case "/popular":
                return page(select("videos", "popular", "true", "title", "thumb", "url"), query, true);
            case "/videos":
                // the category list reads its end as status 1 with no data
                JsonObject videos = page(select("videos", "cat_id", required(query, "cat_id"), "title", "thumb", "url"), query, true);
                videos.addProperty("status", 1);
                return videos;
            case "/categories":
                return wrap("data", select("video_categories", null, null, "cat_id", "cat_name", "cat_image"));
            case "/status_categories":
                return wrap("status_data", select("status_categories", null, null, "cat_id", "cat_name"));
            case "/statuses":
                return wrap("status_cat_deatil_data", select("statuses", "cat_id", required(query, "cat_id"), "status"));
            case "/dp_categories":
            case "/gif_categories":
                JsonObject categories = wrap("data", select(path.substring(1), null, null, "cat_id", "cat_name", "cat_images"));
                categories.addProperty("status", 1);
                return categories;
            case "/dp_images":
                return page(select("dp_images", "cat_id", required(query, "cat_id"), "id", "cat_id", "url"), query, false);
            case "/gifs":
                return page(select("gifs", "cat_id", required(query, "cat_id"), "id", "cat_id", "url"), query, false);
            case "/search":
                return search(query);
            case "/start":
                return data.get("start");
            default:
                throw new Failure(404, "unknown path: " + path);
        }
    }

    /** The items of a data.json list whose key has the given value (all items when key is null), cut to the fields. */
    private JsonArray select(String list, String key, String value, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (key == null || (item.has(key) && item.get(key).getAsString().equals(value))) {
                JsonObject picked = new JsonObject();
                for (String field : fields) {
                    picked.add(field, item.get(field));
                }
                out.add(picked);
            }
        }
        return out;
    }

    /** GIFs whose title contains q (ignoring case), in the shape of a GIF search service reply. */
    private JsonObject search(Map<String, String> query) {
        // Unlike the GIF search service, which needs an API key and lets limit and offset default,
        // no key is read here. Limit and offset must both be given, or the answer is a 400.
        String word = required(query, "q").toLowerCase(Locale.ROOT);
        int limit = number(query, "limit", 1);
        int offset = number(query, "offset", 0);
        JsonArray matches = new JsonArray();
        for (JsonElement gif : select("gifs", null, null, "id", "title", "url")) {
            JsonObject result = gif.getAsJsonObject();
            if (result.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                JsonElement url = result.remove("url");
                // Matching is a plain substring test on the title, and each result keeps just one
                // rendition holding only a url, where the service returns many renditions with
                // sizes and more fields per GIF.
                result.add("images", wrap("fixed_width_downsampled", wrap("url", url)));
                matches.add(result);
            }
        }
        JsonArray slice = slice(matches, offset, limit);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("count", slice.size());
        pagination.addProperty("offset", offset);
        pagination.addProperty("total_count", matches.size());
        JsonObject meta = new JsonObject();
        meta.addProperty("status", 200);
        meta.addProperty("msg", "OK");
        JsonObject out = wrap("data", slice);
        out.add("pagination", pagination);
        out.add("meta", meta);
        return out;
    }

    /** Page `page` (1-based) of `count` items; status is 1 when the page has items and 0 past the end. */
    private static JsonObject page(JsonArray items, Map<String, String> query, boolean curPageAsText) {
        int count = number(query, "count", 1);
        int page = number(query, "page", 1);
        JsonArray slice = slice(items, (page - 1L) * count, count);
        JsonObject out = new JsonObject();
        out.addProperty("status", slice.size() == 0 ? 0 : 1);
        if (curPageAsText) {
            out.addProperty("cur_page", String.valueOf(page));
        } else {
            out.addProperty("cur_page", page);
        }
        out.addProperty("pages", (items.size() + (long) count - 1) / count);
        out.add("data", slice);
        return out;
    }

    private static JsonArray slice(JsonArray items, long from, long count) {
        JsonArray out = new JsonArray();
        for (long i = from; i < from + count && i < items.size(); i++) {
            out.add(items.get((int) i));
        }
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    /** A copy of the element in which every string starting with "media/" is an absolute URL on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        } else if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("media/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private static String mediaType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".mp4") ? "video/mp4"
                : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            out.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return out;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(400, "missing parameter: " + name);
        }
        return value;
    }

    private static int number(Map<String, String> query, String name, int min) {
        try {
            int value = Integer.parseInt(required(query, name).trim());
            if (value >= min) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Failure(400, "invalid parameter: " + name);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        byte[] body = wrap("error", new JsonPrimitive(message)).toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, code, "application/json; charset=UTF-8", body);
    }

    /** An HTTP error status and a short message, answered as a JSON error body. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
