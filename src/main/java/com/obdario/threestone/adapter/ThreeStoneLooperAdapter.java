/*
 * Feeds a RecyclerView an endlessly repeating list of text lines, each shown in an emoji-capable
 * text view next to an optional shared icon. While the list has items the adapter reports
 * Integer.MAX_VALUE rows, and binding wraps the position with a modulo. Text, emoji and GIF
 * rendering go through the supplied FaceGifHelper. It uses two option objects that are created
 * lazily, then reused and reconfigured on every bind. release() tells the helper to stop all
 * playback and then calls wakeUp.
 */
package com.obdario.threestone.adapter;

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

public class ThreeStoneLooperAdapter extends RecyclerView.Adapter<ThreeStoneLooperAdapter.LoopViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /** 表情 图片参数 */
    private FaceUtil.FaceImageGetter defaultFaceOptions;
    /** Gif 图片参数 */
    private FaceUtil.FaceImageGetter defaultGifOptions;

    private List<String> items;
    private FaceGifHelper faceGifHelper;
    /**
     * Empty by default, so no icon is loaded until setIconUrl supplies a non-blank value.
     */
    private String iconUrl = "";

    public ThreeStoneLooperAdapter(Context context, List<String> items, FaceGifHelper faceGifHelper) {
        this.context = context;
        this.items = items;
        this.faceGifHelper = faceGifHelper;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Creates the GIF options once and then changes that same instance on each call, so all bound
     * rows share one object; only DefaultGifFace sets the size to 27 by 27.
     */
    private FaceUtil.FaceImageGetter getDefaultGifOptions(FaceUtil.FaceType faceType) {
        if (defaultGifOptions == null) {
            defaultGifOptions = new FaceUtil.FaceImageGetter(false);
        }

        defaultGifOptions.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifOptions.setFaceSize(27, 27);
        }

        return defaultGifOptions;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int getItemCount() {
        // Non-empty lists report Integer.MAX_VALUE rows for endless scrolling; a null or empty
        // list reports zero, so the modulo in binding never divides by zero.
        return items==null||items.size()==0?0:Integer.MAX_VALUE;
    }

    @Override
    @NonNull
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoopViewHolder(this.inflater.inflate(R.layout.three_stone_loop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, int position) {
        String bean = this.items.get(position % items.size());
        this.faceGifHelper.loadAndDisplayGif(bean, holder.loopText, bean, getDefaultFaceOptions(FaceUtil.FaceType.DefaultFace), getDefaultGifOptions(FaceUtil.FaceType.DefaultGifFace), true);

        // A blank URL leaves loopIcon untouched, so a recycled holder keeps whatever image it
        // showed before.
        if (!StringUtils2.isBlank(iconUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.loopIcon.getContext(), iconUrl, holder.loopIcon, -1);
        }
    }

    /**
     * Same lazy, shared-instance pattern as getDefaultGifOptions, with DefaultFace sized 25 by 25.
     */
    private FaceUtil.FaceImageGetter getDefaultFaceOptions(FaceUtil.FaceType faceType) {
        if (defaultFaceOptions == null) {
            defaultFaceOptions = new FaceUtil.FaceImageGetter(false);
        }

        defaultFaceOptions.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceOptions.setFaceSize(25, 25);
        }

        return defaultFaceOptions;
    }

    /**
     * Does nothing when no helper was given; otherwise it stops all the helper's playback before
     * calling wakeUp.
     */
    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    static class LoopViewHolder extends RecyclerView.ViewHolder {

        private RensaVioEmojiTextView loopText;
        private ImageView loopIcon;

        LoopViewHolder(@NonNull View itemView) {
            super(itemView);
            loopText = itemView.findViewById(R.id.loopText);
            loopIcon = itemView.findViewById(R.id.iconLoop);
        }
    }
}
