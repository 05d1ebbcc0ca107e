/*
 * A ListView adapter for the gift shop that shows each gift's image, name and price, plus an
 * optional tag badge. The badge image is found by the gift's tag in a tag-to-URL map parsed from
 * preferences once, in the constructor. Images go through Universal Image Loader, using a static
 * options object shared by every instance. Rows reuse views through the GiftItemHolder view-holder
 * stored as the row tag.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.entity.Gift;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商店页面adapter
 */
public class GiftShopAdapter extends BaseAdapter {

	/**
	 * Built lazily by the first constructor call and then reused, with rounded 7dp corners, memory
	 * and disk caching, and a default square header while loading or on failure.
	 */
	public static DisplayImageOptions imageOptions;
	private List<Gift> gifts = new LinkedList<Gift>();

	private Map<String, String> tagImages = new HashMap<String, String>();

	private Context context;

	public GiftShopAdapter(Context context) {
		this.context = context;
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ms_common_def_header_square)
					.showImageOnFail(R.drawable.ms_common_def_header_square)
					.cacheInMemory(true)
					.displayer(
							new RoundedBitmapDisplayer(DisplayUtils.dp2px(
									ApplicationBase.instance, 7.0F))).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}

		// The stored JSON maps a gift tag to a badge image URL. Parsing may leave tagImages null
		// when nothing is stored, which is why getView checks it.
		String gift_tag_img = PrefsStore.getString("gift_tag_img", "");
		Gson gson = new Gson();
		tagImages = gson.fromJson(gift_tag_img, new TypeToken<Map<String, String>>() {
		}.getType());
	}

	/**
	 * @return the gifts
	 */
	public List<Gift> getGifts() {
		return gifts;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftItemHolder holder;
		// A view-holder: findViewById runs only when a row is first inflated, and recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			holder = new GiftItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_giftshop_listitem,
					parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.gift_ico);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.gift_ico_new);
			holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
			convertView.setTag(holder);
		} else {
			holder = (GiftItemHolder) convertView.getTag();
		}

		Gift gift = getGifts().get(position);

		// Turns escaped slashes left over from JSON into plain ones, so "a\/b" becomes "a/b".
		ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/","/"), holder.icon, imageOptions);
		holder.nameText.setText(gift.getName());
		holder.priceText.setText(gift.getPrice());

		String tag = gift.getTag();
		// The badge shows only when the gift has a tag, the map exists, and it holds a non-empty
		// image for that tag; every other case hides it so recycled rows lose old badges.
		if (!StringUtils2.isEmptyValue(tag) && tagImages != null){
			String tagImg = tagImages.get(tag);
			if (StringUtils2.isEmptyValue(tagImg)){
				holder.newIcon.setVisibility(View.GONE);
			}else {
				holder.newIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tagImg, holder.newIcon,
						AppConstants.AVATAR_OPTIONS_CIRCLE);
			}
		}else {
			holder.newIcon.setVisibility(View.GONE);
		}

		Drawable drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so the 10dp square must be
		// set first, or the icon has no size.
		drawable.setBounds(0, 0, DeviceInfoUtils.dpToPx(context, 10.0F), DeviceInfoUtils.dpToPx(context, 10.0F));
		holder.priceText.setCompoundDrawables(drawable,null,null,null);
		holder.priceText.setCompoundDrawablePadding(DeviceInfoUtils.dpToPx(context, 4.0F));

		return convertView;
	}

	/**
	 * @param gifts
	 *            the gifts to set
	 */
	public void setGifts(List<Gift> gifts) {
		// Keeps the caller's list itself, not a copy, so later changes to it show on the next
		// redraw.
		this.gifts = gifts;
	}

	/**
	 * Caches the four row views of one inflated gift row.
	 */
	public class GiftItemHolder {

		private ImageView icon;
		private ImageView newIcon;
		private TextView nameText;
		private TextView priceText;

	}

}
