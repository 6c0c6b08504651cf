/*
 * Runs the PlayerActivityTest screen against a MusicService built by Robolectric, whose binder is
 * what bindService returns, and a 2-minute track the shadow player prepares at once. One play tap
 * starts playback, and after 30.5 s of looper time the screen shows the elapsed and total times
 * and the seekbar's progress. A second tap pauses. Leaving the screen while playing must unbind
 * the service and stop the updates of the times.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the player screen (PlayerActivityTest, an activity of the app) and its test track. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTestTest {

    @Test
    public void playsAndPausesItsTrackWithTimesAndProgressAndLetsTheServiceGoAtTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the bound service's binder and the track's media
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.onBind(null));
        // Media info is keyed by this exact data source string, so it must be the one the screen
        // plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example//media/audio/es/dema.mp3"),
                new ShadowMediaPlayer.MediaInfo(120_000, 0));

        ActivityController<PlayerActivityTest> controller = Robolectric.buildActivity(PlayerActivityTest.class).setup();
        PlayerActivityTest screen = controller.get();
        // Idling delivers the service connection, so the screen has the service before play is
        // clicked.
        shadowOf(getMainLooper()).idle();
        View play = screen.findViewById(R.id.playbutton);
        play.performClick();
        assertTrue(music.isPlaying());
        // Advancing the looper clock moves the shadow player's position and runs the screen's
        // posted updates.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("0:30", ((TextView) screen.findViewById(R.id.text_currentDuration)).getText().toString());
        assertEquals("2:00", ((TextView) screen.findViewById(R.id.text_totalDuration)).getText().toString());
        // 30 s out of 120 s gives 25, so progress is counted as a percentage of the track.
        assertEquals(25, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());

        play.performClick();
        assertFalse(music.isPlaying());

        // left while playing: the binding is released and the times are no longer updated
        play.performClick();
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        TextView current = screen.findViewById(R.id.text_currentDuration);
        String shownAtTheEnd = current.getText().toString();
        // Five more seconds of looper time would change the shown time if updates were still being
        // posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shownAtTheEnd, current.getText().toString());
    }
}
