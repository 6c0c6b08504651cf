/*
 * Before each test, opens PanicActivity with the parsed Spanish track and its fourth waypoint as
 * extras. The first test checks the list of "go to" rows: a tap on a row starts walking navigation
 * there, and the screen finishes once it resumes. The second test covers the last-waypoint option,
 * which navigates without closing, and the Usurbil option, which finishes with RESULT_OK.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.panic;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.GPXParser;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.route.RoutePlanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the panic screen, opened as TravelFragment opens it (the route's Gpx and a waypoint). */
@RunWith(RobolectricTestRunner.class)
public class PanicActivityTest {
    private ActivityController<PanicActivity> controller;
    private PanicActivity panic;

    @Before
    public void openPanic() throws Exception {
        // Clears the shared RoutePlanner so that state set by another test does not reach this
        // screen.
        RoutePlanner.Companion.setRoutePlanner(null);
        Gpx gpx = new GPXParser().parse(new FileInputStream("stubs/guide-server/data/track/es.gpx"));
        // The keys "gpx" and "lastRouteWaypoint" are the ones the activity is opened with. Index 3
        // is the fourth waypoint.
        Intent intent = new Intent().putExtra("gpx", gpx).putExtra("lastRouteWaypoint", gpx.getWayPoints().get(3));
        controller = Robolectric.buildActivity(PanicActivity.class, intent).setup();
        panic = controller.get();
        // Lets the list bind its rows before the tests read them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsTheStopsButNotIndicationsAndATapNavigatesThere() {
        RecyclerView list = panic.findViewById(R.id.recycler_panic);
        List<String> rows = new ArrayList<>();
        // Reads the laid-out rows in order from the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        // The route list of this same track shows five rows; here there are four.
        assertEquals(Arrays.asList(goTo("Punto de partida"), goTo("Plaza del Ayuntamiento"),
                goTo("Iglesia"), goTo("Puente del río")), rows);

        list.getChildAt(1).performClick();
        // Row 1 is "Plaza del Ayuntamiento"; these are the coordinates navigation is sent to.
        assertNavigatesTo("43.27165,-2.05168");
        // Back from navigation, the screen closes
        controller.pause().resume();
        assertTrue(panic.isFinishing());
    }

    @Test
    public void lastWaypointNavigatesAndBackToUsurbilReturnsOk() {
        panic.findViewById(R.id.ap_txt_option_last_waypoint).performClick();
        // These coordinates differ from the plaza's: the option goes to the waypoint passed in as
        // lastRouteWaypoint.
        assertNavigatesTo("43.27223,-2.05261");
        // Unlike a list tap, this option leaves the screen open.
        assertFalse(panic.isFinishing());

        panic.findViewById(R.id.ap_txt_option_usurbil).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(panic).getResultCode());
        assertTrue(panic.isFinishing());
    }

    private String goTo(String name) {
        // Fills the go_to string with the stop's name, as each row is expected to show it.
        return panic.getString(R.string.go_to, name);
    }

    private void assertNavigatesTo(String location) {
        Intent navigation = shadowOf(panic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The destination and the query are the same coordinates, and mode=w asks for walking.
        assertEquals("google.navigation:daddr=" + location + "&q=" + location + "&mode=w",
                navigation.getDataString());
    }
}
