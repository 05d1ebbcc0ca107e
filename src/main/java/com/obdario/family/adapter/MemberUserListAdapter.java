/*
 * Shows a family member list that mixes group headers and member rows in one list, told apart by
 * each FamilyMember's adapter type. Headers only show a group name. Member rows show the avatar
 * with its frame, name, age, gender style, honour badges and a double-tap handler. Viewers in the
 * same family also see a contribution figure. setSortType and setRoomId change what later binds
 * display.
 */
package com.obdario.family.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.StringUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.config.PatManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MemberUserListAdapter extends BaseMultiItemQuickAdapter<FamilyMember, BaseViewHolder> {

    /**
     * Values of FamilyMember.getAdapterType that pick the layout; the constructor registers one
     * layout for each.
     */
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_CHILD = 2;

    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    /**
     * Optional room id from setRoomId; when non-empty it goes to the avatar double-tap handler
     * instead of each member's own room id.
     */
    private String roomId;

    /**
     * "sum" shows total contribution; any other value, including null, shows today's contribution.
     */
    private String sortType;
    /**
     * Family whose members are listed; the contribution line shows only when it matches the
     * viewer's own family id.
     */
    private String familyId;

    public MemberUserListAdapter(List<FamilyMember> data, String familyId) {
        super(data);
        addItemType(ITEM_TYPE_TITLE, R.layout.item_member_user_title);
        addItemType(ITEM_TYPE_CHILD, R.layout.item_member_user_child);
        // One grade helper of each kind is reused for all rows to turn honour levels into badge
        // image URLs.
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        this.familyId = familyId;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, FamilyMember item) {
        // Items of any other adapter type are left unbound.
        if (item.getAdapterType() == ITEM_TYPE_TITLE) {
            holder.setText(R.id.tv_member_group, item.getAdapterTitleName());
        } else if (item.getAdapterType() == ITEM_TYPE_CHILD) {
            AvatarFrameLoadView ivHead = holder.getView(com.zq.ms.R.id.iv_avatar);
            ImageView vipImg = holder.getView(R.id.vip_img);
            ImageView goldImg = holder.getView(R.id.gold_img);
            ImageView purpleImgcel = holder.getView(R.id.purple_img);
            ImageView redImg = holder.getView(R.id.red_img);
            ImageView vipNoble = holder.getView(R.id.vip_noble);
            TextView tvName = holder.getView(R.id.tv_member_name);
            ImageView vipImageView = holder.getView(R.id.iv_tuhao);
            LinearLayout llSexBg = holder.getView(com.zq.ms.R.id.ll_user_sex);
            ImageView sexIV = holder.getView(com.zq.ms.R.id.sex_iv);
            ImageView mxingguangImg = holder.getView(R.id.iv_xingguang);
            TextView tvContribute = holder.getView(R.id.tv_contribute);
            ImageView iv_super = holder.getView(R.id.iv_super);
            // Loads the avatar with 10 dp rounded corners, RGB_565 and memory and disk caching.
            // The default square header shows while loading, on failure and for an empty URL, and
            // a null URL is turned into an empty string first.
            ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(item.getAvatar()),
                    ivHead.getAvatarView(),
                    new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                            .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(mContext, 10.0F)))
                            .showImageOnLoading(R.drawable.ms_common_def_header_square)
                            .showImageOnFail(R.drawable.ms_common_def_header_square)
                            .showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build());
            AvatarFrameManager.getInstance().showAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), ivHead, "member_user");
            // In this BaseViewHolder, setGone takes a visible flag: the forbidden-words tag shows
            // only when the flag is "1", and the me tag shows only on the viewer's own row.
            holder.setGone(R.id.tv_forbidden_words, "1".equals(item.getIs_forbidden_words()));
            holder.setText(com.zq.ms.R.id.tv_user_age, String.valueOf(item.getAge()));
            holder.setText(R.id.tv_member_name, item.getNickname());
            holder.setGone(R.id.tv_me, ApplicationBase.getUserLoginInfo().getUserid().equals(item.getUserid()));
            SuperNumberIconHelper.getInstance().showSuperIcon(item.getSuper_num_level(), iv_super);

            // The four badge views are emptied and hidden on every bind, so a recycled row shows
            // none of them.
            vipImg.setImageBitmap(null);
            vipImg.setVisibility(View.GONE);
            goldImg.setImageBitmap(null);
            goldImg.setVisibility(View.GONE);
            purpleImgcel.setImageBitmap(null);
            purpleImgcel.setVisibility(View.GONE);
            redImg.setImageBitmap(null);
            redImg.setVisibility(View.GONE);


            // The two-tap event on the avatar calls the adapter's item click listener, passing
            // this item's position as found by indexOf.
            PatManager.getInstance().setLayoutTwoClick(ivHead, true, item.getUserid(), StringUtil.isNotEmpty(roomId) ? roomId : item.getRoomid(), new EventCallback() {
                @Override
                public void onEvent(int eventType, Object data) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(MemberUserListAdapter.this, holder.itemView, getData().indexOf(item));
                    }
                }

                @Override
                public void onEventWithArgs(int eventType, Object arg0, Object arg1, Object arg2) {

                }
            });
            //贵族等级
            CommonUtils.loadImageFromUrl(mContext, vipNoble, item.getNobility_level());
            // The nobility level is also passed to CommonUtils with a black colour value for the
            // name text.
            CommonUtils.setTextColorIfNonZero("#000000", tvName, item.getNobility_level());
            // Gender "2" gets the female style and a charm badge; any other value, including null,
            // gets the male style and a wealth badge.
            if ("2".equals(item.getGender())) {//女
                llSexBg.setBackgroundResource(R.drawable.userinfo_women_bg);
                sexIV.setBackgroundResource(R.drawable.gender_female_icon);
                // An empty level or "0" hides the badge; the charm URL is requested with gender
                // "2".
                if (StringUtils2.isNotEmptyValue(item.getCharm_honor()) && !"0".equals(item.getCharm_honor())) {
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(item.getCharm_honor(), "2"), vipImageView, AppConstants.RGB565_OPTIONS);
                    vipImageView.setVisibility(View.VISIBLE);
                } else {
                    vipImageView.setVisibility(View.GONE);
                }
            } else {
                llSexBg.setBackgroundResource(R.drawable.userinfo_man_bg);
                sexIV.setBackgroundResource(R.drawable.gender_male_icon);
                if (StringUtils2.isNotEmptyValue(item.getTuhao_honor()) && !"0".equals(item.getTuhao_honor())) {
                    // The wealth badge also needs a non-empty URL from WealthGrade, so a level
                    // without a URL hides it.
                    if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
                        vipImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_honor()), vipImageView, AppConstants.RGB565_OPTIONS);
                    } else {
                        vipImageView.setVisibility(View.GONE);
                    }
                } else {
                    vipImageView.setVisibility(View.GONE);
                }
            }
            // The star badge needs a non-zero level and an icon URL; a failed load falls back to
            // the default header image.
            if (StringUtils2.isNotEmptyValue(item.getXingguang_level()) && !"0".equals(item.getXingguang_level()) && StringUtils2.isNotEmptyValue(item.getXingguang_icon())) {
                mxingguangImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getXingguang_icon(), mxingguangImg, new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.ms_common_def_header_square)
                        .cacheInMemory(true)
                        .cacheOnDisk(true).build());
            } else {
                mxingguangImg.setVisibility(View.GONE);
            }
            // Hidden when the viewer has no family or belongs to a different one; a null familyId
            // is compared as an empty string.
            if (ApplicationBase.getUserInfo().getFamily() == null || !StringUtils2.nullToEmpty(familyId).equals(ApplicationBase.getUserInfo().getFamily().getId())) {
                tvContribute.setVisibility(View.GONE);
            } else {
                tvContribute.setVisibility(View.VISIBLE);
                if ("sum".equals(sortType)) {
                    tvContribute.setText("总贡献：" + item.getDedicate());
                } else {
                    tvContribute.setText("今日贡献：" + item.getDedicate());
                }
            }
            // The divider under a member shows only when the next row is another member, so the
            // last member of a group has none before the next header.
            if (holder.getAdapterPosition() < mData.size() - 1) {
                holder.setGone(R.id.line, mData.get(holder.getAdapterPosition() + 1).getAdapterType() == ITEM_TYPE_TITLE ? false : true);
            }
        }
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
