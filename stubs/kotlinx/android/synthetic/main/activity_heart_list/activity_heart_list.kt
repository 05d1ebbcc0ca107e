// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_heart_list.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_heart_list

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.obdario.R
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView: CommonTitleView get() = findViewById<CommonTitleView>(R.id.commonTitleView)!!
val Activity.viewpager: ViewPager get() = findViewById<ViewPager>(R.id.viewpager)!!
