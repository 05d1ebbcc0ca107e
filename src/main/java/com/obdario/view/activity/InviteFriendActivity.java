package com.obdario.view.activity;

/**
 * 邀请好友页的另一个名字（分享来源标记用）；页面本身即 {@link InviteFriendCatActivity}。
 */
public class InviteFriendActivity extends InviteFriendCatActivity {
}
