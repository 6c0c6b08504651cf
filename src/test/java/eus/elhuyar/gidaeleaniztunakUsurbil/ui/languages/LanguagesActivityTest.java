/*
 * Starts the app from its launcher intent and checks that it opens the language picker, listing
 * seven languages in a fixed order. Picking Euskara must store "eu", switch the app resources'
 * locale, start Home and finish the picker.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguagesActivityTest {

    @Test
    public void theLauncherListsTheLanguagesAndAPickIsStoredAndOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent must resolve to LanguagesActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LanguagesActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LanguagesActivity.class, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_languages);
        List<String> names = new ArrayList<>();
        // getChildCount covers only laid-out rows; the assertion below shows all seven are laid
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_language)).getText().toString());
        }
        assertEquals(Arrays.asList("Aragonés", "Castellano", "Euskara", "Català", "Galego", "English", "Français"), names);

        // Row 2 is Euskara, stored as "eu".
        list.getChildAt(2).performClick();

        assertEquals("eu", new AppPreferences().getAppLanguage());
        // The app's own resources switch locale too, not only the stored preference.
        assertEquals("eu", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picker finishes after handing over to Home.
        assertTrue(activity.isFinishing());
    }
}
