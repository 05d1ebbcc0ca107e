/*
 * Binds family members to rows that show avatar, gender, age, wealth and star badges, nickname, a
 * contribution figure and a marker for the logged-in user. The constructor builds image options
 * and reads VIP image maps from ServerInfoParser; getView reads each FamilyMember through getItem
 * and fills a ViewHolder. A row click reports the member through the EventCallback with code 100.
 * The member list is shared with the caller: replaceMembers and addMembers change it in place and
 * setMembers swaps it, and none of them refreshes the view, so callers call notifyDataSetChanged
 * afterwards.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.data.ServerInfoParser;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 家族成员列表适配器类
 */
public class FamilyMemberAdapter2 extends BaseAdapter {
	private Context context;
	// 所有头像使用圆角bitmap显示
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions plainOptions = null;
	/**
	 * After construction this holds the caller's list by reference.
	 */
	private List<FamilyMember> members = new ArrayList<>();
	/**
	 * 当前选择的行索引
	 */
	public int selectedIndex = -1;

	/**
	 * 是否可以选择
	 */
	public Boolean selectable = false;
	private Map<String, VipImage> vipImages = null;
	/**
	 * 贡献类型，sum:总计，其他:今日
	 */
	private String contributeType;
	private Map<String, Map<String, VipImage>> nestedVipImages = null;
	private EventCallback listener;

	private WealthGrade wealthGrade;

	/**
	 * 构造方法
	 */
	public FamilyMemberAdapter2(Context context, List<FamilyMember> members, EventCallback listener) {
		this.context = context;
		this.members = members;
		// The builder keeps only the last displayer set, so avatars are drawn with corners rounded
		// by 7 dp converted to pixels; RGB_565 uses two bytes per pixel instead of four for
		// ARGB_8888.
		avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0F)))
				.build();

		plainOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		ServerInfoParser parser = new ServerInfoParser();
		vipImages = parser.getVipImages();
		nestedVipImages = parser.getPrivImages();
		this.listener = listener;
		wealthGrade = new WealthGrade();
	}

	/**
	 * A null list is ignored; otherwise the contents are copied into the existing list object, so
	 * anyone holding that list sees the change.
	 */
	public void replaceMembers(List<FamilyMember> members){
		if (members!=null){
			this.members.clear();
			this.members.addAll(members);
		}
	}

	@Override
	public int getCount() {
		return this.members.size();
	}

	@Override
	public FamilyMember getItem(int position) {
		// Throws if position is out of range; the framework passes positions below getCount.
		return this.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params from the file are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_child, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_family_member);
			holder.avatarImg = (ImageView) convertView.findViewById(com.zq.ms.R.id.iv_avatar);
			holder.goldImg = (ImageView) convertView.findViewById(R.id.gold_img);
			holder.purpleImg = (ImageView) convertView.findViewById(R.id.purple_img);
			holder.redImg = (ImageView) convertView.findViewById(R.id.red_img);
			holder.vipImg = (ImageView) convertView.findViewById(R.id.vip_img);
			holder.tuhaoImg = (ImageView) convertView.findViewById(R.id.iv_tuhao);
			holder.xingguangImg = (ImageView) convertView.findViewById(R.id.iv_xingguang);
			holder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.rel_user_sex);
			holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_member_name);
			holder.contributeText=(TextView) convertView.findViewById(R.id.tv_contribute);
			holder.meText=(TextView) convertView.findViewById(R.id.tv_me);
			holder.nobleImg=(ImageView)convertView.findViewById(R.id.vip_noble);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FamilyMember item = this.getItem(position);
		if (item != null) {
			// A new listener is set on each bind so a recycled row reports the member it now
			// shows, not the one it held before.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null) {
						listener.onEvent(100,item);
					}
				}
			});
			// The avatar is loaded only for a non-blank URL.
			if (StringUtil.isNotBlankOrNull(item.getAvatar())) {
				ImageLoader.getInstance().displayImage("" + item.getAvatar(), holder.avatarImg, avatarOptions);
			}
			
			// The four VIP badge views are hidden on every bind; nothing in this adapter makes
			// them visible.
			holder.vipImg.setVisibility(View.GONE);
			holder.goldImg.setVisibility(View.GONE);
			holder.purpleImg.setVisibility(View.GONE);
			holder.redImg.setVisibility(View.GONE);

			CommonUtils.loadImageFromUrl(context,holder.nobleImg, item.getNobility_level());
			
			// Gender "1" sets the male icon and "2" the female icon.
			if ("1".equals(item.getGender())) {
				holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
			} else if ("2".equals(item.getGender())) {
				holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
			}


			holder.ageText.setText("" + item.getAge());

			// The wealth badge shows only when WealthGrade maps the honor to a non-blank URL.
			if (StringUtil.isNotBlankOrNull(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
				holder.tuhaoImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_honor()), holder.tuhaoImg, AppConstants.RGB565_OPTIONS);

			} else {
				holder.tuhaoImg.setVisibility(View.GONE);
			}


			// Hidden when the level is empty or "0", or when the icon URL is empty; for example
			// level "3" with an icon URL shows the badge.
			if (!StringUtils2.isNotEmptyValue(item.getXingguang_level()) || "0".equals(item.getXingguang_level())
                    || !StringUtils2.isNotEmptyValue(item.getXingguang_icon())) {
                holder.xingguangImg.setVisibility(View.GONE);
            } else {
                holder.xingguangImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getXingguang_icon(), holder.xingguangImg,
                        AppConstants.RGB565_OPTIONS);
            }
			
			// Only the exact value "sum" gives the total label; null or any other type gives
			// today's contribution.
			if(StringUtil.isNotBlankOrNull(contributeType)&&"sum".equals(contributeType)) {
				holder.contributeText.setText("总贡献："+item.getDedicate());
			}else {
				holder.contributeText.setText("今日贡献："+item.getDedicate());
			}
			holder.nameText.setText(item.getNickname());
			// The logged-in user id must be non-null here; when it equals the member's id the me
			// marker shows.
			if(ApplicationBase.getUserLoginInfo().getUserid().equals(item.getUserid())) {
				holder.meText.setVisibility(View.VISIBLE);
			}else {
				holder.meText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag.
	 */
	public class ViewHolder {
		RelativeLayout layout;
		ImageView avatarImg;
		ImageView goldImg;
		ImageView purpleImg;
		ImageView redImg;
		ImageView vipImg;
		ImageView tuhaoImg;
		ImageView xingguangImg;
		RelativeLayout sexLayout;
		TextView ageText;
		TextView nameText;
		TextView contributeText;
		TextView meText;
		ImageView nobleImg;
	}

	/**
	 * Null or empty lists are ignored; otherwise the items are appended after the current ones.
	 */
	public void addMembers(List<FamilyMember> list) {
		if (list != null && list.size() > 0) {
			this.members.addAll(list);
		}
	}

	public void setContributeType(String type) {
		this.contributeType=type;
	}

    /**
     * Returns the live list, not a copy.
     */
    public List<FamilyMember> getMembers() {
        return members;
    }

    /**
     * Swaps in the given list as the adapter's data without refreshing the view.
     */
    public void setMembers(LinkedList<FamilyMember> members) {
        this.members = members;
    }


}
