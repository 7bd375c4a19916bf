/*
 * Stand-in for the Sina and Tencent weibo services, which are sign-in services that can't be had
 * here: one instance a service, served by BackendServer under /sina and /tencent. Its accounts come
 * from the "weibo" part of backend-data.json. It shows an authorization page whose form redirects
 * to the app's redirect URI with a token and the uid, answers the user behind a token, and keeps
 * the statuses posted with a token, all in memory.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeiboService {
    private static final int MAX_STATUS = 140;
    private final String prefix;
    private final JSONArray accounts;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, JSONArray> statuses = new HashMap<>();

    WeiboService(String prefix, JSONArray accounts) {
        this.prefix = prefix;
        this.accounts = accounts;
    }

    synchronized void handle(HttpExchange exchange, String path, Map<String, String> p) throws IOException, JSONException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        switch (path) {
            case "/oauth2/authorize":
                if (!post) {
                    String redirect = String.valueOf(p.get("redirect_uri"));
                    reply(exchange, 200, "text/html; charset=utf-8", "<html><body><form method=\"post\" action=\"" + prefix
                            + "/oauth2/authorize\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect
                            + "\"/>账号 <input name=\"userId\"/> 密码 <input name=\"passwd\" type=\"password\"/>"
                            + "<input type=\"submit\" value=\"授权\"/></form></body></html>");
                    return;
                }
                JSONObject account = account(p.get("userId"));
                if (account == null || !account.getString("password").equals(p.get("passwd"))) {
                    reply(exchange, 200, "text/html; charset=utf-8", "<html><body>账号或密码错误</body></html>");
                    return;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account);
                // Tokens are never checked for age in this stub, so one stays valid as long as the
                // process runs, although the redirect promises expires_in=86400 and the real
                // services expire their tokens.
                exchange.getResponseHeaders().set("Location", p.get("redirect_uri") + "#access_token=" + token
                        + "&expires_in=86400&uid=" + account.get("uid"));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            case "/2/users/show.json": {
                // This stub ignores any uid or screen_name argument and always answers the user
                // the token belongs to, while Sina's users/show looks up the user those arguments
                // name.
                JSONObject user = tokens.get(p.get("access_token"));
                if (user == null) {
                    json(exchange, 401, new JSONObject().put("error", "invalid_access_token"));
                    return;
                }
                json(exchange, 200, new JSONObject().put("id", user.get("uid")).put("screen_name", user.get("screen_name"))
                        .put("profile_image_url", user.get("profile_image_url")).put("gender", user.get("gender")));
                return;
            }
            case "/2/statuses/update.json": {
                JSONObject user = tokens.get(p.get("access_token"));
                String text = p.get("status");
                if (user == null) {
                    json(exchange, 401, new JSONObject().put("error", "invalid_access_token"));
                } else if (text == null || text.isEmpty() || text.length() > MAX_STATUS) {
                    json(exchange, 400, new JSONObject().put("error", "text too long or empty"));
                } else {
                    JSONArray own = statuses.computeIfAbsent(user.getString("uid"), k -> new JSONArray());
                    JSONObject status = new JSONObject().put("id", own.length() + 1).put("text", text).put("pic", p.get("pic"));
                    own.put(status);
                    json(exchange, 200, status);
                }
                return;
            }
            case "/2/statuses/user_timeline.json": {
                JSONObject user = tokens.get(p.get("access_token"));
                if (user == null) {
                    json(exchange, 401, new JSONObject().put("error", "invalid_access_token"));
                    return;
                }
                json(exchange, 200, new JSONObject().put("statuses",
                        statuses.getOrDefault(user.getString("uid"), new JSONArray())));
                return;
            }
            default:
                reply(exchange, 404, "text/plain", "not found");
        }
    }

    private JSONObject account(String name) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("name").equals(name)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private static void json(HttpExchange exchange, int status, JSONObject body) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
