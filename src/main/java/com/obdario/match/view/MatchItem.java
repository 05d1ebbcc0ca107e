/*
 * Draws one match card whose look depends on its resource and on two static search flags.
 * setResource picks the background, icon and animation. When video matching is disabled in its
 * MatchBean, an audio card restyles itself as a taller standalone card with a looping frame
 * animation. While a search runs, a loading image takes the normal icon's place. setDesc shows
 * either a status text during that search or the description with its {num} placeholder filled in
 * and styled.
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchBean;

public class MatchItem extends FrameLayout {

    public final static int RESOURCE_AUDIO = 0;
    public final static int RESOURCE_VIDEO = 1;
    public final static int RESOURCE_TYPE_2 = 2;
    public final static int RESOURCE_TYPE_3 = 3;
    private RelativeLayout matchRoot;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    /**
     * Stays at -1 until setResource is called; setDesc compares it with the constants, so the
     * resource has to be set first.
     */
    private int resource = -1;
    /**
     * Read only for its video enable flag, which picks between the two audio layouts and between
     * the two number styles.
     */
    private MatchBean matchBean = new MatchBean();
    private ImageView audioIconView;
    private ImageView loadingView;
    /**
     * Guards the loop in startIconAnimation; changing it does not start or stop anything by
     * itself.
     */
    private boolean show = true;
    private Context context;

    public MatchItem(@NonNull Context context) {
        this(context, null);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.match_item, this);
        matchRoot = findViewById(R.id.rel_match);
        iconView = findViewById(R.id.iv_match_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(com.zq.ms.R.id.tv_desc);
        audioIconView = findViewById(R.id.iv_audio_match);
        loadingView = findViewById(R.id.iv_matching);
    }

    public void setTitle(String title) {
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public void setDesc(String desc, int num) {
        // An empty description leaves the current text unchanged.
        if (!TextUtils.isEmpty(desc)) {
            // During a running search of this card's kind, the status text replaces the
            // description entirely.
            if ((resource == RESOURCE_AUDIO && BoySearchingActivity.pendingSearch) || (resource == RESOURCE_VIDEO && BoyVideoTalkSearchingActivity.isMatching)) {
                descView.setText("缘分速配中...");
            } else if (desc.contains("{num}")) {
                // Example: "Now {num} online" with num 25 gives idx 4, content "Now 25 online" and
                // a span from 4 to 6. Only the first placeholder is styled, though replace fills
                // every one.
                int idx = desc.indexOf("{num}");
                String content = desc.replace("{num}", String.valueOf(num));
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                // Text_Match_AUDIO is used only for an audio card while video matching is not
                // enabled.
                spannableString.setSpan(new TextAppearanceSpan(context, (resource == RESOURCE_AUDIO) ? (matchBean.getVideo_match_enable() == 1 ? R.style.Text_Match : R.style.Text_Match_AUDIO) : R.style.Text_Match), idx, idx + String.valueOf(num).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descView.setText(spannableString);
            } else {
                descView.setText(desc);
            }
        }
    }

    public void setResource(int resource) {
        this.resource = resource;
        // Values 2 and 3 fall through both branches and only change the field.
        if (this.resource == RESOURCE_AUDIO) {
            if (matchBean.getVideo_match_enable() == 1) {
                matchRoot.setBackgroundResource(R.drawable.shape_audio_match_bg);
                if (BoySearchingActivity.pendingSearch) {
                    iconView.setImageResource(R.drawable.fate_loading_icon);
                    iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
                } else {
                    // Clearing stops an animation left running by an earlier call once the search
                    // has ended.
                    iconView.clearAnimation();
                    iconView.setImageResource(R.drawable.fate_call_icon);
                }
            } else {
                // Standalone audio card: 68 dp tall with 12 dp right padding, a 12 sp description
                // and a 21 by 12 dp icon that runs the frame loop. Here the loading spinner shows
                // on its own view instead of replacing the icon.
                matchRoot.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 12.0F), 0);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)matchRoot.getLayoutParams();
                layoutParams.height = DeviceInfoUtils.dpToPx(context, 68.0F);
                matchRoot.setLayoutParams(layoutParams);
                audioIconView.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.black));
                titleView.setTypeface(Typeface.DEFAULT);
                matchRoot.setBackgroundResource(R.drawable.ms_found_speed_bj);
                descView.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (BoySearchingActivity.pendingSearch) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
                } else {
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams)iconView.getLayoutParams();
                imageLayoutParams.height = DeviceInfoUtils.dpToPx(context, 12.0F);
                imageLayoutParams.width = DeviceInfoUtils.dpToPx(context, 21.0F);
                iconView.setLayoutParams(imageLayoutParams);
                startIconAnimation();
            }
        } else if (this.resource == RESOURCE_VIDEO) {
            matchRoot.setBackgroundResource(R.drawable.shape_video_match_bg);
            // While the video search runs, the icon is swapped for the animated loading image, as
            // on the compact audio card.
            if (BoyVideoTalkSearchingActivity.isMatching) {
                iconView.setImageResource(R.drawable.fate_loading_icon);
                iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
            } else {
                iconView.clearAnimation();
                iconView.setImageResource(R.drawable.fate_video_icon);
            }
        }
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Replays the XML frame animation on iconView each time a run completes, for as long as show
     * stays true. Once show is false, the next completion clears the animation and the loop ends.
     * Only setResource starts the loop.
     */
    private void startIconAnimation() {
        if (show) {
            FrameAnimationLoader.playXmlAnimation(R.anim.nearby_match_layout, iconView, null, new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        startIconAnimation();
                    } else {
                        iconView.clearAnimation();
                    }
                }
            });
        } else {
            iconView.clearAnimation();
        }
    }
}
