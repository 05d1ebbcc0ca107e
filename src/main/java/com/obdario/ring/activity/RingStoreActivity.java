/*
 * Lists purchasable rings: onCreate sets up a horizontal carousel and a vertical ring list,
 * creates a RingPresenter, then asks the presenter stored by setPresenter for the store of userId.
 * onStoreResult rebuilds the carousel adapter, refills the shared ringList in place and notifies
 * ringAdapter. onStoreOperation just reloads the store. Tapping a ring opens RingInfoActivity with
 * that ring's ids and userId. onDestroy releases the carousel adapter and detaches the presenter.
 */
package com.obdario.ring.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.ring.adapter.RingStoreRingAdapter;
import com.obdario.ring.adapter.RingStoreTopAdapter;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingStoreBean;
import com.obdario.ring.entity.RingStoreDataBean;
import com.obdario.ring.view.MineRingTitleView;
import com.obdario.ringmodule.presenter.RingContract;
import com.obdario.ringmodule.presenter.RingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 戒指商店：顶部为滚动的轮播，下面按分组列出可购买的戒指（每组先一行分组图，再是该组的戒指）；
 * 点击戒指打开戒指详情。带 KEY_USERID_RING 打开时为给该用户挑选赠送的戒指。
 */
public class RingStoreActivity extends BaseRingActivity implements RingContract.RingStorePresenter {

    /**
     * Assigned only in setPresenter, so it is null before that call; it is detached in onDestroy.
     */
    private RingContract.RingView presenter;
    private MineRingTitleView titleView;
    private RecyclerView loopRecyclerView;
    private RecyclerView ringRecyclerView;
    private RingStoreTopAdapter topAdapter;
    /**
     * Flat list shared with ringAdapter and refilled in place. Each group adds one title row
     * (title flag set, group image only) followed by that group's rings.
     */
    private final List<RingInfoBean> ringList = new ArrayList<>();
    private RingStoreRingAdapter ringAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_store);
        titleView = findViewById(R.id.ring_title_view);
        loopRecyclerView = findViewById(R.id.rv_ring_loop);
        ringRecyclerView = findViewById(R.id.rv_ring_list);
        loopRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ringRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ringAdapter = new RingStoreRingAdapter(this, ringList);
        // The click passes the tapped RingInfoBean, its type, rid and oid fields, and userId to
        // RingInfoActivity; the true and false flags and the empty string are fixed arguments.
        ringAdapter.setOnItemClickListener((ringInfoBean, position, view) ->
                RingInfoActivity.startRingInfoWithKey(ringInfoBean.getType(), ringInfoBean.getRid(), ringInfoBean.getOid(),
                        ringInfoBean.getOid_a(), ringInfoBean.getOid_b(), RingStoreActivity.this, true, ringInfoBean,
                        "", false, userId));
        ringRecyclerView.setAdapter(ringAdapter);
        new RingPresenter(this);
        // Must come after the RingPresenter construction: presenter is set only through
        // setPresenter, and a null presenter here would throw a NullPointerException.
        presenter.showStore(userId);
    }

    @Override
    public void setPresenter(RingContract.RingView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStoreResult(RingStoreDataBean storeData) {
        // Results that arrive after the activity starts finishing, and responses without data, are
        // ignored, so the screen keeps what it already shows.
        if (isFinishing() || storeData == null || storeData.getData() == null) {
            return;
        }
        RingStoreBean store = storeData.getData();
        // The carousel is replaced only when the response has at least one carousel item; an empty
        // or missing list keeps the previous adapter.
        if (store.getLunbo() != null && store.getLunbo().getList() != null && !store.getLunbo().getList().isEmpty()) {
            if (topAdapter != null) {
                // The old adapter is released before it is replaced.
                topAdapter.release();
            }
            topAdapter = new RingStoreTopAdapter(this, store.getLunbo().getList());
            loopRecyclerView.setAdapter(topAdapter);
        }
        // The list is cleared even when there are no ring groups, so a null ring field empties the
        // list. Example: group A with a1 and a2, and group B with a null list, become [title A,
        // a1, a2, title B].
        ringList.clear();
        if (store.getRing() != null) {
            for (RingBean group : store.getRing()) {
                RingInfoBean title = new RingInfoBean();
                title.setTitle(true);
                title.setImage(group.getImage());
                ringList.add(title);
                if (group.getList() != null) {
                    ringList.addAll(group.getList());
                }
            }
        }
        ringAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStoreError() {
        // 加载失败时保留已显示的内容
    }

    @Override
    public void onStoreOperation(OperationBean simpleData, RingInfoBean ringInfo) {
        // Any operation reported here reloads the whole store for the same userId, and the
        // operation result itself is not used.
        presenter.showStore(userId);
    }

    @Override
    protected void onDestroy() {
        if (topAdapter != null) {
            topAdapter.release();
        }
        if (presenter != null) {
            presenter.detachViews();
        }
        super.onDestroy();
    }
}
