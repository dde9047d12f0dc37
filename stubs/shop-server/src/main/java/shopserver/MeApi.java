package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shop server stand-in's endpoints for the person tab and the account's screens. */
final class MeApi {
    private MeApi() {
    }

    static void register(ShopServer server) {
        server.route("v6/user/info", MeApi::personTab);
        server.route("v3/user/info/edit", call -> {
            Map<String, Object> user = call.user();
            for (String key : new String[]{"avatar", "background"}) {
                if (!call.opt(key).isEmpty()) user.put(key, call.opt(key));
            }
            return AccountApi.profile(user, call.opt("token"));
        });
        server.route("v1/user/edit", MeApi::editUser);
        server.route("v1/password/change", MeApi::changePassword);
        server.route("v1/sms/code/verify", call -> {
            String phone = call.need("phone", "手机号不能为空");
            if (!call.store.useCode(phone, call.opt("usage"), call.need("code", "验证码不能为空"))) {
                throw new Fail("验证码错误或已过期");
            }
            return null;
        });
        server.route("v4/user/block/list", MeApi::blockList);
        server.route("v4/user/unblock", call -> {
            Map<String, Object> user = call.user();
            String other = call.need("block_user_id", "用户不存在");
            if (!call.store.table("blocks").removeIf(b -> id(user).equals(String.valueOf(b.get("user_id")))
                    && other.equals(String.valueOf(b.get("block_user_id"))))) throw new Fail("该用户不在黑名单中");
            return null;
        });
        server.route("v6/user/address/all/list", MeApi::allAddresses);
        server.route("v2/address/list", MeApi::elderAddresses);
        server.route("v1/address/add", call -> saveElderAddress(call, null));
        server.route("v1/address/edit", call -> saveElderAddress(call, call.need("id", "地址不存在")));
        server.route("v1/address/remove", call -> {
            Map<String, Object> user = call.user();
            String addressId = call.need("id", "地址不存在");
            for (String table : new String[]{"addresses", "receiving_addresses"}) {
                Map<String, Object> row = call.store.find(table, "id", addressId);
                if (row != null && id(user).equals(String.valueOf(row.get("user_id")))) {
                    call.store.table(table).remove(row);
                    return null;
                }
            }
            throw new Fail("地址不存在");
        });
        server.route("v6/user/receiving/address/create", call -> saveReceivingAddress(call, null));
        server.route("v1/user/receiving/address/edit", call -> saveReceivingAddress(call, call.need("id", "地址不存在")));
        server.route("v2/coupon/list", MeApi::coupons);
        server.route("v1/business/follow/list", call -> {
            Map<String, Object> user = call.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> follow : mine(call, "shop_follows", user)) {
                Map<String, Object> shop = call.store.find("shops", "id", follow.get("business_id"));
                if (shop != null) out.add(shopBrief(shop));
            }
            return out;
        });
        server.route("v1/business/follow", MeApi::followShop);
        server.route("v1/elder/bind/list", MeApi::binders);
        server.route("v2/users/apply", MeApi::applyBinder);
        server.route("v1/elder/bind/show", call -> {
            Map<String, Object> binder = myRow(call, "binders", call.user(), call.need("id", "记录不存在"));
            Map<String, Object> shop = shop(call, binder.get("business_id"));
            return map("avatar", shop.get("avatar"), "elder_name", binder.get("elder_name"), "hotel_name", shop.get("hotel_name"),
                    "address", shop.get("address"), "name", binder.get("name"), "phone", binder.get("phone"),
                    "created_at", binder.get("created_at"), "status", Integer.parseInt(String.valueOf(binder.get("status"))));
        });
        server.route("v6/user/pension/list", MeApi::pensions);
        server.route("v7/user/invitationCode/page", MeApi::inviteCode);
        server.route("v7/user/invitation/first/profit", call -> {
            Map<String, Object> user = call.user();
            List<Map<String, Object>> invited = new ArrayList<>();
            for (Map<String, Object> other : call.store.table("users")) {
                if (id(user).equals(String.valueOf(other.get("inviter_id")))) {
                    invited.add(map("created_at", other.getOrDefault("created_at", ""),
                            "royalty", String.valueOf(other.getOrDefault("royalty", "0.00")),
                            "user", map("avatar", other.get("avatar"), "nickname", other.get("nickname"))));
                }
            }
            return map("dataList", page(invited, call.page()), "total", invited.size());
        });
        server.route("v1/app/feedback", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> row = map("user_id", id(user), "content", call.need("content", "请输入反馈内容"));
            call.store.insert("feedbacks", row);
            return null;
        });
    }

    static final int PAGE_SIZE = 10;

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int lastPage(List<?> all) {
        return Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** A shop (nursing home) as the lists show it. */
    static Map<String, Object> shopBrief(Map<String, Object> shop) {
        return map("id", Long.parseLong(id(shop)), "avatar", shop.get("avatar"), "hotel_name", shop.get("hotel_name"),
                "address", shop.get("address"));
    }

    static Map<String, Object> shop(Call call, Object shopId) throws Fail {
        Map<String, Object> shop = call.store.find("shops", "id", shopId);
        if (shop == null) throw new Fail("机构不存在");
        return shop;
    }

    private static Object blockList(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> block : mine(call, "blocks", user)) {
            Map<String, Object> other = call.store.find("users", "id", block.get("block_user_id"));
            if (other == null) continue;
            // the row's id is the blocked user's, which the app opens as the person's page
            rows.add(map("id", Long.parseLong(id(other)), "user", map("id", Long.parseLong(id(other)),
                    "avatar", other.get("avatar"), "nickname", other.get("nickname"))));
        }
        return map("datalist", page(rows, call.page()));
    }

    /** The user's coupons of one state (type 1 unused, 2 used, 3 expired), with the counts of all three. */
    private static Object coupons(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String type = call.opt("type").isEmpty() ? "1" : call.opt("type");
        int[] counts = new int[3];
        List<Object> activity = new ArrayList<>(), coupons = new ArrayList<>();
        for (Map<String, Object> coupon : mine(call, "coupons", user)) {
            int state = Integer.parseInt(String.valueOf(coupon.get("status")));
            counts[state]++;
            if (state + 1 != Integer.parseInt(type)) continue;
            Map<String, Object> out = new LinkedHashMap<>(coupon);
            out.remove("user_id");
            // the list's status: 1 a coupon that can be used at its shop, 2 expired, 3 used
            out.put("status", new int[]{1, 3, 2}[state]);
            Map<String, Object> shop = call.store.find("shops", "id", coupon.get("business_id"));
            out.put("business", shop == null ? null : map("id", Long.parseLong(id(shop)), "hotel_name", shop.get("hotel_name")));
            ("activity".equals(coupon.get("kind")) ? activity : coupons).add(out);
        }
        return map("num1", counts[0], "num2", counts[1], "num3", counts[2], "activity", activity, "coupon", coupons);
    }

    /** Follows (type 1) or unfollows (type 0) a shop. */
    private static Object followShop(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> shop = shop(call, call.need("business_id", "机构不存在"));
        call.store.table("shop_follows").removeIf(f -> id(user).equals(String.valueOf(f.get("user_id")))
                && id(shop).equals(String.valueOf(f.get("business_id"))));
        if ("1".equals(call.opt("type"))) call.store.insert("shop_follows", map("user_id", id(user), "business_id", id(shop)));
        return null;
    }

    /** The pension the user earned by orders (status -1 all), newest first; total is the number of pages. */
    private static Object pensions(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Object> rows = new ArrayList<>();
        double confirmed = 0, unconfirmed = 0;
        List<Map<String, Object>> mine = mine(call, "pensions", user);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> row = mine.get(i);
            double money = Double.parseDouble(String.valueOf(row.get("money")));
            if ("1".equals(String.valueOf(row.get("confirmed")))) confirmed += money;
            else unconfirmed += money;
            if (!"-1".equals(call.opt("status")) && !call.opt("status").isEmpty()
                    && !call.opt("status").equals(String.valueOf(row.get("confirmed")))) continue;
            // the app reads a signed amount: earned pension is written with a minus sign, as the ledger pays it out;
            // the row's id is the order's, which the app opens
            Map<String, Object> order = call.store.find("orders", "order_id", row.get("order_id"));
            rows.add(map("id", order == null ? 0L : Long.parseLong(id(order)), "pension_money", String.format("-%.2f", money),
                    "created_at", row.get("created_at"),
                    "order_goods", map("order_id", row.get("order_id"), "status", row.getOrDefault("order_status", 3))));
        }
        Object vipUntil = user.get("vip_expired_at");
        return map("dataList", page(rows, call.page()), "total", lastPage(rows),
                "user", map("avatar", user.get("avatar"), "nickname", user.get("nickname"), "is_vip", vipUntil == null ? 0 : 1,
                        "vip_expired_at", vipUntil == null ? "" : vipUntil,
                        "pension_money", String.format("%.2f", confirmed + unconfirmed), "unconfirmed_pension_money", String.format("%.2f", unconfirmed)));
    }

    /** The user's invitation page: people invited, royalty earned, the ranking of inviters and what to share. */
    private static Object inviteCode(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Integer> invitedBy = new LinkedHashMap<>();
        Map<String, Double> royalties = new LinkedHashMap<>();
        for (Map<String, Object> other : call.store.table("users")) {
            Object inviter = other.get("inviter_id");
            if (inviter == null) continue;
            invitedBy.merge(String.valueOf(inviter), 1, Integer::sum);
            royalties.merge(String.valueOf(inviter), Double.parseDouble(String.valueOf(other.getOrDefault("royalty", "0"))), Double::sum);
        }
        List<Map<String, Object>> ranking = new ArrayList<>();
        royalties.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).forEach(e -> {
            Map<String, Object> inviter = call.store.find("users", "id", e.getKey());
            if (inviter != null) ranking.add(map("account", inviter.get("nickname"), "avatar", inviter.get("avatar"),
                    "money", String.format("%.2f", e.getValue())));
        });
        String link = "https://h5app.example/pages/register.html?invite=" + id(user);
        return map("invitation_user_total", invitedBy.getOrDefault(id(user), 0),
                "royalty_total", String.format("%.2f", royalties.getOrDefault(id(user), 0.0)),
                "rule_url", "https://h5app.example/pages/protocol.html?type=6",
                "ranking_list", map("total", ranking.size(), "list", ranking),
                "share_info", map("title", user.get("nickname") + "邀请您加入", "description", "注册即得养老金",
                        "img_url", user.get("avatar"), "share_url", link, "default_url", link));
    }

    static String id(Map<String, Object> row) {
        return String.valueOf(row.get("id"));
    }

    /** The rows of a table that belong to this user (user_id). */
    static List<Map<String, Object>> mine(Call call, String table, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : call.store.table(table)) {
            if (id(user).equals(String.valueOf(row.get("user_id")))) out.add(row);
        }
        return out;
    }

    /** A row of this user's, or a failure when it is someone else's or gone. */
    static Map<String, Object> myRow(Call call, String table, Map<String, Object> user, String rowId) throws Fail {
        Map<String, Object> row = call.store.find(table, "id", rowId);
        if (row == null || !id(user).equals(String.valueOf(row.get("user_id")))) throw new Fail("记录不存在");
        return row;
    }

    /** The person tab's counters (UserInfoBeanNew): VIP, pension, coupons and the orders by state. */
    private static Object personTab(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", Long.parseLong(id(user)));
        out.put("nickname", user.get("nickname"));
        out.put("avatar", user.get("avatar"));
        Object vipUntil = user.get("vip_expired_at");
        out.put("is_vip", vipUntil == null ? 0 : 1);
        out.put("vip_expired_at", vipUntil == null ? "" : vipUntil);
        out.put("bind_elders_count", mine(call, "binders", user).size());
        out.put("follow_goods_count", 0);
        int coupons = 0;
        for (Map<String, Object> coupon : mine(call, "coupons", user)) {
            if ("0".equals(String.valueOf(coupon.get("status")))) coupons++;
        }
        out.put("coupons_count", coupons);
        double pension = 0;
        for (Map<String, Object> row : mine(call, "pensions", user)) pension += Double.parseDouble(String.valueOf(row.get("money")));
        out.put("pensions_count", String.format("%.2f", pension));
        out.put("pension_money", String.format("%.2f", pension));
        out.put("economize_money_count", String.valueOf(user.getOrDefault("economize_money", "0.00")));
        Map<String, Object> cheapest = null;
        for (Map<String, Object> pack : call.store.table("vip_packages")) {
            if (cheapest == null || MallApi.money(pack, "price") < MallApi.money(cheapest, "price")) cheapest = pack;
        }
        if (cheapest != null) {
            out.put("min_vip_set_meal", map("price", cheapest.get("price"), "origin_price", cheapest.get("origin_price"),
                    "renew_time_date", MallApi.num(cheapest, "months") + "个月"));
        }
        int inService = 0, toConfirm = 0, toAppraise = 0, refunding = 0;
        for (Map<String, Object> order : mine(call, "orders", user)) {
            String status = String.valueOf(order.get("status"));
            if (status.matches("7|1|8")) inService++;
            if (status.equals("2")) toConfirm++;
            if (status.equals("3")) toAppraise++;
        }
        for (Map<String, Object> refund : mine(call, "refunds", user)) {
            if (String.valueOf(refund.get("refund_status")).matches("1|2")) refunding++;
        }
        out.put("in_service_order_count", inService);
        out.put("pending_confirm_order_count", toConfirm);
        out.put("pending_appraise_order_count", toAppraise);
        out.put("refund_orders_count", refunding);
        out.put("all_order_count", mine(call, "orders", user).size());
        return out;
    }

    private static Object editUser(Call call) throws Fail {
        Map<String, Object> user = call.user();
        if (call.params.containsKey("nickname")) {
            String nickname = call.need("nickname", "昵称不能为空");
            if (nickname.length() > 16) throw new Fail("昵称不能超过16个字");
            user.put("nickname", nickname);
        }
        if (call.params.containsKey("signature")) {
            String signature = call.opt("signature");
            if (signature.length() > 30) throw new Fail("个性签名不能超过30个字");
            user.put("signature", signature);
        }
        return AccountApi.profile(user, call.opt("token"));
    }

    /** Sets or changes the password of the logged-in user: 6 to 16 letters or digits. */
    private static Object changePassword(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String password = call.need("new", "请输入新密码");
        if (!password.matches("[A-Za-z0-9]{6,16}")) throw new Fail("密码为6-16位字母或数字");
        user.put("password", password);
        return null;
    }

    // ---- addresses: elders' beds in a nursing home ("addresses") and the user's own ("receiving_addresses")

    /** The relations the app's picker lists, by the index it sends. */
    static final String[] RELATIONS = {"其他", "未知", "儿子", "儿媳", "女儿", "女婿", "孙子", "孙女", "外孙", "外孙女"};
    static final int ELDER_ADDRESS = 1;
    static final int RECEIVING_ADDRESS = 2;

    /** An elder's address counts as bound once the shop has accepted the user's binding of that elder there. */
    static boolean bound(Call call, Map<String, Object> user, Map<String, Object> address) {
        for (Map<String, Object> binder : mine(call, "binders", user)) {
            if ("1".equals(String.valueOf(binder.get("status"))) && String.valueOf(binder.get("business_id")).equals(String.valueOf(address.get("business_id")))
                    && String.valueOf(binder.get("elder_name")).equals(String.valueOf(address.get("elder_name")))) return true;
        }
        return false;
    }

    static Map<String, Object> elderAddress(Call call, Map<String, Object> address) {
        Map<String, Object> shop = call.store.find("shops", "id", address.get("business_id"));
        return map("id", Long.parseLong(id(address)), "type", ELDER_ADDRESS, "name", address.get("elder_name"),
                "bed_no", address.get("bed_no"), "avatar", shop == null ? "" : shop.get("avatar"),
                "business", shop == null ? map("id", 0, "hotel_name", "") : map("id", Long.parseLong(id(shop)), "hotel_name", shop.get("hotel_name")));
    }

    private static Object allAddresses(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Object> built = new ArrayList<>(), unbuilt = new ArrayList<>(), receiving = new ArrayList<>();
        for (Map<String, Object> address : mine(call, "addresses", user)) {
            (bound(call, user, address) ? built : unbuilt).add(elderAddress(call, address));
        }
        for (Map<String, Object> address : mine(call, "receiving_addresses", user)) {
            receiving.add(map("id", Long.parseLong(id(address)), "type", RECEIVING_ADDRESS, "name", address.get("name"),
                    "mobile", address.get("mobile"), "detailed_address", address.get("detailed_address")));
        }
        return map("elder_address", map("build_address", built, "un_build_address", unbuilt), "receiving_address", receiving);
    }

    /** The drawer's list: bound elders' addresses (fixed), and the others the user may edit or delete. */
    private static Object elderAddresses(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Object> bound = new ArrayList<>(), others = new ArrayList<>();
        for (Map<String, Object> address : mine(call, "addresses", user)) {
            (bound(call, user, address) ? bound : others).add(elderAddress(call, address));
        }
        return map("elder_address", bound, "user_address", others);
    }

    private static Object saveElderAddress(Call call, String addressId) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> address = addressId == null ? new LinkedHashMap<>() : myRow(call, "addresses", user, addressId);
        Map<String, Object> shop = shop(call, call.need("business_id", "请选择机构"));
        String elder = call.need("elder_name", "老人姓名不能为空");
        String phone = call.need("phone", "电话号码不能为空");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String name = call.need("user_name", "您的姓名不能为空");
        String bed = call.need("bed_no", "床位号不能为空");
        int relation = call.opt("relation").matches("\\d+") ? Integer.parseInt(call.opt("relation")) : -1;
        if (relation < 0 || relation >= RELATIONS.length) throw new Fail("老人关系不能为空");
        address.put("user_id", id(user));
        address.put("business_id", id(shop));
        address.put("elder_name", elder);
        address.put("phone", phone);
        address.put("user_name", name);
        address.put("bed_no", bed);
        address.put("relation", relation);
        address.put("relation_name", RELATIONS[relation]);
        if (addressId == null) call.store.insert("addresses", address);
        return map("id", Long.parseLong(id(address)));
    }

    private static Object saveReceivingAddress(Call call, String addressId) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> address = addressId == null ? new LinkedHashMap<>() : myRow(call, "receiving_addresses", user, addressId);
        String name = call.need("name", "收货人不能为空");
        String mobile = call.need("mobile", "手机号不能为空");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String detail = call.need("detailed_address", "详细地址不能为空");
        address.put("user_id", id(user));
        address.put("name", name);
        address.put("mobile", mobile);
        address.put("detailed_address", detail);
        if (addressId == null) call.store.insert("receiving_addresses", address);
        return map("id", Long.parseLong(id(address)));
    }

    // ---- binding an elder: the user applies, the shop accepts (status 1) or refuses (2); 0 while pending

    private static Object binders(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String status = call.opt("status").isEmpty() ? "1" : call.opt("status");
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> mine = mine(call, "binders", user);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> binder = mine.get(i);
            if (!status.equals(String.valueOf(binder.get("status")))) continue;
            Map<String, Object> shop = shop(call, binder.get("business_id"));
            rows.add(map("id", Long.parseLong(id(binder)), "avatar", shop.get("avatar"), "elder_name", binder.get("elder_name"),
                    "hotel_name", shop.get("hotel_name"), "address", shop.get("address"),
                    "status", Integer.parseInt(String.valueOf(binder.get("status")))));
        }
        return map("data", page(rows, call.page()), "last_page", lastPage(rows), "per_page", PAGE_SIZE,
                "current_page", call.page(), "total", rows.size());
    }

    private static Object applyBinder(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> shop = shop(call, call.need("business_id", "机构名称不能为空"));
        String elder = call.need("elder_name", "老人姓名不能为空");
        int relation = call.opt("relation").matches("\\d+") ? Integer.parseInt(call.opt("relation")) : -1;
        if (relation < 0 || relation >= RELATIONS.length) throw new Fail("老人关系不能为空");
        String phone = call.need("phone", "电话号码不能为空");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String name = call.need("name", "您的姓名不能为空");
        for (Map<String, Object> binder : mine(call, "binders", user)) {
            if (id(shop).equals(String.valueOf(binder.get("business_id"))) && elder.equals(binder.get("elder_name"))
                    && !"2".equals(String.valueOf(binder.get("status")))) throw new Fail("已提交过该老人的绑定申请");
        }
        call.store.insert("binders", map("user_id", id(user), "business_id", id(shop), "elder_name", elder,
                "relation", relation, "phone", phone, "name", name, "status", 0,
                "created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return null;
    }
}
