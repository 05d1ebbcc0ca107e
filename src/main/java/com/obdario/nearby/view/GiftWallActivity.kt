/*
 * Shows a user's gift wall: a header with avatar, nickname and gift count, a four-column grid of
 * received gifts, and avatars of top senders that float across the header one after another,
 * alternating between left and right. onCreate picks the "me" or "other user" header by comparing
 * the intent's user id with the session user, then initData shows stored user info and any cached
 * gift list before asking the presenter for fresh data. Results arrive through showGifts or
 * showError, which refill the grid via handleGiftBean and write or clear the per-user cache. A
 * gift sent from the panel reports code 100, which schedules a reload throttled to one per second.
 * The floating avatars run as a self-repeating chain scaleView, stopMiddleMoveImageView,
 * transView/alphaView, animateFloatingImage, which checks isFinishing and isFinish before it
 * continues.
 */
package com.obdario.nearby.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.rensavio.android.data.db.dao.cache.UserCacheDao
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.obdario.R
import com.obdario.chat.activity.GiftDetailActivity
import com.obdario.chat.entity.Gift
import com.obdario.chat.entity.MyGiftBean
import com.obdario.common.interfaces.EventCallback
import com.obdario.common.util.DeviceInfoUtils
import com.obdario.common.util.UserProfileNavigator
import com.obdario.control.init.ApplicationBase
import com.obdario.user.biz.UserBiz
import com.obdario.nearby.adapter.binder.GiftBinder
import com.obdario.nearby.adapter.binder.GiftTopBinder
import com.obdario.nearby.entity.GiftTopBean
import com.obdario.nearby.entity.GiftUserBean
import com.obdario.nearby.entity.MyGift
import com.obdario.nearby.search.GiftWallContract
import com.obdario.nearby.search.GiftWallPresenterImpl
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import com.obdario.view.gift.GiftPanelManager

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_gift_wall.*

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 礼物墙
 */
class GiftWallActivity : BaseActivity(), GiftWallContract.GiftWallView, AndroidFragmentApplication.Callbacks {
    /**
     * Fills the header from stored user info, then shows the cached list before the network call
     * so the grid is not empty while loading.
     */
    private fun initData() {
        userInfo = biz.getUserInfo(StringUtils2.nullToEmpty(userid))
        userInfo?.let {
            ImageLoadHelper.getInstance().display(this,StringUtils2.nullToEmpty(it.avatar),iv_avatar)
            tv_nickname.text = StringUtils2.nullToEmpty(it.nickname)
        }

        // The cache entry is keyed by the wall owner's id plus "giftwall_giftlist"; showGifts
        // writes it and showError clears it.
        var giftBeanString = UserCacheDao.getInstance().getValue(StringUtils2.nullToEmpty(userid),"giftwall_giftlist")
        if (!StringUtils2.isNullOrEmpty(giftBeanString)){
            val giftBean = gsonParse.fromJson(giftBeanString,MyGiftBean::class.java)
            handleGiftBean(giftBean)
        }
       // Runs whether or not a cached list was shown, and does nothing if mPresenter has not been
       // set through setPresenter.
       loadGiftList()
    }

    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.common_selector_return_icon_white)
        commonTitleView.iv_left.setOnClickListener {
            // The back button posts "me_EVENT_CODE_010" on the event bus before closing.
            EventBusManager.getInstance().sendEvent(KeyedValue("me_EVENT_CODE_010",null))
            finish()
        }
        var layoutParams = commonTitleView.ll_title.layoutParams as RelativeLayout.LayoutParams
        // An anchor id of 0 clears the RIGHT_OF rule, so the title is centred in the bar instead
        // of placed after the left icon.
        layoutParams.addRule(RelativeLayout.RIGHT_OF,0)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitleView.ll_title.layoutParams = layoutParams
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "礼物墙"
        commonTitleView.tv_title.setTextColor(resources.getColor(R.color.white))
    }

    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter(datas)
        var giftBinder = GiftBinder()
        // Tapping a gift opens its detail screen with type 4, the wall owner as receiver and a
        // total of 1.
        giftBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<MyGift> {
            override fun OnItemClick(v: View?, item: MyGift?) {
                var intent = Intent(this@GiftWallActivity, GiftDetailActivity::class.java)
                intent.putExtra("type", 4)
                intent.putExtra("receiver_id", userid)
                intent.putExtra("gift", Gift.getGift(item))
                intent.putExtra("gift_total", 1)
                startActivity(intent)
            }
        })
        multiTypeAdapter?.register(MyGift::class.java, giftBinder)
        multiTypeAdapter?.register(GiftTopBean::class.java, GiftTopBinder())
        multiTypeAdapter?.register(SpaceBean::class.java, CommonSpaceBinder())
        var gridLayoutManager = GridLayoutManager(this, 4)
        // Reads the same datas list the adapter shows; the header and the spacer span all 4
        // columns and each gift takes 1, so 7 gifts give a header row, a row of 4, a row of 3 and
        // the spacer row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                var data = datas[position]
                if (data is GiftTopBean){
                    return 4
                }else if (data is SpaceBean){
                    return 4
                }
                return 1
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = multiTypeAdapter
        send_gift_tv.setOnClickListener {
            sendGift()
        }

        circleGiftMultiView.setScene("gift_wall")
        circleGiftMultiView.setLoveHome(false)
        circleGiftMultiView.setIntercepterNet(true)
        circleGiftMultiView.setmFragmentManager(supportFragmentManager)
        circleGiftMultiView.setOnSendGiftPressListener { }
    }

    /**
     * Reads view positions with post so they are taken after layout. viewHeight limits how far an
     * avatar travels, animRange sets how wide avatars spread, and animBaseOffset is how far the
     * gift-count block starts right of the nickname.
     */
    private fun setViewStart() {
        view_header_bg.post(object : Runnable{
            override fun run() {
                viewHeight = view_header_bg.height
            }
        })

        leftImageView.post(object : Runnable{
            override fun run() {
                animRange = leftImageView.left
            }
        })

        tv_nickname.post(object : Runnable{
            override fun run() {
                nicknameLeft = tv_nickname.left
                 // This runnable is queued before the gift-count one, so on the first pass
                 // giftNumLeft is still 0 and the offset is 0; the next runnable computes it again
                 // once both values are known.
                 animBaseOffset = if (giftNumLeft > nicknameLeft) giftNumLeft - nicknameLeft else 0
            }
        })

        ll_gift_num.post(object : Runnable{
            override fun run() {
                giftNumLeft = ll_gift_num.left
                // Example: nickname left 200 and gift count left 320 give an offset of 120; if the
                // count starts left of the nickname the offset is 0.
                animBaseOffset = if (giftNumLeft > nicknameLeft) giftNumLeft - nicknameLeft else 0
            }
        })

        // The tag holds the sender id that startImage stored, and stays null until an avatar has
        // been shown on this view.
        leftImageView.setOnClickListener {
            if (it.tag != null){
                val useridFrom = it.tag as String
                toUserInfo(useridFrom)
            }
        }
        rightImageView.setOnClickListener {
            if (it.tag != null){
                val useridFrom = it.tag as String
                toUserInfo(useridFrom)
            }
        }
    }

    /**
     * Blank ids are ignored, so an avatar without a sender id does nothing when tapped.
     */
    private fun toUserInfo(userIdFrom: String?) {
        if (StringUtils2.isBlank(userIdFrom)){
            return
        } else {
            UserProfileNavigator.startUserInfo(this, userIdFrom, "gift_wall")
        }
    }

    /**
     * Keeps one panel manager for the activity; its receiver is registered here and unregistered
     * in onDestroy.
     */
    private fun initGiftPlantManager() {
        if (giftPanelManager == null) {
            giftPanelManager = GiftPanelManager(this)
        }
        giftPanelManager?.registerActionReceiver()
        giftPanelManager?.setMultiView(circleGiftMultiView)
        giftPanelManager?.setComeFrom("gift_wall")
        giftPanelManager?.setListener(object : EventCallback {
            override fun onEventWithArgs(code: Int, ob: Any, ob2: Any, ob3: Any) {
                when (code) {
                    // Code 100 with an Intent is handled as a sent gift, and startAnimation
                    // responds by reloading the list, not by animating.
                    100 -> if (ob is Intent) {
                        startAnimation()
                    }
                }
            }

            override fun onEvent(code: Int, ob: Any) {

            }
        })
        giftPanelManager?.setUserId(userid)
        giftPanelManager?.setFragmentManager(supportFragmentManager)
        giftPanelManager?.setContainer(video_chat_gift_anim_layout)
        giftPanelManager?.setView(fl_container_halfgift)
        // userInfo can be null when no stored info exists for this id, in which case null names
        // and avatar are passed on.
        circleGiftMultiView?.setmUserInfo(userInfo)
        giftPanelManager?.setUserName(userInfo?.nickname)
        giftPanelManager?.setReceiverName(userInfo?.nickname)
        giftPanelManager?.setReceiverAvatar(userInfo?.avatar)
    }

    fun sendGift() {
        // The panel is shown in the container whose id comes from the com.zq.ms resource class.
        giftPanelManager?.showGiftPanel(com.zq.ms.R.id.fl_container_halfgift)
    }

    var userInfo: UserInfo? = null
    /**
     * Replaced in onCreate by the intent extra, or by "" when the extra is absent.
     */
    var userid: String? = ""
    /**
     * Offset and limit are passed to the presenter as strings and never change here, so every load
     * asks for the same page.
     */
    var offset: String? = "0"
    var limit: String? = "20"
    val biz = UserBiz()
    val gsonParse = GsonParser()
    /**
     * Backing list shared by the adapter and the span lookup, always rebuilt as header, gifts,
     * spacer.
     */
    val datas = ArrayList<Any?>()
    /**
     * A transparent 10 dp spacer kept as the last grid row.
     */
    var spaceBean = SpaceBean(DeviceInfoUtils.dpToPx(ApplicationBase.instance,10.0f),R.color.common_transparent)
    private var giftPanelManager: GiftPanelManager?= null
    var mPresenter: GiftWallContract.GiftWallPresenter? = null
    var multiTypeAdapter : MultiTypeAdapter? = null
    private var lastClickTime = 0L
    /**
     * initView must run before initData because handleGiftBean uses the adapter and datas, and
     * initData before initGiftPlantManager because the panel reads userInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_wall)
            setRootViewFitsSystemWindows(false)
            StatusBarUtils.setTransparentStatusBar(this)
            StatusBarUtils.setBarHeight(view_status_bar)

        // The constructed presenter is not stored here; mPresenter is only assigned in
        // setPresenter.
        GiftWallPresenterImpl(this)
      userid = intent.getStringExtra("KEY_USERID")?:""
        // Which header is visible decides, in handleGiftBean, which gift-count views get filled.
        if (StringUtils2.nullToEmpty(userid) == UserSession.getInstance().userId){
            me_content_layout.visibility = View.VISIBLE
            user_content_layout.visibility = View.GONE
        }else{
            me_content_layout.visibility = View.GONE
            user_content_layout.visibility = View.VISIBLE
        }
        initTitle()
        initView()
        initData()
        initGiftPlantManager()
    }
    /**
     * Set in onDestroy and checked by the animation callbacks so the floating chain stops after
     * destruction.
     */
    private var isFinish = false
    override fun onDestroy() {
        super.onDestroy()
        isFinish = true
        mPresenter?.release()
        giftPanelManager?.unregisterActionReceiver()
    }


    /**
     * Count text is parsed as HTML before display, and send_text both shows and labels the send
     * button, which is hidden when the text is empty.
     */
    private fun handleGiftBean(giftBean: MyGiftBean?) {
        if (me_content_layout.visibility == View.VISIBLE){
            if (!StringUtils2.isNullOrEmpty(giftBean?.count)) {
                ll_gift_num.visibility = View.VISIBLE
                tv_giftNum.text = Html.fromHtml(StringUtils2.nullToEmpty(giftBean?.count))
            } else {
                ll_gift_num.visibility = View.GONE
            }
        }else{
            if (!StringUtils2.isNullOrEmpty(giftBean?.count)) {
                user_ll_gift_num.visibility = View.VISIBLE
                user_tv_giftNum.text = Html.fromHtml(StringUtils2.nullToEmpty(giftBean?.count))
            } else {
                user_ll_gift_num.visibility = View.GONE
            }
        }

        if (StringUtils2.isNotEmpty(giftBean?.send_text)) {
            send_gift_tv.visibility = View.VISIBLE
            send_gift_tv.text = giftBean?.send_text
        } else {
            send_gift_tv.visibility = View.GONE
        }

        // Positions are measured again on every call, so later loads pick up any change in the
        // header layout.
        setViewStart()
        datas.clear()
        datas.add(GiftTopBean())
        giftBean?.data?.let {  datas.addAll(it)}
        userHeadData.clear()
        // The floating chain is started only once per activity; later loads replace userHeadData
        // and the running chain picks up the new senders. If the first list is empty, the chain
        // starts on the first load that has entries.
        giftBean?.send_gift_ranking?.let {
            userHeadData.addAll(it)
            if (!rankingLoaded && userHeadData.isNotEmpty()) {
                rankingLoaded = true
                animateFloatingImage()
            }
        }
        datas.add(spaceBean)
        multiTypeAdapter?.notifyDataSetChanged()
        setRecyclerViewHeight()

    }

    /**
     * A one-shot layout listener compares the grid's content height with the space below the
     * header: screen height minus header height and 116 dp of fixed margins. With a 2000 px
     * screen, a 600 px header and 348 px of margins (density 3), the space is 1052 px; content of
     * 700 px shrinks the card to 700, while content of 1200 px or 0 leaves it unchanged. The card
     * is only ever set smaller here.
     */
    private fun setRecyclerViewHeight() {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val screenHeight = ApplicationBase.screenHeight
                val topHeight= view_header_bg.height + DeviceInfoUtils.dpToPx(ApplicationBase.instance,40.0f) + DeviceInfoUtils.dpToPx(ApplicationBase.instance,50.0f) + DeviceInfoUtils.dpToPx(ApplicationBase.instance,10.0f) + DeviceInfoUtils.dpToPx(ApplicationBase.instance,16.0f)
                val verticalScrollRange = (screenHeight - topHeight).toInt()
                val verticalScrollRange1 = recyclerView.computeVerticalScrollRange()
                if (verticalScrollRange1 < verticalScrollRange && verticalScrollRange1 > 0){
                    val layoutParams = cardView_giftWall.layoutParams
                    layoutParams.height = verticalScrollRange1
                    cardView_giftWall.layoutParams = layoutParams
                }
            }
        })
    }

    /**
     * Index into userHeadData taken modulo its size and advanced per avatar, so 3 senders are
     * shown in the order 0, 1, 2, 0, ...
     */
    private var currPosition = 0
    // 飘动的头像
    private val userHeadData = ArrayList<GiftUserBean>()
    private var rankingLoaded = false
    private var viewHeight = 0
    /**
     * Flips after each avatar so the sides alternate.
     */
    private var moveLeft = false//左右移动顺序
    private val placeholderValue = -1
    private val random = Random() // 图片随机赋值

    private var animRange = 0
    private var animBaseOffset = 0
    private var nicknameLeft: Int = 0
    private var giftNumLeft: Int = 0
    /**
     * 加载头像
     */
    private fun animateFloatingImage() {
        if (moveLeft) {
            this.rightImageView.translationX= random.nextFloat() * (this.animRange * 0.6).toFloat() + this.animBaseOffset
            this.rightImageView.translationY = 0f
            startImage(rightImageView)
        } else {
            this.leftImageView.translationX = -(random.nextFloat() * (this.animRange * 0.6).toFloat() + this.animBaseOffset)
            this.leftImageView.translationY = 0f
            startImage(leftImageView)
        }
        moveLeft = !moveLeft
    }

    /**
     * 加载头像
     */
    private fun startImage(img: ImageView) {
        if (isFinishing)
            return
        if (isFinish)
            return
        if (userHeadData.size==0){
            return
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(this, userHeadData[currPosition % userHeadData.size].avatar, img, placeholderValue)
        img.tag = userHeadData[currPosition % userHeadData.size].userid_from
        currPosition++
        img.visibility = View.VISIBLE

        val params = img.layoutParams

        val diff = DensityUtils.dp2px(this,47) + DensityUtils.dp2px(this,11) * random.nextFloat()
        params.width = diff.toInt()
        params.height = diff.toInt()

        img.alpha = 0.7f
        var off = (random.nextFloat() * 50).toInt()
        img.translationY = off.toFloat()
        val finalOff = off
        scaleView(img,finalOff)
    }

    /**
     * Grows the avatar from zero to full size over 1.5 s, then waits 500 ms before the "tran" step
     * moves it from its start offset to viewHeight minus its own height.
     */
    private fun scaleView(img: ImageView,offset:Int) {
        val animatorSet =ObjectAnimator.ofPropertyValuesHolder(img,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f))
        animatorSet.duration = 1500L
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (!isFinishing && !isFinish) {
                    stopMiddleMoveImageView(img, 500, "tran",offset, viewHeight - img.height)
                }
            }
        })
        animatorSet.start()
    }

    override fun setPresenter(presenter: GiftWallContract.GiftWallPresenter?) {
        this.mPresenter = presenter
    }

    /**
     * The animator has no target and runs from 0 to 0, so it only serves as a delay. After it,
     * "tran" starts a 4 s move plus a 2.5 s delay before "alpha", and "alpha" fades the avatar and
     * starts the next one on the other side. Timeline: grow 0 to 1.5 s, wait to 2 s, move 2 to 6
     * s, fade 4.5 to 6 s, and the next avatar starts at 4.5 s, overlapping the previous one.
     */
    fun stopMiddleMoveImageView(view: View, time: Long, type: String, minHeight: Int, maxHeight: Int) {
        val valueAnimator = ObjectAnimator.ofFloat()
        valueAnimator.setFloatValues(0f,0f)
        valueAnimator.duration = time
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if (!isFinishing && !isFinish) {
                    when (type) {
                        "tran" -> {
                            transView(view, 4000,minHeight, maxHeight)
                            stopMiddleMoveImageView(view, 2500, "alpha", 0, 0)
                        }
                        "alpha" -> {
                            alphaView(view, 1500)
                            animateFloatingImage()
                        }
                    }
                }
            }
        })
        valueAnimator.start()
    }

    /**
     * Drives translationY directly from each update and hides the view when the move ends.
     */
    fun transView(view: View, time: Long, minHeight: Int, maxHeight: Int) {
        val valueAnimator = ObjectAnimator.ofFloat()
        valueAnimator.setFloatValues(minHeight.toFloat(),maxHeight.toFloat())
        valueAnimator.duration = time
        valueAnimator.addUpdateListener { animation ->
            view.translationY = animation.animatedValue as Float
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
        valueAnimator.start()
    }


    /**
     * Fades from the 0.7 alpha set in startImage down to fully transparent.
     */
    fun alphaView(view: View, time: Long) {
        val valueAnimator =ObjectAnimator.ofFloat()
        valueAnimator.setFloatValues(0.7f,0.0f)
        valueAnimator.duration = time
        valueAnimator.addUpdateListener { animation ->
            view.alpha = animation.animatedValue as Float
        }
        valueAnimator.start()
    }

    override fun exit() {

    }

    /**
     * Drops triggers within 1000 ms of the last accepted one, and only accepted ones update
     * lastClickTime: triggers at 0, 600 and 1200 ms reload at 0 and 1200 ms. The reload waits a
     * further second and is skipped if the activity is gone by then.
     */
    private fun startAnimation() {
        val currentClickTime = System.currentTimeMillis()

        // 1 秒内重复触发时不刷新
        if (currentClickTime - lastClickTime < 1000) {
            return
        }
        if (!isFinishing&&!isDestroyed){
            lastClickTime = currentClickTime
            Handler().postDelayed({
                if (CommonUtils.isContextDestroyed(this@GiftWallActivity)) {
                    return@postDelayed
                }
                loadGiftList()
            }, 1000)
        }
    }

    private fun loadGiftList() {
        // Always loads the same page in "detail" mode for the wall owner.
        mPresenter?.loadGifts(userid,offset,limit,"detail")
    }

    /**
     * Updates the screen first, then caches the bean only when errno is 0; any other errno, or a
     * null bean, stores "" and so clears the cache.
     */
    override fun showGifts(giftBean: MyGiftBean?) {
        handleGiftBean(giftBean)
        var json = ""
        giftBean?.let {
            if (it.errno == 0){
                json = gsonParse.toJson(it)
            }
        }

        UserCacheDao.getInstance().setValue(StringUtils2.nullToEmpty(userid),"giftwall_giftlist",StringUtils2.nullToEmpty(json))
    }

    /**
     * Clears the cache for a null error or any code other than 404; on 404 the previous cached
     * list is kept.
     */
    override fun showError(error: ApiError?) {
        if (error==null||error.getErrorCode()!=404){
            UserCacheDao.getInstance().setValue(StringUtils2.nullToEmpty(userid),"giftwall_giftlist","")
        }
    }

}
