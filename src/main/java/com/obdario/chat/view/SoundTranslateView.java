/*
 * Shows a voice message's transcription bubble in one of two states: a loading animation from
 * showLoading or the text from showText, with clear hiding both. Each state call picks the bubble
 * background for the message side. It then either hides the speaker icon and zeroes the bubble's
 * margins, or shows the icon aligned to the bubble's right or left edge and shifted 8dp outward.
 * loadingShown makes repeated showLoading calls load the animation only once, and showText or
 * clear reset it so the next showLoading loads it again.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;

/**
 * 聊天声音翻译
 */
public class SoundTranslateView extends RelativeLayout {

    private RensaVioSVGAImageView svgaView;
    private TextView contentText;
    private RelativeLayout contentLayout;
    private ImageView tipsIcon;

    /**
     * True from the time the loading animation is loaded until showText or clear runs.
     */
    private boolean loadingShown = false;


    public SoundTranslateView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sound_translate, this);
        svgaView = findViewById(R.id.svga);
        contentText = findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.rl_content);
        tipsIcon = findViewById(R.id.iv_tips_icon);

    }

    public SoundTranslateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundTranslateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void showLoading(boolean showSpeakerIcon, boolean isRightMsg) {
        svgaView.setVisibility(VISIBLE);
        contentText.setVisibility(GONE);
        if (!showSpeakerIcon) {
            if (isRightMsg) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
            }

            // Margins are zeroed only in this branch; the speaker-icon branch leaves the bubble's
            // margins as they are.
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
            tipsIcon.setVisibility(GONE);
        } else {
            if (isRightMsg) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_right);
                // Moves the icon 8dp to the right, past the bubble's right edge; the left-side
                // case uses -8dp.
                tipsIcon.setTranslationX(DensityUtils.dpToPx(ApplicationBase.instance,8));
                RelativeLayout.LayoutParams params = (LayoutParams) tipsIcon.getLayoutParams();
                // The opposite alignment is removed first because the same view can switch sides,
                // and keeping both rules would tie the icon to both edges.
                params.removeRule(ALIGN_LEFT);
                params.addRule(ALIGN_RIGHT, R.id.rl_content);
                tipsIcon.setLayoutParams(params);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_left);
                tipsIcon.setTranslationX(DensityUtils.dpToPx(ApplicationBase.instance,-8));
                RelativeLayout.LayoutParams params = (LayoutParams) tipsIcon.getLayoutParams();
                params.removeRule(ALIGN_RIGHT);
                params.addRule(ALIGN_LEFT, R.id.rl_content);
                tipsIcon.setLayoutParams(params);
            }
            tipsIcon.setVisibility(VISIBLE);
        }
        // The layout above is still updated on every call; only the animation load is skipped once
        // loading is shown.
        if (loadingShown) {
            return;
        }

        loadingShown = true;
        SvgaManager.getInstance().loadSvga(getContext(), svgaView, "sound_loading_black.svga");
    }

    public void showText(String content, boolean showSpeakerIcon, boolean isRightMsg) {
        contentText.setText(content);
        contentText.setVisibility(VISIBLE);
        // The width cap comes from the shared TextWidthMeasurer, which is given this view's text
        // paint and then -37dp in pixels.
        TextWidthMeasurer.getInstance().measureMaxChars(contentText.getPaint());
        contentText.setMaxWidth(TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dpToPx(getContext(),-37)));
        svgaView.setVisibility(GONE);
        if (!showSpeakerIcon) {
            if (isRightMsg) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
            tipsIcon.setVisibility(GONE);
        } else {
            if (isRightMsg) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_right);
                tipsIcon.setTranslationX(DensityUtils.dpToPx(ApplicationBase.instance,8));
                RelativeLayout.LayoutParams params = (LayoutParams) tipsIcon.getLayoutParams();
                params.removeRule(ALIGN_LEFT);
                params.addRule(ALIGN_RIGHT, R.id.rl_content);
                tipsIcon.setLayoutParams(params);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_left);
                tipsIcon.setTranslationX(DensityUtils.dpToPx(ApplicationBase.instance,-8));
                RelativeLayout.LayoutParams params = (LayoutParams) tipsIcon.getLayoutParams();
                params.removeRule(ALIGN_RIGHT);
                params.addRule(ALIGN_LEFT, R.id.rl_content);
                tipsIcon.setLayoutParams(params);
            }
            tipsIcon.setVisibility(VISIBLE);
        }

        // Reset so that the next showLoading loads the animation again.
        loadingShown = false;
    }


    /**
     * The background and speaker icon are left as they were.
     */
    public void clear() {
        svgaView.setVisibility(GONE);
        contentText.setVisibility(GONE);
        loadingShown = false;
    }

    /** 转文字中，同 showLoading */
    public void setTranslateState(boolean showSpeakerIcon, boolean isRightMsg) {
        showLoading(showSpeakerIcon, isRightMsg);
    }

    /** 转文字结果，同 showText */
    public void setTranslateContent(String content, boolean showSpeakerIcon, boolean isRightMsg) {
        showText(content, showSpeakerIcon, isRightMsg);
    }
}
