/*
 * Adapts a list of FamilyMember objects for an AdapterView, giving one cell per member with a
 * framed, rounded avatar, the nickname, and either a role badge or a level icon. The constructors
 * fix the display mode and build two image option sets that getView reuses for every cell. getView
 * creates and caches a holder once per recycled view, sizes the cell to a fifth of the screen
 * width, then binds the member. When clickable is set, each avatar goes to PatManager with a
 * callback that forwards the bound member to the ResultCallback given by setItemClick.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.history.presenter.ResultCallback;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.config.PatManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.family.entity.FamilyMember;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyMemberAdapter3 extends BaseAdapter {
    private List<FamilyMember> members;
    private Context context;

    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;


    //是否可点击
    private boolean                               clickable         = false;
    private ResultCallback                        itemClickListener;
    /**
     * Pixel size of 14dp, computed once in the constructor and subtracted from the screen width
     * before it is split into five cells.
     */
    private int horizontalPadding;
    //0显示角色 1显示等级
    private int displayMode;
    //roomid
    private String roomId;

    public FamilyMemberAdapter3(Context context, List<FamilyMember> members) {
        // Defaults to role display and non-clickable cells.
        this(context, members, 0, false);
    }


    public boolean isClickable() {
        return    clickable;
    }

    public void setClickable(boolean clickable) {
        // Not followed by a refresh, so only cells bound after the change pick up the new value.
        this.clickable = clickable;
    }

    public FamilyMemberAdapter3(Context context, List<FamilyMember> members, boolean clickable) {
        this(context, members, 0, clickable);
    }

    public FamilyMemberAdapter3(Context context, List<FamilyMember> members, int displayMode, boolean clickable) {
        this.context = context;
        this.members = members;
        this.displayMode = displayMode;
        this.clickable = clickable;

        // For example, if dpToPx returns 42 on this device, a 1080px screen gives (1080 - 42) / 5
        // = 207px per cell in getView.
        horizontalPadding = DeviceInfoUtils.dpToPx(this.context, 14.0F);
        // Avatar options: RGB_565 bitmaps, corners rounded by 6dp, the square default header while
        // loading, on failure and for an empty URI, memory and disk caching, exact scaling.
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this.context, 6.0F))).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).showImageForEmptyUri(R.drawable.ms_common_def_header_square).cacheInMemory(true) // 是否缓存内存
                .cacheOnDisk(true) // 是否缓存sd
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Level icon options: same caching and scaling as the avatar, but no placeholders and no
        // rounding.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 是否缓存内存
                .cacheOnDisk(true) // 是否缓存sd
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are shown.
        return members == null ? 0 : members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        // Positions past the end return null instead of throwing; getView checks for that null and
        // leaves the cell unbound.
        if (members != null && members.size() > 0 && position < members.size()) {
            return members.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ResultCallback getItemClick() {
        return itemClickListener;
    }
    public void setItemClick(ResultCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Holder setup runs only for a newly inflated view; a recycled view carries its holder in
        // its tag, so the view lookups and width sizing happen once per view.
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_list, null);
            holder.avatarView = (AvatarFrameLoadView) convertView.findViewById(R.id.iv_member_avatar);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_member_nickname);
            holder.roleView = (ImageView) convertView.findViewById(R.id.iv_member_role);
            holder.liveLevelView = (ImageView) convertView.findViewById(R.id.iv_live_level);
            holder.memberLayout = (LinearLayout) convertView.findViewById(R.id.ll_member);

            // The cast requires the member layout's parent in item_member_list to be a
            // FrameLayout; any other parent type throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.memberLayout.getLayoutParams();

            // A screen width of 0 or less leaves the layout's own width untouched; otherwise
            // integer division drops the remainder, so 1038 / 5 becomes 207.
            if (CommonUtils.getRealScreenWidth() > 0) {
                layoutParams.width = (CommonUtils.getRealScreenWidth() - horizontalPadding) / 5;
            }
            holder.memberLayout.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        final FamilyMember member = getItem(position);
        // When getItem returns null, the recycled views keep the previous member's content.
        if (member != null) {
            // Stores a pixel size equal to 15dp as a keyed tag under the avatar view's own id.
            // This is set before the frame is shown for this member.
            holder.avatarView.setTag(R.id.iv_member_avatar, DeviceInfoUtils.dpToPxWithDpi(holder.avatarView.getContext(), 15.0F));
            // nullToEmpty turns a missing avatar URL into an empty one, and the loader then shows
            // the default header from avatarOptions.
            ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(member.getAvatar()), holder.avatarView.getAvatarView(), avatarOptions);
            AvatarFrameManager.getInstance().showAvatarFrame(member.getAvatar_frame_image(), member.getAvatar_frame_image_anim(), holder.avatarView, "member_user");

            // The callback captures this position's member, so each bind installs a new one rather
            // than reusing the old.
            if (clickable) {
                EventCallback callback = new EventCallback() {
                    @Override
                    public void onEvent(int action, Object data) {
                        // The listener is read when the event fires, so setItemClick may still be
                        // called after cells are bound.
                        if (itemClickListener != null) {
                            itemClickListener.onResult(member);
                        }
                    }
                    @Override
                    public void onEventWithArgs(int action, Object data, Object data1, Object data2) {

                    }
                };

                // An adapter-wide room id wins when non-empty; otherwise the member's own room id
                // is passed.
                String roomid = com.obdario.common.util.StringUtils2.isNotEmpty(roomId) ? roomId : member.getRoomid();
                PatManager.getInstance().setLayoutTwoClick(holder.avatarView, true, member.getUserid(), roomid, callback);
            }
            holder.nicknameView.setText("" + member.getNickname());

            // Level mode removes the role badge entirely (GONE). The Xingguang icon is shown only
            // when present; otherwise its space stays reserved (INVISIBLE).
            if (displayMode == 1) {//显示成员等级

                holder.roleView.setVisibility(View.GONE);

                if (StringUtils2.isNotEmptyValue(member.getXingguang_icon())) {
                    holder.liveLevelView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.liveLevelView, imageOptions);
                } else {
                    holder.liveLevelView.setVisibility(View.INVISIBLE);
                }
            } else {//显示角色
                // Roles are compared as strings, so only exactly "15", "10" or "5" get a badge.
                // Any other value, including empty, hides the badge but keeps its space. In this
                // mode the level icon's visibility is not set.
                if (StringUtils2.isNotEmptyValue(member.getRole())) {
                    //15族长 10副族长 5长老
                    if ("15".equals(member.getRole())) {
                        //族长
                        holder.roleView.setBackgroundResource(R.drawable.ms_family_patriarch);
                        holder.roleView.setVisibility(View.VISIBLE);
                    } else if ("10".equals(member.getRole())) {
                        //副族长
                        holder.roleView.setBackgroundResource(R.drawable.ms_family_deputy);
                        holder.roleView.setVisibility(View.VISIBLE);
                    } else if ("5".equals(member.getRole())) {
                        //长老
                        holder.roleView.setBackgroundResource(R.drawable.ms_family_elders);
                        holder.roleView.setVisibility(View.VISIBLE);
                    } else {
                        holder.roleView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.roleView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    public String getRoomId() {
        return roomId;
    }
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    /**
     * Caches the cell's child views in the convertView tag, so rebinding a recycled view skips
     * findViewById.
     */
    class MemberViewHolder {

        AvatarFrameLoadView avatarView;//头像
        TextView nicknameView;//昵称
        ImageView roleView;
        ImageView liveLevelView;
        LinearLayout memberLayout;
    }

}
