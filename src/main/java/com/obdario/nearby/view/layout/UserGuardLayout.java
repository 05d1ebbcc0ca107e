/*
 * Builds and fills one guard entry on a user's detail page: createView inflates it once, bindGuard
 * writes a guard's data into it, and a tap may open that guard's profile. Anonymity decides most
 * of the display. An anonymous guard seen by someone else shows under a fixed alias with a blurred
 * round avatar and covers, while the guard's own entry, or any non-anonymous guard, shows the real
 * name and avatar. The current user's id is read from SharePreferenceHelp under userid. createView
 * must run before bindGuard, and bindGuard before any tap, since each uses fields the earlier call
 * sets.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 个人详情-守护布局
 */

public class UserGuardLayout extends BaseLayout {
        
    private RelativeLayout guardLayout;
    private ImageView headImage;
    private RoundImageView headShadow;
    private ImageView dividerLine;
    private TextView iconView;
    private TextView qinmiduTitle;
    private TextView duText;
    private TextView nameText;
    private ImageView headMask;
    private ImageView headMask2;
    
    /**
     * Options for a plain avatar: the default header image while loading or on failure, cached in
     * memory and on disc, and drawn round by CircleBitmapDisplayer.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true)
            .displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Same as avatarOptions but without the circle displayer, since this bitmap is blurred and
     * rounded by hand in loadAvatar.
     */
    private DisplayImageOptions blurOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Guard last passed to bindGuard; the click listener reads it.
     */
    private UserGuardInfo guardInfo = null;
    
    /**
     * Opens the guard's profile when the guard's anonymity is 0 or the guard is the current user;
     * a tap on any other anonymous guard does nothing. The UserBaseInfo built here only carries
     * the id into openUserDetail.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserBaseInfo userDetailInfo = new UserBaseInfo();
            userDetailInfo.setUserid(guardInfo.getUserid());
            userDetailInfo.setAvatar(guardInfo.getAvatar());
            userDetailInfo.setNickname(guardInfo.getNickname());
            boolean bFlag = false;
            if ((guardInfo.getAnonymity().equals("0"))) {// 非匿名用户，弹详情
                bFlag = true;
            } else {// 匿名用户
                // The current user's id comes from the stored userid preference, not from
                // ApplicationBase's user info.
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("userid").equals(guardInfo.getUserid())) {// 同一个用户
                    bFlag = true;
                } else {
                    bFlag = false;
                }
            }

            if (bFlag) {
                // 打开详情页
                UserProfileNavigator.openUserDetail(context, userDetailInfo.getUserid());
            }
        };
    };

    /**
     * The super constructor already stores the context; this line stores it again.
     */
    public UserGuardLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates layout_item_user_guard once with no parent and caches it in rootView; later calls
     * return the same view without looking up the children again.
     */
    @Override
    public View createView() {
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_user_guard, null);
            guardLayout = (RelativeLayout) rootView.findViewById(R.id.guard_layout);
            headImage = (ImageView) rootView.findViewById(R.id.img_user_guard_head);
            headShadow = (RoundImageView) rootView.findViewById(R.id.img_user_guard_head_shadow);
            dividerLine = (ImageView) rootView.findViewById(R.id.divider_line_one);
            iconView = (TextView) rootView.findViewById(R.id.img_user_guard_icon);
            qinmiduTitle = (TextView) rootView.findViewById(R.id.tv_user_guard_qinmidu_title);
            duText = (TextView) rootView.findViewById(R.id.tv_user_guard_du);
            nameText = (TextView) rootView.findViewById(R.id.tv_user_guard_name);
            headMask = (ImageView) rootView.findViewById(R.id.img_user_guard_head_mask);
            headMask2 = (ImageView) rootView.findViewById(R.id.img_user_guard_head_mask2);
            guardLayout.setOnClickListener(itemClickListener);
        }
        return rootView;
    }

    /**
     * Fills the entry from a guard; a null guard leaves everything unchanged. position is the
     * entry's rank: 0, 1 and 2 get their own icons and only 0 hides the divider line, while other
     * positions keep whatever icon the view had.
     */
    public void bindGuard(UserGuardInfo guardInfo, int position) {
        if (guardInfo != null) {
            this.guardInfo = guardInfo;
            qinmiduTitle.setText(this.guardInfo.getK_word());
            duText.setText(this.guardInfo.getFriendly());
            boolean bFlag = false;
            // The alias shows only for anonymity 1 when the guard is not the current user.
            // Example: guard A with anonymity 1 seen by user B shows the alias in purple; the same
            // guard seen by A shows the nickname in black.
            if ((this.guardInfo.getAnonymity().equals("1"))) {// 匿名用户
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("userid").equals(this.guardInfo.getUserid())) {// 同一个用户
                    bFlag = false;
                } else {
                    bFlag = true;
                }
            } else {
                bFlag = false;
            }

            if (bFlag) {// 如果匿名要显示称谓
                nameText.setText("神秘人");
                nameText.setTextColor(Color.parseColor("#b785ea"));
            } else {
                nameText.setText(this.guardInfo.getNickname());
                nameText.setTextColor(Color.parseColor("#000000"));
            }
            // A blank avatar URL skips loading and sets the default header as background, leaving
            // the covers and shadow as they were.
            if (!StringUtils2.isBlankOrNull(guardInfo.getAvatar())) {
                loadAvatar(guardInfo,headImage,headShadow,headMask,headMask2);
            } else {
                headImage.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            
            if (position == 0) {
                // For the top entry the icon follows watch_type: 1, 2 and 3 each pick an angel
                // icon, and a blank or any other value picks the plain one.
                if (!(StringUtils2.isBlankOrNull(this.guardInfo.getWatch_type())) && "1".equals(this.guardInfo.getWatch_type())) {
                    iconView.setBackgroundResource(R.drawable.ms_details_angel_one);
                } else if (!(StringUtils2.isBlankOrNull(this.guardInfo.getWatch_type())) && "2".equals(this.guardInfo.getWatch_type())) {
                    iconView.setBackgroundResource(R.drawable.ms_details_angel_one_purple);
                } else if (!(StringUtils2.isBlankOrNull(this.guardInfo.getWatch_type())) && "3".equals(this.guardInfo.getWatch_type())) {
                    iconView.setBackgroundResource(R.drawable.ms_details_angel_one_orange);
                } else {
                    iconView.setBackgroundResource(R.drawable.ms_details_angel_one_no);
                }
                dividerLine.setVisibility(View.GONE);
            } else if (position == 1) {
                iconView.setBackgroundResource(R.drawable.ms_details_angel_two);
            } else if (position == 2) {
                iconView.setBackgroundResource(R.drawable.ms_details_angel_three);
            }
            
        }
    }

    /**
     * Draws the avatar and its overlays for three cases. The guard's own anonymous entry shows the
     * normal round avatar with the stealth badge and no cover or shadow. An anonymous guard seen
     * by someone else gets the mystery cover and shadow over a bitmap that is blurred with
     * ImageUtils.blurBitmap at 35, rounded and set by hand. A non-anonymous guard hides all
     * overlays and shows the normal avatar.
     */
    public void loadAvatar(UserGuardInfo userButton,final ImageView headImage,RoundImageView headShadow,ImageView iv_guard_cover,ImageView iv_guard_cover_image) {
        if (userButton.getAnonymity().equals("1")) {// 匿名用户
            // All overlays are made visible first; the own-entry branch then hides the cover and
            // shadow again.
            iv_guard_cover.setVisibility(View.VISIBLE);
            headShadow.setVisibility(View.VISIBLE);
            iv_guard_cover_image.setVisibility(View.VISIBLE);
            if (userButton.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(userButton.getAvatar(), headImage, avatarOptions);
                iv_guard_cover.setVisibility(View.GONE);
                headShadow.setVisibility(View.GONE);
                //匿名中
                iv_guard_cover_image.setBackgroundResource(R.drawable.stealth_icon);
            }else {
                iv_guard_cover.setImageResource(R.drawable.noble_mysterious_icon);
                // loadImage does not bind the result to a view, so the listener sets the bitmap
                // itself; on failure or cancel nothing is set and headImage keeps its previous
                // image.
                ImageLoader.getInstance().loadImage(userButton.getAvatar(), blurOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // headImage is final so this callback, which can run after loadAvatar
                        // returns, can still reach it.
                        Bitmap blurBitmap = ImageUtils.blurBitmap(ApplicationBase.instance,loadedImage, 35);
                        Bitmap bitmap = ImageUtils.toRoundBitmap(blurBitmap);
                        headImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else { // 未开启匿名，显示正常头像
            iv_guard_cover_image.setVisibility(View.GONE);
            iv_guard_cover.setVisibility(View.GONE);
            headShadow.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(userButton.getAvatar(), headImage, avatarOptions);
        }
    }
}
