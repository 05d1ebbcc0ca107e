/*
 * Binds each liked-user entry into a list row: text fields, avatar, verification badges, gender
 * chip, and a particle accost button. convert tags the button with its item, and the shared
 * particleAccostClickListener reads that tag back to either open the chat screen or forward the
 * accost through fastCallBack. Whether the button is in chat state depends on heartType and,
 * outside "mylike", on how long ago this user was last accosted compared with a stored expiry. The
 * container, callback and comeFrom setters should run before rows are bound, since convert reads
 * those fields on every bind.
 */
package com.obdario.me.view.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.rensavio.android.sdk.image.ImageLoadHelper
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.cache2.dao.UserDao
import com.obdario.chat.activity.NewChatActivity
import com.obdario.common.interfaces.EventCallback
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.RealNameIconHelper
import com.obdario.common.util.StringUtil
import com.obdario.common.view.AccostAnimViewNew
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PrefsStore
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean
import com.dorrerel.tools.SharePreferenceHelp

/**
 * heartType is only tested against "mylike"; any other value takes the accost-expiry path in
 * convert.
 */
class HeartListDataAdapter(data: List<HeartListDataBean.DataBean>?, var heartType: String) :
    BaseQuickAdapter<HeartListDataBean.DataBean, BaseViewHolder>(R.layout.item_heart_list, data) {
    private var fastCallBack: EventCallback? = null
    /**
     * Handed to every accost view in convert; stays null until setRelAccostContainer is called.
     */
    private var relAccostContainer: RelativeLayout? = null
    private val avatarRadius: Int
    /**
     * Passed to each accost view as its source label; setComeFrom replaces it for rows bound
     * afterwards.
     */
    private var comeFrom: String = "likelist"
    /**
     * 设置同步搭讪的容器
     */
    fun setRelAccostContainer(accostContainer: RelativeLayout?) {
        relAccostContainer = accostContainer
    }

    fun setFastCallBack(fastCallBack: EventCallback) {
        this.fastCallBack = fastCallBack
    }

    /**
     * Rows are recycled, so each branch below sets both the image and the visibility, and no
     * earlier row's badge or chip survives the bind.
     */
    override fun convert(helper: BaseViewHolder, item: HeartListDataBean.DataBean) {
        val tv_name = helper.getView<TextView>(R.id.user_name)
        tv_name.text = StringUtils2.nullToEmpty(item.getNickname())
        CommonUtils.setTextColorIfNonZero("#000000", tv_name, item.getNobility_level())

        // 用户头像
        ImageLoadHelper.getInstance()
            .displayWithSize(mContext, item.getAvatar(), helper.getView<ImageView>(R.id.iv_icon_image), avatarRadius, R.drawable.ms_common_def_header_square)
        // 赞时间
        val tv_signtext: TextView = helper.getView(R.id.tv_signtext)
        tv_signtext.text = StringUtils2.nullToEmpty(item.getDateline())
        val tv_user_age: TextView = helper.getView(com.zq.ms.R.id.tv_user_age)
        tv_user_age.text = StringUtils2.nullToEmpty(item.getAge())
        val tv_label: TextView = helper.getView(R.id.tv_label)
        tv_label.text = StringUtils2.nullToEmpty(item.getRemark())

        // 头像
        val yourself_photo_ok: ImageView = helper.getView(R.id.yourself_photo_point)
        if ("1" == item.getAvatar_verify()) {
            yourself_photo_ok.visibility = View.VISIBLE
            yourself_photo_ok.setImageResource(R.drawable.index_yourself_certificate_ok)
        } else {
            // Clearing the image as well as hiding it keeps a recycled view from holding the
            // previous row's badge.
            yourself_photo_ok.setImageResource(0)
            yourself_photo_ok.visibility = View.GONE
        }

        // 实名认证
        val ms_mine_realname_ok: ImageView = helper.getView(R.id.ms_yourself_realname_sp_ok)
        if ("1" == item.getTruenameverify()) {
            ms_mine_realname_ok.visibility = View.VISIBLE
            ms_mine_realname_ok.setImageResource(RealNameIconHelper.getRealNameIconVerified(item.getGender()))
        } else {
            ms_mine_realname_ok.setImageResource(0)
            ms_mine_realname_ok.visibility = View.GONE
        }

        // 性别
        val linear_bg = helper.getView<LinearLayout>(com.zq.ms.R.id.ll_user_sex)
        val sex_iv = helper.getView<ImageView>(com.zq.ms.R.id.sex_iv)
        // An empty gender or "3" hides the chip; only "1" and "2" choose a background and icon, so
        // any other value shows the chip with whatever drawables the recycled view already had.
        if (StringUtils2.isNotEmpty(item.getGender()) && item.getGender() != "3") {
            linear_bg.visibility = View.VISIBLE
            if (item.getGender() == "1") {
                linear_bg.setBackgroundResource(R.drawable.userinfo_man_bg)
                sex_iv.setImageResource(R.drawable.gender_male_icon)
            } else if (item.getGender() == "2") {
                linear_bg.setBackgroundResource(R.drawable.userinfo_women_bg)
                sex_iv.setImageResource(R.drawable.gender_female_icon)
            }
        } else linear_bg.visibility = View.GONE
        // 新版搭讪
        val accost_am = helper.getView<ParticleAccostAnimView>(R.id.accostAnimView)
        accost_am.setRel_accost_container(relAccostContainer)
        accost_am.visibility = View.VISIBLE
        // The click listener reads the item back from this tag, so the tag must be set on every
        // bind.
        accost_am.tag = item
        accost_am.setAccostComeFrom(comeFrom)
        accost_am.setUserId(StringUtil.toSafeString(item.getUserid()))
        accost_am.setOnAccostClickListener(particleAccostClickListener)
        // adapterPosition is read at bind time, so it can go stale if rows move without rebinding.
        accost_am.setCurPosition(helper.adapterPosition)
        if ("mylike" == heartType) { // 我喜欢的列表全部都可以点击聊天
            accost_am.applyChatState(true)
        } else { // 喜欢我的列表，搭讪过的人有效期内点击可以聊天
            // The store is opened for the signed-in user id saved in shared preferences, and the
            // value returned for this row's user is used as a millisecond timestamp of the last
            // accost.
            val userdb = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
            val lastAccostTime = userdb.countUser(item.getUserid())
            val accostExpired = PrefsStore.getLong("accost_expired", 43200000L)
            // With the default expiry of 43200000 ms (12 hours), an accost 13 hours ago gives an
            // elapsed time above the limit, so chat is off; one 2 hours ago keeps chat on. A
            // stored time of 0 always counts as expired.
            if (System.currentTimeMillis() - lastAccostTime > accostExpired) {
                accost_am.applyChatState(false)
            } else {
                accost_am.applyChatState(true)
            }
        }
    }

    /**
     * 搭讪按钮点击
     */
    private val accostClickListener: AccostAnimViewNew.AccostClickListener = AccostAnimViewNew.AccostClickListener { accost, accostInfo ->
        if (accost != null && accost.tag is HeartListDataBean.DataBean) {
            val userInfo: HeartListDataBean.DataBean = accost.tag as HeartListDataBean.DataBean
            if (accost.isChatting) { // 已搭讪的按钮进入聊天界面
                val intent = Intent(accost.context, NewChatActivity::class.java)
                intent.putExtra("userid", userInfo.getUserid())
                accost.context.startActivity(intent)
            } else { // 没有搭讪的按钮执行搭讪
                if (fastCallBack != null && accostInfo != null) {
                    fastCallBack?.onEventWithArgs(102, userInfo, accostInfo, null)
                }
            }
        }
    }

    /**
     * Every row shares this one listener instance; it tells rows apart only through the view's
     * tag.
     */
    private val particleAccostClickListener: ParticleAccostAnimView.AccostClickListener = object : ParticleAccostAnimView.AccostClickListener {
        /**
         * 新版搭讪按钮点击
         */
        override fun onParticleAccostClick(accost: ParticleAccostAnimView?, accostInfo: AccostInfo?) {
            if (accost != null && accost.tag is HeartListDataBean.DataBean) {
                val userInfo: HeartListDataBean.DataBean = accost.tag as HeartListDataBean.DataBean
                // A button already in chat state opens NewChatActivity with the row's user id as
                // the "userid" extra.
                if (accost.isChatting) { // 已搭讪的按钮进入聊天界面
                    val intent = Intent(accost.context, NewChatActivity::class.java)
                    intent.putExtra("userid", userInfo.getUserid())
                    accost.context.startActivity(intent)
                } else { // 没有搭讪的按钮执行搭讪
                    // Event 102 carries the user and accost details to the host callback; if no
                    // callback is set or accostInfo is null, the click does nothing.
                    if (fastCallBack != null && accostInfo != null) {
                        fastCallBack?.onEventWithArgs(102, userInfo, accostInfo, null)
                    }
                }
            }
        }
    }

    /**
     * 搭讪类型
     *
     * @param come
     */
    fun setComeFrom(come: String) {
        this.comeFrom = come
    }

    init {
        // Runs once per adapter, converting a 7 dp corner radius to pixels for every avatar load.
        avatarRadius = DensityUtils.dp2px(ApplicationBase.instance, 7)
    }
}
