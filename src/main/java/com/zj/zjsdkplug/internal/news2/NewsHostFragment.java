/*
 * Shows a tabbed news screen by attaching a ZjFragment to a bare FrameLayout that has a generated
 * id. The fragment's "FTA" argument names NewsTabsFragment. The attach is posted to run after the
 * container becomes the content view. A failure during setup or during the attach is logged, the
 * result is set to 1 and the activity finishes. Back and home finish directly, with no web history
 * handling.
 */
package com.zj.zjsdkplug.internal.news2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.activity.ActivityProxy;
import com.zj.zjsdkplug.internal.news4.NewsTabsFragment;
import com.zj.zjsdkplug.internal.util.Logger2;

public class NewsHostFragment extends ActivityProxy {

    public static final String TAG = "NewsActivity";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(getActivity());
        // final so the posted Runnable can capture it; attachFragment needs this id to find the
        // container.
        final int id = View.generateViewId();
        container.setId(id);
        getActivity().setContentView(container);
        try {
            showActionBar();
            getActivity().setTitle("新闻资讯");
            // Deferred until the container is part of the activity's view hierarchy, so the
            // fragment has a place to attach.
            container.post(new Runnable() {
                @Override
                public void run() {
                    ZjFragment fragment = new ZjFragment();
                    Bundle args = new Bundle();
                    args.putString("FTA", NewsTabsFragment.class.getName());
                    fragment.setArguments(args);
                    try {
                        attachFragment(fragment, id);
                    } catch (Throwable e) {
                        Logger2.error(TAG, "start activity error", e);
                        getActivity().setResult(1);
                        getActivity().finish();
                    }
                }
            });
        } catch (Throwable e) {
            Logger2.error(TAG, "error create news activity", e);
            getActivity().setResult(1);
            getActivity().finish();
        }

    }

    @Override
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

}
