/*
 * Pops up a message dialog showing a title, a description and the first button's label, all taken
 * from a popup config bean. The bean must be set before the dialog is first created, because
 * onCreate finds the views and fills them once. The confirm button forwards the click and the bean
 * to an optional listener.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.entity.AfterBean

@SuppressLint("NewApi")
class BlogMessageDialog1(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private var onClickListener: OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>? = null

    private var view: View? = null
    private var tvOk: TextView? = null
    private var tvDesc: TextView? = null
    private var tvTitle: TextView? = null

    private var blogGuideMessagePopupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null

    /**
     * The layout is inflated with no parent so its views exist before onCreate. Touching outside
     * the dialog does not close it.
     */
    init {
        view = LayoutInflater.from(context).inflate(R.layout.blog_message_dialog, null)
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Does nothing while the bean is null. Only the first button entry is used, and an empty or
     * null list leaves the layout's own text on tvOk.
     */
    private fun initData() {
        blogGuideMessagePopupConfBean?.let {
            tvTitle?.text = StringUtils2.nullToEmpty(blogGuideMessagePopupConfBean!!.getTitle())
            tvDesc?.text = StringUtils2.nullToEmpty(blogGuideMessagePopupConfBean!!.getContent())
            val buttonList = blogGuideMessagePopupConfBean!!.getButton()
            if (buttonList != null && buttonList.size > 0) {
                tvOk?.let {
                    it.text = StringUtils2.nullToEmpty(buttonList[0]?.text)
                }
            }
        }
    }

    private fun initView() {
        // Relies on view having been inflated in init.
        tvOk = view!!.findViewById<TextView>(R.id.tv_ok)
        tvDesc = view!!.findViewById<TextView>(com.zq.ms.R.id.tv_desc)
        tvTitle = view!!.findViewById<TextView>(R.id.tv_title)

        tvOk?.setOnClickListener(this)
    }

    fun setBlogGuideMessagePopupConfBean(blogGuideMessagePopupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?) {
        this.blogGuideMessagePopupConfBean = blogGuideMessagePopupConfBean
    }

    /**
     * For example, on a 1080px-wide screen where dp2px(45) is 135, the dialog is 945px wide.
     */
    override fun getDialogWidth(): Int {
        return screenWidth - dp2px(45)
    }

    /**
     * The base click handling runs first. The listener is only called when a bean has been set.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        blogGuideMessagePopupConfBean?.let {
            onClickListener?.onClick(v, blogGuideMessagePopupConfBean!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must come before initData, because initData writes into the views that initView
        // finds.
        super.setContentView(view, ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
    }

    fun setOnClickListener(onClickListener: OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>?) {
        this.onClickListener = onClickListener
    }

    /**
     * Callback that receives the clicked view and the dialog's bean.
     */
    interface OnClickListener<T> {

        fun onClick(view: View?, t: T)
    }
}
