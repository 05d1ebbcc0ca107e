/*
 * Shows a live-room activity banner bound from an AdLiveEntity, choosing by act_type among three
 * panels in the inflated live_ad layout. Type "0" shows the act_img picture, "1" a PK panel for
 * two users with a countdown, and "2" a ranking panel with one popularity figure. bind records the
 * user ids of the first two act_list entries as self and opponent before calling showAd, which
 * fills rows by matching those ids. A single ViewCountDownTimer in countDown is replaced on each
 * bind that carries an end time, and it switches to 10 ms ticks in the last minute. Taps on the
 * banner area go to the listener with the position and entity given to setListener.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageUtils;
import com.obdario.e0.display.DateUtil2;
import com.obdario.find.entity.AdLiveEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LiveAsViewContainer extends FrameLayout implements View.OnClickListener {
    //限时广告
    private FrameLayout             adContainer;
    private ImageView               adImage;
    private RelativeLayout          rankingLayout;
    private RelativeLayout          pkLayout;
    private LinearLayout            pkTopLayout;
    private LinearLayout            pkBottomLayout;
    private TextView                pkSelfNickname;
    private TextView                pkSelfPopularity;
    private TextView                pkOpponentNickname;
    private TextView                pkOpponentPopularity;

    private TextView                pkLinkText;
    private TextView                rankingPopularityNum;
    /**
     * Images decode as RGB_565, are cached in memory and on disk, and are scaled exactly to the
     * target.
     */
    private DisplayImageOptions     imageOptions    = null;
    /**
     * Handed back unchanged to the listener on a banner tap; these values come from setListener,
     * not from bind.
     */
    private int                     adPosition;
    private AdLiveEntity            adEntity;
    private EventCallback           listener;
    private View                    adView;
    /**
     * At most one timer is kept; a new bind with an end time cancels the old one first.
     */
    private ViewCountDownTimer      countDown;
    /**
     * Prefix placed in front of every countdown text.
     */
    private String                  timePrefix      = "";

    /**
     * User ids of the first and second act_list entries from the last bind. showAd fills the PK
     * rows and the ranking number only for entries carrying these ids.
     */
    private String                  selfUserId      = "";
    private String                  opponentUserId  = "";

    private String                  actId           = "";

    public LiveAsViewContainer(Context context) {
        super(context);
        init();
    }

    public LiveAsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added with FrameLayout's default match-parent params
        // until setAdSize replaces them.
        adView = inflater.inflate(R.layout.live_ad, null);
        addView(adView);

        initAd(adView);

        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    private void initAd(View adView) {
        adContainer = adView.findViewById(R.id.fl_ad);
        adContainer.setOnClickListener(this);
        adImage = adView.findViewById(R.id.iv_live_ad);
        rankingLayout = adView.findViewById(R.id.rel_ranking);
        rankingPopularityNum = adView.findViewById(R.id.tv_ranking_current_popularity_num);
        pkLayout = adView.findViewById(R.id.rel_pk);
        pkTopLayout = adView.findViewById(R.id.rel_pk_top);
        pkTopLayout.setOnClickListener(this);
        pkBottomLayout = adView.findViewById(R.id.rel_pk_bottom);
        pkBottomLayout.setOnClickListener(this);
        pkSelfNickname = adView.findViewById(R.id.tv_pk_self_nickname);
        pkSelfPopularity = adView.findViewById(R.id.tv_pk_self_current_popularity_num);
        pkOpponentNickname = adView.findViewById(R.id.tv_pk_opponent_nickname);
        pkOpponentPopularity = adView.findViewById(R.id.tv_pk_opponent_current_popularity_num);
        pkLinkText  = adView.findViewById(R.id.tv_pk_link);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fl_ad) {// 广告位
            if (null != listener) {
                // Only the fl_ad banner dispatches here; the PK rows share this click listener and
                // carry their user ids as tags.
                listener.onEventWithArgs(adPosition, adEntity, null, null);
            }
        }
    }

    public void bind(AdLiveEntity shortcuts) {
        if (shortcuts != null) {
            // act_id "54" hides the view with INVISIBLE, which keeps its layout space, and returns
            // before any ids are recorded.
            if ("54".equals(shortcuts.act_id)) {
                setVisibility(INVISIBLE);
                return;
            }
            // Any other act_type leaves the view and the stored ids as they were.
            if ("0".equals(shortcuts.act_type) || "1".equals(shortcuts.act_type) || "2".equals(shortcuts.act_type)){

                // 前两项分别是自己和对手
                String selfId = "";
                String opponentId = "";
                if (shortcuts.act_list != null && shortcuts.act_list.size() > 0) {

                    // Entry 0 is self and entry 1 is the opponent; later entries are not recorded.
                    // With a single entry the opponent id stays empty, so no row matches it.
                    for (int i=0; i<shortcuts.act_list.size(); i++) {
                        AdLiveEntity.AdLiveItem item = shortcuts.act_list.get(i);
                        if (i == 0) {
                            selfId = item.userid;
                        } else if (i == 1) {
                            opponentId = item.userid;
                        }
                    }
                }

                // The ids are stored before showAd is called, because showAd reads them.
                actId = shortcuts.act_id;
                selfUserId = selfId;
                opponentUserId = opponentId;
                showAd(shortcuts);
            }
        } else {// 数据为空,则隐藏
            // Null data hides the view with GONE, which frees its space.
            setVisibility(GONE);
        }
    }

    /**
     * 设置监听回调
     *
     * @param listener
     */
    public void setListener(EventCallback listener, int adPosition, AdLiveEntity adLiveEntity) {
        this.listener = listener;
        this.adPosition = adPosition;
        this.adEntity = adLiveEntity;
    }

    /**
     * 广告视图的大小
     * @param layoutWidth
     * @param layoutHeight
     */
    public void setAdSize(int layoutWidth, int layoutHeight) {
        if (adView != null) {
            // The new params are FrameLayout params, so adView keeps the given pixel size or the
            // match/wrap constants.
            LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
            adView.setLayoutParams(layoutParams);
        }
    }

    public void showAd(AdLiveEntity shortcuts) {
        // showAd makes the view visible even when act_type matches none of the branches below.
        setVisibility(VISIBLE);
        if ("0".equals(shortcuts.act_type)) {
            pkLayout.setVisibility(GONE);
            rankingLayout.setVisibility(GONE);
            // Mode "0" shows only the plain image; an empty act_img keeps whatever image adImage
            // already had.
            if (!StringUtils2.isEmptyValue(shortcuts.act_img)) {
                ImageLoader.getInstance().displayImage(shortcuts.act_img, adImage, imageOptions);
            }
            adImage.setVisibility(VISIBLE);
        } else if ("1".equals(shortcuts.act_type)) {
            pkLayout.setVisibility(VISIBLE);
            rankingLayout.setVisibility(GONE);
            adImage.setVisibility(GONE);

            // The picture becomes the PK panel background once loaded; a failed or cancelled load
            // leaves the old background.
            ImageLoader.getInstance().loadImage(shortcuts.act_img, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!ImageUtils.isNullOrRecycled(bitmap) && pkLayout != null) {
                        pkLayout.setBackground(ImageUtils.bitmapToDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // act_endtime is a count of seconds as a decimal integer, and a non-numeric value
            // makes Integer.parseInt throw. A value of 0 shows the zero clock with no timer. A
            // negative value skips this block and leaves any running timer alone.
            if (!StringUtils2.isEmptyValue(shortcuts.act_endtime) && Integer.parseInt(shortcuts.act_endtime) >= 0) {
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
                if (!StringUtils2.isEmptyValue(shortcuts.act_timecolor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, here and for every color field below.
                    pkLinkText.setTextColor(Color.parseColor(shortcuts.act_timecolor));
                }
                pkLinkText.setVisibility(View.VISIBLE);
                // The initial text is drawn right away, before the first tick.
                pkLinkText.setText(timePrefix + DateUtil2.formatClockFromString(shortcuts.act_endtime));
                long i = Long.parseLong(shortcuts.act_endtime);
                if (Integer.parseInt(shortcuts.act_endtime) > 0) {
                    // Example: act_endtime "125" runs for 125000 ms with one-second ticks.
                    countDown = new ViewCountDownTimer(i * 1000, 1000);
                    countDown.setListener(new ViewCountDownTimer.TickListener() {
                        @Override
                        public void onTick2(long l) {

                            // 最后一分钟改为毫秒级倒计时
                            if (l <= 60 * 1000) {
                                countDown.cancel();
                                // countDown is reassigned so that a later bind cancels the new
                                // timer rather than the old one.
                                countDown = new ViewCountDownTimer(l, 10);
                                countDown.setListener(new ViewCountDownTimer.TickListener() {
                                    @Override
                                    public void onTick2(long l) {
                                        AppLogs.log("Morgan", "time--" + DateUtil2.formatMillisClock(l));
                                        pkLinkText.setText(timePrefix + DateUtil2.formatMillisClock(l));
                                    }

                                    @Override
                                    public void onFinish() {
                                        pkLinkText.setText(timePrefix + DateUtil2.formatMillisClock(0));
                                    }
                                });
                                countDown.start();
                            } else {
                                // Above one minute the text shows whole seconds; for example, l =
                                // 90500 gives "90".
                                pkLinkText.setText(timePrefix + DateUtil2.formatClockFromString(l / 1000 + ""));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Reached only if the seconds timer finishes without any tick at or
                            // below one minute.
                            pkLinkText.setText(timePrefix + DateUtil2.formatClockFromString("0"));
                        }
                    });
                    countDown.start();
                }
            }

            if (shortcuts.act_list != null && shortcuts.act_list.size() > 0) {
                for (int i=0; i<shortcuts.act_list.size(); i++) {
                    AdLiveEntity.AdLiveItem item = shortcuts.act_list.get(i);

                    // Self is checked first, so when both ids are equal only the self row changes,
                    // and empty ids never match. Fields with empty values keep what the previous
                    // bind wrote.
                    if(StringUtils2.isNotEmptyValue(selfUserId) && selfUserId.equals(item.userid)) {
                        if(!StringUtils2.isEmptyValue(item.nickname)) {
                            pkSelfNickname.setText(item.nickname);
                        }

                        if(!StringUtils2.isEmptyValue(item.nickname_color)) {
                            pkSelfNickname.setTextColor(Color.parseColor(item.nickname_color));
                        }

                        if(!StringUtils2.isEmptyValue(item.num1)) {
                            pkSelfPopularity.setText(item.num1);
                        }

                        if(!StringUtils2.isEmptyValue(item.num1_color)) {
                            pkSelfPopularity.setTextColor(Color.parseColor(item.num1_color));
                        }
                        // The row's tag holds the user id it shows.
                        pkTopLayout.setTag(selfUserId);

                    } else if (StringUtils2.isNotEmptyValue(opponentUserId) && opponentUserId.equals(item.userid)) {

                        if(!StringUtils2.isEmptyValue(item.nickname)) {
                            pkOpponentNickname.setText(item.nickname);
                        }

                        if(!StringUtils2.isEmptyValue(item.nickname_color)) {
                            pkOpponentNickname.setTextColor(Color.parseColor(item.nickname_color));
                        }

                        if(!StringUtils2.isEmptyValue(item.num1)) {
                            pkOpponentPopularity.setText(item.num1);
                        }

                        if(!StringUtils2.isEmptyValue(item.num1_color)) {
                            pkOpponentPopularity.setTextColor(Color.parseColor(item.num1_color));
                        }
                        pkBottomLayout.setTag(opponentUserId);
                    }
                }
            }

        } else if ("2".equals(shortcuts.act_type)) {
            pkLayout.setVisibility(GONE);
            rankingLayout.setVisibility(VISIBLE);
            adImage.setVisibility(GONE);

            // As in mode "1", the loaded picture becomes the ranking panel background.
            ImageLoader.getInstance().loadImage(shortcuts.act_img, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!ImageUtils.isNullOrRecycled(bitmap) && rankingLayout != null) {
                        rankingLayout.setBackground(ImageUtils.bitmapToDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            // The ranking mode has no countdown of its own; a running PK timer is cancelled when
            // act_endtime parses to zero or more.
            if (!StringUtils2.isEmptyValue(shortcuts.act_endtime) && Integer.parseInt(shortcuts.act_endtime) >= 0) {
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
            }

            if (shortcuts.act_list != null && shortcuts.act_list.size() > 0) {
                for (int i=0; i<shortcuts.act_list.size(); i++) {
                    // Each pass reads entry 0, so only the first entry counts, and only when its
                    // userid is the self id recorded in bind.
                    AdLiveEntity.AdLiveItem item = shortcuts.act_list.get(0);

                    if (StringUtils2.isNotEmptyValue(selfUserId) && selfUserId.equals(item.userid)) {
                        if (!StringUtils2.isEmptyValue(item.num1)) {
                            rankingPopularityNum.setText(item.num1);
                        }

                        if (!StringUtils2.isEmptyValue(item.num1_color)) {
                            rankingPopularityNum.setTextColor(Color.parseColor(item.num1_color));
                        }
                    }
                }
            }
        }
    }
}
