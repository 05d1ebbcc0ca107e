/*
 * Lists the current user's rings. onCreate sets up the list and creates RingPresenter, then asks
 * for the cached data and after that a fresh load for the session user id. Results land in
 * onMineResult, which replaces the contents of ringList. A click opens RingInfoActivity with
 * extras taken from that ring.
 */
package com.obdario.ring.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.ring.adapter.RingMineRingAdapter;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.view.MineRingTitleView;
import com.obdario.ringmodule.presenter.RingContract;
import com.obdario.ringmodule.presenter.RingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的戒指：先显示缓存，再从接口刷新；点击戒指打开详情（可佩戴），标题栏右侧进入戒指商店。
 */
public class MyRingActivity extends BaseRingActivity implements RingContract.MinePresenter {

    private RingContract.RingView presenter;
    private final List<RingInfoBean> ringList = new ArrayList<>();
    private RingMineRingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ring);
        MineRingTitleView titleView = findViewById(R.id.ring_title_view);
        titleView.setRightName("戒指商店");
        RecyclerView recyclerView = findViewById(R.id.rv_ring_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RingMineRingAdapter(R.layout.item_mine_ring, ringList);
        // position indexes ringList directly, the same list the adapter draws, so changes to it
        // must be followed by notifyDataSetChanged.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> openRingInfo(ringList.get(position)));
        recyclerView.setAdapter(adapter);
        // presenter is assigned only in setPresenter, so the two calls below rely on this
        // constructor handing itself back through it.
        new RingPresenter(this);
        presenter.showCachedMineData();
        presenter.showMineData(UserSession.getInstance().getUserId());
    }

    private void openRingInfo(RingInfoBean bean) {
        Intent intent = new Intent(this, RingInfoActivity.class);
        intent.putExtra("bean", bean);
        // Only a ring_state of "1" gives wearStatus "1"; any other value, null included, gives
        // "0", and "1".equals does not throw on null.
        intent.putExtra("wearStatus", "1".equals(bean.getRing_state()) ? "1" : "0");
        intent.putExtra("isShowWear", true);
        intent.putExtra("type", "1");
        intent.putExtra("fromType", "17");
        intent.putExtra("oid", bean.getOid());
        intent.putExtra("give_oid", bean.getGive_oid());
        startActivity(intent);
    }

    @Override
    public void setPresenter(RingContract.RingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMineResult(MineDataBean mineData) {
        // A result that arrives while the activity is finishing, or that has no data, is dropped
        // and the current list is kept.
        if (isFinishing() || mineData == null || mineData.getData() == null) {
            return;
        }
        // Filled in place rather than replaced, because the adapter holds this same list.
        ringList.clear();
        if (mineData.getData().getRing_list() != null) {
            ringList.addAll(mineData.getData().getRing_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMineEmpty() {
        // An empty result clears every row shown, cached ones included.
        ringList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // presenter stays null if setPresenter was never called.
        if (presenter != null) {
            presenter.detachViews();
        }
        super.onDestroy();
    }
}
