package com.elmelix.muliatrack;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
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
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/TrackServer.java", String.valueOf(PORT), "stubs/data")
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

    public static void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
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
