/*
 * Binds poster cards into a list whose image column is half the screen width minus 15dp. Each
 * card's height follows the poster's width-to-height ratio, clamped between 2:3 and 3:2. Every
 * optional part (second user, description, badges, video marker) is shown or hidden, and the
 * hidden cases are reset because holders are reused. Partial updates keyed by LIKE_PAYLOAD refresh
 * only the count, and taps on the certification badge go to itemClick.
 */
package com.rensavio.obdario.history.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.rensavio.android.data.util.ObjectUtils
import com.rensavio.android.sdk.base.config.GlobalConfig
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.ItemClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BlogPosterListAdapter(layoutResId: Int, data: List<LoveHistoryPosterEntity?>?) :
    BaseQuickAdapter<LoveHistoryPosterEntity, BaseViewHolder>(layoutResId, data) {
    /**
     * Column width in pixels. Init replaces it with half of the screen width minus 15dp, and every
     * card height is derived from it.
     */
    private var imageWidth = 100f   //图片宽度
    /**
     * Widest and tallest width-to-height ratios a card may take; posters beyond them get the
     * boundary ratio's height.
     */
    private val maxRatio = 3f / 2f
    private val minRatio = 2f / 3f
    var itemClick: ItemClick<String>? = null

    /**
     * Worked example: on a 1080px screen at density 3, 15dp is 45px, so imageWidth = (1080 - 45) /
     * 2 = 517.5.
     */
    init {
        val mScreenWidth = DensityUtils.getScreenWidth(GlobalConfig.appContext)
        val itemWidth = DensityUtils.dp2px(GlobalConfig.appContext, 15)
        imageWidth = (mScreenWidth - itemWidth).toFloat()
        imageWidth /= 2f
    }


    protected override fun convert(helper: BaseViewHolder, bean: LoveHistoryPosterEntity) {
        val cardView = helper.getView<CardView>(R.id.cardView)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageViewIcon = helper.getView<ImageView>(R.id.imageViewIcon)
        val imageViewPhoto = helper.getView<ImageView>(R.id.imageViewPhoto)
        val imageViewPhotoTo = helper.getView<ImageView>(R.id.imageViewPhotoTo)
        val textViewName = helper.getView<TextView>(R.id.textViewName)
        val textViewNameTo = helper.getView<TextView>(R.id.textViewNameTo)
        val imageVideo = helper.getView<ImageView>(R.id.imageVideo)
        val textViewDesc = helper.getView<TextView>(R.id.textViewDesc)
        val divorceIcon = helper.getView<ImageView>(R.id.divorce_icon)
        // With a picture, the card gets a fixed height; without one, the else branch clears the
        // image and returns the card to wrap_content, undoing a height left by an earlier bind.
        if (ObjectUtils.isNotEmpty(bean.pic)) {
            try {
                val realImageWidth: Float
                val realImageHeight: Float
                realImageWidth = bean.width.toFloat()
                realImageHeight = bean.height.toFloat()
                Logger2.debug(TAG, "imageWidth:$imageWidth")
                Logger2.debug(TAG, "width:$realImageWidth")
                Logger2.debug(TAG, "height:$realImageHeight")
                // A height of 0 makes the ratio Infinity, which the 3:2 branch clamps. If the
                // width is also 0, the ratio is NaN, which matches no branch and leaves the card
                // square.
                val ratio = realImageWidth / realImageHeight
                Logger2.debug(TAG, "宽高比:$ratio")
                // 卡片高度，宽高比超出范围时按边界比例计算
                var imageHeight = imageWidth
                // Examples at imageWidth 517.5: ratio 1.0 gives 517.5; ratio 2.0 is clamped to
                // 517.5 / 1.5 = 345; ratio 0.5 is clamped to 517.5 / (2/3) = 776.25. Only the int
                // conversion below truncates.
                if (ratio > minRatio && ratio < maxRatio) { //宽度比正常
                    Logger2.debug(TAG, "宽度比正常")
                    imageHeight = imageWidth / ratio
                } else if (ratio >= maxRatio) {  //宽度比大于
                    imageHeight = imageWidth / maxRatio
                    Logger2.debug(TAG, "宽度比大于")
                } else if (ratio <= minRatio) {  //宽度比小于
                    imageHeight = imageWidth / minRatio
                    Logger2.debug(TAG, "宽度比小于")
                }
                Logger2.debug(TAG, "最后实际宽高:$imageWidth:$imageHeight")
                // The cast expects the card to sit in a LinearLayout. A failing cast or size
                // conversion lands in the catch, which reports the poster id and still loads the
                // image but leaves the card height unchanged.
                val params = cardView.layoutParams as LinearLayout.LayoutParams
                params.height = imageHeight.toInt()
                cardView.layoutParams = params
                Glide.with(GlobalConfig.appContext)
                        .load(bean.pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ImageLoadHelper.defaultPlaceholder)
                        .dontTransform()
                        .into(imageView)
            } catch (e: Exception) {
                BuglyHelper.reportHint("动态", "帖子列表的" + bean.id + ",图片size：" + e.localizedMessage)
                Glide.with(GlobalConfig.appContext)
                        .load(bean.pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ImageLoadHelper.defaultPlaceholder)
                        .dontTransform()
                        .into(imageView)
            }
        } else {
            // Cancels any request still bound to this reused view, so an earlier poster's image
            // cannot arrive later.
            Glide.with(GlobalConfig.appContext).clear(imageView)
            imageView.setImageDrawable(null)
            cardView.layoutParams = cardView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        ImageLoadHelper.getInstance().loadUrl(mContext, bean.avatar, imageViewPhoto)
        textViewName.text = bean.nickname
        if (StringUtils2.isNotEmpty(bean.to_user_avatar)) {
            ImageLoadHelper.getInstance().loadUrl(mContext, bean.to_user_avatar, imageViewPhotoTo)
            imageViewPhotoTo.visibility = View.VISIBLE
        } else {
            imageViewPhotoTo.visibility = View.GONE
        }
        // Two names share the row at 9sp, and a single name uses 11sp. Both sizes are set in each
        // branch, so a reused view never keeps the other case's size.
        if (StringUtils2.isNotEmpty(bean.to_user_nickname)) {
            textViewNameTo.text = bean.to_user_nickname
            textViewNameTo.visibility = View.VISIBLE
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        } else {
            textViewNameTo.visibility = View.GONE
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
        // The count shown here comes from comments, and convertPayloads refreshes it from the same
        // field.
        helper.setText(R.id.textViewLikeNumber, bean.comments)
        if (StringUtils2.isBlank(bean.description)) {
            textViewDesc.visibility = View.GONE
        } else {
            textViewDesc.visibility = View.VISIBLE
            textViewDesc.text = bean.description
        }
        if (StringUtils2.isNotEmpty(bean.status_corner)) {
            imageViewIcon.visibility = View.VISIBLE
            ImageLoadHelper.getInstance().display(imageViewIcon.context, bean.status_corner, imageViewIcon, -1)
        } else {
            imageViewIcon.visibility = View.GONE
        }
        if (StringUtils2.isNotEmpty(bean.cert_corner)) {
            divorceIcon.visibility = View.VISIBLE
            // Passes cert_tag, or an empty string when it is null, to itemClick; nothing happens
            // if itemClick is unset.
            divorceIcon.setOnClickListener { v: View? -> itemClick?.onResult(bean.cert_tag ?: "") }
            ImageLoadHelper.getInstance().display(divorceIcon.context, bean.cert_corner, divorceIcon, -1)
        } else {
            // Removing the listener keeps a reused view from reporting the previous poster's tag.
            divorceIcon.setOnClickListener(null)
            divorceIcon.visibility = View.GONE
        }
        if (StringUtils2.isNotEmpty(bean.video_url)) {
            imageVideo.visibility = View.VISIBLE
        } else {
            imageVideo.visibility = View.GONE
        }
    }

    /**
     * Handles partial updates after super runs. Every payload must be a String, and only
     * LIKE_PAYLOAD does anything, rewriting just the count text.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: LoveHistoryPosterEntity, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        Logger2.debug(TAG, "payloads")
        for (payload in payloads) {
            when (payload as String) {
                LIKE_PAYLOAD -> {
                    helper.setText(R.id.textViewLikeNumber, item.comments)
                }
            }
        }
    }

    companion object {
        /**
         * A change payload equal to this updates only the count instead of rebinding the whole
         * card.
         */
        const val LIKE_PAYLOAD = "1"
    }
}
