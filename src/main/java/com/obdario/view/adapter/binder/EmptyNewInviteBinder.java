/*
 * Shows a String item as a single emoji-capable text row, with the same binding path as the other
 * empty-invite row. The view holder finds empty_tv once. Each bind passes the string to
 * FaceGifHelper along with two lazily built, cached face getters, one for static faces and one for
 * GIF faces. Every row of a given binder instance reuses those two getter objects, re-setting
 * their type and size on each call. Either constructor supplies the FaceGifHelper that
 * onBindViewHolder depends on.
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

public class EmptyNewInviteBinder extends ItemViewBinder<String, EmptyNewInviteBinder.ViewHolder> {

    private static final String TAG = "EmptyInviteBinder";
    private BaseBinder.ItemClickListener itemClickListener;
    private Context context;
    private FaceGifHelper faceGifHelper;

    public EmptyNewInviteBinder(Context context, FaceGifHelper faceGifHelper) {
        this.context = context;
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * This constructor leaves context null; the bind path reads only faceGifHelper.
     */
    public EmptyNewInviteBinder(FaceGifHelper faceGifHelper) {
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
    protected EmptyNewInviteBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The only behavioural difference from EmptyInviteBinder is this layout. It must still
        // contain empty_tv as an RensaVioEmojiTextView.
        View view = inflater.inflate(R.layout.empty_invite_item_new_binder, parent, false);
        return new EmptyNewInviteBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull EmptyNewInviteBinder.ViewHolder holder,
                                              @NonNull String item) {
        // Passes the string as both the first and third argument, then the static getter sized
        // 25x25, the GIF getter sized 27x27, and true.
        faceGifHelper.loadAndDisplayGif(item, holder.emojiText, item, buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
    }

    private FaceUtil.FaceImageGetter faceConfig;

    /**
     * Lazily creates one getter and reuses it for every row this binder binds. The type is set on
     * every call, while the 25x25 size is applied only when the type is DefaultFace.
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
     * Mirrors buildFaceConfig with a separate cached object, so the static and GIF settings never
     * overwrite each other. The 27x27 size is applied only for DefaultGifFace.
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

        RensaVioEmojiTextView emojiText;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookup happens once per holder, so later binds reuse emojiText without searching
            // the view tree.
            emojiText = itemView.findViewById(R.id.empty_tv);
        }
    }

}
