package com.zenvetec.babamatka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens screens as the app does, starts stubs/server.py for the tests and lets the main looper run
 * until a reply has come.
 */
final class Stubs {
    static final File LOG = new File("target/stubs.log");

    /** Taps a button of Main_Screen and opens the screen it starts. */
    static <T extends Activity> T openFromMainScreen(int button, Class<T> screen) {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        main.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void start() throws Exception {
        if (listening()) {
            return;
        }
        Process server = new ProcessBuilder("python3", "stubs/server.py", "8089")
                .redirectOutput(LOG).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    /** The entries the app's server stand-in has recorded, one JSON line each. */
    static String recorded() throws Exception {
        return Files.readString(LOG.toPath());
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
