/*
 * Lists applications or invitations as rows whose wording and checkbox depend on mode. Mode 1
 * hides the checkbox and uses agree wording; any other value uses accept wording and shows a
 * checkbox on pending rows. getView reuses rows through ApplyViewHolder, hides the action button
 * and status label on every bind, then reveals what the member's status calls for. One click
 * listener serves every row: the checkbox toggles the member's selected flag and tells an
 * ApplyListActivity host whether all pending members are selected, while the action button
 * forwards event 101 with the member to the EventCallback.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.entity.FamilyMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 申请列表
 */
public class FamilyMemberAdapter extends BaseAdapter {

	private Context context;
	private List<FamilyMember> members;
	private String keyword;
	private DisplayImageOptions roundedOptions = null;
	private DisplayImageOptions plainOptions = null;
	/**
	 * Receives event 101 and the member on action taps; when null, taps do nothing.
	 */
	private EventCallback listener;

	private int mode;

	public FamilyMemberAdapter(Context context, List<FamilyMember> members,  EventCallback listener, int mode) {
		super();
		this.context = context;
		this.members = members;
		// Avatars use 6dp rounded corners converted to pixels, and the square default header while
		// loading or on failure.
		roundedOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this.context,6.0F))).showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		plainOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();


		this.listener = listener;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public FamilyMember getItem(int position) {
		// Positions past the end, or a null or empty list, give null instead of throwing.
		if (members != null && members.size() > 0 && position < members.size()) {
			return members.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyViewHolder holder;
		if (convertView == null) {
			holder = new ApplyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_apply);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_apply_avatar);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_apply_desc);
			holder.name = (TextView) convertView.findViewById(R.id.tv_apply_name);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.action = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_ensure);
			holder.select =  (ImageView) convertView.findViewById(R.id.iv_select);
			// Attached once at inflation. The member acted on comes from the view's tag, which
			// each bind re-sets, so a recycled row acts on its current member.
			holder.select.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ApplyViewHolder) convertView.getTag();
		}
		// GONE drops the checkbox from the layout, while INVISIBLE keeps its space, so row content
		// sits in the same place whether or not the box appears.
		if(mode == 1){
			holder.select.setVisibility(View.GONE);
		}else{
			holder.select.setVisibility(View.INVISIBLE);
		}
		// Reset before the status checks because a recycled row may still show the previous
		// member's button or label.
		holder.action.setVisibility(View.GONE);
		holder.action.setOnClickListener(clickListener);
		holder.status.setVisibility(View.GONE);

		FamilyMember member = members.get(position);

		// A null member leaves the row with its action and status hidden.
		if (member != null) {
			holder.select.setTag(member);
			holder.action.setTag(member);
			ImageLoader.getInstance().displayImage(member.getAvatar()+"",holder.avatar, roundedOptions);
			holder.desc.setText(StringUtils2.nullToEmpty(member.getReason()));
			holder.name.setText(StringUtils2.nullToEmpty(member.getNickname()));
			// Status 0 is pending and shows the action button; 1 and 2 show a finished label
			// instead; any other value shows neither.
			if (member.getStatus() == 0) {
				holder.action.setVisibility(View.VISIBLE);
				if(mode == 1){
					holder.action.setText("同意");
				}else{
					holder.select.setVisibility(View.VISIBLE);
					holder.action.setText("接受");
				}

			} else if(1 == member.getStatus()){
				holder.status.setVisibility(View.VISIBLE);
				if(mode == 1){
					holder.status.setText("已同意");
				}else{
					holder.status.setText("已接受");
				}
			}else if(2 == member.getStatus()){
				holder.status.setVisibility(View.VISIBLE);
				if(mode == 1){
					holder.status.setText("已拒绝");
				}else{
					holder.status.setText("已忽略");
				}
			}
			// The background mirrors the selected flag, so toggling the flag and calling
			// notifyDataSetChanged redraws the box.
			holder.select.setBackgroundResource(member.isSelected() ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
		}

		return convertView;
	}

	class ApplyViewHolder {
		LinearLayout layout;
		ImageView avatar;
		TextView desc;
		TextView name;
		TextView status;
		TextView action;
		ImageView select;
	}


	public void setMembers(List<FamilyMember> members) {
		this.members = members;
	}

	public List<FamilyMember> getMembers(){ return members;}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_select) {
				FamilyMember familyMember = (FamilyMember) v.getTag();
				familyMember.setSelected(!familyMember.isSelected());
				// Redraw first so the toggled box shows; the all-selected check below reads the
				// updated flags.
				notifyDataSetChanged();

				// True only when every status-0 member is selected, and other statuses are
				// skipped. Example: statuses [0,1,0] with both pending members selected gives
				// true, unselecting one gives false, and a list with no pending members leaves it
				// true.
				boolean selectAll = false;

				// With a null or empty list the host is told nothing.
				if(EmptyUtils.isNotEmpty(members)){
					selectAll = true;
					for(FamilyMember familyMember1 : members){
						if(familyMember1.getStatus() != 0){
							continue;
						}
						if(!familyMember1.isSelected()){
							selectAll = false;
							break;
						}
					}

					Context context = v.getContext();
					// Only an ApplyListActivity host receives the state; in any other context the
					// toggle still happens but nothing is reported.
					if(context instanceof ApplyListActivity){
						((ApplyListActivity)context).setSelectAllChecked(selectAll);
					}
				}
			} else if (id == com.zq.ms.R.id.tv_ensure) {
				FamilyMember member = (FamilyMember) v.getTag();
				if (member != null) {
					if(null!=listener) {
						listener.onEvent(101, member);
					}
				}
			}

		}

	};

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/** 当前列表（可直接增删），同 getMembers */
	public List<FamilyMember> getItems() {
		return getMembers();
	}

	private String applyType;

	/** 申请列表的类型（入族申请 / 其他），由申请页设置 */
	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getApplyType() {
		return applyType;
	}
}
