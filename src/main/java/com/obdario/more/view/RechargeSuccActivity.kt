/*
 * Shows the screen after a recharge and fills it with content fetched for a product id. onCreate
 * reads the id from the intent, wires the back arrow and the two buttons, then initData starts
 * PayCallbackTask. Its success callback fills the shared list that backs the RecyclerView adapter,
 * sets the title texts and image, and shows up to two server-defined buttons. The back arrow and
 * back key post me_EVENT_CODE_010. The complete button posts me_EVENT_CODE_009, which
 * onMessageEvent also answers by finishing. onNewIntent reloads content for the new id.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.obdario.R
import com.obdario.common.asynctask.PayCallbackTask
import com.obdario.common.entity.DescListBean
import com.obdario.common.entity.PayCallBackBean
import com.obdario.common.router.NavigationHelper
import com.obdario.control.tools.AnalyticsHelper
import com.obdario.control.util.MyRingAudio
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.recharge.manager.RechargeManager
import com.obdario.view.BaseObdaRioActivity

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventRegister
class RechargeSuccActivity : BaseObdaRioActivity() {

    /**
     * Created in initView, so it is null until then; the callback uses ?. so a late notify never
     * throws.
     */
    private var multiTypeAdapter: MultiTypeAdapter? = null

    /**
     * Becomes "" when the intent lacks KEY_PRODUCT_ID, and is passed as is to PayCallbackTask.
     */
    var product_id: String? = ""
    /**
     * Backing data of multiTypeAdapter; it is mutated in place, never reassigned, so the adapter
     * keeps seeing the current rows.
     */
    val list = mutableListOf<DescListBean>()
    var audio = MyRingAudio.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it already holds false while the base onCreate runs.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.initStatusBar(this)
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView))
        // A missing extra falls back to "" through the elvis operator rather than leaving null.
        product_id = intent.getStringExtra("KEY_PRODUCT_ID") ?: ""
        initTitle()
        initView()
        initData()
    }

    private fun initTitle() {
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener {
            EventBusManager.getInstance().sendEvent(KeyedValue("me_EVENT_CODE_010", null))
            finish()
        }
    }

    private fun initView() {
        // Each DescListBean row is drawn by RechargePaySuccBinder; rows of any other class have no
        // registered binder.
        multiTypeAdapter = MultiTypeAdapter(list).apply {
            register(DescListBean::class.java, RechargePaySuccBinder())
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = multiTypeAdapter
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            EventBusManager.getInstance().sendEvent(KeyedValue("me_EVENT_CODE_009", null))
            finish()
        }
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            // The tag read here is set from the second entry of the response's button list in
            // getData; before a successful load, or when it is absent, the tag is not a String and
            // a tap does nothing.
            val view: TextView = findViewById<TextView>(R.id.tv_again)
            // the button's tag holds the target to open
            if (view.tag is String) {
                NavigationHelper.handleUrl(view.tag as String, this)
                AnalyticsHelper.onEvent(AnalyticsHelper.rechargeAgainBuy)
            }
        }
    }

    /**
     * Starts the fetch, then stops any sounds playing before playing clip 35; the fetch runs
     * asynchronously, so the sound does not wait for it.
     */
    private fun initData() {
        getData()
        audio.stopAll()
        audio.play(35)
        EventBusManager.getInstance().sendEvent(KeyedValue<Any>("EVENT_CODE_0109"))
    }

    fun getData() {
        // The before and error callbacks are empty, so on failure the screen keeps whatever its
        // layout or an earlier load showed.
        PayCallbackTask(product_id, object : AsyncTaskCallback<PayCallBackBean> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskError(error: ApiError?) {

            }

            override fun doAfterAscTaskSuccess(bean: PayCallBackBean?) {
                // Rows are replaced only when desc_list is non-empty; an empty or missing list
                // leaves the previous rows, which matters when onNewIntent reloads.
                if (EmptyUtils.isNotEmpty(bean?.data?.desc_list)) {
                    list.clear()
                    list.addAll(bean?.data?.desc_list ?: arrayListOf())
                    multiTypeAdapter?.notifyDataSetChanged()
                }
                findViewById<TextView>(R.id.tv_save)?.let {
                    it.text = Html.fromHtml(StringUtils2.nullToEmpty(bean?.data?.subtitle))
                }
                findViewById<TextView>(R.id.tv_recharge_succ)?.let {
                    it.text = Html.fromHtml(StringUtils2.nullToEmpty(bean?.data?.title))
                }
                ImageLoadHelper.getInstance().displayWithPlaceholder(this@RechargeSuccActivity,
                    StringUtils2.nullToEmpty(bean?.data?.img_url), findViewById<ImageView>(R.id.iv_coin), R.drawable.success_icon)
                // Both buttons are hidden first, then shown per entry; for example a one-entry
                // button list shows only tv_complete, and a null first entry with a second entry
                // shows only tv_again.
                findViewById<TextView>(R.id.tv_complete)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_again)?.let {
                    it.visibility = View.GONE
                }
                bean?.data?.button?.let {
                    if (it.size > 0) {
                        it[0]?.let { buttonBean ->
                            findViewById<TextView>(R.id.tv_complete)?.let {
                                it.visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tv_complete)?.let {
                                it.text = buttonBean.text
                            }
                            findViewById<TextView>(R.id.tv_complete)?.let {
                                it.tag = buttonBean.tag
                            }
                        }
                        if (it.size > 1) {
                            it[1]?.let { buttonBean ->
                                findViewById<TextView>(R.id.tv_again)?.let {
                                    it.visibility = View.VISIBLE
                                }
                                findViewById<TextView>(R.id.tv_again)?.let {
                                    it.text = buttonBean.text
                                }
                                findViewById<TextView>(R.id.tv_again)?.let {
                                    it.tag = buttonBean.tag
                                }
                            }
                        }
                    }
                }
                // Configuration is saved only when the response has data; a null body skips it.
                if (bean?.data != null) {
                    RechargeManager.getInstance().saveRechargeConfig(bean.data)
                }
            }

        }).executeTask()
    }

    /**
     * setIntent keeps getIntent in step with the new extras, then the content reloads. Unlike
     * onCreate, no sound is played here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        product_id = intent?.getStringExtra("KEY_PRODUCT_ID") ?: ""
        EventBusManager.getInstance().sendEvent(KeyedValue<Any>("EVENT_CODE_0109"))
        getData()
    }

    /**
     * Posts the same event as the title back arrow, so both exits announce the same way.
     */
    override fun onBackPressed() {
        EventBusManager.getInstance().sendEvent(KeyedValue("me_EVENT_CODE_010", null))
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback started in initData so sound does not outlive the screen.
        audio?.stopAll()
    }

    /**
     * Delivered on the main thread, so finish can be called directly; the 009 event this activity
     * posts from its complete button also reaches here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: KeyedValue<Any?>) {
        super.onMessageEvent(messageEvent)
        when (messageEvent.key) {
            "me_EVENT_CODE_009" -> {
                finish()
            }
        }
    }

}
