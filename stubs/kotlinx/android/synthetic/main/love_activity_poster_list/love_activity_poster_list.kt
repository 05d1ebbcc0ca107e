// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/love_activity_poster_list.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.love_activity_poster_list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.obdario.R
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView

val Activity.titleBar: CommonTitleView get() = findViewById<CommonTitleView>(R.id.titleBar)!!
val Activity.rensavioTabLayout: RensaVioTabLayout get() = findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.layoutRightBottom: RelativeLayout get() = findViewById<RelativeLayout>(R.id.layoutRightBottom)!!
val Activity.ll_publish: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_publish)!!
val Activity.iv_animation_bg1: ImageView get() = findViewById<ImageView>(R.id.iv_animation_bg1)!!
val Activity.iv_animation_bg2: ImageView get() = findViewById<ImageView>(R.id.iv_animation_bg2)!!
val Activity.loadingView: LoadingDataView get() = findViewById<LoadingDataView>(R.id.loadingView)!!
val Activity.statusBarTintView: View get() = findViewById<View>(R.id.statusBarTintView)!!
val Activity.imageCover: ImageView get() = findViewById<ImageView>(R.id.imageCover)!!
val Activity.appbarLayout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.appbarLayout)!!
val Activity.layoutTop: RelativeLayout get() = findViewById<RelativeLayout>(R.id.layoutTop)!!
val Activity.layoutTopContent: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutTopContent)!!
val Activity.textViewPosterTitle: TextView get() = findViewById<TextView>(R.id.textViewPosterTitle)!!
val Activity.textViewPosterDesc: TextView get() = findViewById<TextView>(R.id.textViewPosterDesc)!!
val Activity.textViewPosterHot: TextView get() = findViewById<TextView>(R.id.textViewPosterHot)!!
val Activity.rel_btn: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rel_btn)!!
