/*
 * Feeds a looping RecyclerView of points messages. The item count is Integer.MAX_VALUE whenever
 * the list is non-empty, and each position wraps back onto the list with a modulo, so the messages
 * repeat while scrolling. Each message is rendered through the shared FaceGifHelper with two face
 * configurations, one static and one GIF. Both are created lazily and reused for every row. An
 * icon URL set through setIconUrl is loaded into each row's icon, and releaseGifs stops the
 * helper's GIFs.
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

import java.util.List;

public class PointsLooperAdapter extends RecyclerView.Adapter<PointsLooperAdapter.LoopViewHolder> {

    private Context context;
    private List<String> points;
    private LayoutInflater inflater;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter defaultGifFaceConfig;
    /**
     * Empty by default, so rows skip icon loading until setIconUrl supplies a non-blank value.
     */
    private String iconUrl="";
    private FaceGifHelper gifHelper;


    public PointsLooperAdapter(Context context, List<String> points,FaceGifHelper gifHelper) {
        this.context = context;
        this.points = points;
        this.gifHelper=gifHelper;
        inflater = LayoutInflater.from(context);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the same instance on every call, re-set to the given face type. DefaultGifFace also
     * fixes the size at 27 by 27.
     */
    FaceUtil.FaceImageGetter getDefaultGifFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultGifFaceConfig == null) {
            defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultGifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceConfig.setFaceSize(27, 27);
        }
        return defaultGifFaceConfig;
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (points == null || points.size() == 0) {
            size = 0;
        } else {
            // Integer.MAX_VALUE makes the list effectively endless. onBindViewHolder maps each
            // position back into the real list.
            size = Integer.MAX_VALUE;
        }
        return size;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @NonNull
    @Override
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new LoopViewHolder(inflater.inflate(R.layout.points_loop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, int adapterPosition) {
        // points is non-empty here, because getItemCount returns 0 otherwise. Example: with 3
        // points, adapter position 7 gives 7 % 3 = 1 and binds points.get(1).
        int position = adapterPosition % points.size();
        String html=points.get(position);
        // The same string goes in both as the content and as the third argument. Both face configs
        // come from the shared lazy getters.
        gifHelper.loadAndDisplayGif(html,holder.loopText, html,getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace),getDefaultGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        // The icon is loaded only when iconUrl is not blank.
        if (!StringUtils2.isBlank(iconUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.icon.getContext(), iconUrl, holder.icon, -1);
        }
    }
    /**
     * Same lazy, shared-instance pattern as getDefaultGifFaceConfig, with a size of 25 by 25 for
     * DefaultFace.
     */
    FaceUtil.FaceImageGetter getDefaultFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }
        return defaultFaceConfig;
    }

    /**
     * Stops every GIF in the helper, then calls wakeUp on it. Does nothing when the helper is
     * null.
     */
    public void releaseGifs() {
        {
            if (gifHelper != null) {
                gifHelper.stopAll();
                gifHelper.wakeUp();
            }
        }
    }

    /**
     * Looks up the emoji-capable text view and the icon once, when the holder is created.
     */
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
