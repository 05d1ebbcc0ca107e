/*
 * Defines the MVP contract for the star wish screens. Four view interfaces are served by one
 * Presenter type, and a separate PublishView and PublishPresenter pair also exists. The four views
 * receive parsed beans or an ApiError, while PublishView reports every failure through one onError
 * that takes a NetError. Each view names its presenter type through the BaseView generic.
 */
package com.obdario.starwish.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.starwish.model.StarWishInitBean;
import com.obdario.starwish.model.StarWishListBean;

public interface StarWishContract {
    interface ListView2 extends BaseView<Presenter> {
        /**
         * StarWishPresenterImpl only calls this with a non-null result.
         */
        void showList(StarWishListBean result);

        /**
         * Receives the ApiError from a failed loadList request.
         */
        void showListError(ApiError e);
    }

    interface NoticeView extends BaseView<Presenter> {
        /**
         * sortType is the type that was passed to loadNotice, returned with the result; result may
         * be null.
         */
        void showNotice(BaseBean result, int sortType);

        /**
         * Receives the ApiError from a failed loadNotice request.
         */
        void showNoticeError(ApiError e);
    }

    /**
     * 添加星愿
     */
    interface EditView extends BaseView<Presenter> {
        /**
         * 初始化配置作答数据
         */
        void showInit(StarWishInitBean result);

        /**
         * Called with the publish reply after any content message has been toasted; it is not
         * called on failure.
         */
        void showPublish(BaseBean result);
    }

    /**
     * 星愿列表
     */
    interface ManageView extends BaseView<Presenter> {
        /**
         * result may be null; sortType is the sort that was requested, returned with it.
         */
        void showMyList(StarWishListBean result, int sortType);

        void showMyListError(ApiError e);

        /**
         * Receives the reply to delete(id), which may be null.
         */
        void showDeleteResult(BaseBean result);

        /**
         * Receives the ApiError from a failed delete request.
         */
        void showDeleteError(ApiError e);
    }


    /**
     * One presenter type serves all four views. An implementation reports only to the view it was
     * bound to, and release() detaches it.
     */
    interface Presenter extends BasePresenter {
        //加载星愿列表
        void loadList(String uid, int type, int page, String firstId);

        /**
         * 消息列表
         *
         * @param uid      用户ID
         * @param type     消息类型
         * @param page     页码
         */
        void loadNotice(String uid, int type, int page, String pageSize);

        /**
         * 某人星愿列表
         *
         * @param uid      用户ID
         * @param sortType 排序方式
         */
        void loadMyList(String uid, int sortType, int page, String firstId);

        /**
         * 删除星愿
         *
         * @param id 星愿ID
         */
        void delete(String id);

        /**
         * 配置参数
         */
        void init();

        /**
         * 发布星愿
         *
         * @param uid      用户ID
         * @param instance 星愿实体
         */
        void publish(String uid, String instance, String waveId);

        /**
         * 解除所有 view, 之后返回的结果不再回调
         */
        void release();
    }

    /**
     * 发布星愿页: 初始化配置与发布结果, 失败统一走 onError
     */
    interface PublishView extends BaseView<PublishPresenter> {
        /**
         * Receives the parsed configuration from PublishPresenter.init.
         */
        void onInitSuccess(StarWishInitBean bean);

        /**
         * Receives the reply from a successful PublishPresenter.publish call.
         */
        void onPublishSuccess(BaseBean bean);

        /**
         * Init and publish failures both arrive here.
         */
        void onError(NetError error);
    }

    interface PublishPresenter extends BasePresenter {
        void init();

        /**
         * The parameter order is type, content, wishId, which differs from Presenter.publish(uid,
         * instance, waveId).
         */
        void publish(String type, String content, String wishId);
    }
}
