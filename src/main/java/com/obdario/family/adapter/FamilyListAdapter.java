/*
 * Binds a list of FamilyInfo records to ListView rows. getView inflates item_family_list only when
 * no recycled row is offered, keeps the child views in a FamilyViewHolder stored as the row's tag,
 * and then fills in prestige, name, introduction and prestige description. It hands the logo and
 * level icon URLs to the shared ImageLoader, using two option sets that are built once in the
 * constructor and reused for every row. The list is held by reference, so after changing it
 * through getItems or setFamilies the caller must call notifyDataSetChanged for the rows to
 * refresh.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 帮会列表
 */
public class FamilyListAdapter extends BaseAdapter {

	private Context context;
	private List<FamilyInfo> families;
	/**
	 * Only stored and returned here; building a row never reads it.
	 */
	private String keyword;
	private DisplayImageOptions logoOptions = null;
	private DisplayImageOptions levelIconOptions = null;

	public FamilyListAdapter(Context context, List<FamilyInfo> families) {
		super();
		this.context = context;
		this.families = families;
		// Logos decode as RGB_565, get corners rounded by 10dp converted to this device's pixels,
		// and show the square default header while loading or on failure.
		logoOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context,10.0F))).showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Level icons use no rounding and no placeholder image.
		levelIconOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	public List<FamilyInfo> getFamilies() {
		return families;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return families == null ? 0 : families.size();
	}

	@Override
	public FamilyInfo getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyViewHolder holder;
		if (convertView == null) {
			holder = new FamilyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family_list, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_family_avatar);
			holder.prestige =  (TextView) convertView.findViewById(R.id.tv_prestige_value);
			holder.prestigeTag =  (TextView) convertView.findViewById(R.id.tv_prestige_value_tag);
			holder.introduce =  (TextView) convertView.findViewById(R.id.tv_family_introduce);
			holder.name =  (TextView) convertView.findViewById(R.id.tv_family_name);
			holder.patriarch =  (TextView) convertView.findViewById(R.id.tv_patriarch);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level_icon);
			holder.divider = convertView.findViewById(R.id.view_divider);
			// On reuse the else branch reads this tag back and skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (FamilyViewHolder) convertView.getTag();
		}

		FamilyInfo member = families.get(position);

		// Appending an empty string makes a String, so setText shows the value as text rather than
		// through an int overload.
		holder.prestige.setText(member.getPrestige() + "");
		if(StringUtils2.isNotEmptyValue(member.getName())){
			// Line breaks are stripped to keep the name on one line; if that throws, the raw name
			// is shown instead.
			try {
				holder.name.setText(member.getName().replace("\n", "")+"");
			}catch(Exception e){
				holder.name.setText(member.getName()+"");
			}

		}
		holder.introduce.setText(member.getIntroduce()+"");

		if(!StringUtils2.isEmptyValue(member.getLevel_icon())){
			// Loads run asynchronously, and an empty URL skips the call entirely.
			ImageLoader.getInstance().displayImage(member.getLevel_icon(),holder.levelIcon, levelIconOptions);
		}
		if(!StringUtils2.isEmptyValue(member.getLogo())){
			ImageLoader.getInstance().displayImage(member.getLogo(),holder.avatar, logoOptions);
		}
		holder.prestigeTag.setText(member.getPrestige_desc());

		return convertView;
	}

	class FamilyViewHolder {
		ImageView avatar;
		TextView prestigeTag;
		ImageView levelIcon;
		TextView name;
		TextView prestige;
		TextView patriarch;
		TextView introduce;
		View divider;
	}


	public void setFamilies(List<FamilyInfo> families) {
		this.families = families;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/** 当前列表（可直接增删），同 getFamilies */
	public List<FamilyInfo> getItems() {
		return getFamilies();
	}

	private String rankingType;

	/** 家族榜的类型，由家族列表页设置 */
	public void setRankingType(String rankingType) {
		this.rankingType = rankingType;
	}

	public String getRankingType() {
		return rankingType;
	}
}
