// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/activity_auth_car.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.activity_auth_car

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdario.R
import com.obdario.me.view.view.kt.AuthPictureView

val Activity.tv_title_name: TextView get() = findViewById<TextView>(R.id.tv_title_name)!!
val Activity.ll_choose_car: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_choose_car)!!
val Activity.iv_car_logo: ImageView get() = findViewById<ImageView>(R.id.iv_car_logo)!!
val Activity.tv_car_model: TextView get() = findViewById<TextView>(R.id.tv_car_model)!!
val Activity.auth_pic_1: AuthPictureView get() = findViewById<AuthPictureView>(R.id.auth_pic_1)!!
val Activity.auth_pic_2: AuthPictureView get() = findViewById<AuthPictureView>(R.id.auth_pic_2)!!
val Activity.btn_submit: Button get() = findViewById<Button>(R.id.btn_submit)!!
val Activity.tv_question: TextView get() = findViewById<TextView>(R.id.tv_question)!!
