/*
 * Accost button view with two states. In the normal state it shows a background, an icon and a
 * label; in the boom-light state it shows only an SVGA animation. A click either opens the
 * boom-light link, or plays a frame animation and a press-scale on the background and then reports
 * the stored userId to the registered callback 470 ms later. setBoomLightTag switches between the
 * states, and setUserId and setCallBack supply what the click reports.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.callback.OnItemClickListener;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.live.utils.FrameAnimationLoader;

public class HomeAccostView  extends FrameLayout implements View.OnClickListener {

    private ImageView accostIcon;

    private RensaVioSVGAImageView boomLightSvga;

    private ImageView bgImage;

    private TextView accostText;

    /**
     * Passed to the callback on click; it stays empty until setUserId is called.
     */
    private String userId = "";

    private OnItemClickListener callback;
    /**
     * A non-empty value puts the view in the boom-light state and is the link opened on click.
     */
    private String boomLightTag = "";
    public HomeAccostView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAccostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAccostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_home_accost, this);
        initViews();
    }

    private void initViews() {
        accostIcon = findViewById(R.id.iv_accost);
        boomLightSvga = findViewById(R.id.boom_light_svga);
        bgImage = findViewById(R.id.iv_bg_all);
        accostText = findViewById(R.id.tv_accost);
        // Only the root layout gets this listener; onClick ignores every other id.
        findViewById(R.id.rl_root).setOnClickListener(this);
        accostText.setText(AccostManager.getInstance().getAccostButtonLabel());
        boomLightSvga.setInterceptDetachedFromWindow(true);
        bgImage.setVisibility(View.VISIBLE);
        accostIcon.setVisibility(View.VISIBLE);
        accostText.setVisibility(View.VISIBLE);
        boomLightSvga.setVisibility(View.GONE);
    }

    /**
     * Hides both states. A later setBoomLightTag call makes one of them visible again.
     */
    public void hideAllViews(){
        bgImage.setVisibility(View.GONE);
        accostIcon.setVisibility(View.GONE);
        accostText.setVisibility(View.GONE);
        boomLightSvga.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_root){
            // The link opens only while the SVGA is visible and the tag is non-empty. Otherwise
            // the normal press path runs, even if a tag is set.
            if (boomLightSvga.getVisibility() == VISIBLE && StringUtils2.isNotEmpty(boomLightTag)){
                NavigationHelper.handleUrl(boomLightTag,getContext());
            }else{
                FrameAnimationLoader.playXmlAnimation(R.drawable.anim_accost_new_card, accostIcon, null, null);
                // 缩小动画
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(bgImage, "scaleX", 1f, 0.9f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(bgImage, "scaleY", 1f, 0.9f, 1f); // Y轴同步缩小
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(250); // 总时长（缩小+恢复）
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.start();
                // Fires 470 ms after the click, after the 250 ms scale has finished, and only if a
                // callback is set by then. It always passes true as the second argument.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onClick(userId, true);
                        }
                    }
                }, 470);
            }
        }
    }

    public void setBoomLightTag(String boomLightTag) {
        this.boomLightTag = boomLightTag;
        // A non-empty tag swaps the background, icon and label for the SVGA. An empty tag restores
        // them, which also undoes hideAllViews.
        if (StringUtils2.isNotEmpty(boomLightTag)){
            boomLightSvga.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            accostIcon.setVisibility(View.GONE);
            accostText.setVisibility(View.GONE);
            SvgaManager.getInstance().loadSvgaWithCallback(getContext(),boomLightSvga,"",null);
        }else{
            bgImage.setVisibility(View.VISIBLE);
            accostIcon.setVisibility(View.VISIBLE);
            accostText.setVisibility(View.VISIBLE);
            boomLightSvga.setVisibility(View.GONE);
        }
    }

    public void setCallBack(OnItemClickListener callback){
        this.callback = callback;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
