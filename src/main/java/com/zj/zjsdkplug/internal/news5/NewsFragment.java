/*
 * Builds a tabbed news screen. Each tab is a ZjFragment whose arguments point it at
 * CpuNewsFragment, carrying the app id, placement id and that tab's channel id. readArguments
 * takes the ids, a channel list string and an optional ad size. onCreateView4 builds the root
 * once, holding a tab container and, when a size is given, a countdown view. onViewReady then
 * parses the channel list, or fetches channels from CpuChannelListManager when the list is empty,
 * and builds the tabs. The static taskView and taskCallback are shared with the CpuNewsFragment
 * pages, so only the latest NewsFragment's countdown receives their events.
 */
package com.zj.zjsdkplug.internal.news5;

import com.obdario.common.util.StringUtils2;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.CpuChannelListManager;
import com.baidu.mobads.sdk.api.CpuChannelResponse;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdk.widget.ZjFragmentPagerAdapter;
import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.countdown.CountdownView;
import com.zj.zjsdkplug.internal.fragment.BaseFragment2;
import com.zj.zjsdkplug.internal.layout.TabAndPagerLayout;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class NewsFragment extends BaseFragment2 {
    public static final String TAG = "NewsFragment";

    /**
     * Bundle keys shared with CpuNewsFragment and with whoever builds this fragment's arguments.
     */
    public static final String KEY_APP_ID = "9525";
    public static final String KEY_CHANNEL_LIST = "9526";
    public static final String KEY_PLACEMENT_ID = "9527";
    public static final String KEY_AD_WIDTH = "9528";
    public static final String KEY_AD_HEIGHT = "9529";

    public interface TaskCallback {
        void onFinish2();

        void onError(int code, String message);
    }

    /**
     * Static so CpuNewsFragment pages can report to it; afterDestroy clears it, and a second
     * NewsFragment overwrites it.
     */
    @SuppressLint("StaticFieldLeak")
    public static CountdownView taskView;
    /**
     * Set from outside and called only when the countdown finishes; onError is never invoked in
     * this file.
     */
    public static TaskCallback taskCallback;

    public String appId;
    public String channelList;
    public String placementId;
    public int adWidth;
    public int adHeight;

    public FrameLayout rootView;
    /**
     * Each entry has the form "channelId|title"; onViewReady clears the list before each reload.
     */
    public final LinkedList<String> channels = new LinkedList<>();

    public ZjFragment[] fragments;

    public FrameLayout tabContainer;

    @Override
    public void setup(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once, so recreating the view reuses the same tab container and countdown
        // view.
        if (rootView == null) {
            rootView = new FrameLayout(requireContext());
            addTabContainer(rootView);
            addTaskView(rootView);
        }
        return rootView;
    }

    public final void addTabContainer(FrameLayout rootView) {
        tabContainer = new FrameLayout(requireContext());
        rootView.addView(tabContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public final void addTaskView(FrameLayout rootView) {
        // getInt returns 0 for an absent key, so the countdown appears only when a width or a
        // height was supplied.
        if (adWidth > 0 || adHeight > 0) {
            taskView = new CountdownView(requireContext(), adWidth, adHeight, true);
            taskView.setTaskListener(new CountdownView.Listener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    if (taskCallback != null) {
                        taskCallback.onFinish2();
                    }
                }

                @Override
                public void onResume() {

                }

                @Override
                public void onPause() {

                }
            });
            FrameLayout.LayoutParams basePxLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            basePxLayoutParams.gravity = Gravity.BOTTOM;
            // For example, at density 3, 10dp becomes 30px side margins and a 90px bottom margin.
            int margin = DisplayUtils.dp2px(requireContext(), 10.0F);
            basePxLayoutParams.setMargins(margin, 0, margin, margin * 3);
            rootView.addView(taskView, basePxLayoutParams);
            taskView.startTimer();
        }
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Clearing first keeps a recreated view from duplicating channels or stacking a second tab
        // layout.
        channels.clear();
        tabContainer.removeAllViews();
        loadChannels();
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        appId = savedInstanceState.getString(KEY_APP_ID, "");
        channelList = savedInstanceState.getString(KEY_CHANNEL_LIST, "");
        placementId = savedInstanceState.getString(KEY_PLACEMENT_ID, "");
        adWidth = savedInstanceState.getInt(KEY_AD_WIDTH);
        adHeight = savedInstanceState.getInt(KEY_AD_HEIGHT);
    }

    @Override
    public void afterDestroyView() {
        if (taskView != null) {
            // View teardown only stops the timer, and the task is finished later, in afterDestroy.
            taskView.stopTimer();
        }
    }

    @Override
    public void afterDestroy() {
        if (taskView != null) {
            taskView.finishTask();
            taskView = null;
        }
    }

    @Override
    public void afterPause() {
        if(taskView!=null){
            // Pausing the fragment idles the countdown, and afterResume brings it back.
            taskView.resetToIdle();
        }
    }

    @Override
    public void afterResume() {
        if(taskView!=null){
            taskView.resumeFromIdle();
        }
    }

    public final void buildTabs() {
        if (channels.isEmpty()) {
            // "1022|".split drops the trailing empty string and leaves ["1022"], so infos[1]
            // throws below and the title becomes the default.
            channels.add("1022|");
        }

        TabAndPagerLayout tabAndPagerLayout = new TabAndPagerLayout(requireContext());

        ZjViewPager viewPager = tabAndPagerLayout.getViewPager();

        int channelCount = channels.size();
        // With a single channel, the tab strip is hidden and only the pager shows.
        if (channelCount == 1) {
            tabAndPagerLayout.getTabLayout().setVisibility(View.GONE);
        }
        final String[] titles = new String[channelCount];
        fragments = new ZjFragment[channelCount];
        for (int i = 0; i < channelCount; i++) {
            String channelInfo = channels.get(i);
            String[] infos = channelInfo.split("\\|");
            try {
                titles[i] = infos[1];
            } catch (Exception e) {
                titles[i] = "新闻";
            }
            Bundle bundle = new Bundle();
            // The "FTA" entry carries the class name of CpuNewsFragment for ZjFragment to use.
            bundle.putString("FTA", CpuNewsFragment.class.getName());
            // infos[0] is the channel id, which CpuNewsFragment parses as its channel type.
            bundle.putString(KEY_CHANNEL_LIST, infos.length > 0 ? infos[0] : "");
            bundle.putString(KEY_PLACEMENT_ID, placementId);
            bundle.putString(KEY_APP_ID, appId);

            ZjFragment zjFragment = new ZjFragment();
            zjFragment.setArguments(bundle);

            fragments[i] = zjFragment;
        }

        // getChildManager reflects on the host each time and can return null.
        viewPager.setAdapter(new ZjFragmentPagerAdapter(getChildManager()) {

            @Override
            public int absGetCount() {
                return fragments.length;
            }

            @Override
            public Object absGetItem(int position) {
                return fragments[position];
            }

            @Override
            public CharSequence absGetPageTitle(int position) {
                return titles[position];
            }

            @Override
            public void absDestroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });

        tabAndPagerLayout.getTabLayout().setupWithViewPager(viewPager);

        tabContainer.addView(tabAndPagerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public final void loadChannels() {

        if (StringUtils2.isNotEmpty(channelList)) {
            // For example, "1022,News;1001,Sports" becomes "1022|News;1001|Sports" and then two
            // entries; the field itself is rewritten, which is harmless on later calls since no
            // commas remain.
            channelList = channelList.replace(",", "|");
            String[] channelStrings = channelList.split(";");
            if (channelStrings.length > 0) {
                for (String channelInfo : channelStrings) {
                    // Empty segments, such as the one between ";;", are skipped.
                    if (StringUtils2.isNotEmpty(channelInfo)) {
                        channels.add(channelInfo);
                    }
                }
            }
        }

        if (channels.isEmpty()) {
            // Channels are fetched only when none were configured; both callbacks build tabs, so
            // an error ends with the default channel.
            new CpuChannelListManager(requireContext(), new CpuChannelListManager.CpuChannelListListener() {
                @Override
                public void onChannelListLoaded(List<CpuChannelResponse> list) {
                    if (list != null && !list.isEmpty()) {
                        for (CpuChannelResponse response : list) {
                            try {
                                // Uses the same "id|title" form as the parsed entries, and any
                                // failure on one response skips just that response.
                                channels.add(response.getChannelId() + "|" + response.getChannelName());
                            } catch (Throwable e) {
                                Logger2.debug(e);
                            }
                        }
                    }
                    buildTabs();

                }

                @Override
                public void onChannelListError(String message, int code) {
                    Logger2.debug(TAG, "onChannelListError:" + code + "-" + message);
                    buildTabs();
                }
            }).loadChannelList(appId, placementId);
        } else {
            buildTabs();
        }

    }


}
