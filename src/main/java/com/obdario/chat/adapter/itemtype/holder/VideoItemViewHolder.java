/*
 * Binds a video message. It first makes sure the message has extension and video info objects. It
 * then shows the duration when known, sizes the preview as portrait or landscape from the stored
 * dimensions, and loads a cover from the local thumbnail or from the server. For the sender's own
 * messages in states 0 or 1, it shows upload progress for the message currently being sent or a
 * looping animation for queued ones. A tap sends controller event 35 with the message under the
 * key "data".
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.VideoRoundProgressBar;
import com.obdario.chat.activity.NewChatMessageHelper;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频消息
 */
public class VideoItemViewHolder extends BaseChatItemViewHolder {

    public VideoItemViewHolder(@NonNull ChatItemProvider provider, View childLayout) {
        super(provider, childLayout);
    }

    @Override
    protected void bindContentView(ChatMessage msg) {
        TextView timeTv   = (TextView)  getView(R.id.time_tv);
        ImageView previewIv = (ImageView)  getView(R.id.video_preview_iv);
        ImageView playIv   = (ImageView)  getView(R.id.play_iv);
        ImageView progressIv   = (ImageView)  getView(R.id.progress_iv);
        ConstraintLayout videoLayout   = (ConstraintLayout)  getView(R.id.video_layout);
        VideoRoundProgressBar rbProgress = (VideoRoundProgressBar) getView(R.id.rb_progress);
        // Missing objects are created on the message itself, so this and later binds always see
        // non-null video info; the null branch further down therefore never runs.
        if (msg.getUserExt() == null){
            msg.setUserExt(new UserExt());
        }
        if (msg.getUserExt().getVideo_info() == null){
            VideoInfoBean info = new VideoInfoBean();
            msg.getUserExt().setVideo_info(info);
        }
        VideoInfoBean info = msg.getUserExt().getVideo_info();
        int imageWidth = 0;
        int imageHeight = 0;
        if (info != null){
            imageWidth = StringUtil.parseInt(info.getVideo_width());
            imageHeight = StringUtil.parseInt(info.getVideo_height());
            // The duration shows only when it is non-blank and parses to a non-zero value, and it
            // is formatted by DateUtils.timeParse.
            if (!StringUtils2.isBlank(info.getVideo_time()) && StringUtil.parseLongOrZero(info.getVideo_time()) != 0){
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(DateUtils.timeParse(StringUtil.parseLongOrZero(info.getVideo_time())));
            }else{
                timeTv.setVisibility(View.GONE);
            }
        }else{
            timeTv.setVisibility(View.GONE);
        }
        int normalHeight = 77;
        int normalWidth = 135;
        // These starting values are always overwritten by the branch below.
        int height = normalWidth;
        int width = normalHeight;
        // Portrait only when width is less than height, e.g. 720x1280 gives 77 dp wide by 135 dp
        // tall; equal or missing (zero) dimensions fall to landscape, 135 by 77 dp.
        if (imageWidth < imageHeight){
            width = normalHeight;
            height = normalWidth;
        }else{
            width = normalWidth;
            height = normalHeight;
        }
        ViewGroup.LayoutParams params = previewIv.getLayoutParams();
        params.width = DensityUtils.dp2px(previewIv.getContext(),width);
        params.height = DensityUtils.dp2px(previewIv.getContext(),height);
        previewIv.setLayoutParams(params);

        //预览图地址
        String videoUrl = null;
        //自己发送的视频使用本地预览图
        if (StringUtils2.isNotEmpty(msg.getLocalFileName()) && isSentByMe(msg)) {
            // The local thumbnail path is built from the audio directory, the message id and a
            // fixed suffix, and is kept only if that file exists.
            videoUrl = Uri.parse(FileManager.audioDir + "/" + msg.getMsgID() + "localSmallVideo.bmp").toString();
            //判断本地预览图是否存在
            File file = new File(videoUrl);
            if (!file.exists()) {
                //不存在时显示网络封面
                videoUrl = null;
            }
        }
        // Covers messages from others, own messages with no local file name, and missing
        // thumbnails; the cover address comes from the body.
        if (StringUtils2.isBlank(videoUrl)){
            videoUrl = ApiRequests.getCoverUrl(msg.getBody());
        }
        ImageLoadHelper.getInstance().display(previewIv.getContext(),(Object) videoUrl,previewIv);
        // Defaults are reset on every bind for recycled rows: container and play icon visible,
        // progress ring hidden; the own-message branches below change these.
        videoLayout.setVisibility(View.VISIBLE);
        playIv.setVisibility(View.VISIBLE);
        rbProgress.setVisibility(View.GONE);
        if (isSentByMe(msg)){
            // States 0 and 1 hide the play icon, because the clip is not yet playable.
            if (msg.getState() == 0 || msg.getState() == 1){
                playIv.setVisibility(View.GONE);
                if (NewChatMessageHelper.getInstance().isCurrentMessage(msg) && info != null){
                    //当前正在发送的消息,显示上传进度
                    if (msg.getState() == 1){
                        rbProgress.setVisibility(View.GONE);
                    }else{
                        rbProgress.setVisibility(View.VISIBLE);
                    }
                    // Progress is turned into a percentage, e.g. 2,500,000 of 10,000,000 bytes
                    // gives 25. The listener updates this holder's ring.
                    NewChatMessageHelper.getInstance().setUploadListener((state, progressMessage, progress, total) -> {
                        rbProgress.setProgress((int) (((float)progress/total)*100));
                    });
                    progressIv.clearAnimation();
                    progressIv.setVisibility(View.GONE);
                }else if (NewChatMessageHelper.getInstance().isInVideoQueue(msg)){
                    //显示加载中动画
                    progressIv.setVisibility(View.VISIBLE);
                    // Clearing first restarts the animation cleanly on a rebind; the linear
                    // interpolator keeps its rate constant.
                    progressIv.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(progressIv.getContext(), R.anim.anim_chat_video_upload);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    progressIv.startAnimation(animation);
                }else{
                    progressIv.clearAnimation();
                    progressIv.setVisibility(View.GONE);
                }
            }else if (msg.getState() == 2){
                progressIv.setVisibility(View.GONE);
                progressIv.clearAnimation();
            }else if (msg.getState() == 4){
                progressIv.setVisibility(View.GONE);
                progressIv.clearAnimation();
            }
        }
    }

    @Override
    protected void onItemClick(ChatMessage msg) {
        super.onItemClick(msg);
        Map<String, Object> data = new HashMap<>();
        data.put("data", msg);
        // Event code 35 is passed with the message in a map under "data" for the controller to
        // handle.
        chatItemController.onItemEvent(35,data);
    }
}
