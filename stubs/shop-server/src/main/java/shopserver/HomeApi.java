/*
 * Registers the social routes on a ShopServer; handlers read and change rows of call.store tables
 * such as dynamics, comments, praises, follows, blocks, shields, stories and uploads, and answer
 * maps built by map(). feed() keeps the posts a predicate picks, drops those the caller shielded
 * or that cross a block in either direction, and sorts them newest first by created_at, then by
 * id. page() and pageOf() cut a list into 1-based pages and shape each row through a Shape. Ids
 * are compared as strings and turned into numbers only in answers. An upload credential is issued
 * first, the file is then posted to that same path, and create() refuses a video whose upload has
 * no size yet.
 */
package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The shop server stand-in's endpoints for the home tab's social feed: the discover and following feeds, posts
 * (details, praise, comments and replies, share, delete, report, shield), follows, blocks, users' pages, fans and
 * following lists, stories, and publishing (the upload lands here too).
 */
final class HomeApi {
    static final int FEED_PAGE = 4;
    static final int COMMENT_PAGE = 10;
    static final int LIST_PAGE = 9;

    private HomeApi() {
    }

    static void register(ShopServer server) {
        server.route("v3/home/index", call -> map("dynamic", page(feed(call, d -> true), 1, FEED_PAGE, call, HomeApi::cell)));
        server.route("v3/home/dynamic", call -> pageOf(feed(call, d -> true), number(call.opt("page"), 1), FEED_PAGE, call, HomeApi::cell));
        server.route("v3/home/follow", HomeApi::followHome);
        server.route("v3/home/follow/recommend", call -> page(recommend(call, call.user()), number(call.opt("page"), 1), LIST_PAGE, call, HomeApi::recommendCard));
        server.route("v3/home/follow/dynamic", call -> {
            Map<String, Object> me = call.user();
            return pageOf(feed(call, d -> follows(call, id(me), d.get("user_id"))), number(call.opt("page"), 1), FEED_PAGE, call, HomeApi::cell);
        });
        server.route("v3/follow", HomeApi::follow);
        server.route("v3/dynamic/details", HomeApi::details);
        server.route("v3/praise", HomeApi::praise);
        server.route("v3/dynamic/addComment", HomeApi::addComment);
        server.route("v3/dynamic/pageComment", HomeApi::pageComment);
        server.route("v3/dynamic/openComment", HomeApi::openComment);
        server.route("v3/dynamic/shareDynamic", call -> {
            Map<String, Object> post = post(call, call.opt("dynamic_id"));
            return map("title", post.get("title"), "desc", "来自" + user(call, post.get("user_id")).get("nickname") + "的动态",
                    "icon", post.get("img_url"), "url", "https://shop-api.example/share/dynamic?id=" + post.get("id"));
        });
        server.route("v3/dynamic/delete", HomeApi::delete);
        server.route("v4/dynamic/report/reason", call -> List.of("色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "其他"));
        server.route("v4/dynamic/report", call -> {
            Map<String, Object> me = call.user();
            post(call, call.opt("dynamic_id"));
            call.store.insert("reports", row("user_id", id(me), "dynamic_id", call.opt("dynamic_id"), "reason", call.need("reason", "请选择举报原因")));
            return null;
        });
        // a success the app shows the message of: status 0 with the message and no data
        server.route("v4/dynamic/shield", call -> {
            Map<String, Object> me = call.user();
            post(call, call.opt("dynamic_id"));
            call.store.insert("shields", row("user_id", id(me), "dynamic_id", call.opt("dynamic_id")));
            throw new Fail(0, "将减少此类作品的推荐");
        });
        server.route("v4/user/block", call -> {
            Map<String, Object> me = call.user();
            String other = call.need("block_user_id", "用户不存在");
            named(call, other);
            if (other.equals(id(me))) throw new Fail("不能拉黑自己");
            if (!blocked(call, id(me), other)) call.store.insert("blocks", row("user_id", id(me), "block_user_id", other));
            throw new Fail(0, "已加入黑名单");
        });
        server.route("v3/user/info", HomeApi::userInfo);
        server.route("v3/user/dynamic/list", call -> {
            String owner = owner(call);
            return map("data", page(feed(call, d -> owner.equals(str(d.get("user_id")))), number(call.opt("page"), 1), LIST_PAGE, call, HomeApi::tile));
        });
        server.route("v3/user/story/list", call -> {
            String owner = owner(call);
            List<Map<String, Object>> stories = newestFirst(where(call, "stories", s -> owner.equals(str(s.get("user_id")))));
            return map("data", page(stories, number(call.opt("page"), 1), LIST_PAGE, call, HomeApi::storyRow));
        });
        server.route("v3/user/fans/list", call -> people(call, false));
        server.route("v3/user/follow/list", call -> people(call, true));
        server.route("v3/story/details", HomeApi::storyDetails);
        server.route("v3/story/end", call -> {
            ownStory(call).put("end_at", now());
            return null;
        });
        server.route("v3/story/delete", call -> {
            Map<String, Object> story = ownStory(call);
            call.store.table("stories").remove(story);
            for (Map<String, Object> d : call.store.table("dynamics")) {
                if (str(story.get("id")).equals(str(d.get("story_id")))) d.put("story_id", 0L);
            }
            return null;
        });
        server.route("v3/dynamic/create", call -> {
            create(call, 0);
            return null;
        });
        server.route("v3/story/create", HomeApi::createStory);
        server.route("v3/user/shareRegister", call -> {
            call.user();
            Map<String, Object> story = call.store.find("stories", "id", call.need("story_id", "故事不存在"));
            if (story == null) throw new Fail("故事不存在");
            return map("title", story.get("title"), "desc", "快来参与我的故事", "icon", story.get("img_url"),
                    "url", "https://shop-api.example/share/story?id=" + story.get("id"));
        });
        // the upload credential's address is where the VOD upload stand-in then sends the file: this same path
        String uploadAddress = server.baseUrl() + "v3/dynamic/addressAndAuth";
        server.route("v3/dynamic/addressAndAuth", call -> call.files.isEmpty() ? credentials(call, uploadAddress) : upload(call));
        server.route("v3/dynamic/refresAuth", call -> {
            Map<String, Object> me = call.user();
            Map<String, Object> file = call.store.find("uploads", "video_id", call.need("video_id", "视频不存在"));
            if (file == null || !id(me).equals(file.get("user_id"))) throw new Fail("视频不存在");
            return map("videoId", file.get("video_id"), "uploadAddress", uploadAddress, "uploadAuth", ticket(file));
        });
    }

    // ---- feeds

    /** The posts the caller may see (none shielded by them, none by a user they blocked or who blocked them), newest first. */
    private static List<Map<String, Object>> feed(Call call, Predicate<Map<String, Object>> which) {
        Map<String, Object> me = call.store.userByToken(call.opt("token"));
        String my = me == null ? "" : id(me);
        return newestFirst(where(call, "dynamics", d -> which.test(d)
                && call.store.table("shields").stream().noneMatch(s -> my.equals(s.get("user_id")) && str(d.get("id")).equals(s.get("dynamic_id")))
                && !blocked(call, my, str(d.get("user_id"))) && !blocked(call, str(d.get("user_id")), my)));
    }

    private static Object followHome(Call call) {
        Map<String, Object> me = call.store.userByToken(call.opt("token"));
        List<Map<String, Object>> posts = me == null ? List.of() : feed(call, d -> follows(call, id(me), d.get("user_id")));
        return map("follow_dynamic", page(posts, 1, FEED_PAGE, call, HomeApi::cell),
                "follow_recommend", page(recommend(call, me), 1, LIST_PAGE, call, HomeApi::recommendCard));
    }

    /** Users the caller does not follow yet (the caller and blocked users left out). */
    private static List<Map<String, Object>> recommend(Call call, Map<String, Object> me) {
        String my = me == null ? "" : id(me);
        return where(call, "users", u -> !my.equals(id(u)) && !follows(call, my, id(u)) && !blocked(call, my, id(u)));
    }

    private static Map<String, Object> recommendCard(Call call, Map<String, Object> u) {
        return map("id", number(id(u), 0), "avatar", u.get("avatar"), "nickname", u.get("nickname"), "is_follow", 0);
    }

    private static Map<String, Object> cell(Call call, Map<String, Object> d) {
        Map<String, Object> author = user(call, d.get("user_id"));
        return map("id", number(str(d.get("id")), 0), "title", d.get("title"), "img_url", d.get("img_url"),
                "praise_num", praises(call, d.get("id"), 1), "video_type", d.get("video_type"), "width", d.get("width"),
                "length", d.get("length"), "user", map("avatar", author.get("avatar"), "nickname", author.get("nickname")));
    }

    private static Map<String, Object> tile(Call call, Map<String, Object> d) {
        return map("id", number(str(d.get("id")), 0), "img_url", d.get("img_url"), "praise_num", praises(call, d.get("id"), 1));
    }

    // ---- follows and blocks

    private static boolean follows(Call call, String who, Object whom) {
        return call.store.table("follows").stream().anyMatch(f -> who.equals(f.get("user_id")) && str(whom).equals(f.get("follow_id")));
    }

    private static boolean blocked(Call call, String who, String whom) {
        return call.store.table("blocks").stream().anyMatch(b -> who.equals(b.get("user_id")) && whom.equals(b.get("block_user_id")));
    }

    /** 0 not following, 1 following, 2 following each other. */
    private static int followStatus(Call call, String who, String whom) {
        if (who.isEmpty() || !follows(call, who, whom)) return 0;
        return follows(call, whom, who) ? 2 : 1;
    }

    /** Follows the user, or stops following one already followed; answers the new status. */
    private static Object follow(Call call) throws Fail {
        Map<String, Object> me = call.user();
        String other = id(named(call, call.need("user_id", "用户不存在")));
        if (other.equals(id(me))) throw new Fail("不能关注自己");
        if (follows(call, id(me), other)) {
            call.store.table("follows").removeIf(f -> id(me).equals(f.get("user_id")) && other.equals(f.get("follow_id")));
        } else {
            call.store.insert("follows", row("user_id", id(me), "follow_id", other));
        }
        return map("follow_status", followStatus(call, id(me), other));
    }

    private static Object people(Call call, boolean following) throws Fail {
        String owner = owner(call);
        String my = viewer(call);
        List<Map<String, Object>> links = where(call, "follows", f -> owner.equals(f.get(following ? "user_id" : "follow_id")));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> f : links) people.add(user(call, f.get(following ? "follow_id" : "user_id")));
        return pageOf(people, number(call.opt("page"), 1), LIST_PAGE, call, (c, u) -> map("id", number(id(u), 0),
                "avatar", u.get("avatar"), "nickname", u.get("nickname"), "follow_status", followStatus(c, my, id(u))),
                "fans_total", where(call, "follows", f -> owner.equals(f.get("follow_id"))).size(),
                "follows_total", where(call, "follows", f -> owner.equals(f.get("user_id"))).size());
    }

    // ---- users

    private static String viewer(Call call) {
        Map<String, Object> me = call.store.userByToken(call.opt("token"));
        return me == null ? "" : id(me);
    }

    /** The user_id asked for, or the caller's own id when none is given. */
    private static String owner(Call call) throws Fail {
        String asked = call.opt("user_id");
        return asked.isEmpty() || "0".equals(asked) ? id(call.user()) : id(named(call, asked));
    }

    private static Object userInfo(Call call) throws Fail {
        Map<String, Object> u = user(call, owner(call));
        String id = id(u);
        int praises = 0;
        for (Map<String, Object> d : where(call, "dynamics", d -> id.equals(str(d.get("user_id"))))) praises += praises(call, d.get("id"), 1);
        return map("id", number(id, 0), "nickname", u.get("nickname"), "avatar", u.get("avatar"),
                "background", u.get("background") == null ? "" : u.get("background"),
                "signature", u.get("signature") == null ? "" : u.get("signature"),
                "follow_status", followStatus(call, viewer(call), id), "praises_num", praises,
                "follow_num", where(call, "follows", f -> id.equals(f.get("user_id"))).size(),
                "fans_num", where(call, "follows", f -> id.equals(f.get("follow_id"))).size(),
                "story_num", where(call, "stories", s -> id.equals(str(s.get("user_id")))).size(),
                "dynamic_num", where(call, "dynamics", d -> id.equals(str(d.get("user_id")))).size());
    }

    // ---- a post

    private static Object details(Call call) throws Fail {
        Map<String, Object> post = post(call, call.opt("target_id"));
        post.put("view_num", number(str(post.get("view_num")), 0) + 1);
        String my = viewer(call);
        Map<String, Object> author = user(call, post.get("user_id"));
        List<Map<String, Object>> top = new ArrayList<>();
        Map<String, Object> pinned = call.opt("comment_id").isEmpty() ? null : call.store.find("comments", "id", call.opt("comment_id"));
        if (pinned != null && "0".equals(str(pinned.get("parent_id")))) top.add(comment(call, pinned, post, true));
        List<Map<String, Object>> normal = new ArrayList<>();
        for (Map<String, Object> c : page(topComments(call, post, Long.MAX_VALUE), 1, COMMENT_PAGE, call, (x, c) -> c)) {
            if (c != pinned) normal.add(comment(call, c, post, true));
        }
        Map<String, Object> out = map("title", post.get("title"), "img_url", post.get("img_url"), "width", post.get("width"),
                "length", post.get("length"), "view_num", post.get("view_num"),
                "comment_num", where(call, "comments", c -> str(post.get("id")).equals(c.get("dynamic_id"))).size(),
                "is_praised", praised(call, my, post.get("id"), 1) ? 1 : 0, "story_id", post.get("story_id"),
                "user", map("id", number(id(author), 0), "nickname", author.get("nickname"), "avatar", author.get("avatar"),
                        "follow_status", followStatus(call, my, id(author))),
                "top", top, "normal", map("data", normal), "video_id", post.get("video_id"));
        // the player stand-in needs no play credentials: it shows the post's cover
        out.put("access_key_id", "");
        out.put("access_key_secret", "");
        out.put("security_token", "");
        return out;
    }

    private static List<Map<String, Object>> topComments(Call call, Map<String, Object> post, long until) {
        return newestFirst(where(call, "comments", c -> str(post.get("id")).equals(c.get("dynamic_id"))
                && "0".equals(str(c.get("parent_id"))) && number(str(c.get("created_at")), 0) <= until));
    }

    private static List<Map<String, Object>> replies(Call call, Object parentId) {
        List<Map<String, Object>> replies = where(call, "comments", c -> str(parentId).equals(str(c.get("parent_id"))));
        replies.sort(Comparator.comparingLong(c -> number(str(c.get("created_at")), 0)));
        return replies;
    }

    /** A comment as the app reads it; a top-level one carries its first reply and the number of replies. */
    private static Map<String, Object> comment(Call call, Map<String, Object> c, Map<String, Object> post, boolean withFirstReply) {
        Map<String, Object> u = user(call, c.get("user_id"));
        Map<String, Object> out = map("id", number(str(c.get("id")), 0), "user_id", number(str(c.get("user_id")), 0),
                "parent_id", number(str(c.get("parent_id")), 0), "content", c.get("content"), "type_text", "",
                "created_at", str(c.get("created_at")), "is_author", str(c.get("user_id")).equals(str(post.get("user_id"))) ? 1 : 0,
                "is_praised", praised(call, viewer(call), c.get("id"), 2) ? 1 : 0, "praise_num", praises(call, c.get("id"), 2),
                "user", map("id", number(id(u), 0), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "follow_status", 0));
        if (withFirstReply) {
            List<Map<String, Object>> replies = replies(call, c.get("id"));
            out.put("count", replies.size());
            out.put("children", replies.isEmpty() ? List.of() : List.of(comment(call, replies.get(0), post, false)));
        }
        return out;
    }

    /** Top-level comments, page by page, as they stood at the time the details were read. */
    private static Object pageComment(Call call) throws Fail {
        Map<String, Object> post = post(call, call.opt("dynamic_id"));
        long until = call.opt("time").isEmpty() ? Long.MAX_VALUE : number(call.opt("time"), 0);
        return map("data", page(topComments(call, post, until), number(call.opt("page"), 1), COMMENT_PAGE, call, (c, x) -> comment(c, x, post, true)));
    }

    /** The replies to a comment after the one already shown (children_id), page by page. */
    private static Object openComment(Call call) throws Fail {
        Map<String, Object> post = post(call, call.opt("dynamic_id"));
        String shown = call.opt("children_id");
        List<Map<String, Object>> rest = replies(call, call.need("parent_id", "评论不存在"));
        rest.removeIf(r -> shown.equals(str(r.get("id"))));
        int page = call.page();
        return pageOf(rest, page, COMMENT_PAGE, call, (c, x) -> comment(c, x, post, false));
    }

    private static Object addComment(Call call) throws Fail {
        Map<String, Object> me = call.user();
        Map<String, Object> post = post(call, call.opt("dynamic_id"));
        String content = call.need("content", "评论内容不能为空");
        String parent = call.opt("parent_id").isEmpty() ? "0" : call.opt("parent_id");
        if (!"0".equals(parent)) {
            Map<String, Object> to = call.store.find("comments", "id", parent);
            if (to == null || !str(post.get("id")).equals(to.get("dynamic_id"))) throw new Fail("评论不存在");
            // a reply to a reply joins the thread of its top-level comment
            if (!"0".equals(str(to.get("parent_id")))) parent = str(to.get("parent_id"));
        }
        Map<String, Object> c = call.store.insert("comments", row("dynamic_id", str(post.get("id")), "user_id", id(me),
                "parent_id", parent, "content", content, "created_at", now()));
        return List.of(comment(call, c, post, false));
    }

    /** Praises a post (type 1) or a comment (type 2), or takes the praise back: answers 1 when praised now, else 0. */
    private static Object praise(Call call) throws Fail {
        Map<String, Object> me = call.user();
        String type = call.need("type", "参数错误");
        String target = call.need("target_id", "参数错误");
        if ("1".equals(type)) post(call, target);
        else if (!"2".equals(type) || call.store.find("comments", "id", target) == null) throw new Fail("评论不存在");
        if (praised(call, id(me), target, number(type, 0))) {
            call.store.table("praises").removeIf(p -> id(me).equals(p.get("user_id")) && target.equals(p.get("target_id")) && type.equals(p.get("type")));
            return 0;
        }
        call.store.insert("praises", row("user_id", id(me), "target_id", target, "type", type));
        return 1;
    }

    private static boolean praised(Call call, String who, Object target, int type) {
        return call.store.table("praises").stream().anyMatch(p -> who.equals(p.get("user_id")) && str(target).equals(p.get("target_id"))
                && String.valueOf(type).equals(p.get("type")));
    }

    private static int praises(Call call, Object target, int type) {
        return (int) call.store.table("praises").stream().filter(p -> str(target).equals(p.get("target_id"))
                && String.valueOf(type).equals(p.get("type"))).count();
    }

    /** Deletes one's own post with its comments; another user's post can't be deleted. */
    private static Object delete(Call call) throws Fail {
        Map<String, Object> me = call.user();
        Map<String, Object> post = post(call, call.opt("id"));
        if (!id(me).equals(str(post.get("user_id")))) throw new Fail("只能删除自己的动态");
        call.store.table("dynamics").remove(post);
        call.store.table("comments").removeIf(c -> str(post.get("id")).equals(c.get("dynamic_id")));
        return null;
    }

    // ---- stories and publishing

    private static Object storyDetails(Call call) throws Fail {
        Map<String, Object> story = call.store.find("stories", "id", call.need("story_id", "故事不存在"));
        if (story == null) throw new Fail("故事不存在");
        Map<String, Object> author = user(call, story.get("user_id"));
        List<Map<String, Object>> posts = feed(call, d -> str(story.get("id")).equals(str(d.get("story_id"))));
        List<Map<String, Object>> events = new ArrayList<>();
        Map<String, Object> hot = null;
        int sumViews = 0, maxViews = 0, maxPraises = 0;
        // max_view_day: the views of the posts of the story's best day, a count as the app shows it
        Map<java.time.LocalDate, Integer> dayViews = new LinkedHashMap<>();
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> d : posts) {
            int views = number(str(d.get("view_num")), 0), likes = praises(call, d.get("id"), 1);
            sumViews += views;
            if (hot == null || likes > maxPraises) {
                hot = d;
                maxPraises = Math.max(maxPraises, likes);
            }
            maxViews = Math.max(maxViews, views);
            dayViews.merge(java.time.Instant.ofEpochSecond(number(str(d.get("created_at")), 0))
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate(), views, Integer::sum);
            Map<String, Object> u = user(call, d.get("user_id"));
            events.add(map("id", number(str(d.get("id")), 0), "img_url", d.get("img_url"), "title", d.get("title"),
                    "view_num", views, "praise_num", likes, "created_at", str(d.get("created_at")),
                    "user", map("id", number(id(u), 0), "avatar", u.get("avatar"), "nickname", u.get("nickname"))));
            // the people invited: those who joined the author's story
            if (!id(u).equals(id(author)) && people.stream().noneMatch(p -> p.get("id").equals(number(id(u), 0)))) {
                people.add(map("id", number(id(u), 0), "avatar", u.get("avatar"), "nickname", u.get("nickname"),
                        "follow_status", followStatus(call, viewer(call), id(u))));
            }
        }
        return map("id", number(str(story.get("id")), 0), "title", story.get("title"), "img_url", story.get("img_url"),
                "created_at", str(story.get("created_at")), "end_at", story.get("end_at"),
                // a story with no posts yet has an empty hottest post
                "hot", hot == null ? map("id", 0, "title", "", "img_url", "", "view_num", 0, "praise_num", 0)
                        : map("id", number(str(hot.get("id")), 0), "title", hot.get("title"), "img_url", hot.get("img_url"),
                        "view_num", number(str(hot.get("view_num")), 0), "praise_num", maxPraises),
                "author_info", map("id", number(id(author), 0), "avatar", author.get("avatar"), "nickname", author.get("nickname")),
                "event_details", events, "invitations_info", people, "sum_view_num", sumViews, "max_view_num", maxViews,
                "max_view_day", dayViews.values().stream().max(Integer::compare).orElse(0), "max_praise_num", maxPraises);
    }

    private static Map<String, Object> ownStory(Call call) throws Fail {
        Map<String, Object> me = call.user();
        Map<String, Object> story = call.store.find("stories", "id", call.need("id", "故事不存在"));
        if (story == null || !id(me).equals(str(story.get("user_id")))) throw new Fail("故事不存在");
        return story;
    }

    private static Map<String, Object> storyRow(Call call, Map<String, Object> s) {
        List<Map<String, Object>> posts = feed(call, d -> str(s.get("id")).equals(str(d.get("story_id"))));
        return map("id", number(str(s.get("id")), 0), "title", s.get("title"), "created_at", str(s.get("created_at")),
                "end_at", s.get("end_at"), "dynamics", posts.stream().map(d -> tile(call, d)).collect(Collectors.toList()));
    }

    private static Map<String, Object> create(Call call, long storyId) throws Fail {
        Map<String, Object> me = call.user();
        String video = call.need("video_id", "请先上传视频");
        Map<String, Object> file = call.store.find("uploads", "video_id", video);
        if (file == null || file.get("size") == null) throw new Fail("视频不存在");
        return call.store.insert("dynamics", row("user_id", id(me), "title", call.opt("title"), "img_url", call.opt("img_url"),
                "width", number(call.opt("width"), 0), "length", number(call.opt("length"), 0), "video_type", 2L,
                "video_id", video, "story_id", storyId, "view_num", 0L, "created_at", now()));
    }

    /** A new story with its first post; or, with a story_id, one more post in the caller's open story. */
    private static Object createStory(Call call) throws Fail {
        Map<String, Object> me = call.user();
        String storyId = call.opt("story_id");
        Map<String, Object> story;
        if (storyId.isEmpty() || "0".equals(storyId)) {
            story = call.store.insert("stories", row("user_id", id(me), "title", call.opt("title"), "img_url", call.opt("img_url"),
                    "created_at", now(), "end_at", 0L));
        } else {
            story = call.store.find("stories", "id", storyId);
            if (story == null || number(str(story.get("end_at")), 0) != 0) throw new Fail("故事已结束");
        }
        create(call, number(id(story), 0));
        return map("story_id", number(id(story), 0));
    }

    /** A new image or video (type) to upload: its ids and the address and credential to upload it with. */
    private static Object credentials(Call call, String uploadAddress) throws Fail {
        Map<String, Object> me = call.user();
        boolean image = "image".equals(call.opt("type"));
        Map<String, Object> file = call.store.insert("uploads", row("user_id", id(me), "type", image ? "image" : "video", "title", call.opt("title")));
        if (image) {
            file.put("image_id", id(file));
            file.put("url", "https://shop-api.example/uploads/" + id(file) + ".jpg");
            return map("imageId", file.get("image_id"), "imageURL", file.get("url"), "uploadAddress", uploadAddress, "uploadAuth", ticket(file));
        }
        file.put("video_id", "v" + id(file));
        return map("videoId", file.get("video_id"), "uploadAddress", uploadAddress, "uploadAuth", ticket(file));
    }

    /** A fresh upload credential for the file, good for an hour. */
    private static String ticket(Map<String, Object> file) {
        String auth = java.util.UUID.randomUUID().toString();
        file.put("auth", auth);
        file.put("auth_expires", now() + 3600);
        return auth;
    }

    /** Keeps the file (multipart field "file") sent with an upload credential; status 403 when the credential expired. */
    private static Object upload(Call call) throws Fail {
        Map<String, Object> file = call.store.find("uploads", "auth", call.need("upload_auth", "缺少上传凭证"));
        if (file == null) throw new Fail("上传凭证无效");
        if (now() > ((Number) file.get("auth_expires")).longValue()) throw new Fail(403, "上传凭证已过期");
        byte[] bytes = call.files.values().iterator().next();
        if (bytes.length == 0) throw new Fail("文件为空");
        file.put("size", (long) bytes.length);
        return map("video_id", file.get("video_id"), "image_id", file.get("image_id"), "url", file.get("url"));
    }

    // ---- helpers

    private static Map<String, Object> post(Call call, String id) throws Fail {
        Map<String, Object> post = call.store.find("dynamics", "id", id);
        if (post == null) throw new Fail("该动态已删除");
        return post;
    }

    /** A user the request names: a failure the app shows when there is none. */
    private static Map<String, Object> named(Call call, String id) throws Fail {
        Map<String, Object> u = call.store.find("users", "id", id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static Map<String, Object> user(Call call, Object id) {
        Map<String, Object> u = call.store.find("users", "id", str(id));
        if (u == null) throw new IllegalArgumentException("no user " + id);
        return u;
    }

    interface Shape {
        Map<String, Object> apply(Call call, Map<String, Object> row);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size, Call call, Shape shape) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) out.add(shape.apply(call, rows.get(i)));
        return out;
    }

    private static Map<String, Object> pageOf(List<Map<String, Object>> rows, int page, int size, Call call, Shape shape, Object... more) {
        Map<String, Object> out = map("data", page(rows, page, size, call, shape), "current_page", page,
                "last_page", Math.max(1, (rows.size() + size - 1) / size), "total", rows.size(), "per_page", size);
        out.putAll(map(more));
        return out;
    }

    private static List<Map<String, Object>> where(Call call, String table, Predicate<Map<String, Object>> test) {
        return call.store.table(table).stream().filter(test).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> number(str(r.get("created_at")), 0))
                .thenComparingLong(r -> number(str(r.get("id")), 0)).reversed());
        return rows;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }

    private static Map<String, Object> row(Object... pairs) {
        return map(pairs);
    }

    private static String id(Map<String, Object> row) {
        return str(row.get("id"));
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(String value, int otherwise) {
        try {
            return value.isEmpty() ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
