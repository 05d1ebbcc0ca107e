/*
 * Hosts a tabbed pager of dynamic lists. onCreate parses the tab definitions stored as JSON under
 * "dyniclist_type" in PrefsStore and hands them to the pager adapter. onCreateView inflates once,
 * binds the pager to the TabPageIndicator and routes page changes through a listener built on the
 * adapter. Each tab is a DynamicListFragment or a SubDynamicFragment, chosen by whether its type
 * has subranks. A receiver registered on first inflation redraws the tabs on dynamicMainTabNewRed,
 * and onDestroy unregisters it only if it was registered.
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

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.PrefsStore;
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BasePagerFragment {
    private static final String TAG = "DynamicFragment";

    private View rootView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingTypePagerAdapter pagerAdapter;
    private boolean tabReceiverRegistered;

    private List<RankingListType> typeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String typeJson = PrefsStore.getString("dynamiclist_type", "");
        // typeList is replaced by whatever Gson parses from the stored JSON, and the adapter
        // receives that same list.
        typeList = ImageLoaderConfig.gson.fromJson(typeJson, new TypeToken<List<RankingListType>>() {
        }.getType());
        pagerAdapter = new RankingTypePagerAdapter(getActivity());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root is detached from its previous parent before being returned again, since a
        // view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager_dynamic);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_dynamic);
            // The pager must have its adapter before being bound to the indicator, which reads the
            // pages and titles from it.
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
            tabIndicator.notifyDataSetChanged();
        }
        return rootView;
    }

    /**
     * The receiver ignores a null intent. tabIndicator is set by then because registration happens
     * only after inflation.
     */
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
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
            // Registered on first inflation but removed in onDestroy; onDestroy unregisters only
            // if this ran.
            registerTabReceiver();
        }
    }

    /**
     * The adapter builds one child fragment per RankingListType.
     */
    private static class RankingTypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingTypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType item) {
            Bundle bundle = new Bundle();
            Class clazz;

            // A null or empty subrank gives a flat DynamicListFragment keyed by name. Otherwise
            // the whole item is passed under "key_dynamic_type" for a SubDynamicFragment.
            if (item.getSubrank() == null || item.getSubrank().isEmpty()) {
                clazz = DynamicListFragment.class;
                bundle.putString("dynamicTypeName", item.getName());
            } else {
                clazz = SubDynamicFragment.class;
                bundle.putSerializable("key_dynamic_type", item);
            }

            // The last argument is true only for the first tab.
            return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
