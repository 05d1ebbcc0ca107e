/*
 * Hosts a two-tab pager whose tabs come from an inline JSON list; each tab without sub-ranks
 * becomes a RecentFollowFragment given the tab name and the invite arguments, and any other tab
 * becomes a SubDynamicFragment. A tip bar is shown when system notifications are disabled; tapping
 * it sets needsRefresh, and the next onResume broadcasts the current notification state, which
 * this fragment's own receiver uses to show or hide the bar. The invite arguments are copied into
 * static fields in onCreate so that the static pager adapter can read them, which means the most
 * recently created instance's values apply to every page generated afterwards.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：最近联系分类
 *
 */
public class RecentFriendFragment extends BasePagerFragment {
    private View rootView;
    private RelativeLayout tipsLayout;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingPagerAdapter pagerAdapter;
    private List<RankingListType> typeList = new ArrayList<RankingListType>();//页签的数据源
    private int currentPage;
    /*** 邀请朋友页面跳过来 0 不跳 1跳*/
    private static int intoFriend;
    /**
     * Static so that RankingPagerAdapter, a static nested class, can read them; every instance
     * shares the values, and the last onCreate wins.
     */
    private static String shareBody;
    private static String familyId = "";

    /**
     * Set by a tap on the tip bar and consumed once by the next onResume.
     */
    private boolean needsRefresh = false;

    /**
     * 广播动作监听器
     */
    private BroadcastReceiver openStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(BroadcastActions.msgMainTabNewRedFans)) {
                // While the first page is showing, the new-fans flag is stored as true and the tab
                // indicator is redrawn.
                if (currentPage == 0) {
                    PrefsStore.commitBoolean("msg.new.fans", true);
                    if (tabIndicator != null)
                        tabIndicator.notifyDataSetChanged();
                }
            } else if (BroadcastActions.settingNotice.equals(intent.getAction())) {
                // A missing extra defaults to 0, which shows the tip bar; 1 hides it.
                Integer isOpen = intent.getIntExtra("isopen", 0);
                if(isOpen != null){
                    if( isOpen == 1){
                        if(tipsLayout!=null){
                            tipsLayout.setVisibility(View.GONE);
                        }
                    }else if(isOpen == 0){
                        if(tipsLayout!=null){
                            tipsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    };

    private void sendOpenStatusBroadcast() {
        Intent broadcast = new Intent(BroadcastActions.settingNotice);
        // 1 means notifications are enabled and 0 means they are not; it is sent app-wide and
        // picked up by openStatusReceiver.
        broadcast.putExtra("isopen", NotificationHelper.isNotificationEnabled() ? 1 : 0);
        ApplicationBase.instance.sendBroadcast(broadcast);
    }

    /**
     * 注册广播接收器
     */
    private void registerOpenStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.msgMainTabNewRedFans);
        filter.addAction(BroadcastActions.settingNotice);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment rather than its view.
        getActivity().registerReceiver(openStatusReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
         intoFriend = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");
        // Two tabs in this order: page 0 is named "focus" and page 1 "fans", and the name becomes
        // RecentFollowFragment's dynamicTypeName, where "fans" selects fans mode.
        String data = "{\"friendlist\":[{\"name\":\"focus\",\"title\":\"关注\"},{\"name\":\"fans\",\"title\":\"粉丝\"}]}";
        JSONObject jsonObject = JsonUtils.parseJsonObject(data, true);
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "friendlist");
        if (jsonArray != null) {
            // If the array is missing, typeList stays the empty list it was initialised with.
            typeList = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }
        registerOpenStatusReceiver();



        // Created in onCreate, so the same adapter and its pages survive view recreation.
        pagerAdapter = new RankingPagerAdapter(getActivity());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing root view is detached from its old parent and returned unchanged, so the
        // setup below runs once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
            tipsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_recentmsg_tips);
            // Visibility is decided only at first inflation, and the click listener is attached
            // only in that case; later changes come through the settingNotice broadcast.
            boolean isOpen = NotificationHelper.isNotificationEnabled();
            if(!isOpen){
                tipsLayout.setVisibility(View.VISIBLE);
                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceInfoUtils.initHelper(getActivity());
                        // Marks that onResume, after returning from the opened settings helper,
                        // must re-check and broadcast the notification state.
                        needsRefresh = true;
                    }
                });
            }
            viewPager = (ViewPager) rootView.findViewById(R.id.pager_dynamic);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // currentPage is read by the receiver; page 1 clears the "msg.new.friend"
                    // flag, any other page clears "msg.new.msg", and the indicator is redrawn only
                    // when a flag was actually set.
                    currentPage = position;
                    if (position == 1) {
                        if (PrefsStore.getBoolean("msg.new.friend", false)) {
                            PrefsStore.commitBoolean("msg.new.friend", false);
                            if (tabIndicator != null)
                                tabIndicator.notifyDataSetChanged();
                        }
                    } else {
                        if (PrefsStore.getBoolean("msg.new.msg", false)) {
                            PrefsStore.commitBoolean("msg.new.msg", false);
                            if (tabIndicator != null)
                                tabIndicator.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_dynamic);
            tabIndicator.setIndex(3);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
            tabIndicator.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a later call from unregistering it twice.
        if (getActivity() != null && openStatusReceiver != null) {
            getActivity().unregisterReceiver(openStatusReceiver);
            openStatusReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisibilityChanged(boolean isRefresh, boolean isVisibleToUser) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before broadcasting so that the check runs only once per tip tap.
        if (needsRefresh) {
            needsRefresh = false;
            sendOpenStatusBroadcast();
        }
    }

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType type) {
            Bundle bundle = new Bundle();
            List<RankingListType> subrank = type.getSubrank();
            Class fragmentClass;
            // A type without sub-ranks gets the flat argument set; otherwise the whole type is
            // passed serialised under "key_dynamic_type".
            if (subrank == null || subrank.isEmpty()) {
                bundle.putString("dynamicTypeName", type.getName());
                bundle.putInt("into_friend" , intoFriend);
                bundle.putString("shareBody",shareBody);
                bundle.putString("familyId",familyId);
                fragmentClass = RecentFollowFragment.class;
            } else {
                bundle.putSerializable("key_dynamic_type", type);
                fragmentClass = SubDynamicFragment.class;
            }

            // The last argument is true only for the first page.
            return BasePagerFragment.createPage(activity, fragmentClass, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }
}
