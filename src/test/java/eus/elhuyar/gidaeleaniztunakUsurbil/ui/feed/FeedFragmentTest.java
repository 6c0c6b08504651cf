package eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    @Test
    public void loadsTheFeed() throws Exception {
        new AppPreferences().setAppLanguage("es");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recycler_feed);
        GuideServerRule.idleUntil(() -> feed.getAdapter() != null);
        assertEquals(4, feed.getAdapter().getItemCount());
        System.out.println(((TextView) feed.getChildAt(1).findViewById(R.id.text_title)).getText());
    }
}
