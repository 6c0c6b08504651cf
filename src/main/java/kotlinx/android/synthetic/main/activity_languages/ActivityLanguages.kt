// Stands for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/activity_languages.xml (no such plugin exists for Maven). Each call looks the view up
// in the activity's content view, so setContentView must have run.
package kotlinx.android.synthetic.main.activity_languages

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.R

val Activity.rv_languages: RecyclerView get() = findViewById(R.id.rv_languages)
