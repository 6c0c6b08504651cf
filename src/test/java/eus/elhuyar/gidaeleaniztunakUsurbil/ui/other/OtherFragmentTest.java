/*
 * Opens HomeActivity in Spanish against the guide server, waits for the feed, and switches to the
 * third navigation item. It then checks that tab's rows. The languages row starts
 * OtherLanguagesActivity for a result with request code 5000. The share row starts a chooser
 * wrapped around a send intent that carries the store link. The about row starts AboutActivity.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages.OtherLanguagesActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherFragmentTest {
    @Rule public GuideServerRule server = new GuideServerRule();
    private ActivityController<HomeActivity> controller;

    @After
    public void closeHome() {
        // The controller is null if the test failed before Home was built. Skipping destroy then
        // keeps a second exception from hiding the first.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void languagesShareAndAboutOpenTheirScreens() throws Exception {
        new AppPreferences().setAppLanguage("es");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView feed = home.findViewById(R.id.recycler_feed);
        // The tabs can be used only after the feed has an adapter.
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null);
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(2).performClick();
        // The tap above goes to the navigation's first child, its menu view, and to that view's
        // third item. Idling then attaches the tab's fragment so its rows can be found.
        shadowOf(getMainLooper()).idle();

        home.findViewById(R.id.linear_language).performClick();
        ShadowActivity.IntentForResult languages = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OtherLanguagesActivity.class.getName(), languages.intent.getComponent().getClassName());
        // The request code is checked literally; a change on either side breaks the test.
        assertEquals(5000, languages.requestCode);

        home.findViewById(R.id.linear_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Built from getPackageName, so the expected link holds under any application id.
        assertEquals("Discover Usurbil with this guide: https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.linear_about).performClick();
        // A plain start here, not a start for a result.
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
