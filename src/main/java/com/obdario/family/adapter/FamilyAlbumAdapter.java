/*
 * Binds a list of UserAlbumInfo entries to grid cells that each show a photo and a small status
 * icon. getView reuses cells through AlbumViewHolder and loads the photo from m_icoNetWorkUrl with
 * Universal Image Loader, with corners rounded by 8. The photo is blurred unless status is "1",
 * and the same status then sets the lock icon. The list passed to the constructor is held by
 * reference, so changes the caller makes to it show on the next redraw.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.common.util.StringUtils2;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

/**
 * 家族相册图片的适配器
 */
public class FamilyAlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<UserAlbumInfo> albums;
    /**
     * Besides inflation, the context is passed to ImageUtils.blurBitmap inside the post-processor.
     */
    private Context context;

    /**
     * 构造方法
     */
    public FamilyAlbumAdapter(Context context, ArrayList<UserAlbumInfo> albums) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list or for a position at or past the end, and getView skips
        // binding in that case; for example position 3 in a 3-item list gives null.
        if (albums != null && albums.size() > 0 && position < albums.size()) {
            return albums.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            // Inflating against parent without attaching keeps the cell's layout params from the
            // layout file.
            convertView = inflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            holder.photoImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            holder.statueImg = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_statue);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        final UserAlbumInfo album = (UserAlbumInfo) getItem(position);
        if (album != null) {
            String imgUrl = album.m_icoNetWorkUrl;
            if (!StringUtils2.isEmptyValue(imgUrl)) {
                // The anonymous post-processor captures album, so the blur choice follows the
                // status of the item bound when the load was started.
                ImageLoader.getInstance().displayImage(imgUrl, holder.photoImg,
                        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedDisplayer(8))
                                .imageScaleType(ImageScaleType.EXACTLY).postProcessor(new BitmapProcessor() {
                            @Override
                            public Bitmap process(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // Status "1" shows the photo unchanged; any other value, null
                                    // included, is blurred with radius 5 through ImageUtils.
                                    if ("1".equals(album.status)) {
                                        return bitmap;
                                    } else {
                                        return ImageUtils.blurBitmap(context, bitmap, 5);
                                    }
                                } else {
                                    return null;
                                }
                            }
                        })
                                .build());
            } else {
                // An empty URL cancels any pending load, clears the image that photoImg may
                // hold from a recycled row and sets a placeholder background.
                ImageLoader.getInstance().cancelDisplayTask(holder.photoImg);
                holder.photoImg.setImageDrawable(null);
                holder.photoImg.setBackgroundResource(R.drawable.add_picture_bg);
            }

            // Set to visible first because a recycled cell may have been hidden by an earlier
            // item.
            holder.statueImg.setVisibility(View.VISIBLE);

            // status is dereferenced here, so it must not be null. "1" hides the icon, "3", "4"
            // and "5" show the small lock, and every other value hides it; for example "4" shows
            // the lock.
            if (album.status.equals("1")) {
                holder.statueImg.setVisibility(View.GONE);
            } else if (album.status.equals("3") || album.status.equals("4") || album.status.equals("5")) {
                holder.statueImg.setBackgroundResource(R.drawable.ms_album_lock_small);
            } else {
                holder.statueImg.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the two image views of a cell so recycled cells skip findViewById.
     */
    private class AlbumViewHolder {
        ImageView photoImg;
        ImageView statueImg;
    }
}
