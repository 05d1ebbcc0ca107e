/*
 * Feeds an endlessly scrolling banner: while the list is non-empty, the adapter reports
 * Integer.MAX_VALUE rows and maps each position back onto the list with a modulo, so the banner
 * can keep scrolling without reaching an end. Each row shows the item's content text with emoji
 * and GIF faces rendered by a FaceGifHelper, plus the item's image. The helper's thread starts in
 * the constructor and is stopped through release, and the two face getters are created once and
 * shared across rows.
 */
package com.obdario.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.ring.entity.LoopItemBean;

import java.util.List;

public class RingStoreTopAdapter extends RecyclerView.Adapter<RingStoreTopAdapter.LoopViewHolder> {

    private List<LoopItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    private String text = "";
    private FaceGifHelper faceHelper;
    private FaceUtil.FaceImageGetter gifFaceConfig;
    private FaceUtil.FaceImageGetter defaultFaceConfig;

    public RingStoreTopAdapter(Context context, List<LoopItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        faceHelper = new FaceGifHelper(context);
        faceHelper.setTagMode(R.color.ring_top_banner);
        faceHelper.setShowLinks(false);
        faceHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        faceHelper.startThread();
    }

    public String getText() {
        return text;
    }

    /**
     * Returns one cached getter, resetting its face type on each call; DefaultGifFace faces are
     * sized 27 by 27.
     */
    FaceUtil.FaceImageGetter createGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, which also keeps onBindViewHolder from taking a
        // modulo by zero.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    public void setText(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoopViewHolder(inflater.inflate(R.layout.item_ring_stroe_loop, parent ,false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder holder, int position) {
        // Example: with 3 items, position 7 binds items.get(7 % 3), the second item.
        LoopItemBean item = items.get(position % items.size());
        faceHelper.loadAndDisplayGif(item.getContent(), holder.loopTextView,
                item.getContent(), createFaceConfig(FaceUtil.FaceType.DefaultFace),
                createGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),
                true);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.ringIconView.getContext(), (Object) item.getImage(), holder.ringIconView, 0);
    }



    /**
     * Same reuse as the GIF getter, with DefaultFace faces sized 25 by 25.
     */
    FaceUtil.FaceImageGetter createFaceConfig(FaceUtil.FaceType faceType) {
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
     * Stops the helper work begun by startThread in the constructor; does nothing if faceHelper is
     * null.
     */
    public void release() {
        if (faceHelper != null) {
            faceHelper.stopAll();
            faceHelper.wakeUp();
        }
    }

    /**
     * Holds the banner text and two image views, looked up once per inflated row.
     */
    static class LoopViewHolder extends RecyclerView.ViewHolder {
        private TextView loopTextView;
        private ImageView loopIconView;
        private ImageView ringIconView;

        LoopViewHolder(@NonNull View itemView) {
            super(itemView);
            loopTextView = itemView.findViewById(R.id.loopText);
            loopIconView = itemView.findViewById(R.id.loopIcon);
            ringIconView = itemView.findViewById(R.id.ringIconLoop);
        }
    }
}
