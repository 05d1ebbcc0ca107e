/*
 * Builds the chat screen's title bar: back arrow, peer avatar and name, an online-status line, a
 * do-not-disturb mark, an entering indicator and a more icon. setData keeps the UserInfo and binds
 * it. The more icon later reads that stored UserInfo to open ChatSettingActivity, but only while
 * isUser is true. setIsUser, setEntering and hideEnterLoading switch between the status line, the
 * head label and the loading text, and where they touch the same view the last call wins.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.obdario.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.data.bean.ChatSettingIntentBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;

/**
 * Description:会话界面标题栏
 */

public class ChatTitleView extends RelativeLayout{
    /** Stops what the title still runs when the chat closes. */
    public void release() {
        // Only clears an animation set on this view itself; the loading text is stopped through
        // setEntering(false) or hideEnterLoading.
        clearAnimation();
    }

    private ImageView avatarIv;
    private TextView nicknameTv;
    private TextView nameTipsTv;
    private ImageView moreIv;
    private LinearLayout enterLayout;
    private LoadingTextView enterLoadingView;
    private TextView userHeadTv;
    /**
     * Latest data from setData; it is null until then, and while null the more icon does nothing.
     */
    private UserInfo userInfo;
    private ImageView disturbIv;

    /**
     * Starts true; false blocks the settings screen and swaps the status line for userHeadTv.
     */
    private boolean isUser = true;

    public ChatTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_title,this);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        avatarIv = (ImageView) findViewById(com.zq.ms.R.id.iv_avatar);
        moreIv = findViewById(R.id.iv_more);
        nicknameTv = (TextView) findViewById(com.zq.ms.R.id.tv_nickname);
        nameTipsTv = (TextView) findViewById(R.id.tv_name_tips);
        enterLayout = findViewById(R.id.ll_enter);
        enterLoadingView = findViewById(R.id.tv_enter_loading);
        userHeadTv = (TextView) findViewById(R.id.tv_user_head);
        disturbIv = findViewById(R.id.iv_disturb);

        // Back is routed through the hosting Activity so its own back handling runs; with a
        // non-Activity context the tap does nothing.
        iv_left.setOnClickListener((v) -> {
            if(getContext() instanceof Activity){
                ((Activity)getContext()).onBackPressed();
            }
        });

        moreIv.setOnClickListener((v)->{
            if(!isUser){
                return;
            }
            if(this.userInfo == null){
                return;
            }
            // Each string field passes through NumberUtils.nullToEmpty before going into the bean,
            // while friend and disturb status are copied as they are. The three extra keys below
            // are what the settings screen must read them by.
            Intent conversationSettingIntent = new Intent(getContext(), ChatSettingActivity.class);
            ChatSettingIntentBean chatSettingIntentBean = new ChatSettingIntentBean();
            chatSettingIntentBean.setUserid(NumberUtils.nullToEmpty(userInfo.getUserid()));
            chatSettingIntentBean.setNickname(NumberUtils.nullToEmpty(userInfo.getNickname()));
            chatSettingIntentBean.setAvatar(NumberUtils.nullToEmpty(userInfo.getAvatar()));
            chatSettingIntentBean.setRemark(NumberUtils.nullToEmpty(userInfo.getRemark()));
            chatSettingIntentBean.setFriend_status(userInfo.getFriend_status());
            chatSettingIntentBean.setDisturb_status(userInfo.getDisturb_status());
            conversationSettingIntent.putExtra("KEY_CHATSETTING", chatSettingIntentBean);
            conversationSettingIntent.putExtra("KEY_CHAT_SETTING_ADD_POPUP", userInfo.getAdd_friend_popup());
            conversationSettingIntent.putExtra("KEY_CHAT_SETTING_PAGE_DATA", userInfo.getChat_setting());
            getContext().startActivity(conversationSettingIntent);
        });
    }

    public ImageView getIvMore() {
        return moreIv;
    }

    public void setData(UserInfo userInfo){
        // A null argument keeps the earlier data and bindings.
        if(userInfo == null){
            return;
        }
        this.userInfo = userInfo;
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) userInfo.getAvatar(), avatarIv,0);
        nicknameTv.setText(userInfo.getShowName());
        // The line is cleared rather than left alone, so a rebind never shows the previous user's
        // status.
        if (StringUtils2.isNotEmpty(userInfo.getLast_online_time_title())) {
            nameTipsTv.setText(userInfo.getLast_online_time_title());
        } else{
            nameTipsTv.setText("");
        }
        // Avatar and nickname open the avatar tag target, and the status line opens the online tag
        // target. The lambdas capture this userInfo, and a later setData replaces them.
        avatarIv.setOnClickListener((ignored) -> NavigationHelper.handleUrl((userInfo.getTitle_tag_avatar()), getContext()));
        nicknameTv.setOnClickListener((ignored) -> NavigationHelper.handleUrl((userInfo.getTitle_tag_avatar()), getContext()));
        nameTipsTv.setOnClickListener((ignored) -> NavigationHelper.handleUrl((userInfo.getTitle_tag_online()), getContext()));
        // The mark shows only when CommonUtils.isAboveTenThousand accepts the user id and the
        // disturb status is exactly "1"; any other value, null included, hides it.
        if(CommonUtils.isAboveTenThousand(userInfo.getUserid()) && "1".equals(userInfo.getDisturb_status())){
            disturbIv.setVisibility(VISIBLE);
        }else{
            disturbIv.setVisibility(GONE);
        }
    }

    public void setEntering(boolean isEntering){
        // Entering shows the loading row and hides the status line. Leaving stops the loading and
        // shows the status line again, even after setIsUser(false) hid it.
        if(isEntering){
            enterLayout.setVisibility(VISIBLE);
            enterLoadingView.startLoading();
            nameTipsTv.setVisibility(GONE);
        }else{
            enterLayout.setVisibility(GONE);
            enterLoadingView.resetLoading();
            nameTipsTv.setVisibility(VISIBLE);
        }
    }

    public void setIsUser(boolean isUser){
        this.isUser = isUser;
        // Setting true hides only userHeadTv and leaves the status line's visibility to
        // setEntering.
        if(!isUser){
            nameTipsTv.setVisibility(GONE);
            userHeadTv.setVisibility(VISIBLE);
        }else{
            userHeadTv.setVisibility(GONE);
        }
    }

    public void setNickname(String name){
        // Blank or null names are ignored, so the name bound by setData stays.
        if(StringUtils2.isBlank(name)){
            return;
        }
        nicknameTv.setText(name);
    }

    public ChatTitleView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public ChatTitleView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stops the loading text but leaves enterLayout's visibility as it is.
     */
    public void hideEnterLoading() {
        enterLoadingView.resetLoading();
    }
}
