/*
 * Registers the account routes on a ShopServer; each handler reads parameters through Call, with
 * need for required ones and opt for optional ones, changes user rows in call.store and reports a
 * refusal by throwing Fail. SMS codes are sent with the usage the app gives and checked with usage
 * "1" for log-in and "2" for reset, and a reset code is refused for an unregistered phone. Code
 * log-in creates a user on first use and, given a union_id, stores it so weChatLogin finds that
 * user later. Each log-in answers profile(), the row without password and WeChat ids, plus token,
 * has_password and counters that default to 0. upgrade compares dotted versions part by part as
 * numbers, so "2.10" is newer than "2.9".
 */
package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.util.LinkedHashMap;
import java.util.Map;

/** The shop server stand-in's account endpoints: SMS codes, log-in by code, password or WeChat, reset, log-out. */
final class AccountApi {
    private static final String CODE_FOR_LOGIN = "1";
    private static final String CODE_FOR_RESET = "2";

    private AccountApi() {
    }

    static void register(ShopServer server) {
        server.route("v1/sms/code", AccountApi::sendCode);
        server.route("v1/code/login", AccountApi::codeLogin);
        server.route("v1/login", AccountApi::passwordLogin);
        server.route("v1/wx/login", AccountApi::weChatLogin);
        server.route("v1/password/reset", AccountApi::resetPassword);
        server.route("v1/logout", call -> {
            call.user();
            call.store.logOut(call.opt("token"));
            return null;
        });
        server.route("v1/user", call -> profile(call.user(), call.opt("token")));
        server.route("v1/app/upgrade", AccountApi::upgrade);
    }

    /** Tells the app whether a newer release than the version it runs is out. */
    private static Object upgrade(Call call) {
        Map<String, Object> release = new LinkedHashMap<>(call.store.table("releases").get(0));
        release.put("update", newer(String.valueOf(release.get("new_version")), call.opt("version")) ? "Yes" : "No");
        return release;
    }

    private static boolean newer(String latest, String running) {
        String[] a = latest.split("\\."), b = running.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = number(a, i), y = number(b, i);
            if (x != y) return x > y;
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String phone(Call call) throws Fail {
        String phone = call.need("phone", "手机号不能为空");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return phone;
    }

    private static Object sendCode(Call call) throws Fail {
        String usage = call.opt("usage");
        String phone = phone(call);
        if (CODE_FOR_RESET.equals(usage) && call.store.find("users", "account", phone) == null) {
            throw new Fail("该手机号未注册");
        }
        call.store.sendCode(phone, usage);
        return null;
    }

    /** Logs in (and registers on first use) by SMS code; with a WeChat identity it also binds it to the phone. */
    private static Object codeLogin(Call call) throws Fail {
        String phone = phone(call);
        if (!call.store.useCode(phone, CODE_FOR_LOGIN, call.need("code", "验证码不能为空"))) {
            throw new Fail("验证码错误或已过期");
        }
        Map<String, Object> user = call.store.find("users", "account", phone);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("account", phone);
            user.put("nickname", "用户" + phone.substring(7));
            user.put("avatar", "");
            user.put("signature", "");
            user.put("password", "");
            call.store.insert("users", user);
            user.put("jg_username", "u" + user.get("id"));
            user.put("jg_password", "p" + user.get("id"));
        }
        if (!call.opt("union_id").isEmpty()) {
            user.put("open_id", call.opt("open_id"));
            user.put("union_id", call.opt("union_id"));
            if (!call.opt("nickname").isEmpty()) user.put("nickname", call.opt("nickname"));
            if (!call.opt("avatar").isEmpty()) user.put("avatar", call.opt("avatar"));
        }
        return profile(user, call.store.logIn(user));
    }

    private static Object passwordLogin(Call call) throws Fail {
        String account = call.need("account", "请填写手机号");
        String password = call.need("password", "请填写密码");
        Map<String, Object> user = call.store.find("users", "account", account);
        if (user == null || !password.equals(user.get("password"))) throw new Fail("账号或密码错误");
        return profile(user, call.store.logIn(user));
    }

    /** A WeChat identity bound to a user logs in; an unbound one gets no user, and the app asks for a phone to bind. */
    private static Object weChatLogin(Call call) throws Fail {
        Map<String, Object> user = call.store.find("users", "union_id", call.need("union_id", "授权失败"));
        return user == null ? "" : profile(user, call.store.logIn(user));
    }

    private static Object resetPassword(Call call) throws Fail {
        String phone = phone(call);
        String password = call.need("password", "请填写新密码");
        Map<String, Object> user = call.store.find("users", "account", phone);
        if (user == null) throw new Fail("该手机号未注册");
        if (!call.store.useCode(phone, CODE_FOR_RESET, call.need("code", "验证码不能为空"))) {
            throw new Fail("验证码错误或已过期");
        }
        user.put("password", password);
        return null;
    }

    /** The user as the app reads it (UserEntity), without the secrets it keeps. */
    static Map<String, Object> profile(Map<String, Object> user, String token) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("password");
        out.remove("open_id");
        out.remove("union_id");
        out.put("token", token);
        out.put("has_password", String.valueOf(user.get("password")).isEmpty() ? 0 : 1);
        out.put("follow", count(user, "follow"));
        out.put("bind", count(user, "bind"));
        out.put("coupon_num", count(user, "coupon_num"));
        return out;
    }

    private static Object count(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value == null ? 0 : value;
    }
}
