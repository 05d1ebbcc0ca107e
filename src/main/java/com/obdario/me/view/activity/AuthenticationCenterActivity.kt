/*
 * Shows the verification center: a list of verification entries fetched through a presenter and
 * rendered in a RecyclerView whose MultiTypeAdapter has one binder per row type. In onCreate the
 * face helper thread is started, ProfilePresenter is built, and then the title and list are set
 * up. Each onResume, and each of two event-bus keys, asks the presenter to reload. The result
 * comes back through onSuccessGetVerifyinfo or showError, and both hide the loading dialog.
 * onDestroy detaches the presenter and shuts down the face helper.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.event.EventRegister
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.dialog.CustomizecLoadingProgress
import com.obdario.common.router.NavigationHelper
import com.obdario.common.util.DeviceInfoUtils
import com.obdario.common.util.StringUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask.GetVerifyInfoBean
import com.obdario.me.contract.ProfilePresenter
import com.obdario.me.presenter.UserContract
import com.obdario.me.view.adapter.binder.AuthenticationCenterBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTipsBinder
import com.obdario.me.view.adapter.binder.AuthenticationCenterTopTipsBinder
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_authentication_center.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述:认证中心
 */
@EventRegister
class AuthenticationCenterActivity : BaseObdaRioActivity(), UserContract.ViewAuthenticationCenter {

    /**
     * Stays null until ProfilePresenter calls setPresenter; every use goes through ?. so calls are
     * skipped while it is unset.
     */
    private var presenter: UserContract.Presenter? = null

    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    /**
     * Rows handed to the adapter in initView; it is mutated in place and the adapter notified. It
     * may hold AuthenticationCenterBean, top-tips and bottom-tips beans, each of which has a
     * binder registered in initView.
     */
    private val datas = ArrayList<Any>()

    ///////////////////////////////////////////////////////////////////////////
    // LoadingDialog //////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private var toastLoading: CustomizecLoadingProgress? = null

    ///////////////////////////////////////////////////////////////////////////
    // View ///////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private fun initTitle() {
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.selector_return_icon)
        commonTitleView.iv_left.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        val mLayoutManager = LinearLayoutManager(this)

        // Vertical spacing between rows: 3 dp converted to pixels.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3f)))
        recyclerView.layoutManager = mLayoutManager
        multiTypeAdapter = MultiTypeAdapter(datas)
        multiTypeAdapter?.apply {
            val authenticationCenterBinder = AuthenticationCenterBinder()
            // mFaceGifHelper is created in onCreate before initView runs, so both binders receive
            // the live helper rather than null.
            authenticationCenterBinder.setFaceGifHelper(mFaceGifHelper)
            authenticationCenterBinder.setOnItemClickListener(object : ItemClickListener<GetVerifyInfoBean.AuthenticationCenterBean> {
                override fun OnItemClick(view: View?, bean: GetVerifyInfoBean.AuthenticationCenterBean?) {
                    // Click priority: a non-empty err_content only shows a toast; otherwise
                    // popop_info opens a dialog; otherwise a non-empty tag is navigated to. A bean
                    // with both err_content and tag therefore just toasts.
                    if (!StringUtil.isEmptyValue(bean?.err_content)) {
                        ToastUtil.show(bean?.err_content)
                        return
                    }
                    if (bean?.popop_info != null) {
                        val dialog = CustomObdarioDialogs(this@AuthenticationCenterActivity)
                        // Neither an outside touch nor back closes the dialog, so it ends only
                        // through its buttons.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setCancelable(false)
                        dialog.setMessageText(StringUtils2.nullToEmpty(bean?.popop_info?.message))
                        dialog.setTitle("温馨提示")
                        dialog.setButtonTexts(StringUtils2.nullToEmpty(bean?.popop_info?.button_text), "暂不", null)
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, object : CustomObdarioDialogs.DialogEventListener {
                            override fun EventActivated(pick: DialogEnum.DialogPick, dialogs: CustomObdarioDialogs, data1: Any?, data2: Any?) {
                                when (pick) {
                                    DialogEnum.DialogPick.ok -> {
                                        // OK navigates only when button_tag is non-empty, and
                                        // closes the dialog either way.
                                        if (!StringUtils2.isNullOrEmpty(bean?.popop_info?.button_tag)) {
                                            NavigationHelper.handleUrl(StringUtils2.nullToEmpty(bean?.popop_info?.button_tag), this@AuthenticationCenterActivity)
                                        }
                                        dialog.dismiss()
                                    }
                                    DialogEnum.DialogPick.cancel -> {
                                    }
                                    else -> {}
                                }
                            }
                        })
                        dialog.show()
                    } else if (StringUtil.isNotEmptyValue(bean?.tag)) {
                        NavigationHelper.handleUrl(bean?.tag, this@AuthenticationCenterActivity)
                    }

                }
            })

            register(GetVerifyInfoBean.AuthenticationCenterBean::class.java, authenticationCenterBinder)

            val authenticationCenterTipsBinder = AuthenticationCenterTipsBinder()
            authenticationCenterTipsBinder.setmFaceGifHelper(mFaceGifHelper)
            register(AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean::class.java, authenticationCenterTipsBinder)

            // this@apply is the same adapter, so the top-tips binder is registered like the other
            // two.
            this@apply.register(AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean::class.java, AuthenticationCenterTopTipsBinder())
        }
        recyclerView.adapter = multiTypeAdapter
    }


    /**
     * 显示|隐藏加载|进度对话框
     *
     * @param show 0：取消加载，1：加载。
     */
    private fun showHideLoading(show: Int) {
        // Any value other than 1 dismisses. On the first show, the dialog is created and
        // showCompact is called, followed by restartAndShow. Later shows reuse it with only
        // restartAndShow. A dismiss before any show does nothing, because toastLoading is null.
        if (show == 1) {
            if (toastLoading == null) {
                toastLoading = CustomizecLoadingProgress(this)
                toastLoading?.showCompact()
            }
            toastLoading?.restartAndShow()
        } else {
            toastLoading?.dismiss()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewAuthenticationCenter ///////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    override fun onSuccessGetVerifyinfo(bean: GetVerifyInfoBean?) {
        // A blank page_title falls back to the stored "me_MY_AUTH_ENTER_TEXT" value, and then to
        // the literal default.
        commonTitleView.tv_title.text = if (StringUtils2.isBlank(bean?.page_title)) PreferenceStore.getInstance().getStringValue("me_MY_AUTH_ENTER_TEXT", "认证中心") else bean?.page_title
        // A null or empty list leaves datas and the adapter untouched, so rows from an earlier
        // load stay on screen.
        if (EmptyUtils.isNotEmpty(bean?.list)) {
            datas.clear()
            // The !! is covered by the isNotEmpty check, and after it bean is non-null for the
            // following lines.
            datas.addAll(bean?.list!!)
            if (!StringUtil.isEmptyValue(bean.tips)) {
                val authenticationCenterTopTipsBean = AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean()
                authenticationCenterTopTipsBean.tips = bean.tips
                // Top tips go in at index 0 after the list is added, and bottom content is
                // appended last. For example, 3 entries plus both tips give 5 rows: top tips, the
                // 3 entries, then bottom content.
                datas.add(0, authenticationCenterTopTipsBean)
            }
            if (!StringUtil.isEmptyValue(bean.bottom_content)) {
                val authenticationCenterTipsBean = AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean()
                authenticationCenterTipsBean.bottomContent = bean.bottom_content
                datas.add(authenticationCenterTipsBean)
            }
            multiTypeAdapter?.notifyDataSetChanged()
        }

        // Runs whether or not the list changed, so the loading shown in onResume always closes on
        // success.
        showHideLoading(0)
    }

    ///////////////////////////////////////////////////////////////////////////
    // BaseActivity ///////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_center)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.startThread()
        // the presenter hands itself back through setPresenter
        ProfilePresenter(this)
        initTitle()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.apply {
            // Detaching on destroy stops the presenter from calling back into this finished
            // activity.
            detachView()
        }
        // Shuts down the helper thread started in onCreate.
        mFaceGifHelper?.stopAll()
        mFaceGifHelper?.wakeUp()
    }

    /**
     * Runs on the main thread. Both keys reload the list without showing the loading dialog, and
     * any other key is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: KeyedValue<Any>?) {
        super.onMessageEvent(messageEvent)
        when (messageEvent?.key) {
            "EVENT_CODE_0130" -> {
                presenter?.loadVerifyInfo()
            }
            "me_EVENT_CODE_006" -> {
                presenter?.loadVerifyInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The loading dialog appears only while there are no rows yet, so returning to a filled
        // screen refreshes silently. The load itself is requested on every resume, including the
        // first.
        if (EmptyUtils.isEmpty(datas)) {
            showHideLoading(1)
        }
        presenter?.loadVerifyInfo()
    }

    ///////////////////////////////////////////////////////////////////////////
    // InterfaceView //////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////


    override fun showError(error: ApiError?) {
        // On error the title resets to the stored default, but datas is kept, so earlier rows
        // remain.
        commonTitleView.tv_title.text = PreferenceStore.getInstance().getStringValue("me_MY_AUTH_ENTER_TEXT", "认证中心")
        showHideLoading(0)
    }

    override fun setPresenter(presenter: UserContract.Presenter?) {
        this.presenter = presenter
    }
}
