/*
 * Runs FetchAndParseGPXTask against the Spanish track path under BuildConfig.API_URL, served by
 * GuideServerRule, and waits in fetch until its listener has run. The listener asserts that it
 * runs on the main thread and records the Gpx. With the server stopped, it must record null.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.parser.task;

import android.os.Looper;

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J21: the GPX download from the guide server replacement. */
@RunWith(RobolectricTestRunner.class)
public class FetchAndParseGPXTaskTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    /**
     * delivered, not result, ends the wait, since a null Gpx is itself a valid delivery.
     */
    private final AtomicBoolean delivered = new AtomicBoolean();
    private final AtomicReference<Gpx> result = new AtomicReference<>();

    private void fetch() throws Exception {
        new FetchAndParseGPXTask(BuildConfig.API_URL + "gidaeleaniztunak/api/track/es", gpx -> {
            // The check sits inside the listener, so it holds only if the task hands its result
            // back on the main looper.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result.set(gpx);
            delivered.set(true);
        }).execute();
        GuideServerRule.idleUntil(delivered::get);
    }

    @Test
    public void handsTheParsedRouteToItsListenerOnTheMainThread() throws Exception {
        fetch();
        assertEquals("Punto de partida", result.get().getWayPoints().get(0).getName());
        assertEquals(5, result.get().getWayPoints().size());
        assertEquals(8, result.get().getTracks().get(0).getTrackSegments().get(0).getTrackPoints().size());
    }

    @Test
    public void handsNullWhenTheServerCannotBeReached() throws Exception {
        server.stop();
        fetch();
        assertNull(result.get());
    }
}
