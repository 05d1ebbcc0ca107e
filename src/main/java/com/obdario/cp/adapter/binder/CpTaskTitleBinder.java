/*
 * Binds a section title string into an emoji-capable text view, through the FaceGifHelper when one
 * is set and directly otherwise.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import org.jetbrains.annotations.NotNull;

public class CpTaskTitleBinder extends BaseBinder<String, CpTaskTitleBinder.ViewHolder> {

    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_cp_title_binder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull CpTaskTitleBinder.ViewHolder viewHolder, @NotNull String data) {
        // A blank string sets nothing, so the view keeps whatever text it already had.
        if (!StringUtils2.isBlank(data)) {
            if (faceGifHelper != null) {
                // The helper receives the raw string, the version with emoji tags converted and
                // the target view.
                String temp = EmojiCategoryUtils.convertTagsToEmoji(data);
                faceGifHelper.loadAndDisplayGif(data ,viewHolder.contentView, temp, null, null, true);
            } else {
                viewHolder.contentView.setRensaVioText(data);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RensaVioEmojiTextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_tv);
        }

    }
}
