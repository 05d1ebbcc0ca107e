/*
 * MVP contract for a profile's blog and social actions, served by one presenter that works with
 * two separate views. The presenter covers the blog list, praise and unpraise, translation,
 * following, blocking, and adding and removing friends. BlogView receives list, translation and
 * praise results; the tapped View comes back with praise results so the right control can be
 * updated. FollowView receives follow results and a toast trigger.
 */
package com.obdario.nearby.search;

import android.view.View;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.more.entity.UserInfoBlogResult;

public interface ProfileBlogContract {

    interface Presenter extends BasePresenter {
        void loadBlogList(String userId);

        void followUser(String userId);

        void cancelPraise(BlogEntity blog, View view);

        void praiseBlog(BlogEntity blog, View view);

        void blockUser(String userId);

        void translateContent(String translateContent);

        void removeBlog(String blogId);

        void deleteFriend(String toUserId);

        void addFriend(String toUserId, String source, String remark);
    }

    interface BlogView extends BaseView<Presenter> {
        void showBlogList(UserInfoBlogResult userInfoBlogResult);
        void showMessage(String result, String translateContent);

        void onPraised(DynamicPraisesResult praisesResult, BlogEntity blogEntity, View oper);

        void onUnpraised(DynamicPraisesResult praisesResult, BlogEntity blogEntity, View oper);
    }

    /**
     * FollowView shares the presenter type with BlogView, so one presenter class can be built for
     * either view.
     */
    interface FollowView extends BaseView<Presenter> {
        void onFollowResult(BaseBean baseBean);

        void showToast(String toUserId);
    }
}
