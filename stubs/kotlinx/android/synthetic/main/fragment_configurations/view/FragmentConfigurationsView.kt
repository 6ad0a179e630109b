// Stand-in for what the Kotlin Android Extensions plug-in generates for layout fragment_configurations
// (kotlinx.android.synthetic.main.fragment_configurations.view): the view with id recyclerView inside
// a View, as the extension property View.recyclerView.
package kotlinx.android.synthetic.main.fragment_configurations.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.aris.launcher.minimal.R

val View.recyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerView)!!
