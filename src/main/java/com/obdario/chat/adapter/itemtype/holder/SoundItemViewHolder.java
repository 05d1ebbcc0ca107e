/*
 * Binds a voice message into its chat bubble. It shows the clip length in whole seconds and
 * switches the speaker icon between a running frame animation and a still image, depending on
 * whether the controller reports the message as playing. It widens the bubble in step with the
 * clip length and shows one of three translation states: loading animation, translated text, or
 * nothing. The unread view appears only for certain states when the message has no server id, and
 * a tap hands the message to the controller to play.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;

/**
 * 语音
 */
public class SoundItemViewHolder extends BaseChatItemViewHolder {

    /**
     * Bubble width in pixels for a 60-second clip, worked out once from 239 dp when the holder is
     * created.
     */
    private int maxWidth = DensityUtils.dp2px(ApplicationBase.instance,239);

    /**
     * Bubble width for a zero-second clip: one fifth of the screen width, truncated to whole
     * pixels.
     */
    private int minWidth = (int) (ApplicationBase.screenWidth*0.2f);

    public SoundItemViewHolder(@NonNull ChatItemProvider provider, View childLayout) {
        super(provider, childLayout);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bindContentView(ChatMessage msg) {
        TextView timeTv   = (TextView) getView(R.id.tv_time);
        ImageView iconIv   = (ImageView) getView(com.zq.ms.R.id.iv_icon);
        ImageView divView  = (ImageView) getView(R.id.iv_div);
        ImageView unreadView  = (ImageView) getView(R.id.iv_sound_unread);
        RensaVioSVGAImageView loadingView  = (RensaVioSVGAImageView) getView(R.id.svga_translate_loading);
        loadingView.setInterceptDetachedFromWindow(true);
        TextView translateTv   = (TextView) getView(R.id.tv_translate_content);
        LinearLayout contentLayout   = (LinearLayout) getView(R.id.ll_content);

        //语音时长
        int sec = (int) (msg.getFileLength() / 1000);
        // The file length is read as milliseconds and truncated, so 1500 ms shows 1'' and anything
        // under 1000 ms also shows 1'' instead of 0''.
        timeTv.setText((sec == 0 ? 1 : sec) + "''");
        //播放图标
        if (chatItemController.isPlaying(msg)){
            // Clearing the image source lets the animated background be the only thing drawn.
            iconIv.setImageResource(0);
            AnimationDrawable animation = (AnimationDrawable) iconIv.getResources().getDrawable(isSentByMe(msg) ? R.drawable.im_sound_play:R.drawable.im_sound_in);
            iconIv.setBackground(animation);
            animation.start();
        }else{
            iconIv.setImageResource(isSentByMe(msg) ? R.drawable.chat_room_audio_right_volume3:R.drawable.chat_room_audio_left_volume3);
            // A recycled view may still hold a running animation from an earlier bind, so it is
            // stopped before the background is removed; the cast expects the background to be an
            // AnimationDrawable or null.
            AnimationDrawable animation = (AnimationDrawable) iconIv.getBackground();
            if (animation != null){
                animation.stop();
            }
            iconIv.setBackground(null);
        }
        //语音长度设置
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        // Width grows linearly with seconds: with minWidth 216 and maxWidth 717, a 30 s clip gives
        // 216 + (501 / 60) * 30 = 466.5, stored as 466. Seconds are not capped, and a zero-second
        // clip gets minWidth even though it displays 1''.
        layoutParams.width = (int) (minWidth + ((maxWidth - minWidth) / 60F) * sec);
        contentLayout.setLayoutParams(layoutParams);
        // While translation is running, the divider and loading animation show and any earlier
        // translated text is hidden.
        if (msg.isTranslate()){
            divView.setVisibility(View.VISIBLE);
            translateTv.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().loadSvga(loadingView.getContext(),loadingView,"sound_loading_black.svga");
        }else if (StringUtils2.isNotEmpty(msg.getSoundTranslateContent())){
            divView.setVisibility(View.VISIBLE);
            translateTv.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            translateTv.setText(msg.getSoundTranslateContent());
            // The measurer is given this view's paint before computeMaxWidth(0) supplies the width
            // limit.
            TextWidthMeasurer.getInstance().measureMaxChars(translateTv.getPaint());
            translateTv.setMaxWidth(TextWidthMeasurer.getInstance().computeMaxWidth(0));
        }else{
            divView.setVisibility(View.GONE);
            translateTv.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        // Some layouts lack this view, hence the null check. It is reset to GONE first so a
        // recycled row does not keep a stale marker.
        if (unreadView != null){
            unreadView.setVisibility(View.GONE);
            if ((msg.getState() == 5 || msg.getState() == 11 || msg.getState() == 0) && StringUtils2.isBlank(msg.getServerId())){
                unreadView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onItemClick(ChatMessage msg) {
        super.onItemClick(msg);
        // The base click handling runs first, then playback is requested for this message.
        chatItemController.playSound(msg);
    }
}
