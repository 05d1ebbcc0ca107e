/*
 * Shows a two-column grid of games available for quick matching. The presenter is created, assigns
 * itself through setPresenter, and is asked for results with an empty argument. Each result
 * replaces all of the adapter's data. Errors are ignored, so the grid keeps whatever it showed
 * before.
 */
package com.obdario.game.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.game.adapter.MatingGameListAdapter;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.v.game.presenter.MatingGameContract;
import com.obdario.v.game.presenter.MatingGamePresenterImpl;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;

/**
 * 快速匹配小游戏：两列网格显示可匹配的游戏（按 sort 排序），进入页面即加载。
 */
public class GameQuickMatingListActivity extends BaseActivity implements MatingGameContract.MatingGameView {
    private MatingGameContract.MatingGamePresenter presenter;
    private MatingGameListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MatingGameListAdapter(R.layout.item_mating_game_list, new ArrayList<MatingGameListEntity>());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        new MatingGamePresenterImpl(this);
        // presenter was assigned by the constructor on the line above; called before that, this
        // would throw.
        presenter.requestGameResult("");
    }

    @Override
    public void setPresenter(MatingGameContract.MatingGamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGameResult(MatingGameResultData.DataBean dataBean) {
        // The data is cleared even when game_list is null, so a result with no list empties the
        // grid.
        adapter.getData().clear();
        if (dataBean.game_list != null) {
            adapter.getData().addAll(dataBean.game_list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(ApiError error) {
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }
}
