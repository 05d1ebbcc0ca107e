/*
 * Shows a sign-in success popup with an icon, a message and a bottom action label taken from a
 * SignPopupInfoBean. The bean is set with setPopupInfo before showing, since onCreate binds the
 * views and fills them once. The close icon dismisses the dialog, and the bottom label opens the
 * bean's tag through NavigationHelper before dismissing.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.router.NavigationHelper
import com.obdario.daily.data.SignPopupInfoBean

/**
 * 描述：签到，签到成功提示
 */
@SuppressLint("NewApi")
class SignSucDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

  private val rootView: View = LayoutInflater.from(context).inflate(R.layout.sign_suc_dialog, null)
  private var ivCloseView: ImageView? = null
  private var ivIconView: ImageView? = null
  private var buttomText: TextView? = null
  private var descText: TextView? = null

  private var popupInfo: SignPopupInfoBean? = null

  init {
    this.context = context
    // The transparent window background leaves only the inflated layout's own drawing visible.
    mWindow?.setBackgroundDrawableResource(android.R.color.transparent)
  }

  private fun setPopupInfoBean(popupConfBean: SignPopupInfoBean?) {
    this.popupInfo = popupConfBean
  }

  private fun initView() {
    ivCloseView = rootView.findViewById(R.id.iv_close)
    ivCloseView?.setOnClickListener(this)
    buttomText = rootView.findViewById(R.id.tv_buttom)
    buttomText?.setOnClickListener(this)

    descText = rootView.findViewById(com.zq.ms.R.id.tv_desc)
    ivIconView = rootView.findViewById(com.zq.ms.R.id.iv_icon)
  }

  private fun initData() {
    // With no popupInfo, the views keep their layout defaults; otherwise the icon is loaded from
    // img_url_o by ImageLoadHelper.
    popupInfo?.run {
      ImageLoadHelper.getInstance().display(ivIconView?.context, img_url_o as Any?, ivIconView)
      buttomText?.text = tag_text
      descText?.text = message
    }

  }

  fun setPopupInfo(popupInfo: SignPopupInfoBean?) {
    this.popupInfo = popupInfo
  }

  fun getPopupInfo(): SignPopupInfoBean? {
    return popupInfo
  }

  fun getDialogWidth10(): Int {
    // The content is the dialog width minus 45 dp wide, converted to pixels by dp2px.
    return dialogWidth - dp2px(45)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    super.setContentView(rootView,
            ViewGroup.LayoutParams(getDialogWidth10(), ViewGroup.LayoutParams.WRAP_CONTENT))

    initView()

    initData()
  }

  override fun onClick(v: View) {
    super.onClick(v)
    when (v.id) {
      R.id.iv_close -> {
        dismiss()
      }
      // The dialog is dismissed even when popupInfo is null, in which case no navigation happens.
      R.id.tv_buttom -> {
        popupInfo?.run {
          NavigationHelper.handleUrl(tag, v.getContext())
        }
        dismiss()
      }
    }
  }

  interface ClickCallback<T> {
    fun onClick(view: View?, item: T)
  }

}
