package com.obdario.blog.mvp.contract;

import android.content.Context;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.List;

/**
 * 动态列表的 presenter：邀请发动态、搭讪、分享、顶部横幅与本地搭讪记录
 */
public interface DynamicListPresenter extends BasePresenter {

    /** 邀请 userId 发动态，结果经 DynamicInviteView.showInvite 返回 */
    void requestChatNotice(String userId);

    /** 对 blogId 的作者 userId 搭讪，搭讪信息经 DynamicInviteView.showAccostResult 返回 */
    void requestSync(String userId, String blogId);

    /** 取分享文案，结果经 DynamicInviteView.showShareResult 返回 */
    void shareBlog(BlogEntity blog, int position);

    /** 按搭讪信息送出招呼 */
    void sendAccost(Context context, AccostInfo accostInfo, String userId, String blogId);

    /**
     * Locally stored accost records. Records whose status changes are saved back through
     * updateAccostStatus.
     */
    List<AccostEntity> getAccostList();

    /** 保存状态已变的搭讪记录 */
    void updateAccostStatus(List<AccostEntity> list);

    /** 加载 type 频道的顶部横幅，结果经 DynamicInviteView.showBanner 返回 */
    void requestBanner(String type);
}
