/*
 * Binds one selectable member row in a gift recipient list. Each bind shows the selection mark,
 * name, gender badge, age, special-number icon, nobility badge, wealth or charm grade image and
 * avatar. The item is stored as the root view's tag, so the shared onClick can read it back and
 * pass it to onItemClickListener. Every optional view is shown or hidden on each bind, because
 * recycled holders would otherwise keep the previous row's state.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.user.model.UserInfo;

public class GiftMemberBinder extends BaseBinder<GiftUsersMember, GiftMemberBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Converts 6 dp to pixels once per binder instance, using the application context. The value
     * is later passed as the size argument for the avatar load, so it need not be recomputed for
     * each row.
     */
    int avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 6.0F);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        ImageView selectView;
        ImageView avatarView;
        ImageView nobleView;
        TextView nobleIconView;
        ImageView sexView;
        ImageView tuhaoCharmView;
        TextView nameView;
        LinearLayout sexLayout;
        TextView ageView;
        ImageView superView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_root);
            selectView = itemView.findViewById(R.id.iv_select);
            avatarView = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
            nobleView = itemView.findViewById(R.id.iv_noble);
            nobleIconView = itemView.findViewById(R.id.iv_noble_icon);
            sexView = itemView.findViewById(com.zq.ms.R.id.sex_iv);
            tuhaoCharmView = itemView.findViewById(R.id.iv_tuhao_charm);
            nameView = itemView.findViewById(R.id.tv_member_name);
            sexLayout = itemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            ageView = itemView.findViewById(com.zq.ms.R.id.tv_user_age);
            superView = itemView.findViewById(R.id.iv_super);
        }
    }

    @Override
    protected void onBindViewHolder(GiftMemberBinder.ViewHolder holder, GiftUsersMember item) {
        // One listener, the binder itself, serves every row. The tag must be reset on every bind,
        // because a recycled holder still carries the item it showed before.
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(item);
        // The selection drawable follows item.isSelected() on each bind. A caller that toggles the
        // flag must rebind the row before the change appears.
        holder.selectView.setBackgroundResource(item.isSelected() ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
        holder.nameView.setText(StringUtils2.nullToEmpty(item.getNickname()));
        // Only gender "1" gets the male background and icon. Any other value, including null or
        // "0", falls to the female style.
        holder.sexLayout.setBackgroundResource("1".equals(item.getGender()) ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg);
        holder.sexView.setBackgroundResource("1".equals(item.getGender()) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon);
        holder.ageView.setText(StringUtils2.nullToEmpty(item.getAge()));
        // Hidden first so a recycled row does not keep an icon from an earlier item. showSuperIcon
        // then receives the item's level and the view.
        holder.superView.setVisibility(View.GONE);
        SuperNumberIconHelper.getInstance().showSuperIcon(item.getSuper_num_level(), holder.superView);
        // The badge shows only for a non-empty level other than "0". For example, "3" shows a text
        // badge drawn by CommonUtils, while "0" or an empty value hides it.
        if (!StringUtils2.isEmptyValue(item.getNobility_level()) && !item.getNobility_level().equals("0")) {
            holder.nobleIconView.setVisibility(View.VISIBLE);
            CommonUtils.loadTextBackground(holder.nobleIconView.getContext(), holder.nobleIconView, item.getNobility_level());
        } else {
            holder.nobleIconView.setVisibility(View.GONE);
        }

        // Checks a missing honor, a null level and a parsed level of 0 or less before showing the
        // image. For example, level "5" parses to 5 and shows the grade image, while "0" hides the
        // view.
        if (item.getHonor() != null && item.getHonor().getLevel() != null && StringUtils2.parseInt(item.getHonor().getLevel()) > 0) {
            holder.tuhaoCharmView.setVisibility(View.VISIBLE);
            // This check uses UserInfo.MAN rather than the "1" literal used for the gender badge
            // above. Men get a wealth-grade URL, and everyone else gets a charm-grade URL for the
            // same level.
            if (UserInfo.MAN.equals(item.getGender())) {
                WealthGrade wealthGrade = new WealthGrade();
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.tuhaoCharmView.getContext(), (Object) wealthGrade.getWealthUrl(item.getHonor().getLevel()), holder.tuhaoCharmView, 0);
            } else {
                CharmGrade charmGrade = new CharmGrade();
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.tuhaoCharmView.getContext(), (Object) charmGrade.getCharmUrl(item.getHonor().getLevel(), "2"), holder.tuhaoCharmView, 0);
            }
        } else {
            holder.tuhaoCharmView.setVisibility(View.GONE);
        }

        // Loads the avatar with the precomputed pixel size, using the square header drawable as
        // the fallback. A null avatar is passed as an empty string.
        ImageLoadHelper.getInstance().displayWithSize(holder.itemView.getContext(),
                StringUtils2.nullToEmpty(item.getAvatar()),
                holder.avatarView,
                avatarSize,
                R.drawable.common_def_image_header_square);
    }

    @Override
    public void onClick(View v) {
        // Only the root layout registers this listener, so the cl_root case is the only one that
        // acts.
        switch (v.getId()) {
            case R.id.cl_root:
                if (onItemClickListener != null) {
                    // The tag set during binding is the bound GiftUsersMember. It is read at click
                    // time, so it always reflects the row's current item.
                    GiftUsersMember giftUsersMember = (GiftUsersMember) v.getTag();
                    onItemClickListener.OnItemClick(v, giftUsersMember);
                }
                break;
            default:
                break;

        }
    }

    @Override
    @NonNull
    protected GiftMemberBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_gift_member, parent, false);
        return new GiftMemberBinder.ViewHolder(view);
    }
}
