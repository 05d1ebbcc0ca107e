/*
 * Shows another user's album as a grid of rounded images, each with an optional lock icon. Images
 * with a network URL load through Universal Image Loader, with a square placeholder while loading
 * and on failure. A post-processor blurs every image whose status is not "1". The status icon is
 * hidden for "1", shows a small lock for "3", "4" or "5", and is hidden for any other status.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

/**
 * @ClassName: UserAlbumAdapter
 * @Description: 对方相册
 */
public class UserAlbumAdapter extends BaseAdapter {

	private ArrayList<UserAlbumInfo> albums;
	private Context context;
	private LayoutInflater inflater;

	public UserAlbumAdapter(Context context,
			ArrayList<UserAlbumInfo> photoAlbums) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.albums = photoAlbums;
	}

	@Override
	public int getCount() {
		// The list must not be null here, although getItem checks for null.
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		if (albums == null || albums.size() <= 0 || position >= albums.size()) {
			return null;
		} else {
			return albums.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		View retView;
		if (convertView == null) {
			holder = new GalleryViewHolder();
			retView = inflater.inflate(R.layout.activity_index_gallery_item,
					parent, false);
			holder.imageView = (RoundedImageView) retView
					.findViewById(R.id.id_index_gallery_item_image);
			holder.statusIcon = (ImageView) retView
					.findViewById(R.id.user_photot_gridviet_item_statue);
			retView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
			retView = convertView;
		}
		// If the album is null, the recycled view is returned as it is, without rebinding.
		final UserAlbumInfo album = (UserAlbumInfo) getItem(position);
		if (album != null) {
			if (!StringUtils2.isEmptyValue(album.m_icoNetWorkUrl)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ms_common_def_header_square)
						.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY)
						.postProcessor(new BitmapProcessor() {
							@Override
							public Bitmap process(Bitmap oldBitmap) {
								if (oldBitmap == null) return null;
								// Calling equals on the constant means a null status counts as not
								// "1", so the image is blurred with radius 30.
								if ("1".equals(album.status)) return oldBitmap;
								return ImageUtils.blurBitmap(context, oldBitmap, 30);
							}
						}).build();
				ImageLoader.getInstance().displayImage(album.m_icoNetWorkUrl, holder.imageView, options);
			} else {
				// Without a URL, only the background is set to the add-picture drawable.
				holder.imageView.setBackgroundResource(R.drawable.add_picture_bg);
			}
			// Visibility is reset to VISIBLE first, because a recycled view may carry GONE from an
			// earlier bind.
			holder.statusIcon.setVisibility(View.VISIBLE);
			// The status must not be null here, because equals is called on it.
			if (album.status.equals("1")) {
				holder.statusIcon.setVisibility(View.GONE);
			}else if(album.status.equals("3")||album.status.equals("4")||album.status.equals("5")){
				holder.statusIcon.setBackgroundResource(R.drawable.ms_album_lock_small);
			}else {
				holder.statusIcon.setVisibility(View.GONE);
			}
		}
		return retView;
	};

	private class GalleryViewHolder {
		RoundedImageView imageView;
		ImageView statusIcon;
	}
}
