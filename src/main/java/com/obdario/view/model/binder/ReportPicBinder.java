/*
 * Lays out fixed-size square picture cells, each either an add placeholder or a loaded picture,
 * with optional delete and play overlays driven by flags on ReportPicBean. All three clickable
 * views carry the bound bean as their tag and share itemClickListener, which forwards the view and
 * the bean to onItemClickListener, so the receiver tells add, open and delete apart by the view's
 * ID. The cell size is fixed when the class is first initialised, so ApplicationBase.screenWidth
 * and instance must already be set by then.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;

public class ReportPicBinder extends BaseBinder<ReportPicBinder.ReportPicBean, ReportPicBinder.ViewHolder> implements View.OnClickListener {
	// Square cell size: screen width minus 30dp, four cells per row
	private static final int itemSize = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 30.0F)) /
			4;

	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.binder_report_pic, parent, false);
		return new ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReportPicBean data) {
		// Tags are reset on every bind so clicks on a recycled cell report the bean the cell shows
		// now, not the one it showed before.
		holder.deleteView.setTag(data);
		holder.picView.setTag(data);
		holder.addView.setTag(data);
		// Add cells show only the placeholder and skip image loading. Picture cells load pic into
		// picView, with a null pic passed on as an empty string.
		if (data.isAdd()) {
			holder.addView.setVisibility(View.VISIBLE);
			holder.picView.setVisibility(View.GONE);
		} else {
			holder.addView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.VISIBLE);
			ImageLoadHelper.getInstance().loadImage(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(data.getPic()),
			                      holder.picView);
		}
		// The delete and play flags are independent of isAdd, and showDel defaults to true, so an
		// add cell still shows the delete icon unless setShowDel(false) was called.
		if (data.isShowDel()) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		if (data.isShowPlay()) {
			holder.playView.setVisibility(View.VISIBLE);
		} else {
			holder.playView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ConstraintLayout picLayout;
		ImageView        deleteView;
		ImageView        picView;
		ImageView        playView;
		FrameLayout      addView;

		ViewHolder(View itemView) {
			super(itemView);
			picLayout = itemView.findViewById(R.id.rel_pic);
			// Example: on a screen 1080px wide at density 3, 30dp is 90px, so each cell is (1080 -
			// 90) / 4 = 247px after integer division.
			ViewGroup.LayoutParams params = picLayout.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			picLayout.setLayoutParams(params);
			deleteView = itemView.findViewById(R.id.iv_del);
			deleteView.setOnClickListener(itemClickListener);
			picView = itemView.findViewById(com.zq.ms.R.id.iv_pic);
			picView.setOnClickListener(itemClickListener);
			playView = itemView.findViewById(R.id.play_iv);
			addView = itemView.findViewById(R.id.imageViewDefault);
			addView.setOnClickListener(itemClickListener);
		}
	}

	/**
	 * This field initialiser runs when the binder is constructed, before any holder exists, so the
	 * constructor's setOnClickListener calls always receive this listener. onItemClickListener is
	 * checked only at click time, so it may be set later.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.OnItemClick(v, v.getTag());
			}
		}
	};

	public static class ReportPicBean implements Serializable{
		private static final long serialVersionUID = 4430375850093426095L;
		/**
		 * A new bean is a picture cell with delete shown and play hidden, and setAdd(true) turns
		 * it into the placeholder.
		 */
		private boolean showDel = true;
		private boolean isAdd = false;
		private boolean showPlay = false;
		private String  pic;

		public ReportPicBean(String pic) {
			this.pic = pic;
		}

		public String getPic() {
			return pic;
		}

		public boolean isAdd() {
			return isAdd;
		}

		public boolean isShowDel() {
			return showDel;
		}

		public boolean isShowPlay() {
			return showPlay;
		}

		public void setAdd(boolean add) {
			isAdd = add;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setShowDel(boolean showDel) {
			this.showDel = showDel;
		}

		public void setShowPlay(boolean showPlay) {
			this.showPlay = showPlay;
		}
	}
}
