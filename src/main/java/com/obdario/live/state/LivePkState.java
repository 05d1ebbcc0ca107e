/*
 * Process-wide store for the live PK settings. The session id, setting name and setting values are
 * held in memory here. The other switches are read on every call from the ApplicationBase
 * after-bean or from PreferenceStore and compared with the string "1". The red packet switch lives
 * on the after-bean's RedPacketOpenBean, which both the getter and the saver create when it is
 * missing.
 */
package com.obdario.live.state;

import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.entity.RedPacketOpenBean;

import java.util.List;

/**
 * 直播 PK 状态管理器
 */
public class LivePkState {

    private static volatile LivePkState instance;

    private String pkSessionId;
    private String pkSettingName;
    private List<LivePkSettingValueListBean> pkSettingValues;

    public boolean pkEnabled;

    public boolean pkEndPending = false;

    public static LivePkState getInstance() {
        if (instance == null) {
            synchronized (LivePkState.class) {
                if (instance == null) {
                    instance = new LivePkState();
                }
            }
        }
        return instance;
    }

    /**
     * Session id and setting values are replaced together; isPkTimeEnabled depends on the values
     * list.
     */
    public void setPkSettings(String sessionId, List<LivePkSettingValueListBean> settings) {
        this.pkSessionId = sessionId;
        this.pkSettingValues = settings;
    }

    public void saveLiveRedPacket(String value) {
        RedPacketOpenBean openBean = ApplicationBase.getAfterBean().getRed_packet();
        if (openBean == null) {
            openBean = new RedPacketOpenBean();
        }
        openBean.setLive_red_packet(value);
        // Writing the bean back attaches it when it was just created.
        ApplicationBase.getAfterBean().setRed_packet(openBean);
    }

    public String getPkSettingName() {
        return pkSettingName;
    }

    public List<LivePkSettingValueListBean> getPkSettingValues() {
        return pkSettingValues;
    }

    public boolean isPkTimeEnabled() {
        // E.g. after disableInvitePkTime the stored "1" makes this false whatever the values are;
        // otherwise the result follows EmptyUtils.isNotEmpty on pkSettingValues.
        return !"1".equals(PreferenceStore.getInstance().getString4("live_KEY_INVITE_SETTING_PK_TIME")) && EmptyUtils.isNotEmpty(pkSettingValues);
    }

    public boolean isNewPkLogic() {
        // Only the exact string "1" in use_origin_pk_logic turns the new logic off; null or any
        // other value leaves it on.
        return !"1".equals(ApplicationBase.getAfterBean().getUse_origin_pk_logic());
    }

    public boolean isMoreRedPacketAllowed() {
        if (!isNewPkLogic()) {
            return false;
        }
        // E.g. with the new logic on and live_KEY_LIVE_MORE_RED unset or false, this gives true;
        // with the stored flag true, it gives false.
        return !PreferenceStore.getInstance().getBoolean4("live_KEY_LIVE_MORE_RED", false);
    }

    public boolean isPkSeiUnusable() {
        // Inverted: can_use_pk_sei "1" gives false, meaning SEI can be used.
        return !"1".equals(ApplicationBase.getAfterBean().getCan_use_pk_sei());
    }

    public void disableInvitePkTime() {
        PreferenceStore.getInstance().putStringAsync("live_KEY_INVITE_SETTING_PK_TIME", "1");
    }

    public String getLiveRedPacket() {
        RedPacketOpenBean bean = ApplicationBase.getAfterBean().getRed_packet();
        if (bean == null) {
            bean = new RedPacketOpenBean();
            ApplicationBase.getAfterBean().setRed_packet(bean);
        }

        String packet = bean.getLive_red_packet();
        // A null or empty value falls back to "1".
        return StringUtils2.isNotEmpty(packet) ? bean.getLive_red_packet() : "1";
    }

    public void setPkSettingName(String name) {
        this.pkSettingName = name;
    }

    public void resetPkState() {
        Intent refreshIntent = new Intent(BroadcastActions.liveRandomPk);
        ApplicationBase.instance.sendBroadcast(refreshIntent);
        pkEndPending = false;
    }

    public String getPkSessionId() {
        return pkSessionId;
    }

    /** 邀请 PK 的弹窗正在显示（InvitePkBottomDialog 设置 pkEnabled） */
    public boolean isPkEnabled() {
        return pkEnabled;
    }

    /** 开播接口返回的直播间红包开关 */
    public void setRedPacket(String value) {
        saveLiveRedPacket(value);
    }

    /** 开播接口返回的 pk_in_menu，"1" 时 PK 入口在更多菜单里 */
    public void setPkInMenu(String value) {
        // Stores into pkSettingName, so getPkSettingName returns the pk_in_menu value.
        setPkSettingName(value);
    }
}
