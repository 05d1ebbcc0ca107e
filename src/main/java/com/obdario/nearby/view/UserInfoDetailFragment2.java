/*
 * Builds the detail page's view tree in code. A title bar sits on top and a bottom bar below. In
 * the middle, a CoordinatorLayout holds the header and a hidden red-packet bar in an AppBarLayout
 * above a two-page ViewPager. Page 0 is the info fragment and page 1 the post list. The info
 * fragment is given this fragment so it can set userInfo and call the update methods. blogCount
 * feeds the second tab's title, and a change shows only after notifyDataSetChanged.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;

/**
 * 用户详情页的主体：标题栏、头部、资料/动态两页和底部按钮。
 * 资料页（UserInfoFragment2New）加载用户后通过本类刷新这些视图。
 */
public class UserInfoDetailFragment2 extends BaseFragment {

    public UserInfo userInfo;
    public ViewPager viewPager;
    public UserinfoHeaderView3 headerView;
    public UserinfoTitleView titleView;
    public UserinfoBottomView bottomView;

    private String userId = "";
    private String from = "";
    private String avatar = "";
    private int sourceType = -1;
    private String blogCount = "";
    private LiveRedPacket redPacket;
    private TextView redPacketView;
    private UserInfoFragment2New infoFragment;
    private DynamicListFragmentNew blogFragment;
    private int pagerId = View.NO_ID;

    public static UserInfoDetailFragment2 newInstance(String userId, String from, String avatar, int sourceType) {
        UserInfoDetailFragment2 fragment = new UserInfoDetailFragment2();
        Bundle args = new Bundle();
        args.putString("userid", userId);
        args.putString("from", from);
        args.putString("avatar", avatar);
        args.putInt("sourceType", sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments come from newInstance; any missing one leaves its default of empty text or -1.
        Bundle args = getArguments();
        if (args != null) {
            userId = StringUtils2.nullToEmpty(args.getString("userid"));
            from = StringUtils2.nullToEmpty(args.getString("from"));
            avatar = StringUtils2.nullToEmpty(args.getString("avatar"));
            sourceType = args.getInt("sourceType", -1);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = new UserinfoTitleView(getContext());
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // the header scrolls away above the pages (it is taller than half the screen), so the pages keep the room below the title
        CoordinatorLayout body = new CoordinatorLayout(getContext());
        AppBarLayout appBar = new AppBarLayout(getContext());
        headerView = new UserinfoHeaderView3(getContext());
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the header has SCROLL_FLAG_SCROLL. The red-packet bar below it has no flag, so that
        // bar stays pinned once the header has scrolled off.
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(headerView, headerParams);
        redPacketView = new TextView(getContext());
        redPacketView.setVisibility(View.GONE);
        appBar.addView(redPacketView, new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(getContext());
        // The pager id is restored rather than regenerated because FragmentPagerAdapter tags its
        // pages with the container id. A new id would leave the restored children unmatched, and
        // fresh ones would be created.
        if (savedInstanceState != null) {
            pagerId = savedInstanceState.getInt("pagerId", pagerId);
        }
        if (pagerId == View.NO_ID) {
            pagerId = View.generateViewId();
        }
        viewPager.setId(pagerId);
        CoordinatorLayout.LayoutParams pagerParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior places the pager below the app bar and lets the pager's scrolling
        // move the header.
        pagerParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        body.addView(viewPager, pagerParams);
        // Zero height with weight 1 gives the body all the height left between the title and the
        // bottom bar.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        bottomView = new UserinfoBottomView(getContext());
        root.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fresh instances are created first and then replaced below by any children the child
        // fragment manager already holds after recreation. Restored pages keep their state but
        // still receive the current params and the back reference.
        infoFragment = new UserInfoFragment2New();
        infoFragment.setParams(avatar, userId, from, sourceType);
        infoFragment.setDetailFragment(this);
        blogFragment = new DynamicListFragmentNew();
        Bundle blogArgs = new Bundle();
        // 2 是自己的动态，1 是别人的
        blogArgs.putInt("indexFrom", CommonUtils.isCurrentUser(userId) ? 2 : 1);
        blogFragment.setArguments(blogArgs);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof UserInfoFragment2New) {
                infoFragment = (UserInfoFragment2New) child;
                infoFragment.setParams(avatar, userId, from, sourceType);
                infoFragment.setDetailFragment(this);
            } else if (child instanceof DynamicListFragmentNew) {
                blogFragment = (DynamicListFragmentNew) child;
            }
        }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen page started but not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is called only for pages the adapter has not already found by tag, so
                // the restored instances are the ones shown.
                return position == 0 ? infoFragment : blogFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The count is appended without a separator; for example, blogCount "12" gives the
                // tab title 动态12, and an empty count leaves only the word.
                return position == 0 ? "资料" : "动态" + StringUtils2.nullToEmpty(blogCount);
            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pagerId", pagerId);
    }

    /** 底部搭讪/关注按钮按当前用户刷新 */
    public void updateAccostView() {
        // getAccost runs even before userInfo is set; setData is skipped until userInfo exists.
        if (bottomView != null) {
            bottomView.getAccost();
        }
        if (userInfo != null && bottomView != null) {
            bottomView.setData(userInfo);
        }
    }

    /** 资料页可见时按当前用户刷新头部（座驾、头像等） */
    public void updateCarView() {
        if (userInfo != null && headerView != null) {
            headerView.setData(userInfo);
        }
    }

    public void showRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
        if (redPacketView != null) {
            // A null packet hides the bar. The label text is fixed, and the packet itself is only
            // stored in the field.
            redPacketView.setVisibility(redPacket == null ? View.GONE : View.VISIBLE);
            redPacketView.setText("红包");
        }
    }

    public void refreshBlogTab() {
        refreshBlogCount();
    }

    /** 动态页标题显示用户的动态数 */
    public void refreshBlogCount() {
        if (userInfo != null) {
            // A null userInfo keeps the previous count, while a null count from userInfo clears it
            // to empty.
            blogCount = StringUtils2.nullToEmpty(userInfo.getBlog_count());
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            // notifyDataSetChanged is what makes the pager ask for the new tab title.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBlogCount(String blogCount) {
        if (userInfo != null) {
            // The count is written into userInfo too, so a later refreshBlogCount reads this value
            // rather than an older one.
            userInfo.setBlog_count(StringUtils2.nullToEmpty(blogCount));
        }
        this.blogCount = StringUtils2.nullToEmpty(blogCount);
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
