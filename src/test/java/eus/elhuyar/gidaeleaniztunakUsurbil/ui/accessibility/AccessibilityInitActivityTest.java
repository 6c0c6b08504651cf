/*
 * Checks that each of AccessibilityInitActivity's two buttons stores its answer in AppPreferences,
 * starts HomeActivity and finishes the screen. choose runs one button through a freshly built
 * activity.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.accessibility;

import android.app.Activity;

import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityInitActivityTest {

    @Test
    public void yesAndNoAreStoredAndOpenHome() {
        choose(R.id.button_accesibility_yes, true);
        choose(R.id.button_accesibility_no, false);
    }

    private static void choose(int button, boolean stored) {
        // The opposite value is stored first, so the assertion can pass only if the tap writes the
        // preference.
        new AppPreferences().setAccessibility(!stored);
        Activity activity = Robolectric.buildActivity(AccessibilityInitActivity.class).setup().get();
        activity.findViewById(button).performClick();
        assertEquals(stored, new AppPreferences().getAccessibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
