package com.obdario.ranking.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUserEntity;

import java.util.List;

/**
 * 排行榜 Contract
 * 定义排行榜相关的接口
 */
public interface RankContract {

    /**
     * View that shows one user list, identified by the usersList string passed back in
     * showRankUsers.
     */
    interface RankUserView extends BaseView<RankListPresenter> {
        /**
         * 显示排行榜用户列表
         * @param usersList 用户列表
         * @param users 用户数据
         */
        void showRankUsers(String usersList, List<RankingUserEntity> users);
    }

    /**
     * View that receives ranking tabs; onRankingTypesFetched only signals completion, and the view
     * reads the types itself.
     */
    interface RankTypeView extends BaseView<RankListPresenter> {
        
        /**
         * 显示排行榜类型列表
         * @param types 排行榜类型列表
         */
        void showRankingTypes(List<RankingListType> types);
        
        /**
         * 排行榜类型获取完成
         */
        void onRankingTypesFetched();
    }

    /**
     * View that shows a page of a ranking; elements are RankFamilyUser for the family tab and
     * RankingUser otherwise.
     */
    interface RankListView extends BaseView<RankListPresenter> {
        /**
         * 显示排行榜用户列表
         * @param rankingType
         * @param users 用户数据
         */
        void showRankList(String rankingType, List users);
    }

    /**
     * Shared presenter contract; each implementation instance serves exactly one of the three
     * views.
     */
    interface RankListPresenter extends BasePresenter {
        
        /**
         * 加载缓存的排行榜列表
         * @param source
         * @param rankingType 排行榜类型
         * @return ranking
         */
        List loadCachedRankList(String source, String rankingType);
        
        /**
         * 加载缓存的家族排行榜用户列表
         * @param rankingType 排行榜类型
         * @return 家族排行榜用户列表
         */
        List<RankFamilyUser> loadFamilyRankUsers(String rankingType);
        
        /**
         * 获取排行榜用户列表
         * @param usersList 用户类型
         */
        void fetchRankUsers(String source, String usersList, int pageNO, int pageSize);

        /**
         * 获取排行榜列表
         *
         * @param source
         * @param rankingType 排行榜类型
         * @param page        页码
         * @param pageSize    每页数量
         */
        void loadRankPage(String source, String rankingType, int page, int pageSize);
        
        /**
         * 获取排行榜类型列表
         * @return 排行榜类型列表
         */
        List<RankingListType> loadRankingTypes();
        
        /**
         * 获取排行榜类型列表
         */
        void fetchRankingTypes();
    }
}
