/*
 * Lets pager fragments load their data lazily. newInstance stores an autoLoad flag in the
 * arguments, onCreate reads it back, and onActivityCreated then triggers one automatic load if the
 * flag was set. Other loads come from outside through lazyLoad, and loadData is told whether each
 * call is the first.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

public abstract class BasePagerFragment extends BaseCommonFragment {

    private static final String AUTO_LOAD_KEY = "autoLoad";

    /**
     * args must be non-null because the flag is written into it, and cls needs a public
     * no-argument constructor for Fragment.instantiate.
     */
    public static BaseCommonFragment newInstance(Context context, Class cls, Bundle args,
                                                 boolean autoLoad) {
        args.putBoolean(AUTO_LOAD_KEY, autoLoad);
        return (BaseCommonFragment) Fragment.instantiate(context, cls.getName(), args);
    }

    private boolean autoLoadRequested;

    private boolean firstLoad = true;

    public abstract void loadData(boolean isFirstLoad, boolean autoLoad);

    public final void lazyLoad(boolean autoLoad) {
        // The first call, automatic or not, receives isFirstLoad true; every later call receives
        // false.
        loadData(firstLoad, autoLoad);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (autoLoadRequested) {
            lazyLoad(true);
            // Cleared after loading so a repeated onActivityCreated on the same instance does not
            // load again.
            autoLoadRequested = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoLoadRequested = getArguments().getBoolean(AUTO_LOAD_KEY);
    }
}
