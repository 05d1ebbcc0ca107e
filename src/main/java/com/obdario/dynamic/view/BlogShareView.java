/*
 * Shows an animated bottom sheet for sharing one ShareEntity to the weixin, weixin_moments, qq,
 * qzone and sina_weibo channels. onCreate reads the intent and builds that entity. It comes either
 * straight from the intent or from the stored share_conf JSON, patched with user or gift data.
 * onCreate then fills the dialog texts from the stored share_dialog JSON and reveals only the
 * channels returned by ShareUtils.getShareEntities(). A tap either hands off to the static
 * ShareHelper for a watermarked share when the stored share_type is "1", or dispatches on that
 * channel entity's own share_type to a web, image or default share. Closing goes through the
 * overridden finish(), which slides the sheet away before the activity really ends.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.HashUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.share.ShareHelper;
import com.obdario.share.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:    动态分享界面
 */
@EventRegister
@Route(path = "/app/BlogShareView")
public class BlogShareView extends BaseShareActivity {
    /**
     * baseView is the full-screen backdrop whose background is darkened after the open animation
     * and reset on close. showView is the sheet that both animations move.
     */
    RelativeLayout baseView, cancelLayout;
    LinearLayout showView;
    /**
     * Key into the share_dialog JSON for the dialog texts. It is also the switch for the "signin"
     * and "story" special cases. It is overwritten in onCreate with the intent extra, so it may
     * become null there.
     */
    public String fromView = "";
    private TextView titleText, contentText, weixinNumText, qqZoneNumText, weixinFriendNumText, qqNumText, sinaNumText;
    private LinearLayout weixinMomentsLayout, qzoneLayout, weixinFriendLayout, qqLayout, sinaLayout;
    public static String typeParam = "&type=";
    /**
     * Static, so the last id read from an intent-supplied entity stays visible to other code after
     * this activity is gone.
     */
    public static String blogId = "";
    /**
     * The content actually shared. It is replaced several times during setup and before taps
     * (intent, share_conf, gift info, fillShareEntity), so the last writer wins.
     */
    ShareEntity blogEntity = null;
    UserInfo userInfo = null;
    /**
     * Static helper set by other code before this screen opens. It is bound to this activity in
     * onCreate, then unbound and cleared in onDestroy, so it serves one screen instance only.
     */
    public static ShareHelper shareManager;
    List<ShareEntity> shareList;
    /**
     * One entity per channel, filled by showShareChannels from the configured list. Null means the
     * channel was not configured, and the dispatchers then fall back to their default share.
     */
    private ShareEntity weixinMomentsEntity, qzoneEntity, weixinFriendEntity, qqEntity, sinaEntity;
    private static final String weixinType = "weixin";
    private static final String weixinMomentsType = "weixin_moments";
    private static final String qqType = "qq";
    private static final String qzoneType = "qzone";
    /**
     * Read from preferences with default "2". Only "1" routes taps to the watermark path through
     * shareManager.
     */
    private String shareType = "";
    /**
     * Reward caption shown under every channel icon. It is normalized to an empty string when
     * missing.
     */
    private String rewardDesc;
    private boolean shareClicked = false;
    private GiftMessageShareInfo giftShareInfo;
    private String comeFrom = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result on to the Tencent SDK with ShareUtils.qqFriendListener lets the qq
        // and qzone share calls report back through that listener.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_share);
        StatusBarHelper.Companion.applyStatusBar(this);

        // Read once per screen. Later changes to the preference do not affect taps on this
        // instance.
        shareType = PrefsStore.getString("share_type", "2");

        showView = (LinearLayout) findViewById(R.id.layout_showView);

        baseView = (RelativeLayout) findViewById(R.id.laylout_baseview);
        baseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击背景 关闭窗口
                finish();
            }
        });
        cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        // Cancel shares the channel listener. Its switch case just calls finish(), so it gets the
        // close animation.
        cancelLayout.setOnClickListener(shareClickListener);

        weixinMomentsLayout = (LinearLayout) findViewById(R.id.layout_weixin_pyq);
        // Every channel starts hidden. showShareChannels reveals only those present in the
        // configured list, so an empty or missing list leaves no channel visible.
        weixinMomentsLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) findViewById(R.id.layout_qqzone);
        qzoneLayout.setVisibility(View.GONE);
        weixinFriendLayout = (LinearLayout) findViewById(R.id.layout_weixin_friend);
        weixinFriendLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.tv_share_title);
        contentText = (TextView) findViewById(R.id.tv_share_content);
        weixinFriendNumText = (TextView) findViewById(R.id.tv_weixin_friend_num);
        qqZoneNumText = (TextView) findViewById(R.id.tv_qq_zone_num);
        weixinNumText = (TextView) findViewById(R.id.tv_weixin_num);
        qqNumText = (TextView) findViewById(R.id.tv_qq_num);
        sinaNumText = (TextView) findViewById(R.id.tv_sina_num);

        weixinMomentsLayout.setOnClickListener(shareClickListener);
        qzoneLayout.setOnClickListener(shareClickListener);
        weixinFriendLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        sinaLayout.setOnClickListener(shareClickListener);

        fromView = getIntent().getStringExtra("fromView");
        // Must run before bindDialogText and the gift title check below, because it loads
        // giftShareInfo and builds blogEntity.
        readIntentExtras();
        // The fromView extra must be read first, since the dialog texts are looked up under that
        // key.
        bindDialogText();

        // 分享界面的动画
        Animation tranAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
        tranAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop is darkened only once the sheet has finished sliding up.
                baseView.setBackgroundResource(R.color.black_background_50);
            }
        });
        showView.startAnimation(tranAnimation);
        // Keeps the sheet at the animation's end position instead of snapping back to the layout
        // position.
        tranAnimation.setFillAfter(true);

        showShareChannels();

        // Runs after bindDialogText, so for a gift share this fixed title replaces any title from
        // share_dialog.
        if (giftShareInfo != null) {
            //标题改为邀请好友赚现金
            titleText.setText("邀请好友赚现金");
        }

        if (shareManager != null)
        {
            // The helper receives this activity as its context for the watermark share. onDestroy
            // undoes this.
            shareManager.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareManager != null)
        {
            // The activity reference is dropped and the static field is cleared, so a later screen
            // starts without a helper unless other code sets one again.
            shareManager.setActivity(null);
            shareManager = null;
        }
    }

    /**
     * 读取Intent中传入的值
     */
    private void readIntentExtras() {
        // Both extras may be absent. A missing blogEntity switches setup to prepareBlogShare,
        // which builds the entity from stored configuration.
        giftShareInfo = (GiftMessageShareInfo) getIntent().getSerializableExtra("giftMessageShareInfo");
        blogEntity = (ShareEntity) getIntent().getSerializableExtra("blogEntity");
        if(getIntent().hasExtra("comefrom")){
            // Only set when the extra exists, so comeFrom otherwise stays the empty string and
            // prepareBlogShare omits the comefrom parameter.
            comeFrom = getIntent().getStringExtra("comefrom");
        }
        if (null == blogEntity) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            prepareBlogShare();
        } else {
            // An intent-supplied entity is used as is. No share_conf or user patching happens on
            // this path.
            blogId = blogEntity.getBlog_id();
        }
    }

    /**
     * 根据后台配置的分享渠道，设置布局显示
     */
    private void showShareChannels() {
        // The same configured list drives visibility here and the field copying in
        // prepareBlogShare and fillShareEntity.
        List<ShareEntity> ll = ShareUtils.getShareEntities();
        if (ll != null && ll.size() > 0) {
            for (int i = 0; i < ll.size(); i++) {
                ShareEntity shareEntity = ll.get(i);
                String theType = shareEntity.getType();
                // Types not matched below are ignored. When a type appears twice, the later entry
                // replaces the stored entity.
                switch (theType) {
                    case weixinMomentsType:
                        //开启微信朋友圈分享
                        weixinMomentsEntity = shareEntity;
                        weixinMomentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case qzoneType:
                        //开启QQ空间分享
                        qzoneEntity = shareEntity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case weixinType:
                        //开启微信好友分享
                        weixinFriendEntity = shareEntity;
                        weixinFriendLayout.setVisibility(View.VISIBLE);
                        break;
                    case qqType:
                        //开启QQ分享好友
                        qqEntity = shareEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        //开启新浪微博
                        sinaEntity = shareEntity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Called whether or not the list had entries. The helper receives the same list to order
        // the visible items.
        ShareLayoutHelper.reorderShareItems((ViewGroup) findViewById(R.id.layout_share_parent), ll);
    }

    /**
     * 渲染文案
     */
    private void bindDialogText() {
        try {
            //分享渠道弹框文案
            if (!StringUtils2.isEmptyValue(fromView)) {
                // An empty or malformed preference, a missing fromView key, or a missing field all
                // end in the empty catch. Texts set before the failing field stay, and the
                // layout's texts remain for the rest.
                JSONObject shareDialog = new JSONObject(PrefsStore.getString("share_dialog", ""));
                titleText.setText(shareDialog.getJSONObject(fromView).getString("title"));
                contentText.setText(shareDialog.getJSONObject(fromView).getString("content"));
                rewardDesc = shareDialog.getJSONObject(fromView).getString("reward_desc");
            }
        } catch (JSONException e) {
        }
        // rewardDesc stays null when fromView is empty or parsing fails early. Normalizing it here
        // lets every caption below be set to "" instead.
        rewardDesc = StringUtils2.isEmptyValue(rewardDesc) ? "" : rewardDesc;
        weixinFriendNumText.setText(rewardDesc);
        weixinFriendNumText.setVisibility(View.VISIBLE);
        qqZoneNumText.setText(rewardDesc);
        qqZoneNumText.setVisibility(View.VISIBLE);
        weixinNumText.setText(rewardDesc);
        weixinNumText.setVisibility(View.VISIBLE);
        qqNumText.setText(rewardDesc);
        qqNumText.setVisibility(View.VISIBLE);
        sinaNumText.setText(rewardDesc);
        sinaNumText.setVisibility(View.VISIBLE);
    }

    /**
     * 各渠道分享控制
     */
    OnClickListener shareClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // shareClicked is reset on every tap and set to true only by the qq and qzone cases
            // below.
            shareClicked = false;
            switch (v.getId()) {
                case R.id.layout_weixin_pyq: {
                    //微信朋友圈
                    setStorySource();
                    // Watermark path: needs share_type "1" and a helper. Otherwise the tap falls
                    // back to the entity-based share for this channel.
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Without storage permission the tap only opens the permission screen
                            // and returns without sharing, so the user has to tap again after
                            // granting it.
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        }
                        // The channel code for weixin_moments is 4. shareByChannel pairs codes 1
                        // to 5 with the entities weixin, qq, sina_weibo, weixin_moments and qzone
                        // in that order.
                        shareByChannel(4);
                    } else {
                        // Refreshes blogEntity with this channel's config first. This only has an
                        // effect when fromView is "signin".
                        fillShareEntity("weixin_moments");
                        shareWeixinMoments();
                    }
                    break;
                }
                case R.id.layout_cancel: {
                    finish();
                    break;
                }
                case R.id.layout_qq: {
                    //QQ好友
                    shareClicked = true;
                    setStorySource();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareByChannel(2);
                    } else {
                        fillShareEntity("qq");
                        shareQq();
                    }
                    break;
                }
                case R.id.layout_qqzone: {
                    //QQ空间
                    shareClicked = true;
                    setStorySource();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareByChannel(5);
                    } else {
                        fillShareEntity("qzone");
                        shareQzone();
                    }
                    break;
                }
                case R.id.layout_weixin_friend: {
                    //微信好友
                    setStorySource();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareByChannel(1);
                    } else {
                        fillShareEntity("weixin");
                        shareWeixinFriend();
                        // This case also closes the sheet after the share call, even for share
                        // types whose helper does not finish on its own.
                        finish();
                    }
                    break;
                }
                case R.id.layout_sina: {
                    //新浪微博
                    setStorySource();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareByChannel(3);
                    } else {
                        // Unlike the other channels, sina_weibo skips fillShareEntity, so it
                        // shares whatever blogEntity already holds.
                        shareSina();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 计算分享内容
     */
    private void prepareBlogShare() {
        // Kept in a field because fillShareEntity later loops over the same list.
        shareList = ShareUtils.getShareEntities();
        if (userInfo != null) {
            Gson gson = new Gson();
            String json = PrefsStore.getString("share_conf", "");
            if (!StringUtils2.isEmptyValue(json)) {
                // With stored config present, its entity replaces blogEntity. Otherwise blogEntity
                // stays null and the loop below changes nothing.
                blogEntity = gson.fromJson(json, ShareEntity.class);
            }
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity shareEntity = shareList.get(i);
                // Only entries of type "weixin" patch the entity. Each match copies the appid,
                // personalizes the title, and uses the user's avatar as the image.
                if (shareEntity != null && blogEntity != null && shareEntity.getType().equals("weixin")) {
                    blogEntity.setAppid(shareEntity.getAppid());
                    blogEntity.setTitle(blogEntity.getTitle().replace("{nickname}", userInfo.getNickname()));
                    blogEntity.setImgurl(userInfo.getAvatar());
                    if (StringUtil.isBlank(comeFrom)){
                        // The user id and a sign are appended to the configured URL. The sign is
                        // the hash of a fixed prefix plus the id, using "" for a null id. Example:
                        // URL "p?uid=" and id "42" give "p?uid=42&sign=<hash>".
                        blogEntity.setUrl(blogEntity.getUrl() + userInfo.getUserid() + "&sign=" + HashUtils.hash("YOUR_SIGN_SALT" + StringUtil.nullToEmpty(userInfo.getUserid())));
                    }else {
                        // Same as above, but the non-blank comeFrom goes before the sign. With
                        // comeFrom "home", "p?uid=" and id "42" become
                        // "p?uid=42&comefrom=home&sign=<hash>".
                        blogEntity.setUrl(blogEntity.getUrl() + userInfo.getUserid() + "&comefrom="+comeFrom+"&sign=" + HashUtils.hash("YOUR_SIGN_SALT" + StringUtil.nullToEmpty(userInfo.getUserid())));
                    }
                }
            }
        }

        // Runs after the user branch and reloads share_conf, so for a gift share the gift fields
        // replace any user-based title, URL and image.
        if (giftShareInfo != null) {
            Gson gson = new Gson();
            String json = PrefsStore.getString("share_conf", "");
            if (!StringUtils2.isEmptyValue(json)) {
                blogEntity = gson.fromJson(json, ShareEntity.class);
            }
            if (blogEntity == null) {
                // With no stored config, the gift fields go into a fresh entity so that a gift
                // share always has something to send.
                blogEntity = new ShareEntity();
            }
            blogEntity.setAppid(giftShareInfo.getAppid());
            blogEntity.setBody(giftShareInfo.getBody());
            blogEntity.setTitle(giftShareInfo.getTitle());
            blogEntity.setUrl(giftShareInfo.getUrl());
            blogEntity.setImgurl(giftShareInfo.getImgurl());
        }

        // For a "signin" source this replaces the entity built above with the weixin channel's
        // config.
        fillShareEntity("weixin");
    }

    private void setStorySource() {
        // Sets a static flag in ShareUtils. It is never cleared here, so it persists beyond this
        // tap.
        if ("story".equals(fromView)) {
            ShareUtils.pendingShareType = "story";
        }
    }

    private void shareSina() {
        if (sinaEntity != null) {
            // Dispatch on the channel's share_type: "1" and unknown values use the default share,
            // "2" shares the composed image, and "3" does nothing. The other dispatchers below
            // follow the same pattern.
            if ("1".equals(sinaEntity.getShare_type())) {
                shareSinaPlaceholder();
            } else if ("2".equals(sinaEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(sinaEntity.getShare_type())) {
                //                                微信小程序
            } else {
                shareSinaPlaceholder();
            }
        } else {
            shareSinaPlaceholder();
        }
    }

    private void shareWeixinFriend() {
        if (weixinFriendEntity != null) {
            // For weixin, "3" is the one case where a mini-program share is made. Empty title and
            // body get fixed default texts, and an empty appid falls back to
            // AppConstants.DEFAULT_USER_TYPE.
            if ("1".equals(weixinFriendEntity.getShare_type())) {
                shareEntityDefault(blogEntity);
            } else if ("2".equals(weixinFriendEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(weixinFriendEntity.getShare_type())) {
                //                                微信小程序
                ShareUtils.shareWechatMiniProgramTalk(this, blogEntity.getImgurl(), blogEntity.getUrl(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : blogEntity.getBody(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : blogEntity.getBody(), "", StringUtils2.isEmptyValue(blogEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : blogEntity.getAppid());
            } else {
                shareEntityDefault(blogEntity);
            }
        } else {
            shareEntityDefault(blogEntity);
        }
    }

    private void shareQzone() {
        // qzone's default share is the web page share to qzone.
        if (qzoneEntity != null) {
            if ("1".equals(qzoneEntity.getShare_type())) {
                shareWebAlternate();
            } else if ("2".equals(qzoneEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(qzoneEntity.getShare_type())) {
                //                                微信小程序
            } else {
                shareWebAlternate();
            }
        } else {
            shareWebAlternate();
        }
    }

    private void shareWeixinMoments() {
        if (weixinMomentsEntity != null) {
            // weixin_moments' default share is shareEntityMoments, which also closes the sheet.
            if ("1".equals(weixinMomentsEntity.getShare_type())) {
                shareEntityMoments(blogEntity);
            } else if ("2".equals(weixinMomentsEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(weixinMomentsEntity.getShare_type())) {
                //                                微信小程序
            } else {
                shareEntityMoments(blogEntity);
            }
        } else {
            shareEntityMoments(blogEntity);
        }
    }

    private void shareQq() {
        // qq's default share is the web page share to qq.
        if (qqEntity != null) {
            if ("1".equals(qqEntity.getShare_type())) {
                shareWebDefault();
            } else if ("2".equals(qqEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(qqEntity.getShare_type())) {
                //                                微信小程序
            } else {
                shareWebDefault();
            }
        } else {
            shareWebDefault();
        }
    }

    private boolean isEntityEmpty(ShareEntity entity) {
        return entity == null;
    }

    /**
     * share to qq friend
     */
    public void shareWebDefault() {
        // Nothing is sent when there is no entity or its URL is empty.
        if (isEntityEmpty(blogEntity)) return;
        if (!StringUtils2.isEmptyValue(blogEntity.getUrl())) {
            ShareUtils.shareWebpageToQQ(this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());
        }
    }

    private void shareQrcode() {
        if (isEntityEmpty(blogEntity)) return;
        // Hands the image URL, link, and the left, top and qrcode width layout values to
        // ShareUtils to build and share the image.
        ShareUtils.loadAndShareImage(this, blogEntity.getImgurl(), blogEntity.getUrl(), blogEntity.getLeft(), blogEntity.getTop(), blogEntity.getQrcode_width());
    }

    /**
     * share to qzone
     */
    public void shareWebAlternate() {
        if (isEntityEmpty(blogEntity)) return;
        if (!StringUtils2.isEmptyValue(blogEntity.getUrl())) {
            ShareUtils.shareWebpageToQzone(this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());
        }
    }

    /**
     * Called by the sina_weibo dispatcher but does nothing, so that channel's default route sends
     * no share.
     */
    public void shareSinaPlaceholder() {
    }

    public void shareEntityDefault(ShareEntity blogEntity) {
        // The parameter shadows the field, so callers decide which entity is sent.
        if (isEntityEmpty(blogEntity)) return;
        // Title and body are each passed twice with the same fallbacks. An empty appid falls back
        // to AppConstants.DEFAULT_USER_TYPE. The sheet closes after the call.
        ShareUtils.shareWebpageToWechatFriend(this, blogEntity.getImgurl(), blogEntity.getUrl(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : blogEntity.getBody(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : blogEntity.getBody(), "", StringUtils2.isEmptyValue(blogEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : blogEntity.getAppid());
        finish();
    }

    public void shareEntityMoments(ShareEntity blogEntity) {
        if (isEntityEmpty(blogEntity)) return;
        // Same as shareEntityDefault, except that an empty body is sent as "" instead of the
        // default promo text.
        ShareUtils.shareWebpageToWechatByApi(this, blogEntity.getImgurl(), blogEntity.getUrl(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "" : blogEntity.getBody(), StringUtils2.isEmptyValue(blogEntity.getBody()) ? "" : blogEntity.getBody(), "", StringUtils2.isEmptyValue(blogEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : blogEntity.getAppid());
        finish();
    }

    @Override
    public void finish() {
        // Every close runs this slide-down first. The real Activity.finish happens only when the
        // animation ends, so the activity lives on for its duration.
        Animation tranAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_up_to_down);
        tranAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop turns translucent again before the activity ends, so the darkened
                // color does not stay visible during the exit.
                baseView.setBackgroundResource(R.color.translucent_background);
                BlogShareView.super.finish();
            }
        });
        showView.startAnimation(tranAnimation);
        tranAnimation.setFillAfter(true);
    }

    /**
     * 分享内容填值
     *
     * @param type 分享渠道类型
     */
    public void fillShareEntity(String type) {
        // Needs both a type and a fromView. Only the "signin" source changes blogEntity, and every
        // other source leaves it untouched.
        if (StringUtil.isBlank(type) || StringUtil.isBlank(fromView)) return;
        if (!StringUtil.isBlank(fromView)&&fromView.equals("signin")) {//签到
            GsonParser gs = new GsonParser();
            String json = PrefsStore.getString("share_conf", "");
            if (!StringUtils2.isEmptyValue(json)) {
                // The entity is rebuilt from share_conf on each call, so fields set by earlier
                // calls or by prepareBlogShare are lost unless the config holds them.
                blogEntity = gs.fromJson(json, ShareEntity.class);
            }
            if (blogEntity == null) {
                blogEntity = new ShareEntity();
            }
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity share = shareList.get(i);
                // Each list entry of the requested type copies its appid, image and title. The
                // body is copied only when share_conf gave none.
                if (share != null && share.getType().equals(type)) {
                    blogEntity.setAppid(share.getAppid());
                    if (StringUtil.isBlank(blogEntity.getBody())) {
                    blogEntity.setBody(share.getBody());
                    }
                    blogEntity.setImgurl(share.getImgurl());
                    blogEntity.setTitle(share.getTitle());
                    String inviteCode = PrefsStore.getString("invite_code", "");
                    // A blank URL, or one that already has an invite_code, is used as is, so the
                    // parameter is never appended twice.
                    if (StringUtil.isBlank(share.getUrl()) || share.getUrl().contains("invite_code")) {
                        blogEntity.setUrl(share.getUrl());
                    } else {
                        // A stored code containing the full-width colon "：" is stripped of spaces,
                        // and only the part after the first colon is kept. Example: "Code： AB 12"
                        // becomes "Code：AB12" and then "AB12".
                        if (!StringUtil.isBlank(inviteCode) && inviteCode.contains("：")) {
                            inviteCode = inviteCode.replace(" ", "");
                            inviteCode = inviteCode.substring(inviteCode.indexOf("：") + 1);
                        }
                        // Example: URL "p?x=1" with code "AB12" gives "p?x=1&invite_code=AB12". An
                        // empty code still appends "&invite_code=".
                        blogEntity.setUrl(share.getUrl() + "&invite_code=" + inviteCode);
                    }
                }
            }
        }
    }

    private void shareByChannel(final int channel) {
        if (shareManager != null) {
            // The channel code is set on the helper even when that channel has no entity and no
            // watermark is started.
            shareManager.setShareTarget(channel);
            switch (channel) {
                case 1:
                    if (weixinFriendEntity != null) {
                        // Starts the helper's watermark share with its own description and the
                        // channel's type string.
                        shareManager.startWatermark(shareManager.getShareDesc(), weixinFriendEntity.getType());
                    }
                    break;
                case 2:
                    if (qqEntity != null) {
                        shareManager.startWatermark(shareManager.getShareDesc(), qqEntity.getType());
                    }
                    break;
                case 3:
                    if (sinaEntity != null) {
                        shareManager.startWatermark(shareManager.getShareDesc(), sinaEntity.getType());
                    }
                    break;
                case 4:
                    if (weixinMomentsEntity != null) {
                        shareManager.startWatermark(shareManager.getShareDesc(), weixinMomentsEntity.getType());
                    }
                    break;
                case 5:
                    if (qzoneEntity != null) {
                        shareManager.startWatermark(shareManager.getShareDesc(), qzoneEntity.getType());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "EVENT_CODE_0056":
                finish();
                break;
            default:
                break;
        }
    }

}
