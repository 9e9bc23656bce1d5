package com.p.sdk;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreApplicationTest {
    private static String query;

    private static void awaitCheck() throws InterruptedException {
        // Waits at most 500 × 10 ms, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && !PApplication.isCheckFinish; i++) {
            Thread.sleep(10);
        }
        assertTrue(PApplication.isCheckFinish);
    }

    /** Reruns the check; a null answer means no server. */
    private static String check(String answer) throws Exception {
        // Lets the check begun by the application's own start finish first, so it cannot overwrite
        // the result of the rerun.
        awaitCheck(); // the start's own check
        PApplication.isCheckFinish = false;
        HttpServer server = null;
        if (answer != null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
            server.createContext("/", exchange -> {
                query = exchange.getRequestURI().getQuery();
                // answer.length() counts chars, which equals the byte count only for ASCII bodies
                // like the ones used here.
                exchange.sendResponseHeaders(200, answer.length());
                exchange.getResponseBody().write(answer.getBytes());
                exchange.close();
            });
            server.start();
        }
        RuntimeEnvironment.getApplication().onCreate();
        awaitCheck();
        if (server != null) {
            server.stop(0);
        }
        return PApplication.netCfg;
    }

    @BeforeClass
    public static void beforeFirstStart() {
        PApplication.isCheckFinish = false;
    }

    @After
    public void reset() {
        PApplication.isCheckFinish = false;
    }

    @Test
    public void startStoresTheServedConfig() throws Exception {
        // The served body has a space and the expected one has none, so the stored config is the
        // parsed answer written back out, not the raw text.
        assertEquals("{\"ads\":true}", check("{\"ads\": true}"));
        assertEquals("version=103", query);
    }

    @Test
    public void badAnswerOrNoServerKeepsTheConfig() throws Exception {
        PApplication.netCfg = "{\"kept\":1}";
        assertEquals("{\"kept\":1}", check("<html>down</html>"));
        assertEquals("{\"kept\":1}", check(null));
    }
}
