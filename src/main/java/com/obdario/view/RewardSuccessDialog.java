/*
 * Shows a centered reward popup filled from an AdVideoBean. It has a pop-in scale animation, a
 * growing light burst and looping title SVGAs, and can close itself after a countdown. The
 * constructor inflates the layout and builds the views and handler. bindAdVideo fills in the text
 * and may start the countdown. show starts the animations. A single main-thread handler runs the
 * delayed SVGA load and the countdown ticks, and dismiss clears both.
 */
package com.obdario.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.view.model.bean.AdVideoBean;

public class RewardSuccessDialog extends BaseDialog {

    private static final int MSG_COUNTDOWN = 1;

    private TextView rewardText;
    private TextView titleText;
    private TextView okButton;
    private TextView unitText;
    private View contentParent;
    private ImageView titleImage;
    private ImageView lightImage;
    private RensaVioSVGAImageView titleTopSvga;
    private RensaVioSVGAImageView titleStarSvga;
    private RensaVioSVGAImageView countdownSvga;

    private AdVideoBean adBean;

    /**
     * Seconds left before the popup closes itself. It only counts down when bindAdVideo sets it
     * above zero.
     */
    private int countdown = 0;
    private Handler handler;

    public RewardSuccessDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.ms_ad_tt_dialog, null);
        initViews();
    }

    /**
     * The content scales from 0 to 1 in 480 ms while the light scales from 1 to 7 over 2480 ms.
     * The light's 480 ms fade starts at 2000 ms, so it finishes at 2480 ms, together with the
     * scale. The countdown SVGA is loaded 240 ms in, for one loop. It uses the handler created in
     * initViews, so it depends on the constructor having run.
     */
    private void startAnimations() {
        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(contentParent, "scaleX", 0, 1);
        animatorScaleX.setDuration(480);
        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(contentParent, "scaleY", 0, 1);
        animatorScaleY.setDuration(480);

        final ObjectAnimator animatorScaleX1 = ObjectAnimator.ofFloat(lightImage, "scaleX", 1, 7);
        animatorScaleX1.setDuration(2480);
        final ObjectAnimator animatorScaleY2 = ObjectAnimator.ofFloat(lightImage, "scaleY", 1, 7);
        animatorScaleY2.setDuration(2480);
        final ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(lightImage, "alpha", 1, 0);
        animatorAlpha.setDuration(480);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorScaleX).with(animatorScaleY).with(animatorScaleX1).with(animatorScaleY2);
        animatorSet.play(animatorAlpha).after(2000);
        animatorSet.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownSvga.setLoops(1);
                SvgaManager.getInstance().loadSvga(context, countdownSvga, "reward/reward_pop_cd.svga");
            }
        }, 240);
    }

    @Override
    public void dismiss() {
        // Removing every callback and message drops both the pending countdown SVGA load and any
        // countdown tick, so neither runs after the dialog is gone.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected void initViews() {
        titleText = contentView.findViewById(R.id.tv_title);
        contentParent = contentView.findViewById(R.id.rl_content_parent);
        titleImage = contentView.findViewById(R.id.iv_title_image);
        lightImage = contentView.findViewById(R.id.iv_light);
        titleTopSvga = contentView.findViewById(R.id.iv_title_top);
        titleStarSvga = contentView.findViewById(R.id.iv_title_star);
        countdownSvga = contentView.findViewById(R.id.iv_cd);
        rewardText = contentView.findViewById(R.id.textViewReward);
        okButton = contentView.findViewById(R.id.textViewOk);
        unitText = contentView.findViewById(R.id.textViewUnit);
        // The OK button opens adBean.tag when an ad is bound, and closes the dialog either way.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adBean != null) {
                    NavigationHelper.handleUrl(adBean.tag, getContext());
                }
                dismiss();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each tick lowers the count and rewrites the button label until it reaches zero, then
        // dismisses. For example, button_show_times "3" shows "(3s)", then "(2s)" at 1 s and
        // "(1s)" at 2 s, and closes at 3 s. Ticks run only after bindAdVideo has set adBean, which
        // the label read relies on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_COUNTDOWN) {
                    countdown--;
                    if (countdown > 0) {
                        okButton.setText(adBean.button_desc + "(" + countdown + "s)");
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        dismiss();
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the full screen width, and height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        // The animations start only after super.show, so they run on views that are already
        // attached.
        super.show();
        startAnimations();
    }

    public void setOkText(String okText) {
        if (StringUtils2.isNotEmpty(okText)) {
            okButton.setText(okText);
        }
    }

    public void setRewardText(String rewardText) {
        if (StringUtils2.isNotEmpty(rewardText)) {
            this.rewardText.setText(rewardText);
        }
    }

    /**
     * An empty title hides the view instead of leaving stale text. The other setters keep the
     * layout's default text when given an empty value.
     */
    public void setTitleText(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            this.titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setUnitText(String complete_unit) {
        if (StringUtils2.isNotEmpty(complete_unit)) {
            this.unitText.setText(complete_unit);
        }
    }

    /**
     * A null bean dismisses the popup at once. The countdown only starts when button_desc is
     * non-empty and button_show_times parses above zero. Otherwise the button shows the plain
     * description, with no auto-close. The first tick is sent 1 s later, while the label shows the
     * full count at once.
     */
    public void bindAdVideo(AdVideoBean adBean) {
        if (adBean == null) {
            dismiss();
            return;
        }
        this.adBean = adBean;
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) adBean.icon, titleImage, 0);
        setUnitText(adBean.unit);
        setRewardText(adBean.complete_income);
        setTitleText(adBean.title);
        if (StringUtils2.isNotEmpty(adBean.button_desc)) {
            int flag = com.obdario.common.util.StringUtils2.parseInt(adBean.button_show_times);
            if (flag > 0) {
                countdown = flag;
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                okButton.setText(adBean.button_desc + "(" + countdown + "s)");
            } else {
                okButton.setText(adBean.button_desc);
            }
        }
        titleTopSvga.setLoops(-1);
        SvgaManager.getInstance().loadSvga(context, titleTopSvga, "reward/reward_pop_title.svga");
        titleStarSvga.setLoops(-1);
        SvgaManager.getInstance().loadSvga(context, titleStarSvga, "reward/reward_pop_star.svga");
    }
}
