/*
 * Checks that AccesibilityActivity's switch starts from the stored accessibility preference and
 * writes each toggle back to AppPreferences. It also checks that the button opens the system
 * accessibility settings.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other;

import android.app.Activity;
import android.provider.Settings;
import android.widget.CompoundButton;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccesibilityActivityTest {

    @Test
    public void theSwitchStoresThePreferenceAndTheButtonOpensTheSystemSettings() {
        // Set to true before the activity is built, so the checked switch shows the value was read
        // at start-up.
        new AppPreferences().setAccessibility(true);
        Activity activity = Robolectric.buildActivity(AccesibilityActivity.class).setup().get();
        CompoundButton toggle = activity.findViewById(R.id.switch_accesibility);
        assertTrue(toggle.isChecked());

        tap(activity, R.id.switch_accesibility);
        // A new AppPreferences reads the stored value, not state held by the activity.
        assertFalse(new AppPreferences().getAccessibility());
        tap(activity, R.id.switch_accesibility);
        assertTrue(new AppPreferences().getAccessibility());

        tap(activity, R.id.button_accesibility);
        // Only the intent's action is checked.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife takes the next tap only once the main looper has run
        shadowOf(getMainLooper()).idle();
    }
}
