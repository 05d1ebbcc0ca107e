// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_select_car_model.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_select_car_model

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R

val Activity.name_view: TextView get() = findViewById<TextView>(R.id.name_view)!!
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.icon_view: ImageView get() = findViewById<ImageView>(R.id.icon_view)!!
