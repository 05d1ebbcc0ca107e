/*
 * Shows an authentication photo slot. setData loads a server example picture and its tip texts,
 * setPicData swaps in a locally chosen image file, and switchMode toggles between the upload
 * overlay and the edit icon. The three private fields carry state from those setters to the click
 * listeners, which read them only when tapped. Picking a picture is left to the listener passed to
 * setPicSelectListener.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.obdario.common.util.StringUtils2
import com.obdario.R
import com.obdario.common.view.roundedimageview.RoundedImageView

class AuthPictureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var ivPic : ImageView? = null
    /**
     * Blank until setData or setPicData fill them; each dialog shows whatever these hold at click
     * time.
     */
    private var serverDefaultUrl = ""
    private var localPicPath = ""
    private var dialogPicTips = ""

    init {
        init(context)
    }

    private fun init(context: Context) {
        val view = inflate(context, R.layout.view_auth_picture, this)
        ivPic = view.findViewById<ImageView>(com.zq.ms.R.id.iv_pic)

        /*认证示例*/
        findViewById<LinearLayout>(R.id.ll_example_pic_tips).setOnClickListener {
            val showPhotoDialog =
                ShowPhotoDialog(
                    context
                )
            showPhotoDialog.setData(serverDefaultUrl, dialogPicTips)
            showPhotoDialog.show()
        }

        findViewById<RoundedImageView>(R.id.iv_pic).setOnClickListener {
            // Previews the local file only once a path was set and the upload overlay is hidden,
            // which setPicData does through switchMode(true). A later switchMode(false) keeps the
            // path but blocks the preview.
            if (!StringUtils2.isBlank(localPicPath)) {
                if (findViewById<RelativeLayout>(R.id.rl_upload).visibility != View.VISIBLE) {
                    val showPicUploadDialog =
                        ShowPhotoDialog(
                            context
                        )
                    showPicUploadDialog.setData(localPicPath)
                    showPicUploadDialog.show()
                }
            }
        }

    }

    /**
     * 设置已有默认值
     * @param serverPic 服务端
     */
    fun setData(serverPic : String,tips : String,dialogTips : String){
        serverDefaultUrl = serverPic
        ImageLoadHelper.getInstance().display(
            findViewById<RoundedImageView>(R.id.iv_pic).context,
            serverPic as Any,
            findViewById<RoundedImageView>(R.id.iv_pic)
        )
        findViewById<TextView>(R.id.tv_tips).text = tips
        dialogPicTips = dialogTips
    }

    /**设置图片**/
    fun setPicData(picPath : String){
        // A blank path leaves the current image, the stored path and the mode untouched.
        if(StringUtils2.isBlank(picPath)){return}
        findViewById<RoundedImageView>(R.id.iv_pic).scaleType = ImageView.ScaleType.CENTER_CROP
        // decodeFile returns null for a file it cannot decode, which clears the image while the
        // path is still stored.
        findViewById<RoundedImageView>(R.id.iv_pic).setImageBitmap(BitmapFactory.decodeFile(picPath))
        localPicPath = picPath
        switchMode(true)
    }

    /**上传点击事件**/
    fun setPicSelectListener(onClickListener : View.OnClickListener){
        // One listener serves the edit icon, the upload overlay and the tips text, so all three
        // start the same selection.
        findViewById<ImageView>(R.id.iv_pic_edit).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_upload).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_tips).setOnClickListener(onClickListener)
    }

    /**切换状态*/
    fun switchMode(isSelectPic : Boolean){
        findViewById<RelativeLayout>(R.id.rl_upload).visibility = if (isSelectPic) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_pic_edit).visibility = if (isSelectPic) View.VISIBLE else View.GONE
    }
}
