/*
 * Hosts the CP gift list fragment and passes it the CP id and a list type, which defaults to
 * RECEIVE_TYPE when the extra is absent. Views added through addGiftView sit full size on top of
 * the fragment in the container and are tracked so that removeAddedGiftViews can take all of them
 * off.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdario.cp.fragment.CpGiftListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * CP 礼物（obdario://cp_gift?cp_id=...）：收到的礼物列表；KEY_RANK_TYPE 为 RECEIVE_TYPE 或 SEND_TYPE。
 */
public class CpGiftListActivity extends CpFragmentHostActivity {

    public static final String RECEIVE_TYPE = "receive";
    public static final String SEND_TYPE = "send";

    /** 送礼动画等临时加到页面上的视图 */
    private final List<View> addedGiftViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("礼物");
        Bundle args = new Bundle();
        args.putString("cp_id", getIntent().getStringExtra("cp_id"));
        String type = getIntent().getStringExtra("KEY_RANK_TYPE");
        args.putString("KEY_RANK_TYPE", type == null ? RECEIVE_TYPE : type);
        showFragment(new CpGiftListFragment(), args);
    }

    public void addGiftView(View view) {
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addedGiftViews.add(view);
    }

    /** 移除页面上加过的礼物视图 */
    public void removeAddedGiftViews() {
        for (View view : addedGiftViews) {
            container.removeView(view);
        }
        // Clearing after removal stops a later call from removing the same views twice.
        addedGiftViews.clear();
    }
}
