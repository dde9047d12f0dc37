package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shop server stand-in's endpoints for the person tab and the account's screens. */
final class MeApi {
    private static final String CODE_FOR_CHANGE = "2";

    private MeApi() {
    }

    static void register(ShopServer server) {
        server.route("v6/user/info", MeApi::personTab);
        server.route("v3/user/info", MeApi::userInfo);
        server.route("v3/user/info/edit", call -> {
            Map<String, Object> user = call.user();
            for (String key : new String[]{"avatar", "background"}) {
                if (!call.opt(key).isEmpty()) user.put(key, call.opt(key));
            }
            return AccountApi.profile(user, call.opt("token"));
        });
        server.route("v1/user/edit", MeApi::editUser);
        server.route("v1/image/upload", MeApi::uploadImage);
        server.route("v1/password/change", MeApi::changePassword);
        server.route("v1/sms/code/verify", call -> {
            String phone = call.need("phone", "手机号不能为空");
            if (!call.store.useCode(phone, call.opt("usage"), call.need("code", "验证码不能为空"))) {
                throw new Fail("验证码错误或已过期");
            }
            return null;
        });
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
        int[] byState = new int[5];
        for (Map<String, Object> order : mine(call, "orders", user)) {
            String status = String.valueOf(order.get("status"));
            if (status.matches("[0-4]")) byState[Integer.parseInt(status)]++;
        }
        out.put("in_service_order_count", byState[1]);
        out.put("pending_confirm_order_count", byState[2]);
        out.put("pending_appraise_order_count", byState[3]);
        out.put("refund_orders_count", byState[4]);
        out.put("all_order_count", mine(call, "orders", user).size());
        return out;
    }

    /** A user's page head (v3/user/info): one's own, or another user's with user_id. */
    private static Object userInfo(Call call) throws Fail {
        Map<String, Object> me = call.user();
        Map<String, Object> user = call.opt("user_id").isEmpty() ? me : call.store.find("users", "id", call.opt("user_id"));
        if (user == null) throw new Fail("用户不存在");
        Map<String, Object> out = AccountApi.profile(user, call.opt("token"));
        if (user != me) out.remove("token");
        out.remove("account");
        out.remove("jg_password");
        out.putIfAbsent("background", "");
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

    /** Keeps an uploaded picture (its size and owner) and gives back the address it is served at. */
    private static Object uploadImage(Call call) throws Fail {
        Map<String, Object> user = call.user();
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) throw new Fail("请选择图片");
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("user_id", id(user));
        image.put("size", file.length);
        call.store.insert("images", image);
        image.put("url", "http://127.0.0.1/uploads/" + id(image) + ".jpg");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", image.get("url"));
        return out;
    }

    /** Sets or changes the password of the logged-in user: 6 to 16 letters or digits. */
    private static Object changePassword(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String password = call.need("new", "请输入新密码");
        if (!password.matches("[A-Za-z0-9]{6,16}")) throw new Fail("密码为6-16位字母或数字");
        user.put("password", password);
        return null;
    }
}
