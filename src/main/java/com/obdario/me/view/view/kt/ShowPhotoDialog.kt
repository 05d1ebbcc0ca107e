/*
 * Shows a picture in a cancellable dialog. The picture is either loaded from a URL, with the tips
 * revealed once loading ends, or decoded from a local file, with the tips hidden. The layout is
 * inflated and its views are found in the constructor but attached only in onCreate, so setData
 * can fill the views before show is called.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.DisplayListener
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R

class ShowPhotoDialog constructor(context : Context) : BaseDialog(
    context,
    R.style.commonMyDialog2
) {
    private var view : View? = null
    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.show_photo_dialog_new, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        view?.let {
            ivPic = it.findViewById(com.zq.ms.R.id.iv_pic)
            tvTips = it.findViewById(com.zq.ms.R.id.tv_tips)
            // A tap anywhere on the content closes the dialog.
            it.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view?.let { super.setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    fun setData(serverUrl: String, tips: String) {
        // Tips are set and made visible only when the load completes or fails; a started or
        // cancelled load leaves them as they were.
        ivPic?.let { ImageLoadHelper.getInstance().displayWithListener(it.context,serverUrl, it, object : DisplayListener {
            override fun onLoadingStarted(s: String?, view: View?) {

            }

            override fun onLoadingFailed(s: String?, view: View?) {
                tvTips?.text = tips
                tvTips?.visibility = View.VISIBLE
            }

            override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
                tvTips?.text = tips
                tvTips?.visibility = View.VISIBLE
            }

            override fun onLoadingCancelled(s: String?, view: View?) {

            }

        })
        }
    }

    /**
     * Used for local previews; a null bitmap from a file that cannot be decoded leaves the image
     * empty.
     */
    fun setData(picPath: String) {
        ivPic?.setImageBitmap(BitmapFactory.decodeFile(picPath))
        tvTips?.visibility = View.GONE
    }
}
