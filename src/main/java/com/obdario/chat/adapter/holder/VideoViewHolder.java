/*
 * Holds the views of a video chat message: preview image, play icon, progress image and ring,
 * duration text, burn-after-reading label and container. They are looked up after the base
 * constructor inflates the message body, and the holder also keeps the sender flag.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.chat.VideoRoundProgressBar;

public class VideoViewHolder extends BaseChatViewHolder {

    /**
     * Copy of the constructor's sender flag. The base class uses that flag only to choose which
     * status views to find, and does not keep it.
     */
    public boolean isSender;

    /**
     * 视频预览图
     */
    public RoundImageView previewImage;

    /**
     * 播放按钮
     */
    public ImageView playIcon;

    /**
     * 进度条
     */
    public ImageView progressImage;

    /**
     * 时长显示
     */
    public TextView timeText;

    /**
     * 布局
     */
    public ConstraintLayout videoLayout;

    /**
     * 阅后即焚
     */
    public TextView videoFiredText;

    /**
     * 视频播放进度
     */
    public VideoRoundProgressBar progressBar;

    public VideoViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);
        previewImage = itemView.findViewById(R.id.video_preview_iv);
        playIcon = itemView.findViewById(R.id.play_iv);
        progressImage = itemView.findViewById(R.id.progress_iv);
        timeText = itemView.findViewById(R.id.time_tv);
        videoLayout = itemView.findViewById(R.id.video_layout);
        videoFiredText = itemView.findViewById(R.id.video_fired_text);
        progressBar = itemView.findViewById(R.id.rb_progress);
        this.isSender = isSender;
    }
}
