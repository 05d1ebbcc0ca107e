/*
 * Binds one guard entry of a user's profile: avatar, nickname, age and gender badge, nobility tag,
 * intimacy value, honor text and a rank marker. Anonymous entries are split by comparing the
 * entry's user id with the logged-in session user. Other users' anonymous entries get a mask, a
 * fixed nickname and no gender badge. The current user's own anonymous entry keeps its details and
 * gains a stroke ring and a hide label. Clicks on a row's container reach the binder itself, which
 * reads the entry back from the view tag and forwards it to the item click listener.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.CircleStrokeView;

public class GuardInfoBinder extends BaseBinder<UserGuardInfo, GuardInfoBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // The tag is what onClick casts back to the entry, so it has to be refreshed on every
        // bind.
        holder.clGuard.setTag(item);
        // Every optional view is reset because holders are reused; the later branches only switch
        // on what the current entry needs.
        holder.avatarMask.setVisibility(View.GONE);
        holder.avatarMaskEyes.setVisibility(View.GONE);
        holder.nobleIcon.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        holder.hideText.setVisibility(View.GONE);
        holder.llUserSex.setVisibility(View.VISIBLE);

        if (!StringUtils2.isNullOrEmpty(item.getAvatar())) {
            // Other users' anonymous entries load the avatar through showUrl with an extra
            // argument of 25 instead of the placeholder loader; an avatar that is null or empty
            // falls back to the default header drawable.
            if (isAnonymousOther(item)) {
                ImageLoadHelper.getInstance().showUrl(holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), holder.avatar, 25);
            } else {
                loadAvatar(holder, item);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.ms_common_def_header);
        }

        holder.nicknameText.setText(StringUtils2.nullToEmpty(item.getNickname()));
        // The color is reset before the is_red check, so a reused row does not keep red text from
        // a previous entry.
        holder.nicknameText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_303030));
        if ("1".equals(item.getIs_red())) {
            holder.nicknameText.setTextColor(Color.RED);
        }

        // This runs after the nickname is set, so an anonymous entry of another user overrides
        // both the text and any red color with a fixed nickname and a fixed color.
        if (isAnonymousOther(item)) {
            holder.avatarMask.setVisibility(View.VISIBLE);
            holder.avatarMaskEyes.setVisibility(View.VISIBLE);
            holder.nicknameText.setText(StringUtils2.nullToEmpty("神秘人"));
            holder.nicknameText.setTextColor(Color.parseColor("#b785ea"));
            holder.llUserSex.setVisibility(View.GONE);
        } else {
            if (isAnonymousSelf(item)) {
                holder.strokeView.setVisibility(View.VISIBLE);
                holder.hideText.setVisibility(View.VISIBLE);
            }
        }

        holder.ageText.setText(StringUtils2.nullToEmpty(item.getAge()));
        // Only a gender of "1" selects the male styles; any other value, null included, falls
        // through to the female styles.
        if ("1".equals(item.getGender())) {
            holder.llUserSex.setBackgroundResource(R.drawable.userinfo_man_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
        } else {
            holder.llUserSex.setBackgroundResource(R.drawable.userinfo_women_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
        }

        // The nobility tag stays hidden for other users' anonymous entries even when nobility info
        // is present.
        if (item.getNobility_info() != null && !isAnonymousOther(item)) {
            holder.nobleIcon.setVisibility(View.VISIBLE);
            CommonUtils.loadTextBackground(holder.itemView.getContext(), holder.nobleIcon, item.getNobility_info().getLevel());
            holder.nobleIcon.setText(StringUtils2.nullToEmpty(item.getNobility_info().getName()));
        }

        holder.intimacyValueText.setText(StringUtils2.nullToEmpty(item.getFriendly()));

        // The honor text is not part of the reset above, so both branches set its visibility
        // explicitly.
        if (!StringUtils2.isNullOrEmpty(item.getWatch_honor())) {
            holder.guardHonorText.setVisibility(View.VISIBLE);
            holder.guardHonorText.setText(StringUtils2.nullToEmpty(item.getWatch_honor()));
        } else {
            holder.guardHonorText.setVisibility(View.GONE);
        }

        // Positions 0 and 1 show heart icons instead of a number. Other positions show the index
        // plus 2: position 2 shows 4 and position 8 shows 10, while position 9 onward yields 11 or
        // more and the rank text is hidden.
        int index = getPosition(holder);
        switch (index) {
            case 0:
                holder.rankText.setVisibility(View.GONE);
                holder.heartIcon.setVisibility(View.VISIBLE);
                holder.heartIcon.setImageResource(R.drawable.ms_details_angel_two2);
                break;
            case 1:
                holder.rankText.setVisibility(View.GONE);
                holder.heartIcon.setVisibility(View.VISIBLE);
                holder.heartIcon.setImageResource(R.drawable.ms_details_angel_three2);
                break;
            default:
                // INVISIBLE rather than GONE keeps the heart's space reserved in the layout for
                // numbered rows.
                holder.heartIcon.setVisibility(View.INVISIBLE);
                int i = index + 2;
                if (i > 10) {
                    // 隐藏
                    holder.rankText.setVisibility(View.GONE);
                } else {
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText(String.valueOf(i));
                }
                break;
        }

    }

    /**
     * 是否匿名且是自己
     */
    public boolean isAnonymousSelf(UserGuardInfo gift) {
        // A null entry counts as neither anonymous case. Both checks need anonymity to be exactly
        // "1" and differ only in whether userid matches the session user id, so at most one of
        // them holds for any entry.
        if (gift == null) {
            return false;
        }
        return "1".equals(gift.getAnonymity()) && UserSession.getInstance().getUserId().equals(gift.getUserid());
    }

    /**
     * 是否匿名且不是自己
     */
    public boolean isAnonymousOther(UserGuardInfo gift) {
        if (gift == null) {
            return false;
        }
        return "1".equals(gift.getAnonymity()) && !UserSession.getInstance().getUserId().equals(gift.getUserid());
    }

    @Override
    public void onClick(View v) {
        // Only the guard container registers this listener, from the ViewHolder constructor; the
        // entry is forwarded only when an item click listener has been set.
        if (v.getId() == R.id.cl_guard) {
            UserGuardInfo item = (UserGuardInfo) v.getTag();
            if (onItemClickListener != null)
                onItemClickListener.OnItemClick(v, item);
        }
    }

    /**
     * Non-anonymous avatars show the default header drawable as a placeholder while loading.
     */
    private void loadAvatar(ViewHolder holder, UserGuardInfo item) {
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), holder.avatar, R.drawable.ms_common_def_header);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_guard_info, parent, false);
        return new ViewHolder(root);
    }

    /**
     * An inner class so that the constructor can pass the enclosing binder as the click listener;
     * all views are looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clGuard;
        View llUserSex;
        TextView ageText;
        ImageView avatar;
        ImageView avatarMask;
        ImageView avatarMaskEyes;
        ImageView sexIcon;
        ImageView heartIcon;
        TextView nicknameText;
        TextView rankText;
        TextView nobleIcon;
        TextView intimacyValueText;
        TextView guardHonorText;
        TextView intimacyText;
        CircleStrokeView strokeView;
        TextView hideText;

        ViewHolder(View itemView) {
            super(itemView);
            clGuard = itemView.findViewById(R.id.cl_guard);
            clGuard.setOnClickListener(GuardInfoBinder.this);
            llUserSex = itemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            ageText = itemView.findViewById(com.zq.ms.R.id.tv_user_age);
            avatar = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
            avatarMask = itemView.findViewById(R.id.iv_avatar_mask);
            avatarMaskEyes = itemView.findViewById(R.id.iv_avatar_mask_eyes);
            sexIcon = itemView.findViewById(com.zq.ms.R.id.sex_iv);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            nicknameText = itemView.findViewById(com.zq.ms.R.id.tv_nickname);
            rankText = itemView.findViewById(R.id.tv_rank);
            nobleIcon = itemView.findViewById(com.zq.ms.R.id.tv_noble_icon);
            intimacyValueText = itemView.findViewById(com.zq.ms.R.id.tv_intimacy_value);
            guardHonorText = itemView.findViewById(R.id.tv_guard_honor);
            intimacyText = itemView.findViewById(com.zq.ms.R.id.tv_intimacy);
            strokeView = itemView.findViewById(R.id.circleStrokeView);
            hideText = itemView.findViewById(com.zq.ms.R.id.tv_hide);
        }
    }
}
