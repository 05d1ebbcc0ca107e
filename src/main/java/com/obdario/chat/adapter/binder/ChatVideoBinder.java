/*
 * Renders a video chat message as a cover image with a pause icon, and forwards taps and long
 * presses to the binder's listeners. onBindViewHolder only stores the message in the view tags and
 * attaches listeners. The cover is found and sized later, in onViewAttachedToWindow, which reads
 * the message back from the row's tag, so a row must be bound before it is attached. The cover
 * prefers a local thumbnail file and falls back to a URL built from the message body. Detaching a
 * row makes the cover and the pause icon visible again.
 */
package com.obdario.chat.adapter.binder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;

import java.io.File;

/**
 * Binder for video message type
 *
 */
public class ChatVideoBinder extends BaseBinder<ChatMessage, ChatVideoBinder.ViewHolder> {

    private static final String TAG = "VideoBinder";

    private Context context;

    public ChatVideoBinder(Context context){
        this.context = context;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View root = layoutInflater.inflate(R.layout.item_chat_video_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatMessage message) {
        // Both the row and the pause icon carry the message as their tag because the click
        // listeners below pass null as the item, so a click handler has to read the message from
        // the clicked view's tag.
        holder.itemView.setTag(message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(v, null);
                }
            }
        });
        holder.pauseImage.setTag(message);
        holder.pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(v, null);
                }
            }
        });

        // Unlike the click handlers, the long-press handler passes the message itself to its
        // listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null){
                    onLongItemClickListener.OnLongItemClick(v, message);
                }
                // Returning true consumes the long press, so no click fires on release.
                return true;
            }
        });

    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Both overlays go back to visible on detach, so any visibility they had while on screen
        // does not carry over to the row's next attach.
        if (holder.bgImage != null) {
            holder.bgImage.setVisibility(View.VISIBLE);
        }
        if (holder.pauseImage != null) {
            holder.pauseImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The tag is the message stored in onBindViewHolder; without it nothing is loaded.
        if (holder.itemView.getTag() != null) {

            ChatMessage message = (ChatMessage) holder.itemView.getTag();


            // A local thumbnail is tried only when the message has a local file name. Its path
            // joins FileManager.audioDir with the message ID and a fixed suffix, and the existence
            // check below drops it when the file is missing.
            String url = !com.obdario.common.util.StringUtil.isEmptyValue(message.getLocalFileName()) ?
                    Uri.parse(FileManager.audioDir + "/" + message.getMsgID() + "localSmallVideo.bmp").toString() : null;
            if (url != null) {
                File file = new File(url);
                if (!file.exists()) {
                    url = null;
                }
            }

            // A blank result, from either no local name or no file on disk, falls back to the
            // cover URL built from the message body.
            if (StringUtils2.isBlank(url)) {
                url = ApiRequests.getCoverUrl(message.getBody());
            }


            // Clearing first keeps a recycled row from showing the previous message's cover while
            // the new one loads. If the user extension has no video info, nothing is loaded and
            // the image stays empty.
            holder.bgImage.setImageDrawable(null);
            if (ObjectUtils.isNotEmpty(url)) {
                holder.bgImage.setVisibility(View.VISIBLE);
                if (message.getUserExt() != null && message.getUserExt().getVideo_info() != null) {
                    int videoWidth = com.obdario.common.util.StringUtil.parseInt(message.getUserExt().getVideo_info().getVideo_width());
                    int videoHeight = com.obdario.common.util.StringUtil.parseInt(message.getUserExt().getVideo_info().getVideo_height());

                    // Zero dimensions fall back to the screen size. With a nonzero navigation bar
                    // height that ratio exceeds displayRatio, so the image takes the full screen
                    // width and the screen height.
                    if (videoWidth == 0 || videoHeight == 0) {
                        videoWidth = CommonUtils.getRealScreenWidth();
                        videoHeight = CommonUtils.getRealScreenHeight();
                    }

                    float videoRatio = 1f * videoWidth / videoHeight;
                    float displayRatio = 1f * CommonUtils.getRealScreenWidth() / (CommonUtils.getRealScreenHeight() + DeviceInfoUtils.getNavigationBarHeight(holder.bgImage.getContext()));

                    ViewGroup.LayoutParams imageLayoutParams = holder.bgImage.getLayoutParams();

                    // Videos wider than the display ratio fill the screen width, and the height is
                    // scaled to keep the aspect: 1920x1080 on a 1080-wide screen gives 1080x607.
                    // Narrower videos fill the parent in both directions, for example 1080x2400
                    // against a 1080x2340 screen with no navigation bar (0.45 < 0.46).
                    if (videoRatio > displayRatio) {
                        imageLayoutParams.width = CommonUtils.getRealScreenWidth();
                        imageLayoutParams.height = (int) ((float) videoHeight * CommonUtils.getRealScreenWidth() / videoWidth);
                    } else {
                        imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    holder.bgImage.setLayoutParams(imageLayoutParams);

                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.bgImage.getContext(), (Object) url, holder.bgImage, 0);
                }
            }
        }
    }

    /**
     * An inner class that holds the row's views; bgImage and pauseImage are the overlays reset on
     * detach.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout itemLayout;
        public ImageView bgImage;
        public ImageView pauseImage;

        ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_bg);
            pauseImage = itemView.findViewById(R.id.puase_iv);
            itemLayout = itemView.findViewById(R.id.item_fl);
        }
    }


}
