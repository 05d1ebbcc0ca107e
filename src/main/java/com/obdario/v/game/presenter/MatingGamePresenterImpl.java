/*
 * Fetches a match's game results on a background task, sorts the game list by its sort value and
 * hands the data to the view. Results that arrive after detach() has cleared the view are dropped.
 */
package com.obdario.v.game.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.v.game.task.MatingGameResultTask;

import java.util.Collections;
import java.util.Comparator;

public class MatingGamePresenterImpl implements MatingGameContract.MatingGamePresenter {

    private MatingGameContract.MatingGameView view;

    public MatingGamePresenterImpl(MatingGameContract.MatingGameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void requestGameResult(String matchId) {
        new MatingGameResultTask(new AsyncTaskCallback<MatingGameResultData>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(MatingGameResultData mData) {
                if (view != null) {
                    // A response with null data is neither shown nor reported as an error, so the
                    // view gets no callback at all.
                    if (mData.data != null) {
                        if (EmptyUtils.isNotEmpty(mData.data.game_list)) {
                            // 按 sort 升序排列
                            Collections.sort(mData.data.game_list, new Comparator<MatingGameListEntity>() {
                                @Override
                                public int compare(MatingGameListEntity matingGameListEntity, MatingGameListEntity t1) {
                                    // Returns 1 only when the first sort value is larger and -1
                                    // otherwise; for sorts 3 and 1 it returns 1, so 1 comes first.
                                    if (matingGameListEntity.getSort() > t1.getSort()) {
                                        return 1;
                                    }
                                    return -1;
                                }
                            });
                        }
                        view.showGameResult(mData.data);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError ae) {
                if (view != null) view.showError(ae);
            }
        }, matchId).execute();
    }
}
