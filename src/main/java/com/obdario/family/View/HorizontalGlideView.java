package com.obdario.family.View;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import java.util.HashMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HorizontalGlideView extends FrameLayout {
    public HorizontalGlideView(Context context) {
        super(context);
    }

    public HorizontalGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private SendBean sendBean;

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }
    private ShowIcon showIcon;

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }
    private int viewPagerScroll;

    public void setViewPagerScroll(int viewPagerScroll) {
        this.viewPagerScroll = viewPagerScroll;
    }
    private HashMap<String,ChatRoomMember> mChatRoomMembersAddMap;

    public void setmChatRoomMembersAddMap(HashMap<String,ChatRoomMember> mChatRoomMembersAddMap) {
        this.mChatRoomMembersAddMap = mChatRoomMembersAddMap;
    }
    private String vpHeight;

    public String getVpHeight() {
        return vpHeight;
    }
    private String mTopMsgAdapter;

    public String getmTopMsgAdapter() {
        return mTopMsgAdapter;
    }

    public void refresh() {
        // TODO behaviour
    }

    public void stopAutoScroll() {
        // TODO behaviour
    }

    public void updateHeight(int lines) {
        // TODO behaviour
    }
}
