/*
 * Before the base onCreate runs, copies the "rankingType" argument to "KEY_DATA". An existing
 * KEY_DATA is kept, and with no arguments nothing is copied.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obdario.ranking.fragment.BaseRankIndexFragment;

/**
 * 嵌套排行榜：一个排行类型的子排行各占一个 Tab，与 {@link BaseRankIndexFragment} 相同，
 * 排行类型由 "rankingType" 传入。
 */
public class SubRankFragment extends BaseRankIndexFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("KEY_DATA")) {
            args.putSerializable("KEY_DATA", args.getSerializable("rankingType"));
        }
        // Comes after the copy so super.onCreate sees the filled bundle.
        super.onCreate(savedInstanceState);
    }
}
