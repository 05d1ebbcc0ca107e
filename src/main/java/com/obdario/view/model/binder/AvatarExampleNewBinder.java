/*
 * Binds an AvatarExampleBean into a row inflated from ms_item_example_error, using the same
 * avatar, type-tag and optional-description logic as the other avatar example binder. The holder
 * finds its views once, and each bind sets image, icon and description visibility on the recycled
 * row.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.view.model.bean.AvatarExampleBean;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarExampleNewBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleNewBinder.ViewHolder> implements View.OnClickListener {

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// The inflated layout must contain every view ID the holder looks up. If one is missing,
		// findViewById returns null and binding then throws a NullPointerException.
		View convertView = inflater.inflate(R.layout.ms_item_example_error, parent, false);
		return new ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarExampleBean data) {
		holder.avatarView.setImageResource(data.getAvatarResId());
		// A type of 0 selects wrong_icon, and any other type, such as 1, selects
		// head_correct_icon.
		holder.tagView.setImageResource(data.getType() == 0 ? R.drawable.wrong_icon : R.drawable.head_correct_icon);

		// Visibility is reset in both branches so a recycled row never keeps a description from
		// the item it showed before.
		if (data.isHasDesc()) {
			holder.descLayout.setVisibility(View.VISIBLE);
			holder.descView.setText(data.getDesc());
		} else {
			holder.descLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		RoundedImageView  avatarView;
		ImageView         tagView;
		RelativeLayout    descLayout;
		TextView          descView;

		ViewHolder(View itemView) {
			super(itemView);
			avatarView = itemView.findViewById(R.id.iv_avatar_example);
			tagView = itemView.findViewById(R.id.iv_example_tag);
			descLayout = itemView.findViewById(R.id.rel_desc);
			descView = itemView.findViewById(com.zq.ms.R.id.tv_desc);
		}
	}
}
