/*
 * Opens Home, waits for the feed, switches to the route tab (navigation item 1) and checks the map
 * drawn from the guide server's Spanish track. It covers pins for the route stops, a bottom sheet
 * filled from a tapped pin or a nearby location, and the intents started by the route-list and
 * panic buttons. Before each test it frees the MenuHelper singleton's fragments from earlier
 * activities and resets RoutePlanner. The map is read through the MapFragment's map field, whose
 * markers, camera and listeners the tests use as plain fields. Accessibility is on and location
 * granted, except in the last test, which denies it.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import eus.elhuyar.MenuHelper;
import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MenuItem;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.route.RoutePlanner;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.panic.PanicActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the route tab of HomeActivity over the guide server's track/es. */
@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest {
    /**
     * Serves the feed and the track the route tab loads.
     */
    @Rule public GuideServerRule server = new GuideServerRule();

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private GoogleMap map;

    /** MenuHelper's fragments outlive the activities of earlier tests: take them off those first. */
    static void freeMenuFragments() {
        for (MenuItem item : MenuHelper.INSTANCE.getMenuItems()) {
            Fragment fragment = item.getFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    @Before
    public void openRouteTab() throws Exception {
        freeMenuFragments();
        // Resets the planner held by RoutePlanner's companion so no route from an earlier test
        // carries over.
        RoutePlanner.Companion.setRoutePlanner(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences preferences = new AppPreferences();
        preferences.setAppLanguage("es");
        preferences.setAccessibility(true);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The feed's progress dialog holds the tabs until it has loaded
        RecyclerView feed = home.findViewById(R.id.recycler_feed);
        // The tabs wait for the feed's adapter before the route tab is clicked.
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null);
        home.findViewById(R.id.navigation).findViewById(1).performClick();
        // 300 ms lets the tab's fragment and map be set up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        MapFragment mapFragment = (MapFragment) home.getFragmentManager().findFragmentById(R.id.map);
        map = mapFragment.map;
        // The marker listener is set once the route is drawn, so its presence marks the map as
        // ready.
        GuideServerRule.idleUntil(() -> map.onMarkerClickListener != null);
    }

    @After
    public void close() {
        // Destroys Home, freeing the shared menu fragments for the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void drawsTheRouteAndATappedPointFillsTheSheet() {
        List<LatLng> pins = new ArrayList<>();
        for (Marker marker : map.markers) pins.add(marker.getPosition());
        // Only the three "Route" waypoints get a pin, fitted in view; the panic button appears
        assertEquals(Arrays.asList(new LatLng(43.27165, -2.05168), new LatLng(43.27223, -2.05261),
                new LatLng(43.27074, -2.05089)), pins);
        // The camera was set with bounds, so it fits every pin.
        assertTrue(map.camera.toString().startsWith("newLatLngBounds"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_panic).getVisibility());

        View sheet = home.findViewById(R.id.bottom_sheet);
        // A tap alone leaves the sheet hidden; the sheet fills only when the camera then settles.
        map.onMarkerClickListener.onMarkerClick(map.markers.get(1));
        assertEquals(View.GONE, sheet.getVisibility());
        map.onCameraIdleListener.onCameraIdle();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals("Iglesia", text(R.id.text_indication));
        assertEquals("4 de 4", text(R.id.text_number_indication));
        assertEquals("Segunda parada: la iglesia.", text(R.id.text_description));
        assertEquals(R.drawable.ic_direction_arrow_right, shadowOf(
                ((ImageView) home.findViewById(R.id.image_indication)).getDrawable()).getCreatedFromResId());

        // The stop's name opens its interest point (the feed's entry 2: entry 0 is the general one)
        home.findViewById(R.id.text_indication).performClick();
        Intent point = shadowOf(home).getNextStartedActivity();
        assertEquals(InterestPointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("Iglesia", ((InterestPoint) point.getSerializableExtra("object")).getTitle());

        // A camera stop that no tap caused hides the sheet again
        map.onCameraIdleListener.onCameraIdle();
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void aNewLocationShowsThePointWithin30Metres() {
        View sheet = home.findViewById(R.id.bottom_sheet);
        // 0.00001° of latitude, about 1.1 m from the first pin, is within 30 m, so the sheet shows
        // that stop.
        map.onMyLocationChangeListener.onMyLocationChange(location(43.27166, -2.05168));
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals("Plaza del Ayuntamiento", text(R.id.text_indication));

        // About 0.008° of latitude, roughly 900 m, from every pin, so the sheet hides.
        map.onMyLocationChangeListener.onMyLocationChange(location(43.2800, -2.0400));
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void routeListAndPanicButtonsHandOverTheRoute() {
        ShadowActivity shadowHome = shadowOf(home);
        home.findViewById(R.id.image_route_list).performClick();
        Intent list = shadowHome.getNextStartedActivityForResult().intent;
        assertEquals(TravelListActivity.class.getName(), list.getComponent().getClassName());
        // The route list receives the whole track: five waypoints, of which only three carry pins.
        assertEquals(5, ((Gpx) list.getSerializableExtra(TravelListActivity.Companion.getGPX_PARAMETER()))
                .getWayPoints().size());

        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click per frame
        home.findViewById(R.id.image_panic).performClick();
        ShadowActivity.IntentForResult panic = shadowHome.getNextStartedActivityForResult();
        // The panic screen is started for a result with request code 595.
        assertEquals(595, panic.requestCode);
        assertEquals(PanicActivity.class.getName(), panic.intent.getComponent().getClassName());
        assertEquals(5, ((Gpx) panic.intent.getSerializableExtra("gpx")).getWayPoints().size());
        // The panic screen also gets the route's starting waypoint.
        assertEquals("Punto de partida",
                ((WayPoint) panic.intent.getSerializableExtra("lastRouteWaypoint")).getName());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static Location location(double latitude, double longitude) {
        // A bare Location from the "gps" provider carrying only these coordinates.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void withoutLocationTheRouteIsStillDrawn() throws Exception {
        // Both location permissions are withdrawn after the tab first opened with them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Switching to tab 2 and back rebuilds the route tab under the denied permissions.
        home.findViewById(R.id.navigation).findViewById(2).performClick();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.navigation).findViewById(1).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        GoogleMap again = ((MapFragment) home.getFragmentManager().findFragmentById(R.id.map)).map;
        GuideServerRule.idleUntil(() -> again.onMarkerClickListener != null);
        // All three pins are still drawn.
        assertEquals(3, again.markers.size());
        // No location listener is set without permission.
        assertNull(again.onMyLocationChangeListener);
    }
}
