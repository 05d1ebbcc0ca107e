// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_gift_wall.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_gift_wall

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R
import com.obdario.chat.view.CircleGiftMultiView
import com.obdario.common.view.CommonTitleView

/**
 * Each property runs findViewById on every read and throws NullPointerException when the id is
 * absent, whereas the Kotlin Android Extensions cached each view per activity and gave null for a
 * missing id.
 */
val Activity.view_header_bg: View get() = findViewById<View>(R.id.view_header_bg)!!
val Activity.commonTitleView: CommonTitleView get() = findViewById<CommonTitleView>(R.id.commonTitleView)!!
val Activity.cardView_giftWall: CardView get() = findViewById<CardView>(R.id.cardView_giftWall)!!
val Activity.leftImageView: ImageView get() = findViewById<ImageView>(R.id.leftImageView)!!
val Activity.rightImageView: ImageView get() = findViewById<ImageView>(R.id.rightImageView)!!
val Activity.tv_nickname: TextView get() = findViewById<TextView>(R.id.tv_nickname)!!
val Activity.me_content_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.me_content_layout)!!
val Activity.ll_gift_num: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_gift_num)!!
val Activity.tv_giftNum: TextView get() = findViewById<TextView>(R.id.tv_giftNum)!!
val Activity.user_content_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.user_content_layout)!!
val Activity.user_ll_gift_num: LinearLayout get() = findViewById<LinearLayout>(R.id.user_ll_gift_num)!!
val Activity.user_tv_giftNum: TextView get() = findViewById<TextView>(R.id.user_tv_giftNum)!!
val Activity.send_gift_tv: TextView get() = findViewById<TextView>(R.id.send_gift_tv)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.circleGiftMultiView: CircleGiftMultiView get() = findViewById<CircleGiftMultiView>(R.id.circleGiftMultiView)!!
val Activity.view_status_bar: View get() = findViewById<View>(R.id.view_status_bar)!!
val Activity.iv_avatar: ImageView get() = findViewById<ImageView>(R.id.iv_avatar)!!
val Activity.video_chat_gift_anim_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.video_chat_gift_anim_layout)!!
val Activity.fl_container_halfgift: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_container_halfgift)!!
