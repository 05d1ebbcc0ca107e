/*
 * Fills one RecyclerView row per UserGuardInfo in a user's guard list, using the
 * layout_item_user_guard3 row layout. onBindViewHolder sets the name, two text fields and the rank
 * badge, and passes a non-blank avatar URL to bindAvatar. bindAvatar draws the avatar in one of
 * three ways, depending on the anonymity flag and on whether the guard matches the "userid" stored
 * in shared preferences. The item travels on two tags: the row layout's tag, read by onClick, and
 * the avatar view's plain tag, which a late blur callback checks before drawing.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGuardListBinder3 extends ItemViewBinder<UserGuardInfo, UserinfoGuardListBinder3.ViewHolder> implements View.OnClickListener {
    /**
     * Used only on the blurred path. It has no displayer because the result is rounded in code
     * after blurring.
     */
    private DisplayImageOptions plainOptions;
    /**
     * Used wherever the avatar is shown directly, with the circle displayer rounding it. Both sets
     * use the default header as the loading and failure image, with memory and disk caching.
     */
    private DisplayImageOptions circleOptions;

    public UserinfoGuardListBinder3() {
        circleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        plainOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_item_user_guard3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // The row's tag is the only way onClick learns which guard was tapped.
        holder.itemLayout.setTag(item);
        holder.titleView.setText(item.getK_word());
        holder.duView.setText(item.getFriendly());

        // A flag of "1" hides the nickname only from other users. The placeholder name and its
        // fixed colour apply, for example, to flag "1" shown to a different user id, and both
        // branches reset the colour for recycled rows.
        if (item.getAnonymity().equals("1") && !SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
            holder.nameView.setText("神秘人");
            holder.nameView.setTextColor(Color.parseColor("#b785ea"));
        } else {
            holder.nameView.setText(item.getNickname());
            holder.nameView.setTextColor(Color.parseColor("#000000"));
        }
        // With no avatar, bindAvatar is not called, so the image and overlays from a recycled
        // holder are cleared here.
        if (!StringUtils2.isBlankOrNull(item.getAvatar())) {
            bindAvatar(item, holder.headView, holder.headShadow, holder.headMask, holder.headMask2);
        } else {
            // With no URL, the default header is set as the background behind an emptied image.
            holder.headView.setBackgroundResource(R.drawable.ms_common_def_header);
            ImageLoader.getInstance().cancelDisplayTask(holder.headView);
            // Clearing the plain tag means a pending blurred-avatar callback finds null instead of
            // its guard and returns without touching the view.
            holder.headView.setTag(null);
            holder.headView.setImageDrawable(null);
            holder.headShadow.setVisibility(View.GONE);
            holder.headMask.setVisibility(View.GONE);
            holder.headMask2.setVisibility(View.GONE);
        }
        // The first three places get a rank badge; the first one is coloured by watch type
        if (getPosition(holder) == 0) {
            if (!StringUtils2.isBlankOrNull(item.getWatch_type()) && "1".equals(item.getWatch_type())) {
                holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_one);
            } else if (!StringUtils2.isBlankOrNull(item.getWatch_type()) && "2".equals(item.getWatch_type())) {
                holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_one_purple);
            } else if (!StringUtils2.isBlankOrNull(item.getWatch_type()) && "3".equals(item.getWatch_type())) {
                holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_one_orange);
            } else {
                // A watch type that is blank, null or not "1" to "3" gets the neutral first-place
                // badge.
                holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_one_no);
            }
        } else if (getPosition(holder) == 1) {
            holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_two);
        } else if (getPosition(holder) == 2) {
            holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_three);
        } else {
            // Rows past the third pass resource 0, which removes any badge a reused holder still
            // has.
            holder.iconView.setBackgroundResource(0);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guard_item_id:
                UserGuardInfo userGuardInfo = (UserGuardInfo) v.getTag();
                UserBaseInfo userInfo = new UserBaseInfo();
                userInfo.setUserid(userGuardInfo.getUserid());
                userInfo.setAvatar(userGuardInfo.getAvatar());
                userInfo.setNickname(userGuardInfo.getNickname());
                // The profile opens only when the flag is "0" or the tapped entry is the viewer's
                // own. "0".equals turns a null flag into a silent no-op, not an exception.
                if ("0".equals(userGuardInfo.getAnonymity()) || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(userGuardInfo.getUserid())) {
                    UserProfileNavigator.openUserProfile(v.getContext(), userInfo.getUserid());
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout guardLayout;
        private LinearLayout itemLayout;
        private ImageView headView;
        private RoundImageView headShadow;
        private TextView iconView;
        private TextView titleView;
        private TextView duView;
        private TextView nameView;
        private ImageView headMask;
        private ImageView headMask2;

        ViewHolder(View view) {
            super(view);
            guardLayout = (RelativeLayout) view.findViewById(R.id.guard_layout);
            itemLayout = (LinearLayout) view.findViewById(R.id.guard_item_id);
            // One listener instance serves every row, and the item tag is what separates them.
            itemLayout.setOnClickListener(UserinfoGuardListBinder3.this);
            headView = (ImageView) view.findViewById(R.id.img_user_guard_head);
            headShadow = (RoundImageView) view.findViewById(R.id.img_user_guard_head_shadow);
            iconView = (TextView) view.findViewById(R.id.img_user_guard_icon);
            titleView = (TextView) view.findViewById(R.id.tv_user_guard_qinmidu_title);
            duView = (TextView) view.findViewById(R.id.tv_user_guard_du);
            nameView = (TextView) view.findViewById(R.id.tv_user_guard_name);
            headMask = (ImageView) view.findViewById(R.id.img_user_guard_head_mask);
            headMask2 = (ImageView) view.findViewById(R.id.img_user_guard_head_mask2);
        }
    }

    /**
     * Three outcomes. If the guard is not anonymous, overlays are hidden and a circular avatar is
     * shown. If the guard is anonymous and is the viewer, the circular real avatar is shown with
     * headMask2 carrying the stealth icon. If the guard is anonymous and is someone else, the
     * shadow, the mysterious-icon mask and headMask2 are shown over a blurred avatar.
     */
    public void bindAvatar(UserGuardInfo userGuardInfo, ImageView ivAvatar, RoundImageView ivAvatarBg, ImageView headMask, ImageView headMask2) {
        // The plain tag marks the guard this view now belongs to. onBindViewHolder clears it for
        // rows without an avatar.
        ivAvatar.setTag(userGuardInfo);
        if (userGuardInfo.getAnonymity().equals("1")) {
            ivAvatarBg.setVisibility(View.VISIBLE);
            headMask.setVisibility(View.VISIBLE);
            headMask2.setVisibility(View.VISIBLE);
            // Both user ids are compared as strings, so the viewer's own anonymous entry takes the
            // first branch.
            if (userGuardInfo.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), ivAvatar, circleOptions);
                headMask.setVisibility(View.GONE);
                ivAvatarBg.setVisibility(View.GONE);
                headMask2.setBackgroundResource(R.drawable.stealth_icon);
            } else {
                headMask.setImageResource(R.drawable.noble_mysterious_icon);
                // Other viewers only see a blurred, rounded avatar of an anonymous guard
                ImageLoader.getInstance().loadImage(userGuardInfo.getAvatar(), plainOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The blur radius is 35. The result is set only if the holder still
                        // shows this item.
                        if (ivAvatar.getTag() != userGuardInfo) {
                            return;
                        }
                        // Rounding follows the blur because plainOptions returns an unrounded
                        // bitmap.
                        ivAvatar.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 35)));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            headMask2.setVisibility(View.GONE);
            headMask.setVisibility(View.GONE);
            ivAvatarBg.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), ivAvatar, circleOptions);
        }
    }
}
