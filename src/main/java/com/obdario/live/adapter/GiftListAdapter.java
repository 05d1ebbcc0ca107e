/*
 * Shows gift pairs in a list, with each row presenting two gifts side by side (picture, name and
 * remark text) and a selection marker. getView reuses inflated rows through a GiftViewHolder kept
 * in the row's tag. It also stores the bound PKGiftEntity on the row container, so one shared
 * click listener knows which pair was tapped. A tap records the pair's key in the static
 * selectedGiftKey and reports event 1003 to the callback. The marker is only recomputed when rows
 * are bound again, so it moves only after the list is redrawn.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtil;
import com.obdario.live.entity.PKGiftEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pkmmte.view.CircularImageView;

import java.util.LinkedList;

public class GiftListAdapter extends BaseAdapter {

	/**
	 * 礼物项数据
	 * key是id拼接
	 */
	public static String selectedGiftKey = "0";
	/**
	 * 图片显示配置
	 */
	private DisplayImageOptions imageOptions = null;

	private Context context;
	private LinkedList<PKGiftEntity> gifts;
	private EventCallback actionListener;

	public GiftListAdapter(Context context, LinkedList<PKGiftEntity> gifts, EventCallback actionEventCallback) {
		this.context = context;
		//图片显示配置
		this.imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.common_def_image_default)
				.showImageOnFail(R.drawable.common_def_image_default)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		this.gifts = gifts;
		this.actionListener = actionEventCallback;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public PKGiftEntity getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		GiftViewHolder tag = null;
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(R.layout.item_pk_gift_list, null);
			tag = new GiftViewHolder();

			tag.leftImage = (CircularImageView) mView.findViewById(R.id.iv_gift_a);
			tag.rightImage = (CircularImageView) mView.findViewById(R.id.iv_gift_b);
			tag.leftName = (TextView) mView.findViewById(R.id.tv_gift_name_a);
			tag.rightName = (TextView) mView.findViewById(R.id.tv_gift_name_b);
			tag.leftPrice = (TextView) mView.findViewById(R.id.tv_gift_price_a);
			tag.rightPrice = (TextView) mView.findViewById(R.id.tv_gift_price_b);
			tag.selectedIcon = mView.findViewById(R.id.iv_pk_gift_selected);
			tag.container = mView.findViewById(R.id.ll_pk_gift);
			// Attached only when the row is first inflated. Recycled rows keep the same listener,
			// which reads the gift from the container tag.
			tag.container.setOnClickListener(clickListener);
			mView.setTag(tag);

		} else {
			tag = (GiftViewHolder) mView.getTag();
		}

		PKGiftEntity gift = gifts.get(position);
		// Re-tagged on every bind, so a recycled container reports the gift it now shows, not the
		// one it was created for.
		tag.container.setTag(gift);

		ImageLoader.getInstance().displayImage(StringUtil.isEmptyValue(gift.getImage_a()) ? "" : gift.getImage_a(), tag.leftImage, imageOptions);
		ImageLoader.getInstance().displayImage(StringUtil.isEmptyValue(gift.getImage_b()) ? "" : gift.getImage_b(), tag.rightImage, imageOptions);

		// Blank values become an empty string so a recycled row never keeps the previous gift's
		// text.
		tag.leftPrice.setText(StringUtil.isEmptyValue(gift.getRemark_a()) ? "" : gift.getRemark_a());
		tag.rightPrice.setText(StringUtil.isEmptyValue(gift.getRemark_b()) ? "" : gift.getRemark_b());

		tag.leftName.setText(StringUtil.isEmptyValue(gift.getName_a()) ? "" : gift.getName_a());
		tag.rightName.setText(StringUtil.isEmptyValue(gift.getName_b()) ? "" : gift.getName_b());

		// ms_round_xz marks the selected pair and ms_round_wx every other pair.
		if (selectedGiftKey.equals(gift.getId_a() + gift.getId_b())) {
			tag.selectedIcon.setImageResource(R.drawable.ms_round_xz);
		} else {
			tag.selectedIcon.setImageResource(R.drawable.ms_round_wx);
		}
		return mView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.ll_pk_gift) {
				PKGiftEntity gift = (PKGiftEntity) view.getTag();
				selectedGiftKey = gift.getId_a() + gift.getId_b();
				if (actionListener != null) {
					actionListener.onEvent(1003, gift);
				}
			}
		}
	};

	class GiftViewHolder {
		CircularImageView leftImage;
		CircularImageView rightImage;
		TextView leftName;
		TextView rightName;
		TextView leftPrice;
		TextView rightPrice;
		ImageView selectedIcon;
		LinearLayout container;
	}
}
