/*
 * Shows a tabbed screen of recent contacts whose tabs come from a JSON list parsed into
 * RankingListType entries, each turned into a fragment by the inner pager adapter. onCreate builds
 * the views first, then fills the adapter and attaches a page listener, then registers a broadcast
 * receiver. currentTabIndex is shared state between them: the page listener sets it and clears
 * that tab's unread flag in PrefsStore. The receiver sets the other tab's flag when a broadcast
 * arrives and asks the indicator to refresh.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.common.AppGlobals;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近接触的陌生人
 */
public class RecentStrangerChatActivityNew extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 左侧按钮
     */
    private Button btnLeft;
    /**
     * 右侧按钮
     */
    private Button btnRight;
    /**
     * 外层Viewpager
     */
    private ViewPager viewPager;
    /**
     * 外层指示器
     */
    private TabPageIndicator indicator;
    /**
     * 外层Viewpager的适配器
     */
    private RecentTypePagerAdapter pagerAdapter;
    /**
     * 当前选中的Tab 0:消息 1:好友
     */
    private int currentTabIndex;
    /**
     * 好友Tab的名称
     */
    private final String defaultTabName = "friend";
    /**
     * 当前可切换的Tab数据类型(分配)：(subrank)
     */
    private List<RankingListType> typeList = new ArrayList<RankingListType>();
    private int pendingIndex = 0;

    /**
     * Created in the constructor so it exists before onCreate registers it; onDestroy unregisters
     * it and sets it to null, so it is unregistered at most once.
     */
    private BroadcastReceiver receiver;

    public RecentStrangerChatActivityNew(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new-fans broadcast marks the friend flag only while the message tab (0) is
                // showing; while the friend tab is showing the broadcast is ignored.
                if (BroadcastActions.msgMainTabNewRedFans.equals(intent.getAction())) {
                    if (currentTabIndex == 0){
                        PrefsStore.commitBoolean("msg.new.friend", true);
                        if(indicator !=null) {
                            indicator.notifyDataSetChanged();
                        }
                    }
                } else if (BroadcastActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
                    // Mirror case: a message-count broadcast marks the message flag only while the
                    // friend tab (1) is showing.
                    if (currentTabIndex == 1){
                        PrefsStore.commitBoolean("msg.new.msg", true);
                        if(indicator !=null) {
                            indicator.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
    }

    /**
     * 设置导航信息
     */
    private void removeGiftViews() {
        // The tab list is parsed from a fixed JSON literal with a single entry named "msg", so the
        // pager gets one tab and that entry takes the non-friend branch below.
        JSONObject object = JsonUtils.parseJsonObject("{\"msglist\":[{\"name\":\"msg\",\"title\":\"消息\"}]}", true);
        JSONArray subRank = JsonUtils.getJsonArray(object, "msglist");
        // If the array is missing, typeList keeps its previous value, which on the first call is
        // the empty list from its initializer, so the block below is skipped.
        if (subRank != null) {
            Gson gson = new Gson();
            typeList = gson.fromJson(subRank.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }
                                             .getType());
        }
        if (null != typeList && typeList.size() > 0) {
            pagerAdapter.setTypeList(typeList);
            // The adapter is set again after setTypeList so the pager picks up the pages of the
            // new list; initView attached the same adapter while it was still empty.
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    if (typeList != null && typeList.get(index) != null) {
                        RankingListType dataBean = typeList.get(index);
                        // The entry's name, not its position, decides the tab state: "friend"
                        // hides the right button and becomes tab 1, and any other name shows it
                        // and becomes tab 0.
                        if (dataBean != null && StringUtils2.isNotBlankOrNull(dataBean.getName()) && "friend".equals(dataBean.getName())) {
                            btnRight.setVisibility(View.INVISIBLE);
                            currentTabIndex = 1;
                            PrefsStore.commitBoolean("msg.new.friend", false);
                            if(indicator !=null) {
                                indicator.notifyDataSetChanged();
                            }
                        } else {
                            currentTabIndex = 0;
                            btnRight.setVisibility(View.VISIBLE);
                            PrefsStore.commitBoolean("msg.new.msg", false);
                            if(indicator !=null) {
                                indicator.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });
            indicator.notifyDataSetChanged();

        }
    }

    /**
     * 设置沉浸式状态栏后， view顶部设置一个占位View，高度通过代码修改
     */
    private void adjustStatusBarHeight() {
        // Runs only after setContentView, since the placeholder is looked up in the inflated
        // layout.
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // Adds rather than sets, so it must run once per layout: a 10 px placeholder with a 60 px
        // status bar becomes 70 px, and without an immersive title bar the height is unchanged.
        layoutParams.height += getTitleBar().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(layoutParams);
    }


    /**
     * 切换到好友Tab
     */
    private void showFriendTab() {
        if (btnRight != null) {
            btnRight.setVisibility(View.INVISIBLE);
        }
        // Sets the same state as selecting a friend page (button hidden, index 1, friend flag
        // cleared, indicator refreshed) and also moves the pager to position 1.
        currentTabIndex = 1;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTabIndex);
        }
        PrefsStore.commitBoolean("msg.new.friend", false);
        if(indicator !=null) {
            indicator.notifyDataSetChanged();
        }
    }

    /** 初始化界面 */
    private void initView() {
        indicator = (TabPageIndicator) this.findViewById(com.obdario.R.id.indicator_new_chat_msg);
        indicator.setIndex(2);
        viewPager = (ViewPager) this.findViewById(com.obdario.R.id.pager_new_chat_msg);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new RecentTypePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        RealVisibleOnPageChangeListener listener = new RealVisibleOnPageChangeListener(pagerAdapter);
        indicator.setOnPageChangeListener(listener);
        btnRight = (Button) findViewById(com.obdario.R.id.button_right);
        // Starts visible because the first page is treated as the message tab (index 0), which
        // shows this button.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        btnLeft = (Button) findViewById(com.obdario.R.id.button_left);
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obdario.R.id.button_left) {
            finish();
        } else if (v.getId() == com.obdario.R.id.button_right) {
            // Only sends a broadcast with the ignore-stranger-list action; this activity's own
            // receiver does not subscribe to that action.
            Intent intent = new Intent(BroadcastActions.msgIgnoreStrangerChatList);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the chosen theme applies to the inflated layout;
        // a currentStatus of 0 picks one theme, and any other value picks the other.
        if(AppGlobals.currentStatus ==0){
            setTheme(com.obdario.R.style.Theme_NewMessageListActivity);
        }else{
            setTheme(com.obdario.R.style.Theme_NearByNewListActivityMajia);
        }
        setContentView(com.obdario.R.layout.chat_stranger_recent_message_new_layout);
        setRootViewFitsSystemWindows(false);
        getTitleBar().setVisible(false);
        adjustStatusBarHeight();
        // initView must precede removeGiftViews, which uses the indicator, pager and adapter it
        // creates; the receiver is registered last, once the indicator it refreshes exists.
        initView();
        removeGiftViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.msgMainTabNewRedFans);
        intentFilter.addAction(BroadcastActions.msgRefreshChatMessageCount);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class RecentTypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public RecentTypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int pos, RankingListType data) {
            Bundle bundle = new Bundle();
            List<RankingListType> sub = data.getSubrank();
            Class clazz;
            // 展示排行版的Fragment
            if (sub != null && ! sub.isEmpty()){
                bundle.putSerializable("key_dynamic_type",data);
                clazz = SubDynamicFragment.class;
            } else {
                String findType = data.getName();
                bundle.putString("findTypeName", findType);
                if ("friend".equals(findType)){
                    // 我的好友
                    clazz = RecentFriendFragment.class;
                } else {
                    // 最近聊天
                    clazz = RecentStrangerMsgFragment.class;
                }
            }
            // The last argument is true only for the page at position 0.
            return BasePagerFragment.newInstance(context, clazz, bundle, pos == 0);
        }

        @Override
        public CharSequence getPageTitle(int pos, RankingListType data) {
            // The tab label is the entry's title as parsed from the JSON.
            return data.getTitle();
        }
    }
}
