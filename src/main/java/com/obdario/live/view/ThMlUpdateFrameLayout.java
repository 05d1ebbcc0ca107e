/*
 * Shows a level-upgrade popup built from an XGTHMLAnimEntity: the current user's avatar, level
 * text, a grade icon chosen by type, a description, and remote title, ribbon, medal and light
 * images plus three SVGA effects. setModel fills the views and then loads the upgrade images.
 * playEntranceAnimation scales the content in, shows the root, starts the light image rotating and
 * wires the close button, which hides the root and reports event 0 to the callback. The light
 * image's tag is 1 while shown and -1 after hideLayout.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.LevelImageUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.UpgradeInfoBean;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ThMlUpdateFrameLayout extends FrameLayout {
    private View animContentView;
    private RelativeLayout rootLayout;
    private CircleImageView avatarView;
    private TextView descText;
    private DisplayImageOptions displayOptions = null;
    private ImageView closeButton;
    private TextView gradeText;
    private Context context;
    private ImageView gradeImage;
    private ImageView sunglowImage;
    private EventCallback callback = null;

    private ImageView titleImage;
    private ImageView ribbonImage;
    private ImageView realMedalImage;
    private ImageView smallBgImage;
    private RensaVioSVGAImageView fireworksSvga;
    private RensaVioSVGAImageView starSvga;
    private RensaVioSVGAImageView smallStarSvga;

    public boolean isAnimating() {
        return animating;
    }

    private boolean animating = false;

    private LayoutInflater inflater;

    private XGTHMLAnimEntity animEntity;

    public ThMlUpdateFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Inflates without attaching, then adds the view last. The root starts GONE, so nothing shows
     * until playEntranceAnimation.
     */
    private void initViews() {
        animContentView = inflater.inflate(R.layout.mlth_update_animation, this, false);
        gradeText = (TextView) animContentView.findViewById(R.id.tv_grade);
        sunglowImage = (ImageView) animContentView.findViewById(R.id.iv_sunglow);
        rootLayout = (RelativeLayout) animContentView.findViewById(R.id.rel_xgthml_root);
        rootLayout.setVisibility(View.GONE);
        avatarView = (CircleImageView) animContentView.findViewById(R.id.iv_xgthml_avatar);
        closeButton = (ImageView) animContentView.findViewById(R.id.iv_xgthml_close);
        gradeImage = (ImageView) animContentView.findViewById(R.id.iv_xgthml_grade);
        descText = (TextView) animContentView.findViewById(com.zq.ms.R.id.tv_desc);
        titleImage = (ImageView) animContentView.findViewById(R.id.iv_grade);
        ribbonImage = (ImageView) animContentView.findViewById(R.id.iv_top_line);
        realMedalImage = (ImageView) animContentView.findViewById(R.id.iv_real_medal);
        smallBgImage = (ImageView) animContentView.findViewById(R.id.iv_small);
        sunglowImage = (ImageView) animContentView.findViewById(R.id.iv_sunglow);
        fireworksSvga = (RensaVioSVGAImageView) animContentView.findViewById(R.id.svga_fireworks);
        starSvga = (RensaVioSVGAImageView) animContentView.findViewById(R.id.svga_start);
        smallStarSvga = (RensaVioSVGAImageView) animContentView.findViewById(R.id.svga_small_start);

        addView(animContentView);

    }

    /**
     * Returns early without an entity or upgrade bean, so it must follow setModel. Every URL is
     * the bean's prefix_url joined to a relative name. Fireworks and star play once, and the star
     * keeps its last frame after stopping. The small star gets no loop count here. The medal image
     * uses the display overload without the trailing 0 argument.
     */
    public void loadUpgradeImages() {

        if (animEntity == null || animEntity.getUpgradeInfoBean() == null) {
            return;
        }
        UpgradeInfoBean bean = animEntity.getUpgradeInfoBean();

        fireworksSvga.setInterceptDetachedFromWindow(true);
        starSvga.setInterceptDetachedFromWindow(true);
        smallStarSvga.setInterceptDetachedFromWindow(true);

        fireworksSvga.setLoops(1);
        starSvga.setLoops(1);
        starSvga.setClearsAfterStop(false);

        SvgaManager.getInstance().showSvgaImage(getContext(), bean.getPrefix_url() + bean.getFireworks_svga(), fireworksSvga);
        SvgaManager.getInstance().showSvgaImage(getContext(), bean.getPrefix_url() + bean.getStart_svga(), starSvga);
        SvgaManager.getInstance().showSvgaImage(getContext(), bean.getPrefix_url() + bean.getSmall_start_svga(), smallStarSvga);

        ImageLoadHelper.getInstance().display(titleImage.getContext(), (Object) (bean.getPrefix_url() + bean.getTitle_image()), titleImage, 0);
        ImageLoadHelper.getInstance().display(ribbonImage.getContext(), (Object) (bean.getPrefix_url() + bean.getRibbon_image()), ribbonImage, 0);

        ImageLoadHelper.getInstance().display(realMedalImage.getContext(), (Object) (bean.getPrefix_url() + bean.getBg_image()), realMedalImage);

        ImageLoadHelper.getInstance().display(smallBgImage.getContext(), (Object) (bean.getPrefix_url() + bean.getStart_bg_image()), smallBgImage, 0);
        ImageLoadHelper.getInstance().display(sunglowImage.getContext(), (Object) (bean.getPrefix_url() + bean.getLight_image()), sunglowImage, 0);

    }


    /**
     * displayOptions serves the avatar and grade icons. The default header shows while loading,
     * for an empty URI and on failure, so the "" fallbacks in setModel still display an image.
     * RGB_565 uses half the memory of ARGB_8888. The inflater must exist before initViews.
     */
    public ThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        initViews();
    }


    public void hideLayout() {
        sunglowImage.setTag(-1);
        rootLayout.setVisibility(View.GONE);

    }


    /**
     * Hides first, then grows the content from 0 to full size in 200 ms. getAnimatedValue() with
     * no name returns the first holder's value (scaleX), and both holders run 0 to 1, so one value
     * sets both axes. The returned AnimatorSet has no animations added and is not started.
     */
    public AnimatorSet playEntranceAnimation() {
        hideLayout();

        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f);
        ValueAnimator va = new ValueAnimator();
        va.setRepeatCount(0);
        va.setTarget(animContentView);
        va.setDuration(200);
        va.setValues(p1, p2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                animContentView.setScaleX(value);
                animContentView.setScaleY(value);

            }
        });

        va.start();
        rootLayout.setVisibility(View.VISIBLE);
        sunglowImage.setVisibility(View.VISIBLE);
        sunglowImage.setTag(1);
        // One full turn from 0 to 360 degrees is given 30000 ms.
        ViewAnimations.rotateInfinite(sunglowImage, 30 * 1000L, 0f, 360f);

        AnimatorSet animatorSet = new AnimatorSet();


        // Set on every call, so only the latest listener is kept. Closing reports event code 0
        // with null data.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout();
                if (callback != null) {
                    callback.onEvent(0, null);
                }
            }
        });

        return animatorSet;
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * A null model is ignored and the previous entity is kept. The avatar comes from the global
     * user info, not the model. Only types 0, 1 and 2 load a grade icon, e.g. type 1 at level 5
     * loads getType1LevelImage(5). Any other type leaves the icon unchanged. An empty lookup
     * becomes "", which shows the default header. loadUpgradeImages runs last because it reads the
     * entity stored here.
     */
    public void setModel(XGTHMLAnimEntity model) {
        if (model == null) {
            return;
        }
        this.animEntity = model;
        gradeText.setText(animEntity.getLevel() + "级");

        descText.setText(StringUtils2.isEmptyValue(animEntity.getDescription()) ? "" : animEntity.getDescription());

        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(ApplicationBase.userInfo.getAvatar()) ? "" : ApplicationBase.userInfo.getAvatar(), avatarView, displayOptions);

        String imgUrl = "";
        if (animEntity.getType() == 0) {
            imgUrl = !StringUtils2.isEmptyValue(LevelImageUtil.getType0LevelImage(animEntity.getLevel())) ? LevelImageUtil.getType0LevelImage(animEntity.getLevel()) : "";
            ImageLoader.getInstance().displayImage(imgUrl, gradeImage, displayOptions);
        } else if (1 == animEntity.getType()) {
            imgUrl = !StringUtils2.isEmptyValue(LevelImageUtil.getType1LevelImage(animEntity.getLevel())) ? LevelImageUtil.getType1LevelImage(animEntity.getLevel()) : "";
            ImageLoader.getInstance().displayImage(imgUrl, gradeImage, displayOptions);
        } else if (2 == animEntity.getType()) {
            imgUrl = !StringUtils2.isEmptyValue(LevelImageUtil.getType2LevelImage(animEntity.getLevel())) ? LevelImageUtil.getType2LevelImage(animEntity.getLevel()) : "";
            ImageLoader.getInstance().displayImage(imgUrl, gradeImage, displayOptions);
        }

        // refresh image

        loadUpgradeImages();


    }


    /**
     * Attaches the fade_out animation to the content view. The layout is not hidden here.
     */
    public void playFadeOut() {
        if (animContentView != null) {
            Context context = animContentView.getContext();
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            animContentView.setAnimation(fadeOutAnimation);
        }

    }


}
