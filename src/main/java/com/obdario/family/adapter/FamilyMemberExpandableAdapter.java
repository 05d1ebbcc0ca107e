/*
 * Drives a two-level family member list: each group is a key in groupNames, its header text comes
 * from groupTitles and its rows from membersByGroup under the same key. getGroupView and
 * getChildView resolve positions through groupNames and reuse views via GroupViewHolder and
 * ChildViewHolder. Each member row gets avatar, gender with a charm or wealth badge, age, star
 * badge, nickname, a muted marker, contribution text and a marker for the logged-in user.
 * setFamilyId and setContributeType decide how contribution is shown, so they are set before the
 * list draws; a row click reports the member with its group and child positions through the
 * EventCallback with code 100.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

/**
 * 家族-家族成员二级列表的适配器类
 */
public class FamilyMemberExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    // 分组的名称
    private List<String> groupNames;
    // 分组的标题
    private Map<String, String> groupTitles;
    // 分组下的成员数据
    private Map<String, List<FamilyMember>> membersByGroup;
    // 所有头像使用圆角bitmap显示
    private DisplayImageOptions avatarOptions = null;
    /**
     * Used for the star badge; it sets no rounding and no bitmap config.
     */
    private DisplayImageOptions plainOptions = null;
    private Map<String, VipImage> vipImages = null;
    /**
     * familyId decides whether contribution text is shown and contributeType which label it gets;
     * both start null.
     */
    private String familyId, contributeType, sourceId;
    private Map<String, Map<String, VipImage>> nestedVipImages = null;
    private EventCallback listener;
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    /**
     * 构造方法
     */
    public FamilyMemberExpandableAdapter(Context context, Map<String, List<FamilyMember>> membersByGroup,
                                         List<String> groupNames, Map<String, String> groupTitles,
                                         EventCallback listener) {
        this.context = context;
        this.membersByGroup = membersByGroup;
        this.groupNames = groupNames;
        this.groupTitles = groupTitles;
        this.listener = listener;
        // Avatars get corners rounded by 10 dp converted to pixels; an empty URI, a load in
        // progress and a failed load all show the default square header.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context, 10.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .showImageForEmptyUri(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        plainOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ServerInfoParser parser = new ServerInfoParser();
        vipImages = parser.getVipImages();
        nestedVipImages = parser.getPrivImages();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Returns the live map held by the adapter.
     */
    public Map<String, List<FamilyMember>> getMembersByGroup() {
        return membersByGroup;
    }

    // 二级列表的数据来自于membersByGroup
    @Override
    public FamilyMember getChild(int groupPosition, int childPosition) {
        // Looks up the group name at groupPosition and then that group's list; a group whose name
        // has no list in the map throws here.
        return membersByGroup.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, which is why hasStableIds returns false.
        return childPosition;
    }

    // 一级列表的数据即为membersByGroup
    @Override
    public List<FamilyMember> getGroup(int groupPosition) {
        // May return null when the group name has no list in membersByGroup.
        return membersByGroup.get(groupNames.get(groupPosition));
    }

    public String getContributeType() {
        return contributeType;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_family_member_child, null);
            holder = new ChildViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_family_member);
            holder.avatarImg = (ImageView) convertView.findViewById(com.zq.ms.R.id.iv_avatar);
            holder.goldImg = (ImageView) convertView.findViewById(R.id.gold_img);
            holder.purpleImg = (ImageView) convertView.findViewById(R.id.purple_img);
            holder.redImg = (ImageView) convertView.findViewById(R.id.red_img);
            holder.vipImg = (ImageView) convertView.findViewById(R.id.vip_img);
            holder.nobleImg = (ImageView) convertView.findViewById(R.id.vip_noble);
            holder.tuhaoImg = (ImageView) convertView.findViewById(R.id.iv_tuhao);
            holder.xingguangImg = (ImageView) convertView.findViewById(R.id.iv_xingguang);
            holder.sexLayout = (LinearLayout) convertView.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute);
            holder.forbiddenText = (TextView) convertView.findViewById(R.id.tv_forbidden_words);
            holder.meText = (TextView) convertView.findViewById(R.id.tv_me);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final FamilyMember item = this.getChild(groupPosition, childPosition);
        if (item != null) {

            // Only "1" shows the forbidden-words marker; anything else, null included, hides it.
            if ("1".equals(item.getIs_forbidden_words())) {
                holder.forbiddenText.setVisibility(View.VISIBLE);
            } else {
                holder.forbiddenText.setVisibility(View.GONE);
            }

            // Set again on each bind so a recycled row reports the member and positions it now
            // shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEventWithArgs(100, item, groupPosition, childPosition);
                    }
                }
            });
            // A null avatar becomes an empty string, which the options show as the default header.
            ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(item.getAvatar()), holder.avatarImg,
                    avatarOptions);
            // Each VIP badge is emptied and hidden so a recycled row keeps none of an earlier
            // member's images.
            holder.vipImg.setImageBitmap(null);

            holder.vipImg.setVisibility(View.GONE);

            holder.goldImg.setImageBitmap(null);

            holder.goldImg.setVisibility(View.GONE);
            holder.purpleImg.setImageBitmap(null);

            holder.purpleImg.setVisibility(View.GONE);
            holder.redImg.setImageBitmap(null);

            holder.redImg.setVisibility(View.GONE);
            CommonUtils.loadImageFromUrl(context, holder.nobleImg, item.getNobility_level());
            CommonUtils.setTextColorIfNonZero("#000000", holder.nameText, item.getNobility_level());
            // Gender "2" shows the female icon and a charm badge from CharmGrade; every other
            // value, null included, shows the male icon and a wealth badge. Either badge is hidden
            // when its honor is empty or "0"; for example charm honor "2" loads the URL CharmGrade
            // gives for that honor.
            if ("2".equals(item.getGender())) {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                if (StringUtils2.isNotEmptyValue(item.getCharm_honor()) && !"0".equals(item.getCharm_honor())) {
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(item.getCharm_honor(), "2"), holder.tuhaoImg, AppConstants.RGB565_OPTIONS);
                    holder.tuhaoImg.setVisibility(View.VISIBLE);
                } else {
                    holder.tuhaoImg.setVisibility(View.GONE);
                }
            } else {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                if (StringUtils2.isNotEmptyValue(item.getTuhao_honor()) && !"0".equals(item.getTuhao_honor())) {
                    // A male member also needs WealthGrade to map the honor to a non-empty URL,
                    // else the badge stays hidden.
                    if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
                        holder.tuhaoImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_honor()), holder.tuhaoImg, AppConstants.RGB565_OPTIONS);

                    } else {
                        holder.tuhaoImg.setVisibility(View.GONE);
                    }
                } else {
                    holder.tuhaoImg.setVisibility(View.GONE);
                }
            }
            holder.ageText.setText("" + item.getAge());

            // Hidden when the level is empty or "0", or when no icon URL is given.
            if (!StringUtils2.isNotEmptyValue(item.getXingguang_level()) || "0".equals(item.getXingguang_level())
                    || !StringUtils2.isNotEmptyValue(item.getXingguang_icon())) {
                holder.xingguangImg.setVisibility(View.GONE);
            } else {
                holder.xingguangImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getXingguang_icon(), holder.xingguangImg,
                        plainOptions);
            }

            // Contribution shows only when the viewer belongs to a family whose id equals
            // familyId; a null familyId compares as an empty string. When shown, "sum" gives the
            // total label and anything else, null included, gives today's.
            if (ApplicationBase.getUserInfo().getFamily() != null && StringUtils2.nullToEmpty(familyId)
                    .equals(ApplicationBase.getUserInfo().getFamily().getId())) {
                holder.contributeText.setVisibility(View.VISIBLE);
                if ("sum".equals(contributeType)) {
                    holder.contributeText.setText("总贡献：" + item.getDedicate());
                } else {

                    holder.contributeText.setText("今日贡献：" + item.getDedicate());
                }
            } else {
                holder.contributeText.setVisibility(View.GONE);
            }
            holder.nameText.setText(item.getNickname());
            // The logged-in user id must be non-null; when it equals the member's id the me marker
            // shows.
            if (ApplicationBase.getUserLoginInfo().getUserid().equals(item.getUserid())) {
                holder.meText.setVisibility(View.VISIBLE);
            } else {
                holder.meText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name with no list in the map counts as zero children.
        return membersByGroup.get(groupNames.get(groupPosition)) == null ? 0
                : membersByGroup.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, so groupNames must hold at least that many names or the lookups by
        // position throw.
        return membersByGroup == null ? 0 : membersByGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member, null);
            holder = new GroupViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_member_group);
            holder.memberIcon = (ImageView) convertView.findViewById(R.id.iv_member);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // 分组分类的名称
        String group = "";
        // A failed lookup leaves group empty, and then the header text is not set.
        try {
            group = groupNames.get(groupPosition);
        } catch (Exception e) {
        }
        // The member icon is hidden on every header.
        holder.memberIcon.setVisibility(View.GONE);
        if (StringUtils2.isNotEmptyValue(group)) {
            holder.groupName.setText(groupTitles.get(groupNames.get(groupPosition)));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        ImageView memberIcon;
        TextView groupName;
    }

    class ChildViewHolder {
        RelativeLayout layout;
        ImageView avatarImg;
        ImageView goldImg;
        ImageView purpleImg;
        ImageView redImg;
        ImageView vipImg;
        ImageView nobleImg;
        LinearLayout sexLayout;
        TextView ageText;
        ImageView tuhaoImg;
        ImageView xingguangImg;
        TextView nameText;
        TextView contributeText;
        TextView meText;
        TextView forbiddenText;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public void setContributeType(String type) {
        this.contributeType = type;
    }

    public void reset() {
    }

    /**
     * Replaces the map without refreshing and leaves groupNames as it is, so callers keep the two
     * in step and then notify the list.
     */
    public void setMembersByGroup(Map<String, List<FamilyMember>> membersByGroup) {
        this.membersByGroup = membersByGroup;
    }

}
