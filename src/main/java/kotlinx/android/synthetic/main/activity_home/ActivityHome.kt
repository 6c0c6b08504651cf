// Stands for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/activity_home.xml (no such plugin exists for Maven). Each call looks the view up in
// the activity's content view, so setContentView must have run.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AccessibleBottomNavigationView

val Activity.navigation: AccessibleBottomNavigationView get() = findViewById(R.id.navigation)
