/*
 * MVP contract for a gift wall: the presenter loads gifts for a user and another user with count
 * and scroll-more strings, and the view shows the resulting MyGiftBean.
 */
package com.obdario.nearby.search;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.MyGiftBean;

public interface GiftWallContract {

    interface GiftWallPresenter extends BasePresenter {
        void loadGifts(String userId, String otherId, String count, String ifscrollmore);
    }

    interface GiftWallView extends BaseView<GiftWallPresenter> {
        void showGifts(MyGiftBean giftBean);
    }

}
