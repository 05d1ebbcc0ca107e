/*
 * Lists another user's rings, whose id comes from the "userId" extra, with that user's nickname in
 * the title. onCreate sets up the list and the presenter, then asks for the cached list and after
 * that a fresh one for that id. Results replace the contents of ringList. Clicks on title rows are
 * ignored, and other rows open the ring detail through RingInfoActivity.startRingInfo.
 */
package com.obdario.ring.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.ring.adapter.RingOtherRingAdapter;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.view.MineRingTitleView;
import com.obdario.ringmodule.presenter.RingContract;
import com.obdario.ringmodule.presenter.RingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的戒指：intent 带 userId（对方）与 nickName；列出对方的戒指，点击打开戒指详情。
 */
public class OtherRingActivity extends BaseRingActivity implements RingContract.MineListPresenter {

    private RingContract.RingView presenter;
    private final List<RingInfoBean> ringList = new ArrayList<>();
    private RingOtherRingAdapter adapter;
    private String otherUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_ring);
        // Taken from "userId" and not from the inherited userId field, which comes from
        // KEY_USERID_RING; if the extra is missing it is null and is passed on as it is.
        otherUserId = getIntent().getStringExtra("userId");
        String nickName = getIntent().getStringExtra("nickName");
        MineRingTitleView titleView = findViewById(R.id.ring_title_view);
        // Without a nickName the title keeps what the layout gives it.
        if (nickName != null) {
            titleView.setLeftName(nickName);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_ring_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RingOtherRingAdapter(ringList);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            RingInfoBean bean = ringList.get(position);
            // Title rows sit in the same list as rings, and a click on one does nothing.
            if (!bean.isTitle()) {
                RingInfoActivity.startRingInfo(bean.getType(), bean.getRid(), bean.getOid(), bean.getOid_a(),
                        bean.getOid_b(), OtherRingActivity.this, false, bean, "", false);
            }
        });
        recyclerView.setAdapter(adapter);
        // presenter is assigned only in setPresenter, so the calls below rely on this constructor
        // handing itself back through it.
        new RingPresenter(this);
        presenter.showCachedMineList(otherUserId);
        presenter.showMineList(otherUserId);
    }

    @Override
    public void setPresenter(RingContract.RingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMineListResult(MineDataBean mineData) {
        // A result that arrives while the activity is finishing, or that has no data, is dropped
        // and the current rows are kept.
        if (isFinishing() || mineData == null || mineData.getData() == null) {
            return;
        }
        // Filled in place, because the adapter holds this same list and the click handler indexes
        // it.
        ringList.clear();
        if (mineData.getData().getRing_list() != null) {
            ringList.addAll(mineData.getData().getRing_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMineListEmpty() {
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
