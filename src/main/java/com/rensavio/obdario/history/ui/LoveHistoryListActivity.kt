/*
 * Runs the LoveHistoryListActivity screen: a collapsing header with a cover image, title, slogan
 * and hot label sits above a tab strip and pager, with a publish button below. onCreate binds
 * views, fetches the module service through ARouter, creates the presenter, resizes the header for
 * a transparent status bar and then asks the presenter for the entrance data. onInitLoaded fills
 * the header and builds the tabs, and onError may switch to the retry state. The header stays
 * pinned and the publish button stays disabled until an EVENT_CODE_0032 event arrives. A pulse
 * AnimatorSet on the publish button is replayed a configured number of times through a weakly held
 * Handler.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.rensavio.android.data.util.ObjectUtils
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.status.ToastUtil
import com.obdario.api.request.NetworkUtils
import com.rensavio.android.sdk.util.ObjectChecks
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.core.PrefKeys
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.common.showListActivity
import com.rensavio.obdario.history.manager.LoveHistoryManager
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.LoveHistoryTabAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.love_activity_poster_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Routed screen that is registered for bus events and acts as the list view of the contract, so
 * the presenter calls back into onInitLoaded and onError.
 */
@Route(path = "/love/LoveHistoryListActivity")
@EventRegister
class LoveHistoryListActivity : BaseLoveHistoryActivity(), LoveHistoryContract.ViewList {

    /**
     * Pulse animation on the publish button. It stays null when the configured repeat count is 0,
     * so every animation helper below null-checks it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Number of completed plays of animatorSet, compared against maxAnimation in the end listener.
     */
    private var animationCount: Int = 0
    /**
     * Total number of plays taken from the module service. For example, 3 means the set runs three
     * times, then the views are reset.
     */
    private var maxAnimation: Int = 0

    /**
     * Last tab the pager actually settled on. Custom-scheme tabs never update it, so the pager can
     * snap back to it.
     */
    private var currentTabIndex = 0

    /**
     * Set in onCreate before showAnimation and initTab run, because both read it. The null-safe
     * calls tolerate a failed lookup.
     */
    var obdarioModuleService: IObdarioModuleSeivice? = null

    private var loadingView: LoadingDataView? = null

    //顶部文字
    private var textViewPosterTitle: TextView? = null
    private var textViewPosterDesc: TextView? = null
    private var textViewPosterHot: TextView? = null

    //发布按钮
    private var relBtn: RelativeLayout? = null

    //top布局
    private var layoutTop: RelativeLayout? = null
    private var layoutTopContent: LinearLayout? = null


    //标题栏
    private var titleBar: CommonTitleView? = null
    /**
     * Posters from the latest "new" event. The publish button checks its first entry for an audit
     * in progress, and onError shows the error state only when it is empty.
     */
    private var posterList: List<com.rensavio.obdario.history.model.LoveHistoryPosterEntity>? = null

    /**
     * 我的动态数据管理器
     */
    private var presenter: com.rensavio.obdario.history.presenter.LoveHistoryContract.Presenter? = null

    /**
     * Its offset listener drives the title bar and status-bar tint colours.
     */
    private var appbarLayout: AppBarLayout? = null

    //状态栏
    private var statusBarTintView: View? = null

    //动态主页图片
    private var imageCover: ImageView? = null

    /**
     * Entrance data from onInitLoaded, passed along when navigating to the share and publish
     * screens.
     */
    private var blogPosterInitEntity: LoveHistoryInitEntity? = null

    private var lastPosition = 0

    private var pageAdapter: LoveHistoryTabAdapter? = null

    /**
     * The order of steps matters. Views are bound before anything touches them, the module service
     * is fetched before showAnimation reads the repeat count, and the presenter is created before
     * loadInitData is called through presenter!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared before super.onCreate so the base class sees it while it sets itself up. The
        // status bar is made transparent explicitly further down.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_poster_list)
        initViews()
        initDatas()
        obdarioModuleService = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        // presenter is only ever assigned in setPresenter, so it must have been set by this point
        // for the presenter!! calls below to succeed.
        LoveHistoryPresenter(this)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTransparentStatusBar(this)
        statusBarTintView = findViewById(R.id.statusBarTintView)
        val layoutParams = statusBarTintView?.layoutParams
        // Kept in a field so later layout work can use the status-bar height.
        statusBarHeight = StatusBarUtils.getStatusBarHeight()
        if (layoutParams != null) {
            // Because the status bar is transparent, content draws beneath it. Growing the tint
            // view by the status-bar height keeps the coloured strip under the system icons.
            layoutParams.height += statusBarHeight
        }

        statusBarTintView?.layoutParams = layoutParams

        val layoutParams1 = layoutTop!!.layoutParams as AppBarLayout.LayoutParams
        // The header height is fixed at 175 dp and saved in layoutTopHeight. Its content is pushed
        // down by the status-bar height so the text clears the system icons.
        layoutParams1.height = DensityUtils.dipToPx(this, 175)
        layoutTopHeight = layoutParams1.height
        layoutTop!!.layoutParams = layoutParams1
        var layoutParams2 = layoutTopContent!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin + StatusBarUtils.getStatusBarHeight(), 0, 0)
        layoutTopContent!!.layoutParams = layoutParams2
        // The header stays pinned until the EVENT_CODE_0032 event turns scrolling on.
        setScrollFlag(false)
        // With a network connection the presenter loads the entrance. Without one, the loading view
        // shows state 3 and its reload button retries the same call.
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            presenter!!.loadInitData()
        } else {
            loadingView!!.showState(LoadingDataView.STATE_ERROR)
        }
        // The retry path shows the loading state first. On success, onInitLoaded hides it; on a
        // 404 with no posters, onError shows the error state again.
        loadingView!!.reloadAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadingView!!.showState(LoadingDataView.STATE_LOADING)
                presenter!!.loadInitData()
            }
        })
        // Starts the publish-button pulse. It does nothing when the configured repeat count is 0.
        showAnimation()
        // A shared flag that is true only while this screen is between onCreate and onDestroy.
        showListActivity = true
        // When the "go_star_wish" extra is "1", the presenter opens its share dialog with a fixed
        // deep link.
        if ("1" == getIntent().getStringExtra("go_star_wish")) {
            presenter?.showShareDialog("obdario://star_wish_home?go_notification=1", this@LoveHistoryListActivity)
        }
    }

    /**
     * stopAnimation cancels the set while animationHandler is still non-null. The end callback
     * that cancel triggers can therefore still post a message, and removeCallbacksAndMessages then
     * drops it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        stopAnimation()
        showListActivity = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: KeyedValue<Any>) {
        super.onMessageEvent(messageEvent)
        // Only EVENT_CODE_0032 is handled here; every other key is left to the base class.
        when (messageEvent.key) {
            "EVENT_CODE_0032" -> {
                val obj = messageEvent.value
                // The poster list is replaced only for payloads of type "new". Any EVENT_CODE_0032
                // event still unlocks header scrolling and the publish button.
                if (obj is LoveHistoryEventEntity && "new" == obj.type) {
                    posterList = obj.data
                }
                setScrollFlag(true)
                relBtn!!.isEnabled = true
            }
            else -> {
            }
        }
    }

    /**
     * Arriving from the publish screen's route switches the tabs to "new", so the item that was
     * just published is on screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val fromARouterPath = intent?.getStringExtra("KEY_AROUTER_PATH")
        Logger2.log(TAG, "onNewIntent，fromARouterPath：$fromARouterPath")
        if (StringUtils2.isNotEmpty(fromARouterPath) && "/love/LoveHistoryPublishActivity" == fromARouterPath) {
            Logger2.log(TAG, "切换")
            rensavioTabLayout.selectTab("new")
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.log(TAG, "onResume")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun getResultInitValue(): LoveHistoryInitEntity? {
        return blogPosterInitEntity
    }

    /**
     * Binds views, leaves the publish button disabled until the posters event arrives, and
     * installs the click, back and app-bar offset listeners.
     */
    override fun initViews() {
        loadingView = findViewById(R.id.loadingView)
        titleBar = findViewById(R.id.titleBar)
        imageCover = findViewById(R.id.imageCover)
        appbarLayout = findViewById(R.id.appbarLayout)
        layoutTop = findViewById(R.id.layoutTop)
        layoutTopContent = findViewById(R.id.layoutTopContent)
        textViewPosterTitle = findViewById(R.id.textViewPosterTitle)
        textViewPosterDesc = findViewById(R.id.textViewPosterDesc)
        textViewPosterHot = findViewById(R.id.textViewPosterHot)
        relBtn = findViewById(R.id.rel_btn)
        // Consumes taps on this area so they do not reach the views behind it.
        layoutRightBottom.setOnClickListener(NoOpClickListener)
        relBtn?.isEnabled = false
        relBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: android.view.View) {
                // Taps are blocked for 1000 ms so that a double tap cannot open the next screen
                // twice.
                view.isClickable = false
                if (ObjectUtils.isNotEmpty(posterList)) {
                    val poster = posterList?.get(0)
                    if (UserSession.getInstance().isLoggedIn) {
                        ToastUtil.showToast(LoveHistoryManager.storyKey + "发布中，请勿频繁发布")
                    } else {
                        // A first poster marked in_audit "1" blocks publishing with a toast. An
                        // empty poster list goes straight to the share screen.
                        if ("1" == poster?.in_audit) {
                            ToastUtil.showToast("你有正在审核的动态，请审核结束后再试")
                        } else {
                            ARouter.getInstance().build("/love/ShareHappinessActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", blogPosterInitEntity).navigation()
                        }
                    }
                } else {
                    ARouter.getInstance().build("/love/ShareHappinessActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", blogPosterInitEntity).navigation()
                }
                view.postDelayed(object : Runnable {
                    override fun run() {
                        view.isClickable = true
                    }
                }, 1000)
            }
        })
        titleBar?.iv_left?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        appbarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // i is 0 when the header is fully expanded and grows more negative as it collapses.
            // The three branches give a transparent bar, a fade, and then an opaque white bar.
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                Logger2.log(TAG, "I:$i")
                isScrollUp = Math.abs(offset) > i
                offset = i


                // Fully expanded: the bar is transparent with a white back icon and a hidden
                // title. Before API 23 (M) the light-status-bar flag does not exist, so a black
                // tint keeps the white status icons readable.
                if (Math.abs(i) <= 0) {
                    titleBar?.rel_commontitleView?.setBackgroundColor(resources.getColor(com.rensavio.obdario.commonlibrary.R.color.common_transparent))
                    titleBar?.iv_left?.setImageResource(R.drawable.common_selector_return_icon_white)
                    titleBar?.tv_title?.setTextColor(resources.getColor(R.color.transparent))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarTintView!!.setBackgroundColor(resources.getColor(com.rensavio.obdario.commonlibrary.R.color.common_transparent))
                        val window: Window = window
                        val decorView = window.decorView
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    } else {
                        statusBarTintView!!.setBackgroundResource(R.color.black)
                    }
                } else if (Math.abs(i) <= scrollAppbarHeight) {
                    Logger2.log(TAG, "渐变中")
                    // The alpha is proportional to the distance scrolled. With scrollAppbarHeight
                    // 200 and i = -100, the value is 255 * 0.5 = 127.5, so the bar becomes white
                    // at alpha 127.
                    val value = 255 * (Math.abs(i) / scrollAppbarHeight.toFloat())
                    titleBar?.rel_commontitleView?.setBackgroundColor(Color.argb(value.toInt(), 255, 255, 255))
                    titleBar?.tv_title?.setTextColor(Color.argb(0, 0, 0, 0))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarTintView!!.setBackgroundColor(Color.argb(value.toInt(), 255, 255, 255))
                        val window: Window = window
                        val decorView = window.decorView
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }else {
                        statusBarTintView!!.setBackgroundResource(R.color.black)
                    }

                } else {
                    // Scrolled past the fade band: the bar is opaque white with a dark back icon
                    // and a black title.
                    Logger2.log(TAG, "白色,tabLayoutTopHeight:$tabLayoutTopHeight")
                    titleBar?.rel_commontitleView?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    titleBar?.iv_left?.setImageResource(R.drawable.common_selector_return_icon)
                    titleBar?.tv_title?.setTextColor(Color.argb(255, 0, 0, 0))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarTintView!!.setBackgroundColor(Color.argb(255, 255,255, 255))
                        val window: Window = window
                        val decorView = window.decorView
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    } else {
                        statusBarTintView!!.setBackgroundResource(R.color.black)
                    }
                }
            }
        })
    }

    override fun initDatas() {

    }

    /**
     * Handles picker results. Only the first selected item decides between the video route and the
     * photo route.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> // 图片、视频、音频选择结果回调
                {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (ObjectChecks.isNotEmpty(selectList)) {
                        val localMedia = selectList!![0]
                        // A video opens the publish screen with just the first item's path.
                        // Otherwise every selected item is wrapped in a PhotoBean and sent as a
                        // list.
                        if (PictureMimeType.ofVideo() == localMedia.mimeType) {
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", blogPosterInitEntity).withString("KEY_VIDEO_PATH_LOCAL", localMedia.path).navigation()
                        } else {
                            val photoBeanList = ArrayList<PhotoBean>()
                            for (media in selectList) {
                                val photoBean = PhotoBean()
                                photoBean.localPath = media.path
                                photoBeanList.add(photoBean)
                            }
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", blogPosterInitEntity).withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photoBeanList).navigation()
                        }

                    }
                }
            }
        }
    }

    override fun setPresenter(presenter: com.rensavio.obdario.history.presenter.LoveHistoryContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * The base class gets every error first. The error state replaces content only on a 404 when
     * no posters have arrived.
     */
    override fun onError(errorItem: ApiError?) {
        Logger2.log(TAG, "errorItem" + errorItem?.code)
        handleErrorAction(errorItem)
        if (errorItem?.code == 404 && ObjectUtils.isEmpty(posterList)) {
            loadingView!!.showState(LoadingDataView.STATE_ERROR)
        }
    }

    /**
     * A null result returns early and leaves the loading view showing. Otherwise the header is
     * filled, the loading view is hidden, and tabs are built when the tab list is non-empty.
     */
    override fun onInitLoaded(p: LoveHistoryInitEntity?) {
        if (p == null) {
            return
        }
        blogPosterInitEntity = p
        // Transparent backgrounds are applied before the text is set.
        textViewPosterTitle!!.setBackgroundColor(0)
        textViewPosterDesc!!.setBackgroundColor(0)
        textViewPosterHot!!.setBackgroundColor(0)
        textViewPosterHot!!.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg)

        textViewPosterTitle!!.text = p.title
        textViewPosterDesc!!.text = p.slogan

        // A blank hot label is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (StringUtils2.isBlank(p.hot)) {
            textViewPosterHot!!.setVisibility(View.INVISIBLE)
        } else {
            textViewPosterHot!!.setMinWidth(30)
            textViewPosterHot!!.setVisibility(View.VISIBLE)
            textViewPosterHot!!.text = p.hot
        }
        titleBar!!.tv_title.text = p.title
        titleBar?.tv_title?.setTextColor(Color.argb(0, 0, 0, 0))
        ImageLoadHelper.getInstance().load2(p.getPic(), imageCover)
        loadingView?.hideLoading()
        if (ObjectUtils.isNotEmpty(p.getTab())) {
            Logger2.log(TAG, "statusBarTintView 高度" + statusBarTintView!!.layoutParams.height)
            Logger2.log(TAG, "titleBar 高度" + titleBar?.rel_commontitleView!!.layoutParams!!.height)
            // The collapsed height is the status tint plus the title bar. For example, 60 + 120 =
            // 180, which is below 200, so the fade band shrinks to 180. Values of 200 or more keep
            // the default 200.
            titleBarHeight = titleBar?.rel_commontitleView!!.layoutParams!!.height
            tabLayoutTopHeight = statusBarTintView!!.layoutParams.height + titleBarHeight
            if (tabLayoutTopHeight < 200) {
                scrollAppbarHeight = tabLayoutTopHeight.toFloat()
            }
            // The minimum height is where EXIT_UNTIL_COLLAPSED stops, so the title bar and status
            // tint stay visible above the tabs.
            layoutTop?.setMinimumHeight(tabLayoutTopHeight)
            initTab(p.tab!!)
        }

    }

    /**
     * Connects the tab adapter, pager and tab layout, then selects the first tab whose
     * default_show is 1 and records its name with the module service.
     */
    private fun initTab(tabs: List<CustomTabItem>) {
        pageAdapter = LoveHistoryTabAdapter(this, supportFragmentManager)
        pageAdapter!!.typeList = tabs
        viewPager.adapter = pageAdapter
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2)
        rensavioTabLayout.setupWithViewPager(viewPager, false)
        rensavioTabLayout.setTabItems(tabs)
        rensavioTabLayout.setBackgroundColorLayout(resources.getColor(R.color.white))

        // Stays "" when no tab has default_show 1. In that case no page event is recorded below.
        var selectName = ""
        for (item in tabs) {
            if (item.getDefault_show() == 1) {
                selectName = item.name
                break
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // A tab whose web_url uses a custom scheme is handed to the module service. After 200
            // ms the pager jumps back to currentTabIndex without animation. The early return
            // leaves currentTabIndex unchanged, so the jump lands on the previous tab.
            override fun onPageSelected(position: Int) {
                val item = tabs[position]
                obdarioModuleService?.onYouMengEvent(PrefKeys.STORY_PAGE_TO_PREFIX + item.getName())
                if (StringUtils2.isNotEmpty(item.getWeb_url()) && CommonUtils.isCustomScheme(item.getWeb_url())) {
                    obdarioModuleService?.handleUrl(item.getWeb_url(), this@LoveHistoryListActivity)
                    rensavioTabLayout.postDelayed(object : Runnable {
                        override fun run() {
                            viewPager.setCurrentItem(currentTabIndex, false)
                        }
                    }, 200)
                    return
                }
                currentTabIndex = position
                // A tab's is_show value of "0" hides the publish button; any other value shows it.
                if ("0" == item.getIs_show()) {
                    relBtn?.setVisibility(View.GONE)
                } else {
                    relBtn?.setVisibility(View.VISIBLE)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        rensavioTabLayout.selectTab(selectName)
        if (StringUtils2.isNotEmpty(selectName)) {
            obdarioModuleService?.onYouMengEvent(PrefKeys.STORY_PAGE_TO_PREFIX + selectName)
        }
        // Read after selectTab so the starting index matches what the tab layout actually
        // selected.
        currentTabIndex = rensavioTabLayout.getSelectedTabPosition()
        rensavioTabLayout.setSelectedTabIndicator(resources.getDrawable(com.rensavio.obdario.commonlibrary.R.drawable.common_tablayout_indicator_purple))
    }

    private var offset = 0
    private var isScrollUp = false
    private var animationHandler: AnimationHandler? = null


    /**
     * Defaults used until onInitLoaded measures the title bar. scrollAppbarHeight sets the length
     * of the fade band in the offset listener.
     */
    private var scrollAppbarHeight = 200f
    private var timestamp = "0"
    private var tabLayoutTopHeight = 200
    private var layoutTopHeight = 200
    private var titleBarHeight = 100
    private var statusBarHeight = 100
    /**
     * EXIT_UNTIL_COLLAPSED takes effect only together with SCROLL. Passing false therefore leaves
     * the header fixed, and passing true lets it collapse down to the minimum height set in
     * onInitLoaded.
     */
    protected fun setScrollFlag(scroll: Boolean) {
        val params = layoutTop!!.layoutParams as AppBarLayout.LayoutParams
        //scroll 为 false 时顶部布局不随列表滚动
        params.scrollFlags = if (scroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        layoutTop!!.setLayoutParams(params)
    }


    /**
     * Safe to call when no animation was ever built. Pending messages are dropped so that nothing
     * restarts after destroy.
     */
    private fun stopAnimation() {
        animatorSet?.cancel()
        animatorSet = null
        if (animationHandler != null) {
            animationHandler?.removeCallbacksAndMessages(null)
            animationHandler = null
        }
    }

    /**
     * The running check prevents a restart while a play is still in progress.
     */
    private fun startAnimation() {
        if (animatorSet != null && animatorSet!!.isRunning) {
            return
        }
        animatorSet?.start()
    }

    /**
     * Returns the button to full size and opacity and hides both rings, which is their resting
     * look after the last play.
     */
    private fun resetAnimationViews() {
        if (animatorSet != null) {
            animatorSet!!.cancel()
            ll_publish!!.alpha = 1.0F
            iv_animation_bg1!!.alpha = 0.0F
            iv_animation_bg2!!.alpha = 0.0F
            ll_publish!!.scaleX = 1.0F
            ll_publish!!.scaleY = 1.0F
        }

    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun showAnimation() {
        maxAnimation = obdarioModuleService?.getStoryButtonRepeatNum() ?: 0
        // A repeat count of 0 leaves animatorSet and animationHandler null, so no pulse runs.
        if (maxAnimation == 0) return
        animationCount = 0
        animationHandler = AnimationHandler(this)

        animatorSet = AnimatorSet()

        val scaleX1 = ObjectAnimator.ofFloat(ll_publish, "scaleX", 0.5f, 1.0f)

        val scaleY1 = ObjectAnimator.ofFloat(ll_publish, "scaleY", 0.5f, 1.0f)
        scaleX1.interpolator = DecelerateInterpolator()
        scaleX1.duration = 300
        scaleY1.interpolator = DecelerateInterpolator()
        scaleY1.duration = 300

        val scaleX2 = ObjectAnimator.ofFloat(ll_publish, "scaleX", 1.0f, 0.5f)

        val scaleY2 = ObjectAnimator.ofFloat(ll_publish, "scaleY", 1.0f, 0.5f)
        scaleX2.interpolator = DecelerateInterpolator()
        scaleX2.duration = 250
        scaleY2.interpolator = DecelerateInterpolator()
        scaleY2.duration = 250

        animatorSet!!.play(scaleX1).with(scaleY1)
        // Chaining two after calls makes the shrink wait for whichever finishes later: the 2550 ms
        // delay or the 300 ms grow.
        animatorSet!!.play(scaleX2).with(scaleY2).after(2550).after(scaleX1)

        val outerBg1 = ObjectAnimator.ofFloat(iv_animation_bg1, "alpha", 0.45f, 0.0f)
        outerBg1.duration = 1000
        outerBg1.interpolator = LinearInterpolator()
        val scaleXBg1Animator = ObjectAnimator.ofFloat(iv_animation_bg1, "scaleX", 1.0f, 1.35f)
        val scaleYBg1Animator = ObjectAnimator.ofFloat(iv_animation_bg1, "scaleY", 1.0f, 1.35f)
        scaleXBg1Animator.interpolator = DecelerateInterpolator()
        scaleXBg1Animator.duration = 1000
        scaleYBg1Animator.interpolator = DecelerateInterpolator()
        scaleYBg1Animator.duration = 1000
        animatorSet!!.play(scaleXBg1Animator).with(scaleYBg1Animator).after(666)
        animatorSet!!.play(outerBg1).after(1000)


        val outerBg2 = ObjectAnimator.ofFloat(iv_animation_bg2, "alpha", 0.45f, 0.0f)
        outerBg2.duration = 1000
        outerBg2.interpolator = LinearInterpolator()
        val scaleXBg2Animator = ObjectAnimator.ofFloat(iv_animation_bg2, "scaleX", 1.0f, 1.35f)
        val scaleYBg2Animator = ObjectAnimator.ofFloat(iv_animation_bg2, "scaleY", 1.0f, 1.35f)
        scaleXBg2Animator.interpolator = DecelerateInterpolator()
        scaleXBg2Animator.duration = 1000
        scaleYBg2Animator.interpolator = DecelerateInterpolator()
        scaleYBg2Animator.duration = 1000
        animatorSet!!.play(scaleXBg2Animator).with(scaleYBg2Animator).after(1333)
        animatorSet!!.play(outerBg2).after(1666)
        animatorSet!!.start()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // Only the two-argument onAnimationEnd holds the replay logic. The one-argument
            // overload below delegates to it, so the count advances on every platform level.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                // With maxAnimation 3, the first two ends post message 1 to replay, and the third
                // posts message 2 to reset the views.
                animationCount++
                if (animationCount < maxAnimation) {
                    animationHandler!!.sendEmptyMessage(1)
                } else {
                    animationHandler!!.sendEmptyMessage(2)

                }
            }

            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd(animation, false)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            }

        })
    }


    /**
     * Built in onCreate, so it is bound to the main looper. Replays therefore run on the UI
     * thread, after the current end callback has returned.
     */
    class AnimationHandler constructor(activity: LoveHistoryListActivity)
        : Handler() {
        /**
         * Held weakly so that queued messages do not keep a destroyed activity in memory.
         */
        private val activityRef: WeakReference<LoveHistoryListActivity>

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (activityRef.get() == null) {
                return
            }
            val activity = activityRef.get()
            // Message 1 replays the pulse and message 2 resets the button and ring views.
            when (msg.what) {
                1 -> activity?.startAnimation()
                2 -> activity?.resetAnimationViews()
            }
        }
    }


    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
