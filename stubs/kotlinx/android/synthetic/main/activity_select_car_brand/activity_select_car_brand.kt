// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_select_car_brand.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_select_car_brand

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R

val Activity.ll_root: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_root)!!
val Activity.search_view: EditText get() = findViewById<EditText>(R.id.search_view)!!
val Activity.clear_view: ImageView get() = findViewById<ImageView>(R.id.clear_view)!!
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
