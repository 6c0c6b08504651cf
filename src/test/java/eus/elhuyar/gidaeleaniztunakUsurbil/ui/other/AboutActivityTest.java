/*
 * Opens AboutActivity and checks its two-entry list. For the first entry it checks the title and
 * type texts, and that tapping the phone, mail, link and address rows starts dial, mail, web and
 * navigation intents. For the second entry it checks that the phone and address rows are gone. The
 * helpers read a row's text, or tap one of its views and return the next intent Robolectric
 * recorded.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void listsTheAssetsActorsAndTheirContactsOpenTheirIntents() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_about);
        assertEquals(2, list.getAdapter().getItemCount());
        View council = list.getChildAt(0);
        assertEquals("Town Council", text(council, R.id.text_cardtitle));
        assertEquals("Town council", text(council, R.id.text_cardtype));

        Intent dial = tap(about, council, R.id.text_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555 010 100", dial.getDataString());
        // The mail tap starts a wrapper intent. The SENDTO intent travels inside it under
        // EXTRA_INTENT.
        Intent mail = tap(about, council, R.id.text_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // The scheme-specific part is the address after "mailto:".
        assertEquals("info@example.org", mail.getData().getSchemeSpecificPart());
        Intent link = tap(about, council, R.id.text_link);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org", link.getDataString());
        // The address is passed as plain query text, not as coordinates.
        assertEquals("google.navigation:q=1 Town Hall Square", tap(about, council, R.id.text_address).getDataString());

        // the developers' entry has no phone and no address: their rows are hidden
        View developers = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, developers.findViewById(R.id.text_phone).getVisibility());
        assertEquals(View.GONE, developers.findViewById(R.id.text_address).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity about, View row, int id) {
        row.findViewById(id).performClick();
        // getNextStartedActivity takes the recorded intent off the list, so each tap reads only
        // its own. It gives null when nothing was started.
        return shadowOf(about).getNextStartedActivity();
    }
}
