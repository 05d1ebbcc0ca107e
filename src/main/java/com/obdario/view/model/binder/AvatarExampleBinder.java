/*
 * Binds an AvatarExampleBean to a row inflated from item_avatar_example. The row shows the avatar
 * image, a tag icon picked from the bean's type, and a description block that appears only when
 * the bean says it has one. ViewHolder looks up its four views once at creation, so
 * onBindViewHolder only sets content on rows that may be recycled.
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

public class AvatarExampleBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleBinder.ViewHolder> implements View.OnClickListener {

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.item_avatar_example, parent, false);
		return new ViewHolder(convertView);
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarExampleBean data) {
		holder.avatarView.setImageResource(data.getAvatarResId());
		// Type 0 gets wrong_icon, and every other value, for example 1 or 2, gets
		// head_correct_icon.
		holder.tagView.setImageResource(data.getType() == 0 ? R.drawable.wrong_icon : R.drawable.head_correct_icon);

		// Both branches set visibility because holders are reused. Without the GONE branch, a row
		// recycled from a described item would keep its old description visible.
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
