/*
 * Serves three view kinds. Each constructor stores one view and registers itself with it, leaving
 * the other two fields null, so callbacks aimed at those views are dropped. Network loads run
 * through async tasks and report to whichever view field is set. The cache loaders read JSON from
 * preferences on the caller's thread. start() must run before loadCachedRankList can parse
 * anything, because gson is created only there.
 */
package com.obdario.ranking.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.chatroom.request.RankListTask;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.json.GsonHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.PrefsStore;
import com.obdario.ranking.bean.RankFamilyUserListBean;
import com.obdario.ranking.bean.RankUserListBean;
import com.obdario.ranking.constants.RankConstants;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.task.InitRankConfigTask;
import com.obdario.ranking.task.RankFamilyUserListTask;
import com.obdario.ranking.task.RankUserListTask;

import java.util.List;

/**
 * 排行榜列表 Presenter 实现
 * 负责处理业务逻辑和数据获取
 */
public class RankPresenterImpl implements RankContract.RankListPresenter {

    private RankContract.RankUserView rankUserView;

    private RankContract.RankTypeView rankTypeView;

    private RankContract.RankListView rankListView;

    /**
     * Null until start(); loadCachedRankList returns null while it is null.
     */
    private Gson gson;

    public RankPresenterImpl(RankContract.RankListView rankListView) {
        this.rankListView = rankListView;
        this.rankListView.setPresenter(this);
    }

    public RankPresenterImpl(RankContract.RankTypeView rankTypeView) {
        this.rankTypeView = rankTypeView;
        this.rankTypeView.setPresenter(this);
    }

    public RankPresenterImpl(RankContract.RankUserView rankUserView) {
        this.rankUserView = rankUserView;
        this.rankUserView.setPresenter(this);
    }

    @Override
    public void start() {
        gson = new Gson();
    }

    @Override
    public void detachView() {
        rankUserView = null;
        rankTypeView = null;
        rankListView = null;
    }

    @Override
    public List loadCachedRankList(String source, String rankingType) {
        // The key is "ranklist_" plus the ranking type, so type "charm" reads ranklist_charm; a
        // blank or missing value returns null.
        String rankCache = PrefsStore.getString("ranklist_"+rankingType, "");
        if (StringUtils2.isBlank(rankCache)) {
            return null;
        }
        if (gson == null) {
            return null;
        } else {
            // source, not rankingType, picks the element type: FAMILY_LIST parses RankFamilyUser
            // and anything else parses RankingUser. The list is returned raw, so callers cast it
            // according to source.
            if (RankConstants.RankTabTypes.FAMILY_LIST.equals(source)) {
                return gson.fromJson(rankCache, new TypeToken<List<RankFamilyUser>>(){}.getType());
            }
            return gson.fromJson(rankCache, new TypeToken<List<RankingUser>>(){}.getType());
        }
    }

    @Override
    public void fetchRankUsers(String type, String usersList, int pageNO, int pageSize) {
        // usersList is passed back alongside result.data, which is handed over as a raw List.
        new RankListTask(type, usersList, pageNO, pageSize, new AsyncTaskCallback<RankListResult>() {
            @Override
            public void doAfterAscTaskSuccess(RankListResult rankListResult) {
                if (rankUserView != null) {
                    rankUserView.showRankUsers(usersList, (List) rankListResult.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (rankUserView != null) {
                    rankUserView.onError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).execute();
    }

    @Override
    public void loadRankPage(String tag, final String rankType, int page, int pageSize) {
        // The tag chooses the task: FAMILY_LIST uses RankFamilyUserListTask and any other tag uses
        // RankUserListTask. Both send page and pageSize as strings and deliver data as a raw List
        // together with rankType.
        if (RankConstants.RankTabTypes.FAMILY_LIST.equals(tag)) {
            new RankFamilyUserListTask(rankType, String.valueOf(page), String.valueOf(pageSize), new AsyncTaskCallback<RankFamilyUserListBean>() {

                @Override
                public void doAfterAscTaskSuccess(RankFamilyUserListBean result) {
                    if (rankListView != null) {
                        rankListView.showRankList(rankType, (List) result.data);
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    if (rankListView != null) {
                        rankListView.onError(error);
                    }

                }

                @Override
                public void dobeforeAscTask() {

                }
            }).execute();
        } else {
            new RankUserListTask(rankType, String.valueOf(page), String.valueOf(pageSize), new AsyncTaskCallback<RankUserListBean>() {

                @Override
                public void doAfterAscTaskSuccess(RankUserListBean result) {
                    if (rankListView != null) {
                        rankListView.showRankList(rankType, (List) result.data);
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    if (rankListView != null) {
                        rankListView.onError(error);
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).execute();
        }
    }

    @Override
    public List<RankingListType> loadRankingTypes() {
        // Reads ranklist_type through PreferenceStore.getUserString, not PrefsStore as
        // loadCachedRankList does; a value StringUtil.isEmptyValue rejects returns null.
        String rankingCache = PreferenceStore.getInstance().getUserString("ranklist_type", "");
        if (!StringUtil.isEmptyValue(rankingCache)) {
            return GsonHelper.fromJson(rankingCache, new TypeToken<List<RankingListType>>(){}.getType());
        }
        return null;
    }

    @Override
    public List<RankFamilyUser> loadFamilyRankUsers(String rankingType) {
        return null;
    }

    @Override
    public void fetchRankingTypes() {
        // Only onSuccess is handled, and it passes no data: the type view is told the fetch
        // finished and can then read the types through loadRankingTypes.
        InitRankConfigTask task = new InitRankConfigTask();
        task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, Void>() {

            @Override
            protected void onSuccess(Void aVoid) {
                if (rankTypeView != null) {
                    rankTypeView.onRankingTypesFetched();
                }
            }
        });
        task.execute();
    }

    private List<RankingListType> readCachedRankingTypes() {
        String rankingCache = PrefsStore.getString("ranklist_type", "");
        if (!StringUtil.isEmptyValue(rankingCache)) {
            return GsonHelper.fromJson(rankingCache, new TypeToken<List<RankingListType>>(){}.getType());
        }
        return null;
    }
}
