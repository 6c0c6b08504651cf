/*
 * Loads the Spanish feed from the test guide server through DataWebService and takes its second
 * point. It then starts the full-screen image screen the way the point's screen does for a tap on
 * its second image. The test checks that the carousel holds that point's images and opens at the
 * tapped one.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint;

import android.content.Intent;

import com.synnapps.carouselview.CarouselView;

import eus.elhuyar.gidaeleaniztunakUsurbil.GuideServerRule;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.api.DataWebService;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J6: the full-screen images of a point. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {
    @Rule public GuideServerRule server = new GuideServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void showsThePointsImagesFromTheTappedOne() throws Exception {
        // A one-element array lets the callback lambda store the result, because a lambda can only
        // capture effectively final locals.
        List<InterestPoint>[] feed = new List[1];
        new DataWebService().getFeed("es", (code, points) -> feed[0] = points);
        // The callback runs asynchronously, so the test waits until it has filled the slot.
        GuideServerRule.idleUntil(() -> feed[0] != null);
        // Index 1 is the first point after the general one; it has two images.
        InterestPoint point = feed[0].get(1);

        // as the point's screen starts it for a tap on its second image
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("INTEREST_POINT", point).putExtra("POINT_POSITION", 1);
        FullScreenImageActivity screen = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();

        CarouselView images = screen.findViewById(R.id.iv_full_screen);
        assertEquals(2, point.getCarrousel_images().size());
        assertEquals(2, images.getPageCount());
        // Shows page 1, the index passed as POINT_POSITION.
        assertEquals(1, images.getCurrentItem());
    }
}
