/*
 * Hosts a tabbed pager of live lists. onCreate parses the tab definitions stored as JSON under
 * "live_tabs" in PrefsStore, and onCreateView inflates once, binds the pager to the
 * TabPageIndicator and routes page changes through a listener built on the adapter. Every tab is a
 * LiveListFragment whose arguments carry the tab's name, show location and title. A receiver
 * registered on first inflation redraws the tabs on dynamicMainTabNewRed, and onDestroy
 * unregisters it only if it was registered.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LiveFragment extends BasePagerFragment {
    private static final String TAG = "LiveFragment";

    private View rootView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private LiveTabPagerAdapter pagerAdapter;

    private List<LiveRankingListType> typeList = new ArrayList<>();
    private boolean tabReceiverRegistered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String typeJson = PrefsStore.getString("live_tabs", "");
        // The parsed list replaces the initial empty list and is handed unchanged to the adapter.
        typeList = ImageLoaderConfig.gson.fromJson(typeJson, new TypeToken<List<LiveRankingListType>>() {
        }.getType());
        pagerAdapter = new LiveTabPagerAdapter(getActivity());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root is detached from its old parent and reused, so the pager and its tab
        // fragments are not rebuilt when the view is recreated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_live, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager_live);
            // Two pages on each side of the current tab stay alive, so switching to a nearby tab
            // does not recreate its fragment.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_live);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
            // The tabs are redrawn once after binding, so titles from the adapter appear
            // immediately.
            tabIndicator.notifyDataSetChanged();
        }
        return rootView;
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. tabIndicator is already set, because registration happens
            // only after inflation.
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(BroadcastActions.dynamicMainTabNewRed)) {
                tabIndicator.notifyDataSetChanged();
            }
        }
    };

    private void registerTabReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.dynamicMainTabNewRed);
        getActivity().registerReceiver(tabReceiver, filter);
        tabReceiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag prevents unregistering a receiver that was never registered, which would throw
        // IllegalArgumentException.
        if (tabReceiverRegistered) {
            getActivity().unregisterReceiver(tabReceiver);
            tabReceiverRegistered = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisibleChanged(boolean isInflate, boolean isVisibleToUser) {
        if (isInflate) {
            // Registered only on first inflation; onDestroy unregisters only if this has
            // run.
            registerTabReceiver();
        }
    }

    /**
     * The adapter is an inner class, so it can reference LiveListFragment within this package. It
     * builds one tab fragment per LiveRankingListType.
     */
    private class LiveTabPagerAdapter extends BaseFragmentPagerAdapter<LiveRankingListType> {

        public LiveTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, LiveRankingListType item) {
            Bundle bundle = new Bundle();
            // The keys match the strings BaseLiveListFragment reads. Null location and title
            // become "" so the receiving fragment never sees null for them.
            bundle.putString("KEY_LIVE_NAME", item.getName());
            bundle.putString("KEY_SHOW_LOC", StringUtils2.nullToEmpty(item.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(item.getTitle()));
            // The last argument is true only for the first tab.
            return BasePagerFragment.newInstance(activity, LiveListFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, LiveRankingListType item) {
            // The tab text is the type's title, the same value passed as KEY_SHOW_NAME except that
            // this one is not null-converted.
            return item.getTitle();
        }
    }
}
