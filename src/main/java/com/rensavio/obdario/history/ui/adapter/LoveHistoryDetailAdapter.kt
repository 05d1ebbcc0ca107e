/*
 * Binds a story detail list with three row kinds, chosen by itemType: 1 is the story header, 2 is
 * a comment, and 3 is a title row holding the slogan. The header sizes its media frame from the
 * first entity's width-to-height ratio, then shows either a video cover or a photo banner, plus
 * status, description, avatar and an optional reward link. Comment rows set up an optional role
 * badge and the like state, and pass their text through converTextFace to the presenter for
 * styling. Set publishUserid before the header binds, because the banner click handler reads it
 * when it opens the photo viewer.
 */
package com.rensavio.obdario.history.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.rensavio.android.sdk.base.config.GlobalConfig
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.util.ObjectChecks
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.e.b
import com.youth.banner.loader.LoveHistoryBannerLoader
import java.io.Serializable

/**
 * Construction resolves the module service through ARouter, starts a presenter that styles comment
 * text, and registers one layout per item type.
 */
class LoveHistoryDetailAdapter(data: MutableList<LoveHistoryDetailEntity>?) :
    BaseMultiItemQuickAdapter<LoveHistoryDetailEntity, BaseViewHolder>(data) {
    /**
     * Base measure for the header frame's height; the init block replaces the default with the
     * value DensityUtils.getDensity returns.
     */
    private var imageWidth: Float = 100F
    /**
     * Upper clamp for width/height, about 1.332; wider media is sized as if it had this ratio.
     */
    private val maxWidth = 375F / 281.5F
    /**
     * Lower clamp for width/height; narrower, taller media is sized as if it had this ratio.
     */
    private val minWidth = 0.7522567703109327.toFloat()
    var iObdarioModuleSeivice: IObdarioModuleSeivice? = null
    var mPresenter: LoveHistoryPresenter? = null
    var publishUserid: String? = ""
    /**
     * Reassigned every time a header row binds, so it refers to the banner of the most recently
     * bound header.
     */
    var banner: Banner? = null

    init {
        iObdarioModuleSeivice =
            ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        mPresenter = LoveHistoryPresenter()
        mPresenter?.start()
        addItemType(1, R.layout.love_item_detail_info_top)
        addItemType(2, R.layout.love_item_comment)
        addItemType(3, R.layout.love_item_comment_title)
        imageWidth = DensityUtils.getDensity(GlobalConfig.appContext)
    }

    override fun convert(helper: BaseViewHolder, item: LoveHistoryDetailEntity?) {
        when (item?.itemType) {
            1 -> {
                val imageViewVideoCover = helper.getView<ImageView>(R.id.imageViewVideoCover)
                val imageViewVideoCoverPlay = helper.getView<ImageView>(R.id.imageViewVideoCoverPlay)
                val layoutPosition = helper.getView<LinearLayout>(R.id.layoutPosition)
                val bannerView = helper.getView<Banner>(R.id.banner)
                this.banner = bannerView
                // This reads getAlbumStopTime() from the module service and passes it to the banner,
                // but only when the service returned a value.
                iObdarioModuleSeivice?.getAlbumStopTime()?.let { bannerView.b(it) }
                val textViewCurrent = helper.getView<TextView>(R.id.textViewCurrent)
                val textViewTotal = helper.getView<TextView>(R.id.textViewTotal)
                val frameLayout = helper.getView<FrameLayout>(R.id.frameLayout)
                val layoutSpace = helper.getView<LinearLayout>(R.id.layoutSpace)
                // Any exception here, such as a null width or height hitting `!!`, is swallowed
                // and leaves the frame's current height untouched.
                try {
                    val width = item?.entity?.width!!.toFloat()
                    val height = item?.entity?.height!!.toFloat()
                    Logger2.debug(TAG, "imageWidth:" + imageWidth)
                    Logger2.debug(TAG, "width:" + width)
                    Logger2.debug(TAG, "height:" + height)
                    // Worked example, assuming imageWidth is 1080: a ratio of 1.0 gives 1080, a
                    // ratio of 2.0 is clamped to 1080 / 1.332 = 810, and a ratio of 0.5 gives 1080
                    // / 0.752 = 1435.
                    var realWidth = imageWidth
                    val ratio = width / height
                    Logger2.debug(TAG, "宽高比:" + ratio)
                    // Both bounds are strict, so a ratio exactly equal to either clamp, or NaN
                    // from 0/0, matches no branch and keeps realWidth at imageWidth. A zero height
                    // with a non-zero width yields Infinity and takes the upper clamp.
                    if (ratio < maxWidth && ratio > minWidth) {
                        Logger2.debug(TAG, "宽度比正常")
                        realWidth = imageWidth / ratio
                    } else if (ratio > maxWidth) {//宽度比例大于
                        realWidth = imageWidth / maxWidth
                        Logger2.debug(TAG, "宽度比大于")

                    } else if (ratio < minWidth) {//宽度比例小于
                        realWidth = imageWidth / minWidth
                        Logger2.debug(TAG, "宽度比小于,realeHeight:" + realWidth)
                    }
                    Logger2.debug(TAG, "最后实际宽高:" + imageWidth + ":" + realWidth)
                    // The frame's parent must give it LinearLayout.LayoutParams; otherwise the
                    // cast throws and the catch below skips the resize.
                    val layoutParamsImageViwe =
                        frameLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParamsImageViwe.height = realWidth.toInt()
                    frameLayout.layoutParams = layoutParamsImageViwe
                } catch (e: Exception) {
                }
                val entity = item?.entity
                // A non-empty video_url switches the header to a static cover image. The position
                // counter is hidden, and the banner is not fed any pictures in that case.
                val showVideoUI = StringUtils2.isNotEmpty(entity?.video_url)
                if (showVideoUI) {
                    layoutSpace.visibility = View.VISIBLE
                    imageViewVideoCover.visibility = View.VISIBLE
                    imageViewVideoCoverPlay.visibility = View.VISIBLE
                    layoutPosition.visibility = View.GONE
                    // The cover uses the first picture's large image; if there are no pictures,
                    // the cover view stays visible but nothing is loaded into it.
                    if (ObjectChecks.isNotEmpty(entity?.pictures)) {
                        ImageLoadHelper.getInstance()
                            .load2(entity?.pictures?.get(0)?.large, imageViewVideoCover)
                    }
                    // These clicks go to whatever item-child click listener the adapter's owner
                    // registers, which must tell the cover and play-button IDs apart.
                    helper.addOnClickListener(R.id.imageViewVideoCover)
                    helper.addOnClickListener(R.id.imageViewVideoCoverPlay)
                } else {
                    layoutSpace.visibility = View.GONE
                    imageViewVideoCover.visibility = View.GONE
                    imageViewVideoCoverPlay.visibility = View.GONE
                    layoutPosition.visibility = View.VISIBLE
                    textViewTotal.text = entity?.pictures?.size.toString()
                    bannerView.b(entity?.pictures).a(LoveHistoryBannerLoader())
                        .a(object : b {
                            // Opens the photos screen at the tapped position, passing the
                            // publisher's user ID and the full picture list. The list is cast to
                            // Serializable, so it must be a serializable list implementation.
                            override fun OnBannerClick(position: Int) {
                                if (item?.entity !== null) {
                                    bannerView.j()
                                    ARouter.getInstance().build("/app/PhotosActivity")
                                        .withInt("curretPage", position)
                                        .withString("fromUserId", publishUserid)
                                        .withInt("KEY_PHOTOS_FROM_INDEX", 5)
                                        .withSerializable(
                                            "previewSelectList",
                                            item?.entity?.pictures as Serializable
                                        )
                                        .navigation()
                                }
                            }

                            // The page callback keeps the "current" counter one-based, so index 0
                            // shows as 1 beside the total count.
                            override fun a(pagerView: View?, adapter: PagerAdapter?, index: Int) {
                                textViewCurrent.text = (index + 1).toString()
                            }
                        }).f()
                }

                helper.setText(R.id.textViewProgress, entity?.story_status)
                helper.setText(R.id.textViewDesc, entity?.description)
                helper.setText(R.id.textViewTime, entity?.subtitle)
                ImageLoadHelper.getInstance().display(
                    mContext,
                    entity?.avatar,
                    helper.getView<ImageView>((R.id.itemIvLoveStoryAuthor))
                )

                val storyReward = helper.getView<TextView>(R.id.itemTvLoveStoryReward)
                // The reward string is parsed into a tag/URL model; its content is shown as text,
                // and the model itself is stored as the view's tag so a click handler can read the
                // target.
                if (StringUtils2.isNotEmpty(entity?.reward)) {
                    val tagUrlModel = CommonUtils.parseTagUrlModel(entity?.reward)
                    storyReward.setText(tagUrlModel.content)
                    storyReward.visibility = View.VISIBLE
                    storyReward.tag = tagUrlModel
                    helper.addOnClickListener(R.id.itemTvLoveStoryReward)
                } else {
                    storyReward.visibility = View.GONE
                }
            }
            2 -> {
                val imageView = helper.getView<ImageView>(R.id.comments_head)
                ImageLoadHelper.getInstance()
                    .displayWithOptions(
                        GlobalConfig.appContext,
                        item?.commentEntity?.avatar,
                        imageView,
                        HistoryConstants
                            .defaultSpacing
                    )
                val textView = helper.getView<TextView>(R.id.comments_content)
                helper.setText(R.id.comments_name, item?.commentEntity?.nickname)
                val tvTopTips = helper.getView<TextView>(R.id.tv_comment_self)
                if (StringUtils2.isNotEmpty(item?.commentEntity?.role_tips)) {
                    tvTopTips.setText(item?.commentEntity?.role_tips)
                    // When role_tips_color is absent, the badge text uses the same fallback color
                    // that a bad server value would get.
                    if (StringUtils2.isNotEmpty(item?.commentEntity?.role_tips_color)) {
                        // A server string that is not a valid color falls back to the default.
                        tvTopTips.setTextColor(ColorUtils2.parseColorWithFallback(item?.commentEntity?.role_tips_color, "#9987E8"))
                    } else {
                        tvTopTips.setTextColor(Color.parseColor("#9987E8"))
                    }

                    // role_tips_bg becomes a 1-pixel outline on a rectangle with 10dp corners, not
                    // a fill. Color.parseColor throws IllegalArgumentException for an unparsable
                    // string, and that sends the badge back to the default drawable.
                    if (StringUtils2.isNotEmpty(item?.commentEntity?.role_tips_bg)) {
                        val bg = GradientDrawable()
                        bg.shape = GradientDrawable.RECTANGLE
                        val cornerRadius = DensityUtils.dp2px(mContext, 10)
                        bg.cornerRadius = cornerRadius.toFloat()
                        try {
                            bg.setStroke(
                                1,
                                Color.parseColor(item?.commentEntity?.role_tips_bg)
                            )
                            tvTopTips.setBackground(bg)
                        } catch (e: IllegalArgumentException) {
                            tvTopTips.setBackgroundResource(R.drawable.love_bg_comment_top_self)
                        }
                    } else {
                        tvTopTips.setBackgroundResource(R.drawable.love_bg_comment_top_self)
                    }
                    tvTopTips.visibility = View.VISIBLE
                } else {
                    tvTopTips.visibility = View.GONE
                }
                helper.setText(R.id.comments_time, item?.commentEntity?.dateline)
                helper.addOnClickListener(R.id.comments_head)
                helper.addOnClickListener(R.id.comments_ll)
                helper.addOnClickListener(R.id.comments_content)
                helper.addOnClickListener(R.id.rl_zan)
                helper.addOnLongClickListener(R.id.comments_ll)
                helper.addOnLongClickListener(R.id.comments_content)
                converTextFace(item, textView)
                //点赞
                val rlZan = helper.getView<View>(R.id.rl_zan)
                val ivZan = helper.getView<ImageView>(R.id.iv_zan)
                val tvZan = helper.getView<TextView>(R.id.tv_zan)

                // The like container carries its icon as its tag, so a click handler on rl_zan can
                // reach and update the icon without looking it up.
                rlZan.setTag(ivZan)
                // 已赞
                if ("1" == item?.commentEntity?.is_praises) {
                    ivZan.setImageResource(R.drawable.love_story_liked_icon_h)
                    tvZan.setTextColor(Color.parseColor("#bb8aff"))
                } else {
                    ivZan.setImageResource(R.drawable.love_story_liked_icon_n)
                    tvZan.setTextColor(Color.parseColor("#888888"))
                }

                // A count of "0", or a blank or null count, shows an empty label rather than a
                // zero.
                if (!StringUtils2.isBlank(item?.commentEntity?.praises_sum) && "0" != item?.commentEntity?.praises_sum) {
                    tvZan.setText(item?.commentEntity?.praises_sum)
                } else {
                    tvZan.setText("")
                }
            }
            3 -> helper.setText(R.id.textViewTitle, item?.slogan)
        }
    }

    /**
     * Builds the comment body and hands it to the presenter's setTextStyle along with the comment
     * id, which styles and sets the TextView.
     */
    private fun converTextFace(entity: LoveHistoryDetailEntity?, textView: TextView) {
        //回复的userid
        val replyUserId = entity?.commentEntity?.replyto_userid
        var content = entity?.commentEntity?.content ?: ""
        // A replyto_userid of "0" or empty means the comment is not a reply. Otherwise the body is
        // prefixed with 回复, then a tag element whose url carries the replied user's ID and whose
        // text is "@" plus the nickname, then a colon. For example, with ID 42, nickname "nick"
        // and content "hi", the body becomes 回复<tag …42>@nick</tag>:hi.
        if (StringUtils2.isNotEmpty(replyUserId) && replyUserId != "0") {
            //如果回复别人

            content = "回复<tag url=\"obdario://userinfo?userid=" +
                    replyUserId +
                    "\">" +
                    "@" +
                    entity?.commentEntity?.replyto_nickname +
                    "</tag>:" +
                    content

        }

        mPresenter?.setTextStyle(entity?.commentEntity?.id, textView, content)
    }

    /**
     * Maps each PhotoBean to a LocalMedia whose path is the bean's large image URL, keeping the
     * input order. A null or empty input gives an empty list.
     */
    private fun converPhotoBean2LocalMedia(previewSelectList1: MutableList<PhotoBean>?): List<LocalMedia> {
        val previewSelectList = arrayListOf<LocalMedia>()
        if (ObjectChecks.isNotEmpty(previewSelectList1)) {
            previewSelectList1!!.forEach {
                val photoItem = LocalMedia()
                photoItem.path = it.large
                previewSelectList.add(photoItem)
            }
        }
        return previewSelectList
    }
}
