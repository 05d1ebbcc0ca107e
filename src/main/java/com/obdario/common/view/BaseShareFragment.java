/*
 * A plain Fragment subclass; onCreate only calls through to Fragment, adding no behaviour of its
 * own.
 */
package com.obdario.common.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Description:  基础分享
 */
public class BaseShareFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
