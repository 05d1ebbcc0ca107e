/*
 * Shows photos being uploaded as grid cells, each with a local image and a status overlay chosen
 * by the entry's flag. Flag 0 dims the cell, 1 shows a spinning progress icon, 2 shows a done icon
 * and 3 shows a fail icon with a retry click. Flag 4 spins the icon on a dimmed overlay, and any
 * other value hides the overlay. Upload code changes flags through the base class's setItemFlag
 * and clearFlags, which redraw the grid. A retry click passes the album itself to retryListener
 * with code 0. getItem reads the base class's list, while addFirstAlbum and setAlbums change
 * uploadAlbums; the constructor points both at the same list when one is given.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.util.multiphotopicker.MultipicImageLoader;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * @ClassName: UploadPhotoAdapter
 * @Description: 查看上传相册
 */
public class UploadPhotoAdapter extends AlbumGridBaseAdapter {
    private LayoutInflater inflater;
    private Animation loadingAnimation = null;
    private ArrayList<DragUserAlbumInfo> uploadAlbums = null;
    private ProgressListener callback;
    private ProgressListener retryListener;

    public UploadPhotoAdapter(Context context, ArrayList<DragUserAlbumInfo> photoAlbums, ProgressListener listener) {
        // sortLocked is false, so swapItems can reorder these cells except for add placeholders.
        super(context, photoAlbums, false);
        this.inflater = LayoutInflater.from(context);
        if (photoAlbums != null) {
            this.uploadAlbums = photoAlbums;
        } else {
            this.uploadAlbums = new ArrayList<>();
        }
        // One Animation instance is shared by every cell that shows the progress icon.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
        // The constructor's listener becomes the retry handler, not the base class's swap
        // listener.
        this.retryListener = listener;
    }

    public void addFirstAlbum(DragUserAlbumInfo dragUserAlbumInfo) {
        // Inserts at the front, so the newest entry appears first.
        uploadAlbums.add(0, dragUserAlbumInfo);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DragUserAlbumInfo album = getItem(position);
        if (album == null) {
            return null;
        }
        UploadViewHolder holder;
        View retView;
        if (convertView == null) {
            holder = new UploadViewHolder();
            retView = inflater.inflate(R.layout.view_user_photo_upload_item, null, false);
            holder.imageView = (ImageView) retView.findViewById(R.id.user_photot_gridview_item_image);
            holder.statusLayout = (RelativeLayout) retView.findViewById(R.id.user_photot_gridview_statue_layout);
            holder.statusImage = (ImageView) retView.findViewById(R.id.user_photot_gridview_statue_img);
            retView.setTag(holder);
        } else {
            holder = (UploadViewHolder) convertView.getTag();
            retView = convertView;
        }
        if (StringUtils2.isNotEmptyValue(album.m_saveName)) {
            // Loads from the local path in m_saveName. Without a path, only a default background
            // is set.
            MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO).loadImage(album.m_saveName,holder.imageView);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.ms_common_def_square_rightangle);
        }
        int flagState=album.flag;
        holder.statusLayout.setOnClickListener(null);
        if (flagState== 0) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusLayout.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.photo_view_loading_bg_color));
        }
        // 上传中
        else if (flagState == 1) {
            holder.statusImage.setBackgroundResource(R.drawable.public_toast_progress_icon);
            // Starts the shared spinning animation on this cell's status icon.
            holder.statusImage.startAnimation(loadingAnimation);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusLayout.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.photo_view_loading_bg_color));
        }
        // 上传完成
        else if (flagState == 2) {
            holder.statusImage.setBackgroundResource(R.drawable.ms_upload_photos_ok);
            // Stops any spin left on this recycled view from an earlier bind in state 1 or 4.
            holder.statusImage.clearAnimation();
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusLayout.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.fulltransparent));
        }
        // 上传失败
        else if (flagState == 3) {
            holder.statusImage.setBackgroundResource(R.drawable.ms_upload_photos_fail);
            holder.statusImage.clearAnimation();
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusLayout.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.fulltransparent));
            // Only state 3 sets a retry click; every bind clears it first, so other states have none.
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        // Passes the DragUserAlbumInfo object rather than its position, so the
                        // retry handler gets the entry directly.
                        retryListener.onProgress(0,album);
                    }

                }
            });
        }else if(flagState == 4){
            if(loadingAnimation!=null){
                // Resets the shared animation so it starts again from its first frame.
                loadingAnimation.reset();
                holder.statusImage.startAnimation(loadingAnimation);
            }
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusLayout.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.photo_view_loading_bg_color));
            holder.statusLayout.setAlpha(80);
        }else{
            // Any flag outside 0 to 4 hides the whole status layout.
            holder.statusLayout.setVisibility(View.GONE);
        }
        return retView;
    }

    public void setAlbums(ArrayList<DragUserAlbumInfo> photoAlbums) {
        // Replaces only uploadAlbums and redraws.
        this.uploadAlbums = photoAlbums;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class UploadViewHolder {
        private ImageView imageView;
        private RelativeLayout statusLayout;
        private ImageView statusImage;
    }
}
