/*
 * Shows a String item as one text row in a list, drawn in an emoji-capable text view. Each holder
 * looks up its text view once, and each bind hands the string to the shared FaceGifHelper together
 * with two face-image getters. The getters live in fields and are built on first use. After that,
 * every row bound by one binder instance shares the same two objects, and their type and size are
 * set again before each call. A FaceGifHelper must be passed in through either constructor before
 * the first bind.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyInviteBinder extends ItemViewBinder<String, EmptyInviteBinder.ViewHolder> {

    private static final String TAG = "EmptyInviteBinder";
    private BaseBinder.ItemClickListener itemClickListener;
    private Context context;
    private FaceGifHelper faceGifHelper;

    public EmptyInviteBinder(Context context, FaceGifHelper faceGifHelper) {
        this.context = context;
        this.faceGifHelper = faceGifHelper;
    }

    public EmptyInviteBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected EmptyInviteBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.empty_invite_item_binder, parent, false);
        return new EmptyInviteBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull EmptyInviteBinder.ViewHolder holder,
                                              @NonNull String item) {
        // The item string is passed twice, as the first and third argument, with the 25x25
        // static-face getter, the 27x27 GIF getter and true.
        faceGifHelper.loadAndDisplayGif(item, holder.emojiText, item, buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
    }

    private FaceUtil.FaceImageGetter faceConfig;

    /**
     * Creates the getter on the first call and returns the same object afterwards. setFaceType
     * runs on every call, but the 25x25 size is applied only for DefaultFace, so any other type
     * would keep the size from an earlier call.
     */
    private FaceUtil.FaceImageGetter buildFaceConfig(FaceUtil.FaceType faceType) {
        if (faceConfig == null) {
            faceConfig = new FaceUtil.FaceImageGetter(false);
        }
        faceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceConfig.setFaceSize(25, 25);
        }
        return faceConfig;
    }

    private FaceUtil.FaceImageGetter gifFaceConfig;

    /**
     * Same pattern as buildFaceConfig, but with its own cached object. The 27x27 size is applied
     * only when the type is DefaultGifFace.
     */
    private FaceUtil.FaceImageGetter buildGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The layout must give empty_tv this emoji view type, or the findViewById assignment fails
         * with a cast error when the holder is built.
         */
        RensaVioEmojiTextView emojiText;

        ViewHolder(View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.empty_tv);
        }
    }

}
