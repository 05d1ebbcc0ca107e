/*
 * Hosts a ViewPager of pinned chat-room messages, one page each, with a TopMsgAdapter. The adapter
 * exists only when the context is a FragmentActivity, so the setters do nothing and
 * getmTopMsgAdapter returns null otherwise. refresh jumps to page 0 and starts a self-rescheduling
 * runnable that steps forward every 3 seconds. That loop continues only while viewPagerScroll and
 * the page count are both above 1, and stopAutoScroll cancels it. updateHeight resizes the pager
 * to a number of 22 dp lines.
 */
package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.family.adapter.TopMsgAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天室顶部的置顶消息条：一个 ViewPager（每条消息一页，TopMsgAdapter），有多条时自动轮播。
 */
public class HorizontalGlideView extends FrameLayout {
    private static final long SCROLL_INTERVAL = 3000L;
    private static final int LINE_HEIGHT_DP = 22;

    private ViewPager viewPager;
    private TopMsgAdapter mTopMsgAdapter;
    /**
     * Must be above 1 for auto-scroll to advance. With 0 or 1 the runnable stops on its first run.
     */
    private int viewPagerScroll;
    private int vpHeight;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTopMsgAdapter != null && viewPagerScroll > 1 && mTopMsgAdapter.getCount() > 1) {
                // Wraps to the first page. With 3 pages, page 2 advances to page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mTopMsgAdapter.getCount(), true);
                // Reposts itself only after a successful step. When the condition fails, the loop
                // ends until the next refresh.
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public HorizontalGlideView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // A pager created in code has no id, so it gets a generated unique one here.
        viewPager.setId(View.generateViewId());
        // Height of one 22 dp line in pixels. At density 2 this is 44 px.
        vpHeight = (int) (LINE_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, vpHeight));
        if (context instanceof FragmentActivity) {
            mTopMsgAdapter = new TopMsgAdapter(((FragmentActivity) context).getSupportFragmentManager(), new ArrayList<ChatMessage>());
            viewPager.setAdapter(mTopMsgAdapter);
        }
    }

    public void setSendBean(SendBean sendBean) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setSendBean(sendBean);
        }
    }

    public void setShowIcon(ShowIcon showIcon) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setShowIcon(showIcon);
        }
    }

    public void setViewPagerScroll(int viewPagerScroll) {
        this.viewPagerScroll = viewPagerScroll;
    }

    public void setmChatRoomMembersAddMap(HashMap<String, ChatRoomMember> mChatRoomMembersAddMap) {
        if (mTopMsgAdapter != null) {
            mTopMsgAdapter.setMemberMap(mChatRoomMembersAddMap);
        }
    }

    public int getVpHeight() {
        return vpHeight;
    }

    public TopMsgAdapter getmTopMsgAdapter() {
        return mTopMsgAdapter;
    }

    public void refresh() {
        // Removes any pending step first, so repeated refresh calls never leave two runnables
        // posted.
        stopAutoScroll();
        viewPager.setCurrentItem(0, false);
        postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollRunnable);
    }

    public void updateHeight(int lines) {
        // Fewer than one line counts as one. Three lines at density 2 give 22 × 3 × 2 = 132 px.
        vpHeight = (int) (LINE_HEIGHT_DP * Math.max(1, lines) * getResources().getDisplayMetrics().density);
        LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        lp.height = vpHeight;
        viewPager.setLayoutParams(lp);
    }
}
