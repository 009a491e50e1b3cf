package com.evtavex.jinglelife.testing;

import com.evtavex.jinglelife.backend.Api;
import com.evtavex.jinglelife.backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for a test: started in this JVM once, on 127.0.0.1:8765 (the app's base_url),
 * and reset to an empty state before each test. A rule:
 * {@code @Rule public Backend backend = new Backend();} (Kotlin: {@code @get:Rule val backend = Backend()}).
 * {@link #api()} gives the stand-in's own calls for tests: lastSmsCode, logIn, addMember, addDevice,
 * addHeartRate, measureStarted, addSleep, addSteps, addLocation, addOrder, payOrder, addToCart, addMessages, user, rows.
 */
public class Backend extends ExternalResource {
    private static final long TIMEOUT_MILLIS = 10000;

    private static BackendServer server;

    @Override
    protected void before() throws IOException {
        synchronized (Backend.class) {
            if (server == null) {
                try {
                    server = new BackendServer(BackendServer.DEFAULT_PORT);
                } catch (BindException e) {
                    throw new IllegalStateException("port " + BackendServer.DEFAULT_PORT + " is busy: stop the backend"
                            + " stand-in (or whatever else) that listens there; tests start their own", e);
                }
                server.start();
            }
        }
        server.reset();
    }

    /** Stops the stand-in until the next test starts it again: the app's calls then fail as offline. */
    public void stop() {
        synchronized (Backend.class) {
            server.stop();
            server = null;
        }
    }

    /** The stand-in's state, for a test's own calls; a new one after each reset. */
    public Api api() {
        return server.api();
    }

    /**
     * Runs the main looper until the condition holds (the app's calls answer on other threads and post
     * their callbacks to the main looper); fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the condition did not hold within " + TIMEOUT_MILLIS + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
