/*
 * Binds one daily task row: an icon, a title, a reward area, a reward icon, and a spacer that is
 * visible only on the adapter's final item. The reward area shows either three separate symbol,
 * number and unit views or a single description line. Titles and descriptions go through
 * FaceGifHelper, with emoji tags converted, when a helper is set; otherwise they go straight to
 * the emoji text view. Taps on the row, the title and the description each report the bound
 * DailyBean to onItemClickListener. The binder must be attached to an adapter, because bind reads
 * getAdapter().getItems().
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.TaskListNewBean;

import org.jetbrains.annotations.NotNull;

public class TaskContentBinder extends BaseBinder<TaskListNewBean.DailyBean, TaskContentBinder.ViewHolder> {


    /**
     * One helper is shared by every row; setFaceGifHelper switches a non-null helper to faces-only
     * mode.
     */
    private FaceGifHelper faceGifHelper;

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage, spaceImage, statusImage;
        public RensaVioEmojiTextView titleText, statusText;
        public TextView symbolText, numText, unitText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.icon_iv);
            spaceImage = itemView.findViewById(R.id.iv_space);
            titleText = itemView.findViewById(R.id.content_title_tv);
            statusText = itemView.findViewById(R.id.tv_text_status);
            symbolText = itemView.findViewById(R.id.tv_text_symbol);
            numText = itemView.findViewById(R.id.tv_text_num);
            unitText = itemView.findViewById(R.id.tv_text_unit);
            statusImage = itemView.findViewById(R.id.iv_status);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_content_binder, parent, false);
        return new ViewHolder(root);
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        if (faceGifHelper != null) {
            faceGifHelper.setShowFacesOnly(true);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull TaskListNewBean.DailyBean data) {
        // the spacer is only shown below the last item
        if (getAdapter().getItems().indexOf(data) == getAdapter().getItems().size() - 1) {
            // indexOf returns the first equal element, so with items [a, b, a] binding the third
            // row finds index 0 rather than 2 and the spacer stays hidden; the lookup also scans
            // the list on every bind.
            holder.spaceImage.setVisibility(View.VISIBLE);
        } else {
            holder.spaceImage.setVisibility(View.GONE);
        }
        // The icon is loaded on every bind, with -1 passed as the placeholder argument unchanged.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), (Object) data.getIcon(), holder.iconImage, -1);
        // A blank title skips the update, so a reused holder keeps the title text it last showed.
        if (!StringUtils2.isBlank(data.getTitle())) {
            if (faceGifHelper != null) {
                // The helper receives both the raw title and its tag-converted emoji form.
                faceGifHelper.loadAndDisplayGif(data.getTitle(), holder.titleText, EmojiCategoryUtils.convertTagsToEmoji(data.getTitle()), null, null, true);
            } else {
                holder.titleText.setRensaVioText(data.getTitle());
            }
        }
        // All three parts must be non-empty; for example, symbol "+", num "10" and an empty unit
        // falls through to the single description line.
        if (StringUtils2.isNotEmpty(data.getReward_desc_symbol()) && StringUtils2.isNotEmpty(data.getReward_desc_num()) && StringUtils2.isNotEmpty(data.getReward_desc_unit())) {
            holder.statusText.setVisibility(View.GONE);
            holder.symbolText.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);
            holder.unitText.setVisibility(View.VISIBLE);
            holder.symbolText.setText(data.getReward_desc_symbol());
            holder.numText.setText(data.getReward_desc_num());
            holder.unitText.setText(data.getReward_desc_unit());
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.symbolText.setVisibility(View.GONE);
            holder.numText.setVisibility(View.GONE);
            holder.unitText.setVisibility(View.GONE);
            // A blank description leaves statusText visible but still holding the text it last
            // had.
            if (!StringUtils2.isBlank(data.getReward_desc())) {
                if (faceGifHelper != null) {
                    faceGifHelper.loadAndDisplayGif(data.getReward_desc(), holder.statusText, EmojiCategoryUtils.convertTagsToEmoji(data.getReward_desc()), null, null, true);
                } else {
                    holder.statusText.setRensaVioText(data.getReward_desc());
                }
            }
        }
        // The reward icon is loaded in both reward modes.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.statusImage.getContext(), (Object) data.getReward_desc_icon(), holder.statusImage, -1);
        // Each bind sets new listeners that capture this item; the title and description views get
        // the same handler, so taps on them report the same bean as a tap on the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, data);
                }
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, data);
                }
            }
        });
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, data);
                }
            }
        });
    }
}
