/*
 * Opens HomeActivity in Spanish with location and camera granted, and taps the menu item whose id
 * is 4. The test then feeds decoded results by hand to the ZXing scanner view that the QR tab
 * adds. A code whose path matches a point's URL starts InterestPointActivity with that point as
 * its "object" extra. A code of no point or without a path starts nothing, and neither does any
 * code when the server was stopped before a feed was stored. After each code the test waits two
 * seconds before scanning the next.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.qr;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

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

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the QR tab opens the scanned point. */
@RunWith(RobolectricTestRunner.class)
public class QrFragmentTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    /**
     * Robolectric's application, used to grant permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        new AppPreferences().setAppLanguage("es");
        // Both permissions are granted before any Home is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (home != null) home.pause().stop().destroy(); // frees the menu's shared fragments for the next Home
    }

    /** Home with its feed answered, a tap on the QR tab, and the scanner once it is in place. */
    private ZXingScannerView openScanner() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // get(0) relies on the feed's progress dialog being the first one shown in the test. The
        // wait ends once it is dismissed, whether the feed loaded or not.
        GuideServerRule.idleUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing()); // the feed's progress
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.get().findViewById(R.id.navigation)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Picks the tab by its menu item id rather than its position, and clicks every child
            // that matches.
            if (((MenuView.ItemView) tabs.getChildAt(i)).getItemData().getItemId() == 4) tabs.getChildAt(i).performClick();
        }
        // Half a second of main-looper time for the tab's fragment to add its scanner.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        FrameLayout frame = home.get().findViewById(R.id.frame_qr);
        // The scanner is taken as the frame's last child; anything added after it would break the
        // cast.
        return (ZXingScannerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Result qr(String text) {
        // Only the text and the QR format are set; the raw bytes and result points are null.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void aCodeWhosePathIsInAPointsUrlOpensThatPoint() throws Exception {
        ZXingScannerView scanner = openScanner();
        // Called as if the camera had read the code. Every call in these tests returns true,
        // whether or not a point opens.
        assertTrue(scanner.onDecoded(qr("https://www.example.org/plaza")));
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(InterestPointActivity.class.getName(), opened.getComponent().getClassName());
        // The point is found by the "/plaza" path of the scanned URL, and its title comes from the
        // Spanish data.
        assertEquals("Plaza del Ayuntamiento", ((InterestPoint) opened.getSerializableExtra("object")).getTitle());
        // Exactly one activity was started for the code.
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // the preview is back after 2 s; a code of no point opens nothing
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scanner.onDecoded(qr("https://www.example.org/museo")));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        // nor does one without a path
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scanner.onDecoded(qr("https://www.example.org/")));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void offlineBeforeAnyFeedWasStoredTheScannerOpensNothing() throws Exception {
        // Stopped before Home is built, so no feed is ever loaded or stored.
        server.stop();
        ZXingScannerView scanner = openScanner();
        assertTrue(scanner.onDecoded(qr("https://www.example.org/plaza")));
        // Without a feed, even the code that opened a point above opens nothing.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
