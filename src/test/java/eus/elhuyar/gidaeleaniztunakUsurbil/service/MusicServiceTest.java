/*
 * Tests MusicService under Robolectric's ShadowMediaPlayer, which is told each track's duration
 * and preparation delay, or an exception to raise. The first test binds, sets a track and lets
 * playSong prepare it asynchronously. It then toggles playback through the RemoteViews
 * notification, whose button click becomes a started-service intent that the test hands back to
 * the service through startCommand. The second test follows the MediaPlayers the service creates
 * to see earlier ones released. The third checks that an unbind and a play action with no player
 * post no notification.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the bound audio service and its notification's play/pause button. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private static final String TRACK = "http://guide.example/media/audio/es/plaza.mp3";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The notification as the user sees it. */
    private View notificationView() {
        // Each call inflates the notification's content RemoteViews anew, so a change made by a
        // tap shows up on the next call.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentView.apply(app, null);
    }

    private int playPauseIcon() {
        // Reads which drawable resource the button's image came from, to tell the play icon from
        // the pause one.
        return shadowOf(((ImageView) notificationView().findViewById(R.id.button_play_pause)).getDrawable()).getCreatedFromResId();
    }

    /** A tap on the notification's button; the host delivers its intent to the service. */
    private void tapPlayPause(ServiceController<MusicService> controller) {
        notificationView().findViewById(R.id.button_play_pause).performClick();
        // The button's click is recorded as a started service rather than delivered, so the test
        // passes that intent to the service's start command itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    @Test
    public void preparesTheTrackAndTheNotificationButtonTogglesPlayback() {
        // 120 000 ms long and 500 ms to prepare; the 500 is why the listener fires only after the
        // looper is idled for 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(120_000, 500));
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        // Binding is done by hand: the MusicBinder from onBind hands out the service itself.
        MusicService music = ((MusicService.MusicBinder) controller.get().onBind(new Intent(app, MusicService.class))).getService();
        boolean[] loaded = {false};
        music.setListener(() -> loaded[0] = true);

        music.setSong(TRACK);
        music.playSong();
        // playSong prepares asynchronously, so just after it returns the listener has not fired.
        assertFalse(loaded[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(loaded[0]);
        assertEquals(120_000, music.getDuration());
        assertFalse(music.isPlaying()); // prepared, not started
        music.resumeSong();
        assertTrue(music.isPlaying());

        // While playing, the notification shows the pause icon; each tap flips both playback and
        // icon.
        music.showNotification("Plaza del Ayuntamiento");
        assertEquals("Plaza del Ayuntamiento", ((TextView) notificationView().findViewById(R.id.notification_title)).getText().toString());
        assertEquals(R.drawable.ic_pause, playPauseIcon());
        tapPlayPause(controller);
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.ic_play, playPauseIcon());
        tapPlayPause(controller);
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.ic_pause, playPauseIcon());
    }

    @Test
    public void aNewTrackReleasesThePlayerBeforeAndOneThatCantBeOpenedIsNotPrepared() {
        String missing = "http://guide.example/media/audio/es/none.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(120_000, 500));
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the service creates is collected in creation order, so get(0) is the
        // first and get(2) the third.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MusicService music = Robolectric.buildService(MusicService.class).create().get();

        music.setSong(TRACK);
        music.playSong();
        music.playSong();
        // A second playSong on the same track makes a new player and releases the first, which
        // reaches END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        music.setSong(missing);
        music.playSong();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The missing track's data source throws, so the third player stays IDLE, never prepared,
        // even after the 500 ms that sufficed for the good track.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(2)).getState());
    }

    @Test
    public void withoutAPlayerAnUnbindAndANotificationTapDoNothing() {
        // a client that leaves before any track, then a tap on a notification left from a service that is gone
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        controller.get().onUnbind(new Intent(app, MusicService.class));
        controller.withIntent(new Intent(app, MusicService.class).setAction(AppPreferences.PLAY_ACTION)).startCommand(0, 1);
        // An empty list means neither the unbind nor the play action posted a notification.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
