/*
 * Overlay of action buttons drawn over one photo in a PhotosActivity pager: an accost (gift)
 * button, share and praise counters, and an optional boom-light animation. bindAlbum fills the
 * counters for one page and wires click listeners that capture that page's album record and index.
 * Shares go through shareClick or bindAlbumWithUser into shareAlbumPhoto, which opens
 * BlogShareView and then runs ShareCountTask in the background to report the share and refresh the
 * visible count. Most work reads state held by the hosting PhotosActivity (currentAlbumInfo,
 * accostInfo, coordinator), and the gift path writes giftId and msgId back onto it before starting
 * SendGiftIntentService.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.accost.AccostFinishListener;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostManager;
import com.obdario.accost.AccostResultListener;
import com.obdario.cache.AlbumCache;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.ItemTypeInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.more.view.widget.PhotoShareChangePraiseView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccostAlbumView extends FrameLayout {
    private LinearLayout giftLayout;
    private PhotoShareChangePraiseView shareView;
    private PhotoShareChangePraiseView praiseView;
    private TextView shareTipView;
    /**
     * Set only when the constructing Context is a PhotosActivity and null otherwise; bindAlbum,
     * hidePraiseViews, shareAlbumPhoto, showAccostTips and startGiftService return early when it
     * is null.
     */
    private PhotosActivity photosActivity;
    /**
     * User to share on behalf of: bindAlbumWithUser sets it and shareClick clears it, so
     * shareAlbumPhoto adds the "marriage" comefrom extra and the fallback user only after a
     * bindAlbumWithUser call.
     */
    private UserInfo accostUser;
    /**
     * Window coordinates [x, y] of the praise button, filled by the Runnable posted in initViews;
     * they read as zeros until that Runnable has run.
     */
    public int[] praiseLocation = new int[2];
    private SVGAImageView heartView;
    private TextView accostPriceView;
    private RensaVioSVGAImageView boomLightView;
    /**
     * Mode codes compared in setDisplayMode; mode "3" is matched there as a literal, and any other
     * value hides both the boom light and the share button.
     */
    private static String DISPLAY_MODE_BOOM_LIGHT = "1";
    private static String DISPLAY_MODE_SHARE = "2";
    /**
     * Target handed to NavigationHelper.handleUrl when the boom light is tapped; empty until
     * setBoomLight is called.
     */
    private String boomLight = "";

    public String getBoomLight() {
        return boomLight;
    }

    public void setBoomLight(String boomLight) {
        this.boomLight = boomLight;
    }

    /**
     * Share button handler: hides the tip and records it as shown, clears accostUser so the share
     * uses the cached owner info, and replaces the static BlogShareView.shareManager with this
     * photo's image URL and owner id before shareAlbumPhoto starts BlogShareView.
     */
    public void shareClick(DragUserAlbumInfo dragUserAlbumInfo, int pageIndex) {
        shareTipView.setVisibility(View.GONE);
        accostUser = null;
        PrefsStore.commitBoolean("popedLiveShareTip_PhotosActivity", true);
        BlogShareView.shareManager = new ShareHelper();
        BlogShareView.shareManager.setShareDesc(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "");
        BlogShareView.shareManager.setSourceTag(PhotosActivity.class.getName());
        BlogShareView.shareManager.setImageUrl(dragUserAlbumInfo.m_imageNetWorkUrl);
        shareAlbumPhoto(dragUserAlbumInfo, shareView.getTv_share_num(), shareView.getIv_share(), pageIndex);
    }

    public AccostAlbumView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (context instanceof PhotosActivity) {
            photosActivity = (PhotosActivity) context;
        }

        // Inflating with this view as root makes the layout's children its own, and initViews
        // looks them up by id, so inflation has to come first.
        LayoutInflater.from(getContext()).inflate(R.layout.accost_album_view, this);
        initViews();
    }

    /**
     * Starts loading the boom-light SVGA animation into boomLightView through SvgaManager; it is
     * called only from setDisplayMode in boom-light mode.
     */
    private void loadBoomLightImage() {
        if (getContext() != null) {
            SvgaManager.getInstance().loadSvgaWithCallback(getContext(), boomLightView, "", null);
        }
    }

    private void initViews() {
        shareTipView = findViewById(R.id.share_tip);
        praiseView = findViewById(R.id.photo_praise);
        boomLightView = findViewById(R.id.boomlight_svga);
        boomLightView.setInterceptDetachedFromWindow(true);
        shareView = findViewById(R.id.photo_share);
        giftLayout = findViewById(R.id.ll_gift);
        heartView = findViewById(R.id.iv_heart);
        accostPriceView = findViewById(R.id.accost_price);
        // getLocationInWindow only gives real coordinates once the view is laid out, so the lookup
        // is posted to run on a later main-thread pass rather than called now.
        praiseView.post(new Runnable() {
            @Override
            public void run() {
                praiseView.getLocationInWindow(praiseLocation);
            }
        });
        TextView textView = findViewById(R.id.tv_accost_name);
        textView.setText(AccostManager.getInstance().getAccostButtonLabel());
    }

    /**
     * Pulses the gift button for 500 ms, scaling 1.0 to 0.95 and back on both axes together, and
     * asks AccostManager to play the accost animation in heartView. hideHeart runs from the finish
     * callback, or at once when playAccostAnimation returns false.
     */
    private void playHeartAnimation() {
        heartView.setImageResource(R.drawable.heartbeat);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftLayout, "scaleX", 1.0f, 0.95f, 1.0f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftLayout, "scaleY", 1.0f, 0.95f, 1.0f);
        scaleY.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        if (!AccostManager.getInstance().playAccostAnimation(getContext(), heartView, new AccostFinishListener() {
            @Override
            public void onFinish() {
                hideHeart();
            }
        })) {
            hideHeart();
        }
    }

    /**
     * Puts the heart back to its resting state through playHeartbeat(false), except when the host
     * Activity is finishing or destroyed, because the finish callback can arrive after the screen
     * has closed.
     */
    private void hideHeart() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())
                return;
        }
        AccostManager.getInstance().playHeartbeat(heartView, false);
    }

    /**
     * Binds one pager page: share and praise counts and their icons, the price label, and
     * listeners that capture this album and pageIndex. It does nothing when the view is not hosted
     * by PhotosActivity.
     */
    public void bindAlbum(DragUserAlbumInfo dragUserAlbumInfo, int pageIndex) {
        if (photosActivity == null)
            return;
        // Tags the praise button with its page, e.g. "praise3" for pageIndex 3, so it can be found
        // by tag.
        praiseView.setTag("praise" + pageIndex);
        // An m_id of -1 marks an entry whose share count is kept in the static
        // UserInfoDetailActivity.defaultSelection rather than in the album record; shareAlbumPhoto
        // writes that same field back.
        if (dragUserAlbumInfo.m_id == -1) {
            shareView.getTv_share_num().setText(UserInfoDetailActivity.defaultSelection);
        } else {
            shareView.getTv_share_num().setText(dragUserAlbumInfo.share);
        }

        praiseView.getTv_share_num().setText("" + dragUserAlbumInfo.m_praiseCount);
        // The displayed text decides the icon: a share text of "5" shows the filled icon, while a
        // value not above zero shows the empty icon and blanks the text so no "0" appears.
        if (StringUtil.parseIntSafe(shareView.getTv_share_num().getText().toString()) > 0) {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_1);
        } else {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_0);
            shareView.getTv_share_num().setText("");
        }

        // Praise has three states: no praises shows icon_1 with blank white text; praises with
        // none by the user (m_myPraiseCount 0) show icon_2 in white; praises that include the
        // user's own show the highlighted icon and text colour.
        if (StringUtil.parseIntSafe(praiseView.getTv_share_num().getText().toString()) > 0) {
            if (dragUserAlbumInfo.m_myPraiseCount != 0) {
                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2_h);
                praiseView.getTv_share_num().setTextColor(Color.parseColor("#bb8aff"));
            } else {
                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2);
                praiseView.getTv_share_num().setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_share_num().setText("");
            praiseView.getTv_share_num().setTextColor(Color.parseColor("#ffffff"));
        }

        // Until the tip preference is set, the tip is kept hidden but gets a listener that records
        // the preference and shares this photo; once it is set, neither step happens here.
        if (!PrefsStore.getBoolean("popedLiveShareTip_PhotosActivity", false)) {
            shareTipView.setVisibility(View.GONE);
            shareTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTipView.setVisibility(View.GONE);
                    PrefsStore.commitBoolean("popedLiveShareTip_PhotosActivity", true);
                    shareAlbumPhoto(dragUserAlbumInfo, shareView.getTv_share_num(), shareView.getIv_share(), pageIndex);
                }
            });
        }

        giftLayout.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        praiseView.setVisibility(View.VISIBLE);

        // The price shows as "(N金币)" only when accostInfo has a gold value that is non-empty and
        // not "0". A null accostInfo clears the label, but an empty or "0" gold leaves whatever
        // text was there before.
        if (photosActivity.accostInfo != null) {
            if (!StringUtils2.isEmptyValue(photosActivity.accostInfo.getDialog().getGold()) && !photosActivity.accostInfo.getDialog().getGold().equals("0")) {
                accostPriceView.setText("(" + photosActivity.accostInfo.getDialog().getGold() + "金币)");
            }
        } else {
            accostPriceView.setText("");
        }

        // Logs the analytics event and plays the pulse, then starts an accost toward the album
        // owner with the activity's scene type; with a null currentAlbumInfo the animation still
        // plays but no accost is sent.
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(AnalyticsHelper.xcDs);
                playHeartAnimation();
                if (photosActivity != null && photosActivity.currentAlbumInfo != null) {
                    AccostHelper accostHelper = new AccostHelper(getContext(), photosActivity.currentAlbumInfo.userid, photosActivity.getSceneType(photosActivity.currentAlbumInfo));
                    accostHelper.accost(new AccostResultListener() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailed(int status_code, String status_msg) {
                        }
                    });
                }
            }
        });

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareClick(dragUserAlbumInfo, pageIndex);
            }
        });

        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity receives the tapped button and has isPraiseRefreshing reset to
                // false before praise() is called with this album's id.
                photosActivity.praiseView = (PhotoShareChangePraiseView) view;
                photosActivity.isPraiseRefreshing = false;
                photosActivity.praise(dragUserAlbumInfo.m_id);
            }
        });

        // boomLight is read at tap time, so a later setBoomLight call takes effect without
        // rebinding.
        boomLightView.setOnClickListener(v -> {
            if (getContext() != null) {
                NavigationHelper.handleUrl(boomLight, getContext());
            }
        });
    }

    /**
     * Hides only the share and praise buttons; the gift button and the boom light keep their
     * visibility.
     */
    public void hidePraiseViews() {
        if (photosActivity == null)
            return;
        shareView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);
    }


    /**
     * 1 表示爆灯并隐藏分享
     * 2 表示有分享
     * 3 表示隐藏爆灯和分享
     */
    public void setDisplayMode(String displayMode) {
        // Both placeholders are hidden first so every call starts from the same state. For
        // example, mode "1" with praise already hidden shows the boom light and place_holder_view,
        // hides share and starts the SVGA load, while mode "3" shows place_holder_view_right
        // instead.
        findViewById(R.id.place_holder_view).setVisibility(View.GONE);
        findViewById(R.id.place_holder_view_right).setVisibility(View.GONE);
        if (DISPLAY_MODE_BOOM_LIGHT.equals(displayMode)) {
            boomLightView.setVisibility(View.VISIBLE);
            shareView.setVisibility(View.GONE);
            if (praiseView.getVisibility() == View.GONE) {
                findViewById(R.id.place_holder_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.place_holder_view).setVisibility(View.GONE);
            }
            loadBoomLightImage();
        } else if (DISPLAY_MODE_SHARE.equals(displayMode)) {
            shareView.setVisibility(View.VISIBLE);
            boomLightView.setVisibility(View.GONE);
        } else if ("3".equals(displayMode)) {
            boomLightView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            findViewById(R.id.place_holder_view_right).setVisibility(View.VISIBLE);
        } else {
            boomLightView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same share flow as shareClick but keeps userInfo in accostUser, so the share intent
     * carries comefrom "marriage" and falls back to this user when the coordinator has none
     * cached. It starts the share at once.
     */
    public void bindAlbumWithUser(DragUserAlbumInfo dragUserAlbumInfo, int pageIndex, UserInfo userInfo) {
        shareTipView.setVisibility(View.GONE);
        PrefsStore.commitBoolean("popedLiveShareTip_PhotosActivity", true);
        accostUser = userInfo;
        BlogShareView.shareManager = new ShareHelper();
        BlogShareView.shareManager.setShareDesc(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "");
        BlogShareView.shareManager.setSourceTag(PhotosActivity.class.getName());
        BlogShareView.shareManager.setImageUrl(dragUserAlbumInfo.m_imageNetWorkUrl);
        shareAlbumPhoto(dragUserAlbumInfo, shareView.getTv_share_num(), shareView.getIv_share(), pageIndex);
    }


    /**
     * Opens BlogShareView for the current album owner, then reports the share in the background.
     * The callback updates AlbumCache, the album record and the passed-in count and icon views,
     * and posts EVENT_CODE_0021 carrying pageIndex.
     */
    public void shareAlbumPhoto(DragUserAlbumInfo dragUserAlbumInfo, final TextView itemView_share_num, final CircleImageView itemView_share_image, final int pageIndex) {
        if (photosActivity == null)
            return;
        // The owner's UserInfo is looked up in the activity's coordinator by owner id, which is
        // empty when currentAlbumInfo is null; accostUser is used only when that lookup returns
        // null.
        UserInfo userInfo = photosActivity.coordinator.getUserInfo(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "");
        Intent intent = new Intent(photosActivity, BlogShareView.class);
        intent.putExtra("fromView", "photo");
        if (accostUser != null) {
            intent.putExtra("comefrom", "marriage");
        }

        if (accostUser != null && userInfo == null) {
            intent.putExtra("userInfo", accostUser);
        } else {
            intent.putExtra("userInfo", userInfo);
        }

        photosActivity.startActivity(intent);
        // The count request is sent right after BlogShareView is started, without waiting for any
        // result from it.
        ShareCountTask request = new ShareCountTask();
        request.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // A blank result means the request did not return a share count, and in that case
                // nothing is updated.
                if (!StringUtil.isBlankOrNull(result)) {
                    AlbumCache.updateShare(dragUserAlbumInfo.m_id, result);
                    dragUserAlbumInfo.share = result;
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0021", new ItemTypeInfo(pageIndex, 1)));
                    // For the m_id -1 entry the new count also goes into the static
                    // defaultSelection, which is what bindAlbum reads for that entry on the next
                    // bind.
                    if (dragUserAlbumInfo.m_id == -1) {
                        UserInfoDetailActivity.defaultSelection = result;
                        itemView_share_num.setText(UserInfoDetailActivity.defaultSelection);
                    } else {
                        itemView_share_num.setText(result);
                    }

                    if (StringUtil.parseIntSafe(itemView_share_num.getText().toString()) > 0) {
                        itemView_share_image.setImageResource(R.drawable.video_share_icon_1);
                        return;
                    } else {
                        itemView_share_image.setImageResource(R.drawable.video_share_icon_0);
                        itemView_share_num.setText("");
                        return;
                    }
                }
            }
        });
        // The parameters are the photo id ("0" for the m_id -1 entry), the owner id and "1";
        // doInBackground parses the first one as a long.
        request.execute(new String[]{dragUserAlbumInfo.m_id == -1 ? "0" : ("" + dragUserAlbumInfo.m_id), photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "", "1"});
    }

    // Reports the share and returns the new share count, or "" on failure.
    private class ShareCountTask extends CallbackAsyncTask3<String, Void, String> {
        /**
         * Value returned to the callback; it starts as "" so every non-success path comes back
         * blank.
         */
        private String share;

        private ShareCountTask() {
            this.share = "";
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.valueOf(Long.parseLong(params[0])), params[1], params[2]);
            // share is set only when the HTTP call reports success with code 200 and the JSON has
            // errno 0; then the value is taken from the "share" key.
            if (response.success && response.code == 200) {
                try {
                    JSONObject json = new JSONObject(response.content);
                    if (((Integer) json.get("errno")).intValue() == 0) {
                        this.share = (String) json.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return this.share;
        }
    }

    /**
     * Before an accost gift, shows a one-time tips dialog for each logged-in user, keyed
     * "popedAccostTips" plus the user id. Confirming records the key and sends the gift, and
     * cancelling only re-hides the navigation bar. Once the key is set, the gift is sent directly.
     * It returns early with no host, no owner id or no accostInfo.
     */
    private void showAccostTips(LinearLayout tipsLayout) {
        if (photosActivity == null)
            return;

        if (StringUtil.isBlankOrNull(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : ""))
            return;

        if (photosActivity.getSupportFragmentManager().beginTransaction() == null) {
            return;
        }

        if (photosActivity.accostInfo == null) {
            return;
        }
        if (!PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
            final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            dialog.setCancelOnTouchOutside(false);
            dialog.setHeaderBackground(0);
            dialog.setMessage(photosActivity.accostInfo != null ? photosActivity.accostInfo.getDialog().getContent() : "");
            dialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                @Override
                public void onConfirm(String message) {
                    if (photosActivity.accostInfo == null) {
                        return;
                    }
                    dialog.dismiss();
                    // Both confirm and cancel set the system UI flag that hides the navigation bar
                    // on tipsLayout.
                    tipsLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    PrefsStore.commitBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                    accostWithGift(photosActivity.accostInfo);

                }

                @Override
                public void cancel() {
                    tipsLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            dialog.show(photosActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            accostWithGift(photosActivity.accostInfo);
        }
    }


    /**
     * Stores giftId and msgId on the activity, then compares the cached "goldcoin" balance with
     * the gift price (one gift). For example, a balance of 30 against a price of 50 opens the coin
     * screen and sends nothing. Otherwise it starts the gift service and calls sendAccost unless
     * the album owner is the current user.
     */
    public void accostWithGift(AccostInfo accostInfo) {
        photosActivity.giftId = accostInfo.getGift_info().getId();
        photosActivity.msgId = accostInfo.getMsg_info().getId();
        int hasJinBiCount = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"));
        int useJinBiCount = 1 * StringUtils2.parseInt(accostInfo.getGift_info().getPrice());
        if (hasJinBiCount < useJinBiCount) {
            CommonUtils.startCoinActivity(photosActivity, "");
            return;
        }
        startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        if (!ApplicationBase.getUserInfo().getUserid().equals(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : ""))
            CommonUtils.sendAccost(photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "", photosActivity.giftId, photosActivity.msgId, photosActivity.getSceneType(photosActivity.currentAlbumInfo));
    }

    /**
     * Starts SendGiftIntentService for one gift to the album owner with blog id 0 and the accost
     * text; the owner id is empty when currentAlbumInfo is null.
     */
    public void startGiftService(String accostText, Gift gift) {
        if (photosActivity == null)
            return;
        AppLogs.logWarningWithTag("testuser", "启动时间00:" + System.currentTimeMillis());
        photosActivity.startService(new Intent(photosActivity, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", photosActivity.currentAlbumInfo != null ? photosActivity.currentAlbumInfo.userid : "")
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1")
        );
    }
}
