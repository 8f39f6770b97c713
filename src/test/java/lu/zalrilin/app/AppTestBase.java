/*
 * Shares one stub server per test class and resets stored state and Koin after each test. Its
 * helpers poll conditions while advancing the main looper, because results arrive asynchronously
 * and are delivered through it.
 */
package lu.zalrilin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import io.paperdb.Paper;

import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import lu.zalrilin.stub.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.koin.core.context.GlobalContextExtKt;

/**
 * Runs the app's tests against the stub server on 127.0.0.1:8089, where the app's base URLs
 * point. Every test creates the Application anew, so Koin is stopped after each one, and Paper's
 * books (cached across tests) are emptied.
 */
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(StubServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetApp() {
        // Both books are emptied, so a token or user from one test never carries into the next.
        Paper.book().destroy();
        LoggedInStore.book().destroy();
        // Without this, the next test's Application would fail when it starts Koin again.
        GlobalContextExtKt.stopKoin();
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it found, since a Java lambda cannot assign a
        // local.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs start and returns the Timer thread that it started. */
    protected static Thread timerStartedBy(Runnable start) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start.run();
        // java.util.Timer names its threads Timer- by default, and the snapshot taken before start
        // tells the new one apart; get throws if none appeared.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the main looper by 50 ms, then sleeps 20 ms of real time so
            // other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
