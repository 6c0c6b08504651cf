/*
 * Runs the home screen's first tab under Robolectric against the guide server from
 * GuideServerRule, and checks what the feed shows once its download ends. It covers four cases: a
 * header plus a card per point, a blank header when the order-0 general point is missing, the
 * error dialog when there is no data, and a quiet close of the progress dialog when the answer
 * arrives after Home is gone. Each test opens Home through openFeed, which waits until the adapter
 * is set or the progress dialog is no longer the latest one. closeHome destroys that Home after
 * every test, because the menu's fragments are shared across Home instances.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the first tab of Home, the feed of points. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
    /**
     * Serves the guide data that the feed downloads. Tests that need other data stop it and start
     * their own GuideServer in its place.
     */
    @Rule public GuideServerRule server = new GuideServerRule();
    /**
     * Holds the edited copy of the Spanish feed for the test that drops its order-0 point. JUnit
     * deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set when a test builds Home, so closeHome can tear down whatever was opened. It is null when
     * no Home was built.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Spanish selects the es.json feed, which the second test edits, and the Spanish titles
        // asserted below.
        new AppPreferences().setAppLanguage("es");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The menu's fragments are shared by every Home: frees the feed for the next one. */
    @After
    public void closeHome() {
        // The null check covers tests that never built Home. Tests also call this directly before
        // opening a second Home in the same test.
        if (home != null) home.pause().stop().destroy();
        // Cleared so the @After call after a direct call does nothing.
        home = null;
    }

    /** Home (the feed is its first tab) once the feed's answer arrived: its adapter, or a dialog over the progress one. */
    private RecyclerView openFeed() throws InterruptedException {
        // setup() takes Home through create, start and resume, which is where the feed's request
        // begins.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView feed = home.get().findViewById(R.id.recycler_feed);
        // Waiting on either condition lets one helper serve both outcomes: success sets the
        // adapter, and failure makes an error dialog the latest instead of the progress one.
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Runs the remaining main-thread work, such as laying out the rows, so view holders can be
        // read by position.
        shadowOf(getMainLooper()).idle();
        return feed;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the point passed under "object" to the started InterestPointActivity.
     * getNextStartedActivity consumes the intent, so each tap is read exactly once.
     */
    private InterestPoint tapAndGetOpenedPoint(View card) {
        card.performClick();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(InterestPointActivity.class.getName(), opened.getComponent().getClassName());
        return (InterestPoint) opened.getSerializableExtra("object");
    }

    @Test
    public void showsAHeaderAndACardPerPointAndATapOpensThePoint() throws Exception {
        RecyclerView feed = openFeed();

        // The first dialog ever shown is the download progress dialog. After a successful load it
        // must be closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(app.getString(R.string.download_content), shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());

        // 4 rows are the general point as header plus three point cards.
        assertEquals(4, feed.getAdapter().getItemCount());
        // Position 0 is the header, built from the general-information point and using the
        // card_item2 layout.
        View header = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Información general", text(header, R.id.text_title2));
        assertEquals(app.getString(R.string.general_info_desc), text(header, R.id.text_body2));
        View card = feed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Plaza del Ayuntamiento", text(card, R.id.text_title));
        assertEquals("nº1", text(card, R.id.text_bubble));
        // the HTML description as plain text: no tags, no punctuation
        assertTrue(text(card, R.id.text_body).startsWith("La plaza es el lugar de encuentro del pueblo En ella"));

        // The card and the header both open their own point, which shows both click targets are
        // wired.
        assertEquals("Plaza del Ayuntamiento", tapAndGetOpenedPoint(card.findViewById(R.id.card_item)).getTitle());
        assertEquals("Información general", tapAndGetOpenedPoint(header.findViewById(R.id.card_item2)).getTitle());
    }

    @Test
    public void aFeedNotStartingAtOrderZeroGetsABlankHeaderSoNoPointIsLost() throws Exception {
        // the server's Spanish feed without its general-information point (order 0)
        File data = folder.newFolder("data", "contents").getParentFile();
        JsonArray points = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/guide-server/data/contents/es.json")), "UTF-8")).getAsJsonArray();
        // Index 0 is the general-information point, so three points remain.
        points.remove(0);
        Files.write(Paths.get(data.getPath(), "contents", "es.json"), points.toString().getBytes("UTF-8"));
        // Frees the port for a server that reads the edited copy.
        server.stop();
        // Cleared in finally, so later tests read the default stub data again.
        System.setProperty("guide.data", data.getPath());
        GuideServer served = GuideServer.start(80);
        try {
            RecyclerView feed = openFeed();

            // Still 4 rows: a blank header is added in front of the three remaining points, so no
            // point is pushed into the header slot.
            assertEquals(4, feed.getAdapter().getItemCount());
            View header = feed.findViewHolderForAdapterPosition(0).itemView;
            // The blank header takes the app name as its title and hides its body.
            assertEquals(app.getString(R.string.app_name), text(header, R.id.text_title2));
            assertEquals(View.GONE, header.findViewById(R.id.body_container).getVisibility());
            View card = feed.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Plaza del Ayuntamiento", text(card, R.id.text_title));
        } finally {
            served.stop();
            System.clearProperty("guide.data");
        }
    }

    @Test
    public void noDataOrAnEmptyFeedShowsTheErrorDialog() throws Exception {
        // offline on a first start: nothing stored, an empty list
        server.stop();
        // With no server the request fails; openFeed returns once the error dialog has replaced
        // the progress one.
        assertErrorDialogInsteadOfFeed(openFeed());
        // Destroying this Home and resetting the dialog list makes the second check see only the
        // second Home's dialogs.
        closeHome();
        ShadowDialog.reset();

        // a language the server doesn't serve: no data
        new AppPreferences().setAppLanguage("fr");
        // A running server shows the error comes from the unserved language and not from a lost
        // connection.
        GuideServer served = GuideServer.start(80);
        try {
            assertErrorDialogInsteadOfFeed(openFeed());
        } finally {
            served.stop();
        }
    }

    /**
     * Checks that there is no adapter, that the latest dialog is showing with the error_data
     * message, and that no progress dialog is left open.
     */
    private void assertErrorDialogInsteadOfFeed(RecyclerView feed) {
        assertNull(feed.getAdapter());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.error_data),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Every shown progress dialog is checked, not only the first, because each Home shows its
        // own.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) assertFalse(shown.isShowing());
        }
    }

    @Test
    public void anAnswerAfterHomeIsGoneOnlyClosesTheProgress() throws Exception {
        // Frees port 80 so a bare socket can take the request and keep it pending.
        server.stop();
        ServerSocket held = new ServerSocket(80); // takes the feed's call and answers nothing
        // Built without openFeed so the test does not wait for the answer; closeHome destroys Home
        // while the request is still open.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        closeHome();
        held.close(); // the call fails only now
        // The progress dialog is the first one shown; the test waits until the late failure closes
        // it.
        GuideServerRule.idleUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
        // Only that dialog was ever shown: the failure opened no error dialog on the destroyed
        // Home.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
