/*
 * Shows one love-history story with its comments, lets the user post, reply to, like and copy
 * comments through a bottom comment bar with an emoji panel, and plays an animated share button in
 * the title bar. The presenter created in onCreate drives the screen through callbacks:
 * onStoryDetail adds the head row and requests the first page, onStoryList appends the slogan row
 * and each comment page, and onStoryResult inserts a just-posted comment below the slogan. The
 * rows live in listData, which the adapter displays, so row positions depend on the order these
 * callbacks arrive. The express checkbox, onKeyboardChange and dismissExpressPanel share the
 * ignoreFocus and closeExpressPending flags, and updateExpressPanel reads them to decide whether
 * the panel closes at once or hands over to the keyboard.
 */
package com.rensavio.obdario.history.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensavio.android.data.util.ObjectUtils
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightStore
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils
import com.rensavio.obdario.commonlibrary.utils.NumberUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.manager.LoveHistoryManager
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.LoveHistoryDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.love_activity_love_history_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 史记详情页
 */
@EventRegister
@Route(path = "/love/LoveHistoryDetailActivity")
class LoveHistoryDetailActivity : BaseLoveHistoryActivity(), LoveHistoryContract.ViewDetail, KeyboardChangeListener.KeyBoardListener, EmojiFragment.OnEmojiItemClickedListener {
    /**
     * Assigned only through setPresenter, never from the object built in onCreate. Every use goes
     * through ?. so calls do nothing while it is null.
     */
    var mPresenter: LoveHistoryContract.Presenter? = null

    var adapter: LoveHistoryDetailAdapter? = null
    /**
     * Holds the story being shown; its id keys every load and every comment post. userid and
     * to_userid are filled in later by onStoryDetail, and the title-bar profile taps read them.
     */
    var loveHistoryBlog: LoveHistoryPosterEntity? = null
    /**
     * Share payload set in onStoryDetail; a share tapped before that builds a ShareEntity whose
     * fields are all null.
     */
    var shareBody: ShareBean? = null

    /**
     * Paging cursor for loadStoryList: 0 means no page has arrived yet, which onStoryList takes as
     * the first page. It grows by 15 after each non-empty page, so the second request starts at
     * 15.
     */
    var offset: Int = 0
    private var keyboardOffset: Int = 0
    var textSend: TextView? = null
    var rlDetail: RelativeLayout? = null
    var etInputText: EditText? = null
    var expressCheckBox: CheckBox? = null
    var expressView: ExpressView? = null
    var commentLayout: CommonCommentLayout? = null
    private var textWatcher: TextWatcher? = null
    /**
     * Blocks a second send while one is in flight; set on send and cleared by onStoryResult or
     * onError.
     */
    private var sendingComment: Boolean = false
    /**
     * Row order is head detail at 0 (onStoryDetail), slogan row of type 3 at 1 (first
     * onStoryList), then comments. onStoryResult inserts at index 2 and onCommentLiked requires at
     * least these two rows.
     */
    var listData: MutableList<LoveHistoryDetailEntity> = ArrayList()
    /**
     * When true, the share animation stops looping: a new animation gets a repeat count of 1, and
     * a running one is restarted in onAnimationRepeat.
     */
    private var stopAnim: Boolean = false
    private var animatorListener: AnimatorListenerAdapter? = null
    private var functionPanelFragment: Fragment? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Last keyboard height measured without the navigation bar, read from KeyboardHeightStore at
     * startup and saved back. At 0 the express panel height is left unchanged.
     */
    private var keyboardHeight: Int = 0
    private var navBarHeight: Int = 0
    /**
     * Target of the comment being written; empty means a top-level comment. Set by startReply and
     * reset by clearEmptyInput and onStoryResult.
     */
    private var replyToUserId: String = ""
    private var replyToNickname: String = ""
    /**
     * Set only by dismissExpressPanel so that the next updateExpressPanel(false) hides the panel
     * at once and leaves the keyboard closed.
     */
    private var closeExpressPending = false
    /**
     * Tells updateExpressPanel(false) not to reopen the keyboard. It is consumed and reset the
     * first time that path reads it.
     */
    private var ignoreFocus = false

    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Back always routes to the story list and then finishes, whatever screen opened this one.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        //解决冲突 在ac里面防止打开默认的键盘
        openCheckSoftInput = false
        // Cached for switchFunctionPanelFragment, which is first called from initComment further
        // down this method.
        fragmentManager = supportFragmentManager
        LoveHistoryPresenter(this)
        // The passed model is used when present; otherwise only the id is known, and the title
        // avatars are filled in later by onStoryDetail.
        loveHistoryBlog = intent.getSerializableExtra("KEY_MODEL") as LoveHistoryPosterEntity?
        if (loveHistoryBlog == null) {
            // Only the id is known here; userid and to_userid stay empty until onStoryDetail fills
            // them.
            loveHistoryBlog = LoveHistoryPosterEntity()
            val get = intent.getStringExtra("KEY_ID")
            loveHistoryBlog!!.id = get
        } else {
            updateTitleAvatars(loveHistoryBlog)
        }
        // The stored height is read now so the express panel can be sized before the keyboard has
        // opened on this screen.
        KeyboardChangeListener(this).setKeyBoardListener(this)
        keyboardHeight = KeyboardHeightStore.getKeyboardHeight()
        initTitleBar()
        initComment()
        smartRefreshLayout.t(false)
        // The callback handed to the refresh layout reloads the story list from the current
        // offset, 15 items at a time.
        smartRefreshLayout.a(com.scwang.smartrefresh.layout.c.b { mPresenter?.loadStoryList(loveHistoryBlog?.id, offset, 15) })
        adapter = LoveHistoryDetailAdapter(listData)
        // A blank footer view is added below the last row.
        val footerView = View.inflate(this, R.layout.love_item_white_space, null)
        adapter!!.addFooterView(footerView)
        recyclerView.adapter = adapter
        val mdDropItemAnimator = recyclerView.itemAnimator
        // Turning off change animations keeps the notifyItemChanged from onCommentLiked from
        // cross-fading the liked row.
        if (mdDropItemAnimator != null && mdDropItemAnimator is SimpleItemAnimator) {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mPresenter?.follow(loveHistoryBlog?.id)
        adapter?.setOnItemChildClickListener({ adapter, view, position ->
            when (view.id) {
                R.id.comments_content, R.id.comments_ll -> {
                    val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                    // Only rows carrying a comment with a userid start a reply, so taps on the
                    // head or slogan rows do nothing here.
                    if (detailEntity.commentEntity != null && detailEntity.commentEntity!!.userid != null)
                        startReply(detailEntity.commentEntity)
                }
                R.id.imageViewVideoCoverPlay, R.id.imageViewVideoCover -> {
                    val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                    if (ObjectUtils.isNotEmpty(detailEntity.entity?.pictures)) {
                        // The first picture's large URL is passed as the cover, and the video
                        // plays only when video_url is non-empty.
                        val photoKey = (detailEntity.entity!!.pictures[0] as PhotoBean).large
                        if (StringUtils2.isNotEmpty(detailEntity.entity!!.video_url))
                            mPresenter?.playVideo(detailEntity.entity!!.video_url!!, photoKey)
                    }
                }
                R.id.comments_head -> {
                    val detailEntity = adapter.data[position] as LoveHistoryDetailEntity
                    val moduleService = LoveHistoryManager.getModuleService()
                    moduleService?.openUserProfile(this, detailEntity.commentEntity?.userid, "story", "")
                }
                R.id.itemTvLoveStoryReward -> {
                    if (view.tag is TagUrlModel) {
                        val tagUrlModel = view.tag as TagUrlModel
                        if (StringUtils2.isNotEmpty(tagUrlModel.url))
                            mPresenter?.showShareDialog(tagUrlModel.url, this)
                    }
                }
                // A like is gated by the fast-click check and by is_praises: "1" shows a toast.
                // Otherwise the popup needs the anchor View stored in the clicked view's tag; any
                // other tag does nothing.
                R.id.rl_zan -> {
                    val commentEntity = (adapter.data[position] as LoveHistoryDetailEntity).commentEntity
                    if (commentEntity != null) {
                        if (!ActivityUtils.isFastClick()) {
                            if ("1" == commentEntity.is_praises) {
                                ToastUtil.show("你已经赞过了")
                            } else {
                                val tag = view.tag
                                if (tag is View){
                                    showCommentMenu(commentEntity,tag)
                                }
                            }
                        }
                    }
                }
            }
        })

        adapter?.setOnItemChildLongClickListener { adapter, view, position ->
            when (view.id) {
                R.id.comments_content, R.id.comments_ll -> {
                    val data = adapter.data[position] as LoveHistoryDetailEntity
                    // True when the viewer published the story (publishUserid comes from
                    // onStoryDetail) or wrote this comment. For example, with publisher "10" and
                    // commenter "20", viewer "20" sees the extra third option.
                    val isAdmin = (UserSession.getInstance().userId == this@LoveHistoryDetailActivity.adapter?.publishUserid) || (UserSession.getInstance().userId == data?.commentEntity?.userid)
                    val dialogList = ArrayList<ListDialogBean>()
                    dialogList.add(ListDialogBean("回复"))
                    dialogList.add(ListDialogBean("复制"))
                    if (isAdmin) {
                        dialogList.add(ListDialogBean("删除"))
                    }
                    dialogList.add(ListDialogBean("举报"))
                    val dialog = CustomObdarioListDialogs(this)
                    // Options are matched by their label strings, so the branches in this when
                    // must use exactly the labels added above.
                    dialog.setOnItemClickListener(object : BaseBinder.ItemClickListener<ListDialogBean> {
                        override fun OnItemClick(view: View?, entity: ListDialogBean?) {
                            val name = StringUtils2.nullToEmpty(entity?.name)
                            when (name) {
                                "复制" -> {
                                    if (StringUtils2.isNotEmpty(data?.commentEntity?.content)) {
                                        val copyContent = RensaVioEmojiManager.getInstance().parseEmoji(data?.commentEntity?.content)
                                        //复制到剪切板
                                        CommonUtils.copyToClipboard(this@LoveHistoryDetailActivity, copyContent)
                                    }
                                }
                                "删除" -> {
                                    mPresenter?.cancelFollow(data.commentEntity?.id)
                                }
                                "举报" -> {
                                    mPresenter?.sendComment(data.commentEntity?.userid
                                            ?: "", data.commentEntity?.story_id
                                            ?: "", data.commentEntity?.id ?: "")
                                }
                                "回复" -> {
                                    if (data?.commentEntity != null && data?.commentEntity?.userid != null) {
                                        startReply(data?.commentEntity)
                                    }
                                }
                            }
                        }
                    })
                    dialog.setItems(dialogList)
                    dialog.show()
                }
            }
            // Returning true consumes the long press so a plain click is not also delivered.
            true
        }

        // Any touch on the list resets a blank input and its reply target, closes the emoji panel
        // and hides the keyboard. Returning false lets the list still scroll.
        recyclerView.setOnTouchListener { _, _ ->
                clearEmptyInput()
                dismissExpressPanel()
                false 
            }
    }

    override fun onDestroy() {
        // Set before teardown so a share animation that repeats later stops instead of looping.
        // The text watcher is removed after the base class has been destroyed.
        stopAnim = true
        mPresenter?.clearCache()
        super.onDestroy()
        etInputText?.removeTextChangedListener(textWatcher)
        val presenter = this.mPresenter
        presenter?.detach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(eventBean: KeyedValue<Any>?) {
        super.onMessageEvent(eventBean)
        Logger2.log(TAG, "CODE==" + eventBean?.key)
        when (eventBean?.key) {
            "EVENT_CODE_0054" -> {
                // Restarts the share-button animation, which also rereads the share preference.
                initShareAnimation()
            }
            "EVENT_CODE_0055" -> {
                if (eventBean?.value is Int) {
                    // The event value is shifted by one before it selects the banner page, so a
                    // value of 0 shows page 1.
                    val pos = (eventBean?.value as Int) + 1
                    adapter?.banner?.viewPager?.setCurrentItem(pos)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adapter?.banner?.g()
    }

    /**
     * With show, the panel takes the keyboard's space plus the emoji row height; for example, a
     * 780 keyboard and a 120 emoji row give 900. Hiding takes one of three paths: immediate close
     * (closeExpressPending), handover back to the keyboard, or a silent close when ignoreFocus is
     * set.
     */
    private fun updateExpressPanel(show: Boolean) {
        if (show) {
            commentLayout?.setEmojiVisible(false)
            expressView?.visibility = View.VISIBLE
            if (keyboardHeight > 0) {
                val expressLayoutParams = expressView?.layoutParams
                if (expressLayoutParams != null) {
                    expressLayoutParams.height = keyboardHeight + commentLayout!!.getEmojiHeight()
                }
            }
            // The emoji fragment is re-attached each time the panel opens, and the event tells
            // other listeners that it opened.
            switchFunctionPanelFragment(EmojiFragment::class.java)
            EventBusManager.getInstance().sendEvent(KeyedValue<Any>("EVENT_CODE_0078"))
        } else {
            if (keyboardHeight > 0) {
                val expressLayoutParams = expressView?.layoutParams
                if (expressLayoutParams != null) {
                    expressLayoutParams.height = keyboardHeight
                }
            }
            // Path taken after dismissExpressPanel: both flags are cleared and the panel goes away
            // at once with no keyboard.
            if (closeExpressPending) {
                closeExpressPending = false
                ignoreFocus = false
                expressView?.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else {
                // INVISIBLE keeps the panel's space while the keyboard comes up. After 200 ms it
                // becomes GONE and the window switches back to resize mode.
                expressView?.visibility = View.INVISIBLE
                // ignoreFocus is set when the keyboard already opened by itself
                // (onKeyboardChange), so showing it again is skipped and the flag is used up.
                if (!ignoreFocus) {
                    commentLayout!!.setEmojiVisible(true)
                    toggleInputMethod(true)
                } else {
                    ignoreFocus = false
                }
                expressView?.postDelayed({
                    expressView?.visibility = View.GONE
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }, 200L)
            }
        }
    }

    /**
     * The right icon gets a 50dp height with 59dp left and 4dp right padding, which makes its tap
     * area much wider than the icon itself.
     */
    private fun initTitleBar() {
        titleBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_selector_share)
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        val lp = titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams as ViewGroup.MarginLayoutParams
        lp.height = DensityUtils.dp2px(this, 50)
        titleBar.findViewById<ImageView>(R.id.iv_right).layoutParams = lp
        titleBar.findViewById<ImageView>(R.id.iv_right).setPadding(DensityUtils.dp2px(this, 59), 0, DensityUtils.dp2px(this, 4), 0)
        titleBar.findViewById<ImageView>(R.id.iv_right).setOnClickListener { shareBlog() }
        // The container forwards a tap only while the animated icon is showing; otherwise the
        // static icon handles it.
        rl_right_lottie.setOnClickListener {
            if (iv_right_lottie.visibility == View.VISIBLE)
                shareBlog()
        }
        iv_right_lottie.setOnClickListener { shareBlog() }
        titleBar.findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        titleBar.findViewById<LinearLayout>(R.id.ll_title).setOnClickListener {
            if (StringUtils2.isNotEmpty(loveHistoryBlog?.userid)) {
                val moduleService = LoveHistoryManager.getModuleService()
                moduleService?.openUserProfile(this, loveHistoryBlog?.userid, "story", "")
            }
        }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatar).setOnClickListener {
            if (StringUtils2.isNotEmpty(loveHistoryBlog?.userid)) {
                val moduleService = LoveHistoryManager.getModuleService()
                moduleService?.openUserProfile(this, loveHistoryBlog?.userid, "story", "")
            }
        }
        titleBar.findViewById<ImageView>(R.id.ivLoveStoryAvatarTo).setOnClickListener {
            if (StringUtils2.isNotEmpty(loveHistoryBlog?.to_userid)) {
                val moduleService = LoveHistoryManager.getModuleService()
                moduleService?.openUserProfile(this, loveHistoryBlog?.to_userid, "story", "")
            }
        }
        // Runs last so that the animated icon, when shown, replaces the static share icon set up
        // above.
        initShareAnimation()
    }

    /**
     * Copies each share field into a ShareEntity and opens the share screen, tagged as coming from
     * the story screen.
     */
    private fun shareBlog() {
        val shareEntity = ShareEntity()
        shareEntity.setAppid(shareBody?.appid)
        shareEntity.setBody(shareBody?.body)
        shareEntity.setTitle(shareBody?.title)
        shareEntity.setImgurl(shareBody?.imgurl)
        shareEntity.setUrl(shareBody?.url)
        ARouter.getInstance()
            .build("/app/BlogShareView")
            .withString("fromView", "story")
            .withSerializable("blogEntity",shareEntity)
            .navigation()
    }

    /**
     * The window is switched to ADJUST_NOTHING before the keyboard hides, so the layout does not
     * resize under the express panel.
     */
    private fun hideSoftInput2() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        hideInputMethod(this, etInputText)
    }

    /**
     * Binds the comment bar's views and wires the express checkbox, text watcher, focus and click
     * handlers and the send button; it ends by attaching the emoji fragment.
     */
    private fun initComment() {
        rlDetail = findViewById(R.id.rl_history_detail)
        commentLayout = findViewById(R.id.comment_layout)
        commentLayout?.refreshEmojis()
        commentLayout?.setCommentCallBack { }
        textSend = commentLayout?.getTextSend()
        textSend?.visibility = View.VISIBLE
        etInputText = commentLayout?.getEditText()
        expressCheckBox = commentLayout?.getExpressCheckBox()
        expressView = findViewById(R.id.expressView)
        // 拦截点击，避免穿透到下层
        expressView?.setOnClickListener { }
        commentLayout?.setOnClickListener { }
        // The box is unchecked before its listener is set, so this initial state triggers no panel
        // change.
        expressCheckBox!!.isChecked = false
        expressCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ignoreFocus = false
                updateExpressPanel(true)
                hideSoftInput2()
            } else {
                updateExpressPanel(false)
            }
        }

        etInputText!!.setHint("送出你的祝福")
        // The watcher is created only once, so the same instance can be removed in onDestroy.
        if (textWatcher == null) {
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Blank input returns early. Input that is an image emoji is replaced with its
                // converted form, with the cursor at the end; that setText runs this watcher again
                // on the converted text. Every branch leaves the send button visible.
                override fun afterTextChanged(s: Editable?) {
                    val input = s?.toString()?.trim()
                    if (StringUtils2.isBlank(input)) {
                        textSend!!.visibility = View.VISIBLE
                        return
                    }
                    if (RensaVioEmojiManager.getInstance().isImageEmoji(input)) {
                        val convertedInput = RensaVioEmojiManager.getInstance().convertToEmoji(input)
                        etInputText!!.setText(convertedInput)
                        etInputText!!.setSelection(convertedInput!!.length)
                        return
                    }
                    CommonUtils.setEmojiTextSize(etInputText, 0f)
                    if (s != null && s.isNotEmpty()) {
                        val strLen = s.length
                        textSend!!.visibility = View.VISIBLE
                        if (strLen > 140) {
                            keyboardOffset = 140 - strLen
                        } else
                            keyboardOffset = 0
                    } else {
                        textSend!!.visibility = View.VISIBLE
                    }
                }
            }
        }
        etInputText!!.addTextChangedListener(textWatcher)

        // Focus and click share one rule: if the emoji panel is open, unchecking the box lets
        // updateExpressPanel reopen the keyboard. Otherwise the panel is hidden and the keyboard
        // shown directly.
        etInputText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (expressCheckBox!!.isChecked) {
                    expressCheckBox!!.isChecked = false
                } else
                    toggleInputMethod(false)
            }
        }
        etInputText?.setOnClickListener {
            if (expressCheckBox!!.isChecked) {
                expressCheckBox!!.isChecked = false
            } else
                toggleInputMethod(false)
        }

        // Blank input only shows a toast. The sendingComment guard drops taps while a post is
        // pending, and the trimmed text goes through parseEmoji before posting with the current
        // reply target.
        textSend!!.setOnClickListener {
            val input = etInputText!!.text.toString()
            val finalMessage = input.trim()
            if (StringUtils2.isBlank(finalMessage)) {
                ToastUtil.show("请输入评论")
                return@setOnClickListener
            }
            if (sendingComment) return@setOnClickListener
            sendingComment = true
            val inputText = RensaVioEmojiManager.getInstance().parseEmoji(finalMessage)
            mPresenter?.addComment(loveHistoryBlog?.id, inputText, replyToUserId)
        }

        // Attaches the emoji fragment now so the panel already has content the first time it
        // opens.
        switchFunctionPanelFragment(EmojiFragment::class.java)
    }

    private fun initShareAnimation() {
        // When the stored flag is "1" no animation plays, and stopAnim is set. Any other value,
        // including the default "0", plays the red share animation.
        val isFamilyShare = PreferenceStore.getInstance().getStringValue("common_key_love_story_share", "0")
        if ("1" != isFamilyShare){
            playAnimation("share4red.json")
        }else{
            stopAnim = true
        }
    }

    /**
     * Hides the static icon, sizes the animated view to 32dp and plays the named asset. A repeat
     * count of -1 loops without end unless stopAnim is already set, in which case it is 1.
     */
    private fun playAnimation(filePath: String) {
        Logger2.log(TAG, "动画", "playAnimation :$filePath")
        titleBar.findViewById<ImageView>(R.id.iv_right).visibility = View.INVISIBLE
        val layoutParams = iv_right_lottie.layoutParams
        layoutParams.width = DensityUtils.dp2px(this, 32)
        layoutParams.height = DensityUtils.dp2px(this, 32)
        iv_right_lottie.layoutParams = layoutParams
        iv_right_lottie.visibility = View.VISIBLE
        iv_right_lottie.setAnimation(filePath)
        if (stopAnim)
            iv_right_lottie.setRepeatCount(1)
        else
            iv_right_lottie.setRepeatCount(-1)
        iv_right_lottie.playAnimation()
        // The listener is built once and re-added on each call. When stopAnim turns true during a
        // loop, the next repeat restarts with one repeat at 80% progress.
        if (animatorListener == null)
            animatorListener = object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    Logger2.log(TAG, "动画", "onAnimationCancel ")
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    iv_right_lottie.removeAnimatorListener(animatorListener)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    super.onAnimationRepeat(animation)
                    if (stopAnim) {
                        iv_right_lottie.setRepeatCount(1)
                        iv_right_lottie.playAnimation()
                        iv_right_lottie.progress = 0.8f
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    Logger2.log(TAG, "动画", "onAnimationStart ")
                }
            }
        iv_right_lottie.addAnimatorListener(animatorListener)
        iv_right_lottie.setMaxProgress(1f)
        iv_right_lottie.resumeAnimation()
    }

    /**
     * Fewer than two rows means only the head, or nothing, is loaded, so no comment can match.
     * Each row with the id is marked praised and its count is raised: blank or "0" becomes "1",
     * and "5" becomes "6". Only the last matching position is redrawn.
     */
    override fun onCommentLiked(cId: String) {
        if (listData.size < 2)
            return
        try {
            var changePos = -1
            val size = listData.size
            for (j in 0 until size) {
                val entity = listData[j].commentEntity
                if (entity != null && entity.id == cId) {
                    entity.is_praises = "1"
                    changePos = j
                    if (StringUtils2.isBlank(entity.praises_sum) || "0" == entity.praises_sum) {
                        entity.praises_sum = "1"
                    } else
                        entity.praises_sum = (entity.praises_sum!!.toInt() + 1).toString()

                }
            }
            if (changePos != -1) {
                adapter?.notifyItemChanged(changePos)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Presenter callback for each page of comments.
     */
    override fun onStoryList(result: MutableList<LoveHistoryDetailEntity>, slogon: String?) {
        // offset 0 means the first page, so the slogan row (type 3) is appended once, right after
        // the detail item added in onStoryDetail.
        if (offset == 0) {
            val detailEntity = LoveHistoryDetailEntity()
            detailEntity.setSlogan(slogon)
            detailEntity.itemTypes = 3
            listData.add(detailEntity)
            smartRefreshLayout.c()
        } else
            smartRefreshLayout.f()

        // A non-empty page always advances offset by 15, even when fewer rows came back; for
        // example, a page of 7 still moves offset from 15 to 30.
        if (ObjectUtils.isNotEmpty(result)) {
            listData.addAll(result)
            smartRefreshLayout.o(true)
            offset += 15
        } else {
            smartRefreshLayout.o(false)
        }
        adapter?.notifyDataSetChanged()
        // The loading overlay is hidden once any page, even an empty one, has arrived.
        loadingView.visibility = View.GONE
    }

    /**
     * Acts only when the input is blank: it restores the default hint and drops the reply target.
     * Typed text keeps its reply target.
     */
    fun clearEmptyInput() {
        val input = etInputText?.text.toString()
        if (StringUtils2.isBlank(input.trim())) {
            etInputText?.setHint("送出你的祝福")
            etInputText?.setText("")
            replyToUserId = ""
            replyToNickname = ""
        }
    }

    /**
     * Both flags are set before unchecking, so the checkbox listener's updateExpressPanel(false)
     * takes the immediate-close path. The keyboard is hidden in every case.
     */
    private fun dismissExpressPanel() {
        val checkBox = expressCheckBox
        if (checkBox != null && checkBox.isChecked) {
            ignoreFocus = true
            closeExpressPending = true
            checkBox.isChecked = false
        }
        hideSoftInput2()
    }

    /**
     * Delete sends a delete key to the field. Otherwise the formatted emoji text is inserted at
     * the cursor; a missing field or text returns early.
     */
    override fun onEmojiItemClicked(isDeleteBtn: Boolean, emojiEntity: RensaVioEmojiData?) {
        if (isDeleteBtn) {
            KeyboardUtils.sendDeleteKey(etInputText)
        } else {
            val index = etInputText?.selectionStart ?: return
            val editable = etInputText?.text ?: return
            val content = emojiEntity?.formatContent
            editable.insert(index, NumberUtils.formatEmojiContent(content))
        }
    }

    /**
     * Fills in the ids the title bar and new comments depend on, and sets publishUserid for the
     * long-press delete check. The head row is added before the first page is requested, so it
     * sits at index 0 when listData starts empty.
     */
    override fun onStoryDetail(detail: LoveHistoryDetailEntity) {
        shareBody = detail.shareBean
        if (loveHistoryBlog != null) {
            loveHistoryBlog!!.userid = detail.entity?.userid
        }
        if (loveHistoryBlog != null) {
            loveHistoryBlog!!.to_userid = detail.entity?.to_userid
        }
        adapter?.publishUserid = detail.entity?.userid
        updateTitleAvatars(detail.entity)
        listData.add(detail)
        mPresenter?.loadStoryList(loveHistoryBlog?.id, offset, 15)
    }

    /**
     * Builds the new comment locally from the presenter's user info and the current input. The
     * content must be read before the field is cleared further down. It is inserted at 2, directly
     * under the slogan row, so the newest comment shows first. Fewer than two rows returns early.
     */
    override fun onStoryResult(result: LoveHistoryResult?) {
        if (listData.size < 2) {
            return
        }
        val addItem = LoveHistoryDetailEntity()
        addItem.itemTypes = 2

        val ull = LoveHistoryCommentEntity()
        val user = mPresenter?.getUserInfo()
        ull.id = result?.comment_id
        ull.role_tips = result?.role_tips
        ull.role_tips_color = result?.role_tips_color
        ull.role_tips_bg = result?.role_tips_bg
        ull.nickname = user?.nickname
        ull.avatar = user?.avatar
        ull.content = etInputText?.text.toString().trim()
        ull.userid = user?.userid
        ull.dateline = "刚刚"
        ull.replyto_userid = replyToUserId
        ull.replyto_nickname = replyToNickname
        ull.story_id = loveHistoryBlog?.id
        ull.story_userid = loveHistoryBlog?.userid
        addItem.commentEntity = ull
        listData.add(2, addItem)
        adapter?.notifyItemInserted(2)
        etInputText?.setText("")
        replyToUserId = ""
        replyToNickname = ""
        clearEmptyInput()
        dismissExpressPanel()
        // Sends the story id with the event so other listeners can react to the new comment.
        EventBusManager.getInstance().sendEvent(KeyedValue<Any>("EVENT_CODE_0030", loveHistoryBlog?.id))
        sendingComment = false
    }

    /**
     * Removes the first row whose comment id matches and shows the result message. The break
     * matters: removing inside a for-each and then iterating on would throw
     * ConcurrentModificationException.
     */
    override fun onCommentDeleted(result: StoryCommentDeleteResult?) {
        if (!EmptyUtils.isNotEmpty(result) || !EmptyUtils.isNotEmpty(listData)) {
            return
        }
        if (StringUtils2.isNullOrEmpty(result?.comment_id)) {
            return
        }
        for (entity in listData) {
            if (result?.comment_id.equals(entity.commentEntity?.id)) {
                listData.remove(entity)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        ToastUtil.showLong(result?.content)
    }

    /**
     * Clears the send guard so the user can retry after a failed post.
     */
    override fun onError(errorItem: ApiError?) {
        sendingComment = false
        handleErrorAction(errorItem)
    }

    /**
     * Detaches the current panel fragment, then re-attaches the requested one found by its
     * class-name tag, or adds a new instance into expressView. Executing pending transactions at
     * once keeps functionPanelFragment in step with what the manager holds.
     */
    private fun switchFunctionPanelFragment(fragmentClass: Class<out Fragment>) {

        val manager = fragmentManager
        val transaction = manager?.beginTransaction()

        // 将上一个fragment从当前事务中“拿”出来，fragment视图会被 remove掉
        if (functionPanelFragment != null && transaction != null) {
            transaction.detach(functionPanelFragment!!)
        }

        //判断需要切换到的fragment若为新的则使用 add，否则使用 attach重新加载。
        var willSwitchFragment: Fragment? = fragmentManager?.findFragmentByTag(fragmentClass.name)
        if (willSwitchFragment == null) {
            // 此 fragment 没有被添加，使用 add 方法添加
            willSwitchFragment = Fragment.instantiate(this, fragmentClass.name)
            transaction?.add(R.id.expressView, willSwitchFragment, fragmentClass.name)
        } else {
            // 此 fragment 之前添加过，使用 attach 方法重新加载
            transaction?.attach(willSwitchFragment)
        }

        //表情面板传入 KEY_OPEN_EXPRESS = false
        if (EmojiFragment::class.java == fragmentClass) {
            val bundle = Bundle()
            bundle.putBoolean("KEY_OPEN_EXPRESS", false)
            willSwitchFragment.arguments = bundle
        }

        transaction?.commitAllowingStateLoss()
        fragmentManager?.executePendingTransactions()

        functionPanelFragment = willSwitchFragment
    }

    /**
     * With a navigation bar, its height (measured once and cached) is subtracted; for example, 900
     * reported with a 120 bar stores 780. A difference of 0 or less keeps the previous height.
     */
    override fun onKeyboardChange(
        isShow: Boolean,
        keyboardHeight: Int
    ) {
        var realKeyboardHeight = keyboardHeight
        if (realKeyboardHeight > 0 && StatusBarUtils.hasNavigationBar(this)) {
            if (navBarHeight == 0) {
                navBarHeight = StatusBarUtils.getViewNavigationBarHeight(getRootView())
            }
            if (realKeyboardHeight - navBarHeight > 0) {
                realKeyboardHeight -= navBarHeight
                this.keyboardHeight = realKeyboardHeight
            }
        } else if (realKeyboardHeight > 0) {
            this.keyboardHeight = realKeyboardHeight
        }
        if (this.keyboardHeight > 0) {
            KeyboardHeightStore.setKeyboardHeight(this.keyboardHeight)
        }
        // When the keyboard opens over an open panel, ignoreFocus is set before unchecking, so
        // updateExpressPanel(false) does not request the keyboard a second time.
        if (isShow) {
            //键盘展开的时候设置 SOFT_INPUT_ADJUST_RESIZE
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            commentLayout!!.visibility = View.VISIBLE
            if (expressCheckBox != null && expressCheckBox!!.isChecked) {
                ignoreFocus = true
                expressCheckBox!!.isChecked = false
            }
            commentLayout!!.setEmojiVisible(true)
            if (this.keyboardHeight > 0) {
                val expressLayoutParams = expressView?.layoutParams
                if (expressLayoutParams != null) {
                    expressLayoutParams.height = this.keyboardHeight + commentLayout!!.getEmojiHeight()
                }
            }
            expressView?.visibility = View.GONE
        } else {
            // When the keyboard closes, the emoji row is hidden and a blank input loses its reply
            // target.
            commentLayout!!.setEmojiVisible(false)
            clearEmptyInput()
        }
    }

    /**
     * Needs both the root layout and a presenter, and returns silently without either. Null ids
     * are passed as empty strings.
     */
    private fun showCommentMenu(
        commentEntity: LoveHistoryCommentEntity,
        anchorView: View
    ) {
        val parentView = rlDetail ?: return
        val mvpPresenter = mPresenter ?: return
        mvpPresenter.showPopup(
            commentEntity.id ?: "",
            commentEntity.story_id ?: "",
            anchorView,
            parentView
        )
    }

    /**
     * Two avatars are shown only when to_userid is non-empty and not "0"; otherwise the nickname
     * and a single avatar are shown. The parameter shadows the field of the same name.
     */
    private fun updateTitleAvatars(loveHistoryBlog: LoveHistoryPosterEntity?) {
        if (StringUtils2.isNotEmpty(loveHistoryBlog?.to_userid) && "0" != loveHistoryBlog?.to_userid) {
            titleBar.setCoupleAvatars(
                StringUtils2.nullToEmpty(loveHistoryBlog?.avatar),
                StringUtils2.nullToEmpty(loveHistoryBlog?.to_user_avatar)
            )
        } else {
            titleBar.setUserInfo(
                StringUtils2.nullToEmpty(loveHistoryBlog?.nickname),
                StringUtils2.nullToEmpty(loveHistoryBlog?.avatar)
            )
        }
    }

    /**
     * Both modes show the keyboard. Only false also hides the express panel and restores resize
     * mode first; true leaves the panel to the caller.
     */
    private fun toggleInputMethod(showAction: Boolean) {
        if (!showAction) {
            expressView?.visibility = View.GONE
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        showInputMethod(this, etInputText)
    }

    /**
     * Stores the reply target and sets the reply hint with the nickname; an empty nickname still
     * gives the prefix. The keyboard opens after a 200 ms delay; with no input field, the target
     * is set but nothing else happens.
     */
    private fun startReply(dataEntity: LoveHistoryCommentEntity?) {
        replyToUserId = dataEntity?.userid ?: ""
        replyToNickname = dataEntity?.nickname ?: ""
        val hintText = "回复@${replyToNickname}:"
        val hintRef = etInputText ?: return
        hintRef.hint = hintText
        hintRef.postDelayed({
            toggleInputMethod(false)
        }, 200L)
    }

    /**
     * Exposes the comment input to callers outside this class.
     */
    override fun getEditextView(): EditText? {
        return etInputText
    }
}
