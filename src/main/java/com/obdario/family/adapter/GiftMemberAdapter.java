/*
 * Feeds an ExpandableListView with members grouped by key: groupKeys sets the group order,
 * membersByGroup holds each group's members and groupTitles holds each header's text. Every group
 * or child lookup goes from position to groupKeys to one of the maps, so the three collections
 * must agree for every position the list asks about. Child rows show an avatar, falling back to a
 * group icon for multi-user entries, and a role marker whose form follows
 * ChatMessageManager.familyFlag: text badges when it is 2, icons otherwise. Replacing the map
 * through setMembersByGroup does not refresh the list by itself.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.FamilyMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class GiftMemberAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Map<String, List<FamilyMember>> membersByGroup;
	/**
	 * Group position i maps to groupKeys.get(i).
	 */
	private List<String> groupKeys;
	private Map<String, String> groupTitles;
	private DisplayImageOptions avatarOptions = null;

	public GiftMemberAdapter(Context context, Map<String, List<FamilyMember>> membersByGroup, List<String> groupKeys, Map<String, String> groupTitles) {
		super();
		this.context = context;
		this.membersByGroup = membersByGroup;
		this.groupKeys = groupKeys;
		this.groupTitles = groupTitles;
		// Avatars use 6dp rounded corners and show the square default header while loading, on
		// failure and for an empty URI.
		avatarOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context,6.0F)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
				.showImageForEmptyUri(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public List<String> getGroupKeys() {
		return groupKeys;
	}

	public Map<String, List<FamilyMember>> getMembersByGroup() {
		return membersByGroup;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_room_chat_child, null);
			holder = new ChildViewHolder();
			// These two ids come from the com.zq.ms resource class rather than this app's R, so
			// the layout must define them under those ids.
			holder.avatar = (ImageView) convertView.findViewById(com.zq.ms.R.id.iv_avatar);
			holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_role);
			holder.adminTag =  (TextView) convertView.findViewById(R.id.tv_admin);
			holder.nickname =  (TextView) convertView.findViewById(com.zq.ms.R.id.tv_nickname);

			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}

		FamilyMember familyMember = getChild(groupPosition, childPosition);
		if(StringUtils2.isNotEmptyValue(familyMember.getAvatar())){
			ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(familyMember.getAvatar()),holder.avatar, avatarOptions);
		}else{
			// Cancelling stops a load started earlier for this recycled ImageView from later
			// overwriting the local icon set below.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			// An entry counts as a group when its user id is "-1000" or contains a comma. For
			// example, "12,34" splits into two parts and gets the group icon, while "12", or a
			// null id turned into "", splits into one part and gets the default header.
			if("-1000".equals(familyMember.getUserid())||(StringUtils2.nullToEmpty(familyMember.getUserid()).split(",") != null && StringUtils2.nullToEmpty(familyMember.getUserid()).split(",").length > 1)){
				holder.avatar.setImageResource(R.drawable.room_gift_group_icon);
			}else{
				holder.avatar.setImageResource(R.drawable.ms_common_def_header_square);
			}
		}


		// With familyFlag 2, roles show as text badges for codes 15 and 10 only; otherwise they
		// show as icons for 15, 10 and 5. Each branch hides the other marker, so a recycled row
		// carries none over.
		if(ChatMessageManager.familyFlag==2){
			holder.roleIcon.setVisibility(View.GONE);
			if("15".equals(familyMember.getRole())){
				holder.adminTag.setVisibility(View.VISIBLE);
				holder.adminTag.setText("房主");
				holder.adminTag.setBackgroundResource(R.drawable.chatroom_chat_admin_own_bg);
			}else if("10".equals(familyMember.getRole())){
				holder.adminTag.setVisibility(View.VISIBLE);
				holder.adminTag.setText("管理");
				holder.adminTag.setBackgroundResource(R.drawable.chatroom_chat_admin_manager_bg);
			}else{
				holder.adminTag.setVisibility(View.GONE);
			}
		}else{

			holder.adminTag.setVisibility(View.GONE);
			if("15".equals(familyMember.getRole())){
				holder.roleIcon.setBackgroundResource(R.drawable.ms_family_patriarch);
				holder.roleIcon.setVisibility(View.VISIBLE);
			}else if("10".equals(familyMember.getRole())){
				holder.roleIcon.setBackgroundResource(R.drawable.ms_family_deputy);
				holder.roleIcon.setVisibility(View.VISIBLE);
			}else if("5".equals(familyMember.getRole())){
				holder.roleIcon.setBackgroundResource(R.drawable.ms_family_elders);
				holder.roleIcon.setVisibility(View.VISIBLE);
			}else{
				holder.roleIcon.setVisibility(View.GONE);
			}
		}

		holder.nickname.setText(""+familyMember.getNickname());

		return convertView;
	}

	class ChildViewHolder {
		ImageView avatar;
		ImageView roleIcon;
		TextView adminTag;
		TextView nickname;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A key with no list counts as zero children, so the list asks for none of that group's
		// children.
		return membersByGroup.get(groupKeys.get(groupPosition)) == null ? 0
				: membersByGroup.get(groupKeys.get(groupPosition)).size();
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the map's size while rows index groupKeys, so both need the
		// same number of entries.
		return membersByGroup == null ? 0 : membersByGroup.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_room_chat, null);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_member_group);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		String title = groupTitles.get(groupKeys.get(groupPosition));
		holder.title.setText(title);
		return convertView;
	}

	class GroupViewHolder {
		TextView title;
	}

	public void setMembersByGroup(Map<String, List<FamilyMember>> membersByGroup) {
		this.membersByGroup = membersByGroup;
	}

	@Override
	public FamilyMember getChild(int groupPosition, int childPosition) {
		// Throws if the group's list is absent; this relies on getChildrenCount reporting 0 for
		// such groups.
		return membersByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public List<FamilyMember> getGroup(int groupPosition) {
		return membersByGroup.get(groupKeys.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
