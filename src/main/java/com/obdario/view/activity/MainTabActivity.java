/*
 * Hosts the five bottom tabs of the main screen. onCreate builds the tab list, draws a content
 * frame above a row of tab labels in code, subscribes to RxBus2 events keyed by this class's name,
 * starts the startup tasks and the background service, registers the logout receiver and shows the
 * first tab. selectTab is the single path for every tab change, whether from a tap or an event,
 * and keeps current in step with the visible Fragment. onDestroy releases the receiver, the
 * subscription and the static instance.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.common.asynctask.MenuInfoTask;
import com.obdario.common.asynctask.MsgConfigTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.router.NavigationHelper;
import com.obdario.live.asynctask.WeakCallbackStringTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.service.IICallService;
import com.dorrerel.interfaces.DorrerelInterface;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 主页: 底部标签切换首页（附近）、直播、发现、消息、我的，各标签为对应模块的 Fragment。
 * 其它页面通过 RxBus2 以本类类名发送 EventMsg 切换标签（1000 首页、1002 我的、1003 直播、1004 消息、1010/1011 发现）。
 */
public class MainTabActivity extends FragmentActivity implements ResultListener2 {

    public static final int TASK_AD_INFO = 2001;
    /**
     * This request code is matched in onSuccess3 to apply the beauty config result.
     */
    public static final int TASK_BEAUTY_CONFIG = 2002;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older instance's teardown cannot wipe a newer one.
     */
    public static MainTabActivity instance;
    /** 广告网页（广告弹窗借用） */
    public static WebView adWebView;
    /** 首页展示方式: "list" 列表 / "card" 卡片 */
    public static String homePageMode = "";
    public static String cardSwitchMode = "";
    public static String M0 = "";

    /**
     * name is both the Fragment tag and the key for event lookups, title is the label, and
     * fragmentClass is the class name instantiated by reflection.
     */
    public static class Tab {
        private final String name;
        private final String title;
        private final String fragmentClass;

        public Tab(String name, String title, String fragmentClass) {
            this.name = name;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getFragmentClass() {
            return fragmentClass;
        }
    }

    /**
     * The list order is the bar order and the index space for selectTab and indexOf.
     */
    public List<Tab> tabs = new ArrayList<>();
    public int unreadCount;
    private final List<TextView> tabViews = new ArrayList<>();
    private int contentId;
    /**
     * This is -1 until the first tab is shown; selectTab uses it to tell a first show from a
     * switch.
     */
    private int current = -1;
    private Observable<EventMsg> events;
    private Disposable eventsDisposable;

    /** 退出登录、被迫下线（closeMainTab）: 清除保存的登录，回到登录页，关闭主页 */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The SDK and session are logged out and the shared login info is nulled before the
            // login page opens and this screen finishes.
            DorrerelInterface.loginOut(true);
            UserSession.getInstance().logout();
            ApplicationBase.userLoginInfo = null;
            Intent login = new Intent();
            login.setClassName(MainTabActivity.this, AppStartPager.LOGIN_ACTIVITY);
            startActivity(login);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        tabs.add(new Tab("nearlist", "首页", "com.obdario.nearby.view.YinYuanFragment"));
        tabs.add(new Tab("live_list", "直播", "com.obdario.find.fragment.LiveFragment"));
        tabs.add(new Tab("discover", "发现", "com.obdario.discover.view.fragment.DiscoverFragment"));
        tabs.add(new Tab("messagelist", "消息", "com.obdario.chat.activity.fragment.RecentMsgFragment"));
        tabs.add(new Tab("my", "我的", "com.obdario.me.view.fragment.MeFragment"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        // A generated id lets fragment transactions target this frame, which is built in code.
        contentId = View.generateViewId();
        content.setId(contentId);
        // Height 0 with weight 1 makes the content fill whatever space the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            TextView tabView = new TextView(this);
            tabView.setText(tabs.get(i).getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(14);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabViews.add(tabView);
            bar.addView(tabView, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentView(root);

        // The observable is kept so onDestroy can unregister it from RxBus2 under the same key.
        events = RxBus2.getInstance().observe(MainTabActivity.class.getName());
        eventsDisposable = events.subscribe(this::onEvent);
        // the app's settings (the search's advanced tab, ...)
        new AfterBeanTask(null).execute();

        // after every login (code, password, register) and every start with a saved login: the server config,
        // the background service (the user's own profile, the IM, the app's broadcasts' receiver)
        new MenuInfoTask(null).executeTask();
        startService(new Intent(this, IICallService.class));
        registerReceiver(closeReceiver, new IntentFilter(BroadcastActions.closeMainTab), Context.RECEIVER_NOT_EXPORTED);
        // the messages tab's list reads the server's list settings (page size, sort choices)
        new MsgConfigTask(null).execute();
        // the beauty config: the bundles a video call (made or received) waits for, and the user's own settings
        new WeakCallbackStringTask(this, TASK_BEAUTY_CONFIG).execute();
        // Opens the live tab when the launch intent carries a "live_list" extra of any value, and
        // the first tab otherwise.
        selectTab(getIntent().hasExtra("live_list") ? indexOf("live_list") : 0);
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        if (requestCode == TASK_BEAUTY_CONFIG) {
            new NavigationHelper().applyBeautyConfig((String) map.get("resultStr"), false, "main");
        }
    }

    private void onEvent(EventMsg msg) {
        // Type codes map to tab names, not indexes, so reordering the tabs keeps events working;
        // 1012 stores the message as the home page mode instead of switching.
        switch (msg.getType()) {
            case 1000:
                selectTab(indexOf("nearlist"));
                break;
            case 1002:
                selectTab(indexOf("my"));
                break;
            case 1003:
                selectTab(indexOf("live_list"));
                break;
            case 1004:
                selectTab(indexOf("messagelist"));
                break;
            case 1010:
            case 1011:
                selectTab(indexOf("discover"));
                break;
            case 1012:
                homePageMode = String.valueOf(msg.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * An unknown name falls back to 0, so it shows the first tab rather than failing.
     */
    public int indexOf(String name) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public int getCurrentTab() {
        return current;
    }

    /** 显示第 index 个标签的 Fragment（首次显示时创建） */
    public void selectTab(int index) {
        // Reselecting the shown tab or passing an out-of-range index does nothing.
        if (index == current || index < 0 || index >= tabs.size()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(tabs.get(current).getName());
            if (old != null) {
                ft.hide(old);
            }
        } else {
            // On the first show, Fragments the system restored after recreation are already
            // attached, so every one except the target is hidden to keep tabs from overlapping.
            for (int i = 0; i < tabs.size(); i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(tabs.get(i).getName());
                if (i != index && restored != null) {
                    ft.hide(restored);
                }
            }
        }
        Tab tab = tabs.get(index);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.getName());
        // A tab's Fragment is created on its first show and afterwards only hidden and shown, so
        // each tab keeps its state across switches.
        if (fragment == null) {
            fragment = newTabFragment(tab);
            ft.add(contentId, fragment, tab.getName());
        } else {
            ft.show(fragment);
        }
        // Committing now puts the Fragment in place before current changes, and allowing state
        // loss lets this run from events after onSaveInstanceState.
        ft.commitNowAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? Color.rgb(0xFF, 0x4F, 0x7B) : Color.DKGRAY);
        }
    }

    /** 标签对应模块的 Fragment；该模块尚未编入程序时为空白页 */
    private Fragment newTabFragment(Tab tab) {
        try {
            // Instantiating by class name means a tab's module needs no compile-time link; a class
            // that cannot be found or built throws InstantiationException.
            return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tab.getFragmentClass());
        } catch (Fragment.InstantiationException e) {
            android.util.Log.w("MainTabActivity", "tab " + tab.getName() + " not in the build: " + tab.getFragmentClass());
            return new Fragment();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver, subscription and bus registration are all released before super.onDestroy,
        // so no later broadcast or event reaches this screen.
        unregisterReceiver(closeReceiver);
        if (eventsDisposable != null) {
            eventsDisposable.dispose();
        }
        RxBus2.getInstance().unregister(MainTabActivity.class.getName(), events);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
