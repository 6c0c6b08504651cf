/*
 * Opens a point's screen the way the feed starts it: build Home, tap a card, then start
 * InterestPointActivity with the captured intent. The tests check the texts, the HTML description,
 * the image carousel, the map preview, the share, accessibility and up buttons, and audio
 * playback. setUp creates a MusicService in-process and makes its binder the answer to any bind of
 * that service. It also registers fake durations for the four served tracks, so times and progress
 * can be checked without real audio. Location is granted at first, and openFromFeed withdraws it
 * before the point's screen starts.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.service.MusicService;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: a point's screen, opened from the feed. */
@RunWith(RobolectricTestRunner.class)
public class InterestPointActivityTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service the screen binds to; tests read isPlaying on it directly.
     */
    private MusicService music;

    @Before
    public void setUp() {
        // Spanish selects the es track URLs registered below.
        new AppPreferences().setAppLanguage("es");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the host's part: the bound service's binder and the served tracks' media
        music = Robolectric.buildService(MusicService.class).create().get();
        // Any bind to MusicService from the app now connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.onBind(null));
        // 120 000 ms shows as 2:00 and 180 000 ms as 3:00. The -acc tracks are the ones used when
        // accessibility is on.
        track("plaza", 120_000);
        track("plaza-acc", 180_000);
        track("herria", 120_000);
        track("herria-acc", 180_000);
    }

    /**
     * Registers the duration ShadowMediaPlayer reports for the track's URL. The second MediaInfo
     * argument, 0, is the preparation delay, so the track is prepared at once.
     */
    private static void track(String name, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://guide.example/media/audio/es/" + name + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** The point's screen as a tap on the feed's card at this position starts it. */
    private ActivityController<InterestPointActivity> openFromFeed(int position) throws InterruptedException {
        // Home is built only to obtain the exact intent a tap on the feed produces.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent;
        try {
            RecyclerView feed = home.get().findViewById(R.id.recycler_feed);
            // Waits for the feed's adapter, then idles so the rows are laid out.
            GuideServerRule.idleUntil(() -> feed.getAdapter() != null);
            shadowOf(getMainLooper()).idle();
            // The header at position 0 uses card_item2 as its click target; the cards use
            // card_item.
            feed.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(position == 0 ? R.id.card_item2 : R.id.card_item).performClick();
            // Captured before Home is destroyed in finally.
            intent = shadowOf(home.get()).getNextStartedActivity();
        } finally {
            home.pause().stop().destroy(); // frees the menu's shared feed fragment
        }
        // the point's screen needs no location: it starts without it
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen starts from the captured intent, with location now denied.
        ActivityController<InterestPointActivity> screen = Robolectric.buildActivity(InterestPointActivity.class, intent).setup();
        // Advances the main looper 200 ms so work posted or delayed after start has run before the
        // test reads the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    private static String text(InterestPointActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String html(InterestPointActivity screen) {
        // The HTML the screen last loaded into its WebView through loadDataWithBaseURL.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsThePointAndItsImagesMapShareAndUpDoTheirJobs() throws Exception {
        // Position 1 is the Plaza del Ayuntamiento card.
        InterestPointActivity screen = openFromFeed(1).get();
        InterestPoint point = (InterestPoint) screen.getIntent().getSerializableExtra("object");
        assertEquals("Plaza del Ayuntamiento", text(screen, R.id.text_title));
        assertEquals("nº1", text(screen, R.id.text_bubble));
        // With accessibility not set by this test, the WebView gets exactly the point's
        // description.
        assertEquals(point.getDesc(), html(screen));

        // each carousel image opens the full-screen images of this point at its own position
        ViewGroup pages = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.image_header)).getChildAt(0);
        Set<Integer> positions = new HashSet<>();
        // Clicking each page collects the position it passes; the set {0, 1} proves each of the
        // two images opens at its own index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent full = shadowOf(screen).getNextStartedActivity();
            assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
            assertEquals(point.getTitle(), ((InterestPoint) full.getSerializableExtra("INTEREST_POINT")).getTitle());
            positions.add(full.getIntExtra("POINT_POSITION", -1));
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), positions);

        // the map preview: one marker on the point; a marker or map tap opens directions there
        GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
        assertEquals(1, map.markers.size());
        assertEquals(new LatLng(point.getLat(), point.getLon()), map.markers.get(0).getPosition());
        // Both taps must start this directions URL, built from the point's latitude and longitude.
        String directions = "http://maps.google.com/maps?daddr=" + point.getLat() + "," + point.getLon();
        map.onMarkerClickListener.onMarkerClick(map.markers.get(0));
        assertEquals(directions, shadowOf(screen).getNextStartedActivity().getDataString());
        // Any map position gives the same URL, so (0, 0) is enough.
        map.onMapClickListener.onMapClick(new LatLng(0, 0));
        assertEquals(directions, shadowOf(screen).getNextStartedActivity().getDataString());

        // The accessibility button opens AccesibilityActivity for a result.
        screen.findViewById(R.id.image_accessibility).performClick();
        assertEquals(AccesibilityActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        screen.findViewById(R.id.image_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the app name, the title, a newline, then the site URL with /es/plaza,
        // whose language segment follows the app language.
        assertEquals(app.getString(R.string.app_name) + " Plaza del Ayuntamiento\n" + app.getString(R.string.url) + "/es/plaza",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child; clicking each ImageButton finds it
        // without knowing its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playsTheAudioWithTimesAndProgressAndNotifiesWhileHidden() throws Exception {
        ActivityController<InterestPointActivity> controller = openFromFeed(1);
        InterestPointActivity screen = controller.get();
        ImageView play = screen.findViewById(R.id.playbutton);
        // The button is enabled only once the service is bound and the track prepared; the
        // unbindable test below shows it stays disabled otherwise.
        assertTrue(play.isEnabled()); // the track is prepared
        play.performClick();
        assertTrue(music.isPlaying());
        // 30.5 s of playback: 0:30 elapsed of 2:00, and progress 30 000 / 120 000 = 25.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("0:30", text(screen, R.id.text_currentDuration));
        assertEquals("2:00", text(screen, R.id.text_totalDuration));
        assertEquals(25, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Hiding the screen while audio plays posts one notification titled with the point's name.
        controller.pause().stop();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Inflates the notification's RemoteViews to read its title.
        View content = shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, null);
        assertEquals("Plaza del Ayuntamiento", ((TextView) content.findViewById(R.id.notification_title)).getText().toString());
        // Returning to the screen removes the notification.
        controller.restart().resume();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // A second click pauses playback.
        play.performClick();
        assertFalse(music.isPlaying());

        controller.pause().stop().destroy();
        // Destroying the screen unbinds its single service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void leavingBeforeTheAudioServiceAnswersShowsNoNotification() throws Exception {
        // Binding never connects, so the screen never gets the service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        ActivityController<InterestPointActivity> controller = openFromFeed(1);
        assertFalse(controller.get().findViewById(R.id.playbutton).isEnabled());
        // Leaving before any connection posts no notification.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void theGeneralPointHasNoMapAndAccessibilityAddsItsTextAndTrack() throws Exception {
        // Accessibility is turned on before the screen opens, so it picks the -acc text and track.
        new AppPreferences().setAccessibility(true);
        // Position 0 is the general point, opened through the header's card_item2.
        InterestPointActivity screen = openFromFeed(0).get();
        InterestPoint point = (InterestPoint) screen.getIntent().getSerializableExtra("object");
        assertEquals("Información general", text(screen, R.id.text_title));
        assertEquals(point.getDesc() + point.getDesc_acc(), html(screen));
        assertEquals("3:00", text(screen, R.id.text_totalDuration)); // herria-acc.mp3, not herria.mp3
        // The general point has no map: its container is hidden and no map fragment is added.
        assertEquals(View.GONE, screen.findViewById(R.id.map_container).getVisibility());
        assertNull(screen.getFragmentManager().findFragmentById(R.id.map));
    }
}
