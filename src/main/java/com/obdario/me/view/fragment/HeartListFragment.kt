/*
 * Shows one of two lists of users, chosen by the KEY_TYPE argument, in a pull-to-refresh
 * RecyclerView. From each row the viewer can open that user's profile or send them a gift with
 * text. The presenter created in onCreate sends rows back through showHeartList, which adds them
 * to the same list object the adapter draws and moves offset forward for the next request.
 * Pull-to-refresh resets offset, so the next result replaces the list. Sending goes through
 * showAccostTips, which may first show a confirmation dialog. Then sendMsg checks the stored coin
 * balance, starts SendGiftIntentService and reports the send with AccostResultTask.
 */
package com.obdario.me.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.data.util.ObjectUtils
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.obdario.R
import com.obdario.cache2.dao.UserDao
import com.obdario.chat.asynctask.SendGiftIntentService
import com.obdario.chat.entity.Gift
import com.obdario.common.asynctask.AccostResultTask
import com.obdario.common.entity.AccostResult
import com.obdario.common.event.RxBus2
import com.obdario.common.interfaces.EventCallback
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.util.AccostNumUtils
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.StringUtils2
import com.obdario.common.util.UserProfileNavigator
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PrefsStore
import com.obdario.live.entity.AccostInfo
import com.obdario.live.view.ChatTipsFragmentDialog
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.me.presenter.HeartListContract
import com.obdario.me.contract.HeartListPresenter
import com.obdario.me.view.adapter.HeartListDataAdapter
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.c.b
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dorrerel.tools.SharePreferenceHelp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 心动列表
 */
@EventRegister
class HeartListFragment : BaseCommonFragment(), HeartListContract.ViewHeartListFragment {

    /**
     * The TYPE_ values are the expected KEY_TYPE arguments. Any other value takes the else branch
     * of setupEmptyView and is passed unchanged to the adapter and presenter. Both empty-list
     * messages contain ACCOST_BUTTON_TEXT, and that part becomes the clickable link.
     */
    companion object {
        const val TYPE_MYLIKE = "mylike"
        const val TYPE_LIKEME = "likeme"
        const val EMPTY_TEXT_MYLIKE = "\u8FD8\u6CA1\u6709\u4F60\u642D\u8BAA\u8FC7\u7684\u4EBA\u54E6~\n\u4E3B\u52A8\u51FA\u51FB\uFF0C\u7ACB\u5373\u5BFB\u627E\u6709\u7F18\u4EBA"
        const val EMPTY_TEXT_LIKEME = "\u6682\u65F6\u6CA1\u6709\u4EBA\u642D\u8BAA\u4F60\u54E6~\n\u4E3B\u52A8\u51FA\u51FB\uFF0C\u7ACB\u5373\u5BFB\u627E\u6709\u7F18\u4EBA"
        const val ACCOST_BUTTON_TEXT = "\u4E3B\u52A8\u51FA\u51FB"
        const val SOURCE_LIKELIST = "likelist"
    }
    private var presenter: HeartListContract.Presenter? = null
    private var adapter: HeartListDataAdapter? = null
    /**
     * initData creates this list and the adapter keeps a reference to it, so showHeartList changes
     * it in place and then only needs notifyDataSetChanged.
     */
    private var data: MutableList<HeartListDataBean.DataBean>? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    /**
     * Position sent with each loadListData request. It is reset to 0 on refresh and moved forward
     * in showHeartList.
     */
    private var offset = 0
    private var relAccostContainer: RelativeLayout? = null
    private var type = TYPE_MYLIKE

    private fun initData() {
        data = ArrayList()
    }

    /**
     * initData must run first, because the adapter is built around the data list reference.
     */
    private fun initView() {
        relAccostContainer = mRootView!!.findViewById(R.id.rel_accost_container)
        adapter = HeartListDataAdapter(data, type)
        adapter?.setRelAccostContainer(relAccostContainer)
        adapter?.setFastCallBack(object : EventCallback {
            override fun onEvent(eventCode: Int, data: Any) {}
            override fun onEventWithArgs(eventCode: Int, data: Any, data1: Any, data2: Any?) {
                // Only event code 102, when it carries a row and an AccostInfo, starts the send
                // flow. Other codes and onEvent do nothing here.
                if (eventCode == 102) {
                    if (data is HeartListDataBean.DataBean && data1 is AccostInfo) {
                        showAccostTips(data, data1 as AccostInfo)
                    }
                }
            }
        })
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is HeartListDataBean.DataBean) {
                val bean = item
                // When the row is the signed-in user, the profile opens without the row's avatar.
                // Other users open with it.
                if (bean.getUserid() == ApplicationBase.getUserInfo().getUserid()) {
                    UserProfileNavigator.openUserProfile(getActivity(), bean.getUserid(), SOURCE_LIKELIST)
                } else {
                    UserProfileNavigator.openUserProfileWithAvatar(getActivity(), bean.getUserid(), SOURCE_LIKELIST, bean.getAvatar())
                }
            }
        }
        val recyclerView = mRootView!!.findViewById<RecyclerView>(com.zq.ms.R.id.recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each vertical scroll delta goes to AccostNumUtils together with the same
                // container that the adapter was given.
                AccostNumUtils.applyViewOffset(this@HeartListFragment.getRelAccostContainer(), dy)
            }
        })
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        setupEmptyView()
        refreshLayout = mRootView!!.findViewById(com.zq.ms.R.id.smartRefreshLayout)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 0 makes the next showHeartList clear the old rows before adding new
                // ones.
                offset = 0
                presenter?.loadListData(type, offset, false)
            }
        })
        // This callback keeps the current offset, so its result is added after the rows already
        // shown.
        refreshLayout?.a(object : b {
            override fun a(it: com.scwang.smartrefresh.layout.b.j) {
                presenter?.loadListData(type, offset, false)
            }
        })
    }

    private fun loadData() {
        // The first load passes true. The two listeners in initView pass false.
        presenter?.loadListData(type, offset, true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // If there are no arguments or no KEY_TYPE, the list falls back to TYPE_MYLIKE.
        type = bundle?.getString("KEY_TYPE") ?: TYPE_MYLIKE
        // The instance is not kept here. The presenter field is only filled through setPresenter.
        HeartListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated and loaded only once. Later calls take the same view off its
        // old parent so it can be attached again without repeating the load.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_heart_list, container, false)
            initData()
            initView()
            loadData()
        } else {
            (mRootView!!.parent as? ViewGroup)?.removeView(mRootView)
        }
        return mRootView
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field makes any later presenter?. calls do nothing.
        presenter?.onDetached()
        presenter = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: KeyedValue<Any>?) {
        super.onMessageEvent(messageEvent)
        // Only the key me_EVENT_CODE_007 is handled, and it only redraws the current rows. The
        // method runs on the main thread.
        when (messageEvent?.getKey()) {
            "me_EVENT_CODE_007" -> {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupEmptyView() {
        emptyView = View.inflate(mContext, R.layout.layout_empty_heart_list, null)
        val ivTips = emptyView?.findViewById<ImageView>(R.id.iv_tips)
        val tvTips = emptyView?.findViewById<TextView>(com.zq.ms.R.id.tv_tips)
        when (type) {
            TYPE_LIKEME -> {
                // The span runs from the first match of ACCOST_BUTTON_TEXT for its full length, so
                // only that part of the message calls tipsClick. It is drawn in the given color
                // with no underline.
                var ssb = SpannableStringBuilder(EMPTY_TEXT_LIKEME)
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tipsClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor("#877bfd")
                    }

                }, EMPTY_TEXT_LIKEME.indexOf(ACCOST_BUTTON_TEXT), EMPTY_TEXT_LIKEME.indexOf("$ACCOST_BUTTON_TEXT") + ACCOST_BUTTON_TEXT.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvTips?.setText(ssb)
                ivTips?.setImageResource(R.drawable.data_empty)
            }
            else -> {
                var ssb = SpannableStringBuilder(EMPTY_TEXT_MYLIKE)
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tipsClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = Color.parseColor("#877bfd")
                    }

                }, EMPTY_TEXT_MYLIKE.indexOf(ACCOST_BUTTON_TEXT), EMPTY_TEXT_MYLIKE.indexOf("$ACCOST_BUTTON_TEXT") + ACCOST_BUTTON_TEXT.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvTips?.setText(ssb)
                ivTips?.setImageResource(R.drawable.data_empty)
            }
        }
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        tvTips?.setMovementMethod(LinkMovementMethod.getInstance())
        adapter?.setEmptyView(emptyView)
    }

    private fun tipsClick() {
        // Posts EventMsg 1000 keyed by MainTabActivity's class name before starting that activity.
        RxBus2.getInstance().post(MainTabActivity::class.java.name, EventMsg(1000, null))
        startActivity(Intent(getActivity(), MainTabActivity::class.java))
    }

    override fun showHeartList(list: List<HeartListDataBean.DataBean>?, isLocal: Boolean) {
        // offset is still 0 only for the first load or after a refresh, so only those results
        // replace the list instead of adding to it.
        if (offset == 0) {
            data?.clear()
        }
        val userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
        list?.forEach{
            data?.add(it)
            // A new UserInfo built from the row is inserted only when removeUser returns false for
            // that id.
            if (! userDao.removeUser(it.getUserid())) {
                val userInfo = UserInfo()
                userInfo.setUserid(it.getUserid())
                userInfo.setNickname(it.getNickname())
                userInfo.setAvatar(it.getAvatar())
                userInfo.setAge(it.getAge())
                userInfo.setGender(it.getGender())
                userInfo.setUsername(it.getUsername())
                userInfo.setNobility_level(it.getNobility_level())
                userInfo.setTruenameverify(it.getTruenameverify())
                userInfo.setAvatar_verify(it.getAvatar_verify())
                userDao.insertUserSafely(userInfo)
            }
        }

        // Example: a non-empty remote result at offset 0 sets offset to 20, and the next one to
        // 40. Local results (isLocal true) leave offset unchanged, so the next remote result with
        // offset still 0 replaces them.
        if (ObjectUtils.isNotEmpty(list)) {
            if (!isLocal) {
                offset += 20
            }
            refreshLayout?.o(true)
            refreshLayout?.a(false)
        } else {
            refreshLayout?.o(false)
            refreshLayout?.a(true)
        }
        adapter?.notifyDataSetChanged()
        // showError ends with the same two calls.
        refreshLayout?.c()
        refreshLayout?.f()
    }

    fun getRelAccostContainer(): RelativeLayout? {
        return relAccostContainer
    }

    fun setRelAccostContainer(rel_accost_container: RelativeLayout?) {
        this.relAccostContainer = rel_accost_container
    }

    override fun setPresenter(presenter: HeartListContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Rows and offset stay as they were, so a retry asks for the same position again.
     */
    override fun showError(errorItem: ApiError?) {
        handleErrorAction(errorItem)
        refreshLayout?.c()
        refreshLayout?.f()
    }

    private fun showAccostTips(item:HeartListDataBean.DataBean, accostInfo: AccostInfo) {
        var instance = UserSession.getInstance()
        // The flag is stored per user id, so each account sees the dialog until it confirms once.
        if (!PrefsStore.getBoolean("popedAccostTips" + instance.getUserId(), false)) {
            var tipsDialog = ChatTipsFragmentDialog()
            tipsDialog.setHeaderBackground(0)
            tipsDialog.setMessage(accostInfo.getDialog().getContent())
            tipsDialog.setCallback(object : ChatTipsFragmentDialog.DialogCallback {
                override fun onConfirm(data: String) {
                    tipsDialog.dismiss()
                    var instance = UserSession.getInstance()
                    PrefsStore.commitBoolean("popedAccostTips" + instance.getUserId(), true)
                    sendMsg(accostInfo, item)
                }

                // Cancelling sends nothing and leaves the flag unset, so the dialog appears again
                // next time.
                override fun cancel() {
                }
            })
            // When the fragment has no activity, no dialog is shown and nothing is sent.
            activity?.apply {
                supportFragmentManager?.apply {
                    beginTransaction()?.let {
                        tipsDialog.show(it, "ChatTipsFragmentDialog")
                    }
                }
            }
        } else {
            sendMsg(accostInfo, item)
        }
    }

     /**
      * If the stored coin count is lower than the gift price, the coin activity opens and nothing
      * is sent. Example: goldcoin "30" against price "50" gives 30 < 50, so the method returns
      * early. A missing goldcoin value counts as "0".
      */
     fun sendMsg(accostInfo: AccostInfo, item:HeartListDataBean.DataBean) {
        val gift_id = accostInfo.getGift_info().getId()
        val msg_id = accostInfo.getMsg_info().getId()

        //当前金币少于礼物价格，购买金币
        if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) < StringUtils2.parseInt(accostInfo.getGift_info()
                        .getPrice()) * 1) {
            CommonUtils.startCoinActivity(getActivity(), "")
            // Redrawing the rows lets the adapter reset any row state it changed when the tap
            // started.
            adapter?.notifyDataSetChanged()
            return
        }

        //发送文字和赠送礼物
        sendContainTextGiftMessage(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), item,
                accostInfo.getMessage_tips())

        //上传主动出击数据
        if (ApplicationBase.getUserInfo().getUserid() != item.getUserid()) {
            // The send is still made when the target is the signed-in user; only the report is
            // skipped.
            uploadAccost(item, gift_id, msg_id)
        }
    }
    private fun uploadAccost(bean: HeartListDataBean.DataBean, gift_id: String, msg_id: String) {
        // The source literal has the same value as SOURCE_LIKELIST.
        AccostResultTask(bean.getUserid(), gift_id, msg_id, "likelist", AccostCallback())
                .executeTask()
    }

    /**
     * All three callbacks are empty, so the report's result and any error are ignored.
     */
    class AccostCallback : AsyncTaskCallback<AccostResult> {

        override fun dobeforeAscTask() {
        }

        override fun doAfterAscTaskError(error: ApiError?) {
        }

        override fun doAfterAscTaskSuccess(result: AccostResult?) {
        }

    }
    /**
     * 发送带文字的礼物消息
     */
    fun sendContainTextGiftMessage(body: String, gift:Gift, data: HeartListDataBean.DataBean,  messageTips:UserInfo.MessageTips) {
        // The service gets the gift, the target id, the text, the tips, a blog id of 0 and a gift
        // count of "1" as a string. Nothing is sent when the fragment has no activity.
        getActivity()?.startService(Intent(getActivity(), SendGiftIntentService::class.java)
                .putExtra("gift", gift)
                .putExtra("userId", data.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", body)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("gift_number", "1"))

    }
}
