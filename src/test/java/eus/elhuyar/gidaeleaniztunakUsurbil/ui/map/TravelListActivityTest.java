/*
 * Parses the Spanish GPX track from the guide server's data files and opens the route list with
 * the intent that TravelListActivity's companion builds from it. The test then checks the five
 * rows. The first shows its title and the distance to the next waypoint. The last keeps its
 * distance block invisible.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.GPXParser;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9: the route list, opened as TravelFragment's route-list button opens it. */
@RunWith(RobolectricTestRunner.class)
public class TravelListActivityTest {

    @Test
    public void listsTheWaypointsWithTheDistanceToTheNextOne() throws Exception {
        Gpx gpx = new GPXParser().parse(new FileInputStream("stubs/guide-server/data/track/es.gpx"));
        TravelListActivity activity = Robolectric.buildActivity(TravelListActivity.class,
                TravelListActivity.Companion.instance(gpx, RuntimeEnvironment.getApplication())).setup().get();
        // Runs the pending main-looper work so the adapter has bound its rows before any of them
        // is read.
        shadowOf(getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.atl_rv);
        assertEquals(5, list.getAdapter().getItemCount());
        // Before any scroll, the first laid-out child is adapter position 0.
        View first = list.getChildAt(0);
        assertEquals("Punto de partida", ((TextView) first.findViewById(R.id.ftbs_title)).getText().toString());
        // Punto de partida to Plaza del Ayuntamiento
        assertEquals("66,86 m", ((TextView) first.findViewById(R.id.ftbs_distance)).getText().toString());
        // The last row may not be laid out yet, so the test scrolls to it and idles the looper.
        // Without that, findViewHolderForAdapterPosition could find no holder.
        list.scrollToPosition(4);
        shadowOf(getMainLooper()).idle();
        View last = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Puente del río", ((TextView) last.findViewById(R.id.ftbs_title)).getText().toString());
        // The check is for INVISIBLE, not GONE, so a row that collapses the block fails it.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.ftbs_container_distance).getVisibility());
    }
}
