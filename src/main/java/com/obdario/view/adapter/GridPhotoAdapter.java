/*
 * Binds DragUserAlbumInfo entries to square cells of a four-column photo grid and sizes every cell
 * from the screen width. With sortLocked set, network images load through Universal Image Loader
 * with rounded corners, and a post-processor blurs entries whose status is "3", "4" or "5".
 * Without sortLocked, images load through ImageLoadHelper with an 8 dp corner radius. Add
 * placeholders show an add icon over whatever image was set. getItem and getCount read the base
 * class's albumList, while setItems, addFirstPhoto and the last-row check read photoItems; the
 * constructor points both at the same list when one is given.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

/**
 * @ClassName: GridPhotoAdapter
 * @Description: 查看相册
 */
public class GridPhotoAdapter extends AlbumGridBaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DragUserAlbumInfo> photoItems = null;
    private Bitmap placeholderBitmap;
    /**
     * Width and height in pixels of every cell, computed once in the constructor.
     */
    private int itemSize;

    /**
     * 编辑模式
     */
    private boolean editMode = false;
    public boolean checkable = false;
    /**
     * 列表项变化时的回调
     */
    public ProgressListener itemActionListener;

    public GridPhotoAdapter(final Context context, ArrayList<DragUserAlbumInfo> photoAlbums, boolean sortLocked) {
        super(context, photoAlbums, sortLocked);
        this.inflater = LayoutInflater.from(context);

        if (photoAlbums != null) {
            this.photoItems = photoAlbums;
        } else {
            this.photoItems = new ArrayList<>();
        }
        int screenWidth = DensityUtils.getScreenWidth(context);
        // The dp values sum to 64. For example, if 64 dp converts to 192 px on a 1080 px wide
        // screen, each cell is (1080 - 192) / 4 = 222 px.
        int padding = DensityUtils.dp2px(context, 8 + 28 + 8 + 8 + 12);
        itemSize = (screenWidth - padding) / 4;
    }

    public void setItems(ArrayList<DragUserAlbumInfo> photoAlbums) {
        this.photoItems = photoAlbums;
        notifyDataSetChanged();
    }

    public void addFirstPhoto(DragUserAlbumInfo dragUserAlbumInfo) {
        // Inserts at index 1, leaving index 0 in place. The list must already hold at least one
        // entry, or add throws IndexOutOfBoundsException.
        photoItems.add(1, dragUserAlbumInfo);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void toggleEditMode() {
        // XOR with true flips the flag, then the grid redraws.
        editMode = editMode ^ true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DragUserAlbumInfo album = getItem(position);
        if (album == null) {
            return null;
        }
        PhotoViewHolder holder;
        View retView;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            retView = inflater.inflate(R.layout.view_user_photo_gridview_item, null, false);
            holder.imageView = (ImageView) retView.findViewById(R.id.user_photot_gridviet_item_image);
            holder.container = (RelativeLayout) retView.findViewById(R.id.user_photo_gridview_item_image_relative);
            holder.placeView = retView.findViewById(R.id.place_view);

            retView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
            retView = convertView;
        }
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        // The square size is applied on every bind, because a recycled cell comes with whatever
        // layout params it had before.
        layoutParams.width = layoutParams.height = itemSize;
        holder.container.setLayoutParams(layoutParams);

        if (sortLocked) {

            if (album.m_icoNetWorkUrl != null) {
                // Options are built on each bind so that the post-processor captures this bind's
                // album.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedDisplayer(8))
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .postProcessor(new BitmapProcessor() {
                            @Override
                            public Bitmap process(Bitmap oldBitmap) {
                                if (oldBitmap == null) return null;
                                // Only these three statuses are blurred, with radius 30. The
                                // status must not be null here, because equals is called on it.
                                if (album.status.equals("3") || album.status.equals("4") || album.status.equals("5")) {
                                    return ImageUtils.blurBitmap(context, oldBitmap, 30);
                                }

                                return oldBitmap;
                            }
                        }).build();
                ImageLoader.getInstance().displayImage(album.m_icoNetWorkUrl, holder.imageView, options);
            } else {
                // Cancels any pending load into this recycled view, so an earlier album's image
                // cannot arrive after the placeholder is shown.
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                holder.imageView.setImageDrawable(null);
                holder.imageView.setBackgroundResource(R.drawable.ms_common_def_header);
            }

        } else if (!TextUtils.isEmpty(album.m_icoNetWorkUrl)) {
            ImageLoadHelper.getInstance().display(context, album.m_icoNetWorkUrl, holder.imageView, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0F));
            // Clears any placeholder background left from an earlier bind of the same view.
            holder.imageView.setBackgroundResource(0);
        } else {
            holder.imageView.setImageDrawable(null);
            holder.imageView.setBackgroundResource(R.drawable.ms_common_def_header);
        }

        // Runs after the image branches, so for an add entry the add icon replaces whatever image
        // was requested above.
        if (album.m_IsAdd) {
            ImageLoadHelper.getInstance().displayResId(context, R.drawable.report_add_icon, holder.imageView);
            holder.imageView.setBackgroundResource(R.drawable.transparent);
            holder.container.setBackgroundDrawable(null);
        }

        // The place view shows only on the last row. With 10 items, 10 % 4 = 2 and 10 / 4 * 4 = 8,
        // so positions 8 and 9 show it.
        if (photoItems.size() % 4 != 0) {
            if (position >= (photoItems.size() / 4) * 4) {
                holder.placeView.setVisibility(View.VISIBLE);
            } else {
                holder.placeView.setVisibility(View.GONE);
            }
        } else {
            // For a full last row, for example 8 items, (8 / 4 - 1) * 4 = 4, so positions 4 to 7
            // show the place view.
            if (position >= (photoItems.size() / 4 - 1) * 4) {
                holder.placeView.setVisibility(View.VISIBLE);
            } else {
                holder.placeView.setVisibility(View.GONE);
            }
        }
        return retView;
    }

    /**
     * Uses itemActionListener, which is separate from the base class's listener, with the same
     * onProgress(1, position) call.
     */
    public void notifyItemAction(int position) {
        if (itemActionListener != null) {
            itemActionListener.onProgress(1, position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class PhotoViewHolder {
        private ImageView imageView;
        private View placeView;
        private RelativeLayout container;
    }
}
