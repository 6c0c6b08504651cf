/*
 * Drives HomeActivity under Robolectric against the guide server replacement that GuideServerRule
 * serves. startHome stores "es", runs Home to resumed and waits for the feed's answer. The tests
 * then tap bottom-navigation tabs, feed permission or activity results, and check which fragment
 * fills frame_home. The location tests play the system's permission dialog through answerLocation,
 * and its answer decides whether Home opens the app settings or asks again. closeHome must run
 * after every test, since the next Home relies on what it gives back.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed.FeedFragment;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.TravelFragment;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.UsurbilFragment;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.qr.QrFragment;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Both location permissions, in the order Home is expected to request them; answerLocation
     * names its results in this same order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Rule public GuideServerRule server = new GuideServerRule();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private BottomNavigationView navigation;

    private void startHome() throws Exception {
        new AppPreferences().setAppLanguage("es");
        // setup runs create, start, post-create, resume and visible, so the tabs exist and the
        // permission request has been made when this returns.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        navigation = home.findViewById(R.id.navigation);
        RecyclerView feed = home.findViewById(R.id.recycler_feed);
        // the feed's answer: its list, or offline with nothing cached its error dialog
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @After
    public void closeHome() {
        // gives MenuHelper's shared fragments back for the next Home
        if (controller != null) controller.pause().stop().destroy();
    }

    private void tapTab(int position) {
        ((ViewGroup) navigation.getChildAt(0)).getChildAt(position).performClick();
        // The click only schedules the fragment transaction; idling the main looper commits it, so
        // shown() sees the new fragment.
        shadowOf(getMainLooper()).idle();
    }

    private Fragment shown() {
        // Whatever fragment sits in the home container now, or null if none does.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_home);
    }

    @Test
    public void buildsTheTabsOpensTheFeedAndSwitchesOnTap() throws Exception {
        startHome();
        Menu menu = navigation.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
            assertNotNull(menu.getItem(i).getIcon());
        }
        // Five tabs in menu order; the positions passed to tapTab below index into this list, so 3
        // is Town services and 4 is QR scanner.
        assertEquals(Arrays.asList("What to see", "Map", "More", "Town services", "QR scanner"), titles);
        assertTrue(shown() instanceof FeedFragment);

        tapTab(3);
        assertTrue(shown() instanceof UsurbilFragment);
        tapTab(4);
        assertTrue(shown() instanceof QrFragment);

        home.openTravel(); // the feed header's call in tour builds
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof TravelFragment);
        // The asserted selected ids, 1 here and 3 for Town services in a later test, equal the
        // tabs' positions in the menu.
        assertEquals(1, navigation.getSelectedItemId());
    }

    /** The host's part: the permission dialog answers, and what Home starts next is returned. */
    private ShadowActivity.IntentForResult answerLocation(int answer) {
        // Home's permission request appears as an activity started for result; taking it off the
        // queue gives the intent the reply must answer.
        Intent dialog = shadowOf(home).getNextStartedActivityForResult().intent;
        // Both permissions get the same answer, named in LOCATION order, as the system dialog
        // would return them.
        shadowOf(home).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, LOCATION)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer, answer}));
        // Whatever Home starts in reaction to the answer, or null if it starts nothing.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void asksForLocationAndAfterAFinalRefusalSendsToTheAppSettings() throws Exception {
        startHome();
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        // 1020 is the request code Home uses for location; the settings screen is later started
        // with the same code.
        assertEquals(1020, ask.requestCode);
        assertArrayEquals(LOCATION, ask.requestedPermissions);

        // With no rationale to show, the denial counts as final: Home stores the never-again flag
        // and opens its own app details screen.
        ShadowActivity.IntentForResult settings = answerLocation(PackageManager.PERMISSION_DENIED);

        assertTrue(new AppPreferences().getNeverAgain_Location());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + home.getPackageName(), settings.intent.getDataString());
        assertEquals(1020, settings.requestCode);
    }

    @Test
    public void aRefusalWithRationaleAsksAgain() throws Exception {
        startHome();
        // Marking a rationale as due for both permissions makes the denial non-final, so Home
        // requests again instead of opening the settings.
        for (String permission : LOCATION) {
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        ShadowActivity.IntentForResult next = answerLocation(PackageManager.PERMISSION_DENIED);

        assertFalse(new AppPreferences().getNeverAgain_Location());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.intent.getAction());
    }

    @Test
    public void languageChangeReopensHomeAndPanicsBackToTownOpensTheTownMap() throws Exception {
        // granted, so Home starts nothing but what the results ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        startHome();
        // Request 5000: a cancelled result leaves Home as it is, while an OK result restarts
        // HomeActivity with CLEAR_TOP.
        shadowOf(home).callOnActivityResult(5000, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home).callOnActivityResult(5000, Activity.RESULT_OK, null);
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        // The mask keeps only the CLEAR_TOP bit, so other flags Home may set do not break the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // An OK result for request 595 switches to Town services, the UsurbilFragment at position
        // 3; idling commits that transaction.
        shadowOf(home).callOnActivityResult(595, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown() instanceof UsurbilFragment);
        assertEquals(3, navigation.getSelectedItemId());
    }

    @Test
    public void theCheckedTabSaysSelectedWhenDrawn() throws Exception {
        startHome();
        tapTab(2);
        // The navigation is drawn onto a bare Canvas before the descriptions are read. Only the
        // checked tab, position 2, must gain the ", selected" suffix, and the first tab keeps its
        // plain title.
        navigation.draw(new Canvas());

        ViewGroup tabs = (ViewGroup) navigation.getChildAt(0);
        assertEquals("More, selected", tabs.getChildAt(2).getContentDescription());
        assertEquals("What to see", tabs.getChildAt(0).getContentDescription());
    }
}
