/*
 * Binds a LinkedList of UserBaseInfo records to rows of a list, inflating item_nearby_userinfo
 * only when no recycled view is passed in and caching its widgets in a UserViewHolder stored as
 * the view's tag. getView fills each row with the avatar, verified-photo dot, a new-user or live
 * badge built by merging two bitmaps, nobility icon, name, age, distance, gender background, an
 * accost icon chosen by time elapsed since a stored timestamp, and the sign-sound row. Playback
 * state lives in the public playingPosition and isPlaying fields, which take effect only when
 * getView next runs for a row. Taps on the sign-sound row and the accost icon are forwarded to the
 * EventCallback given at construction. An optional ShowIcon config is applied last and can hide
 * icons that earlier steps made visible.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.obdario.cache2.dao.UserDao;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.SelectorFactory;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The adapter keeps the caller's list reference rather than a copy, so the empty list created by
 * the field initializer is replaced as soon as the constructor runs.
 */
@Deprecated
public class NearbyUserAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read drawables and format the sign-sound duration string; the accost
     * DAO and the play animation use ApplicationBase.appContext instead.
     */
    private Context context;
    /** 头像显示参数 */
    private DisplayImageOptions avatarOptions = null;
    /** 普通显示参数 */
    private DisplayImageOptions plainOptions = null;
    /**
     * getCount and getItem read this reference directly, so changes callers make to the list
     * through getUserList appear on the next layout pass.
     */
    private LinkedList<UserBaseInfo> users = new LinkedList<>();


    /**
     * While null, no icons are hidden at the end of getView and the nickname of a nobility user is
     * always drawn in black.
     */
    private ShowIcon showIcon;
    /** 正在播放签名音的item */
    public int playingPosition = -1;
    /**
     * Must stay non-null: getView unboxes it when drawing the row whose position equals
     * playingPosition.
     */
    public Boolean isPlaying = false;

    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> vipImageMap = null;
    /**
     * A value of 1 selects the new-user badge; any other value selects the live badge and also
     * recolours the signature text.
     */
    private int listType = 0;

    private Map<String, String> userTags = null;

    /**
     * Builds the avatar image options once and reads VIP images and user tags from a new
     * ServerInfoParser. actionListener must be non-null for sign-sound taps, because that click
     * handler calls it without a check, while the accost handler checks first.
     */
    public NearbyUserAdapter(Context context, LinkedList<UserBaseInfo> user, EventCallback actionListener) {
        this.context = context;
        this.users = user;
        // The second displayer call replaces the first, so avatars are drawn with corners rounded
        // by 10 dp converted to pixels rather than as circles; RGB_565 halves memory per pixel
        // compared with ARGB_8888.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY) .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.appContext, 10f))).build();
        plainOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        isPlaying = false;
        ServerInfoParser serverProfile = new ServerInfoParser();

        vipImages = serverProfile.getVipImages();
        vipImageMap = serverProfile.getVipImageMap();
        this.actionListener = actionListener;
        userTags = serverProfile.getUserTags();
    }

    /**
     * 设置icon配置
     */
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * 获取icon配置
     */
    public ShowIcon getShowIcon() {
        return this.showIcon;
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows.
     */
    public List<UserBaseInfo> getUserList() {
        return users;
    }

    /**
     * Only swaps the reference; the list on screen changes once the host redraws and getView runs
     * again.
     */
    public void setUserList(LinkedList<UserBaseInfo> user) {
        this.users = user;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserBaseInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // user.
        return position;
    }

    /**
     * One instance per inflated row, stored as the view's tag so recycled rows skip the
     * findViewById lookups.
     */
    public class UserViewHolder {
        public ImageView avatarImage, selfPhotoPointIcon, signSoundIcon, levelImage1, levelImage2,
                         vipIcon, medalIcon, spareIconA, spareIconB, signSoundAnimIcon,
                         goldIcon, purpleIcon, redIcon, nobleIcon, goldCoinIcon, accostIcon;

        public FrameLayout signSoundFrame;
        public RelativeLayout genderLayout, signSoundRow, levelLayout;
        public TextView nameText, ageText, lastLoginText, lastLoginTopText, signText, bottomLine, signSoundText, jobAgeText,
                        orderText, goldCoinText;
        public LinearLayout itemLayout;
    }




    /**
     * Has no effect until rows are rebound, since getView reads listType on each call.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }



    /**
     * Assigned in the constructor; both click handlers send their events through it.
     */
    private EventCallback actionListener;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserViewHolder holder;
        View view;
        // Only a fresh view gets its widgets looked up and its listener and background attached; a
        // recycled view reuses all of these through its tag.
        if (convertView == null) {
            // 定义ViewHolder
            holder = new UserViewHolder();
            // 控件的初始化
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_nearby_userinfo, null);
            holder.avatarImage = (ImageView) view.findViewById(R.id.iv_icon_image);
            holder.orderText = (TextView) view.findViewById(R.id.orderTextView);
            holder.nameText = (TextView) view.findViewById(R.id.user_name);
            // These two ids come from a different R class than the others in the same layout.
            holder.genderLayout = (RelativeLayout) view.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.ageText = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.signSoundFrame = (FrameLayout) view.findViewById(R.id.fl_signsound);
            holder.signSoundIcon = (ImageView) view.findViewById(R.id.iv_user_signsound);
            holder.goldCoinIcon = (ImageView) view.findViewById(R.id.iv_user_goldcoin);
            holder.signSoundAnimIcon = (ImageView) view.findViewById(R.id.iv_user_signsound_anim);
            holder.lastLoginText = (TextView) view.findViewById(R.id.tv_last_logintime);
            holder.lastLoginTopText = (TextView) view.findViewById(R.id.tv_last_logintime_top);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.signText = (TextView) view.findViewById(R.id.tv_signtext);
            holder.levelLayout = (RelativeLayout) view.findViewById(R.id.user_level);
            holder.levelImage1 = (ImageView) view.findViewById(R.id.iv_user_level1);
            holder.levelImage2 = (ImageView) view.findViewById(R.id.iv_user_level2);
            holder.bottomLine = (TextView) view.findViewById(R.id.bottom_line);
            holder.goldCoinText = (TextView) view.findViewById(R.id.tv_user_goldcoin);
            holder.signSoundText = (TextView) view.findViewById(R.id.tv_signsound);
            holder.selfPhotoPointIcon = (ImageView) view.findViewById(R.id.yourself_photo_point);
            holder.medalIcon = (ImageView) view.findViewById(R.id.user_medal);
            holder.nobleIcon = (ImageView) view.findViewById(R.id.user_noble);
            holder.jobAgeText = (TextView)view.findViewById(R.id.tv_job_age);
            holder.goldIcon = (ImageView) view.findViewById(R.id.user_gold);
            holder.purpleIcon = (ImageView) view.findViewById(R.id.user_purple);
            holder.redIcon = (ImageView) view.findViewById(R.id.user_red);
            holder.accostIcon = (ImageView) view.findViewById(R.id.iv_accost);
            // One shared listener serves every row; it finds its user through the tag set on the
            // icon each time the row is bound.
            holder.accostIcon.setOnClickListener(accostClickListener);
            holder.vipIcon = (ImageView) view.findViewById(R.id.user_vip);
            holder.signSoundRow = (RelativeLayout) view.findViewById(R.id.rl_user_signsound);
            ColorDrawable drawable = new ColorDrawable(Color.WHITE);
            ColorDrawable drawable1 = new ColorDrawable(Color.parseColor("#fff444"));
            // The selector is built once per inflated row from a white and a yellow colour
            // drawable.
            holder.itemLayout.setBackgroundDrawable(SelectorFactory.newSelector(drawable, drawable1));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserViewHolder) view.getTag();
        }



        // 填充控件
        holder.avatarImage.setImageBitmap(null);
        // 对所有控件赋值
        final UserBaseInfo user = getItem(position);
        // Re-tagged on every bind so a recycled row's accost icon points at the user now shown,
        // not the one it held before.
        holder.accostIcon.setTag(R.id.iv_accost, user);
        if (user != null) {

            // A DAO is looked up per bind for the logged-in user id stored in shared preferences.
            UserDao userDao = UserDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));

            // The returned value is used as a millisecond timestamp and compared with the current
            // time below.
            long time = userDao.countUser(user.getUserid());

            // The default window is 12 * 3600 * 1000 = 43,200,000 ms. For a stored time 13 hours
            // ago the gap exceeds it and the 00039 icon is shown; for one hour ago the 00086 icon
            // is shown.
            if (System.currentTimeMillis() - time > PrefsStore.getLong("accost_expired", 12 * 3600 * 1000L)) {

                holder.accostIcon.setImageResource(R.drawable.accosted_icon_00039);
            } else {
                holder.accostIcon.setImageResource(R.drawable.accosted_icon_00086);

            }

            // 加载职业、年龄
            holder.jobAgeText.setText(user.getRemark());

            // "1" shows the verified dot; "0" and every other value hide it.
            if (user.getAvatar_verify().equals("0")) {
                holder.selfPhotoPointIcon.setVisibility(View.GONE);

            } else if (user.getAvatar_verify().equals("1")) {
                holder.selfPhotoPointIcon.setVisibility(View.VISIBLE);
                holder.selfPhotoPointIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            } else {
                holder.selfPhotoPointIcon.setVisibility(View.GONE);
            }


            // 头像
            if (!StringUtils2.isEmpty(user.getAvatar())) {
                // With an empty avatar the image bitmap stays cleared and the default header is
                // set as the background instead.
                ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage, avatarOptions);
            } else {
                holder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }
            // listType 为 1 时显示新人标记，否则显示直播标记
            if(listType == 1) {
                // The badge is shown only when the flag equals "1"; the emptiness check just skips
                // the comparison for missing values.
                if(!StringUtils2.isEmpty(user.getIsnew()) &&
                   "1".equals(user.getIsnew())) {
                    holder.orderText.setVisibility(View.VISIBLE);

                    Drawable orderDrawable = context.getResources()
                            .getDrawable(R.drawable.ms_friends_list_new);

                    Bitmap bmpOrderBg = ImageUtils.drawableToBitmap(orderDrawable, 0, 0);

                    Drawable drawable = context.getResources()
                            .getDrawable(R.drawable.shape_bottom_right_top_round_rect);

                    // The rounded background is rendered at the same width and height as the badge
                    // bitmap so the two can be merged into one image of matching size.
                    Bitmap bmpBg = ImageUtils.drawableToBitmap(drawable, bmpOrderBg.getWidth(), bmpOrderBg.getHeight());


                    // New bitmaps are created on each bind of a badge row, not cached between
                    // rows.
                    Bitmap resultBitmap = ImageUtils.mergeBitmaps(bmpOrderBg, bmpBg);
                    Drawable resultDrawable = new BitmapDrawable(context.getResources(), resultBitmap);

                    holder.orderText.setBackgroundDrawable(resultDrawable);
                } else {
                    holder.orderText.setVisibility(View.GONE);
                }
            } else {
                if(!StringUtils2.isEmpty(user.getIsliveing()) &&
                   "1".equals(user.getIsliveing())) {
                    holder.orderText.setVisibility(View.VISIBLE);

                    Drawable orderDrawable = context.getResources()
                            .getDrawable(R.drawable.ms_live_list_mark);

                    Bitmap bmpOrderBg = ImageUtils.drawableToBitmap(orderDrawable, 0, 0);

                    Drawable drawable = context.getResources()
                            .getDrawable(R.drawable.shape_bottom_right_top_round_rect);

                    Bitmap bmpBg = ImageUtils.drawableToBitmap(drawable, bmpOrderBg.getWidth(), bmpOrderBg.getHeight());


                    Bitmap resultBitmap = ImageUtils.mergeBitmaps(bmpOrderBg, bmpBg);
                    Drawable resultDrawable = new BitmapDrawable(context.getResources(), resultBitmap);

                    holder.orderText.setBackgroundDrawable(resultDrawable);
                    // Live rows get a distinct signature colour, and non-live rows are reset to
                    // the default so a recycled live row does not keep it.
                    holder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.nearbu_liveing_sign_textcolor));
                } else {
                    holder.orderText.setVisibility(View.GONE);
                    holder.signText.setTextColor(ApplicationUtils.getColorDefault(R.color.defaultcolor));
                }
            }
            // 个性签名
            if (!StringUtils2.isEmpty(user.getSigntext())) {
                holder.signText.setText(user.getSigntext());
            } else {
                holder.signText.setText("");
            }
            // The medal is hidden and cleared on every bind, and nothing later in getView makes it
            // visible again.
            holder.medalIcon.setVisibility(View.GONE);
            holder.medalIcon.setImageBitmap(null);
            //等级
            int hasUserLevel =0;
            String userLevel = "";
            // 判断是否有爵位等级
            if (StringUtils2.isNotEmpty(user.getNobility_level()) && !"0".equals(user.getNobility_level())) {
                hasUserLevel = 1;
                userLevel = user.getNobility_level();
                holder.nobleIcon.setVisibility(View.VISIBLE);
                CommonUtils.loadImageFromUrl(this.context,holder.nobleIcon, userLevel);

                // The name colour depends on the level only when a ShowIcon config is set and its
                // nickname_red flag is nonzero.
                if (showIcon != null && showIcon.getNickname_red() != 0) {
                    CommonUtils.setTextColorByCount("#000000", holder.nameText, userLevel, showIcon.getRed_nobility_level());
                } else {
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                }
            }  else {
                holder.nameText.setTextColor(Color.parseColor("#000000"));
                holder.nobleIcon.setVisibility(View.GONE);
            }

            // Every branch shows lastLoginText and hides the top variant; only the name width
            // differs, 9 ems beside a nobility icon and 10 otherwise.
            if(hasUserLevel==1){
                holder.lastLoginTopText.setVisibility(View.GONE);
                holder.lastLoginText.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(9);
            }else if(hasUserLevel==2){
                holder.lastLoginTopText.setVisibility(View.GONE);
                holder.lastLoginText.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(7);
            } else {
                holder.lastLoginTopText.setVisibility(View.GONE);
                holder.lastLoginText.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(10);
            }
            // 昵称
            if (!StringUtils2.isEmpty(user.getNickname())) {
                holder.nameText.setText(user.getNickname());
            } else {
                holder.nameText.setText("");
            }
            // 年龄
            if (!StringUtils2.isEmpty(user.getAge())) {
                holder.ageText.setText(user.getAge());
            } else {
                holder.ageText.setText("");
            }
            // 距离
            if (!StringUtils2.isEmpty(user.getDistance())) {
                // The distance is written into both text views, so whichever one is visible shows
                // it.
                holder.lastLoginText.setText(user.getDistance());
                holder.lastLoginTopText.setText(user.getDistance());
            } else {
                holder.lastLoginText.setText("");
                holder.lastLoginTopText.setText("");
            }
            // 性别选择
            if (!StringUtils2.isEmpty(user.getGender())) {
                // Gender code "1" draws the male icon, "2" the female icon, and "3" clears the
                // background.
                if (user.getGender().equals("3")) {
                    holder.genderLayout.setBackgroundDrawable(null);
                } else if (user.getGender().equals("1")) {
                    holder.genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (user.getGender().equals("2")) {
                    holder.genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.genderLayout.setBackgroundDrawable(null);
            }
        }

        // Runs outside the user != null block, so a null entry hides the sign-sound row and its
        // click handler cannot be reached.
        if (user != null && !StringUtils2.isEmpty(user.getSignsound())) {
            // The row appears only when a sign-sound is present; the duration label is shown only
            // if a duration string also exists.
            holder.signSoundRow.setVisibility(View.VISIBLE);
            String strSoundTime = user.getSignsoundtime();
            if(!StringUtils2.isEmpty(user.getSignsoundtime())) {
                holder.signSoundText.setVisibility(View.VISIBLE);
                // The duration string is passed as the single argument of the
                // format_audio_sign_text resource.
                holder.signSoundText.setText(context.getString(R.string.format_audio_sign_text, strSoundTime));
            } else {
                holder.signSoundText.setVisibility(View.GONE);
            }
        } else {
            holder.signSoundRow.setVisibility(View.GONE);
        }

        // While playingPosition is -1 every row shows the static icon. A set position shows the
        // static icon, or the looping animation for the playing row when isPlaying is true.
        if (playingPosition != -1) {
            if (playingPosition == position) {
                if (isPlaying) {
                    holder.signSoundIcon.setVisibility(View.GONE);
                    holder.signSoundAnimIcon.setVisibility(View.VISIBLE);
                    // A new AnimationDrawable is loaded on each bind of the playing row;
                    // setOneShot(false) makes it loop until the icon is hidden on a later bind.
                    AnimationDrawable ad = (AnimationDrawable) ApplicationBase.appContext
                            .getResources()
                            .getDrawable(R.drawable.grid_signsound_play);
                    ad.setOneShot(false);
                    holder.signSoundAnimIcon.setBackgroundDrawable(ad);
                    ad.start();
                } else {
                    holder.signSoundIcon.setVisibility(View.VISIBLE);
                    holder.signSoundAnimIcon.setVisibility(View.GONE);
                }
            } else {
                holder.signSoundIcon.setVisibility(View.VISIBLE);
                holder.signSoundAnimIcon.setVisibility(View.GONE);
            }
        } else {
            holder.signSoundIcon.setVisibility(View.VISIBLE);
            holder.signSoundAnimIcon.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so it captures this row's holder, user and
        // position rather than those of a recycled row.
        holder.signSoundRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.rl_user_signsound) {
                    // 101 停止播放，100 开始播放
                    if (holder.signSoundAnimIcon.getVisibility() == View.VISIBLE) {
                        actionListener.onEventWithArgs(101, user,
                                                        position, 0);
                    } else {
                        actionListener.onEventWithArgs(100, user,
                                position, 0);
                    }
                }
            }
        });

        // Applied after everything else, so these flags win over earlier steps, for example hiding
        // the nobility icon even when the user has a nobility level.
        if(showIcon != null) {
            if(showIcon.getMingren() == 0) {
                holder.medalIcon.setVisibility(View.GONE);
            }

            if(showIcon.getNobility() == 0) {
                holder.nobleIcon.setVisibility(View.GONE);
            }


            // 打招呼
            if(showIcon.getAccost() == 0){
                holder.accostIcon.setVisibility(View.GONE);
            } else {
                holder.accostIcon.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }


    /**
     * Plays the accosted frame animation on the tapped icon, then reports event 1 with that row's
     * user.
     */
    private View.OnClickListener accostClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_accost) {
                // The Runnable clears the view's animation, passed as the last argument of
                // playXmlAnimation.
                FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, (ImageView) view, null,
                        new Runnable() {

                            @Override
                            public void run() {
                                ((ImageView) view).clearAnimation();
                            }

                        });

                // The user comes from the tag set in getView, so it matches the row currently
                // displayed.
                UserBaseInfo user = (UserBaseInfo) view.getTag(R.id.iv_accost);
                 // 回调通知
                if (actionListener != null) {
                    actionListener.onEvent(1, user);
                }
            }
        }
    };



}
