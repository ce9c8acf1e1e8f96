package com.elmelix.muliatrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the tracking server's stand-in (stubs/TrackServer.java) as its own process on the port of
 * the app's base_url setting, and waits on the main looper for the app's answers.
 */
public final class TrackServerProcess {

    static final int PORT = 8085;
    private static Process process;

    private TrackServerProcess() {
    }

    public static void start() throws Exception {
        start("stubs/data");
    }

    public static void start(String dataFolder) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/TrackServer.java", String.valueOf(PORT), dataFolder)
                .inheritIO().start();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            try (Socket socket = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        fail("the stand-in server did not start");
    }

    /** Runs the stand-in around a test class. */
    public static ExternalResource aroundClass() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                start();
            }

            @Override
            protected void after() {
                try {
                    stop();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    public static void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** A server whose every answer is one object that has only Objectid: the app's parse fails. */
    public static HttpServer brokenServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            byte[] body = "[{\"Objectid\":\"101\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** A base url on this machine where nothing listens. */
    public static String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
    }

    /** The intent extras of the hub's account, with the given base url. */
    public static Intent account(String baseUrl) {
        return new Intent()
                .putExtra("baseurl_key", baseUrl)
                .putExtra("userid_key", "7")
                .putExtra("groupcode_key", "25")
                .putExtra("roleid_key", "2");
    }

    /**
     * Opens the screen on a server that answers with a broken object, with the account and the
     * given extras, and checks that its loading dialog closes with the parse error shown.
     */
    public static void assertSaysABrokenAnswer(Class<? extends Activity> screen, Intent extras) throws Exception {
        HttpServer broken = brokenServer();
        try {
            Activity activity = loaded(screen, account(baseUrl(broken)).putExtras(extras));
            assertTrue(texts(activity.getWindow().getDecorView()).contains("Error : No value for ObjectregNum"));
        } finally {
            broken.stop(0);
        }
    }

    /** Opens the screen and waits until its loading dialog has closed. */
    public static <T extends Activity> T loaded(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        return activity;
    }

    /** Runs the main looper until the condition holds, as Volley delivers its answers there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    /** Starts the screen that the activity last asked for, with the intent it gave. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** An item of the screen's action-bar menu. */
    public static MenuItem menuItem(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    /** The texts of a list's row as its adapter draws it. */
    public static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
