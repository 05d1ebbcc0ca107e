/*
 * Binds a video chat bubble. It shows a sized preview image, an optional duration label and upload
 * progress for outgoing messages. For burn-after-reading messages in state 6 it shows a notice in
 * place of the video. Bind fills in missing user-extension and video info, so later reads see no
 * null, and it resets each view it toggles because holders are reused. Taps on the child layout
 * read the message from its keyed tag and, unless it is burned and in state 6, send it to the
 * DataCallback under code 35.
 */
package com.obdario.chat.adapter.message;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.chat.activity.NewChatMessageHelper;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.VideoViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.api.request.ApiRequests;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoMessageAdapter extends BaseChatItemLongClickListener<VideoViewHolder> implements View.OnClickListener {

    /**
     * Padding around the preview, 6dp in pixels, computed once from the application context.
     */
    private int bubblePadding;

    public VideoMessageAdapter(DataCallback listener) {
        super(listener);
        bubblePadding = DensityUtils.dp2px(ApplicationBase.instance, 6);
    }

    @Override
    public void onClick(View view) {
        // Guards run in order: a fast repeat tap, no listener, then a tag that is not a
        // ChatMessage; each ends the tap silently.
        if (ActivityUtils.isFastClick()) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (!(view.getTag(R.id.adapter_message_tag) instanceof ChatMessage)) {
            return;
        }
        ChatMessage chatMessage = (ChatMessage) view.getTag(R.id.adapter_message_tag);
        // Burned messages in state 6 already show the notice instead of the video, so a tap on
        // them does nothing.
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getVideo_info() != null
                && "1".equals(chatMessage.getUserExt().getVideo_info().getIs_burn()) && chatMessage.getState() == 6) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data", chatMessage);
        listener.onData(35, paramsMap);
    }

    @Override
    public VideoViewHolder createViewHolder(View itemView, boolean isSender) {
        return new VideoViewHolder(itemView, isSender, R.layout.item_chat_video_message);
    }

    @Override
    public void bindViewHolder(VideoViewHolder holder, ChatMessage data, int position) {
        if (!MessageTypeUtils.isCommType10Message(data)) {
            return;
        }
        // Defaults are written into the message itself: a missing extension gets a new UserExt,
        // and missing video info gets one with is_burn "1". The later getVideo_info() calls in
        // this method therefore see no null.
        if (data.getUserExt() == null) {
            data.setUserExt(new UserExt());
        }
        if (data.getUserExt().getVideo_info() == null) {
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setIs_burn("1");
            data.getUserExt().setVideo_info(videoInfoBean);
        }
        VideoInfoBean videoInfoBean = data.getUserExt().getVideo_info();
        int video_width = 0;
        int video_height = 0;
        if (videoInfoBean != null) {
            video_width = StringUtils2.parseInt(videoInfoBean.getVideo_width());
            video_height = StringUtils2.parseInt(videoInfoBean.getVideo_height());
            // The duration shows only when the string is non-blank and parses to non-zero. "0"
            // hides it, and a positive value is formatted by DateUtils.timeParse.
            if (!com.obdario.common.util.StringUtils2.isBlank(videoInfoBean.getVideo_time()) && StringUtils2.parseLongOrZero(videoInfoBean.getVideo_time()) != 0L) {
                holder.timeText.setVisibility(View.VISIBLE);
                long videoTotalTime = StringUtils2.parseLongOrZero(videoInfoBean.getVideo_time());
                holder.timeText.setText(DateUtils.timeParse(videoTotalTime));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // The preview is portrait, 83x147dp, unless the video's width is at least its height.
        // Sizes of 1920x1080 or 500x500 give landscape 147x83dp, while 720x1280 stays portrait.
        int vw = 83, vh = 147;
        if (video_width >= video_height) {
            vw = 147;
            vh = 83;
        }

        ViewGroup.LayoutParams layoutParams = holder.previewImage.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(holder.previewImage.getContext(), vw);
        layoutParams.height = DensityUtils.dp2px(holder.previewImage.getContext(), vh);
        holder.previewImage.setLayoutParams(layoutParams);
        String smallPath = null;
        // Only a sender bubble with a local file name looks for a thumbnail saved locally, named
        // from the message ID under FileManager.audioDir. A missing file resets the path to null.
        if (!StringUtils2.isEmptyValue(data.getLocalFileName()) && holder.isSender) {
            smallPath = Uri.parse(FileManager.audioDir + "/" + data.getMsgID() + "localSmallVideo.bmp").toString();
            File exitFile = new File(smallPath);
            if (!exitFile.exists()) {
                smallPath = null;
            }
        }
        Object loadPath;
        // Without a local thumbnail, the preview comes from the cover URL built from the message
        // body.
        if (com.obdario.common.util.StringUtils2.isBlank(smallPath)) {
            loadPath = ApiRequests.getCoverUrl(data.getBody());
        } else {
            loadPath = smallPath;
        }
        ImageLoadHelper.getInstance().display(holder.previewImage.getContext(), loadPath, (ImageView) holder.previewImage);
        // Baseline state, reapplied on each bind: video shown, notice hidden, play icon shown,
        // progress bar hidden.
        holder.videoLayout.setVisibility(View.VISIBLE);
        holder.videoFiredText.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        if (holder.isSender) {
            // Padding is restored here because the state-6 branch zeroes it, and the holder may be
            // reused.
            holder.videoLayout.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
            // States 0 and 1 hide the play icon. The message uploading now shows the bar only in
            // state 0; a queued message shows a spinning image instead; any other message clears
            // the animation.
            if (data.getState() == 0 || data.getState() == 1) {
                holder.playIcon.setVisibility(View.GONE);
                if (NewChatMessageHelper.getInstance().isCurrentMessage(data) && videoInfoBean != null) {
                    if (data.getState() == 1) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    // Maps offset/total to a percent; 512 of 2048 gives 25. The listener is
                    // installed again each time the current message binds.
                    NewChatMessageHelper.getInstance().setUploadListener((id, message, offset, total) -> holder.progressBar.setProgress((int) ((float) offset / (float) total * 100)));
                    holder.progressImage.clearAnimation();
                    holder.progressImage.setVisibility(View.GONE);
                } else if (NewChatMessageHelper.getInstance().isInVideoQueue(data)) {
                    holder.progressImage.setVisibility(View.VISIBLE);
                    holder.progressImage.clearAnimation();
                    Animation operatingAnim = AnimationUtils.loadAnimation(holder.progressImage.getContext(), R.anim.anim_chat_video_upload);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    holder.progressImage.startAnimation(operatingAnim);
                } else {
                    holder.progressImage.clearAnimation();
                    holder.progressImage.setVisibility(View.GONE);
                }
            } else if (data.getState() == 2) {
                holder.progressImage.setVisibility(View.GONE);
                holder.progressImage.clearAnimation();
            } else if (data.getState() == 4) {
                holder.progressImage.setVisibility(View.GONE);
                holder.progressImage.clearAnimation();
            } else if (data.getState() == 6) {
                // In state 6 with is_burn "1", the video is replaced by a notice in a right-side
                // bubble with 19/6/18/6dp padding.
                if ("1".equals(data.getUserExt().getVideo_info().getIs_burn())) {
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.videoFiredText.setVisibility(View.VISIBLE);
                    holder.videoLayout.setPadding(0, 0, 0, 0);
                    holder.videoFiredText.setText("\u5bf9\u65b9\u5df2\u9500\u6bc1");
                    holder.videoFiredText.setBackgroundResource(R.drawable.text_mesage_right_bg);
                    holder.videoFiredText.setPadding(DensityUtils.dp2px(holder.videoFiredText.getContext(), 19), DensityUtils.dp2px(holder.videoFiredText.getContext(), 6), DensityUtils.dp2px(holder.videoFiredText.getContext(), 18), DensityUtils.dp2px(holder.videoFiredText.getContext(), 6));
                }
            }
        } else {
            holder.videoLayout.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
            // Received bubbles change only in state 6 with is_burn "1": the video hides and a
            // left-side notice with 18/6/12/6dp padding shows.
            if ("1".equals(data.getUserExt().getVideo_info().getIs_burn()) && data.getState() == 6) {
                holder.videoLayout.setPadding(0, 0, 0, 0);
                holder.videoLayout.setVisibility(View.GONE);
                holder.videoFiredText.setVisibility(View.VISIBLE);
                holder.videoFiredText.setText("\u5df2\u9500\u6bc1");
                holder.videoFiredText.setBackgroundResource(R.drawable.text_mesage_left_bg);
                holder.videoFiredText.setPadding(DensityUtils.dp2px(holder.videoFiredText.getContext(), 18), DensityUtils.dp2px(holder.videoFiredText.getContext(), 6), DensityUtils.dp2px(holder.videoFiredText.getContext(), 12), DensityUtils.dp2px(holder.videoFiredText.getContext(), 6));
            }
        }

        // The plain tag holds the position for the long press, and the keyed adapter_message_tag
        // slot holds the message for onClick; the two slots do not overwrite each other.
        holder.childLayout.setTag(position);

        holder.childLayout.setTag(R.id.adapter_message_tag, data);
        holder.childLayout.setOnLongClickListener(this);
        holder.childLayout.setOnClickListener(this);

    }
}
