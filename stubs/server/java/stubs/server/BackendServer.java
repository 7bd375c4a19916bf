/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that serves
 * every request com.zalsania.net.execution makes, in the JSON shapes net/json reads, from its own
 * data file (backend-data.json beside it). It filters, pages, finds by id, keeps accounts, counts
 * likes and answers push messages newer than an id, all in memory. Pictures are one plain
 * placeholder; the downloads its versions name are 64 KiB of zeros, and no other file is served.
 * It also serves the Sina and Tencent stand-ins (WeiboService) under /sina and /tencent. Start it alone with the command in the README; tests start it in-process.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private static final String API = "/star/api/v1";
    static final int PAGE_SIZE = 6;
    static final int HOT_PAGE_SIZE = 4;
    static final int SUBJECT_PAGE_SIZE = 5;

    private final HttpServer server;
    private final String base;
    private final JSONObject data;
    private final byte[] placeholder;
    private final Map<String, WeiboService> weibo = new HashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            data = new JSONObject(new String(resource("backend-data.json"), StandardCharsets.UTF_8).replace("{host}", base));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        placeholder = resource("placeholder.png");
        try {
            for (String service : new String[] {"sina", "tencent"}) {
                weibo.put("/" + service, new WeiboService("/" + service, data.getJSONObject("weibo").getJSONArray(service)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's zalsania.server setting takes. */
    public String getAddress() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(System.getProperty("backend.port", "8090")));
        backend.start();
        System.out.println("backend stand-in at " + backend.getAddress());
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            WeiboService service = weibo.get(path.substring(0, Math.max(0, path.indexOf('/', 1))));
            if (service != null) {
                service.handle(exchange, path.substring(path.indexOf('/', 1)), params);
            } else if (path.startsWith("/img/")) {
                reply(exchange, 200, "image/png", placeholder);
            } else if (path.startsWith("/files/") && isVersionFile(base + path)) {
                reply(exchange, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            } else if (path.startsWith("/page/subject/")) {
                JSONObject subject = find(data.getJSONArray("subjects"), "TopicID", path.substring(14));
                html(exchange, subject == null ? null : subject.getString("Page"));
            } else if (path.startsWith("/buy/")) {
                html(exchange, "<html><body><h1>购买 " + path.substring(5) + "</h1></body></html>");
            } else if (path.startsWith(API)) {
                synchronized (this) {
                    JSONObject answer = api(path.substring(API.length()), params);
                    if (answer == null) {
                        reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "/home":
                return home();
            case "/category":
                return new JSONObject().put("Items", categories(p.get("identy")));
            case "/style/list":
                return new JSONObject().put("items", categories(p.get("identy")));
            case "/star/list":
                return new JSONObject().put("Items", data.getJSONArray("stars"));
            case "/star/collocation":
                return page(collocations("ModelName", p.get("model"), false), p, PAGE_SIZE);
            case "/style/collocation":
                return page(collocations("Style", p.get("category"), false), p, PAGE_SIZE);
            case "/hot/collocation":
                return page(collocations("Hot", p.get("category"), true), p, HOT_PAGE_SIZE);
            case "/collocation": {
                JSONObject collocation = find(data.getJSONArray("collocations"), "SetID", p.get("id"));
                return collocation == null ? null : collocation(collocation, "Items");
            }
            case "/collocation/products": {
                JSONObject collocation = find(data.getJSONArray("collocations"), "SetID", p.get("id"));
                return new JSONObject().put("Items", collocation == null ? new JSONArray() : products(collocation));
            }
            case "/product":
                return new JSONObject().put("Items", find(data.getJSONArray("products"), "ItemId", p.get("id")));
            case "/subject":
                return page(subjects(), p, SUBJECT_PAGE_SIZE);
            case "/rush/category":
                return new JSONObject().put("Items", rushCategories());
            case "/rush/product":
                return page(rushProducts(p.get("category"), p.get("sort")), p, PAGE_SIZE);
            case "/version":
                return data.getJSONObject("versions").optJSONObject(String.valueOf(p.get("channel")));
            case "/user/login":
                return login(p);
            case "/user/register":
                return register(p);
            case "/user/other":
                return otherLogin(p);
            case "/like":
                return like(p);
            case "/push":
                return push(Long.parseLong(p.getOrDefault("lastId", "0")));
            default:
                return null;
        }
    }

    private JSONObject home() throws JSONException {
        JSONArray theme = new JSONArray();
        for (JSONObject subject : list(data.getJSONArray("subjects"))) {
            theme.put(new JSONObject().put("TopicID", subject.get("TopicID")).put("title", subject.get("Title"))
                    .put("Summary", subject.get("Summary")).put("icon", subject.get("Image"))
                    .put("url", base + "/page/subject/" + subject.get("TopicID")).put("CreateTime", subject.get("CreateTime")));
        }
        JSONArray stars = new JSONArray();
        for (JSONObject star : list(data.getJSONArray("stars"))) {
            JSONArray own = collocations("ModelName", star.getString("Name"), false);
            if (own.length() > 0) {
                JSONObject first = find(data.getJSONArray("collocations"), "SetID", String.valueOf(own.getJSONObject(0).get("SetID")));
                stars.put(collocation(first, "Items").put("icon", first.get("Image")).put("name", first.get("ModelName")));
            }
        }
        return new JSONObject().put("items", new JSONObject().put("Theme", theme).put("Star", stars)
                .put("Style", categories("1")).put("Items", categories("3")));
    }

    /** 1 style, 2 star (the stars by name), 3 hot. */
    private JSONArray categories(String identy) throws JSONException {
        if ("2".equals(identy)) {
            JSONArray stars = new JSONArray();
            for (JSONObject star : list(data.getJSONArray("stars"))) {
                stars.put(new JSONObject().put("name", star.get("Name")).put("icon", star.get("Logo")));
            }
            return stars;
        }
        JSONArray categories = data.getJSONObject("categories").optJSONArray(String.valueOf(identy));
        return categories == null ? new JSONArray() : categories;
    }

    /** The collocations whose field equals value (all of them for no value), as the lists show them. */
    private JSONArray collocations(String field, String value, boolean hot) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject collocation : list(data.getJSONArray("collocations"))) {
            if (value == null || value.isEmpty() || value.equals(collocation.getString(field))) {
                result.put(collocation(collocation, hot ? "OtherItems" : null).put("ItemType", hot ? 3 : 1));
            }
        }
        return result;
    }

    /** A collocation's fields, with its products under productKey when one is given. */
    private JSONObject collocation(JSONObject source, String productKey) throws JSONException {
        JSONObject collocation = new JSONObject();
        for (String key : new String[] {"SetID", "Title", "Intro", "Image", "Width", "Height", "ModelName", "BItems", "Like"}) {
            collocation.put(key, source.get(key));
        }
        if (productKey != null) {
            collocation.put(productKey, products(source));
        }
        return collocation;
    }

    private JSONArray products(JSONObject collocation) throws JSONException {
        JSONArray products = new JSONArray();
        JSONArray ids = collocation.getJSONArray("Products");
        for (int i = 0; i < ids.length(); i++) {
            products.put(find(data.getJSONArray("products"), "ItemId", ids.getString(i)));
        }
        return products;
    }

    private JSONArray subjects() throws JSONException {
        JSONArray subjects = new JSONArray();
        for (JSONObject subject : list(data.getJSONArray("subjects"))) {
            subjects.put(new JSONObject().put("TopicID", subject.get("TopicID")).put("Title", subject.get("Title"))
                    .put("Summary", subject.get("Summary")).put("Image", subject.get("Image"))
                    .put("Url", base + "/page/subject/" + subject.get("TopicID")).put("CreateTime", subject.get("CreateTime")));
        }
        return subjects;
    }

    private JSONArray rushCategories() throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject category : list(data.getJSONArray("rushCategories"))) {
            categories.put(new JSONObject(category.toString())
                    .put("ClassedGoodsCount", rushProducts(category.getString("Class_id"), "0").length()));
        }
        return categories;
    }

    /** A category's products (category 0: all), sort 0 newest first, 1 ending first. */
    private JSONArray rushProducts(String category, String sort) throws JSONException {
        java.util.List<JSONObject> products = new java.util.ArrayList<>();
        for (JSONObject product : list(data.getJSONArray("rushProducts"))) {
            if (category == null || "0".equals(category) || category.equals(product.getString("Class_id"))) {
                products.add(product);
            }
        }
        String key = "1".equals(sort) ? "End_time" : "Start_time";
        products.sort((a, b) -> a.optString(key).compareTo(b.optString(key)));
        if (!"1".equals(sort)) {
            java.util.Collections.reverse(products);
        }
        return new JSONArray(products);
    }

    /** The page p.page (from 1) of items, with the page count. */
    private static JSONObject page(JSONArray items, Map<String, String> p, int size) throws JSONException {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JSONArray part = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.length(), page * size); i++) {
            part.put(items.get(i));
        }
        return new JSONObject().put("Items", part).put("PageCount", (items.length() + size - 1) / size);
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "Email", p.get("email"));
        if (user != null && user.getString("Password").equals(p.get("password"))) {
            return new JSONObject().put("Code", 0).put("UserID", user.get("UserID"));
        }
        return new JSONObject().put("Code", 7);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        if (isEmpty(p.get("email")) || isEmpty(p.get("nickname")) || isEmpty(p.get("password"))) {
            return new JSONObject().put("Code", 5);
        }
        if (find(users, "Email", p.get("email")) != null) {
            return new JSONObject().put("Code", 1);
        }
        if (find(users, "Nickname", p.get("nickname")) != null) {
            return new JSONObject().put("Code", 7);
        }
        int id = users.length() + 1;
        users.put(new JSONObject().put("UserID", id).put("Email", p.get("email")).put("Nickname", p.get("nickname"))
                .put("Password", p.get("password")));
        return new JSONObject().put("Code", 0).put("UserID", id);
    }

    /** A Sina or Tencent account: found by its type and uid, or registered. */
    private JSONObject otherLogin(Map<String, String> p) throws JSONException {
        if (isEmpty(p.get("type")) || isEmpty(p.get("uid"))) {
            return new JSONObject().put("Code", 7);
        }
        String account = p.get("type") + ":" + p.get("uid");
        JSONArray users = data.getJSONArray("users");
        JSONObject user = find(users, "Account", account);
        if (user == null) {
            user = new JSONObject().put("UserID", users.length() + 1).put("Account", account)
                    .put("Nickname", p.get("uid") + p.getOrDefault("suffix", "")).put("Pic", p.get("pic")).put("Sex", p.get("sex"));
            users.put(user);
        }
        return new JSONObject().put("Code", 0).put("UserID", user.get("UserID"));
    }

    /** Item type 1 is a collocation: like 1 counts one more, 0 one less. */
    private JSONObject like(Map<String, String> p) throws JSONException {
        JSONObject collocation = "1".equals(p.get("itemType")) ? find(data.getJSONArray("collocations"), "SetID", p.get("objectId")) : null;
        if (collocation == null) {
            return new JSONObject().put("Code", 1);
        }
        int likes = collocation.getInt("Like") + ("1".equals(p.get("like")) ? 1 : -1);
        collocation.put("Like", Math.max(0, likes));
        return new JSONObject().put("Code", 0).put("Like", collocation.get("Like"));
    }

    private JSONObject push(long lastId) throws JSONException {
        JSONArray newer = new JSONArray();
        for (JSONObject message : list(data.getJSONArray("push"))) {
            if (message.getLong("ID") > lastId) {
                newer.put(message);
            }
        }
        return new JSONObject().put("Items", newer);
    }

    /** Whether a version of the data file names this download address. */
    private boolean isVersionFile(String url) throws JSONException {
        JSONObject versions = data.getJSONObject("versions");
        for (java.util.Iterator<String> channels = versions.keys(); channels.hasNext(); ) {
            if (url.equals(versions.getJSONObject(channels.next()).getString("DownPath"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (JSONObject item : list(items)) {
            if (item.has(key) && item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static java.util.List<JSONObject> list(JSONArray items) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        return list;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        if (page == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
