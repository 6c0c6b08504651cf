/*
 * Opens the other-languages screen with Basque set and a cached feed stored, and checks that only
 * Basque's row shows the check mark. Picking English must store "en", switch the resources'
 * locale, empty the cached feed and finish with RESULT_OK. The back button must finish with
 * RESULT_CANCELED.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.App;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherLanguagesActivityTest {

    @Test
    public void marksTheCurrentLanguageAndAPickIsStoredClearsTheDataAndReturnsOk() {
        // "eu" sits at row 2, the same order as the launcher's list.
        new AppPreferences().setAppLanguage("eu");
        // A non-empty value under pointList, so the test can see the pick empty it.
        App.db.putString("pointList", "[cached feed]");
        Activity activity = Robolectric.buildActivity(OtherLanguagesActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_other_languages);
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View check = list.getChildAt(i).findViewById(R.id.check_language);
            // Only row 2 shows the check. The message names the row that failed.
            assertEquals("row " + i, i == 2 ? View.VISIBLE : View.GONE, check.getVisibility());
        }
        // Screen readers hear the selected row announced through this content description.
        assertEquals(", selected", list.getChildAt(2).findViewById(R.id.check_language).getContentDescription());

        // Row 5 is English, stored as "en".
        list.getChildAt(5).performClick();

        assertEquals("en", new AppPreferences().getAppLanguage());
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The cached feed under pointList is reset to an empty string.
        assertEquals("", App.db.getString("pointList"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsCancelled() {
        Activity activity = Robolectric.buildActivity(OtherLanguagesActivity.class).setup().get();
        activity.findViewById(R.id.button_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
