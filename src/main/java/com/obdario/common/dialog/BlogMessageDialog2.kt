/*
 * Shows a blog guide popup whose title, description, tip and two button labels come from a
 * BlogGuideMessagePopupConfBean, plus a checkbox whose state is stored per user in
 * PreferenceStore. Callers set the bean and the click callback before the dialog is shown, because
 * onCreate binds the views, copies the bean's text into them and logs an analytics event. Taps on
 * either button pass through BaseDialog's onClick and are then forwarded to the callback together
 * with the bean.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.entity.AfterBean
import com.obdario.control.tools.AnalyticsHelper

class BlogMessageDialog2(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    /**
     * Inflated with no parent when the dialog is constructed; the layout params are supplied later
     * in onCreate.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.blog_message_dialog2, null)
    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    /**
     * While this is null, the layout's own texts stay in place and button taps are not forwarded
     * to the callback.
     */
    private var popupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null
    private var clickListener: ClickCallback<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var tipsText: TextView? = null
    private var checkBox: CheckBox? = null

    init {
        this.context = context
        mWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touching outside does not close the popup.
        setCanceledOnTouchOutside(false)
    }
    
    private fun initView() {
        cancelButton = rootView.findViewById(R.id.tv_cancel)
        okButton = rootView.findViewById(R.id.tv_ok)
        descText = rootView.findViewById(com.zq.ms.R.id.tv_desc)
        titleText = rootView.findViewById(R.id.tv_title)
        tipsText = rootView.findViewById(com.zq.ms.R.id.tv_tips)
        checkBox = rootView.findViewById(R.id.checkBox)
        okButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        // The listener is attached before the saved state is restored, so if restoring changes the
        // box's state, the listener fires too and logs the refuse event.
        checkBox?.setOnCheckedChangeListener(NoTipsCheckListener)
        // The key is suffixed with the user id, so each user has a separate setting; when nothing
        // is stored the default "1" leaves the box checked.
        val value = PreferenceStore.getInstance().getStringValue("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, "1")
        checkBox?.isChecked = "1" == value
        val careValue = if (checkBox?.isChecked!!) "1" else "0"
        // Writes the current state back so the key is stored from the first display on, even if it
        // was missing.
        PreferenceStore.getInstance().putString("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, careValue)
    }

    private fun initData() {
        popupConfBean?.run {
            titleText?.text = StringUtils2.nullToEmpty(title)
            descText?.text = StringUtils2.nullToEmpty(content)
            tipsText?.text = StringUtils2.nullToEmpty(tip)
            button?.run {
                // Labels are replaced only when the list has at least two entries: index 0 goes to
                // cancel and index 1 to ok, extra entries are ignored, and a null entry gives an
                // empty label.
                if (size >= 2) {
                    cancelButton?.text = StringUtils2.nullToEmpty(get(0)?.text)
                    okButton?.text = StringUtils2.nullToEmpty(get(1)?.text)
                }
            }
        }
    }

    fun setBlogGuideMessagePopupConfBean(popupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?) {
        this.popupConfBean = popupConfBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is the dialog width minus 40 dp wide, with its height wrapping the content.
        super.setContentView(rootView, ViewGroup.LayoutParams(getDialogWidth6(), ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
        AnalyticsHelper.onEvent(AnalyticsHelper.dtNewsPop2)
    }

    fun getDialogWidth6(): Int {
        return dialogWidth - dp2px(40)
    }
    
    override fun onClick(v: View) {
        super.onClick(v)
        // Both buttons take this same path, so the callback tells them apart by the view it
        // receives.
        popupConfBean?.let {
            clickListener?.onClick(v, it)
        }
    }

    fun setCallback(callback: ClickCallback<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>?) {
        this.clickListener = callback
    }

    /**
     * Shared by every instance; the user id is read when the box is toggled, not when the dialog
     * is created.
     */
    private object NoTipsCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Logged on each toggle, whether the box is being checked or unchecked.
            AnalyticsHelper.onEvent(AnalyticsHelper.dtNewsPop2Refuse)
            val value = if (isChecked) "1" else "0"
            PreferenceStore.getInstance().putString("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().userId, value)
        }

    }

    interface ClickCallback<T> {
        fun onClick(view: View?, item: T)
    }

}
