/*
 * Shows each photo's thumbnail in a grid cell, loaded through ImageLoader with rounded corners. A
 * null list counts as empty, and setPhotos swaps the list without refreshing the grid.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.nearby.entity.UserPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoAdapter extends BaseAdapter {

	List<UserPhoto> photos = new ArrayList<UserPhoto>();

	private Context context;

	public UserPhotoAdapter(Context context, List<UserPhoto> photos) {
		this.context = context;
		this.photos = photos;
	}

	public List<UserPhoto> getPhotos() {
		return photos;
	}

	@Override
	public int getCount() {
		if (photos != null) {
			return photos.size();

		}
		return 0;
	}

	@Override
	public UserPhoto getItem(int position) {
		// Returns null when the list is null or empty, which getView treats as having nothing to
		// bind.
		if (getCount() > 0) {
			return photos.get(position);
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
		UserPhoto userPhoto = getItem(position);

		if (userPhoto == null) {
			// With no photo, the recycled view, possibly null, is passed back unchanged.
			return convertView;
		}
		PhotoViewHolder viewholder = null;
		View view = convertView;
		if (view == null) {
			viewholder = new PhotoViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.grid_view_item_picture, null, false);

			viewholder.image = (ImageView) view.findViewById(R.id.picture_image);

			view.setTag(viewholder);

		} else {
			viewholder = (PhotoViewHolder) view.getTag();
		}
		// Cleared first so a recycled cell does not show the previous thumbnail while the new one
		// loads.
		viewholder.image.setImageBitmap(null);

		ImageLoader.getInstance().displayImage(userPhoto.getThumb(), viewholder.image, AppConstants.ROUNDED_4DP_OPTIONS);

		return view;
	}

	public void setPhotos(List<UserPhoto> photos) {
		this.photos = photos;
	}

	public class PhotoViewHolder {
		public ImageView image;

	}
}
