/*
 * Binds a list of VisitorEntity records to the rows of a visitor list, reusing row views through a
 * VisitorViewHolder stored as each view's tag. getView fills the avatar, name, age, gender
 * background, visit time and avatar-verification badge from the entity at the row's position. It
 * then sizes and shows a sign-sound row when the entity has a sign sound. The public
 * playingPosition and soundPlaying fields are set from outside and read only when a row is bound,
 * so a change shows only after rows are rebound. Taps on the sign-sound row go to the
 * EventCallback with the entity, position and list type.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.DialogMenuAdapter;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row adapter whose rows come from the item_visitor_userinfo layout.
 */
public class VisitorAdapter extends BaseAdapter {
    /**
     * Avatar options used by getView: a square placeholder while loading and on failure, with
     * memory and disc caching.
     */
    private DisplayImageOptions plainDisplayOptions = null;
    private DisplayImageOptions circleDisplayOptions = null;
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getItem see later changes the caller makes to
     * this same list.
     */
    private List<VisitorEntity> visitors = new ArrayList();
    /**
     * Position of the row whose sign sound is tracked; -1 means no row, and then getView leaves
     * the play icons as they are.
     */
    public int playingPosition = -1;
    /**
     * Read together with playingPosition: true makes the matching row show the looping animation
     * instead of the static sound icon.
     */
    public Boolean soundPlaying = false;
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> vipImageGroups = null;
    EventCallback clickListener;
    /**
     * Passed back unchanged as the last argument of every sign-sound click event, so one callback
     * can tell lists apart.
     */
    int listType = 0;

    public VisitorAdapter(Context context, List<VisitorEntity> visitors, EventCallback clickListener, int type) {
        this.context = context;
        this.visitors = visitors;
        this.listType = type;
        // The second displayer call replaces the first in the builder, so avatars get corners
        // rounded with a 7 dp radius.
        plainDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 7.0f))).build();
        circleDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new ImageSize(DensityUtils.dp2px(context, 76.0f), DensityUtils.dp2px(context, 76.0f));
        this.soundPlaying = false;
        // Both VIP image maps are read once here, when the adapter is built, not on each bind.
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        this.vipImages = serverInfoParser.getVipImages();
        this.vipImageGroups = serverInfoParser.getPrivImages();
        // Must be non-null before any row is tapped, because the click handler calls it without a
        // null check.
        this.clickListener = clickListener;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<VisitorEntity> getVisitors() {
        return visitors;
    }

    @Override
    public int getCount() {
        return this.visitors.size();
    }

    @Override
    public VisitorEntity getItem(int position) {
        return this.visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so an item's ID changes whenever items before it are
        // added or removed.
        return (long)position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup vg) {
        VisitorViewHolder holder = null;
        View visitorItemView = convertView;
        // A final copy of the holder is needed so the anonymous click listener below can capture
        // it.
        final VisitorViewHolder signHolder;
        // A new view is inflated and its children are looked up only when there is no recycled
        // view; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new VisitorViewHolder();
            // Inflated without a parent, so layout params of the root come from the list when the
            // view is added.
            visitorItemView = LayoutInflater.from(this.context).inflate(R.layout.item_visitor_userinfo, (ViewGroup)null);
            holder.avatar = (ImageView)visitorItemView.findViewById(R.id.iv_icon_image);
            holder.userName = (TextView)visitorItemView.findViewById(R.id.user_name);
            holder.sexLayout = (RelativeLayout)visitorItemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.ageText = (TextView)visitorItemView.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.signSoundFrame = (FrameLayout)visitorItemView.findViewById(R.id.fl_signsound);
            holder.signSoundIcon = (ImageView)visitorItemView.findViewById(R.id.iv_user_signsound);
            holder.goldCoinIcon = (ImageView)visitorItemView.findViewById(R.id.iv_user_goldcoin);
            holder.signSoundAnimIcon = (ImageView)visitorItemView.findViewById(R.id.iv_user_signsound_anim);

            holder.lastLoginTime = (TextView)visitorItemView.findViewById(R.id.tv_last_logintime);
            holder.itemLayout = (LinearLayout)visitorItemView.findViewById(R.id.item_layout);
            holder.middleItemLayout = (LinearLayout)visitorItemView.findViewById(R.id.layout_middle_item);

            holder.signText = (TextView)visitorItemView.findViewById(R.id.tv_signtext);
            holder.levelLayout = (RelativeLayout)visitorItemView.findViewById(R.id.user_level);
            holder.level1Icon = (ImageView)visitorItemView.findViewById(R.id.iv_user_level1);
            holder.level2Icon = (ImageView)visitorItemView.findViewById(R.id.iv_user_level2);
            holder.bottomLine = (TextView)visitorItemView.findViewById(R.id.bottom_line);
            holder.goldCoinText = (TextView)visitorItemView.findViewById(R.id.tv_user_goldcoin);
            holder.signSoundText = (TextView)visitorItemView.findViewById(R.id.tv_signsound);

            holder.photoPointIcon = (ImageView)visitorItemView.findViewById(R.id.yourself_photo_point);
            holder.vipIcon = (ImageView)visitorItemView.findViewById(R.id.user_vip);
            holder.goldIcon = (ImageView)visitorItemView.findViewById(R.id.user_gold);
            holder.purpleIcon = (ImageView)visitorItemView.findViewById(R.id.user_purple);
            holder.redIcon = (ImageView)visitorItemView.findViewById(R.id.user_red);
            holder.nobleIcon = (ImageView)visitorItemView.findViewById(R.id.user_noble);
            holder.signSoundRow = visitorItemView.findViewById(R.id.rl_user_signsound);
            // The selector is built only once per new view, since a recycled view keeps its
            // background; ColorDrawable(-1) is the normal state and the parsed color the pressed
            // state.
            ColorDrawable normalColor = new ColorDrawable(-1);
            ColorDrawable selectColor = new ColorDrawable(Color.parseColor("#fff444"));
            holder.itemLayout.setBackgroundDrawable(DialogMenuAdapter.createSelector(normalColor, selectColor));
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // calls for recycled views.
            visitorItemView.setTag(holder);
        } else {
            holder = (VisitorViewHolder)convertView.getTag();
        }

        // Clears the bitmap from the row's previous use so a recycled row doesn't show the old
        // avatar while the new one loads.
        holder.avatar.setImageBitmap(null);

        final VisitorEntity visitorEntity = getItem(position);

        if (visitorEntity != null) {
            // Hidden on every bind; nothing in this method shows it again.
            holder.lastLoginTime.setVisibility(View.GONE);
            // Becomes 1 only when avatar_verify is "1" and stays 0 otherwise; it then picks the
            // name's maximum ems below.
            int avatarVerify = 0;
            if(visitorEntity.getAvatar_verify().equals("0")) {
                holder.photoPointIcon.setVisibility(View.GONE);
            } else if(visitorEntity.getAvatar_verify().equals("1")) {
                holder.photoPointIcon.setVisibility(View.VISIBLE);
                holder.photoPointIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                avatarVerify = 1;
            } else {
                holder.photoPointIcon.setVisibility(View.GONE);
            }
            // With no avatar URL, the placeholder is set as a background instead of being loaded
            // into the image.
            if (!StringUtils2.isBlankOrNull(visitorEntity.getAvatar())) {
                ImageLoader.getInstance().displayImage(visitorEntity.getAvatar(), holder.avatar, this.plainDisplayOptions);
            } else {
                holder.avatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getVisit_time())) {
                // The visit time is shown in the sign text view.
                holder.signText.setText(visitorEntity.getVisit_time());
            } else {
                holder.signText.setText("");
            }
            // The four badge icons are cleared and hidden on each bind, so badges from a recycled
            // row's previous user don't stay visible.
            holder.vipIcon.setImageBitmap(null);
            holder.vipIcon.setVisibility(View.GONE);
            // Black is set first; the next call may replace it based on the nobility level.
            holder.userName.setTextColor(Color.BLACK);
            holder.goldIcon.setImageBitmap(null);
            holder.goldIcon.setVisibility(View.GONE);
            holder.purpleIcon.setImageBitmap(null);
            holder.purpleIcon.setVisibility(View.GONE);
            holder.redIcon.setImageBitmap(null);
            holder.redIcon.setVisibility(View.GONE);
            CommonUtils.loadImageFromUrl(context, holder.nobleIcon, visitorEntity.getNobility_level());
            CommonUtils.setTextColorIfNonZero("#000000", holder.userName, visitorEntity.getNobility_level());
            // Picks how many ems the name may use: 8 for a value of 4, 7 above 4, otherwise 10.
            if (avatarVerify == 4) {
                holder.userName.setMaxEms(8);
            } else if (avatarVerify > 4) {
                holder.userName.setMaxEms(7);
            } else {
                holder.userName.setMaxEms(10);
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getNickname())) {
                holder.userName.setText(visitorEntity.getNickname());
            } else {
                holder.userName.setText("");
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getAge())) {
                holder.ageText.setText(visitorEntity.getAge());
            } else {
                holder.ageText.setText("");
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getGender())) {
                // Gender "3" clears the background; "1" and "2" pick the small male and female
                // drawables.
                if (visitorEntity.getGender().equals("3")) {
                    holder.sexLayout.setBackgroundDrawable(null);
                } else if (visitorEntity.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (visitorEntity.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.sexLayout.setBackgroundDrawable(null);
            }
        }

        // The sign-sound row is shown only when the entity has a sign sound.
        if (!StringUtils2.isBlankOrNull(visitorEntity.getSignsound())) {
            holder.signSoundRow.setVisibility(View.VISIBLE);
            String duration = visitorEntity.getDuration();
            ViewGroup.LayoutParams params = holder.signSoundRow.getLayoutParams();
            // The row's width depends on the duration's text length: "45" has two characters and
            // gets the normal width, while "120" has three and gets the expanded width.
            params.width = context.getResources().getDimensionPixelSize(duration.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.signSoundRow.setLayoutParams(params);
            if (!StringUtils2.isBlankOrNull(visitorEntity.getDuration())) {
                holder.signSoundText.setVisibility(View.VISIBLE);
                // The duration is put into a string resource with the format_audio_sign_text
                // format.
                holder.signSoundText.setText(context.getString(R.string.format_audio_sign_text, duration));
            } else {
                holder.signSoundText.setVisibility(View.GONE);
            }
        } else {
            holder.signSoundRow.setVisibility(View.GONE);
        }

        // Only the row whose position equals playingPosition can show the animation; all other
        // rows get the static icon.
        if (this.playingPosition != -1) {
            if (this.playingPosition == position) {

                if (soundPlaying) {
                    holder.signSoundIcon.setVisibility(View.GONE);
                    holder.signSoundAnimIcon.setVisibility(View.VISIBLE);
                    AnimationDrawable drawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
                    // Set to loop so the animation keeps running until the row is rebound with
                    // soundPlaying false.
                    drawable.setOneShot(false);
                    holder.signSoundAnimIcon.setBackgroundDrawable(drawable);
                    drawable.start();
                } else {
                    holder.signSoundIcon.setVisibility(View.VISIBLE);
                    holder.signSoundAnimIcon.setVisibility(View.GONE);
                }
            } else {
                holder.signSoundIcon.setVisibility(View.VISIBLE);
                holder.signSoundAnimIcon.setVisibility(View.GONE);
            }
        }

        signHolder = holder;
        // A new listener is set on each bind so it captures this row's entity and position, not
        // those of the view's earlier use.
        holder.signSoundRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.rl_user_signsound:
                        // The event code depends on the current state: 101 while the animated icon
                        // is visible, 100 otherwise.
                        if (signHolder.signSoundAnimIcon.getVisibility() == View.VISIBLE) {
                            VisitorAdapter.this.clickListener.onEventWithArgs(101, visitorEntity, position, listType);
                        } else {
                            VisitorAdapter.this.clickListener.onEventWithArgs(100, visitorEntity, position, listType);
                        }
                    default:
                }
            }
        });
        return visitorItemView;
    }

    /**
     * Replaces the backing list but does not notify observers; the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void setVisitors(List<VisitorEntity> newVisitors) {
        this.visitors = newVisitors;
    }

    /**
     * Cache of one row's child views, created once per inflated view and kept in its tag.
     */
    public class VisitorViewHolder {
        public ImageView avatar;
        public TextView userName;
        public RelativeLayout sexLayout;
        public TextView ageText;
        public FrameLayout signSoundFrame;
        public ImageView signSoundIcon;
        public ImageView goldCoinIcon;
        public ImageView signSoundAnimIcon;
        public TextView lastLoginTime;
        public LinearLayout itemLayout;
        public LinearLayout middleItemLayout;
        public TextView signText;
        public RelativeLayout levelLayout;
        public ImageView level1Icon;
        public ImageView level2Icon;
        public TextView bottomLine;
        public TextView goldCoinText;
        public TextView signSoundText;
        public ImageView photoPointIcon;
        public ImageView vipIcon;
        public ImageView goldIcon;
        public ImageView purpleIcon;
        public ImageView redIcon;
        public ImageView nobleIcon;
        public View signSoundRow;
        public ImageView extraIcon;
        public ImageView spareIcon;
    }
}
