// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_authentication_center.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_authentication_center

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView: CommonTitleView get() = findViewById<CommonTitleView>(R.id.commonTitleView)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
