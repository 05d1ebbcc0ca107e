package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.ranking.activity.RankIndexActivity;

/**
 * The ranking screen opened by tab name (curShowName) when the routed ranking index is not the
 * configured entry: the same ranking index, opened on that tab.
 */
public class RankingActivity extends RankIndexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An explicit KEY_TAB_NAME wins. Otherwise curShowName is copied in so it is present
        // before super.onCreate runs.
        if (getIntent().getStringExtra("KEY_TAB_NAME") == null) {
            getIntent().putExtra("KEY_TAB_NAME", getIntent().getStringExtra("curShowName"));
        }
        super.onCreate(savedInstanceState);
    }
}
