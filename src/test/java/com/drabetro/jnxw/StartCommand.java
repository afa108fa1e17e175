package com.drabetro.jnxw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cmsserver.CmsServer;

/**
 * The README's start command (not a test; surefire runs it only when named with -Dtest):
 * starts the content server stand-in, launches the app through its launcher intent, then carries
 * out the steps of the file given as -Dsteps=<file> (none: just start). After each step it does
 * what a phone does by itself (runs the services that the app started, lets the pages on screen
 * finish loading), prints the current activity, the visible texts, the latest new message and what
 * is read aloud, and saves a PNG of the screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {
    /** A page script that hands an element's inner HTML to a client that the app added. */
    private static final Pattern SCRIPT = Pattern.compile(
            "javascript:(\\w+)\\.(\\w+)\\(document\\.getElementById\\(\"([^\"]+)\"\\)\\.innerHTML\\)");
    /** The services that run, by class. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** What each web view on screen had loaded when it was last finished. */
    private final Map<WebView, List<Object>> loads = new WeakHashMap<>();
    private Toast lastToast;
    private TextToSpeech engine;
    private String spoken;

    @Test
    public void run() throws Exception {
        CmsServer server = new CmsServer(new File(System.getProperty("cms.data", "stubs/cms-server/data"))).start(0);
        try {
            AppDriver.useServer(server);
            File[] oldScreens = new File("target/screens").listFiles();
            for (File old : oldScreens == null ? new File[0] : oldScreens) {
                old.delete();
            }
            String stepsFile = System.getProperty("steps");
            List<String> steps = stepsFile == null || stepsFile.isEmpty() ? Collections.<String>emptyList()
                    : Files.readAllLines(new File(stepsFile).toPath(), StandardCharsets.UTF_8);
            // The user allows the app to draw over other apps; the host's player decodes nothing,
            // so each file or stream plays for a minute.
            ShadowSettings.setCanDrawOverlays(true);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            AppDriver driver = new AppDriver().launch().settle(1500);
            runPhone(driver);
            report(driver, "launch");
            for (String step : steps) {
                if (step.trim().isEmpty() || step.trim().startsWith("#")) {
                    continue;
                }
                driver.step(step);
                runPhone(driver);
                report(driver, step);
            }
            driver.finishAll();
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * What the phone does by itself and the host does not: runs the services that the app started
     * (one of each class, handed each start) and ends those stopped, lets each new load of the web
     * pages on screen finish, answers their scripts that read an element, and brings the speech
     * engine up.
     */
    private void runPhone(AppDriver driver) throws ReflectiveOperationException {
        boolean ran = runServices();
        for (WebView page : driver.webViews()) {
            ShadowWebView shadow = shadowOf(page);
            String url = shadow.getLastLoadedUrl();
            List<Object> load = Arrays.asList(url, shadow.getLastLoadData(), shadow.getLastLoadDataWithBaseURL());
            if (load.equals(loads.put(page, load))) {
                continue;
            }
            ran = true;
            Matcher script = SCRIPT.matcher(url == null ? "" : url);
            if (script.matches() && shadow.getLastLoadDataWithBaseURL() != null) {
                Object client = shadow.getJavascriptInterface(script.group(1));
                client.getClass().getMethod(script.group(2), String.class)
                        .invoke(client, innerHtml(shadow.getLastLoadDataWithBaseURL().data, script.group(3)));
            } else {
                AppDriver.finishPages(page);
            }
        }
        if (ran) {
            driver.settle(300);
            runServices();
        }
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != engine) {
            engine = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            driver.settle(300);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() throws ClassNotFoundException {
        boolean ran = false;
        for (Intent stopped; (stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Iterator<ServiceController<? extends Service>> running = services.values().iterator(); running.hasNext(); ) {
            ServiceController<? extends Service> service = running.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                running.remove();
            }
        }
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started).create();
                services.put(name, service);
            }
            service.withIntent(started).startCommand(0, 1);
            ran = true;
        }
        return ran;
    }

    /** The HTML inside the element with the id. */
    private static String innerHtml(String html, String id) {
        int at = html.indexOf("id=\"" + id + "\"");
        String tag = html.substring(html.lastIndexOf('<', at) + 1).split("[\\s>]")[0];
        int start = html.indexOf('>', at) + 1;
        for (int depth = 1, from = start; ; ) {
            int open = html.indexOf("<" + tag, from);
            int close = html.indexOf("</" + tag + ">", from);
            if (open >= 0 && open < close) {
                depth++;
                from = open + 1;
            } else if (--depth == 0) {
                return html.substring(start, close);
            } else {
                from = close + 1;
            }
        }
    }

    /** The text of a message shown in its own view. */
    private static String textIn(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textIn(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private void report(AppDriver driver, String step) {
        File png = driver.screenshot(step);
        System.out.println("> " + step);
        System.out.println("  " + driver.describe());
        for (String page : driver.webPages()) {
            System.out.println("  web page: " + page);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("  message: " + (text == null || text.isEmpty() ? textIn(toast.getView()) : text));
        }
        String speaking = engine == null ? null : shadowOf(engine).getLastSpokenText();
        if (speaking != null && !speaking.equals(spoken)) {
            spoken = speaking;
            System.out.println("  read aloud: " + speaking);
        }
        if (png != null) {
            System.out.println("  screen: " + png.getPath());
        }
    }
}
