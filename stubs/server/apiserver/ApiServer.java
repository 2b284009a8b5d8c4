// Stand-in for the app's backend API (not to be had here): a small working replacement that serves
// the seven paths the keyboard calls, from the plain data file stubs/server/data.json, and the
// placeholder emoji images in stubs/server/images. Billing here always answers unpaid.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the keyboard's API with the JDK's HttpServer on 127.0.0.1. It reads data.json once at
 * start and keeps it in memory. One handler on "/" records each request, parses the query string
 * into params (request bodies are never read), and dispatches on path and method. Successful
 * replies go out in a code 10000 envelope. A known path called with the wrong method, or an
 * unknown path, gets a 404 JSON reply. Image paths are served from the images folder.
 */
public final class ApiServer {

    /**
     * The path is relative, so the server must run with the project root as its working directory.
     */
    private static final Path DIR = Paths.get("stubs", "server");
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    /**
     * Requests are added on the server's thread while a caller may be reading the list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    private ApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts on 127.0.0.1 at the given port; 0 takes a free one.
     */
    public static ApiServer start(int port) throws IOException {
        // The data is read once; edits to data.json take effect only after a restart. If the file
        // is missing, start throws.
        JsonObject data = GSON.fromJson(Files.readString(DIR.resolve("data.json")), JsonObject.class);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer api = new ApiServer(http, data);
        // A single context on "/" receives every path, so all routing happens in handle.
        http.createContext("/", api::handle);
        http.start();
        return api;
    }

    public String baseUrl() {
        // The port comes from the bound address, so after start(0) this gives the port the OS
        // chose.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Every request so far, as "METHOD /path?query", oldest first.
     */
    public List<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Records the raw, undecoded query, as in "GET /api/vipSetMeal?channel=3".
        received.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = params(query);
        boolean post = exchange.getRequestMethod().equals("POST");
        // Each case answers only for its expected method. Otherwise it breaks out to the 404
        // below.
        switch (path) {
            case "/api/keyboard/myKeyboard":
                if (post) {
                    String category = params.get("category");
                    JsonObject lists = new JsonObject();
                    // The category param is used as a key into styles and say_hi. An absent key
                    // adds a JSON null for that list.
                    lists.add("keyboard_style", data.getAsJsonObject("styles").get(category));
                    lists.add("say_hi", data.getAsJsonObject("say_hi").get(category));
                    ok(exchange, lists);
                    return;
                }
                break;
            case "/api/vipSetMeal":
                if (!post) {
                    ok(exchange, data.get("plans"));
                    return;
                }
                break;
            case "/api/keyboard/sendSubmit":
                if (post) {
                    sendSubmit(exchange, params);
                    return;
                }
                break;
            case "/api/sayHi/send":
                if (post) {
                    // The style is looked up by its "id". An unknown id leaves style null, and
                    // title turns that into an empty string, so the reply is still built.
                    JsonObject style = find(data.getAsJsonObject("say_hi"), "id", params.get("say_hi_id"));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("answer", title(style) + "（亲密度" + params.get("intimacy_id")
                            + "）：你好，想和你聊聊" + title(style) + "的话题");
                    ok(exchange, answer);
                    return;
                }
                break;
            case "/api/dataEvent":
                if (post) {
                    System.out.println("[api] event " + params.get("event_type") + " from " + params.get("unique_id"));
                    ok(exchange, null);
                    return;
                }
                break;
            case "/api/emoji/categoryList":
                if (post) {
                    JsonObject list = new JsonObject();
                    list.add("category_list", data.get("emoji_categories"));
                    ok(exchange, list);
                    return;
                }
                break;
            case "/api/emoji/emojiList":
                if (post) {
                    emojiList(exchange, params.get("emoji_category_id"));
                    return;
                }
                break;
            default:
                // Only the last path segment names the file, so "/images/a/b.png" looks for
                // images/b.png. The file is sent only when the path starts with /images/ and that
                // file exists.
                Path image = DIR.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
                if (path.startsWith("/images/") && Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                    return;
                }
        }
        // This 404 is reached by unknown paths, by known paths called with the wrong method, and
        // by image requests that find no file.
        send(exchange, 404, "application/json", "{\"code\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The reply writer's stand-in: the content is made from the question, the style, the type and
     * the intimacy. A paid style answers 403 with code 40000, as for a user who has not paid.
     */
    private void sendSubmit(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Styles are matched by keyboard_style_id across every category and sex. An is_free of 2
        // is treated as paid and refused with 403 and code 40000.
        JsonObject style = find(data.getAsJsonObject("styles"), "keyboard_style_id", params.get("keyboard_style_id"));
        if (style != null && style.get("is_free").getAsInt() == 2) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 40000);
            answer.addProperty("message", "「" + title(style) + "」需要开通会员");
            send(exchange, 403, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // type "1" picks the first phrase; any other or absent type picks the second.
        String who = "1".equals(params.get("type")) ? "回复TA" : "替你说";
        JsonObject content = new JsonObject();
        content.addProperty("content", title(style) + who + "（亲密度" + params.get("intimacy") + "）："
                + params.get("question"));
        ok(exchange, content);
    }

    private void emojiList(HttpExchange exchange, String categoryId) throws IOException {
        JsonArray images = new JsonArray();
        // The emoji names are keyed by the category id. An unknown id gives null, which skips the
        // loop and leaves an empty image list.
        JsonArray names = data.getAsJsonObject("emojis").getAsJsonArray(categoryId);
        for (int i = 0; names != null && i < names.size(); i++) {
            // The image URLs point back at this server, so a client fetching them reaches the
            // default branch of handle. The same URL fills all three fields.
            String url = baseUrl() + "images/" + names.get(i).getAsString() + ".png";
            JsonObject emoji = new JsonObject();
            // The ids are derived from the category and position: category 3, index 2 gives 302.
            emoji.addProperty("id", Integer.parseInt(categoryId) * 100 + i);
            emoji.addProperty("emoji_url", url);
            emoji.addProperty("thumb_url", url);
            emoji.addProperty("wx_share_thumb", url);
            images.add(emoji);
        }
        JsonObject list = new JsonObject();
        list.add("emoji_image_list", images);
        ok(exchange, list);
    }

    /**
     * The style with that key's value in any list of any category, or null.
     */
    private static JsonObject find(JsonObject categories, String key, String value) {
        // Walks category, then sex, then list, and returns the first style whose value, read as a
        // string, equals the param. A numeric id 5 therefore matches the query text "5".
        for (String category : categories.keySet()) {
            for (String sex : categories.getAsJsonObject(category).keySet()) {
                for (JsonElement style : categories.getAsJsonObject(category).getAsJsonArray(sex)) {
                    if (style.getAsJsonObject().get(key).getAsString().equals(value)) {
                        return style.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String title(JsonObject style) {
        return style == null ? "" : style.get("title").getAsString();
    }

    /**
     * Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last value.
     * Values are URL-decoded but names are not. For example, "a=1&b&=2&a=3" gives {a=3}.
     */
    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * Every successful reply shares this envelope: code 10000, an empty message, and the payload
     * under data.
     */
    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 10000);
        answer.addProperty("message", "");
        answer.add("data", data);
        send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // The charset is added only to application types, so image/png goes out without one.
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=utf-8" : ""));
        // The body length is fixed in advance. A zero-length body, such as an empty image file,
        // makes HttpServer use chunked encoding instead.
        exchange.sendResponseHeaders(status, body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
