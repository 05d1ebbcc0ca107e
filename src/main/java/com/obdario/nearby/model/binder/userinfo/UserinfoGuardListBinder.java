/*
 * Binds each UserGuardInfo in a user's guard list to one RecyclerView row: two text fields, a
 * name, an avatar with up to three overlays, and a rank badge on the top three rows.
 * onBindViewHolder fills the holder and passes a non-blank avatar to bindAvatar. bindAvatar picks
 * a look from the anonymity flag and from whether the guard is the signed-in user, whose id is
 * read from shared preferences under "userid". Each row stores its item as a tag, which onClick
 * reads back, and a keyed tag on the avatar view lets a late image callback spot a recycled row.
 * Because holders are reused, each branch sets or clears every view it touches.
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

public class UserinfoGuardListBinder extends ItemViewBinder<UserGuardInfo, UserinfoGuardListBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Used only for the blurred avatar that other viewers see for an anonymous guard. It has no
     * displayer because the code blurs and rounds that bitmap itself.
     */
    private DisplayImageOptions plainOptions;
    /**
     * Used for every avatar shown directly in the ImageView, where the circle displayer rounds it.
     * Both option sets show the default header while loading and on failure, and both cache in
     * memory and on disk.
     */
    private DisplayImageOptions circleOptions;

    public UserinfoGuardListBinder() {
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
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.layout_item_user_guard, parent, false);
        return new ViewHolder(view);
    }

    @Override protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // onClick finds the tapped guard through this tag, so the tag is reset on every bind.
        holder.itemLayout.setTag(item);
        holder.titleView.setText(item.getK_word());
        holder.duView.setText(item.getFriendly());

        // Only a guard with flag "1", seen by a different user, gets the fixed placeholder name
        // and colour. The guard's own view, and any other flag such as "0", shows the nickname.
        // Both branches set the colour because a recycled row keeps the last one. equals is called
        // on the flag, so the flag needs a value here.
        if (item.getAnonymity().equals("1") && !SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
            holder.nameView.setText("神秘人");
            holder.nameView.setTextColor(Color.parseColor("#b785ea"));
        } else {
            holder.nameView.setText(item.getNickname());
            holder.nameView.setTextColor(Color.parseColor("#000000"));
        }
        // A blank or null avatar skips bindAvatar, so the image and mask views are cleared here in
        // case a recycled holder still shows them.
        if (!StringUtils2.isBlankOrNull(item.getAvatar())) {
            bindAvatar(item, holder.headView, holder.headShadow, holder.headMask, holder.headMask2);
        } else {
            // Tagging the view with this item makes any pending blurred-avatar callback for an
            // earlier guard fail its identity check. cancelDisplayTask stops a pending direct
            // display, so neither can overwrite the cleared image.
            holder.headView.setTag(R.id.img_user_guard_head, item);
            ImageLoader.getInstance().cancelDisplayTask(holder.headView);
            holder.headView.setImageDrawable(null);
            holder.headShadow.setVisibility(View.GONE);
            holder.headMask.setVisibility(View.GONE);
            holder.headMask2.setVisibility(View.GONE);
            holder.headView.setBackgroundResource(R.drawable.ms_common_def_header);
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
                // At the first place, a blank, null or unlisted watch type falls back to the plain
                // first-place badge.
                holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_one_no);
            }
        } else if (getPosition(holder) == 1) {
            holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_two);
        } else if (getPosition(holder) == 2) {
            holder.iconView.setBackgroundResource(R.drawable.ms_details_angel_three);
        } else {
            // From the fourth row on, resource 0 removes the badge that a recycled holder may
            // still carry.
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
                // Navigation happens only for a guard whose flag is "0", or for the signed-in
                // user's own entry. Anonymous guards therefore can't be opened by others. Because
                // the code calls "0".equals, a null flag just blocks the tap. Example: flag "1"
                // with another viewer does nothing.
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
            // All rows share the binder as their click listener, and onClick tells them apart by
            // the item tag set in onBindViewHolder.
            itemLayout.setOnClickListener(UserinfoGuardListBinder.this);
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
     * Chooses one of three looks. A non-anonymous guard has its overlays hidden and its avatar
     * drawn as a circle. An anonymous guard viewing its own entry sees its real avatar as a
     * circle, with only headMask2 showing the stealth icon. Anyone else sees the shadow and both
     * masks over a blurred, rounded avatar.
     */
    public void bindAvatar(UserGuardInfo userGuardInfo, ImageView ivAvatar, RoundImageView ivAvatarBg, ImageView headMask, ImageView headMask2) {
        // This keyed tag records which guard the view now shows, and the asynchronous callback
        // compares against it by identity.
        ivAvatar.setTag(R.id.img_user_guard_head, userGuardInfo);
        if (userGuardInfo.getAnonymity().equals("1")) {
            // All three overlays are shown first, and the self-view branch then hides two of them.
            ivAvatarBg.setVisibility(View.VISIBLE);
            headMask.setVisibility(View.VISIBLE);
            headMask2.setVisibility(View.VISIBLE);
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
                        // The callback writes into ivAvatar only if the holder still shows this
                        // guard, since it may have been recycled for another row in the meantime.
                        if (ivAvatar.getTag(R.id.img_user_guard_head) != userGuardInfo) {
                            return;
                        }
                        // The bitmap is blurred first and then cropped to a circle, so the round
                        // edge stays sharp.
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
