package com.evtavex.jinglelife.testing;

import android.os.Looper;

import com.evtavex.jinglelife.backend.Api;
import com.evtavex.jinglelife.backend.BackendServer;
import com.evtavex.jinglelife.config.Constants;
import com.evtavex.jinglelife.toast.SharedPrefsHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for a test: started in this JVM once, on 127.0.0.1:8765 (the app's base_url),
 * and reset to an empty state before each test. A rule:
 * {@code @Rule public Backend backend = new Backend();} (Kotlin: {@code @get:Rule val backend = Backend()}).
 * {@link #logIn} logs a phone in as the app keeps a log-in, {@link #smsCode} asks for an SMS code and waits for it;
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
     * Logs the phone in on the stand-in ({@link Api#logIn}) and keeps its token where the app keeps
     * the log-in's token, so that the app's calls send it; the token.
     */
    public String logIn(String phone, String password) {
        String token = api().logIn(phone, password);
        new SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME).putValue(Constants.KEY_TOKEN, token);
        return token;
    }

    /**
     * Asks for an SMS code (send: the test's tap on the screen's send button) and waits until the
     * stand-in has sent it and the screen has the answer (it says so in a toast, so any later toast
     * comes after it); the code.
     */
    public String smsCode(String phone, Runnable send) {
        ShadowToast.reset();
        send.run();
        waitFor(() -> ShadowToast.shownToastCount() > 0 && api().lastSmsCode(phone) != null);
        return api().lastSmsCode(phone);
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

    /** As {@link #waitFor(BooleanSupplier)}, the main looper's clock running on by step each time (timed posts, polls). */
    public static void waitFor(Duration step, BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.getAsBoolean();
        });
    }
}
