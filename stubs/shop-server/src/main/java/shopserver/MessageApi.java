package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's endpoints for the message tab: unread counts, comments, praises, new fans and notices.
 * Comments and praises are the home feed's rows ("comments", "praises") by others on the user's dynamics or
 * comments; new fans are the rows of "follows" that follow the user; notices are rows of "notices". Opening a list
 * marks its rows seen (the highest row id seen is kept on the user; notices are marked read); the counts are of rows
 * not seen yet. Rows without a created_at (follows, praises) show the time they are listed.
 */
final class MessageApi {
    static final int PER_PAGE = 10;

    private MessageApi() {
    }

    static void register(ShopServer server) {
        server.route("v3/message/page", MessageApi::page);
        server.route("v3/message/commentList", MessageApi::comments);
        server.route("v3/message/praiseList", MessageApi::praises);
        server.route("v3/message/messageList", MessageApi::notices);
        server.route("v3/message/fansList", MessageApi::fans);
        server.route("v2/users/bindServerCount", call -> {
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("order_num", unreadNotices(call.store, call.user(), "1"));
            return count;
        });
    }

    private static String id(Object value) {
        return String.valueOf(value);
    }

    private static boolean is(Map<String, Object> row, String key, Object id) {
        return row != null && id(id).equals(id(row.get(key)));
    }

    private static long time(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? 0 : (long) Double.parseDouble(id(value));
    }

    private static int unreadNotices(Store store, Map<String, Object> user, String field) {
        int n = 0;
        for (Map<String, Object> m : store.table("notices")) {
            if (is(m, "user_id", user.get("id")) && !is(m, "read", 1) && (field == null || is(m, "field", field))) n++;
        }
        return n;
    }

    /** Others' comments on the user's dynamics or replying to the user's comments, newest first. */
    private static List<Map<String, Object>> commentsTo(Store store, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("comments")) {
            if (is(c, "user_id", user.get("id"))) continue;
            Map<String, Object> dynamic = store.find("dynamics", "id", c.get("dynamic_id"));
            Map<String, Object> parent = store.find("comments", "id", c.get("parent_id"));
            if (is(parent, "user_id", user.get("id")) || (parent == null && is(dynamic, "user_id", user.get("id")))) {
                out.add(0, c);
            }
        }
        return out;
    }

    /** The dynamic a praise (type 1 of a dynamic, type 2 of a comment) is on. */
    private static Object praisedDynamic(Store store, Map<String, Object> p) {
        if (is(p, "type", 1)) return p.get("target_id");
        Map<String, Object> comment = store.find("comments", "id", p.get("target_id"));
        return comment == null ? null : comment.get("dynamic_id");
    }

    /** Others' praises of the user's dynamics and comments, newest first. */
    private static List<Map<String, Object>> praisesTo(Store store, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.table("praises")) {
            Map<String, Object> target = store.find(is(p, "type", 1) ? "dynamics" : "comments", "id", p.get("target_id"));
            if (!is(p, "user_id", user.get("id")) && is(target, "user_id", user.get("id"))) out.add(0, p);
        }
        return out;
    }

    /** The follows of others to this user, newest first. */
    private static List<Map<String, Object>> followers(Store store, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("follows")) {
            if (is(f, "follow_id", user.get("id"))) out.add(0, f);
        }
        return out;
    }

    private static boolean follows(Store store, Object userId, Object followUserId) {
        for (Map<String, Object> f : store.table("follows")) {
            if (is(f, "user_id", userId) && is(f, "follow_id", followUserId)) return true;
        }
        return false;
    }

    private static long number(Object value) {
        try {
            return Long.parseLong(id(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows above the highest row id the user has seen in that list. */
    private static int newer(List<Map<String, Object>> rows, Map<String, Object> user, String seenKey) {
        int n = 0;
        for (Map<String, Object> row : rows) if (number(row.get("id")) > number(user.get(seenKey))) n++;
        return n;
    }

    private static void seen(List<Map<String, Object>> rows, Map<String, Object> user, String seenKey) {
        long max = number(user.get(seenKey));
        for (Map<String, Object> row : rows) max = Math.max(max, number(row.get("id")));
        user.put(seenKey, max);
    }

    private static String when(Map<String, Object> row) {
        return id(row.get("created_at") == null ? System.currentTimeMillis() / 1000 : time(row, "created_at"));
    }

    private static Object page(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("followCount", newer(followers(call.store, user), user, "fans_seen"));
        out.put("praiseCount", newer(praisesTo(call.store, user), user, "praises_seen"));
        out.put("commentCount", newer(commentsTo(call.store, user), user, "comments_seen"));
        out.put("mesCount", unreadNotices(call.store, user, null));
        Map<String, Object> latest = null;
        for (Map<String, Object> m : call.store.table("notices")) {
            if (is(m, "user_id", user.get("id"))) latest = m;
        }
        out.put("msg", latest == null ? null : latest.get("title"));
        out.put("created_at", latest == null ? null : id(time(latest, "created_at")));
        return out;
    }

    private static Map<String, Object> person(Store store, Object id) {
        Map<String, Object> user = store.find("users", "id", id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("avatar", user == null ? "" : user.get("avatar"));
        out.put("nickname", user == null ? "" : user.get("nickname"));
        return out;
    }

    /** A comment or praise row: who, what, when, and the dynamic it is on. */
    private static Map<String, Object> social(Store store, Map<String, Object> row, Object dynamicId, String typeText) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("content", row.get("content"));
        out.put("type_text", typeText);
        out.put("created_at", when(row));
        out.put("user", person(store, row.get("user_id")));
        Map<String, Object> dynamic = new LinkedHashMap<>();
        Map<String, Object> on = store.find("dynamics", "id", dynamicId);
        dynamic.put("id", number(dynamicId));
        dynamic.put("img_url", on == null ? "" : on.get("img_url"));
        out.put("dynamic", dynamic);
        return out;
    }

    private static Object comments(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> rows = commentsTo(call.store, user);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : pageOf(rows, call.page())) {
            boolean reply = call.store.find("comments", "id", c.get("parent_id")) != null;
            data.add(social(call.store, c, c.get("dynamic_id"), reply ? "回复了你的评论" : "评论了你的动态"));
        }
        seen(rows, user, "comments_seen");
        return listReply(data, rows.size());
    }

    private static Object praises(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> rows = praisesTo(call.store, user);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : pageOf(rows, call.page())) {
            data.add(social(call.store, p, praisedDynamic(call.store, p), is(p, "type", 1) ? "赞了你的动态" : "赞了你的评论"));
        }
        seen(rows, user, "praises_seen");
        return listReply(data, rows.size());
    }

    /** The user's notices of a type, newest first; those on the page are read from now on. */
    private static Object notices(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : call.store.table("notices")) {
            if (is(m, "user_id", user.get("id"))) rows.add(0, m);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : pageOf(rows, call.page())) {
            m.put("read", 1L);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", m.get("title"));
            row.put("content", m.get("content"));
            row.put("avatar", m.get("avatar"));
            row.put("created_at", id(time(m, "created_at")));
            row.put("field", m.get("field"));
            row.put("relation_id", m.get("relation_id"));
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
            row.put("created_at", when(f));
            Map<String, Object> fan = person(call.store, f.get("user_id"));
            fan.put("follow_status", follows(call.store, user.get("id"), f.get("user_id")) ? 2 : 0);
            row.put("user", fan);
            data.add(row);
        }
        seen(rows, user, "fans_seen");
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
