// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/love_activity_share_happiness_step2.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.love_activity_share_happiness_step2

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R
import com.obdario.common.view.CommonTitleView

val Activity.commonTitleView: CommonTitleView get() = findViewById<CommonTitleView>(R.id.commonTitleView)!!
val Activity.tv_select_man: TextView get() = findViewById<TextView>(R.id.tv_select_man)!!
val Activity.iv_arrow: ImageView get() = findViewById<ImageView>(R.id.iv_arrow)!!
val Activity.list_tip: RecyclerView get() = findViewById<RecyclerView>(R.id.list_tip)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.tv_tips: TextView get() = findViewById<TextView>(R.id.tv_tips)!!
val Activity.ll_select_title: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_select_title)!!
val Activity.iv_header: ImageView get() = findViewById<ImageView>(R.id.iv_header)!!
val Activity.rel_btn: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rel_btn)!!
val Activity.next_step: TextView get() = findViewById<TextView>(R.id.next_step)!!
