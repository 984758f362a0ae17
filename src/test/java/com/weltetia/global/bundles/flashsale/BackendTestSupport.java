package com.weltetia.global.bundles.flashsale;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.calendar.CalendarProviderStub;

/**
 * What every screen test needs around the module: a fresh backend replacement on loopback (its
 * reminders start empty), the calendar stand-in and granted calendar permissions.
 */
public abstract class BackendTestSupport {
    protected BackendServer server;
    private HttpServer fixed;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("flashsale.host", "localhost:" + server.port());
        Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stopBackend() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /**
     * Points the module at a loopback server that answers every call with this body, for answers
     * the backend replacement never gives.
     */
    protected void answering(String body) throws Exception {
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/api", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        fixed.start();
        System.setProperty("flashsale.host", "localhost:" + fixed.getAddress().getPort());
    }

    /**
     * Answers arrive on the client's threads and are posted to the main looper, so this runs the
     * looper until the condition holds, failing after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the shown TextViews with this id under root, in layout order.
     */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
