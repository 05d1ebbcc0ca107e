/*
 * Builds a cancellable dialog that shows a drawable resource above a line of tip text. The
 * constructor inflates the layout, sizes the window and applies grayscale when it is enabled, so
 * setData only has to fill the two views.
 */
package com.obdario.me.view.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager
import com.obdario.R

class ShowPhotoDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null

    init {
        // Inflated with no parent, so the content takes its size from the params passed to
        // setContentView below.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.show_photo_dialog, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val dialogWindow = window
        dialogWindow?.setGravity(Gravity.CENTER_VERTICAL)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and is
        // only as tall as its content.
        dialogWindow?.setLayout(-1, -2)
        if (null != dialogWindow && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(dialogWindow.decorView)
        }

        ivPic = view.findViewById(com.zq.ms.R.id.iv_pic)
        tvTips = view.findViewById(com.zq.ms.R.id.tv_tips)
    }

    fun setData(resId: Int, tips: String) {
        ivPic?.setImageResource(resId)
        tvTips?.text = tips
    }
}
