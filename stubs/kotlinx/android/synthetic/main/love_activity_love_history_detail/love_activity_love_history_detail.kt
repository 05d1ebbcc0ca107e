// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/love_activity_love_history_detail.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.love_activity_love_history_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.obdario.R
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.titleBar: CommonTitleView get() = findViewById<CommonTitleView>(R.id.titleBar)!!
val Activity.iv_right: ImageView get() = findViewById<ImageView>(R.id.iv_right)!!
val Activity.iv_left: ImageView get() = findViewById<ImageView>(R.id.iv_left)!!
val Activity.ll_title: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_title)!!
val Activity.ivLoveStoryAvatar: ImageView get() = findViewById<ImageView>(R.id.ivLoveStoryAvatar)!!
val Activity.ivLoveStoryAvatarTo: ImageView get() = findViewById<ImageView>(R.id.ivLoveStoryAvatarTo)!!
val Activity.rl_right_lottie: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_right_lottie)!!
val Activity.iv_right_lottie: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.iv_right_lottie)!!
val Activity.smartRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.loadingView: LoadingDataView get() = findViewById<LoadingDataView>(R.id.loadingView)!!
val Activity.rl_history_detail: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_history_detail)!!
val Activity.comment_layout: CommonCommentLayout get() = findViewById<CommonCommentLayout>(R.id.comment_layout)!!
val Activity.expressView: ExpressView get() = findViewById<ExpressView>(R.id.expressView)!!
