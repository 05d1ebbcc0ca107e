/*
 * Collects a nickname, birthday and optional invitation code as one step of a multi-screen
 * registration and sends them to a presenter. onCreate restores values that onPause saved in
 * LoginModuleManager. When nothing is cached, it asks the presenter for a suggested nickname and a
 * default birthday. The birthday comes from a managed DatePickerDialog limited to between 80 and
 * 18 years before today. Its "year-month-day" text is the same format the picker parses back from
 * the cache. The submit listener checks the fields, stores the birthday in PreferenceStore and
 * calls submitRegisterInfo, and the presenter answers through onSuccessName, onSuccess or
 * showError.
 */
package com.obdario.login.activity.kt

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.common.util.SoftInputUtils
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.LoginModuleManager
import com.obdario.login.presenter.LoginContract
import com.obdario.login.register.RegisterPresenter
import com.obdario.user.model.UserInfo
import com.obdario.util.date.DateTimeUtil
import kotlinx.android.synthetic.main.login_activity_regist_nick_name.*
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Calendar

/**
 * ARouter opens this activity by path, and the activity leaves the same way, by path, in
 * onBackPressed and onSuccess.
 */
@Route(path = "/app/RegistNickNameActivity")
class RegistNickNameActivity : BaseLoginActivity(), LoginContract.ViewInfo {

    /**
     * Assigned only in setPresenter, so every mPresenter?. call is skipped until the presenter has
     * been handed in.
     */
    private var mPresenter: LoginContract.Presenter? = null

    /**
     * Id passed to showDialog and matched in onCreateDialog. The Activity builds the dialog on
     * first use and reuses it, so the picker's starting date is fixed from the first time it
     * opens.
     */
    private val DATA_PICKER_ID = 0

    var dialog: DatePickerDialog? = null

    /**
     * One shared filter instance is enough because the filter keeps no state between calls.
     */
    private val inputFilter: InputFilter = ByteLengthInputFilter.instance

    /**
     * The latest date the picker allows is this many years before today. With current year Y, the
     * maximum date is Y-18 on today's month and day.
     */
    private var maxYearDiff = 18

    /**
     * Year offset for the default birthday and the picker's starting year, for example Y-24 when
     * nothing is cached.
     */
    private var minYearDiff = 24

    /**
     * The earliest date the picker allows is this many years back, so Y-80.
     */
    private var minYearSelect = 80

    /**
     * Created lazily in showNameTipsDialog and reused on later calls.
     */
    private var nameTipsDialog: CustomObdarioDialogs? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.login_activity_regist_nick_name)
        // The new instance is not kept here. mPresenter stays null until setPresenter runs, so the
        // nickname and birthday requests below depend on that happening during construction.
        RegisterPresenter(this)
        // Taps are ignored for 500 ms after each submit.
        commonButton.setOnClickListener(SubmitClickListener(commonButton, 500L, this@RegistNickNameActivity))
        titleBar.getIv_left().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // Rebuilds the divider colours so only the focused field's line uses the selected colour.
        // The birthday click and the invitation-code listener do the same for their own lines.
        editText.addTextChangedListener(editTextNameTextWatcher)
        // Caps the name at 20 GB18030 bytes on every edit, including setText calls.
        editText.filters = arrayOf<InputFilter>(inputFilter)
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    layout_line_birth.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))
                    layout_line_code.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))
                    layout_line_name.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_select))
                }
            }
        }

        editTextCode.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    layout_line_birth.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))
                    layout_line_code.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_select))
                    layout_line_name.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))
                }
            }
        }

        textViewBirthDayTop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                layout_line_birth.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_select))
                layout_line_code.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))
                layout_line_name.setBackgroundColor(resources.getColor(R.color.editext_bottom_divider_unselect))

                // Goes through the Activity's managed dialog path, which calls onCreateDialog with
                // this id.
                showDialog(this@RegistNickNameActivity.DATA_PICKER_ID)
            }
        })
        editTextCode.hint = LoginModuleManager.getInstance().getInvitationTips()
        var sCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
        val sCurrentMonth = Calendar.getInstance().get(Calendar.MONTH)
        val sCurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based, hence +1. Month index 2 gives "Y-24-3-d", with no zero
        // padding, matching what onDateSet writes.
        var defaultBirthday = "${sCurrentYear - minYearDiff}-${sCurrentMonth + 1}-${sCurrentDay}"
        // Each tap asks the presenter for a nickname for the cached sex, with a 333 ms lock
        // against repeat taps.
        textViewGetName?.setOnClickListener(BirthdayClickListener(textViewGetName, 333L, this@RegistNickNameActivity))
        if (StringUtils2.isNotEmpty(LoginModuleManager.getInstance().getCacheRegisterNickName())) {
            // Cuts the cached name to 10 characters and writes it back, so the cache and the field
            // agree. Ten characters of two GB18030 bytes each exactly meet the filter's 20-byte
            // limit.
            if (LoginModuleManager.getInstance().getCacheRegisterNickName().length > 10) {
                LoginModuleManager.getInstance().setCacheRegisterNickName(LoginModuleManager.getInstance().getCacheRegisterNickName().substring(0, 10))
            }
            editText.setText(LoginModuleManager.getInstance().getCacheRegisterNickName())
        } else {
            //没有缓存昵称时请求获取昵称
            mPresenter?.checkNickname(LoginModuleManager.getInstance().getRegisterSex())
        }
        if (StringUtils2.isNotEmpty(LoginModuleManager.getInstance().getRegisterInviteCode())) {
            editTextCode.setText(LoginModuleManager.getInstance().getRegisterInviteCode())
        }
        // Birthday source order: the cached value, then the presenter's default for the cached
        // sex, then the computed Y-24 date.
        if (StringUtils2.isNotEmpty(LoginModuleManager.getInstance().getCacheRegisterBirthDay())) {
            textViewBirthDay.setText(LoginModuleManager.getInstance().getCacheRegisterBirthDay())
        } else {
            val birthday = mPresenter?.getDefaultBirthday(LoginModuleManager.getInstance().getRegisterSex())
            if (StringUtils2.isNotEmpty(birthday)) {
                defaultBirthday = birthday !!
            }
            textViewBirthDay.setText(defaultBirthday)
        }

    }

    // <editor-fold defaultstate="collapsed" desc="生日选择相关">

    @SuppressLint("NewApi")
    override fun onCreateDialog(id: Int): Dialog? {
        // Any other id goes to the framework's default handling.
        if (id == DATA_PICKER_ID) {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            val maxYear = currentYear - maxYearDiff
            val defaultMaxYear = currentYear - minYearDiff
            val minYear = currentYear - minYearSelect
            val loginManager = LoginModuleManager.getInstance()
            // A blank cache opens the picker on today's month and day, 24 years back.
            if (StringUtils2.isBlank(loginManager.getCacheRegisterBirthDay())) {
                dialog = DatePickerDialog(this,
                        AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, defaultMaxYear, currentMonth, currentDay)
            } else {
                val settingBirthday = LoginModuleManager.getInstance().getCacheRegisterBirthDay()
                // Parses the "year-month-day" text that onPause caches from textViewBirthDay. The
                // month is stored 1-based, so 1 is subtracted for DatePickerDialog.
                val birthdayArr = settingBirthday.split("-")
                if (birthdayArr.size == 3) {
                    dialog = DatePickerDialog(this,
                            AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, birthdayArr[0].toInt(), birthdayArr[1].toInt() - 1, birthdayArr[2].toInt())
                } else {
                    dialog = DatePickerDialog(this,
                            AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, defaultMaxYear, currentMonth, currentDay)
                }
            }
            val datePicker = dialog!!.datePicker
            val mCalendar = Calendar.getInstance()
            val minCanlendar = Calendar.getInstance()
            // Kotlin's indexed set maps to Calendar.set(year, month, date), which puts the upper
            // bound at today's month and day in Y-18.
            mCalendar[maxYear, currentMonth] = currentDay

            // Six-argument Calendar.set: the lower bound is today's month and day in Y-80, at
            // 00:00 and 10 seconds.
            minCanlendar[minYear, currentMonth, currentDay, 0, 0] = 10
            // If setting the bounds fails, the error is only logged and the dialog is returned
            // without those limits.
            try {
                datePicker.maxDate = DateTimeUtil.Calendar2Date(mCalendar).time
                datePicker.minDate = DateTimeUtil.Calendar2Date(minCanlendar).time
            } catch (e: Exception) {
                Logger2.e(TAG, "E" + e.localizedMessage)
            }
            return dialog
        }
        return super.onCreateDialog(id)
    }

    var onDateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {

        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            // For example, year 2000, month index 0 and day 5 become "2000-1-5". onPause later
            // caches this text and onCreateDialog splits it on "-".
            val monthDay = "$year-${month + 1}-$dayOfMonth"
            textViewBirthDay.setText(monthDay)
        }
    }
    // </editor-fold>

    var editTextNameTextWatcher: TextWatcher = EmptyTextWatcher()

    /**
     * Each call sets the title, message, single button and listener again on the reused dialog
     * before showing it.
     */
    private fun showNameTipsDialog() {
        if (nameTipsDialog == null) {
            nameTipsDialog = CustomObdarioDialogs(this@RegistNickNameActivity)
        }
        nameTipsDialog!!.setTitle("温馨提示")
        nameTipsDialog!!.setMessageText("请输入昵称")
        nameTipsDialog!!.setButtonTexts("确定", null, null)
        nameTipsDialog!!.setDialogType(DialogEnum.DialogType.ok, object : CustomObdarioDialogs.DialogEventListener {
            override fun EventActivated(pick: DialogEnum.DialogPick?, dialogs: CustomObdarioDialogs?, part: Any?, key: Any?) {
                // After the user confirms, focus returns to the name field, and the keyboard is
                // requested 200 ms later through a posted runnable.
                editText.requestFocus()
                editText.postDelayed(object : Runnable {
                    override fun run() {
                        SoftInputUtils.showSoftInput2(this@RegistNickNameActivity, editText)
                    }
                }, 200)
            }
        })
        nameTipsDialog!!.show()
    }

    /**
     * 显示获取到的昵称
     */
    override fun onSuccessName(name: String?) {
        // Empty or null names leave the field as it is. Any exception from setting the text is
        // swallowed.
        try {
            if (StringUtils2.isNotEmpty(name)) {
                editText.setText(name)
                // Moves the cursor to the end of the text the filter accepted, not the end of the
                // raw name.
                editText.setSelection(editText.text.length)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does not call super. Back always routes to RegistSexSetActivity and closes this screen.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Saves the trimmed name, the birthday text as shown and the trimmed code, which onCreate
        // and onCreateDialog read on the next visit.
        val loginManager = LoginModuleManager.getInstance()
        loginManager.setCacheRegisterNickName(editText.text.toString().trim())
        LoginModuleManager.getInstance().setCacheRegisterBirthDay(textViewBirthDay.text.toString())
        LoginModuleManager.getInstance().setRegisterInviteCode(editTextCode.text.toString().trim())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's link to this view once the activity is gone.
        mPresenter?.detach()
    }

    override fun setPresenter(presenter: LoginContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onSuccess() {
        // Records that the flow has moved to step 3, then opens the photo step and closes this
        // screen.
        LoginModuleManager.getInstance().setRegisterStep("3")
        ARouter.getInstance().build("/app/RegistPhotoMainActivity").navigation()
        finish()
    }

    override fun showError(errorItem: ApiError?) {
        handleErrorAction(errorItem)
    }

    /**
     * Nested rather than inner, so it reaches the activity's views and presenter through the
     * activity passed in.
     */
    private class SubmitClickListener(private val clickView: View, private val delayMillis: Long, private val activity: RegistNickNameActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks stay disabled until the posted runnable re-enables them after delayMillis,
            // whatever branch runs.
            clickView.isClickable = false
            if (StringUtils2.isBlank(activity.editText.text.toString().trim())) {
                activity.showNameTipsDialog()
            } else if (LoginModuleManager.getInstance().isInvitationEnabled()) {
                if (StringUtils2.isBlank(activity.editTextCode.text.toString().trim())) {
                    ToastUtil.showToast("邀请码不能为空")
                } else {
                    val sexAndBirthBean = UserInfo()
                    sexAndBirthBean.nickname = activity.editText.text.toString().trim()
                    sexAndBirthBean.birthday = activity.textViewBirthDay.text.toString()
                    sexAndBirthBean.invite_code = activity.editTextCode.text.toString().trim()
                    // The birthday is stored under a key ending in the current user id before
                    // submitting with step "2".
                    PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), sexAndBirthBean.birthday)
                    activity.mPresenter?.submitRegisterInfo("2", sexAndBirthBean)
                }
            } else {
                val sexAndBirthBean = UserInfo()
                sexAndBirthBean.nickname = activity.editText.text.toString().trim()
                sexAndBirthBean.birthday = activity.textViewBirthDay.text.toString()
                sexAndBirthBean.invite_code = activity.editTextCode.text.toString().trim()
                PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), sexAndBirthBean.birthday)
                activity.mPresenter?.submitRegisterInfo("2", sexAndBirthBean)
            }
            clickView.postDelayed(object : Runnable {
                override fun run() {
                    clickView.isClickable = true
                }
            }, delayMillis)
        }
    }

    private class BirthdayClickListener(private val clickView: View, private val delayMillis: Long, private val activity: RegistNickNameActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            clickView.isClickable = false
            // Re-requests a nickname for the cached sex, and the result comes back through
            // onSuccessName.
            activity.mPresenter?.checkNickname(LoginModuleManager.getInstance().getRegisterSex())

            clickView.postDelayed(object : Runnable {
                override fun run() {
                    clickView.isClickable = true
                }
            }, delayMillis)
        }
    }

    // 按GB18030字节长度限制昵称不超过20
    private class ByteLengthInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            try {
                // Counts every byte already in the field, including any range being replaced, plus
                // the whole source, not just start..end.
                val destLength = dest.toString().toByteArray(Charset.forName("GB18030")).size
                val sourceLength = source.toString().toByteArray(Charset.forName("GB18030")).size
                // Rejects the whole insertion rather than trimming it. For example, 3 bytes
                // present plus 9 two-byte characters is 21 bytes and is dropped, while 8 such
                // characters is 19 bytes and passes.
                if (destLength + sourceLength > 20) {
                    return ""
                }
                if (source.length < 1) {
                    if (dend - dstart >= 1) {
                        return source
                    }
                }
                // Returning source unchanged keeps the insertion as typed.
                return source
            } catch (e: UnsupportedEncodingException) {
            }

            return ""
        }

        companion object {
            val instance = ByteLengthInputFilter()
        }
    }

    /**
     * All three callbacks are empty, so the watcher attached in onCreate has no effect on the text
     * or the layout.
     */
    class EmptyTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
}
