/*
 * Binds hot-list entries into two row layouts chosen by each bean's item type: TYPE_ONE shows a
 * title over a background image, and TYPE_TWO shows a text row with an optional thumbnail and a
 * divider. Both branches read maxLine, so setMaxLine only affects rows bound after it is called.
 * For TYPE_TWO rows, the item's position in data decides the margins and whether the divider
 * shows. Child click listeners are registered on the background image and on the row layout.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRealTimeListListBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LoveRensaVioHotChildAdapter @JvmOverloads constructor(data: MutableList<LoveRealTimeListListBean>?) :
    BaseMultiItemQuickAdapter<LoveRealTimeListListBean, BaseViewHolder>(data) {

    /**
     * Maximum title lines applied to both row types in convert; defaults to 2.
     */
    private var maxLine = 2

    init {
        addItemType(HistoryConstants.TYPE_ONE, R.layout.love_adapter_rensavio_hot_child_one)
        addItemType(HistoryConstants.TYPE_TWO, R.layout.love_adapter_rensavio_hot_child_two)
    }

    fun setMaxLine(line: Int) {
        maxLine = line
    }


    override fun convert(helper: BaseViewHolder, item: LoveRealTimeListListBean?) {
        when (helper.itemViewType) {
            HistoryConstants.TYPE_ONE -> {
                helper.setText(
                    R.id.title_tv, item?.title
                )
                val ivBg = helper.getView<ImageView>(R.id.image_bg)
                val tvTitle = helper.getView<TextView>(R.id.title_tv)
                tvTitle.maxLines = maxLine
                helper.addOnClickListener(R.id.image_bg)
                ImageLoadHelper.getInstance().display(ivBg.context, item?.img, ivBg, -1)
            }
            HistoryConstants.TYPE_TWO -> {
                val line = helper.getView<TextView>(R.id.line)
                line.visibility = View.GONE
                var bottomMargin = 0
                var topMargin = 0
                // 第二项加上边距，最后一项隐藏分隔线并加下边距
                for (i in data.indices) {
                    if (data[i] == item) {
                        if (i == 1) {
                            topMargin = DensityUtils.dp2px(line.context, 8f)
                        }
                        if (i != data.size - 1) {
                            line.visibility = View.VISIBLE
                        } else {
                            line.visibility = View.GONE
                        }
                        // A one-item list keeps a zero bottom margin even though its single row is
                        // also the last.
                        if (i == data.size - 1 && data.size != 1) {
                            bottomMargin = DensityUtils.dp2px(line.context, 8f)
                        }
                    }
                }

                //修改View 的间隔
                val layoutView = helper.getView<LinearLayout>(R.id.layout_ll)
                val lps = layoutView.layoutParams as LinearLayout.LayoutParams
                // Both margins are always written, which overwrites whatever a recycled view kept
                // from an earlier position.
                lps.bottomMargin = bottomMargin
                lps.topMargin = topMargin
                layoutView.layoutParams = lps
                val contentTv = helper.getView<TextView>(R.id.content_tv)
                contentTv.text = item?.title
                contentTv.maxLines = maxLine
                helper.addOnClickListener(R.id.layout_ll)
                val imgView = helper.getView<ImageView>(R.id.image)
                imgView.visibility = View.VISIBLE
                // A missing or empty img hides the thumbnail entirely.
                if (StringUtils2.isNotEmpty(item?.img)) {
                    imgView.visibility = View.VISIBLE
                    ImageLoadHelper.getInstance().display(imgView.context, item?.img, imgView, -1)
                } else {
                    imgView.visibility = View.GONE
                }
            }
        }
    }
}
