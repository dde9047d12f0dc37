package com.ralsatix.shihaoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.ralsatix.shihaoo.login.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would, under Robolectric: the launcher intent, each activity's lifecycle,
 * the activities it starts and finishes, results, permissions, against the shop server stand-in. Used by
 * the start command (AppShell) and the tests.
 */
public class AppDriver {
    public final ShopServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private android.widget.Toast lastToast;
    private ShadowActivity.PermissionsRequest answered;
    private Intent leftTheApp;
    private View lastTapped;
    private long lastTapAt;

    /**
     * The app's singletons outlive a test under Robolectric (its classes stay loaded while each test gets a new
     * application): they are cleared when a run stops, so that the next one starts as a new process would.
     */
    private static final String[][] SINGLETONS = {
            {"com.ralsatix.shihaoo.UserUtils", "instance", "entity"},
            {"com.ralsatix.shihaoo.TokenUtils", "instance", "userEntity"},
            {"com.telrenex.library.tool.SharedPreferenceUtils", "instance"},
            {"com.xiaodaotianxia.seller.DBManagerUtil", "instance"},
            {"com.ralsatix.shihaoo.ToolKt", "selfDialog", "contextTmp"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    private static void clearSingletons() {
        for (String[] singleton : SINGLETONS) {
            for (int i = 1; i < singleton.length; i++) {
                try {
                    java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The app reads baseUrl once per JVM, so every later server of this JVM takes the first one's port. */
    private static int port;

    /** Starts the shop server stand-in and points the app's baseUrl setting at it; call before the app's classes load. */
    public AppDriver() {
        try {
            server = new ShopServer(port).start();
            port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("shop.baseUrl", server.baseUrl());
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        server.stop();
        clearSingletons();
    }

    /** Starts the app from the launcher. */
    public AppDriver launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        push(Robolectric.buildActivity(SplashActivity.class, intent), -1);
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but the screen is " + screen());
        }
        return (T) activity;
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
        Activity under = stack.size() > 1 ? stack.get(stack.size() - 2).get() : null;
        if (under != null && !under.isFinishing()) stack.get(stack.size() - 2).stop();
    }

    /** Runs what is due on the main looper and follows the activities started and finished, until the app is quiet. */
    public void settle() {
        settle(150);
    }

    /** As {@link #settle()}, waiting up to quietMs of real time for timers and requests that are still on their way. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + Math.max(quietMs, 10_000);
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = followActivities();
            if (changed || requestsOnTheirWay()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMs) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean requestsOnTheirWay() {
        okhttp3.Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    /** From the launcher on a first run: the location prompt allowed, the guide skipped, into the main screen. */
    public AppDriver intoTheMainScreen() {
        launch();
        answerPermissions(true);
        waitFor(com.ralsatix.shihaoo.login.welcome.WelcomeActivity.class);
        tap("tv_guide_skip");
        waitFor(com.ralsatix.shihaoo.main.v3.MainActivityV3.class);
        return this;
    }

    /** Logs in as a user would from the main screen: the person tab, its log-in prompt, then the password screen. */
    public AppDriver logIn(String account, String password) {
        tap("个人");
        tap("确定");
        tap("linearLayout2");
        tap("login_tv_pwd");
        type("pwd_et_phone_num", account);
        type("pwd_et_pwd", password);
        tap("pwd_tv_login");
        waitFor(com.ralsatix.shihaoo.main.v3.MainActivityV3.class);
        return this;
    }

    /** Waits (in real time, up to 5 s) until the given screen is on top. */
    public <T extends Activity> T waitFor(Class<T> type) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!type.isInstance(current()) && System.currentTimeMillis() < deadline) settle(50);
        return current(type);
    }

    private boolean followActivities() {
        boolean changed = false;
        Intent started;
        while ((started = nextStarted()) != null) {
            Activity from = current();
            int requestCode = -1;
            if (from != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent == started) requestCode = forResult.requestCode;
            }
            String target = started.getComponent() == null ? null : started.getComponent().getClassName();
            if (target == null) {
                // an implicit intent (browser, system settings, gallery): another app's screen
                leftTheApp = started;
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
                if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) pop();
                }
                int below = stack.size() - 1;
                while (below >= 0 && !type.isInstance(stack.get(below).get())) below--;
                if (below >= 0 && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && (started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    // CLEAR_TOP|SINGLE_TOP: the screens above it close and it gets the intent in onNewIntent
                    while (stack.size() > below + 1) pop();
                    stack.get(below).pause().newIntent(started).resume();
                    changed = true;
                    continue;
                }
                push(Robolectric.buildActivity(type, started), requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
                finishAt(i);
                changed = true;
            }
        }
        return changed;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void finishAt(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        boolean wasTop = index == stack.size();
        if (!finished.isDestroyed()) controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(under.get()).receiveResult(new Intent(finished.getIntent()), shadow.getResultCode(), shadow.getResultIntent());
            }
            under.restart().resume();
        }
    }

    private void pop() {
        finishAt(stack.size() - 1);
    }

    /** The latest intent that went to another app (settings, browser, gallery, camera). */
    public Intent lastIntentLeavingTheApp() {
        return leftTheApp;
    }

    // ---- the user's actions

    /** The dialog in front, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** Finds a shown view by its id name (in any R package) or by its text. */
    public View find(String what) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(what, "id", "com.ralsatix.shihaoo");
        View found = id != 0 ? findShown(root(), v -> v.getId() == id) : null;
        if (found == null) found = findShown(root(), v -> v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()).trim()));
        if (found == null) throw new AssertionError("no view '" + what + "' on " + screen());
        return found;
    }

    public boolean shows(String text) {
        return screen().contains(text);
    }

    private interface Match {
        boolean test(View view);
    }

    private static View findShown(View view, Match match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view, or its nearest clickable parent when the view itself takes no clicks. */
    public AppDriver tap(String what) {
        View view = find(what);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // a user's second tap on a view comes a moment later: the app drops taps within 500 ms of the last (wall clock)
        long wait = lastTapAt + 600 - System.currentTimeMillis();
        if (view == lastTapped && wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTapped = view;
        lastTapAt = System.currentTimeMillis();
        view.performClick();
        settle();
        return this;
    }

    public AppDriver type(String field, String text) {
        View view = find(field);
        if (!(view instanceof EditText)) throw new AssertionError(field + " is no text field");
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    public AppDriver back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            current().onBackPressed();
        }
        settle();
        return this;
    }

    /** Answers the system's permission prompt of the screen in front, as the user would. */
    public AppDriver answerPermissions(boolean allow) {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request == null) throw new AssertionError("no permission prompt on " + screen());
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // as the system's permission screen answers: a result for the activity's permission request
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        settle();
        return this;
    }

    private ShadowActivity.PermissionsRequest pendingRequest() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** The permissions the system prompt in front asks for, or null. */
    public String permissionPrompt() {
        ShadowActivity.PermissionsRequest request = pendingRequest();
        return request == null ? null : String.join(", ", request.requestedPermissions);
    }

    /** Saves a PNG of the screen in front. */
    public File screenshot(File file) throws IOException {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The latest toast, once: null when no new one showed since the last call. */
    public String newToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == lastToast) return null;
        lastToast = toast;
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen in front: activity, fragments shown, texts shown, the dialog's texts and any permission prompt. */
    public String screen() {
        Activity activity = current();
        if (activity == null) return "(the app has closed)";
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            List<String> fragments = new ArrayList<>();
            shownFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), fragments);
            if (!fragments.isEmpty()) out.append(" ").append(fragments);
        }
        out.append("\n  texts: ").append(texts(activity.getWindow().getDecorView()));
        Dialog dialog = dialog();
        if (dialog != null) out.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
        String prompt = permissionPrompt();
        if (prompt != null) out.append("\n  permission prompt: ").append(prompt);
        return out.toString();
    }

    private static void shownFragments(List<Fragment> fragments, List<String> out) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint() && fragment.getView() != null && fragment.getView().isShown()) {
                out.add(fragment.getClass().getSimpleName());
                shownFragments(fragment.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = String.valueOf(textView.getText()).trim();
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) text = "[" + textView.getHint() + "]";
            if (!text.isEmpty()) out.add(text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
