package com.ralsatix.shihaoo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The start command (see the README): runs the app under Robolectric from its launcher against the shop
 * server stand-in, and takes the user's actions one a line from standard input (the README lists them): the
 * user's own (tap, type, the keyboard's action key, scroll, back, the answers to the system's prompts and pickers),
 * time passing, and what the clouds send (a push, an IM message). After each action it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppShell.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("shop server stand-in at " + app.server.baseUrl());
        app.runServices().launch();
        print(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split(" ", 3);
            String rest = line.substring(words[0].length()).trim();
            try {
                switch (words[0].replaceAll("#\\d+$", "")) {
                    // tap#2 X: the second shown view with id name or text X (a text may hold spaces)
                    case "tap": app.tap(rest, words[0].contains("#") ? Integer.parseInt(words[0].substring(4)) : 1); break;
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "enter": app.enter(rest); break;
                    case "scroll": app.scroll(rest); break;
                    case "hold": app.hold(words[1], Long.parseLong(words[2])); break;
                    case "back": app.back(); break;
                    case "allow": app.answerPermissions(true); break;
                    case "deny": app.answerPermissions(false); break;
                    case "pick": app.pick(new File(rest)); break;
                    case "wait": app.letTimePass(rest.isEmpty() ? 1500 : (long) (Double.parseDouble(rest) * 1000)); break;
                    case "push": app.openPush(rest); break;
                    case "incoming": app.incoming(words[1], words.length > 2 ? words[2] : ""); break;
                    case "notification": app.openNotification(rest); break;
                    case "shot": System.out.println("saved " + app.screenshot(new File(words[1])).getAbsolutePath()); break;
                    case "sms": System.out.println(app.server.store.smsLog()); break;
                    case "quit": app.stop(); return;
                    default: System.out.println("actions: tap X | tap#N X | type ID TEXT | enter ID | scroll ID | hold ID MS | back | allow | deny"
                            + " | pick FILE | wait [S] | push JSON | incoming USER TEXT | notification TEXT | shot FILE | sms | quit");
                }
            } catch (AssertionError | Exception e) {
                System.out.println("! " + e.getMessage());
            }
            print(app);
        }
        app.stop();
    }

    private static int notificationsSeen;

    private static void print(AppDriver app) {
        System.out.println("> " + app.screen());
        String toast = app.newToast();
        if (toast != null) System.out.println("  toast: " + toast);
        List<String> notifications = app.notifications();
        for (int i = notificationsSeen; i < notifications.size(); i++) System.out.println("  notification: " + notifications.get(i));
        notificationsSeen = notifications.size();
    }
}
