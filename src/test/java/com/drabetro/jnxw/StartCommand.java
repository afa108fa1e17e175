package com.drabetro.jnxw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cmsserver.CmsServer;

/**
 * The README's start command (not a test; surefire runs it only when named with -Dtest):
 * starts the content server stand-in, launches the app through its launcher intent, then carries
 * out the steps of the file given as -Dsteps=<file> (none: just start). After each step it prints
 * the current activity and the visible texts, and saves a PNG of the screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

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
            AppDriver driver = new AppDriver().launch().settle(1500);
            report(driver, "launch");
            for (String step : steps) {
                if (step.trim().isEmpty() || step.trim().startsWith("#")) {
                    continue;
                }
                driver.step(step);
                report(driver, step);
            }
            driver.finishAll();
        } finally {
            server.stop();
        }
    }

    private static void report(AppDriver driver, String step) {
        File png = driver.screenshot(step);
        System.out.println("> " + step);
        System.out.println("  " + driver.describe());
        for (String page : driver.webPages()) {
            System.out.println("  web page: " + page);
        }
        if (png != null) {
            System.out.println("  screen: " + png.getPath());
        }
    }
}
