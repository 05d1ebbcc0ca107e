/*
 * Feeds an endlessly scrolling list of feel content lines. Whenever there is any item the count is
 * Integer.MAX_VALUE, and each position wraps onto the list by modulo. Each line is rendered
 * through a face GIF helper whose thread starts in the constructor, using reused face and GIF-face
 * getters. An optional icon URL is loaded into every row, and release calls stopAll and wakeUp on
 * the helper.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendBean;

import java.util.List;

public class InviteLooperAdapter extends RecyclerView.Adapter<InviteLooperAdapter.LoopViewHolder> {
    private Context context;
    private List<InviteFriendBean.DataBean.FeelContent> items;
    private LayoutInflater inflater;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter defaultGifFaceConfig;
    private FaceGifHelper faceGifHelper;
    public InviteLooperAdapter(Context context, List<InviteFriendBean.DataBean.FeelContent> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // The helper gets the loop colour, links off and GIFs on before its thread starts, so its
        // first job already uses these settings.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTagMode(R.color.invite_top_looper);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    /**
     * Empty by default, so no icon loads until setIconUrl supplies a non-blank URL.
     */
    private String iconUrl = "";



    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns one shared getter that is created once and retyped on each call. Only DefaultFace
     * applies the 25x25 size, so other types keep whatever size was set before.
     */
    FaceUtil.FaceImageGetter faceConfig(FaceUtil.FaceType faceType) {
        if (this.defaultFaceConfig == null) {
            this.defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        this.defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            this.defaultFaceConfig.setFaceSize(25, 25);
        }

        return this.defaultFaceConfig;
    }

    /**
     * Same reuse for GIF faces: one getter, sized 27x27 only for DefaultGifFace.
     */
    FaceUtil.FaceImageGetter gifFaceConfig(FaceUtil.FaceType faceType) {
        if (this.defaultGifFaceConfig == null) {
            this.defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }

        this.defaultGifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            this.defaultGifFaceConfig.setFaceSize(27, 27);
        }

        return this.defaultGifFaceConfig;
    }

    @Override
    public int getItemCount() {
        // Any item makes the list effectively endless; with 3 items, position 7 binds item 7 % 3 =
        // 1.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @NonNull
    @Override
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoopViewHolder(inflater.inflate(R.layout.item_invite_loop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, final int position) {
        // The modulo maps the huge position back into the list. An empty list never reaches here,
        // because the count is then 0.
        InviteFriendBean.DataBean.FeelContent content = items.get(position % items.size());

        // The content is passed both as the text to show and as the source parsed for faces.
        faceGifHelper.loadAndDisplayGif(content.getContent(), holder.loopText, content.getContent(), faceConfig(FaceUtil.FaceType.DefaultFace), gifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        if (!StringUtils2.isBlank(iconUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.icon.getContext(), (Object) iconUrl, holder.icon, -1);
        }
    }

    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    static class LoopViewHolder extends RecyclerView.ViewHolder {
        private RensaVioEmojiTextView loopText;
        private ImageView icon;
        LoopViewHolder(@NonNull View itemView) {
            super(itemView);
            loopText = itemView.findViewById(R.id.loopText);
            icon = itemView.findViewById(R.id.iconLoop);
        }
    }
}
