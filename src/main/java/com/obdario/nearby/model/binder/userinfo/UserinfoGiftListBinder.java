/*
 * Binds one MyGift into a gift cell that shows its image, a count and its name, and opens a gift
 * detail screen when the cell is tapped. onBindViewHolder stores the gift as the container's tag.
 * The binder is the listener for every cell, so onClick reads the gift back from that tag and
 * sends it, with the profile's user id, to GiftDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.util.StringUtil;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGiftListBinder extends ItemViewBinder<MyGift, UserinfoGiftListBinder.ViewHolder> implements View.OnClickListener {

	@Override
	protected void onBindViewHolder(@NonNull UserinfoGiftListBinder.ViewHolder holder, @NonNull MyGift item) {
		holder.container.setTag(item);
		// A null image becomes an empty string before it reaches the image loader.
		ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(item.getImage()), holder.giftImage);
		// A count of "3" is shown as "x3"; a blank or null count clears the text, so a recycled
		// cell does not keep an older count.
		if (!StringUtil.isBlankOrNull(item.getNum())) {
			holder.countText.setText(String.format("x%s", item.getNum()));
		} else {
			holder.countText.setText("");
		}
		if (!StringUtil.isBlankOrNull(item.getName())) {
			holder.nameText.setText(item.getName());
		} else {
			holder.nameText.setText("");
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView giftImage;
		TextView countText;
		TextView nameText;
		LinearLayout container;

		ViewHolder(View itemView) {
			super(itemView);

			giftImage = itemView.findViewById(R.id.iv_small_gift);
			countText = itemView.findViewById(R.id.tv_count);
			nameText = itemView.findViewById(R.id.tv_gift_name);
			container = itemView.findViewById(R.id.ll_gift_list);
			container.setOnClickListener(UserinfoGiftListBinder.this);
		}
	}

	@NonNull
	@Override
	protected UserinfoGiftListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.adapter_my_gift_item, parent, false);
		return new UserinfoGiftListBinder.ViewHolder(view);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_gift_list) {
			if (v.getContext() instanceof UserInfoDetailActivity) {
				UserInfoDetailActivity instance = (UserInfoDetailActivity) v.getContext();
				MsUserInfoBean userInfo = instance.userInfo;
				// Nothing opens unless the host is the profile screen and it already holds a user
				// with a non-empty id; that id becomes receiver_id.
				if (userInfo != null && !StringUtils2.isEmptyValue(userInfo.getUserid())) {
					MyGift gift = (MyGift) v.getTag();
					Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
					// The detail screen gets type 4, the gift converted by Gift.getGift, and a
					// gift_total of 1.
					intent.putExtra("type", 4);
					intent.putExtra("receiver_id", instance.userInfo.getUserid());
					intent.putExtra("gift", Gift.getGift(gift));
					intent.putExtra("gift_total", 1);
					instance.startActivity(intent);
				}
			}
		}
	}
}
