/*
 * Adapter for a short-video grid or list. It reads a public list of BlogEntity, and each cell
 * shows the first picture's large URL as its cover together with the entity description. Row views
 * are reused through a holder stored in the view tag, and each cell is sized from the screen
 * width.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表适配器
 */
public class SVideoAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Public and mutable; callers change it directly and must then call notifyDataSetChanged for
	 * the view to update.
	 */
	public List<BlogEntity> entities = new ArrayList<BlogEntity>();


	public SVideoAdapter(Context ctx) {
		context = ctx;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public BlogEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoItemHolder holder ;
		// Inflates only when no recycled view is offered; the holder keeps the findViewById
		// results for reuse.
		if (null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.short_video_item, null);
			holder = new VideoItemHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rel_video);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.descriptionView = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_desc);
			convertView.setTag(holder);
		}else {
			holder = (VideoItemHolder) convertView.getTag();
		}
		BlogEntity entity = entities.get(position);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
		// Half the screen width wide and 80% of it tall; for example, a 1080-pixel screen gives
		// cells of 540 by 864.
		params.width = ApplicationBase.screenWidth / 2;
		params.height = ApplicationBase.screenWidth * 8 / 10 ;
		holder.container.setLayoutParams(params);
		List<BlogImageEntity> images = entity.getPictures();
		if (null != images && images.size() > 0) {
			String url = images.get(0).getLarge();
			// A blank URL is passed as "", so the loader handles it with the options' own
			// fallbacks instead of a null URI.
			ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(url) ? "" : url, holder.coverImage, AppConstants.BITMAP_OPTIONS_RGB565);
		}else {
			// A reused cell must have its old cover replaced, so entities without pictures get the
			// default drawable.
			holder.coverImage.setImageResource(R.drawable.ms_common_def_square_rightangle);
		}
		holder.descriptionView.setText(entity.getDescription());
		return convertView;
	}

	class VideoItemHolder {
		RelativeLayout container;
		ImageView coverImage;
		TextView descriptionView;
	}

}
