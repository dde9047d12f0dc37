package com.ralsatix.shihaoo.login;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.login.retrieve.ForgetPwdActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Small steps the account tests share: a visitor's start, the code the SMS gateway sent, the app's token. */
final class Visitor {
    private Visitor() {
    }

    /** Starts the app the first time and skips the guide, to the main screen with nobody logged in. */
    static void start(AppDriver app) {
        app.intoTheMainScreen();
    }

    /** From the app's start, the person tab's log-in prompt, to the SMS-code log-in screen. */
    static void openCodeLogin(AppDriver app) {
        start(app);
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.waitFor(LoginActivity.class);
    }

    /** From the app's start, through the password log-in screen, to the password reset screen. */
    static void openReset(AppDriver app) {
        start(app);
        app.tap("个人");
        app.tap("确定");
        app.tap("手机号登录");
        app.tap("密码登录");
        app.tap("忘记密码");
        app.waitFor(ForgetPwdActivity.class);
    }

    /** The code in the latest SMS the gateway sent to this phone. */
    static String code(AppDriver app, String phone) {
        List<String> log = app.server.store.smsLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to " + phone + " ")) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
        throw new AssertionError("no SMS to " + phone + " in " + log);
    }

    static String token() {
        return UserUtils.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
    }

    /** The server's user that the app's token belongs to, or null. */
    static Map<String, Object> serverUser(AppDriver app) {
        return app.server.store.userByToken(token());
    }
}
