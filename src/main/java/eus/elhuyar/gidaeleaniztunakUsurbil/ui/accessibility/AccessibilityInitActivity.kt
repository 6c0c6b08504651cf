/*
 * Startup screen that asks whether to enable accessibility. Either button stores the answer
 * through AppPreferences and then opens HomeActivity.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.accessibility

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences

class AccessibilityInitActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accessibility_init)
        configureActions()
    }

    private fun configureActions() {
        // One preferences instance is shared by both click listeners.
        val appPreferences = AppPreferences()

        findViewById<TextView>(R.id.button_accesibility_yes).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Same flow as the no button, differing only in the stored flag.
                appPreferences.setAccessibility(true)
                startHomeActivity()
            }
        })
        findViewById<TextView>(R.id.button_accesibility_no).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                appPreferences.setAccessibility(false)
                startHomeActivity()
            }
        })
    }

    private fun startHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes this screen from the back stack, so going back from HomeActivity does
        // not show the question again.
        finish()
    }
}
