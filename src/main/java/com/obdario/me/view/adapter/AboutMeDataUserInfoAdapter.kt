/*
 * Binds the about-me picture list. Each cell is sized to the width given to setItemWidth and to a
 * height from the picture's own ratio, then the picture URL is loaded into it.
 */
package com.obdario.me.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.rensavio.android.sdk.image.ImageLoadHelper

/**
 * 关于我资料中的图片列表：每张图片宽为 itemWidth，高按图片的宽高比
 */
class AboutMeDataUserInfoAdapter(data: List<UserAboutMeDataBean.DataBean.PicData>) :
    BaseQuickAdapter<UserAboutMeDataBean.DataBean.PicData, BaseViewHolder>(R.layout.me_item_about_me_pic, data) {

    private var itemWidth = 0

    fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }

    override fun convert(helper: BaseViewHolder, item: UserAboutMeDataBean.DataBean.PicData?) {
        val imageView = helper.getView<ImageView>(R.id.iv_about_me_pic)
        // Until setItemWidth gets a positive value, the cell keeps the layout's own size.
        if (itemWidth > 0) {
            val w = item?.width?.toFloatOrNull() ?: 0f
            val h = item?.height?.toFloatOrNull() ?: 0f
            val params = imageView.layoutParams
            params.width = itemWidth
            // Height keeps the picture's aspect ratio: itemWidth 300 with width "600" and height
            // "400" gives 200. A missing, non-numeric or zero size makes the cell square.
            params.height = if (w > 0f && h > 0f) (itemWidth * h / w).toInt() else itemWidth
            imageView.layoutParams = params
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item?.url ?: "", imageView, 0)
    }
}
