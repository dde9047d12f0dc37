package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's endpoints for the message tab: unread counts, comments, praises, new fans and notices.
 * A user's messages are rows of "messages" (kind comment, praise or notice; read 0/1); new fans are the rows of
 * "follows" that follow the user. Opening a list marks its messages read; the fans list marks the fans seen.
 */
final class MessageApi {
    static final int PER_PAGE = 10;

    private MessageApi() {
    }

    static void register(ShopServer server) {
        server.route("v3/message/page", MessageApi::page);
        server.route("v3/message/commentList", call -> inbox(call, "comment"));
        server.route("v3/message/praiseList", call -> inbox(call, "praise"));
        server.route("v3/message/messageList", call -> inbox(call, "notice"));
        server.route("v3/message/fansList", MessageApi::fans);
        server.route("v2/users/bindServerCount", call -> {
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("order_num", unread(call.store, call.user(), "notice", "1"));
            return count;
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean mine(Map<String, Object> row, Map<String, Object> user, String key) {
        return String.valueOf(user.get("id")).equals(String.valueOf(row.get(key)));
    }

    /** Unread messages of a kind (and, for notices, of a field when given). */
    private static int unread(Store store, Map<String, Object> user, String kind, String field) {
        int n = 0;
        for (Map<String, Object> m : store.table("messages")) {
            if (mine(m, user, "user_id") && kind.equals(m.get("kind")) && !"1".equals(String.valueOf(m.get("read")))
                    && (field == null || field.equals(String.valueOf(m.get("field"))))) n++;
        }
        return n;
    }

    private static long seenFansAt(Map<String, Object> user) {
        Object seen = user.get("fans_seen_at");
        return seen == null ? 0 : Long.parseLong(String.valueOf(seen));
    }

    /** The follows of others to this user, newest first. */
    private static List<Map<String, Object>> followers(Store store, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("follows")) {
            if (mine(f, user, "follow_user_id")) out.add(0, f);
        }
        return out;
    }

    private static boolean follows(Store store, Object userId, Object followUserId) {
        for (Map<String, Object> f : store.table("follows")) {
            if (String.valueOf(userId).equals(String.valueOf(f.get("user_id")))
                    && String.valueOf(followUserId).equals(String.valueOf(f.get("follow_user_id")))) return true;
        }
        return false;
    }

    private static Object page(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> out = new LinkedHashMap<>();
        int fans = 0;
        for (Map<String, Object> f : followers(call.store, user)) {
            if (Long.parseLong(String.valueOf(f.get("created_at"))) > seenFansAt(user)) fans++;
        }
        out.put("followCount", fans);
        out.put("praiseCount", unread(call.store, user, "praise", null));
        out.put("commentCount", unread(call.store, user, "comment", null));
        out.put("mesCount", unread(call.store, user, "notice", null));
        Map<String, Object> latest = null;
        for (Map<String, Object> m : call.store.table("messages")) {
            if (mine(m, user, "user_id") && "notice".equals(m.get("kind"))) latest = m;
        }
        out.put("msg", latest == null ? null : latest.get("title"));
        out.put("created_at", latest == null ? null : String.valueOf(latest.get("created_at")));
        return out;
    }

    private static Map<String, Object> person(Store store, Object id) {
        Map<String, Object> user = store.find("users", "id", id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("avatar", user == null ? "" : user.get("avatar"));
        out.put("nickname", user == null ? "" : user.get("nickname"));
        return out;
    }

    /** One page of a kind of the user's messages, newest first; the page's messages are read from now on. */
    private static Object inbox(Call call, String kind) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : call.store.table("messages")) {
            if (mine(m, user, "user_id") && kind.equals(m.get("kind"))) rows.add(0, m);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : pageOf(rows, call.page())) {
            m.put("read", 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("created_at", String.valueOf(m.get("created_at")));
            if ("notice".equals(kind)) {
                row.put("title", m.get("title"));
                row.put("content", m.get("content"));
                row.put("avatar", m.get("avatar"));
                row.put("field", m.get("field"));
                row.put("relation_id", m.get("relation_id"));
            } else {
                row.put("content", m.get("content"));
                row.put("type_text", m.get("type_text"));
                row.put("user", person(call.store, m.get("from_user_id")));
                Map<String, Object> dynamic = new LinkedHashMap<>();
                dynamic.put("id", m.get("dynamic_id"));
                dynamic.put("img_url", m.get("img_url"));
                row.put("dynamic", dynamic);
            }
            data.add(row);
        }
        return listReply(data, rows.size());
    }

    /** The user's fans, newest first, each with whether the user follows them back (2) or not (0). */
    private static Object fans(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> rows = followers(call.store, user);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> f : pageOf(rows, call.page())) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", f.get("id"));
            row.put("user_id", f.get("user_id"));
            row.put("created_at", String.valueOf(f.get("created_at")));
            Map<String, Object> fan = person(call.store, f.get("user_id"));
            fan.put("follow_status", follows(call.store, user.get("id"), f.get("user_id")) ? 2 : 0);
            row.put("user", fan);
            data.add(row);
        }
        user.put("fans_seen_at", now());
        return listReply(data, rows.size());
    }

    private static <T> List<T> pageOf(List<T> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PER_PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PER_PAGE));
    }

    private static Map<String, Object> listReply(List<Object> data, int total) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        out.put("total", total);
        out.put("per_page", PER_PAGE);
        out.put("last_page", Math.max(1, (total + PER_PAGE - 1) / PER_PAGE));
        return out;
    }
}
