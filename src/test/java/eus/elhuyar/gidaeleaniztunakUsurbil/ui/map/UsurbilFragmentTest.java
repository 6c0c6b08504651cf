/*
 * Drives HomeActivity against the guide server rule. Each test starts Home in Spanish with
 * location granted and waits for the feed adapter. It then opens the town map by tapping the
 * navigation view with id 3, and reads the map's public markers, listeners and camera. The tests
 * cover three cases: the drawn service markers with the card and navigation intent that a tapped
 * one gives, the error dialog when the server is stopped, and the camera placement when location
 * is denied. Teardown destroys Home so the next test builds a fresh one.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the town services tab of HomeActivity over the guide server's accesspoints and helpfulpoints. */
@RunWith(RobolectricTestRunner.class)
public class UsurbilFragmentTest {
    /**
     * The no-network test stops this server before it opens the map.
     */
    @Rule public GuideServerRule server = new GuideServerRule();

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void startHome() throws Exception {
        // Resets the menu fragments through TravelFragmentTest's helper before a new Home is
        // built.
        TravelFragmentTest.freeMenuFragments();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Spanish, so that marker titles and card texts match the es data files.
        new AppPreferences().setAppLanguage("es");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The feed's progress dialog holds the tabs until it has loaded
        RecyclerView feed = home.findViewById(R.id.recycler_feed);
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null);
    }

    @After
    public void close() {
        // Runs the full lifecycle to destroy, so nothing of this Home is left for the next test.
        controller.pause().stop().destroy();
    }

    private GoogleMap openTownMap() {
        // After the tap, 300 ms of main-looper time lets the tab's fragment and its map be set up.
        home.findViewById(R.id.navigation).findViewById(3).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Uses the framework fragment manager, since the map fragment is looked up there.
        return ((MapFragment) home.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    @Test
    public void drawsTheServicesAndATappedOneOpensNavigation() throws Exception {
        GoogleMap map = openTownMap();
        // The marker click listener serves as the sign that the markers are in place before they
        // are read.
        GuideServerRule.idleUntil(() -> map.onMarkerClickListener != null);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.markers) titles.add(marker.getTitle());
        // Natural order, so the check does not depend on the order the markers were drawn in.
        titles.sort(null);
        // One marker for each of the nine types (two buses)
        assertEquals(Arrays.asList("Aparcamiento", "Aseos públicos", "Ayuntamiento", "Centro de salud",
                "Estación de tren", "Farmacia", "Parada de autobús: Plaza", "Parada de autobús: Puente",
                "Parada de taxi", "Policía municipal"), titles);

        Marker chemist = null;
        // The last match wins. The list above has a single "Farmacia".
        for (Marker marker : map.markers) if (marker.getTitle().equals("Farmacia")) chemist = marker;
        View card = home.findViewById(R.id.linear_marker_info);
        // A tap followed by the camera stopping is what shows the card. The second onCameraIdle
        // below, with no tap before it, hides the card again.
        map.onMarkerClickListener.onMarkerClick(chemist);
        map.onCameraIdleListener.onCameraIdle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Farmacia", ((TextView) home.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Calle Mayor 10", ((TextView) home.findViewById(R.id.text_body)).getText().toString());
        // Robolectric's drawable shadow gives the resource id the image was loaded from.
        assertEquals(R.drawable.ic_drugstore, shadowOf(
                ((ImageView) home.findViewById(R.id.image_selected_point)).getDrawable()).getCreatedFromResId());

        // Tapping the card starts walking navigation (mode=w), with the chemist's coordinates as
        // both destination and query.
        card.performClick();
        Intent navigation = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:daddr=43.2716,-2.0523&q=43.2716,-2.0523&mode=w", navigation.getDataString());

        // A camera stop that no tap caused hides the card
        map.onCameraIdleListener.onCameraIdle();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void noNetworkAndNothingStoredShowsTheErrorDialog() throws Exception {
        // Counts the dialogs first, because Home's setup has already shown some.
        int shown = ShadowDialog.getShownDialogs().size();
        // Stopped before the map opens, so its data request cannot be answered.
        server.stop();
        GoogleMap map = openTownMap();
        GuideServerRule.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.error_data), message.getText().toString());
        // The map stays empty when the data fails.
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void withoutLocationTheServicesAreDrawnAroundTheTown() throws Exception {
        // Undoes the grant made in startHome; it has to come before the map is opened.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleMap map = openTownMap();
        GuideServerRule.idleUntil(() -> map.onMarkerClickListener != null);
        // The same ten markers as in the first test.
        assertEquals(10, map.markers.size());
        // Compared as strings, because the camera update only describes itself through toString.
        assertEquals(CameraUpdateFactory.newLatLngZoom(new LatLng(43.2714719, -2.0520297), 16F).toString(), map.camera.toString());
    }
}
