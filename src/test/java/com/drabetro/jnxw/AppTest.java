package com.drabetro.jnxw;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cmsserver.CmsServer;

/**
 * A test through the running app: each test gets a fresh content-server stand-in with the
 * shipped data and a driver on a fresh phone; at its end the app's process ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected CmsServer server;
    protected AppDriver driver;

    @Before
    public void startServer() throws Exception {
        server = new CmsServer(new File("stubs/cms-server/data")).start(0);
        AppDriver.useServer(server);
        driver = new AppDriver();
    }

    @After
    public void stopServer() {
        driver.endProcess();
        server.stop();
    }
}
