/*
 * Shows a popup whose title, subtitle and two button labels come from a RetainPopupInfo, and
 * passes clicks on either button to a callback. The layout is inflated in init, but the views are
 * looked up and their texts set only in onCreate. So setRetainPopupInfo must be called before the
 * dialog is first created, or its texts never appear. Both buttons share onClick, which hands the
 * clicked view and the stored info to the callback. Nothing is forwarded while the info is null.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.me.model.bean.UserExtConfBean.UserExtConfData.RetainPopupInfo

class StayDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    interface OnClickListener<T> {
        fun onClick(view: View?, scrollposition: T)
    }

    private val view: View
    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private var descText: TextView? = null
    private var titleText: TextView? = null
    private var retainPopupInfo : RetainPopupInfo? = null

    private var onClickListener: OnClickListener<RetainPopupInfo>? = null

    /**
     * The width used in onCreate's layout params reads this override, so the dialog is as wide as
     * contentWidth.
     */
    override fun getDialogWidth(): Int = this.contentWidth

    init {
        mContext = context
        val win = mWindow
        if (win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val inflater = LayoutInflater.from(context)
        // No parent is given, so onCreate supplies the layout params when it sets the content
        // view.
        view = inflater.inflate(R.layout.stay_dialog, null)
        this.setCanceledOnTouchOutside(false)
    }

    private fun bindPopupInfo(){
        if (retainPopupInfo != null){
            this.titleText?.setText(retainPopupInfo?.title)
            this.descText?.setText(retainPopupInfo?.sub_title)
            this.okButton?.setText(retainPopupInfo?.button_text_accept)
            this.cancelButton?.setText(retainPopupInfo?.button_text_refuse)
        }
    }

    private fun initView() {
        okButton = view.findViewById(R.id.tv_ok)
        cancelButton = view.findViewById(R.id.tv_cancel)
        cancelButton?.setOnClickListener(this)
        descText = view.findViewById(com.zq.ms.R.id.tv_desc)
        titleText = view.findViewById(R.id.tv_title)
        okButton?.setOnClickListener(this)
    }

    fun setRetainPopupInfo(retainPopupInfo: RetainPopupInfo?){
        this.retainPopupInfo = retainPopupInfo
    }

    /**
     * Because both buttons share this handler, the callback must use the view's id to tell accept
     * from refuse.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val retainPopupInfo = this.retainPopupInfo
        if (retainPopupInfo != null){
            if (onClickListener != null) {
                onClickListener!!.onClick(v, retainPopupInfo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(view, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        // This runs after initView so the text views already exist; with a null info the layout's
        // own texts stay.
        bindPopupInfo()
    }


    fun setCallback(onClickListener: OnClickListener<RetainPopupInfo>?) {
        this.onClickListener = onClickListener
    }
}
