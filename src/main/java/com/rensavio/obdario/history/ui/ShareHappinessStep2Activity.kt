/*
 * Runs the second step of sharing a relationship story. The user picks one of four progress stages
 * in a two-column grid. Unless the launching intent or a search result already fixes one, the user
 * also picks a partner from a selection screen. Intent extras supply the config entity, the source
 * tag and an optional partner id before the views are built. The shared HappinessProgressBinder
 * carries both the chosen stage and the chosen user. "Next" sends user id, stage status and source
 * to the presenter, and onSelectResult then shows a popup or opens the publish page; the image
 * button opens a picker whose result reaches that same page.
 */
package com.rensavio.obdario.history.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.android.sdk.util.ObjectChecks
import com.obdario.common.util.StringUtils2
import com.rensavio.android.sdk.utils.log.Logger2
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.manager.LoveHistoryManager
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.LoveShareBottomTipAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

import kotlinx.android.synthetic.main.love_activity_share_happiness_step2.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 分享幸福-第二步
 */
@Route(path = "/love/ShareHappinessStep2Activity")
class ShareHappinessStep2Activity : BaseLoveHistoryActivity(), View.OnClickListener, TextWatcher, LoveHistoryContract.ViewShareHappiness2 {

    //来源，如 search、friendly_detail
    private var comefrom: String = ""

    /**
     * Config entity taken from the launching intent. It feeds the bottom tips, the slogan and the
     * binder, and is forwarded to every publish-page navigation. It is null when the extra is
     * missing, and those views then stay empty.
     */
    var loveHistoryInitEntity: LoveHistoryInitEntity? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Created in initRecyclerView. It holds the selected progress item and the chosen user, which
     * onClick, onSelectResult and onActivityResult read back. Every use goes through ?. so
     * anything done before it exists is silently skipped.
     */
    private var happinessProgressBinder: HappinessProgressBinder? = null

    /**
     * Filled by setPresenter while LoveHistoryPresenter is being constructed. If that callback
     * never happens it stays null, and start, reportAbuse and formatText are all skipped.
     */
    private var mPresenter: LoveHistoryContract.Presenter? = null
    //选中的脱单对象
    private var searchUserInfo: MsUserInfoBean? = null
    private var userId: String = "" //用户id
    /**
     * Holds the four progress beans in a fixed order; onClick and onSelectResult walk it to find
     * the selected or matching stage.
     */
    private var items = Items() //recyclerview 的列表

    /**
     * 跳转选择脱单对象
     */
    val SELECT_PEOPLE_REQUEST: Int = 1001

    /**
     * Order matters: presenter first, then intent data, then views, and the close receiver last;
     * onDestroy undoes the registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        // 构造时通过 setPresenter 回传给当前界面
        LoveHistoryPresenter(this)
        // Runs only if the presenter handed itself back through setPresenter during construction.
        mPresenter?.start()
        // The intent must be read before initView so that the binder is built with the config
        // entity and the slogan has text.
        SGetIntent()
        initView()
        LoveHistoryManager.registerCloseReceiver(this, closeReceiver)
    }

    override fun onDestroy() {
        LoveHistoryManager.unregisterCloseReceiver(this, closeReceiver)
        super.onDestroy()
    }

    private fun SGetIntent() {
        loveHistoryInitEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        comefrom = intent.getStringExtra("comefrom") ?: ""
        // When present, the intimacy extra overrides the plain comefrom value, and a null value
        // turns it into "".
        if (intent.hasExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY")) {
            comefrom = intent.getStringExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY") ?: ""
        }
    }

    private fun initView() {
        initTitle()
        // Must run before the partner block below, because it creates the binder that receives the
        // user and comefrom.
        initRecyclerView()
        initBottomTipView()
        rel_btn.setOnClickListener(this)
        tv_tips.text = loveHistoryInitEntity?.bottom_slogan
        next_step.setOnClickListener(this)

        // A partner id in the intent locks the partner: the selection row is disabled and its
        // arrow hidden. The bean built here carries only the id, and showIcon draws with that
        // bean.
        if (intent.hasExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID")) {
            searchUserInfo = MsUserInfoBean()
            searchUserInfo!!.userid = intent.getStringExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID")
            happinessProgressBinder?.userInfo = searchUserInfo
            happinessProgressBinder?.comefrom = comefrom
            ll_select_title.setOnClickListener(null)
            iv_arrow.visibility = View.GONE
            showIcon()

        } else {
            ll_select_title.setOnClickListener(this)
        }

        // 来自搜索
        if ("search" == comefrom) {
            // For source "search", the user from the config entity replaces any user set above. If
            // the entity or its userinfo is null, the earlier state stays.
            loveHistoryInitEntity?.getUserinfo()?.let { userinfo ->
                searchUserInfo = userinfo
                happinessProgressBinder?.userInfo = userinfo
                ll_select_title.setOnClickListener(null)
                iv_arrow.visibility = View.GONE
                showIcon()
            }
        }


    }

    private fun initRecyclerView() {
        // The status strings "1" to "4" are what reportAbuse and the publish page receive. Every
        // entry in items is a HappinessProgressBean, which the casts in onClick and
        // onSelectResult rely on.
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img1, "约会了", false, "1"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img2, "恋爱了", false, "2"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img3, "订婚了", false, "3"))
        items.add(HappinessProgressBinder.HappinessProgressBean(R.drawable.love_story_classify_img4, "结婚了", false, "4"))
        multiTypeAdapter = MultiTypeAdapter(items)
        // The binder gets the config entity and is registered for HappinessProgressBean, so it
        // renders every item in the list.
        happinessProgressBinder = HappinessProgressBinder(loveHistoryInitEntity)
        multiTypeAdapter?.register(HappinessProgressBinder.HappinessProgressBean::class.java, happinessProgressBinder!!)
        // Two columns lay out the four stages as a 2x2 grid.
        val gridLayoutManager = GridLayoutManager(this@ShareHappinessStep2Activity, 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = multiTypeAdapter
    }

    private fun initBottomTipView(){
        var loveHistoryInitEntity= loveHistoryInitEntity
        // The tip list is shown only when the config has a non-empty select_bottom_desc; otherwise
        // list_tip keeps its layout visibility.
        if(loveHistoryInitEntity ==null||loveHistoryInitEntity.getSelect_bottom_desc()==null|| loveHistoryInitEntity.select_bottom_desc?.isEmpty() == true){return}
        list_tip.visibility =View.VISIBLE
        var bottom_desc: MutableList<String> = loveHistoryInitEntity.select_bottom_desc ?: mutableListOf()
        val title=loveHistoryInitEntity.getSelect_bottom_title()
        // The title, when present, is inserted at index 0 so it becomes the first row; title T
        // with descs [a, b] gives rows [T, a, b].
        if(title!=null){bottom_desc.add(0,title)}
        var adapter = LoveShareBottomTipAdapter(this,bottom_desc )
        list_tip.adapter = adapter
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        list_tip.layoutManager = layoutManager

    }

    private fun initTitle() {
        // The screen title is the manager's storyKey followed by a fixed suffix.
        commonTitleView.tv_title.text = LoveHistoryManager.storyKey + "投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left ->   //左上角返回按钮
                this@ShareHappinessStep2Activity.finish()

            R.id.rel_btn -> { // 选择图片
                val bean: HappinessProgressBinder.HappinessProgressBean? = happinessProgressBinder?.selectedItem
                // A stage must be selected in the binder before media can be picked; a
                // selectedItem whose selected flag is false also blocks.
                if (bean == null || bean.selected != true) {
                    ToastUtil.showTip("请选择感情进度")
                    return
                }
                // The picker's current global fromActivity is read and passed back unchanged into
                // the new selection.
                var activity = PictureSelectionConfig.getInstance().fromActivity;
                // Allows 1 to 9 compressed images, with no camera and no crop. The result comes
                // back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this@ShareHappinessStep2Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)// 同步true或异步false 压缩 默认同步
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .selectionMedia(null)
                        .minimumCompressSize(100)
                        .fromActivity(activity)
                        .forMultiResult(PictureConfig.CHOOSE_REQUEST)
            }

            // The choice comes back in onActivityResult under SELECT_PEOPLE_REQUEST. This row is
            // only clickable when neither the intent nor a search fixed the partner.
            R.id.ll_select_title ->   // 选择脱单对象
                ARouter.getInstance().build("/app/LoveSelectListActivity").navigation(this, SELECT_PEOPLE_REQUEST)

            R.id.next_step -> {
                // The partner check comes first, so with neither partner nor stage set, only the
                // partner toast appears.
                if (searchUserInfo == null) {
                    ToastUtil.showToast("请选择脱单对象")
                    return
                }
                // Only the first selected stage in list order is submitted. The return ends the
                // loop, so reportAbuse runs at most once per click.
                for (item in items) {
                    val bean = item as HappinessProgressBinder.HappinessProgressBean
                    if (bean.selected) {
                        searchUserInfo?.let { user ->
                            mPresenter?.reportAbuse(user.userid, bean.status, comefrom)
                        }
                        return
                    }
                }
                // Reached only when no item is selected.
                ToastUtil.showToast("请选择感情进度")

            }
        }
    }

    /**
     * A popup in the result is shown and ends handling. Otherwise the item whose status equals
     * status becomes the binder's selectedItem and the grid is redrawn. The publish page then
     * opens with the config, the binder's user and that status; status "3", for example, selects
     * 订婚了. Statuses "1" to "4" are distinct, so at most one page opens, and the userId argument is
     * not read.
     */
    override fun onSelectResult(bean: LoveHistorySelectBean?, userId: String, status: String) {
        val popupBean = bean?.getPopup();
        if (popupBean != null) {
            CommonDialogHelper.getInstance().showDialog(popupBean, this)
            return
        }
        for (item in items) {
            val bean = item as HappinessProgressBinder.HappinessProgressBean
            if (bean.status == status) {
                happinessProgressBinder?.let { binder ->
                    binder.selectedItem = bean
                    multiTypeAdapter?.notifyDataSetChanged()
                    ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                            .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                            .withSerializable("LOVE_HISTORY_KEY_BE_LOVE_USER", binder.userInfo)
                            .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", binder.selectedItem?.status)
                            .navigation()
                }
            }
        }
    }

    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * A null error shows nothing, and a null message falls back to the generic network text.
     */
    override fun onNetError(error: ApiError?) {
        error?.let {
            val msg = it.message ?: "网络异常，请检查网络";
            ToastUtil.showTip(msg)
        }
    }

    /**
     * The message toast and the popup are independent, so both can appear. A popup is shown only
     * when data is a LoveHistorySelectBean that carries one.
     */
    override fun onError(error: ApiError?) {
        error?.let {
            if (StringUtils2.isNotEmpty(it.message)) {
                ToastUtil.showToast(it.message)
            }
            val data = it.data
            if (data is LoveHistorySelectBean) {
                val popup = data.getPopup()
                if (popup != null) {
                    CommonDialogHelper.getInstance().showDialog(popup, this)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == SELECT_PEOPLE_REQUEST) {
                if (data != null && data.hasExtra("data")) {
                    // The "data" extra is cast straight to MsUserInfoBean. It becomes both the
                    // submit target and the binder's user, and showIcon then draws it.
                    val selectedUser = data.getSerializableExtra("data") as MsUserInfoBean
                    searchUserInfo = selectedUser
                    happinessProgressBinder?.userInfo = selectedUser
                    showIcon()
                }
                // Returning here keeps a partner result out of the media branch below.
                return
            }
            // CHOOSE_REQUEST matches forMultiResult above. 189 is also accepted as a media result.
            if (requestCode == 189 || requestCode == PictureConfig.CHOOSE_REQUEST) {
                var selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data);
                // A null or empty selection ends handling with no navigation.
                if (ObjectChecks.isNotEmpty(selectList)) {
                    val media = selectList!![0]
                    //视频
                    if (PictureMimeType.ofVideo() == media.mimeType) {
                        // The source tag is forwarded only for friendly_detail; otherwise the
                        // extras are the same.
                        if (StringUtils2.isNotEmpty(comefrom) && "friendly_detail".equals(comefrom)) {
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                    .withString("KEY_VIDEO_PATH_LOCAL", selectList[0].getPath())
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", if (happinessProgressBinder == null || happinessProgressBinder!!.selectedItem == null) null else happinessProgressBinder!!.selectedItem!!.status)
                                    .withString("LOVE_HISTORY_KEY_COME_FROM_INTIMACY", comefrom)
                                    .navigation()
                        } else {
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                    .withString("KEY_VIDEO_PATH_LOCAL", selectList[0].getPath())
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", if (happinessProgressBinder == null || happinessProgressBinder!!.selectedItem == null) null else happinessProgressBinder!!.selectedItem!!.status)
                                    .navigation()
                        }
                    } else {
                        // Each picked path goes through the presenter's formatText, and the
                        // returned path becomes localPath, in picker order. Without a presenter,
                        // localPath is null.
                        val photos = ArrayList<PhotoBean>()
                        for (item in selectList) {
                            Logger2.log(TAG, "原文件路径:" + item.path)
                            val s = mPresenter?.formatText(item.path)
                            Logger2.log(TAG, "新缓存文件路径:$s")
                            val bean = PhotoBean()
                            bean.localPath = s
                            photos.add(bean)
                        }
                        //图片选择
                        if (StringUtils2.isNotEmpty(comefrom) && "friendly_detail".equals(comefrom)) {
                            // The status extra is null when there is no binder or no selected
                            // stage.
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                    .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photos)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", if (happinessProgressBinder == null || happinessProgressBinder!!.selectedItem == null) null else happinessProgressBinder!!.selectedItem!!.status)
                                    .withString("LOVE_HISTORY_KEY_COME_FROM_INTIMACY", comefrom)
                                    .navigation()
                        } else {
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity")
                                    .withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photos)
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                                    .withString("LOVE_HISTORY_KEY_LOVE_STORY_STATUS", if (happinessProgressBinder == null || happinessProgressBinder!!.selectedItem == null) null else happinessProgressBinder!!.selectedItem!!.status)
                                    .navigation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no user is set; 0 is passed as the placeholder resource.
     */
    private fun showIcon() {
        val user = searchUserInfo
        if (null != user) {
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(this, user.avatar, iv_header, 0)
            tv_select_man.text = user.nickname
        }
    }

    /**
     * Replaces the user even with null. showIcon is not called, so the header keeps its last
     * drawing.
     */
    override fun onUserInfoLoaded(bean: MsUserInfoBean?) {
        searchUserInfo = bean
        happinessProgressBinder?.userInfo = bean
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so positive values round to nearest. For
     * example, 10dp at density 1.5 gives 15.5, which becomes 15, and 3dp gives 4.5 + 0.5 = 5.
     */
    fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Initialized during construction, so it exists before onCreate registers it. Any broadcast it
     * receives finishes this screen, whatever the intent carries.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {//关闭当前活动界面
            this@ShareHappinessStep2Activity.finish()
        }
    }

    /**
     * The TextWatcher callbacks are empty, and nothing here attaches this activity as a watcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
