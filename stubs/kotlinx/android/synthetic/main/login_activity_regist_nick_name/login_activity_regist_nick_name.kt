// Stand-in for the view properties that the Kotlin Android Extensions plug-in (kotlinx.android.synthetic,
// no longer available) generated for layout/login_activity_regist_nick_name.xml: each id the importing files use, found by its id.
package kotlinx.android.synthetic.main.login_activity_regist_nick_name

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.obdario.R
import com.obdario.common.view.CommonTitleView
import com.rensavio.obdario.commonlibrary.view.button.CommonButton

val Activity.titleBar: CommonTitleView get() = findViewById<CommonTitleView>(R.id.titleBar)!!
val Activity.editText: EditText get() = findViewById<EditText>(R.id.editText)!!
val Activity.layout_line_name: View get() = findViewById<View>(R.id.layout_line_name)!!
val Activity.textViewBirthDayTop: TextView get() = findViewById<TextView>(R.id.textViewBirthDayTop)!!
val Activity.textViewBirthDay: TextView get() = findViewById<TextView>(R.id.textViewBirthDay)!!
val Activity.layout_line_birth: View get() = findViewById<View>(R.id.layout_line_birth)!!
val Activity.textViewGetName: TextView get() = findViewById<TextView>(R.id.textViewGetName)!!
val Activity.editTextCode: EditText get() = findViewById<EditText>(R.id.editTextCode)!!
val Activity.layout_line_code: View get() = findViewById<View>(R.id.layout_line_code)!!
val Activity.commonButton: CommonButton get() = findViewById<CommonButton>(R.id.commonButton)!!
