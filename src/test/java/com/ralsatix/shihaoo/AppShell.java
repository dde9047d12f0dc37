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

/**
 * The start command (see the README): runs the app under Robolectric from its launcher against the shop
 * server stand-in, and takes the user's actions one a line from standard input:
 * {@code tap <id name or text>}, {@code type <id name> <text>}, {@code back}, {@code allow} / {@code deny}
 * (the system's permission prompt), {@code wait} (let a second pass), {@code shot <file.png>}, {@code quit}.
 * After each action it prints the screen.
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
        app.launch();
        print(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "tap": app.tap(line.substring(4).trim()); break;
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": app.back(); break;
                    case "allow": app.answerPermissions(true); break;
                    case "deny": app.answerPermissions(false); break;
                    case "wait": app.settle(1500); break;
                    case "shot": System.out.println("saved " + app.screenshot(new File(words[1])).getAbsolutePath()); break;
                    case "sms": System.out.println(app.server.store.smsLog()); break;
                    case "quit": app.stop(); return;
                    default: System.out.println("actions: tap X | type ID TEXT | back | allow | deny | wait | shot FILE | sms | quit");
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            print(app);
        }
        app.stop();
    }

    private static void print(AppDriver app) {
        System.out.println("> " + app.screen());
        String toast = app.newToast();
        if (toast != null) System.out.println("  toast: " + toast);
    }
}
