package com.drabetro.jnxw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cmsserver.CmsServer;

/**
 * Drives the app the way a user does: launches it through its launcher intent, plays the
 * activity manager for the activities it starts and finishes, and carries out steps (tap by
 * text or id, type, back, wait). After each step it can report the current activity and the
 * visible texts, and save a PNG of the screen under target/screens/.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> answeredRequests = new ArrayList<>();
    private boolean grantPermissions = true;
    private int shot;

    /**
     * Points the app at the given content server; call before launch.
     */
    public static void useServer(CmsServer server) {
        System.setProperty(AppInitializer.BASE_URL_PROPERTY, server.baseUrl());
    }

    /**
     * How the user answers the system's permission prompts from now on (allow by default).
     */
    public AppDriver grantPermissions(boolean grant) {
        grantPermissions = grant;
        return this;
    }

    /**
     * Starts the activity that the manifest declares for the launcher.
     */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main);
        settle(300);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets time pass: background threads run for real, the main looper's clock moves on with
     * them, and started or finished activities are handled.
     */
    public AppDriver settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            sleep(20);
            // The app's clock keeps pace with the real one, however long a frame takes on a busy machine.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
            drawFrame();
            manageActivities();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    private Canvas frame;

    /**
     * Draws the windows once, as the display does every frame: scrolling and animated views
     * (pagers, scrollers) move on only while they are drawn.
     */
    private void drawFrame() {
        for (View root : roots()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null) {
                    frame = new Canvas(Bitmap.createBitmap(root.getResources().getDisplayMetrics().widthPixels,
                            root.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
                }
                root.draw(frame);
            }
        }
    }

    /**
     * Lets the app's clock run on by the time at once (timers and countdowns), without waiting
     * for real.
     */
    public AppDriver pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return settle(100);
    }

    /**
     * Waits until a visible view shows the text, or fails after the timeout.
     */
    public AppDriver waitForText(String text, long timeoutMillis) {
        return waitUntil(() -> findByText(text) != null, timeoutMillis, "no \"" + text + "\" on screen");
    }

    /**
     * Waits until a view with the id is on screen, or fails after the timeout.
     */
    public AppDriver waitForView(String idName, long timeoutMillis) {
        return waitUntil(() -> findById(idName) != null, timeoutMillis, "no @id/" + idName + " on screen");
    }

    /**
     * Waits until the current activity is of the given class.
     */
    public AppDriver waitForActivity(Class<? extends Activity> type, long timeoutMillis) {
        return waitUntil(() -> type.isInstance(current()), timeoutMillis, "not in " + type.getSimpleName());
    }

    private AppDriver waitUntil(java.util.function.BooleanSupplier condition, long timeoutMillis, String failure) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure + "; " + describe());
            }
            settle(50);
        }
        // What the user waits for has come; moving parts settle while it is read.
        return settle(300);
    }

    public AppDriver tapText(String text) {
        View view = findByText(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" to tap; " + describe());
        }
        return tap(view);
    }

    /**
     * Taps the text inside the view with the id (where the same text stands elsewhere too).
     */
    public AppDriver tapTextIn(String idName, String text) {
        View found = findText(shownView(idName), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in @id/" + idName + " to tap; " + describe());
        }
        return tap(found);
    }

    /**
     * The topmost view on screen of the type, or null.
     */
    public <T extends View> T find(Class<T> type) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            T found = find(roots.get(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver tapId(String idName) {
        View view = findById(idName);
        if (view == null) {
            throw new AssertionError("no view @id/" + idName + " to tap; " + describe());
        }
        return tap(view);
    }

    public AppDriver type(String idName, String text) {
        View view = findById(idName);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no text field @id/" + idName + "; " + describe());
        }
        ((EditText) view).setText(text);
        return settle(100);
    }

    /**
     * Swipes the pager to its next page.
     */
    public AppDriver swipe(String idName) {
        return swipe(shownView(idName));
    }

    /**
     * A finger's swipe from right to left across the view (to the next page of a pager).
     */
    public AppDriver swipe(View view) {
        return drag(view, 0.85f, 0.5f, 0.1f, 0.5f);
    }

    /**
     * Pulls the view down with a finger, from its top part to near its bottom (pull to refresh).
     */
    public AppDriver pull(String idName) {
        return drag(shownView(idName), 0.5f, 0.2f, 0.5f, 0.9f);
    }

    /**
     * Scrolls the view up with a finger by most of its height (to see what lies below).
     */
    public AppDriver scroll(String idName) {
        return drag(shownView(idName), 0.5f, 0.85f, 0.5f, 0.1f);
    }

    private View shownView(String idName) {
        View view = findById(idName);
        if (view == null) {
            throw new AssertionError("no view @id/" + idName + "; " + describe());
        }
        return view;
    }

    /** A dialog above the view's window takes every touch, as on a phone. */
    private void checkNotCovered(View root) {
        List<View> roots = roots();
        int passThrough = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        for (int i = roots.indexOf(root) + 1; i > 0 && i < roots.size(); i++) {
            if (roots.get(i).getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & passThrough) == 0) {
                throw new AssertionError("a window above (" + ((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).getTitle() + ", " + roots.get(i) + ") takes the touch; " + describe());
            }
        }
    }

    /** A finger's drag over the view, between two points given as fractions of its size. */
    private AppDriver drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float startX = location[0] + view.getWidth() * fromX;
        float startY = location[1] + view.getHeight() * fromY;
        float endX = location[0] + view.getWidth() * toX;
        float endY = location[1] + view.getHeight() * toY;
        View root = view.getRootView();
        checkNotCovered(root);
        long start = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, startX, startY, 0));
        moveFinger(root, start, startX, startY, endX, endY, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, endX, endY, 0));
        return settle(500);
    }

    /** Moves the finger that went down at the start time, in steps of one frame each. */
    private static void moveFinger(View root, long start, float fromX, float fromY, float toX, float toY, int steps) {
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps, 0));
        }
    }

    public AppDriver back() {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle(200);
    }

    /**
     * Carries out one step of a steps file: "tap text:<text>", "tap id:<name>",
     * "type id:<name> <text>", "swipe id:<pager>", "pull id:<list>" (pull to refresh),
     * "scroll id:<list>", "back", "wait <ms>", "locate <longitude> <latitude>", "restart",
     * "tap near:<text> id:<name>", "submit id:<name>" (the keyboard's action in a text field).
     * Lines starting with # are comments.
     */
    public AppDriver step(String line) {
        String s = line.trim();
        if (s.isEmpty() || s.startsWith("#")) {
            return this;
        } else if (s.startsWith("tap text:")) {
            return tapText(s.substring(9));
        } else if (s.startsWith("tap id:")) {
            return tapId(s.substring(7));
        } else if (s.startsWith("type id:")) {
            String rest = s.substring(8);
            int space = rest.indexOf(' ');
            return type(rest.substring(0, space), rest.substring(space + 1));
        } else if (s.startsWith("swipe id:")) {
            return swipe(s.substring(9));
        } else if (s.startsWith("pull id:")) {
            return pull(s.substring(8));
        } else if (s.startsWith("scroll id:")) {
            return scroll(s.substring(10));
        } else if (s.equals("back")) {
            return back();
        } else if (s.startsWith("wait ")) {
            return settle(Long.parseLong(s.substring(5).trim()));
        } else if (s.startsWith("locate ")) {
            String[] position = s.substring(7).trim().split("\\s+");
            locate(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
            return this;
        } else if (s.equals("restart")) {
            return restart().settle(1500);
        } else if (s.startsWith("tap near:")) {
            int id = s.lastIndexOf(" id:");
            return tapNear(s.substring(9, id), s.substring(id + 4));
        } else if (s.startsWith("submit id:")) {
            return submit(s.substring(10));
        }
        throw new IllegalArgumentException("unknown step: " + line);
    }

    /** The phone's location service has a fix at this position. */
    public static void locate(double longitude, double latitude) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * What each web view on screen loaded: its URL, or the first line of text of the HTML that
     * it was given (the host draws no web page).
     */
    public List<String> webPages() {
        List<String> pages = new ArrayList<>();
        for (android.webkit.WebView web : webViews()) {
            org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
            String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
                    : shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : null;
            String url = shadow.getLastLoadedUrl();
            if (html != null) {
                String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("(?i)<br\\s*/?>|</?(p|div|h\\d|li)[^>]*>", "\n")
                        .replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
                for (String each : text.split("\n")) {
                    if (!each.trim().isEmpty()) {
                        pages.add(each.trim());
                        break;
                    }
                }
            } else if (url != null) {
                pages.add(url);
            }
        }
        return pages;
    }

    /** The web views on screen. */
    public List<android.webkit.WebView> webViews() {
        List<android.webkit.WebView> found = new ArrayList<>();
        for (View root : roots()) {
            collectWebViews(root, found);
        }
        return found;
    }

    private static void collectWebViews(View view, List<android.webkit.WebView> into) {
        if (view instanceof android.webkit.WebView && view.isShown()) {
            into.add((android.webkit.WebView) view);
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWebViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * The current activity and the texts on screen, topmost window last.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append(':');
        for (String text : visibleTexts()) {
            out.append(" [").append(text).append(']');
        }
        return out.toString();
    }

    /** The texts on screen inside the view with the id, in order. */
    public List<String> textsIn(String idName) {
        List<String> texts = new ArrayList<>();
        collectTexts(shownView(idName), texts);
        return texts;
    }

    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * Saves the screen, every window of it, as target/screens/<n>-<name>.png.
     */
    public File screenshot(String name) {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return null;
        }
        // All windows on one picture: each at its place on the screen, dialogs over a dimmed page.
        int width = 0;
        int height = 0;
        for (View root : roots) {
            width = Math.max(width, root.getWidth());
            height = Math.max(height, root.getHeight());
        }
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
            }
            // A smaller window (a dialog) sits where its gravity puts it.
            int gravity = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).gravity : 0;
            int vertical = gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            int top = vertical == android.view.Gravity.TOP ? 0 : vertical == android.view.Gravity.BOTTOM
                    ? height - root.getHeight() : (height - root.getHeight()) / 2;
            canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^\\w\\u4e00-\\u9fa5-]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public View findByText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findText(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public View findById(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            // Where a hidden view with the id comes first (another tab's page), the shown one.
            View found = shownWithId(roots.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shownWithId(View view, int id) {
        if (!view.isShown() || view.getId() == id) {
            return view.isShown() ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The classes that hold what the app's process keeps in memory (singletons and their
     * context-bound caches). A new process starts without them; the data on disk stays.
     */
    private static final String[] PROCESS_STATE = {
            "com.cmstopcloud.librarys.utils.ToastUtils", "com.cmstopcloud.librarys.utils.AppManager",
            "com.cmstopcloud.librarys.utils.LocationUtils", "com.drabetro.ctmediacloud.CTMediaCloudRequest",
            "com.drabetro.ctmediacloud.util.XmlUtils", "com.drabetro.cloud.database.MenuDbManager",
            "com.drabetro.cloud.database.MenuChildDao", "com.drabetro.cloud.statistics.StatisticsManager",
            "com.drabetro.cloud.api.ConsultApi2", "com.drabetro.cloud.helper.NewsCache",
            "com.drabetro.cloud.helper.NewsDetailLoader", "com.drabetro.cloud.helper.MenuManager",
            "com.drabetro.cloud.helper.ImageCompressor", "com.drabetro.cloud.base.AudioHelper",
            "com.drabetro.cloud.base.AppData", "com.drabetro.cloud.base.ReadedItemUtils",
            "com.drabetro.cloud.utils.PinyinHelper", "com.sohu.cyan.android.sdk.api.CyanSdk",
            "com.tencent.map.geolocation.TencentLocationManager", "com.zt.player.IjkVideoPlayerManager",
            "de.greenrobot.event.EventBus", "org.greenrobot.eventbus.EventBus"};

    /**
     * Ends the app's process: its activities close and what it kept in memory is gone, so the next
     * test (or {@link #restart}) starts the way a phone starts the app again.
     */
    public void endProcess() {
        finishAll();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        for (String name : PROCESS_STATE) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                            && !field.getType().isPrimitive() && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // The old process's objects go with it: their finalizers (XmlUtils' empties the shared
        // settings instance) run now, not while the next process sets up.
        System.gc();
        System.runFinalization();
    }

    /**
     * Starts the app again in a new process (the Application is created anew) and launches it.
     */
    public AppDriver restart() {
        endProcess();
        app.onCreate();
        return launch();
    }

    /** Stops every activity still open. */
    public void finishAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already paused or destroyed.
            }
        }
        stack.clear();
    }

    /**
     * A finger's tap at the centre of the view: the touch goes to the view's window, so whatever
     * covers the view there gets it, as on a phone.
     */
    public AppDriver tap(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        checkNotCovered(root);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return settle(200);
    }

    private void start(Intent intent) {
        intent = delivered(intent);
        Class<? extends Activity> type = resolve(intent);
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        startIntents.add(intent);
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("nothing handles " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity class " + component.getClassName());
        }
    }

    private void manageActivities() {
        answerPermissionRequest();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                answerPermissionRequest();
                changed = true;
            } else if (next != null && outsideApps.containsKey(next.getAction())) {
                shadowOf(current()).receiveResult(next, Activity.RESULT_OK, outsideApps.get(next.getAction()).apply(next));
                changed = true;
            } else if (next != null) {
                start(next);
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    /**
     * The system's permission prompt: the user allows (or denies) what the activity asked for.
     */
    private void answerPermissionRequest() {
        Activity activity = current();
        if (activity == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answeredRequests.contains(request)) {
            return;
        }
        answeredRequests.add(request);
        int[] results = new int[request.requestedPermissions.length];
        if (grantPermissions) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Intent intent = startIntents.remove(index);
        Activity finished = controller.get();
        if (!finished.isDestroyed()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Finished while not resumed.
            }
        }
        ShadowActivity shadow = shadowOf(finished);
        // The result goes to the activity below, also when the finished one is not on top.
        if (index > 0 && (shadow.getResultCode() != Activity.RESULT_CANCELED || shadow.getResultIntent() != null)) {
            shadowOf(stack.get(index - 1).get()).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (index == stack.size() && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.restart().start().resume();
            }
        }
    }

    /** The windows on screen: the current activity's and those it opened (dialogs, pop-ups). */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            List<View> shown = new ArrayList<>();
            Activity current = current();
            List<View> behind = new ArrayList<>();
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get() != current && controller.get().getWindow() != null) {
                    behind.add(controller.get().getWindow().peekDecorView());
                }
            }
            for (View view : all) {
                Activity owner = owner(view.getContext());
                // A window over other apps (the floating player) shows whichever screen is open.
                boolean overlay = view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type
                        == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (view.isShown() && !behind.contains(view) && (owner == null || owner == current || overlay)) {
                    shown.add(view);
                }
            }
            // The activity's own window lies below its dialogs, even those shown before it was added.
            shown.sort(java.util.Comparator.comparingInt(view -> view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type
                    == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity owner(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && onScreen(view)) {
            return view;
        }
        return null;
    }

    /** Whether some of the view lies on the screen (not on a pager's page beside the shown one). */
    private static boolean onScreen(View view) {
        return view.getWidth() == 0 || view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void collectTexts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), into);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Scrolls up, with a finger on the list that shows the text, by most of the list's height
     * (where a pager holds several lists side by side, the one the user is looking at).
     */
    public AppDriver scrollAt(String text) {
        return drag(listAt(text), 0.5f, 0.85f, 0.5f, 0.1f);
    }

    /**
     * Pulls down, with a finger, the list that shows the text (pull to refresh).
     */
    public AppDriver pullAt(String text) {
        return drag(listAt(text), 0.5f, 0.2f, 0.5f, 0.9f);
    }

    /** The list (or grid, or scroll view) that holds the view showing the text. */
    private View listAt(String text) {
        View view = findByText(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in a list; " + describe());
        }
        while (!(view instanceof AdapterView || view instanceof android.support.v7.widget.RecyclerView
                || view instanceof android.widget.ScrollView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The intent as the started activity gets it: the system hands over a copy (parcelled across
     * processes), so the extras are the activity's own objects, not the caller's.
     */
    private static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Taps the view with the id that belongs to the item showing the text (the delete mark or
     * the button of one row or cell among several alike).
     */
    public AppDriver tapNear(String text, String idName) {
        View view = findByText(text);
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View item = view; item != null && id != 0; item = item.getParent() instanceof View ? (View) item.getParent() : null) {
            View found = item.findViewById(id);
            if (found != null && found.isShown()) {
                return tap(found);
            }
        }
        throw new AssertionError("no @id/" + idName + " by \"" + text + "\" to tap; " + describe());
    }

    /**
     * Presses on the view showing the text until it counts as a long press, drags it onto the
     * view showing the other text, holds it there a moment and lets go (moving an item of a grid
     * or list).
     */
    public AppDriver longPressDrag(String fromText, String toText) {
        View from = findByText(fromText);
        View to = findByText(toText);
        if (from == null || to == null) {
            throw new AssertionError("no \"" + (from == null ? fromText : toText) + "\" to drag; " + describe());
        }
        View root = from.getRootView();
        checkNotCovered(root);
        int[] location = new int[2];
        from.getLocationInWindow(location);
        float fromX = location[0] + from.getWidth() / 2f;
        float fromY = location[1] + from.getHeight() / 2f;
        to.getLocationInWindow(location);
        float toX = location[0] + to.getWidth() / 2f;
        float toY = location[1] + to.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        moveFinger(root, start, fromX, fromY, toX, toY, 10);
        settle(800);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        return settle(300);
    }

    private final java.util.Map<String, java.util.function.Function<Intent, Intent>> outsideApps = new java.util.HashMap<>();

    /**
     * Plays an app outside this one (the gallery, the cropper): from now on an intent with the
     * action gets RESULT_OK at once, with what the function makes of it, as if the user had
     * picked there.
     */
    public AppDriver answer(String action, java.util.function.Function<Intent, Intent> result) {
        outsideApps.put(action, result);
        return this;
    }

    /**
     * Presses the keyboard's search key in the text field with the id.
     */
    public AppDriver submit(String idName) {
        ((EditText) shownView(idName)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return settle(300);
    }

    /**
     * Web pages are not rendered here, so no page reports its end: tells the client of each page
     * on screen that it has loaded, as the browser engine would.
     */
    public AppDriver finishPages() {
        for (View root : roots()) {
            finishPages(root);
        }
        return settle(300);
    }

    static void finishPages(View view) {
        if (view instanceof android.webkit.WebView) {
            android.webkit.WebView page = (android.webkit.WebView) view;
            if (shadowOf(page).getWebViewClient() != null) {
                shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
            }
            if (shadowOf(page).getWebChromeClient() != null) {
                shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The system runs the service that the app has started, as a phone would. */
    public static <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> runService(Class<T> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!type.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }
}
