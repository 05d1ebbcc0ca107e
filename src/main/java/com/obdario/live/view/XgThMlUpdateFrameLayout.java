/*
 * Level-up card drawn inside a frame. The inflated card stays hidden until startAnimation shows it
 * and starts the sun glow spinning; its close button hides the card again and sends event 0 to the
 * registered callback. setModel fills the level text, the description, the logged-in user's avatar
 * and a level icon chosen by the model type. setModel and startAnimation touch different state, so
 * setModel can be called before or after the animation starts.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.LevelImageUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class XgThMlUpdateFrameLayout extends FrameLayout {

    private ImageView sunglowView;
    private RelativeLayout layoutRoot;
    private CircleImageView avatarView;
    private ImageView closeView;
    private TextView descView;
    private TextView gradeText;
    private LayoutInflater inflater;
    private Context context;
    private EventCallback callback = null;
    private ImageView gradeView;
    /**
     * Every image falls back to the default header drawable for an empty URI, while loading and on
     * failure, which is why setModel passes "" for missing values.
     */
    private DisplayImageOptions imageOptions = null;
    private XGTHMLAnimEntity model;
    private boolean running = false;

    public XgThMlUpdateFrameLayout(Context context) {
        // Delegates to the two-argument constructor so both constructors inflate the card.
        this(context, null);
        this.context = context;
    }

    public XgThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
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

    private void initViews() {
        // The card is inflated without being attached and then added as a child, and it starts
        // with layoutRoot GONE until startAnimation runs.
        View childView = inflater.inflate(R.layout.xgthml_update_animation, this, false);
        gradeText = (TextView) childView.findViewById(R.id.tv_grade);
        sunglowView = (ImageView) childView.findViewById(R.id.iv_sunglow);
        layoutRoot = (RelativeLayout) childView.findViewById(R.id.rel_xgthml_root);
        layoutRoot.setVisibility(View.GONE);
        avatarView = (CircleImageView) childView.findViewById(R.id.iv_xgthml_avatar);
        closeView = (ImageView) childView.findViewById(R.id.iv_xgthml_close);
        gradeView = (ImageView) childView.findViewById(R.id.iv_xgthml_grade);
        descView = (TextView) childView.findViewById(com.zq.ms.R.id.tv_desc);
        addView(childView);
    }

    /**
     * Sets the glow's tag to -1 and hides the card. startAnimation calls this first, as do the
     * close button and the dialog's onDestroy.
     */
    public void resetAnimation() {
        sunglowView.setTag(-1);
        layoutRoot.setVisibility(View.GONE);
    }

    /**
     * Resets first so repeated calls begin from the hidden state, then shows the card and starts
     * the glow's repeated rotation. The close listener is attached again on each call, and the
     * returned AnimatorSet is created fresh here.
     */
    public AnimatorSet startAnimation() {
        resetAnimation();
        layoutRoot.setVisibility(View.VISIBLE);
        // 初始化阳光动画
        sunglowView.setVisibility(View.VISIBLE);
        sunglowView.setTag(1);
        ViewAnimations.rotateRepeated(sunglowView, 60 * 1000L, 100, 0.0f, 3600.0f);
        AnimatorSet set = new AnimatorSet();
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAnimation();
                if (callback != null) {
                    // Sends type 0 with no data; the dialog's callback ignores both and dismisses.
                    callback.onEvent(0, null);
                }
            }
        });
        return set;
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void setModel(XGTHMLAnimEntity object) {
        // A null model is ignored and the previous one stays in place.
        if (object == null) {
            return;
        }
        model = object;
        // Shows the level followed by 级; for example, level 3 displays "3级".
        gradeText.setText(model.getLevel() + "级");
        descView.setText(StringUtils2.isEmptyValue(model.getDescription()) ? "" : model.getDescription());
        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(ApplicationBase.userInfo.getAvatar()) ? "" : ApplicationBase.userInfo.getAvatar(), avatarView, imageOptions);
        // Types 0, 1 and 2 select the Xg, Th and Ml icon lookups for the level. Any other type
        // leaves the grade image unchanged.
        if (model.getType() == 0) {
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(LevelImageUtil.getXgLevelIcon(model.getLevel())) ? "" : LevelImageUtil.getXgLevelIcon(model.getLevel()), gradeView, imageOptions);
        } else if (1 == model.getType()) {
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(LevelImageUtil.getThLevelIcon(model.getLevel())) ? "" : LevelImageUtil.getThLevelIcon(model.getLevel()), gradeView, imageOptions);
        } else if (2 == model.getType()) {
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(LevelImageUtil.getMlLevelIcon(model.getLevel())) ? "" : LevelImageUtil.getMlLevelIcon(model.getLevel()), gradeView, imageOptions);
        }
    }

    public boolean isRunning() {
        return running;
    }
}
