/*
 * Shows one picture in a full-width dialog that closes on back, on an outside touch or on a tap
 * anywhere on its content. The init block inflates the layout, sizes the window, applies grayscale
 * to the decor view when GrayscaleManager reports it enabled, and keeps the image view. setData
 * then loads a remote or local picture into that view.
 */
package com.rensavio.obdario.history.view

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager
import com.rensavio.obdario.commonlibrary.view.RoundImageView
import com.rensavio.obdario.history.R

class ShowPhotoDialog(context: Context) : Dialog(context, R.style.love_common_dialog) {

    private var ivPic: RoundImageView? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mContentView: View = inflater.inflate(R.layout.love_show_photo_dialog, null)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        this.setContentView(
            mContentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val window = this.window
        window?.setGravity(Gravity.CENTER_VERTICAL)
        // Width fills the screen while height wraps the content, centered vertically by the
        // gravity set above.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (null != window && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.decorView)
        }
        ivPic = mContentView.findViewById(R.id.iv_pic)
        mContentView.setOnClickListener{
            dismiss()
        }
    }


    fun setData(picPath: String) {

        // Paths starting with "http" load through ImageLoadHelper; any other path is decoded as a
        // local file, and BitmapFactory returns null for an unreadable file, which leaves the view
        // without a bitmap.
        if (StringUtils2.isNotEmpty(picPath) && picPath.startsWith("http")) {
            ImageLoadHelper.getInstance().display(ivPic?.context, picPath, ivPic)
        } else {
            ivPic?.setImageBitmap(
                BitmapFactory.decodeFile(picPath)
            )
        }

    }


}
