/*
 * Shows a centred two-button prompt over a translucent background, built from its layout in init.
 * Showing it reports "start". The left button reports "exit" and passes selection 0 to the
 * callback. The right button reports "dismiss" and closes the dialog.
 */
package com.obdario.login.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.obdario.R
import com.obdario.common.util.CommonUtils

class RegistorExitTipsDialog(context: Context) : CommonDialog(context) {

    private var textViewLeft: TextView? = null
    private var textViewRight: TextView? = null

    public override fun dismiss() {
        dismissDialog(2, contentView)
    }

    override fun show() {
        CommonUtils.reportRegisterRetain("start")
        showDialog(2, contentView)
    }

    override fun init(mContext: Context?) {
        super.init(mContext)
        contentView = View.inflate(context, R.layout.login_dialog_register_exit_tips, null)
        backgroundColorRes = R.color.translucent_background
        // The margin passed is the dialog width minus the tips dimension in whole pixels, so a
        // larger dimension gives a smaller margin.
        setHorizontalMargin(dialogWidth - mContext!!.resources.getDimensionPixelOffset(R.dimen.login_dialog_tips_size))
        m_window.attributes.gravity = Gravity.CENTER
        textViewLeft = contentView.findViewById(R.id.textViewLeft)
        textViewRight = contentView.findViewById(R.id.textViewRight)

        textViewLeft?.setOnClickListener {
            // With no callback set, tapping the left button does nothing, and no "exit" report is
            // sent either.
            if (callback != null) {
                // 退出
                CommonUtils.reportRegisterRetain("exit")
                callback.onSelected(0, 0)
            }
        }

        textViewRight?.setOnClickListener {
            // 取消
            CommonUtils.reportRegisterRetain("dismiss")
            dismiss()
        }
    }
}
