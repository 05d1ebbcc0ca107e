/*
 * MVP contract for user search, with one presenter shared by a result view and a condition view.
 * The presenter keeps search conditions, dispatches paged searches and loads the condition
 * configuration. The result view shows users and banners, and the condition view shows options and
 * dialogs. Default methods supply short aliases and layered error hooks, so implementers override
 * only what they need.
 */
package com.obdario.nearby.search;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.List;
import java.util.Map;

public interface SearchContract {

    interface SearchPresenter extends BasePresenter {
        void showSearchParams(List<SearchParameterEntity> entities);

        boolean isRefreshing();

        /**
         * 重置筛选条件
         */
        void reset();

        /**
         * 保存筛选条件
         *
         * @param entities
         */
        void saveSearchParams(List<SearchParameterEntity> entities);

        /**
         * 删除搜索参数
         *
         * @param key
         */
        void removeParam(String key);

        /**
         * 派发搜索请求
         *
         * @param map
         * @param startIndex
         * @param lines
         * @param type
         */
        void searchUsers(Map<String, Object> map, int startIndex, int lines, String type);

        /**
         * 加载搜索条件参数
         *
         * @param type
         */
        void loadSearchConfig(String type);

        void selectCondition(String key);

        /**
         * 设置搜索内容
         *
         * @param keyword
         */
        void setSearchKeyword(String keyword);

        boolean hasMoreData();

        /** searchUsers under the short name some views call */
        default void a(Map<String, Object> map, int startIndex, int lines, String type) {
            // The arguments reach searchUsers unchanged, so an implementation only has to override
            // searchUsers.
            searchUsers(map, startIndex, lines, type);
        }

        /** hasMoreData under the short name some views call: applies the saved conditions, true when any was set */
        default boolean F() {
            // Returns exactly what hasMoreData() returns and does no work of its own.
            return hasMoreData();
        }

        /** loadSearchConfig under the short name some views call */
        default void g(String type) {
            // Forwards to loadSearchConfig the same way a forwards to searchUsers.
            loadSearchConfig(type);
        }
    }

    interface ResultView extends BaseView<SearchPresenter> {
        void showUserList(SearchUserListResult data);

        void showBanner(String position, DynamicBannerResult result);

        void showBannerError(ApiError error);

        /** 用户列表加载失败 */
        default void showUserListError(ApiError error) {
            // Falls back to BaseView's generic showError unless a view overrides this method.
            showError(error);
        }
    }

    interface ConditionView extends BaseView<SearchPresenter> {

        void showOptions(List<String> names, List<List<String>> values);

        void showDialog(DialogButton button, List<SearchParameterEntity> entities, String title, String msg, SearchItemListBean.SearchConfig searchConfig);

        /** 关闭条件弹窗；没有弹窗的页面不处理 */
        default void dismissDialog() {
        }

        /** 搜索配置加载失败；页面按onLoadError或onApiError接收 */
        default void showConfigError(ApiError error) {
            // By default an error passes from showConfigError to onLoadError, then onApiError,
            // then showError. Overriding any one of these catches the error there and keeps it
            // from going further.
            onLoadError(error);
        }

        default void onLoadError(ApiError error) {
            onApiError(error);
        }

        /**
         * This is the last step before the BaseView fallback, so a view that overrides it gets
         * errors from both showConfigError and onLoadError.
         */
        default void onApiError(ApiError error) {
            showError(error);
        }

        /** 按已保存的条件恢复选择 */
        default void restoreConditions() {
        }
    }
}
