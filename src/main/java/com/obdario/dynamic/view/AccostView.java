/*
 * Button overlay for one picture of a blog post in the Multipic_LookBigImage viewer, offering
 * praise, share and accost-gift actions. bindPraise fills the praise and share counters and wires
 * the listeners. Shares go through shareBlog, which asks the host activity to share and then
 * reports it with ShareCountTask, updating the entity and the visible count and posting
 * EVENT_CODE_0020. bindPraise, shareBlog and the gift click cast getContext() to
 * Multipic_LookBigImage, so the view must live inside that activity for them to work.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.accost.AccostFinishListener;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.widget.PhotoPraiseView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccostView extends FrameLayout {
    private LinearLayout giftLayout;
    private RelativeLayout shareLayout;
    private CircleImageView shareIcon;
    private TextView shareCountView;
    private PhotoPraiseView praiseView;
    private TextView shareTipView;

    private SVGAImageView heartView;
    private TextView priceView;

    /**
     * Records the share tip as shown, hides it, and shares the post using this view's own share
     * count and icon views.
     */
    public void shareClick(BlogEntity entity, String photoUrl) {
        PrefsStore.commitBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
        shareTipView.setVisibility(View.GONE);
        shareBlog(entity, shareCountView, shareIcon, photoUrl);
    }

    public AccostView(Context context) {
        this(context, (AttributeSet) null);
    }


    public AccostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root makes the layout's children its own, and initViews
        // finds them by id, so it must run first.
        LayoutInflater.from(getContext()).inflate(R.layout.accost_view, this);
        initViews();

    }

    private void initViews() {
        shareTipView = findViewById(R.id.share_tip);
        praiseView = findViewById(R.id.photo_praise2);
        giftLayout = findViewById(R.id.ll_gift);
        heartView = findViewById(R.id.iv_heart);
        priceView = findViewById(R.id.accost_price);
        shareLayout = findViewById(R.id.rel_share);
        shareIcon = findViewById(R.id.iv_share);
        shareCountView = findViewById(R.id.iv_share_num);
        TextView textView = findViewById(R.id.tv_accost_name);
        textView.setText(AccostManager.getInstance().getAccostButtonLabel());
    }

    /**
     * Pulses the gift button for 500 ms, scaling 1.0 to 0.95 and back on both axes, and plays the
     * accost animation in heartView. hideHeart runs on finish, or at once when AccostManager
     * returns false.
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
     * Skips playHeartbeat(false) when the host Activity is finishing or destroyed, since the
     * finish callback can arrive after the screen closes.
     */
    private void hideHeart() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())
                return;
        }
        AccostManager.getInstance().playHeartbeat(heartView, false);
    }

    /**
     * Returns without binding for a null entity or a post by the logged-in user, leaving every
     * view as it was. Otherwise it shows the praise count (blank with icon_1 at zero), the share
     * count and the price, and sets the listeners.
     */
    public void bindPraise(final ArrayList<DragUserAlbumInfo> list, DragUserAlbumInfo userAlbumInfo, final BlogEntity entity, int pageIndex) {

        if (entity == null || entity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
            return;
        }
        praiseView.setTag("praise" + pageIndex);
        praiseView.setVisibility(View.VISIBLE);
        final Multipic_LookBigImage multipicLookBigImage = (Multipic_LookBigImage) getContext();
        praiseView.getTv_praise_num().setText("" + entity.getPraises());
        if (StringUtils2.parseInt(entity.getPraises()) > 0) {
            praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_2);
        } else {
            praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_praise_num().setText("");
        }


        praiseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The heart is drawn at the screen centre, shifted down by half of 50 dp. For
                // example, a 1080x1920 screen at 3x density gives x 540 and y 960 + 75 = 1035.
                // praiseBlog takes the first list item's blog_id, so the list needs at least one
                // entry.
                multipicLookBigImage.showPraiseHeartAnimation(DeviceInfoUtils.getScreenWidth() / 2, DeviceInfoUtils.getScreenHeight() / 2 + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50.0f) / 2);
                multipicLookBigImage.shareReceived = false;
                multipicLookBigImage.praiseBlog(list.get(0).blog_id);
            }
        });


        giftLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        shareCountView.setText(entity.getShares());
        // Only a positive share count switches to the filled icon; at zero the text "0" stays and
        // the current icon is left unchanged.
        if (StringUtils2.parseInt(entity.getShares()) > 0) {
            shareIcon.setImageResource(R.drawable.video_share_icon_1);
        }

        // Until the tip preference is set, the tip stays hidden but gets a listener that records
        // the preference and shares this picture.
        if (!PrefsStore.getBoolean("popedLiveShareTip_MultiImagePagerAdapter", false)) {
            shareTipView.setVisibility(View.GONE);
            shareTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTipView.setVisibility(View.GONE);
                    PrefsStore.commitBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
                    shareBlog(entity, shareCountView, shareIcon, userAlbumInfo.m_imageNetWorkUrl);
                }
            });
        }

        // The price appears as "(N金币)" only for a non-empty gold value other than "0". A null
        // accostInfo clears the label, while an empty or "0" gold leaves the old text.
        if (((Multipic_LookBigImage) getContext()).accostInfo != null) {
            if (!StringUtils2.isEmptyValue(((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold()) && !((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold().equals("0")) {
                priceView.setText("(" + ((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold() + "金币)");
            }
        } else {
            priceView.setText("");
        }

        // After the animation the click only asks the host for requestBlogStatus; this view sends
        // no accost request itself.
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(AnalyticsHelper.dtzpDs);
                playHeartAnimation();
                ((Multipic_LookBigImage) getContext()).requestBlogStatus();
            }
        });

        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareClick(entity, userAlbumInfo.m_imageNetWorkUrl);
            }
        });
    }


    /**
     * The host activity handles the share; the task then reports it with the post id, author id
     * and "2". A blank result leaves the entity and views unchanged.
     */
    private void shareBlog(final BlogEntity entity, final TextView itemView_share_num, final CircleImageView itemView_share_image, final String photoUrl) {
        ((Multipic_LookBigImage) getContext()).shareBlog(entity, photoUrl);
        ShareCountTask request = new ShareCountTask();
        request.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                if (!StringUtil.isBlankOrNull(result)) {
                    entity.setShares(result);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0020", entity));
                    itemView_share_num.setText(result);

                    if (StringUtils2.parseInt(result) > 0) {
                        itemView_share_image.setImageResource(R.drawable.video_share_icon_1);
                    }
                }
            }
        });
        request.execute(new String[]{entity.getId() + "", entity.getUserid(), "2"});
    }


    // Reports the share and returns the new share count, or "" on failure.
    private class ShareCountTask extends CallbackAsyncTask3<String, Void, String> {
        /**
         * Returned to the callback; it starts as "" so every non-success path comes back blank.
         */
        private String share;

        private ShareCountTask() {
            this.share = "";
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.valueOf(Long.parseLong(params[0])), params[1], params[2]);
            // share is set only for an HTTP success with code 200 and JSON errno 0, and its value
            // is read from the "share" key.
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
}
