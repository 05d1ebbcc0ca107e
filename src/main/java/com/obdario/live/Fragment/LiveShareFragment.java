/*
 * Shows a slide-up share panel for a live room, builds the share content from stored preferences
 * and the anchor's profile, and sends that content to social channels. The caller sets the anchor,
 * share type and room id first. onCreateView then binds the views, stores the room id, fills
 * shareEntity through fillShareContent, registers a receiver and shows one button per channel in
 * the ShareUtils list. A tap goes through clickListener to an onXxxClick method. That method reads
 * the channel entity's share_type and either shares a web page, draws a QR poster, or (for WeChat
 * friends) opens a mini program. The static poster builders draw an avatar, a QR code and two text
 * lines onto a background, save the result as a JPEG and pass it to the chosen channel.
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.ImageKeyUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.ToastUtil2;
import com.obdario.share.ShareUtils;
import com.obdario.user.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setAnchorInfo, setShareType and setRoomId must be called before the view is created, because
 * onCreateView reads anchorInfo, shareType and roomId straight away through saveRoomId and
 * fillShareContent.
 */
public class LiveShareFragment extends BaseShareFragment {

    RelativeLayout cancelLayout;
    private LinearLayout wxMomentsLayout;    //微信朋友圈
    private LinearLayout qzoneLayout;    //qq空间
    private LinearLayout wxFriendLayout;    //微信
    private LinearLayout qqLayout;//qq
    private LinearLayout sinaLayout;//sina
    LinearLayout showViewLayout;
    RelativeLayout baseLayout;

    /**
     * Selects the fillShareContent branch (1, 2, 3 or 4). Any other value, including the default
     * 0, leaves shareEntity null, so the shareToXxx methods return without sharing.
     */
    private int shareType;
    /**
     * The content that every channel actually sends, whichever button is tapped. It is built in
     * fillShareContent, and buildSharePoster may later write a local image path and shareType "1"
     * into it.
     */
    ShareEntity shareEntity = null;
    UserInfo anchorInfo = null;
    public static int shareMode;
    private String roomId = "";
    public static String urlTypeParam = "&type=";

    /**
     * Filled from the ShareUtils list in initShareButtons. Only their share_type is read, to pick
     * a click behaviour; the shared text, image and link still come from shareEntity.
     */
    private ShareEntity wxMomentsEntity;
    private ShareEntity qzoneEntity;
    private ShareEntity wxFriendEntity;
    private ShareEntity qqEntity;//qq
    private ShareEntity sinaEntity;//sina
    private List<ShareEntity> shareEntities;
    private TextView shareTitleText, shareContentText;
    private TextView wxFriendNumText, qzoneNumText, wxNumText, qqNumText, sinaNumText;
    private String rewardDesc;

    private LinearLayout shareParentLayout;

    /**
     * Used only by the type 4 branch of fillShareContent: when shareUrl is non-empty it replaces
     * the configured link and image instead of filling in placeholders.
     */
    private String shareUrl = "";
    private String shareImageUrl = "";

    /**
     * Registered for BroadcastActions.startLive in registerShareReceiver. onDestroy unregisters it
     * and sets it to null, so a second onDestroy call skips the unregister.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Codes 1 to 3 show the failure text with the code in brackets; for example, what 2
            // ends the toast with "(2)". Any other code is ignored.
            if (what == 1 || what == 2 || what == 3) {
                ToastUtil2.showToast("分享失败(" + message.what + ")");
            }
        }
    };

    /**
     * 保存分享入口房间ID到Prefs
     */
    private void saveRoomId() {
        /** 保存分享入口房间id */
        if (StringUtils2.isNotEmptyValue(roomId)) {
            // Written only when roomId is non-empty, so an empty id leaves the previously stored
            // share entry room unchanged.
            PrefsStore.commitString("share_roomid", roomId);
        }
    }

    /**
     * 初始化分享按钮
     */
    private void initShareButtons() {
        // Each entry in the server-provided channel list makes its layout visible and becomes that
        // channel's entity. Entries of an unknown type are skipped. If a type appears twice, the
        // later entry wins.
        List<ShareEntity> entities = ShareUtils.getShareEntities();
        if (entities != null && entities.size() > 0){
            for (int i=0;i<entities.size(); i++){
                ShareEntity shareEntity = entities.get(i);
                switch (shareEntity.getType()){
                    case "weixin_moments":
                        wxMomentsEntity = shareEntity;
                        wxMomentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        wxFriendEntity = shareEntity;
                        wxFriendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = shareEntity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = shareEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        sinaEntity = shareEntity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // Runs even when the list is null or empty, after the visibility of each button has been
        // settled.
        ShareLayoutHelper.reorderShareItems(shareParentLayout, entities);
    }

    private void onQqClick() {
        if (qqEntity != null) {
            // "1" and any unrecognised share_type send a web page through shareToQq, "2" draws and
            // shares the QR poster, and "3" does nothing. With no QQ entry in the list, the web
            // page path is used. The other onXxxClick methods follow the same pattern, except
            // where noted.
            if ("1".equals(qqEntity.getShare_type())) {
                shareToQq(shareEntity);
            } else if ("2".equals(qqEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(qqEntity.getShare_type())) {
            } else {
                shareToQq(shareEntity);
            }
        } else {
            shareToQq(shareEntity);
        }
    }

    private void onSinaClick() {
        if (sinaEntity != null) {
            if ("1".equals(sinaEntity.getShare_type())) {
                shareToSina();
            } else if ("2".equals(sinaEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(sinaEntity.getShare_type())) {
            } else {
                shareToSina();
            }
        } else {
            shareToSina();
        }
    }

    /**
     * 分享微信朋友
     */
    private void onWxFriendClick() {
        if (wxFriendEntity != null) {
            if ("1".equals(wxFriendEntity.getShare_type())) {
                shareToWxFriend(shareEntity);
            } else if ("2".equals(wxFriendEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(wxFriendEntity.getShare_type())) {
                // Unlike the other channels, share_type "3" for WeChat friends opens a mini
                // program. Empty titles and bodies fall back to fixed defaults, and an empty appid
                // falls back to AppConstants.DEFAULT_USER_TYPE.
                ShareUtils.shareMiniProgramToWechat(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                        StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                        StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
                        StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
                        "",
                        StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
            } else {
                shareToWxFriend(shareEntity);
            }
        } else {
            shareToWxFriend(shareEntity);
        }
    }

    /**
     * 分享微信朋友圈
     */
    private void onWxMomentsClick() {
        if (wxMomentsEntity != null) {
            if ("1".equals(wxMomentsEntity.getShare_type())) {
                shareToWxMoments(shareEntity);
            } else if ("2".equals(wxMomentsEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(wxMomentsEntity.getShare_type())) {
            } else {
                shareToWxMoments(shareEntity);
            }
        } else {
            shareToWxMoments(shareEntity);
        }
    }



    private void onQzoneClick() {
        if (qzoneEntity != null) {
            if ("1".equals(qzoneEntity.getShare_type())) {
                shareToQzone(shareEntity);
            } else if ("2".equals(qzoneEntity.getShare_type())) {
                shareQrcode();
            } else if ("3".equals(qzoneEntity.getShare_type())) {
            } else {
                shareToQzone(shareEntity);
            }
        } else {
            shareToQzone(shareEntity);
        }
    }

    /**
     * 注册分享接收器
     */
    private void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.startLive);
        // Registered on the host activity, so onDestroy must unregister it through the same
        // activity.
        getActivity().registerReceiver(shareReceiver, intentFilter);
    }


    private void prepareWxShare() {
        // Type 3 shows only the WeChat and QQ buttons here. However, initShareButtons runs later
        // in onCreateView and sets VISIBLE for every channel in the list, so its setting is the
        // final one.
        qzoneLayout.setVisibility(View.GONE);
        sinaLayout.setVisibility(View.GONE);

        if (shareEntity != null) {
            shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
            shareEntity.setUrl(PrefsStore.getString("packets_url", "http://m." + CommonUtils.getWebsiteUrl()));
        }
    }

    private void shareQrcode() {
        if (shareEntity == null) {
            return;
        }
        // Hands the image URL, the link, and the position and width values from shareEntity to
        // ShareUtils, which loads the image and shares it with a QR code.
        ShareUtils.loadAndShareImage(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
    }

    /**
     * 填充分享内容
     */
    private void fillShareContent() {
        // Type 4 starts like type 1. When shareUrl is set, the page and image come from shareUrl
        // and shareImageUrl; otherwise the placeholders are filled in from the anchor and the
        // current user.
        if (shareType == 4) {

            shareEntity = loadShareEntity();
            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", anchorInfo != null ? anchorInfo.getNickname() : getString(R.string.app_name)));

                if (StringUtils2.isNotEmptyValue(shareUrl)) {
                    shareEntity.setImgurl(shareImageUrl);
                    shareEntity.setUrl(shareUrl);
                } else {
                    shareEntity.setImgurl(anchorInfo.getAvatar());
                    // Each placeholder is swapped for a real value; for example, a link ending
                    // "r={roomid}" with an anchor room id of 88 becomes "r=88". "{from_userid}"
                    // becomes empty when no user is logged in.
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", anchorInfo.getUserid()));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", anchorInfo.getRoomid()));
                }
                AppLogs.logError("====结束页面====shareEntity==" + shareEntity);

            }
        } else if (shareType == 1) {
            // Type 1 also loads the dialog text and reward labels, then fills in the same
            // placeholders as type 4, always taking the image from the anchor's avatar.
            shareEntity = loadShareEntity();
            loadShareDialogText();

            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", anchorInfo != null ? anchorInfo.getNickname() : getString(R.string.app_name)));
                shareEntity.setImgurl(anchorInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", anchorInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", anchorInfo.getRoomid()));
                AppLogs.logError("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareType == 2) {
            // Type 2 matches type 1 but sets the appid from "wx_share_key" again. It also reads
            // the current user's id without the null fallback used by types 1 and 4.
            shareEntity = loadShareEntity();
            loadShareDialogText();

            if (shareEntity != null) {
                shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", anchorInfo != null ? anchorInfo.getNickname() : getString(R.string.app_name)));
                shareEntity.setImgurl(anchorInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",ApplicationBase.getUserInfo().getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", anchorInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", anchorInfo.getRoomid()));
                AppLogs.logError("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareType == 3) {
            // No entity is loaded for type 3, so prepareWxShare only rewrites the link and appid
            // if shareEntity was already set.
            prepareWxShare();
        }
    }

    private void loadShareDialogText() {
        try {
            String shareDialogJson = PrefsStore.getString("share_dialog", "");
            // Expects a "live" object holding title, content and reward_desc. An empty or invalid
            // preference throws JSONException. Any step that succeeded before the exception keeps
            // its new text, and rewardDesc keeps its earlier value.
            JSONObject shareObj = new JSONObject(shareDialogJson);
            shareTitleText.setText(shareObj.getJSONObject("live").getString("title"));
            shareContentText.setText(shareObj.getJSONObject("live").getString("content"));
            rewardDesc = shareObj.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {
        }

        // Every one of the five reward labels gets the same text and is made visible, even for
        // channels whose button stays hidden.
        rewardDesc = !StringUtils2.isEmptyValue(rewardDesc) ? rewardDesc : "";
        wxFriendNumText.setText(rewardDesc);
        wxFriendNumText.setVisibility(View.VISIBLE);

        qzoneNumText.setText(rewardDesc);
        qzoneNumText.setVisibility(View.VISIBLE);

        wxNumText.setText(rewardDesc);
        wxNumText.setVisibility(View.VISIBLE);

        qqNumText.setText(rewardDesc);
        qqNumText.setVisibility(View.VISIBLE);

        sinaNumText.setText(rewardDesc);
        sinaNumText.setVisibility(View.VISIBLE);
    }

    public void closeFragment() {
        // Pops the top entry of the host activity's support fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 获取配置中的分享内容
     *
     * @return ShareEntity
     */
    public ShareEntity loadShareEntity() {
        // The anchor's own share config is used when the logged-in user's id equals the anchor's
        // id; otherwise the viewer's config is used. Each is a JSON string in preferences.
        String shareConfig = "";
        //如果传进来的主播信息和登录用户信息的userid是同一个，则表明自己是主播
        if (anchorInfo != null && ApplicationBase.getUserInfo().getUserid().equals(anchorInfo.getUserid())) {
            shareConfig = PrefsStore.getString("live_share_main", "");// 主播分享
        } else {
            shareConfig = PrefsStore.getString("live_share_user", "");// 听客分享
        }
        ShareEntity shareEntity = null;
        if (StringUtils2.isNotEmptyValue(shareConfig)) {
            // Returns null when the chosen config is empty. Callers check for null before filling
            // in placeholders.
            shareEntity = new Gson().fromJson(shareConfig, ShareEntity.class);
        }

        if (shareEntity != null) {
            // The appid always comes from "wx_share_key", so any appid in the stored JSON is
            // overwritten.
            shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
        }

        return shareEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.activity_live_share, null);
        showViewLayout = (LinearLayout) view.findViewById(R.id.layout_showView);


        baseLayout = (RelativeLayout) view.findViewById(R.id.laylout_baseview);
        // Tapping outside the panel starts the slide-down animation and then closes the fragment
        // straight away; the close does not wait for the animation to finish.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_up_to_down);
                showViewLayout.startAnimation(animation);
                animation.setFillAfter(true);

                closeFragment();
            }
        });

        shareParentLayout = view.findViewById(R.id.layout_share_parent);
        wxMomentsLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_pyq);
        // All five channel buttons start hidden and are shown only by initShareButtons.
        wxMomentsLayout.setVisibility(View.GONE);

        qzoneLayout = (LinearLayout) view.findViewById(R.id.layout_qqzone);
        qzoneLayout.setVisibility(View.GONE);

        wxFriendLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_friend);
        wxFriendLayout.setVisibility(View.GONE);

        qqLayout = (LinearLayout) view.findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);

        sinaLayout = (LinearLayout) view.findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);

        shareTitleText = (TextView) view.findViewById(R.id.tv_share_title);
        shareContentText = (TextView) view.findViewById(R.id.tv_share_content);
        wxFriendNumText = (TextView) view.findViewById(R.id.tv_weixin_friend_num);
        qzoneNumText = (TextView) view.findViewById(R.id.tv_qq_zone_num);
        wxNumText = (TextView) view.findViewById(R.id.tv_weixin_num);
        qqNumText = (TextView) view.findViewById(R.id.tv_qq_num);
        sinaNumText = (TextView) view.findViewById(R.id.tv_sina_num);

        // A missing WeChat or QQ app hides that app's buttons at this point, before the later
        // visibility steps run.
        if (!DeviceInfoUtils.isPackageInstalled("com.tencent.mm")) {
            wxMomentsLayout.setVisibility(View.GONE);
            wxFriendLayout.setVisibility(View.GONE);
        }

        if (!DeviceInfoUtils.isPackageInstalled("com.tencent.mobileqq")) {
            qzoneLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }

        cancelLayout = (RelativeLayout) view.findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(clickListener);
        wxMomentsLayout.setOnClickListener(clickListener);
        qzoneLayout.setOnClickListener(clickListener);
        wxFriendLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        sinaLayout.setOnClickListener(clickListener);

        // The order matters: the room id is stored and the content built before the panel animates
        // in, and the buttons are shown last.
        saveRoomId();

        fillShareContent();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_down_to_up);
        showViewLayout.startAnimation(animation);
        animation.setFillAfter(true);

        registerShareReceiver();

        initShareButtons();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            // Uses getActivity(), so this relies on the fragment still being attached when it is
            // destroyed.
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped layout; the cancel row closes the panel the same
            // way a tap outside it does.
            switch (view.getId()) {
                case R.id.layout_cancel:
                    closeFragment();
                    break;
                case R.id.layout_weixin_pyq:
                    onWxMomentsClick();
                    break;
                case R.id.layout_qqzone:
                    onQzoneClick();
                    break;
                case R.id.layout_weixin_friend:
                    onWxFriendClick();
                    break;
                case R.id.layout_qq:
                    onQqClick();
                    break;
                case R.id.layout_sina:
                    onSinaClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must be set before onCreateView: types 1 and 2 read the anchor's avatar, user id and room id
     * without a null check.
     */
    public void setAnchorInfo(UserInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * 微信朋友圈分享
     *
     * @param shareEntity
     */
    public void shareToWxMoments(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        // A shareType of "1" on the entity means a poster is built locally through
        // shareLocalPoster, with channel code 3. Note that the poster is drawn from the
        // shareEntity field, not from this parameter.
        if (!StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {//分享本地生成的图片
            shareLocalPoster(3);
        }else {
            // A missing title falls back to a fixed default. A missing body becomes an empty
            // string, whereas shareToWxFriend uses a default body. An empty appid falls back to
            // AppConstants.DEFAULT_USER_TYPE.
            ShareUtils.shareWebpageByApi(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                    StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                    !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                    StringUtils2.isEmptyValue(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                    !StringUtils2.isEmptyValue(shareEntity.getBody()) ? shareEntity.getBody() : "",
                    "",
                    StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 绘制分享图片并分享，返回本地图片路径
     *
     * @param activity
     * @param shareType 1:分享到手机QQ；2:分享到微信好友；3:分享到微信朋友圈
     * @param shareEntity
     * @param userAvatarBitmap
     */
    public static String buildSharePoster(Activity activity, int shareType, ShareEntity shareEntity, Bitmap userAvatarBitmap){
        // Returns the saved poster path once the image has been shared, or "" if any step yields
        // null or the save returns an empty path. Channel code 1 sends to QQ as an image, and
        // codes 2 and 3 send to WeChat with the last flag false or true.
        if(userAvatarBitmap != null){
            //头像
            Bitmap avatarBitmap = ImageUtils.tileBitmapSized(120, 120, userAvatarBitmap);

            if (avatarBitmap == null) {
                return "";
            }

            // The avatar is first tiled to 120 by 120 and then given rounded corners with radius
            // 10 and a border flag of true.
            Bitmap roundBitmapWithWhiteBorder = ImageUtils.roundCorners(avatarBitmap ,10.0F ,true);

            if(roundBitmapWithWhiteBorder != null){
                //二维码
                Bitmap qrcode = ImageKeyUtils.createQrCode(activity, shareEntity.getUrl(), 145);

                // The QR code encodes shareEntity's link at size 145; without it no poster is
                // drawn.
                if (qrcode == null) {
                    return "";
                }

                Bitmap background = null;
                // A background image cached at the path stored in "packets_pic_down_local" is
                // preferred when that preference is set.
                String packetsPicLocalKey = PrefsStore.getString("packets_pic_down_local", "");
                if(StringUtils2.isNotEmptyValue(packetsPicLocalKey)){
                    background = ImageUtils.loadBitmap(packetsPicLocalKey);
                }else{
                    // With no cached path, a broadcast tagged 100 is sent. This call does not wait
                    // for any result and draws on the bundled background instead.
                    Intent intentCallService = new Intent(BroadcastActions.callServiceNoFince);
                    intentCallService.putExtra("event_tag", 100);
                    ApplicationBase.appContext.sendBroadcast(intentCallService);
                }

                // Also covers a stored path that fails to load as a bitmap.
                if (background == null) {
                    background = AndroidUtils.getBitmap(R.drawable.red_cash_share);
                }

                if (background == null) {
                    return "";
                }

                // The background is scaled to 750 by 1334 before drawing, so the number pairs
                // passed to drawPoster are taken against that size.
                Bitmap backgroundVertical = ImageUtils.scaleToSize(new CompressOptions(750, 1334), background);
                if(backgroundVertical != null){
                    String title = shareEntity.getObj1();
                    String content = shareEntity.getObj2();

                    // The title and content come from obj1 and obj2. Each element is passed with
                    // its own number pair for placement.
                    Bitmap roundBitmap = ImageUtils.drawPoster(activity, backgroundVertical, roundBitmapWithWhiteBorder,
                            315, 188,
                            qrcode, 150, 766,
                            title, 284, 526,
                            content, 384, 426);
                    if(roundBitmap != null){
                        // The file name is the current time in milliseconds, so each poster gets a
                        // new file in the image cache directory.
                        String sharePhotoPath = FileManager.saveBitmapCompressed(FileManager.imageCacheDir + "/", System.currentTimeMillis() + ".jpg", roundBitmap);

                        if(StringUtils2.isNotEmptyValue(sharePhotoPath)){
                            // Marks the entity so that later shareToXxx calls with the same entity
                            // take the poster path.
                            shareEntity.setLocalimg(sharePhotoPath);
                            shareEntity.setShareType("1");//分享图片上去

                            if (shareType == 1) {
                                ShareUtils.shareImageToQQ(activity, sharePhotoPath);
                            } else if (shareType == 2) {
                                ShareUtils.shareWebpageWithImagePath(activity,
                                        StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                                        sharePhotoPath, roundBitmap, shareEntity.getUrl(), false);
                            } else if (shareType == 3) {
                                ShareUtils.shareWebpageWithImagePath(activity,
                                        StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                                        sharePhotoPath, roundBitmap, shareEntity.getUrl(), true);
                            }

                            // The path is returned even though dispatch has already happened. A
                            // shareType other than 1 to 3 saves the poster without sharing it.
                            return sharePhotoPath;
                        }
                    }
                }
            }
        }

        return "";
    }
    /**
     * Follows the same flow as buildSharePoster, with a 160 by 160 avatar, a corner radius of 90,
     * a QR size of 80 and different placements. It always uses the bundled background and sends no
     * broadcast.
     */
    public static String buildSmallSharePoster(Activity activity, int shareType, ShareEntity shareEntity, Bitmap userAvatarBitmap){
        if(userAvatarBitmap != null){
            //头像
            Bitmap avatarBitmap = ImageUtils.tileBitmapSized(160, 160, userAvatarBitmap);
            if (avatarBitmap == null) {
                return "";
            }

            Bitmap roundBitmapWithWhiteBorder = ImageUtils.roundCorners(avatarBitmap ,90.0F ,true);

            if(roundBitmapWithWhiteBorder != null){
                //二维码
                Bitmap qrcode = ImageKeyUtils.createQrCode(activity, shareEntity.getUrl(), 80);

                if (qrcode == null) {
                    return "";
                }

                // No cached-background lookup happens here; a failure to load the drawable ends
                // the call with "".
                Bitmap background = AndroidUtils.getBitmap(R.drawable.red_cash_share);
                if (background == null) {
                    return "";
                }

                Bitmap backgroundVertical = ImageUtils.scaleToSize(new CompressOptions(750, 1334), background);
                if(backgroundVertical != null){
                    // The number pairs are taken against the 750 by 1334 scaled background, in the
                    // same argument order as in buildSharePoster.
                    Bitmap roundBitmap = ImageUtils.drawPoster(activity, backgroundVertical, roundBitmapWithWhiteBorder,
                            296, 234,
                            qrcode, 256, 800,
                            shareEntity.getObj1(), 276, 670,
                            shareEntity.getObj2(), 353, 497);
                    if(roundBitmap != null){
                        String sharePhotoPath = FileManager.saveBitmapCompressed(FileManager.imageCacheDir + "/", System.currentTimeMillis() + ".jpg", roundBitmap);

                        if(StringUtils2.isNotEmptyValue(sharePhotoPath)){
                            shareEntity.setLocalimg(sharePhotoPath);
                            shareEntity.setShareType("1");//分享图片上去

                            if (shareType == 1) {
                                ShareUtils.shareImageToQQ(activity, sharePhotoPath);
                            } else if (shareType == 2) {
                                ShareUtils.shareWebpageWithImagePath(activity,
                                        StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                                        sharePhotoPath, roundBitmap, shareEntity.getUrl(), false);
                            } else if (shareType == 3) {
                                ShareUtils.shareWebpageWithImagePath(activity,
                                        StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                                        sharePhotoPath, roundBitmap, shareEntity.getUrl(), true);
                            }

                            return sharePhotoPath;
                        }
                    }
                }
            }
        }

        return "";
    }
    private void shareLocalPoster(int shareType){
        // The avatar file path is looked up under "user_myhead_url" plus the current user's avatar
        // value. When no path is stored, nothing is shared and no toast is shown.
        String avatarPath = PrefsStore.getString("user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
        if(!StringUtils2.isEmptyValue(avatarPath)) {
            Bitmap userAvatarBitmap = ImageUtils.loadBitmap(avatarPath);

            // A missing or recycled avatar bitmap is replaced with the app icon, so the poster can
            // still be drawn.
            if (ImageUtils.isNullOrRecycled(userAvatarBitmap)) {
                userAvatarBitmap = AndroidUtils.getBitmap(R.drawable.obdario_icon);
            }
            if (userAvatarBitmap != null) {
                String path = buildSharePoster(getActivity(), shareType, shareEntity, userAvatarBitmap);
                if (StringUtils2.isEmptyValue(path)) {
                    // An empty path from buildSharePoster means some step failed, which shows
                    // toast code 1. A null fallback bitmap shows code 2 instead.
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 分享本地图片
     *
     * @param shareType
     * @param shareEntity
     * @param sharePhotoPath
     */
    public static void shareLocalImage(Activity activity, int shareType, ShareEntity shareEntity, String sharePhotoPath){
        // Shares an already saved poster using the same channel codes as buildSharePoster. It
        // passes a null bitmap in place of the drawn one, and any other code does nothing.
        if (shareType == 1) {
            ShareUtils.shareImageToQQ(activity, sharePhotoPath);
        } else if (shareType == 2) {
            ShareUtils.shareWebpageWithImagePath(activity,
                    StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                    sharePhotoPath, null, shareEntity.getUrl(), false);
        } else if (shareType == 3) {
            ShareUtils.shareWebpageWithImagePath(activity,
                    StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid(),
                    sharePhotoPath, null, shareEntity.getUrl(), true);
        }
    }

    /**
     * QQ分享
     *
     * @param shareEntity
     */
    public void shareToQq(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        // Channel code 1 selects QQ when a poster is built. Otherwise a web page is shared, but
        // only if the entity has a link; an empty link shares nothing.
        if (!StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {//分享本地生成的图片
            shareLocalPoster(1);
        }else {
            if (!StringUtils2.isEmptyValue(shareEntity.getUrl())) {
                ShareUtils.shareWebpageToQQ(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            }
        }
    }

    /**
     * 微信朋友好友分享
     *
     * @param shareEntity
     */
    public void shareToWxFriend(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        if (!StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {//分享本地生成的图片
            shareLocalPoster(2);
        }else {
            // A missing title or body falls back to fixed defaults, and an empty appid falls back
            // to AppConstants.DEFAULT_USER_TYPE.
            ShareUtils.shareWebpageToWechatFriend(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                    StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                    !StringUtils2.isEmptyValue(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                    StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
                    !StringUtils2.isEmptyValue(shareEntity.getBody()) ? shareEntity.getBody() : "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！",
                    "",
                    StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
        }
    }

    /**
     * QQ空间分享
     *
     * @param shareEntity
     */
    public void shareToQzone(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        // No poster branch exists here: even with shareType "1" the web page is shared, and only
        // when the link is non-empty.
        if (!StringUtils2.isEmptyValue(shareEntity.getUrl())) {
            ShareUtils.shareWebpageToQzone(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }


    public void shareToSina() {
    }
}
