/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served with these names: the grid of
 * media of the picker. A tap on the corner mark selects or unselects an item (up to
 * config.maxSelectNum), a tap on the picture opens it; the listener hears both.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapter extends RecyclerView.Adapter<PictureImageGridAdapter.ViewHolder> {

    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    private final Context context;
    private final PictureSelectionConfig config;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;

    public PictureImageGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void bindImagesData(List<LocalMedia> images) {
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> selected) {
        selectImages = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        notifyDataSetChanged();
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            if (selectImages.get(i).getPath() != null && selectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(config.imageSpanCount, 1) : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(context);
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        int mark = (int) (24 * context.getResources().getDisplayMetrics().density);
        item.addView(check, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
        return new ViewHolder(item, image, check);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LocalMedia media = images.get(position);
        Glide.with(context).load(media.getPath()).into(holder.image);
        int selected = indexOfSelected(media);
        holder.check.setText(selected >= 0 ? String.valueOf(selected + 1) : "");
        holder.check.setBackgroundColor(selected >= 0 ? 0xFFFA5A6E : 0x66000000);
        holder.check.setOnClickListener(v -> {
            int index = indexOfSelected(media);
            if (index >= 0) {
                selectImages.remove(index);
            } else if (selectImages.size() < Math.max(config.maxSelectNum, 1)) {
                selectImages.add(media);
            } else {
                // A full selection makes this tap do nothing in this stub, whereas the library's
                // adapter shows a prompt naming the limit, and in single mode it swaps the picked
                // item for the new one.
                return;
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChange(selectImages);
            }
        });
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPictureClick(media, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // No camera tile is counted here, whatever config.isCamera says, whereas the library's
        // adapter puts a camera item before the media when that option is set.
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        ViewHolder(FrameLayout itemView, ImageView image, TextView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
