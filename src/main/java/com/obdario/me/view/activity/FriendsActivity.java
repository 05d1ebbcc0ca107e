/*
 * Builds a tabbed people picker in code: a row of equal-width tab labels sits above a ViewPager,
 * and createPage makes the page for each entry in pageTypes. onCreate calls readIntent before
 * anything else and stores every launch extra in a field, because the title, the page list and the
 * friend page class all depend on friendMode and fromPage; public getters then expose these fields
 * to other code. Tab clicks move the pager, and page changes recolor the tabs, so pageTypes and
 * tabViews must stay index-aligned. A pick ends the screen either through showDialogAndHandle,
 * which returns the chosen user as the activity result, or through startCarRecharge, which opens
 * the payment screen.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.chat.config.ChatConstants;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.MainFriendFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友页：亲密、好友、关注、粉丝四个列表（obdario://intimacy_list?type=...，"name" 选中对应的页）。
 * 也用作选人页，由打开它的页面决定点一个人之后做什么（各列表的 binder 读下面的方法）：
 * <ul>
 * <li>FRIEND_MODE 1（转发消息，SEND_MSG_DATA）：多出“最近聊天”页，点人弹出转发确认；</li>
 * <li>FRIEND_MODE 2（选择赠送对象，CONFIRM_DIALOG）：点人后先确认，再带回 KEY_USERID 等；</li>
 * <li>fromPage 为充值、座驾、八音盒、家族分享等页面时，各 binder 按 fromPage 处理。</li>
 * </ul>
 */
public class FriendsActivity extends BaseActivity {

    /**
     * Values of the FRIEND_MODE extra; any other value, including the default 0 when the extra is
     * absent, matches neither isChatMode nor isForwardMode.
     */
    public static final int MODE_CHAT = 1;
    public static final int MODE_FORWARD = 2;

    /**
     * Parallel arrays: titleOf maps TYPES[i] to TITLES[i], so both must keep the same length and
     * order, and TYPES also fixes the order of the pages after any "recent" page.
     */
    private static final String[] TYPES = {"intimacy", "friend", "focus", "fans"};
    private static final String[] TITLES = {"亲密", "好友", "关注", "粉丝"};

    /** 转发模式下“最近聊天”页的数据 */
    public List<RecentMessage> recentMessages = new ArrayList<>();

    /**
     * Starts empty and readIntent keeps it non-null, so isCarDetailPage and the isEmpty check in
     * createPage can use it without a null check.
     */
    private String fromPage = "";
    private int friendMode;
    private ChatMessage sendMessage;
    private DialogButton confirmDialog;
    private RingInfoBean ringInfo;
    private String oid;
    private String giveOid;
    private String shareBody;
    private String familyId;
    private LiveCar carInfo;

    /**
     * Bundle key under which the pager's view id is saved, so a recreated activity gives the pager
     * the same id.
     */
    private static final String KEY_PAGER_ID = "pager_id";

    /**
     * Page type for each pager position; tabViews holds the tab label for the same position.
     */
    private final List<String> pageTypes = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title and pages are built, since both read friendMode and fromPage.
        readIntent(getIntent());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Both picker modes show the "select friend" title, and every other launch shows the plain
        // friends title.
        titleView.getTv_title().setText(isChatMode() || isForwardMode() ? "选择好友" : "好友");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        // FragmentPagerAdapter tags its fragments with the container's view id, so after
        // recreation the old id must be reused for the restored fragments to be found again
        // instead of being created a second time.
        viewPager.setId(savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGER_ID, View.generateViewId()) : View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        // In mode 1 the recent chats are loaded before any page exists, and "recent" is added
        // first so it becomes position 0 and pushes the other pages up by one.
        if (isChatMode()) {
            loadRecentMessages();
            pageTypes.add("recent");
        }
        for (String type : TYPES) {
            pageTypes.add(type);
        }
        for (int i = 0; i < pageTypes.size(); i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(titleOf(pageTypes.get(i)));
            // Copies the loop index into a final local so each click lambda keeps its own
            // position.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            tabViews.add(tab);
        }

        // With the limit equal to the page count, every page stays alive offscreen, so switching
        // tabs does not rebuild the lists.
        viewPager.setOffscreenPageLimit(pageTypes.size());
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The fragment manager calls getItem only when it holds no fragment for the
                // position, so this runs once per page unless the fragment is lost.
                return createPage(pageTypes.get(position));
            }

            @Override
            public int getCount() {
                return pageTypes.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // The "name" extra is mapped to a position: "following" becomes "focus", which is index 2
        // normally and index 3 in mode 1; a missing or unknown name gives -1 from indexOf, which
        // is clamped to 0.
        int start = Math.max(0, pageTypes.indexOf(pageTypeOf(getIntent().getStringExtra("name"))));
        viewPager.setCurrentItem(start, false);
        // The highlight is applied directly because onPageSelected is not dispatched when the
        // start page is already current, for example position 0.
        highlightTab(start);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGER_ID, viewPager.getId());
    }

    /**
     * A Serializable extra is kept only when it has the expected class, so a missing or
     * wrong-typed extra leaves the field null instead of throwing ClassCastException; string
     * extras are stored as given and may be null.
     */
    private void readIntent(Intent intent) {
        fromPage = StringUtils2.nullToEmpty(intent.getStringExtra("fromPage"));
        friendMode = intent.getIntExtra(ChatConstants.ChatFlagKeys.FRIEND_MODE, 0);
        if (intent.getSerializableExtra(ChatConstants.ChatFlagKeys.SEND_MSG_DATA) instanceof ChatMessage) {
            sendMessage = (ChatMessage) intent.getSerializableExtra(ChatConstants.ChatFlagKeys.SEND_MSG_DATA);
        }
        if (intent.getSerializableExtra(ChatConstants.ChatFlagKeys.CONFIRM_DIALOG) instanceof DialogButton) {
            confirmDialog = (DialogButton) intent.getSerializableExtra(ChatConstants.ChatFlagKeys.CONFIRM_DIALOG);
        }
        if (intent.getSerializableExtra("bean") instanceof RingInfoBean) {
            ringInfo = (RingInfoBean) intent.getSerializableExtra("bean");
        }
        if (intent.getSerializableExtra("carInfo") instanceof LiveCar) {
            carInfo = (LiveCar) intent.getSerializableExtra("carInfo");
        }
        oid = intent.getStringExtra("oid");
        giveOid = intent.getStringExtra("give_oid");
        shareBody = intent.getStringExtra("shareBody");
        familyId = intent.getStringExtra("familyId");
    }

    /**
     * The list is cleared first, so a repeated call does not duplicate entries; without a
     * logged-in user it stays empty.
     */
    private void loadRecentMessages() {
        recentMessages.clear();
        if (ApplicationBase.getUserLoginInfo() != null) {
            recentMessages.addAll(RecentMessageDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid()).getRecentList(false));
        }
    }

    /** "following" / "followers" 等别名对应到页的类型 */
    private static String pageTypeOf(String name) {
        // Any other name, including null, is returned unchanged.
        if ("following".equals(name)) {
            return "focus";
        }
        if ("followers".equals(name)) {
            return "fans";
        }
        return name;
    }

    /**
     * An unknown type is used as its own tab label.
     */
    private static String titleOf(String type) {
        if ("recent".equals(type)) {
            return "最近";
        }
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return TITLES[i];
            }
        }
        return type;
    }

    /**
     * Every type other than recent, intimacy and friend gets a FocusFansListFragment, which covers
     * focus and fans; each page receives its own type as the "name" argument.
     */
    private Fragment createPage(String type) {
        Fragment fragment;
        if ("recent".equals(type)) {
            fragment = new RecentContactsFragment();
        } else if ("intimacy".equals(type)) {
            fragment = new IntimacyListFragment();
        } else if ("friend".equals(type)) {
            // 选人时（分享、充值、转发等）好友页用 FriendListFragment：其 AZItemAdapter 的点击按本页的模式处理
            fragment = StringUtils2.isEmpty(fromPage) && friendMode == 0 ? new MainFriendFragment() : new FriendListFragment();
        } else {
            fragment = new FocusFansListFragment();
        }
        Bundle args = new Bundle();
        args.putString("name", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The selected index is drawn black and fake-bold and the others gray and normal; invalidate
     * is needed because changing the paint's bold flag does not redraw the view by itself.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == position ? Color.BLACK : Color.GRAY);
            tabViews.get(i).getPaint().setFakeBoldText(i == position);
            tabViews.get(i).invalidate();
        }
    }

    public String getFromPage() {
        return fromPage;
    }

    /** 转发消息（FRIEND_MODE 1） */
    public boolean isChatMode() {
        return friendMode == MODE_CHAT;
    }

    /** 选择赠送对象并带回结果（FRIEND_MODE 2） */
    public boolean isForwardMode() {
        return friendMode == MODE_FORWARD;
    }

    /**
     * True only when the launching screen passed CarDetailActivity's class name as fromPage.
     */
    public boolean isCarDetailPage() {
        return CarDetailActivity.class.getName().equals(fromPage);
    }

    /** 要转发的消息（SEND_MSG_DATA） */
    public ChatMessage playNextGiftAnimation() {
        return sendMessage;
    }

    /** 家族分享时的家族 id */
    public String removeAddedGiftViews() {
        return familyId;
    }

    public String getShareBody() {
        return shareBody;
    }

    public RingInfoBean getRingInfo() {
        return ringInfo;
    }

    public String getOid() {
        return oid;
    }

    public String getGiveOid() {
        return giveOid;
    }

    /**
     * 选择模式下有确认弹窗（CONFIRM_DIALOG）时先弹出确认；确认后带回对方 id、名字并关闭。
     * 返回 true 表示已由弹窗处理，调用方不再直接带回结果。
     */
    public boolean showDialogAndHandle(String subTitle, final String userId) {
        // Without a CONFIRM_DIALOG extra nothing is shown, and the false result tells the caller
        // to return the result itself.
        if (confirmDialog == null) {
            return false;
        }
        final String nickname = subTitle;
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                // Only a button whose tag equals the confirm link returns the result and closes
                // the screen; other buttons do nothing in this callback.
                if (arg3 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) arg3).getTag())) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_USERID", userId);
                    intent.putExtra("KEY_NICKNAME", nickname);
                    // The result carries the picked user's id under KEY_USERID and the passed
                    // subTitle under KEY_NICKNAME.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The dialog is built from the caller's confirmDialog, and the method returns true at once
        // because the result is sent later from the callback.
        dialogHelper.handleButtonClick(this, 5, "", confirmDialog);
        return true;
    }

    /** 座驾赠送：选中好友后去支付页，赠送给对方 */
    public void startCarRecharge(UserBaseInfo user) {
        // Both public overloads ignore a null user and pass only the username on to the private
        // method.
        if (user != null) {
            startCarRecharge(user.getUsername());
        }
    }

    public void startCarRecharge(UserInfo user) {
        if (user != null) {
            startCarRecharge(user.getUsername());
        }
    }

    private void startCarRecharge(String username) {
        // Without a carInfo extra nothing happens and the picker stays open.
        if (carInfo == null) {
            return;
        }
        // The payment screen gets the car, the picked username and fixed form and scene values,
        // and the picker then closes so Back skips it.
        Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
        intent.putExtra("formIndex", 1);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("KEY_USERNAME", username);
        intent.putExtra("KEY_SCENE", 2);
        startActivity(intent);
        finish();
    }
}
