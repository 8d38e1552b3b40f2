package net.minenia.minenia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import net.minenia.minenia.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the back-end stand-in (stubs/BackendStub.java) on the port the build points the app's
 * proxy setting at, around each test class that extends it, and waits on the main looper for
 * the app's callbacks.
 */
public class Backend {
    private static Process process;
    public static final List<String> log = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        log.clear();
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

    /** The seeded users of stubs/seed.txt, as the login answers them. */
    public static User activated() {
        return new User("1", "Asha Verma", "asha@example.com", "9876543210", "0", "Pune", "2023-01-15", "5", "20", "500", "1", "P");
    }

    public static User inactive() {
        return new User("2", "Ravi Kumar", "ravi@example.com", "9123456780", "1", "Delhi", "2023-03-02", "3", "15", "100", "0", "P");
    }

    /** The "data" bundle the dashboard's tabs hand on to the screens they open. */
    public static Intent data(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userDetail", user);
        bundle.putString("token_id", "tok");
        bundle.putString("device_id", "dev");
        return new Intent().putExtra("data", bundle);
    }

    @AfterClass
    public static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** Lets the main looper's time pass with real time until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
