package com.ralsatix.shihaoo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.ralsatix.shihaoo.login.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way Android would, under Robolectric: the launcher intent, each activity's lifecycle,
 * the activities it starts and finishes, results, permissions, against the shop server stand-in; and the parts
 * of the device and the clouds that the user's jobs need: the clock and the screen's frames, the keyboard's
 * action key, scrolling, the system's permission prompt, picker and camera, pop-up windows, started services,
 * a push from the push cloud, a message from the IM cloud. Used by the start command (AppShell) and the tests.
 */
public class AppDriver {
    public final ShopServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The screens of the stack that are stopped (behind another): they close without starting again. */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private android.widget.Toast lastToast;
    private ShadowActivity.PermissionsRequest answered;
    private Intent leftTheApp;
    /** The screen that went to another app (for its result), and whether that app has answered. */
    private Activity leftFrom;
    private boolean leftAnswered;
    private boolean runsServices;
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int serviceStarts;
    private Bitmap frame;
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
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                close(stack.get(i));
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
        if (under != null && !under.isFinishing()) stopped.add(stack.get(stack.size() - 2).stop());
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
                leftFrom = from;
                leftAnswered = false;
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
                if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    // the task's screens close without coming to the front again
                    while (!stack.isEmpty()) finishAt(stack.size() - 1, false);
                }
                int below = stack.size() - 1;
                while (below >= 0 && !type.isInstance(stack.get(below).get())) below--;
                if (below >= 0 && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                        && (started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    // CLEAR_TOP|SINGLE_TOP: the screens above it close and it gets the intent in onNewIntent
                    // (Android hands a stopped screen its new intent first and restarts it afterwards)
                    while (stack.size() > below + 1) finishAt(stack.size() - 1, false);
                    ActivityController<? extends Activity> receiver = stack.get(below);
                    if (stopped.remove(receiver)) receiver.newIntent(started).restart().resume();
                    else receiver.pause().newIntent(started).resume();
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
        return followServices() || changed;
    }

    /**
     * From now on runs the services the app starts (and stops) as Android would, beginning with those it has asked
     * for so far; Robolectric only records the asking. The start command does so from the launcher on. A service's
     * own timers keep running on their threads after it is stopped, as in a process that lives on.
     */
    public AppDriver runServices() {
        runsServices = true;
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private boolean followServices() {
        if (!runsServices) return false;
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                continue;
            }
            service.withIntent(intent).startCommand(0, ++serviceStarts);
            changed = true;
        }
        return changed;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void finishAt(int index) {
        finishAt(index, true);
    }

    /** Closes the screen at index; when it was in front and showUnder, the screen under it comes to the front. */
    private void finishAt(int index, boolean showUnder) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        boolean wasTop = index == stack.size();
        if (!finished.isDestroyed()) close(controller);
        if (wasTop && showUnder && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(under.get()).receiveResult(new Intent(finished.getIntent()), shadow.getResultCode(), shadow.getResultIntent());
            }
            stopped.remove(under);
            under.restart().resume();
        }
    }

    /** Closes a screen as Android does: one in front pauses and stops first, one behind is stopped already. */
    private void close(ActivityController<? extends Activity> controller) {
        if (!stopped.remove(controller)) controller.pause().stop();
        controller.destroy();
    }

    private void pop() {
        finishAt(stack.size() - 1);
    }

    /** The latest intent that went to another app (settings, browser, gallery, camera). */
    public Intent lastIntentLeavingTheApp() {
        return leftTheApp;
    }

    // ---- the user's actions

    /** The dialog in front, if one shows (a dialog goes with its screen's window when the screen closes). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(shown.get(i).getContext());
            if (shown.get(i).isShowing() && (owner == null || !owner.isFinishing() && !owner.isDestroyed())) return shown.get(i);
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The pop-up window of the screen in front, if one shows (a PopupWindow is no dialog: it floats over its screen). */
    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null) return null;
        return activityOf(popup.getContentView().getContext()) == current() ? popup : null;
    }

    /** The window in front: a pop-up window, else a dialog, else the screen. */
    private View root() {
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView().getRootView();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    /** Finds a shown view by its id name (in any R package), else by its text, else by its class's simple name. */
    public View find(String what) {
        return find(what, 1);
    }

    /** Finds the n-th (from 1, in the order the window lays them out) shown view with that id name, else text, else class. */
    public View find(String what, int nth) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(what, "id", "com.ralsatix.shihaoo");
        List<View> found = new ArrayList<>();
        if (id != 0) findShown(root(), v -> v.getId() == id, found);
        if (found.isEmpty()) findShown(root(), v -> v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()).trim()), found);
        if (found.isEmpty()) findShown(root(), v -> v.getClass().getSimpleName().equals(what), found);
        if (found.size() < nth) throw new AssertionError((found.isEmpty() ? "no view '" + what + "'" : "only " + found.size() + " views '" + what + "'") + " on " + screen());
        return found.get(nth - 1);
    }

    public boolean shows(String text) {
        return screen().contains(text);
    }

    private interface Match {
        boolean test(View view);
    }

    private static void findShown(View view, Match match, List<View> found) {
        if (!view.isShown()) return;
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findShown(group.getChildAt(i), match, found);
        }
    }

    /**
     * Taps a view; when the view itself takes no clicks, the touch goes on as Android passes it: to a clickable view
     * under it (a sibling laid under it that covers its middle), else to its nearest clickable parent.
     */
    public AppDriver tap(String what) {
        return tap(what, 1);
    }

    /** Taps the n-th shown view with that id name or text (from 1), as {@link #tap(String)}. */
    public AppDriver tap(String what, int nth) {
        View view = find(what, nth);
        while (!view.isClickable() && view.getParent() instanceof View) {
            ViewGroup parent = (ViewGroup) view.getParent();
            View under = null;
            for (int i = parent.indexOfChild(view) - 1; i >= 0 && under == null; i--) {
                View sibling = parent.getChildAt(i);
                android.graphics.Rect hit = new android.graphics.Rect();
                sibling.getHitRect(hit);
                if (sibling.isShown() && sibling.isClickable() && hit.contains((view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2)) under = sibling;
            }
            view = under != null ? under : parent;
        }
        // a user's second tap on a view, or on another row of the same list, comes a moment later: the app drops taps
        // within 500 ms of the last on a view or on an adapter's rows (wall clock)
        View gate = view;
        while (!(gate instanceof RecyclerView) && gate.getParent() instanceof View) gate = (View) gate.getParent();
        if (!(gate instanceof RecyclerView)) gate = view;
        long wait = lastTapAt + 600 - System.currentTimeMillis();
        if (gate == lastTapped && wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTapped = gate;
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

    /**
     * The keyboard's Enter key on a text field, as the soft keyboard sends it: its key down and up to the field. The
     * fields' listeners take it as their send or search key (an editor action listener sees the field's IME action,
     * or IME_NULL for a field with none, as on Android 12 and later).
     */
    public AppDriver enter(String field) {
        View view = find(field);
        if (!(view instanceof EditText)) throw new AssertionError(field + " is no text field");
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        return this;
    }

    /** Scrolls a list or scroll view down to its end as a finger would, six times with a moment between for what loads. */
    public AppDriver scroll(String list) {
        for (int i = 0; i < 6; i++) {
            View view = find(list);
            if (view instanceof RecyclerView) {
                view.scrollBy(0, 5000);
            } else if (view instanceof AbsListView) {
                ((AbsListView) view).smoothScrollToPosition(((AbsListView) view).getCount() - 1);
            } else if (view instanceof NestedScrollView || view instanceof ScrollView) {
                view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getHeight());
            } else {
                throw new AssertionError(list + " does not scroll");
            }
            letTimePass(160);
        }
        return this;
    }

    /** Holds a shown view pressed for ms of the device's clock, then lets go. */
    public AppDriver hold(String what, long ms) {
        View view = find(what);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        return this;
    }

    /**
     * Lets the given time go by for the app as on a device: the main looper's clock moves on a frame (16 ms) at a time,
     * in step with real time (timers on other threads, requests and the app's double-tap guard go by the wall clock);
     * each frame runs what is due and draws the screen in front, so that delayed work and animations run.
     */
    public AppDriver letTimePass(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        for (long t = 16; t < ms + 16; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // what posts itself again at once (a scroller) runs once more a frame, not forever
            for (int task = 0; task < 100 && !looper.isIdle(); task++) looper.runOneTask();
            followActivities();
            if (current() != null) drawFrame();
            long ahead = start + t - System.currentTimeMillis();
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        settle();
        return this;
    }

    private void drawFrame() {
        List<View> windows = new ArrayList<>();
        windows.add(current().getWindow().getDecorView());
        if (dialog() != null) windows.add(dialog().getWindow().getDecorView());
        if (popup() != null) windows.add(popup().getContentView().getRootView());
        for (View window : windows) {
            int width = Math.max(1, window.getWidth()), height = Math.max(1, window.getHeight());
            if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(frame));
        }
    }

    public AppDriver back() {
        if (pickerInFront() != null || fragmentPrompt() != null) {
            // the system's picker or permission screen is in front: back leaves it with no answer
            answerTheOtherApp(Activity.RESULT_CANCELED, null);
            settle();
            return this;
        }
        if (current() == null) throw new AssertionError("the app has closed");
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

    /**
     * Answers the system's permission prompt of the screen in front, as the user would: one the screen asked for, or
     * one asked from a fragment (which comes to the system as a request for a result).
     */
    public AppDriver answerPermissions(boolean allow) {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = pendingRequest();
        Intent prompt = request == null ? fragmentPrompt() : null;
        if (request == null && prompt == null) throw new AssertionError("no permission prompt on " + screen());
        String[] names = request != null ? request.requestedPermissions : prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // as the system's permission screen answers: a result for the permission request
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        if (request != null) {
            answered = request;
            // the screen's own request came to the system as a request for a result too
            if (fragmentPrompt() != null) leftAnswered = true;
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        } else {
            answerTheOtherApp(Activity.RESULT_OK, answer);
        }
        settle();
        return this;
    }

    private ShadowActivity.PermissionsRequest pendingRequest() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** The system's permission screen a fragment asked for, while it has not answered. */
    private Intent fragmentPrompt() {
        Intent waiting = waitingOtherApp();
        return waiting != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction()) ? waiting : null;
    }

    /** The other app's screen the app asked for a result and that has not answered. */
    private Intent waitingOtherApp() {
        return leftTheApp == null || leftAnswered || leftFrom == null || leftFrom.isDestroyed() ? null : leftTheApp;
    }

    private void answerTheOtherApp(int resultCode, Intent data) {
        leftAnswered = true;
        shadowOf(leftFrom).receiveResult(leftTheApp, resultCode, data);
    }

    /** The permissions the system prompt in front asks for, or null. */
    public String permissionPrompt() {
        ShadowActivity.PermissionsRequest request = pendingRequest();
        if (request != null) return String.join(", ", request.requestedPermissions);
        Intent prompt = fragmentPrompt();
        return prompt == null ? null : String.join(", ", prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    /** The system's file chooser or camera in front (the app waits for its answer), or null. */
    public Intent pickerInFront() {
        Intent waiting = waitingOtherApp();
        if (waiting == null) return null;
        String action = waiting.getAction();
        return Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_VIDEO_CAPTURE.equals(action) ? waiting : null;
    }

    /**
     * Answers the system's chooser or camera in front with this file, as the system would: a chooser returns the
     * file's address, a camera writes the file where the app asked it to. A null file leaves it with no answer.
     */
    public AppDriver pick(File file) {
        Intent picker = pickerInFront();
        if (picker == null) throw new AssertionError("no chooser or camera in front of " + screen());
        if (file == null) {
            answerTheOtherApp(Activity.RESULT_CANCELED, null);
        } else {
            if (!file.isFile()) throw new AssertionError("no file " + file);
            Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.getAction()) || MediaStore.ACTION_VIDEO_CAPTURE.equals(picker.getAction());
            Uri uri = camera && output != null ? output : Uri.fromFile(file);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            answerTheOtherApp(Activity.RESULT_OK, camera ? new Intent() : new Intent().setData(uri));
        }
        settle(1000);
        return this;
    }

    /** A push from the push cloud: the broadcast JPush sends the app (to its receiver), with the extras JSON the server pushed. */
    public AppDriver deliverPush(String action, String extras) {
        Intent intent = new Intent(action).addCategory("com.ralsatix.shihaoo")
                .putExtra(JPushInterface.EXTRA_ALERT, "通知").putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
        return this;
    }

    /** A push notification with these extras reaches the device and the user opens it, as JPush tells the app. */
    public AppDriver openPush(String extras) {
        deliverPush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras);
        return deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);
    }

    /** The IM app key of the app's chats with shops (ChatActivity's). */
    public static final String IM_APP_KEY = "YOUR_JPUSH_APP_KEY";

    /** A text message from that IM user reaches the logged-in user, as the IM cloud would hand it over. */
    public AppDriver incoming(String imUser, String text) {
        JMessageClient.deliverIncoming(Conversation.createSingleConversation(imUser, IM_APP_KEY), new TextContent(text));
        settle();
        return this;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The texts of the notifications in the status bar, newest last. */
    public List<String> notifications() {
        List<String> texts = new ArrayList<>();
        for (Notification shown : shadowOf(notificationManager()).getAllNotifications()) texts.add(notificationText(shown));
        return texts;
    }

    private static String notificationText(Notification shown) {
        return shown.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + shown.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Opens (taps) the newest notification in the status bar whose title or text holds the given text. */
    public AppDriver openNotification(String text) {
        List<Notification> shown = shadowOf(notificationManager()).getAllNotifications();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (notificationText(shown.get(i)).contains(text)) {
                try {
                    shown.get(i).contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                settle();
                return this;
            }
        }
        throw new AssertionError("no notification with '" + text + "' in " + notifications());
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
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            // a toast of the app's own view: the texts it shows
            List<String> texts = new ArrayList<>();
            collectTexts(toast.getView(), texts, false);
            text = String.join(" ", texts);
        }
        return text;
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
        PopupWindow popup = popup();
        if (popup != null) out.append("\n  pop-up: ").append(texts(popup.getContentView()));
        String prompt = permissionPrompt();
        if (prompt != null) out.append("\n  permission prompt: ").append(prompt);
        Intent picker = pickerInFront();
        if (picker != null) out.append("\n  system picker: ").append(picker.getAction()).append(picker.getType() == null ? "" : " " + picker.getType());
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
        collectTexts(root, texts, true);
        return texts;
    }

    /** The texts of the views shown (or, for a view in no window, visible) under view. */
    private static void collectTexts(View view, List<String> out, boolean inAWindow) {
        if (inAWindow ? !view.isShown() : view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = String.valueOf(textView.getText()).trim();
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) text = "[" + textView.getHint() + "]";
            if (!text.isEmpty()) out.add(text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out, inAWindow);
        }
    }
}
