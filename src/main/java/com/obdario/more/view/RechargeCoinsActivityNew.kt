/*
 * Shows a coin recharge screen: a 3-column grid of products, a full-width payment-type row,
 * optional tips and banner rows, and a trailing spacer, all held in one `list`, with a balance
 * header above. Cached JSON for the current user is rendered first, then network results replace
 * it and are written back to the cache. The ensure button finds the selected product, commits an
 * order, and then opens a web counter page, sends a WeChat pay request, opens the success screen
 * directly, or runs the Alipay SDK on a worker thread. WeChat results come back as bus events,
 * which only the instance whose hashCode is stored in RechargeManager acts on. Button margins and
 * spacer height depend on `bannerMode` and tips visibility, and are recomputed after each data
 * load.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.alipay.sdk.app.PayTask
import com.obdario.R
import com.obdario.cache2.AppCacheDao
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.adapter.binder.CommonBannerBinder
import com.obdario.common.asynctask.CreditTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.asynctask.ProductListTask
import com.obdario.common.dialog.CustomizecLoadingProgress
import com.obdario.common.entity.AfterBean
import com.obdario.common.entity.CommonBannerBinderData
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.router.NavigationHelper
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DeviceInfoUtils
import com.obdario.common.util.SvgaManager
import com.obdario.common.view.CommonTitleView
import com.obdario.broadcast.AppConstants
import com.obdario.control.dialogs.DialogToast
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PrefsStore
import com.obdario.control.tools.AppLogs
import com.obdario.more.adapter.binder.BottomTipsBinder
import com.obdario.more.adapter.binder.RechargeCoinsBinder
import com.obdario.more.adapter.binder.RechargePayTypeBinder
import com.obdario.more.entity.TipsContentBean
import com.obdario.pay.alipay.util.AlipayResult
import com.obdario.teen.codec.Base64Util
import com.obdario.recharge.manager.RechargeManager
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.PayWebActivity
import com.obdario.view.activity.SetHelpActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerel.http.NetState
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值金币
 */
@EventRegister
class RechargeCoinsActivityNew : BaseObdaRioActivity() {



    /**
     * Backed by `list` itself. Rows change by mutating that list and then calling
     * notifyDataSetChanged, so the list instance must never be replaced.
     */
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Renders the gold slogan into tv_tips. Its thread is started in initView and stopped in
     * onDestroy.
     */
    private var faceGifHelper: FaceGifHelper? = null
    /**
     * Kept as a field so its compact mode can follow bannerMode and it can be released in
     * onDestroy.
     */
    var bottomTipsBinder: BottomTipsBinder? = null
    // 支付方式binder
    var rechargePayTypeBinder: RechargePayTypeBinder? = null
    // 广告位
    var bannerBinder: CommonBannerBinder? = null
    /**
     * True when the last product list that had data also had banners. It drives
     * updateEnsureButton's layout and the binders' compact mode. An empty list keeps the previous
     * value.
     */
    var bannerMode = false
    /**
     * Adapter rows in order: products, then the pay-type bean, optional tips, optional banner, and
     * the spacer. The span lookup indexes into this list, so it must stay equal to the adapter
     * data.
     */
    val list: MutableList<Any> = ArrayList()
    /**
     * One instance is reused across reloads and added back to `list` each time. Its selected_pay
     * is what the ensure click uses to choose a payment route.
     */
    var rechargePayTypeBean = RechargePayTypeBean()

    /**
     * Set when an order commits and cleared when it fails. Event 008 opens the success screen only
     * while this is non-empty.
     */
    private var productId = ""
    // 解析器
    var gsonParse = GsonParser()
    /**
     * Filled from the product list. When non-empty, the records button routes through
     * NavigationHelper instead of opening the help page.
     */
    private var goldDetailTag: String = ""
    // 高度
    var spaceBean = SpaceBean(DensityUtils.dpToPx(ApplicationBase.appContext, 90f), 0)

    /**
     * initView must run before initData, because updateProductList and updateEnsureButton use the
     * adapter and binders it creates. The hashCode is stored afterwards so that payment events can
     * be matched to this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_coins_new)
        initTitle()
        initView()
        initData()
        // 记录当前页面，用于匹配支付结果事件
        RechargeManager.getInstance().popupShowCount = this.hashCode()
    }

    /**
     * Transparent title bar with back and records actions.
     */
    private fun initTitle() {
        val titleView = findViewById<CommonTitleView>(R.id.commonTitleView)
        titleView.rel_commontitleView.setBackgroundColor(0)
        titleView.tv_title.visibility = View.VISIBLE
        titleView.tv_title.text = "充值金币"
        titleView.iv_left.visibility = View.VISIBLE
        titleView.iv_left.setOnClickListener {
            finish()
        }

        titleView.tv_right.visibility = View.VISIBLE
        titleView.tv_right.text = "收支记录"
        titleView.tv_right.setOnClickListener {
            // A non-empty tag from the server takes priority over the built-in records page.
            if (StringUtils2.isNotEmpty(goldDetailTag)) {
                NavigationHelper.handleUrl(goldDetailTag, this@RechargeCoinsActivityNew)
            } else {
                // Offline with no tag: shows a toast and closes the whole screen rather than
                // staying on it.
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(
                        this@RechargeCoinsActivityNew,
                        "网络异常，请检查网络",
                        1
                    )
                    finish()
                    return@setOnClickListener
                }
                // Falls back to the help page keyed "GoldList".
                val pInIntent = Intent(this@RechargeCoinsActivityNew, SetHelpActivity::class.java)
                pInIntent.putExtra("helpName", "GoldList")
                startActivity(pInIntent)
            }
        }
    }


    /**
     * Builds the grid, registers one binder per row type, and wires the ensure button.
     */
    private fun initView() {
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setShowLinks(false)
        faceGifHelper?.startThread()

        // Spacing for 3 columns, with 8dp and 11dp gaps converted to pixels.
        val gridSpacingItemDecoration = GridSpacingItemDecoration(
            3,
            DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 8f),
            DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 11f),
            false, false
        )
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(gridSpacingItemDecoration)
        multiTypeAdapter = MultiTypeAdapter(list)
        val rechargeCoinsBinder = RechargeCoinsBinder()
        // Keeps single selection. Every product is reset to "0" before the tapped one is set to
        // "1".
        rechargeCoinsBinder.setOnItemClickListener(object :
            BaseBinder.ItemClickListener<ProductListDataBean> {
            override fun OnItemClick(view: View?, t: ProductListDataBean?) {
                if (EmptyUtils.isNotEmpty(list)) {
                    val size: Int = list.size
                    for (i in 0 until size) {
                        val obj = list[i]
                        if (obj is ProductListDataBean) {
                            obj.setDefault_selected("0")
                        }

                        // The pay-type row shows the discount text of the tapped product, so both
                        // alipay and wxpay texts are copied from it.
                        if (obj is RechargePayTypeBean) {
                            obj.pay_list?.let {
                                it.alipay?.immediate_reduction = t?.getAli_reduce_text()
                                it.wxpay?.immediate_reduction = t?.getWxReduceText()
                            }
                        }
                    }
                }
                // A null item leaves every product deselected, and the ensure button then does
                // nothing.
                t?.setDefault_selected("1")
                multiTypeAdapter?.notifyDataSetChanged()
            }
        });
        multiTypeAdapter?.register(ProductListDataBean::class.java,rechargeCoinsBinder)
        rechargePayTypeBinder = RechargePayTypeBinder()
        multiTypeAdapter?.register(RechargePayTypeBean::class.java,rechargePayTypeBinder!!)

        multiTypeAdapter?.register(SpaceBean::class.java,CommonSpaceBinder())
        bottomTipsBinder=BottomTipsBinder(this)
        multiTypeAdapter?.register(TipsContentBean::class.java,bottomTipsBinder!!)

        bannerBinder = CommonBannerBinder()
        multiTypeAdapter?.register(CommonBannerBinderData::class.java,bannerBinder!!)

        // Pay-type, tips and banner rows span all 3 columns, while products and the spacer take 1.
        // For example, 5 products fill rows of 3 and 2, and the pay-type row starts a new line.
        var gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val obj = list[position]
                if (obj is RechargePayTypeBean || obj is TipsContentBean || obj is CommonBannerBinderData) {
                    return 3
                }
                return 1

            }
        }
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = gridLayoutManager
            adapter = multiTypeAdapter
        }


        // Needs a network connection and a product marked "1". Otherwise it returns without
        // committing an order.
        findViewById<TextView>(R.id.tv_ensure).setOnClickListener(View.OnClickListener {
            if (!NetState.checkNetConnection()) {
                ToastUtil.showToast("网络异常，请检查网络")
                return@OnClickListener
            }
            // If several products were marked "1", the last one in list order wins.
            var selectedBean: ProductListDataBean? = null
            if (EmptyUtils.isNotEmpty(list)) {
                val size: Int = list.size
                for (i in 0 until size) {
                    val obj = list[i]
                    if (obj is ProductListDataBean) {
                        if ("1" == obj.getDefault_selected()) {
                            selectedBean=obj
                        }
                    }
                }
            }
            if (selectedBean!=null){
                CommonUtils.isPayAppInstalled(rechargePayTypeBean.selected_pay)
                try {
                    // A per-user preference equal to "1" combined with alipay shows the
                    // "free-password paying" dialog. Exceptions are swallowed so that the order is
                    // still sent.
                    val settings: PreferenceStore = PreferenceStore.getInstance()
                    if (("1" == settings.getStringValue(
                            "me_SETTING_AILI_SAFE_PAY_" + UserSession.getInstance().userId, "0"
                        )) && ("alipay" == rechargePayTypeBean.selected_pay)
                    ) {
                        showCustomizeDialog()
                    }
                } catch (e: Exception) {
                }

                // Commits the selected product id with the chosen pay type. The other three
                // arguments are passed empty.
                OrderCommitTask(selectedBean?.getId(),rechargePayTypeBean.selected_pay,"","",
                "",object : AsyncTaskCallback<OrderCommitBean> {
                    override fun dobeforeAscTask() {
                    }

                    override fun doAfterAscTaskSuccess(result: OrderCommitBean?) {

                        // Remembered so that event 008 can later open the success screen for this
                        // product.
                        this@RechargeCoinsActivityNew.productId = selectedBean?.getId() ?: ""


                        // A lakala_counter_url takes precedence over SDK payment. If the matching
                        // app check reports it missing, the callback returns without opening
                        // anything. Otherwise session status becomes 2 and PayWebActivity loads
                        // the URL. This branch returns before the dialog dismissal at the end.
                        if (null != result && null != result.getData() && StringUtils2.isNotEmpty(result.getData().lakala_counter_url)) {
                            if ("alipay" == rechargePayTypeBean.selected_pay) {
                                if (CommonUtils.ensureAlipayInstalled(this@RechargeCoinsActivityNew)) {
                                    return
                                }
                            } else if ("wxpay" == rechargePayTypeBean.selected_pay) {
                                if (CommonUtils.isWeChatMissing()) {
                                    return
                                }
                            }
                            val s: UserSession = UserSession.getInstance()
                            s.status=2
                            val recharge = Intent(this@RechargeCoinsActivityNew, PayWebActivity::class.java)
                            recharge.putExtra("url", result.getData().lakala_counter_url)
                            startActivity(recharge)
                            return
                        } else {
                            // WeChat args may be null. payByWxPay then sends a request with null
                            // fields.
                            if ("wxpay" == rechargePayTypeBean.selected_pay) {
                                payByWxPay(result?.data?.wxpay_args)
                            } else if ("alipay" == rechargePayTypeBean.selected_pay) {
                                // ali_agreement_pay equal to "1" goes straight to the success
                                // screen without calling the Alipay SDK.
                                if (null != result && null != result.data && "1" == result.data.ali_agreement_pay) {
                                    startRechargeSucc(selectedBean?.getId() ?: "")
                                } else {
                                    // alipay_sign arrives Base64-encoded. The decoded bytes, read
                                    // as a String, are the order info handed to PayTask.
                                    val orderInfo: ByteArray = Base64Util.decode(
                                        StringUtils2.nullToEmpty(
                                            if (result ==null || result?.data == null) null else result?.data?.alipay_sign
                                        )
                                    )
                                    payByAlipayAsync(selectedBean?.getId() ?: "", String(orderInfo))
                                }
                            }
                        }

                        // Reached by the wxpay and alipay paths. Failures while dismissing are
                        // ignored.
                        try {
                            dismissLoadingProgress()
                        } catch (e: Exception) {
                        }
                    }

                    // Clears productId so that a later pay event cannot open the success screen
                    // for a failed order. String content goes to handleCommonTagResponse, and
                    // anything else shows error.msg.
                    override fun doAfterAscTaskError(error: ApiError?) {
                        this@RechargeCoinsActivityNew.productId = ""
                        try {
                            val errorStr = error?.content
                            if (null != error && errorStr is String) {
                                CommonUtils.handleCommonTagResponse(errorStr as String?)
                            } else {
                                ToastUtil.showToast(error?.msg)
                            }
                            dismissLoadingProgress()
                        } catch (e2: Exception) {
                        }

                    }

                }).execute()

            }


        })
    }

    /**
     * The success screen receives the product id under KEY_PRODUCT_ID.
     */
    private fun startRechargeSucc(productId: String) {
        val recharge = Intent(this, RechargeSuccActivity::class.java)
        recharge.putExtra("KEY_PRODUCT_ID", productId)
        startActivity(recharge)
    }


    /**
     * PayTask.pay blocks until the payment finishes, so it runs on a new thread. The result is
     * handled back on the UI thread, where starting activities is done.
     */
    private fun payByAlipayAsync(productId: String, orderInfo: String) {
        Thread(Runnable {
            val payResult: AlipayResult = AlipayResult(PayTask(this@RechargeCoinsActivityNew).pay(orderInfo, false))
            runOnUiThread(Runnable {
                AppLogs.logWarningWithTag("Morgan", "resultObj.resultStatus==" + payResult.resultStatus)
                // Only a resultStatus of "9000" opens the success screen. Every other status goes
                // to logRequestResult, and the user stays here.
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    startRechargeSucc(productId)
                } else {
                    CommonUtils.logRequestResult(payResult)
                }
            })
        }).start()
    }

    /**
     * Reads the per-user cached CreditBean JSON. Nothing happens if the cache is empty.
     */
    private fun loadCreditCache() {
        val s: UserSession = UserSession.getInstance()
        val value = AppCacheDao.getInstance(s.userId).getValue("KEY_CREDIT_CACHE_")
        if (!StringUtils2.isNullOrEmpty(value)) {
            val creditBean = gsonParse.fromJson(value, CreditBean::class.java)
            updateCreditView(creditBean)
        }
    }

    /**
     * Same pattern for the product list. A null parse result is skipped, so the list is not
     * cleared.
     */
    private fun loadProductListCache() {
        val s: UserSession = UserSession.getInstance()
        val value = AppCacheDao.getInstance(s.userId).getValue("KEY_PRODUCT_LIST_CACHE_")
        if (!StringUtils2.isNullOrEmpty(value)) {
            val productListBean = gsonParse.fromJson(value, ProductListBean::class.java)
            if (productListBean != null) {
                updateProductList(productListBean)
            }
        }
    }

    /**
     * Cached data renders immediately, then fetchRechargeData overwrites it when the network
     * answers.
     */
    private fun initData() {
        //先显示缓存
        loadProductListCache()
        loadCreditCache()
        fetchRechargeData()
    }

    /**
     * 请求充值信息
     */
    private fun fetchRechargeData(){
        // The app-wide payment_style selects which product list the server returns.
        val afterBean: AfterBean = ApplicationBase.getAfterBean()
        val paymentStyle = afterBean.payment_style

        ProductListTask(paymentStyle,"",object:AsyncTaskCallback<ProductListBean>{
            override fun dobeforeAscTask() {
            }

            // The result is serialized and cached before rendering. A null result still reaches
            // updateProductList, which then empties the grid.
            override fun doAfterAscTaskSuccess(result: ProductListBean?) {
                val value = gsonParse.toJson(result)
                if (!StringUtils2.isNullOrEmpty(value)) {
                    val s: UserSession = UserSession.getInstance()
                    AppCacheDao.getInstance(s.userId).put("KEY_PRODUCT_LIST_CACHE_", value)
                }
                updateProductList(result)
            }

            // Failures are ignored, so any cached content stays on screen.
            override fun doAfterAscTaskError(error: ApiError?) {
            }


        }).execute()


        var creditBeanAsyncTaskCallback= object :AsyncTaskCallback<CreditBean>{
            override fun dobeforeAscTask() {
            }

            // A non-empty balance is also stored in PrefsStore under "goldcoin".
            override fun doAfterAscTaskSuccess(result: CreditBean?) {
                if (!StringUtils2.isNullOrEmpty(result?.data?.goldcoin)) {
                    PrefsStore.commitString("goldcoin", result?.data?.goldcoin)
                }
                val value = gsonParse.toJson(result)
                if (!StringUtils2.isNullOrEmpty(value)) {
                    val s: UserSession = UserSession.getInstance()
                    AppCacheDao.getInstance(s.userId).put("KEY_CREDIT_CACHE_", value)
                }
                updateCreditView(result)
            }

            override fun doAfterAscTaskError(error: ApiError?) {
            }
        }

        // Runs alongside ProductListTask with no ordering between them. Both callbacks call
        // updateEnsureButton, so the layout is right whichever finishes last.
        CreditTask("goldcoin",creditBeanAsyncTaskCallback).execute()
    }


    /**
     * 更新金币信息
     */
    private fun updateCreditView(creditBean: CreditBean?){
        // With null or empty data the header is left as it was and updateEnsureButton is not
        // called from here.
        if (EmptyUtils.isNotEmpty(creditBean?.data)) {
            findViewById<TextView>(R.id.tv_coin_left_value).text = StringUtils2.nullToEmpty(creditBean?.data?.goldcoin)
            val instance = ImageLoadHelper.getInstance()
            instance.displayWithPlaceholder(
                this@RechargeCoinsActivityNew,
                StringUtils2.nullToEmpty(creditBean?.data?.icon) ,
                findViewById<View>(R.id.iv_coin) as ImageView, 0
            )
            // Tips visibility must be set before updateEnsureButton, which reads it. INVISIBLE
            // keeps the slogan's space, while GONE is never used here.
            val goldSlogan = creditBean?.data?.gold_slogan
            if (!StringUtils2.isNullOrEmpty(goldSlogan)) {
                findViewById<View>(R.id.tv_tips).visibility=View.VISIBLE
                faceGifHelper?.loadAndDisplayGif(null, findViewById<View>(R.id.tv_tips) as TextView, StringUtils2.nullToEmpty(goldSlogan), null, null, true)
            } else {
                findViewById<View>(R.id.tv_tips).visibility=View.INVISIBLE
            }

            updateEnsureButton()

        }
    }


    /**
     * 更新列表
     */
    private fun updateProductList(productListBean: ProductListBean?) {
        // Cleared first. Null or empty data leaves the grid empty, but the corner badge and
        // goldDetailTag below are still updated from the same bean.
        list.clear()
        if (EmptyUtils.isNotEmpty(productListBean?.data)) {
            productListBean?.data?.let { list.addAll(it) }
            rechargePayTypeBean.pay_modes=productListBean?.getPay_modes()
            rechargePayTypeBean.selected_pay=productListBean?.getSelected_pay()
            rechargePayTypeBean.pay_list=productListBean?.getPay_list()
            // Copies the discount texts of the default-selected product into the pay-type row,
            // matching what a tap would do.
            for (item in list) {
                if(item is ProductListDataBean){
                    if("1"==item.getDefault_selected()){
                        if(rechargePayTypeBean.pay_list!=null){
                            if(rechargePayTypeBean.pay_list.alipay!=null){
                                rechargePayTypeBean.pay_list.alipay.immediate_reduction=item.getAli_reduce_text()
                            }
                           if(rechargePayTypeBean.pay_list.wxpay!=null){
                               rechargePayTypeBean.pay_list.wxpay.immediate_reduction=item.getWxReduceText()
                            }
                        }
                    }
                }
            }
            // Appended after all products, so it always follows them and starts a full-width row.
            list.add(rechargePayTypeBean)
            if (StringUtils2.isNotEmpty(productListBean?.getTips_content())) {
                list.add(TipsContentBean(productListBean?.getTips_content()))
            }
            // The spacer is appended in both branches, so it is always the last row whenever data
            // exists.
            if (EmptyUtils.isNotEmpty(productListBean?.getBanner_list())) {
                list.add(CommonBannerBinderData(productListBean?.getBanner_list()))
                bannerMode=true

                list.add(spaceBean)
            }else{
                bannerMode=false
                list.add(spaceBean)
            }
        }


        // Runs before notify so that spacer height and compact flags are set when rows rebind. It
        // also notifies on its own.
        updateEnsureButton()

        multiTypeAdapter?.notifyDataSetChanged()
        // Scrolls back to the top after a reload, for example when the cached list is replaced by
        // the network list.
        findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        // An SVGA corner badge wins over a text badge. With neither, both views are hidden.
        if(StringUtils2.isNotEmpty(productListBean?.getButton_corner_svga())){
            findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.VISIBLE
            SvgaManager.getInstance().showSvgaImage(
                this@RechargeCoinsActivityNew,
                productListBean?.getButton_corner_svga(),
                findViewById(R.id.iv_corner)
            )
            findViewById<View>(R.id.tv_corner).visibility = View.GONE
        }else if(!StringUtils2.isNullOrEmpty(productListBean?.getButton_corner())){
            findViewById<TextView>(R.id.tv_corner).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_corner).text = StringUtils2.nullToEmpty(productListBean?.getButton_corner())
            findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_corner).visibility = View.GONE
            findViewById<RensaVioSVGAImageView>(R.id.iv_corner).visibility = View.GONE
        }
        // An empty or missing tag resets the field, so the records button falls back to the help
        // page.
        if(StringUtils2.isNotEmpty(productListBean?.getGold_detail_tag())){
            goldDetailTag=productListBean?.getGold_detail_tag() ?: ""
        }else{
            goldDetailTag=""
        }
    }


    /**
     * 更新ensure button 的margin
     */
    private fun updateEnsureButton() {
        if(bannerMode){
            val ensureButton = findViewById<TextView>(R.id.tv_ensure)
            val params = ensureButton.layoutParams as ViewGroup.MarginLayoutParams
            if(findViewById<TextView>(R.id.tv_tips).visibility==View.VISIBLE){
                spaceBean.height=DensityUtils.dpToPx(ApplicationBase.appContext, 114f)
                params.bottomMargin=resources.getDimension(R.dimen.recharge_btn_margin_tips_bottom).toInt()
                val paramsTips = findViewById<TextView>(R.id.tv_tips).layoutParams as ViewGroup.MarginLayoutParams
                paramsTips.bottomMargin=resources.getDimension(R.dimen.recharge_btn_margin_horizontal).toInt()
                findViewById<TextView>(R.id.tv_tips).layoutParams=paramsTips
            }else{
                spaceBean.height=DensityUtils.dpToPx(ApplicationBase.appContext, 74f)
                params.bottomMargin=resources.getDimension(R.dimen.recharge_btn_margin_horizontal).toInt()
            }
            findViewById<TextView>(R.id.tv_ensure).layoutParams=params
            findViewById<LinearLayout>(R.id.ll_ensure_mark).visibility=View.VISIBLE
        }else{
            val ensureButton = findViewById<TextView>(R.id.tv_ensure)
            val params = ensureButton.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin=resources.getDimension(R.dimen.recharge_btn_margin_bottom).toInt()
            findViewById<TextView>(R.id.tv_ensure).layoutParams=params
            findViewById<LinearLayout>(R.id.ll_ensure_mark).visibility=View.GONE
            spaceBean.height=DensityUtils.dpToPx(ApplicationBase.appContext, 90f)
            if (findViewById<TextView>(R.id.tv_tips).visibility==View.VISIBLE){
                val paramsTips = findViewById<TextView>(R.id.tv_tips).layoutParams as ViewGroup.MarginLayoutParams
                paramsTips.bottomMargin=resources.getDimension(R.dimen.recharge_tips_margin_bottom).toInt()
                findViewById<TextView>(R.id.tv_tips).layoutParams=paramsTips
            }
        }
        // Pay-type and tips rows switch to compact layout together with bannerMode.
        rechargePayTypeBinder?.setCompact(bannerMode)
        bottomTipsBinder?.setCompact(bannerMode)
       // Needed so that the new spacer height and compact flags reach already-bound rows.
       multiTypeAdapter?.notifyDataSetChanged()
    }



    /**
     * 微信支付
     */
    private fun payByWxPay(bean: WxpayArgsBean?) {
        // Session status 2 is set as on the web counter path. finish resets it to 0.
        val mUserSession: UserSession = UserSession.getInstance()
        mUserSession.status=2
        // The API is created without an app id, then registered with
        // AppConstants.DEFAULT_USER_TYPE.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(AppConstants.DEFAULT_USER_TYPE)
        // Every PayReq field is copied unchanged from the server's wxpay_args.
        val req = PayReq()
        req.appId = bean?.appid
        req.partnerId = bean?.partnerid
        req.prepayId = bean?.prepayid
        req.packageValue = bean?.packageX
        req.nonceStr = bean?.noncestr
        req.timeStamp = bean?.timestamp
        req.sign = bean?.sign
        api.sendReq(req)
    }


    /**
     * Dismisses any existing dialog, then replaces loadingProgress with a compact, cancelable one.
     * Failures are ignored so that the order flow is not interrupted.
     */
    override fun showCustomizeDialog() {
        try {
            dismissLoadingProgress()
            loadingProgress = CustomizecLoadingProgress(this)
            loadingProgress.showCompact()
            loadingProgress.showWithCancelable("免密支付中…",true)
        } catch (e: Exception) {
        }
    }

    /**
     * Stops the slogan renderer and releases the tips binder.
     */
    override fun onDestroy() {
        super.onDestroy()
        faceGifHelper?.stopAll()
        faceGifHelper?.wakeUp()
        bottomTipsBinder?.release()
    }

    /**
     * Delivered on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: KeyedValue<Any>?) {
        val key: String? = event?.getKey()
        val value: Any? = event?.getValue()
        when(key){
            "me_EVENT_CODE_008"->{
                // Acts only on an Int value while this instance is the one recorded in onCreate. A
                // newer instance of this screen overwrites that record, and older ones then ignore
                // results. 0 opens the success screen if productId is set, -2 shows a plain
                // failure toast, and any other code is appended to the toast.
                if(value is Int&&hashCode()== RechargeManager.getInstance().popupShowCount){
                    if(value==0){
                        if(!StringUtils2.isNullOrEmpty(productId)){
                            startRechargeSucc(productId)
                        }
                    }else if(value==-2){
                        ToastUtil.showToast("充值失败，请稍后再试")
                    }else{
                        ToastUtil.showToast("充值失败，请稍后再试 $value")
                    }
                }
            }

            "me_EVENT_CODE_009"->{
               // Closes the screen, which also resets session status through finish.
               finish()
            }

            "me_EVENT_CODE_010"->{
                // Reloads both the product list and the balance.
                fetchRechargeData()
            }

            "me_EVENT_CODE_016"->{
                // A String value is treated as the new balance. It is applied only when it differs
                // from the shown text, and the cached CreditBean is patched so that the next
                // cached render shows it. PrefsStore is not updated here.
                if(value is String){
                    if(value!=findViewById<TextView>(R.id.tv_coin_left_value).text.toString()){
                        findViewById<TextView>(R.id.tv_coin_left_value).text=value
                        //更新CreditCache的缓存
                        val s: UserSession = UserSession.getInstance()
                        val value2 = AppCacheDao.getInstance(s.userId).getValue("KEY_CREDIT_CACHE_")
                        if (StringUtils2.isNotEmpty(value2)) {
                            val creditBean = gsonParse.fromJson(
                                value2,
                                CreditBean::class.java
                            )
                            creditBean?.let {
                                if(it.data!=null){
                                    it.data.goldcoin=value
                                    val bean = gsonParse.toJson(it)
                                    if (StringUtils2.isNotEmpty(bean)) {
                                        val s2: UserSession = UserSession.getInstance()
                                        AppCacheDao.getInstance(s2.userId)
                                            .put("KEY_CREDIT_CACHE_", bean)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Every exit, including back via onBackPressed, resets session status to 0.
     */
    override fun finish() {
        super.finish()
        val s: UserSession = UserSession.getInstance()
        s.status = 0
    }

    /**
     * Routes back navigation through finish so that the status reset always runs.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Banner scrolling pauses while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        bannerBinder?.stopBanner()
    }

    /**
     * Banner scrolling resumes when the screen is shown again.
     */
    override fun onResume() {
        super.onResume()
        bannerBinder?.startBanner()
    }
}
