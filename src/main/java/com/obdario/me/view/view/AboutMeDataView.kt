/*
 * Renders an "about me" block with a text description, a vertical list of pictures, and an
 * optional video container with a boom-light animation over it. Callers fill it through
 * setTextAndPics or setData. Both copy the pictures into imageList, which backs the adapter, set
 * the text color from a stored preference, and then call initVideo. initVideo takes the cover and
 * boom-light tag from the first picture and shows the video container, which opens the player when
 * tapped. Tapping a picture opens the photo viewer over the whole list.
 */
package com.obdario.me.view.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.data.util.ObjectUtils
import com.rensavio.android.sdk.status.ToastUtil
import com.obdario.api.request.NetworkUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.obdario.R
import com.obdario.broadcast.PhotoLauncher
import com.obdario.common.activity.CommonVideoPlayActivity
import com.obdario.common.router.NavigationHelper
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.SvgaManager
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsHelper
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.user.model.UserPhotos
import com.obdario.view.activity.UserBaseInfoActivity

/**
 * 我的页 关于我
 */
class AboutMeDataView : RelativeLayout {
    private var mContext: Context? = null
    private var adapter: AboutMeDataUserInfoAdapter? = null
    private var tvTxt: TextView? = null// 文字描述
    private var recyclerView: RecyclerView? = null// 图片 视频公用Recycle
    private var videoParent: FrameLayout? = null// 视频容器
    private var boomLightView: RensaVioSVGAImageView? = null// 引爆光
    private var ivAboutNext: ImageView? = null// icon

    /**
     * Set by initVideo; only the string "1" makes it true.
     */
    private var autoPlay = false
    /**
     * The adapter holds this same list instance, so it is changed in place with clear/addAll and
     * never reassigned.
     */
    private var imageList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
    private var description: String = ""//简介
    /**
     * Cover URL and boom-light tag are filled only when a video URL arrives with at least one
     * picture; otherwise they keep values from an earlier call.
     */
    private var videoCoverUrl: String = ""//视频封面
    private var videoBoomLightTag: String = ""//视频引爆光
    private var videoUrl: String = ""//视频地址
    /**
     * Empty when the caller passes null; copied into album entries and the player intent.
     */
    private var userId: String = ""

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    // 加载引爆光动画，点击时按其链接跳转
    private fun showBoomLight(boomLight: String, boomLightView: RensaVioSVGAImageView?) {
        // A blank tag returns before any click handler is attached.
        if (StringUtils2.isBlank(boomLight)) return
        SvgaManager.getInstance().loadSvga(boomLightView?.context, boomLightView, "")
        // The tag itself is passed to NavigationHelper as the URL to open.
        boomLightView?.setOnClickListener {
            NavigationHelper.handleUrl(boomLight, boomLightView.context)
        }
    }


    private fun initViews(context: Context) {
        this.mContext = context
        // Inflating with this as the root attaches the layout, so the lookups below search inside
        // this view.
        val rootView = inflate(mContext, R.layout.layout_about_me_data_userinfo, this)
        this.recyclerView = rootView.findViewById(R.id.rv_pic)//图片视频容器
        videoParent = rootView.findViewById(com.zq.ms.R.id.fl_video) //视频容器
        boomLightView = rootView.findViewById(R.id.boomLightView)
        ivAboutNext = rootView.findViewById(R.id.iv_about_next)
        adapter = AboutMeDataUserInfoAdapter(imageList)//图片视频公用Adapter
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        // Keeps the list out of nested scrolling with an outer scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
        // Each click rebuilds the album from the whole imageList, so position indexes the same
        // order; with three pictures, tapping the second opens the viewer at index 1.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val userPhotos = UserPhotos()
            val userPhotoList = ArrayList<DragUserAlbumInfo>()
            //获取DragUserAlbumInfo 集合
            for (imageListItem in imageList) {
                userPhotoList.add(DragUserAlbumInfo().apply {
                    m_imageNetWorkUrl = imageListItem.url
                    m_icoNetWorkUrl = imageListItem.url
                    userid = userId
                    status = "1"
                })
            }
            userPhotos.albumInfos = userPhotoList
            PhotoLauncher.openPhotos(userPhotos, position, "", 6)

        }//图片视频公用Adapter设置 图片点击事件
        tvTxt = rootView.findViewById(R.id.tv_txt)// 文字描述
    }

    /**
     * Looks the container up by id on each call rather than returning the cached field.
     */
    fun getVideoParent(): ViewGroup? {
        return findViewById(R.id.fl_video)
    }

    fun getVideoCover(): ImageView? {
        return null
    }

    fun getVideoIcon(): ImageView? {
        return findViewById(R.id.iv_play)
    }

    fun getRecycleView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Shows the description on one ellipsized line. Items are the real screen width minus 98dp
     * wide; if 98dp converts to 294px on a 1080px screen, each item is 786px.
     */
    fun setTextAndPics(description: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?, videoUrl: String?, autoPlay: String?, userId: String?) {
        tvTxt?.text = description
        tvTxt?.setSingleLine(true)
        tvTxt?.ellipsize = TextUtils.TruncateAt.END
        this.userId = userId ?: ""
        imageList.clear()
        picList?.let {
            imageList.addAll(it)
        }
        if (ObjectUtils.isNotEmpty(imageList)) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
        }
        adapter?.setItemWidth(CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 98))
        adapter?.notifyDataSetChanged()

        // A missing key defaults to "1", so the first color is used unless another value was
        // stored.
        if ("1" == PreferenceStore.getInstance().getStringValue("common_KEY_USERINFO_TEXT_COLOR", "1")) {
            tvTxt?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_333333))
        } else {
            tvTxt?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_666666))
        }
        initVideo(videoUrl ?: "", autoPlay ?: "")
        // The next icon is shown here and hidden by setData.
        ivAboutNext?.visibility = View.VISIBLE
    }


    /**
     * 初始视频容器
     */
    private fun initVideo(serverVideoUrl: String, isAutoPlay: String) {
        // An empty URL hides the container and clears videoUrl, so getVideoUrl then returns "".
        if (StringUtils2.isNotEmpty(serverVideoUrl)) {
            videoUrl = serverVideoUrl
            if (imageList.size > 0) {
                val dataBean = imageList[0]
                videoCoverUrl = dataBean.url
                videoBoomLightTag = dataBean.boomlight_tag
            }

            // Set before the animation loads; RensaVioSVGAImageView takes this flag to keep the
            // animation when the view leaves the window.
            boomLightView?.setInterceptDetachedFromWindow(true)
            initBoomLight(videoBoomLightTag, boomLightView)

            // Only "1" enables it; null was already mapped to "".
            autoPlay = "1" == isAutoPlay
            videoParent?.visibility = View.VISIBLE
            // Posted so it runs after layout. Before the first row is laid out,
            // findViewHolderForLayoutPosition(0) returns null and nothing is adjusted.
            recyclerView?.post {
                val holder = recyclerView?.findViewHolderForLayoutPosition(0)
                holder?.let {
                    // Copies the first row's padding so the video container lines up with the
                    // picture rows.
                    videoParent?.setPadding(it.itemView.paddingLeft, it.itemView.paddingTop, it.itemView.paddingRight, it.itemView.paddingBottom)

                    val itemLayout = holder.itemView.findViewById<View>(R.id.item)
                    boomLightView?.let {
                        // Assumes the boom-light view is a direct child of this RelativeLayout,
                        // since its params are cast to RelativeLayout.LayoutParams.
                        val lp = it.layoutParams as LayoutParams
                        lp.bottomMargin = itemLayout.paddingBottom
                        lp.rightMargin = itemLayout.paddingRight
                        it.layoutParams = lp
                    }
                }
            }

// 点击进入视频播放页面
            videoParent?.setOnClickListener {
                mContext?.let { context ->
                    if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                        ToastUtil.showToast("网络异常，请检查网络")
                        return@setOnClickListener
                    }
                    when {
                        mContext is UserInfoDetailActivity -> {
                            AnalyticsHelper.onEvent(AnalyticsHelper.userinfoAboutmeVideo)
                        }
                        mContext is UserBaseInfoActivity -> {
                            AnalyticsHelper.onEvent(AnalyticsHelper.setinfoAboutmeVideo)
                        }
                    }

                    val intent = Intent(context, CommonVideoPlayActivity::class.java)
                    intent.putExtra("videoUrl", videoUrl)
                    intent.putExtra("autoPlay", true)
                    intent.putExtra("showAccost", true)
                    intent.putExtra("userId", userId)
                    intent.putExtra("videoCoverUrl", videoCoverUrl)
                    context.startActivity(intent)
                }
            }
        } else {
            videoUrl = ""
            videoParent?.visibility = View.GONE
        }

    }

    /**
     * 引爆光
     */
    fun initBoomLight(boomLightTag: String, boomLightView: RensaVioSVGAImageView?) {
        // A blank tag hides the overlay instead of leaving a stale animation visible.
        if (StringUtils2.isBlank(boomLightTag)) {
            boomLightView?.visibility = View.GONE
            return
        }
        boomLightView?.visibility = View.VISIBLE
        showBoomLight(boomLightTag, boomLightView)
    }

    /**
     * 视图加载完成填充数据
     *
     * @param content   占位内容
     * @param picList   图片、视频的集合
     */
    fun setData(content: String?, balaBala: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?, videoUrl: String?, autoPlay: String?, userId: String?) {
        // A non-empty balaBala wins; for example, balaBala "" shows content instead. Unlike
        // setTextAndPics, the text is not forced to one line here.
        if ((balaBala?.length ?: 0) > 0) {
            tvTxt?.text = balaBala
        } else {
            tvTxt?.text = content
        }
        if ("1" == PreferenceStore.getInstance().getStringValue("common_KEY_USERINFO_TEXT_COLOR", "1")) {
            tvTxt?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_333333))
        } else {
            tvTxt?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_666666))
        }
        this.userId = userId ?: ""
        this.imageList.clear()
        picList?.let {
            imageList.addAll(it)
        }
        if (ObjectUtils.isNotEmpty(imageList)) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
        }

        // These margins need RelativeLayout params on the list: 13dp on each side, and a -3dp top
        // margin that pulls the list up 3dp.
        val layoutParams = recyclerView?.layoutParams as LayoutParams
        layoutParams.leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 13)
        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 13)
        layoutParams.topMargin = -DensityUtils.dp2px(ApplicationBase.instance, 3)
        layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 3)
        recyclerView?.layoutParams = layoutParams
        // Items are 2dp narrower than in setTextAndPics, which subtracts 98dp.
        adapter?.setItemWidth(CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 100))
        adapter?.notifyDataSetChanged()

        initVideo(videoUrl ?: "", autoPlay ?: "")
        // Hides the next icon that setTextAndPics shows.
        ivAboutNext?.visibility=View.GONE
    }

    /**
     * Returns "" when the last call had no video URL.
     */
    fun getVideoUrl(): String? {
        return videoUrl
    }
}
