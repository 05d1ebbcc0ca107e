/*
 * Chooses the sort of the recent-conversation list from the server's sort items in
 * ApplicationBase.getMsgListCfg and the mode stored under RecentMsgManager.KEY_SORT_MODE.
 * getSortType falls back to time (1) whenever no items are configured, and getCurrentConf,
 * getSortTips and isShowChatRoom all work from that type. registerListener and release set and
 * clear the page reference that RecentMsgManager hands out.
 */
package com.obdario.common.util;

import androidx.fragment.app.Fragment;

import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 最近会话的排序：后台下发的排序项（MsgListCfg.sort_list_conf）和用户选中的排序方式。
 * 排序方式：1 时间、3 亲密度、4 未回复（我没回的）、5 已回复（只看我发出的）、6 未读；选中的方式按用户保存。
 * 最近消息页显示期间登记在这里（registerListener），页面销毁时 release。
 */
public class SortManager {
    private static final int SORT_TIME = 1;

    private static volatile SortManager instance;

    public static SortManager getInstance() {
        if (instance == null) {
            synchronized (SortManager.class) {
                if (instance == null) {
                    instance = new SortManager();
                }
            }
        }
        return instance;
    }

    /** 没有下发排序项时只有默认的时间排序。 */
    public boolean isSortEnabled() {
        List<MsgListCfg.SortListConf> confs = getConfs();
        return confs != null && !confs.isEmpty();
    }

    public int getSortType() {
        if (!isSortEnabled()) {
            return SORT_TIME;
        }
        // The stored mode is returned as is, even if no configured item maps to it; getCurrentConf
        // then finds nothing.
        return PreferenceStore.getInstance().getIntValue(RecentMsgManager.KEY_SORT_MODE, SORT_TIME);
    }

    public void setSortType(int sortType) {
        // Stored without checking it against the configured items; getSortType uses it only while
        // sort items exist.
        PreferenceStore.getInstance().putInt(RecentMsgManager.KEY_SORT_MODE, sortType);
    }

    /** 排序项的 key 对应的排序方式，未知的 key 为 0。 */
    public int getConfType(MsgListCfg.SortListConf conf) {
        if (conf == null || conf.getKey() == null) {
            return 0;
        }
        // For example, an item with KEY_INTIMACY gives 3, and a key not listed here gives 0, which
        // matches no stored mode.
        switch (conf.getKey()) {
            case MsgListCfg.SortListConf.KEY_TIME:
                return 1;
            case MsgListCfg.SortListConf.KEY_INTIMACY:
                return 3;
            case MsgListCfg.SortListConf.KEY_ME_REPLY:
                return 4;
            case MsgListCfg.SortListConf.KEY_OTHER_REPLY:
                return 5;
            case MsgListCfg.SortListConf.KEY_UN_READ:
                return 6;
            default:
                return 0;
        }
    }

    public MsgListCfg.SortListConf getCurrentConf() {
        List<MsgListCfg.SortListConf> confs = getConfs();
        // Returns the first item whose key maps to the current type; with no items, or none
        // matching, the result is null.
        if (confs == null) {
            return null;
        }
        int type = getSortType();
        for (MsgListCfg.SortListConf conf : confs) {
            if (getConfType(conf) == type) {
                return conf;
            }
        }
        return null;
    }

    public String getSortTips() {
        MsgListCfg.SortListConf conf = getCurrentConf();
        // No matching item gives "" instead of null.
        return conf == null ? "" : conf.getTips();
    }

    /** 按是否回复筛选（4、5）时不列聊天室。 */
    public boolean isShowChatRoom() {
        int type = getSortType();
        return type != 4 && type != 5;
    }

    public void registerListener(Fragment fragment) {
        // Replaces any page registered before; only the latest registration is kept, weakly.
        RecentMsgManager.getInstance().setFragmentRef(new WeakReference<>(fragment));
    }

    public void release() {
        // Clears the reference, whichever page registered last.
        RecentMsgManager.getInstance().setFragmentRef(null);
    }

    private List<MsgListCfg.SortListConf> getConfs() {
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        return cfg == null ? null : cfg.getSort_list_conf();
    }
}
