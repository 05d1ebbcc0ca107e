/*
 * Hosts a single CpValueDetailFragment for one CP and gives it the cp_id extra.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.cp.fragment.CpValueDetailFragment;

/**
 * CP 值明细（obdario://cp_value_detail?cp_id=...）：承载 CpValueDetailFragment，标题由页面数据设置。
 */
public class CpValueDetailActivity extends CpFragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP值明细");
        Bundle args = new Bundle();
        // A missing extra puts a null cp_id into the arguments.
        args.putString("cp_id", getIntent().getStringExtra("cp_id"));
        showFragment(new CpValueDetailFragment(), args);
    }
}
