package eus.elhuyar.gidaeleaniztunakUsurbil;

import guideserver.GuideServer;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the guide server replacement on port 80 for one test (stubs/hosts points
 * BuildConfig.API_URL's host here); stop() takes it away, as a phone without network would see.
 */
public class GuideServerRule extends ExternalResource {
    private GuideServer server;

    @Override
    protected void before() throws Exception {
        server = GuideServer.start(80);
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Runs the main looper, and its clock, until the condition holds: the answers of the guide
     * server reach the app there from the network threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
