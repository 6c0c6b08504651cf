/*
 * Checks DataWebService's four calls against GuideServerRule's server. fetchAll fires all four at
 * once and idles the main looper until every callback has filled its row of got with a code and
 * data. A good answer comes back with code 200 and is kept. Once the server is stopped, the same
 * calls return code 0 with the kept data, which assertSameData compares by titles, names and the
 * raw track text. An error answer (404) must not overwrite what was kept.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.api;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J20: the four calls, each stored in TinyDB, with the stored copy (code 0) when offline. */
@RunWith(RobolectricTestRunner.class)
public class DataWebServiceTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    /** What the four calls hand back: code and data of the feed, access points, helpful points, track. */
    private static Object[][] fetchAll(String lang) throws InterruptedException {
        // One row per call, in the order feed, access points, helpful points, track. A row stays
        // null until its callback runs, which is what the wait below polls.
        Object[][] got = new Object[4][];
        DataWebService service = new DataWebService();
        service.getFeed(lang, (code, data) -> got[0] = new Object[]{code, data});
        service.mapMarkers(lang, (code, data) -> got[1] = new Object[]{code, data});
        service.getHelpfulMarkers(lang, (code, data) -> got[2] = new Object[]{code, data});
        service.getTracking(lang, (code, data) -> got[3] = new Object[]{code, data});
        GuideServerRule.idleUntil(() -> got[0] != null && got[1] != null && got[2] != null && got[3] != null);
        return got;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(Object points) {
        return ((List<InterestPoint>) points).stream().map(InterestPoint::getTitle).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Object markers) {
        return ((List<MarkerAccessPoints>) markers).stream().map(MarkerAccessPoints::getName).collect(Collectors.toList());
    }

    private static void assertSameData(Object[][] expected, Object[][] actual, int code) {
        // Every call, not just the first, must carry the expected code.
        for (Object[] call : actual) assertEquals(code, call[0]);
        assertEquals(titles(expected[0][1]), titles(actual[0][1]));
        assertEquals(names(expected[1][1]), names(actual[1][1]));
        assertEquals(names(expected[2][1]), names(actual[2][1]));
        // The track is compared as a whole, since its data is GPX text, the one containing "<wpt".
        assertEquals(expected[3][1], actual[3][1]);
    }

    @Test
    public void goodAnswersAreStoredAndGivenBackOfflineWithCodeZero() throws Exception {
        Object[][] online = fetchAll("es");
        for (Object[] call : online) assertEquals(200, call[0]);
        assertEquals("Plaza del Ayuntamiento", titles(online[0][1]).get(1));
        assertEquals(4, names(online[1][1]).size());
        assertEquals(6, names(online[2][1]).size());
        assertTrue(((String) online[3][1]).contains("<wpt"));

        server.stop();
        assertSameData(online, fetchAll("es"), 0);
    }

    @Test
    public void offlineWithoutAStoredCopyGivesAnEmptyFeedAndNothingElse() throws Exception {
        server.stop();
        Object[][] offline = fetchAll("es");
        for (Object[] call : offline) assertEquals(0, call[0]);
        // Only the feed gets a non-null empty list; the other three hand back null data with code
        // 0.
        assertEquals(new ArrayList<>(), offline[0][1]);
        assertNull(offline[1][1]);
        assertNull(offline[2][1]);
        assertNull(offline[3][1]);
    }

    @Test
    public void anErrorAnswerKeepsTheStoredCopy() throws Exception {
        Object[][] online = fetchAll("es");
        // Each "fr" call answers 404; the "es" copy stored first must still be what comes back
        // offline.
        for (Object[] call : fetchAll("fr")) assertEquals(404, call[0]); // a language the server doesn't serve
        server.stop();
        assertSameData(online, fetchAll("es"), 0);
    }
}
