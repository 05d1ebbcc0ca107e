/*
 * Hosts one user's detail page. It reads the id, source and avatar from the intent, seeds a
 * UserInfo with them and places UserInfoDetailFragment2 in a container built in code. The static
 * currentInstance points at the most recently created page and is cleared on destroy only if it
 * still points here, so opening a second page and then closing the first keeps the second. Child
 * screens reach the activity through public fields and small helpers, and results from child
 * activities are passed on to the fragment.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

/**
 * 用户详情页。
 * extras："userid" 用户id，"from" 来源场景，"avatar" 头像（见 UserProfileNavigator）。
 * 页面由 UserInfoDetailFragment2（标题、头部、底部按钮、资料/动态两页）组成，
 * 资料页 UserInfoFragment2New 加载数据后写回 userInfo。
 */
public class UserInfoDetailActivity extends BaseActivity {

    public static final int REQUEST_EDIT_INFO = 1003;

    /** 当前打开的详情页，关闭后为 null */
    public static UserInfoDetailActivity currentInstance;
    /** 分享数（相册接口的 avatar_share） */
    public static String defaultSelection = "";

    public UserInfo userInfo;
    public UserInfo userInfoBean;
    /** 个人相册一栏，资料页和头部共用 */
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    /**
     * userinfoData is another reference to the same object as albumBlogBean, so changes made
     * through either name are seen through both until one of them is reassigned.
     */
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean userinfoData = albumBlogBean;
    public UserInfoDetailFragment2 fragment2;
    /** 底部视频/语音按钮是否弹出菜单 */
    public boolean dialogMenu = true;
    public String comeFrom = "";
    public int sourceType = -1;
    public int indexFrom = -1;

    private String userId = "";
    private String avatar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        Intent intent = getIntent();
        userId = StringUtils2.nullToEmpty(intent.getStringExtra("userid"));
        comeFrom = StringUtils2.nullToEmpty(intent.getStringExtra("from"));
        avatar = StringUtils2.nullToEmpty(intent.getStringExtra("avatar"));

        userInfo = new UserInfo();
        userInfo.setUserid(userId);
        userInfo.setAvatar(avatar);
        // userInfoBean refers to the same object as userInfo at this point; reassigning userInfo
        // later does not update userInfoBean.
        userInfoBean = userInfo;

        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager find the restored fragment in this container after
        // the activity is recreated.
        container.setId(android.R.id.widget_frame);
        setContentView(container);

        // On first creation the fragment is added with commitNow, so fragment2 is attached before
        // onCreate returns. After recreation the framework restores the fragment, and only the
        // reference is looked up.
        if (savedInstanceState == null) {
            fragment2 = UserInfoDetailFragment2.newInstance(userId, comeFrom, avatar, sourceType);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment2).commitNow();
        } else {
            fragment2 = (UserInfoDetailFragment2) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    public String getPageStyle() {
        // Returns empty when the global bean or its style value is missing, so callers can compare
        // the result without null checks.
        return ApplicationBase.getAfterBean() == null ? "" : StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getUserinfo_page_style());
    }

    /** 本页用户的id */
    public String playNextGiftAnimation() {
        return userInfo != null ? userInfo.getUserid() : userId;
    }

    /** 本页没有添加礼物动画视图，全局消息照常显示 */
    public boolean removeAddedGiftViews() {
        return false;
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** 自己的资料：编辑 title 所在的一栏 */
    public void rightBtnClick(String title) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", userInfo);
        intent.putExtra("anchorIndex", title);
        // The result comes back with REQUEST_EDIT_INFO through onActivityResult, which passes it
        // on to the fragment.
        startActivityForResult(intent, REQUEST_EDIT_INFO);
    }

    /** 别人的资料：查看 title 所在的一栏 */
    public void openUserBaseInfo(String title) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", userInfo);
        intent.putExtra("anchorIndex", title);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment2 != null) {
            // Passed on by hand because the activity, not fragment2, started the child for a
            // result, so the fragment would not receive it otherwise.
            fragment2.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isSelf() {
        return CommonUtils.isCurrentUser(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentInstance == this) {
            currentInstance = null;
        }
    }
}
