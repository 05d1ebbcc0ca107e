/*
 * Binds a String as a title in an emoji text view. With a FaceGifHelper set, the text goes to the
 * helper both raw and with emoji tags converted; otherwise it is set on the view directly. Unlike
 * TaskContentBinder, this setter does not switch the helper to faces-only mode.
 */
package com.obdario.me.view.adapter.binder;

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

public class TaskTitleBinder extends BaseBinder<String, TaskTitleBinder.ViewHolder> {


    /**
     * May be null; bind then falls back to setting the text on the view directly.
     */
    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RensaVioEmojiTextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.content_tv);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_title_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull String data) {

        // A blank string skips the update, so a reused holder keeps the title it last showed.
        if (!StringUtils2.isBlank(data)) {
            if (faceGifHelper != null) {
                // The helper receives both the raw string and its tag-converted emoji form, with
                // the remaining arguments passed as given.
                faceGifHelper.loadAndDisplayGif(data, holder.titleText, EmojiCategoryUtils.convertTagsToEmoji(data), null, null, true);
            } else {
                holder.titleText.setRensaVioText(data);
            }
        }
    }
}
