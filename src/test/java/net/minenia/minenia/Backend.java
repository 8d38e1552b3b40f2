package net.minenia.minenia;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the back-end stand-in (stubs/BackendStub.java) on the port the build points the app's
 * proxy setting at, and waits on the main looper for the app's callbacks.
 */
public final class Backend {
    private static Process process;
    public static final List<String> log = new CopyOnWriteArrayList<>();

    public static void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/BackendStub.java", System.getProperty("http.proxyPort"))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("listening")) {
            log.add(line);
        }
        new Thread(() -> out.lines().forEach(log::add)).start();
    }

    public static void stop() {
        process.destroy();
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
