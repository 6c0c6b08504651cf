/*
 * Shows an accessibility screen whose switch mirrors the stored accessibility flag and writes it
 * back when tapped, with a link that opens the system accessibility settings. onCreate creates the
 * preferences wrapper, sets the layout and binds views before setSwitchState reads the flag,
 * because the switch field is null until binding. Taps on the back button, the settings link and
 * the switch reach the three click handlers through the bound listeners.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

public class AccesibilityActivity extends AppCompatActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_accesibility)
    TextView textAccesibility;
    @BindView(R.id.switch_accesibility)
    SwitchCompat switchAccesibility;
    @BindView(R.id.button_accesibility)
    TextView buttonAccesibility;
    Context context;
    boolean isAccessibilityEnabled;
    AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appPreferences = new AppPreferences();

        setContentView(R.layout.activity_accesibility);
        ButterKnife.bind(this);
        // Runs only after binding; calling it earlier would dereference a null switch.
        setSwitchState();
    }

    private void setSwitchState() {
        // A flag that was never stored reads as false, so the switch starts off on first launch.
        isAccessibilityEnabled = appPreferences.getAccessibility();
        if (isAccessibilityEnabled) {
            switchAccesibility.setChecked(true);
        } else {
            switchAccesibility.setChecked(false);
        }
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClicked() {
        finish();
    }

    @OnClick(R.id.button_accesibility)
    public void onButtonAccesibilityClicked() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(intent);
    }

    @OnClick(R.id.switch_accesibility)
    public void onSwitchAccessibilityClicked() {
        // The switch has already toggled by the time its click is delivered, so isChecked gives
        // the new state, and that state is stored as it is.
        if (switchAccesibility.isChecked()) {
            appPreferences.setAccessibility(true);
        } else {
            appPreferences.setAccessibility(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK only when the user leaves through system back; the on-screen back button
        // calls finish() without setting a result.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
