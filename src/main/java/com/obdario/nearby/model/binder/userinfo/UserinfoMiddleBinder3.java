/*
 * Renders one row of a user profile card for several kinds of item: anchor level, nobility,
 * family, username, avatar verification, ring, car and avatar frame. It also handles taps on that
 * row. onBindViewHolder resets every sub-view, then picks a branch by the item's runtime type and
 * stores the item as the tag of the middle layout. onClick reads that tag back and, when the host
 * is UserInfoDetailActivity, opens a screen chosen from the tag's type and the activity's
 * userInfo. The binder is the click and long-click listener shared by all its holders. The
 * inflated layout depends on a page-style setting, and the nested bean classes carry each row's
 * data.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.e0.display.NinePatchLoader;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.model.bean.userinfo.UserInfoAvatarFrame;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.share.NewFlagStore;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.dorrerel.http.NetState;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <p>Describe：用户资料卡页的新融合的中间部分(合并了直播、贵族、家族、用户名)<p>
 */
public class UserinfoMiddleBinder3 extends ItemViewBinder<Object, UserinfoMiddleBinder3.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    /**
     * Holders are recycled across item kinds, so every view that any branch may show is first
     * hidden and its text and colour reset. Each branch then turns on only what it needs. An item
     * that is not a UserinfoBase leaves the middle layout GONE.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, Object userinfoBase) {
        //初始化view
        holder.liveLayout.setVisibility(View.GONE);
        holder.familyLayout.setVisibility(View.GONE);
        holder.familyShowLayout.setVisibility(View.GONE);
        holder.familyNotJoinText.setVisibility(View.GONE);
        holder.nobleIconText.setVisibility(View.GONE);
        holder.nobleNotOpenText.setVisibility(View.GONE);
        holder.enterIcon.setVisibility(View.GONE);
        holder.usernameText.setVisibility(View.GONE);
        holder.logoImage.setVisibility(View.GONE);
        holder.logoLeftImage.setVisibility(View.GONE);
        holder.logoLeftText.setVisibility(View.GONE);
        holder.avatarVerifyLayout.setVisibility(View.GONE);
        holder.tipsText.setText("");
        holder.tipsText.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));

        holder.titleView.setData("");
        // The long-click listener is cleared here, and only the username, ring, car and
        // avatar-frame branches set it again, so a recycled row never keeps the handler of its
        // previous item.
        holder.middleLayout.setOnLongClickListener(null);
        holder.middleLayout.setVisibility(View.GONE);
        // The tag is the hand-off to onClick, which picks its destination from the tag's type. The
        // avatar-verify branch may later set it to null so that taps on another user's row do
        // nothing.
        holder.middleLayout.setTag(userinfoBase);
        // Restores the default 30dp square logo. The ring (32.5×26dp), car (30.5×24dp) and frame
        // (24×24dp) branches resize it, and a recycled holder would otherwise keep the last of
        // those sizes.
        ViewGroup.LayoutParams layoutParams = holder.logoImage.getLayoutParams();
        layoutParams.width = DisplayUtils.dp2px(ApplicationBase.instance, 30);
        layoutParams.height = DisplayUtils.dp2px(ApplicationBase.instance, 30);
        holder.logoImage.setLayoutParams(layoutParams);

        if (userinfoBase instanceof UserinfoBase) {
            // The divider follows the item's own flag; hidden rows leave it as set by the last
            // UserinfoBase bound to this holder.
            int visible = ((UserinfoBase) userinfoBase).isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.dividerView.setVisibility(visible);
            if (userinfoBase instanceof LiveBean) {
                LiveBean liveBean = (LiveBean) userinfoBase;
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // The middle layout becomes visible only when isliver is "1" and starlight data is
                // present. Otherwise only liveLayout and the enter icon are switched on, while the
                // middle layout stays GONE from the reset.
                if ("1".equals(liveBean.getIsliver()) && liveBean.getXingguang() != null) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setData(liveBean.getTitle());
                    ImageLoadHelper.getInstance().loadUrl(holder.itemView.getContext(), StringUtils2.nullToEmpty(liveBean.getXingguang().getBigicon()), holder.liveIcon);
                    holder.liveLevelText.setText(StringUtils2.nullToEmpty(liveBean.getXingguang().getName()));
                    // Only isliveing "1" shows the "now live" tip in the highlight colour; any
                    // other value keeps the empty tip from the reset.
                    if ("1".equals(StringUtils2.nullToEmpty(liveBean.getIsliveing()))) {
                        //直播中
                        holder.tipsText.setText("正在直播");
                        holder.tipsText.setTextColor(ApplicationUtils.getColorDefault(R.color.skin_Default_text_select_2));
                    }
                }
            } else if (userinfoBase instanceof NobleBean) {
                NobleBean nobleBean = (NobleBean) userinfoBase;
                holder.titleView.setData(StringUtils2.nullToEmpty(nobleBean.getTitle()));
                holder.tipsText.setText("");
                holder.tipsText.setTextColor(ApplicationUtils.getColorDefault(R.color.purple13));
                holder.enterIcon.setVisibility(View.VISIBLE);
                // A null nobility_info and a level of "0" both count as having no nobility. In
                // that case the row is shown only on the logged-in user's own card, with a promo
                // tip; for other users it stays hidden. With a level, the row shows a badge.
                if (nobleBean.getNobility_info() == null || "0".equals(StringUtils2.nullToEmpty(nobleBean.getNobility_info().getNobility_level()))) {
                    if (CommonUtils.isCurrentUser(StringUtils2.nullToEmpty(nobleBean.getUserid()))) {
                        //当前登录用户
                        holder.middleLayout.setVisibility(View.VISIBLE);
                        // The promo text comes from app configuration; a blank value falls back to
                        // the built-in default tip.
                        String noble_tips = ApplicationBase.getAfterBean().getUserinfo_buy_nobility_desc();
                        if (com.obdario.common.util.StringUtils2.isBlank(noble_tips)) {
                            noble_tips = "开通送金币";
                        }
                        holder.tipsText.setText(noble_tips);
                        holder.tipsText.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
                    }
                } else {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.nobleIconText.setVisibility(View.VISIBLE);
                    // CommonUtils chooses the badge's background from the raw nobility level
                    // string.
                    CommonUtils.loadTextBackground(holder.itemView.getContext(), holder.nobleIconText,
                            nobleBean.getNobility_info().getNobility_level());
                }
            } else if (userinfoBase instanceof FamilyBean) {
                FamilyBean familyBean = (FamilyBean) userinfoBase;
                holder.titleView.setData(StringUtils2.nullToEmpty(familyBean.getTitle()));
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.familyLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // The user is treated as not in a family when StringUtils2.isEmptyValue reports
                // the id empty. The row then shows only the "join" tip, with no logo or family
                // details.
                if (StringUtils2.isEmptyValue(familyBean.getId())) {
                    //未加入家族
                    holder.logoImage.setVisibility(View.GONE);
                    holder.familyShowLayout.setVisibility(View.GONE);
                    holder.tipsText.setText("加入");
                    holder.tipsText.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
                } else {
                    holder.familyShowLayout.setVisibility(View.VISIBLE);
                    holder.familyNotJoinText.setVisibility(View.GONE);
                    holder.logoImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayRoundCorner(holder.itemView.getContext(), StringUtils2.nullToEmpty(familyBean.getLogo()), holder.logoImage,
                            DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3));
                    ImageLoadHelper.getInstance().display(holder.itemView.getContext(),
                            (Object) StringUtils2.nullToEmpty(familyBean.getLevel_icon()),
                            holder.familyGradeIcon);
                    // A server-supplied level_bg is preferred and loaded as a nine-patch
                    // background. Otherwise a local background is picked from the numeric level;
                    // for example, level "3" is parsed to 3. If both are empty, no background is
                    // set here.
                    if (TextUtils.isEmpty(familyBean.getLevel_bg())) {
                        if (!StringUtils2.isEmptyValue(familyBean.getLevel())) {
                            FamilyGradeBackgrounds.setGradeBackground(StringUtils2.parseInt(familyBean.getLevel()),
                                    holder.familyNameText);
                        }
                    } else {
                        NinePatchLoader.getInstance().loadBackground(holder.itemView.getContext(),
                                holder.familyNameText,
                                familyBean.getLevel_bg());
                    }
                    holder.familyNameText.setText(StringUtils2.nullToEmpty(familyBean.getName()));
                }
            } else if (userinfoBase instanceof UsernameBean) {
                // This is the only row whose long press copies text: onLongClick copies usernames
                // only.
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);
                UsernameBean usernameBean = (UsernameBean) userinfoBase;
                holder.titleView.setData(usernameBean.getTitle());
                holder.usernameText.setVisibility(View.VISIBLE);
                holder.usernameText.setText(StringUtils2.nullToEmpty(usernameBean.getUsername()));
            } else if (userinfoBase instanceof AvatarVerifyBeanBean) {
                AvatarVerifyBeanBean bean = (AvatarVerifyBeanBean) userinfoBase;
                holder.titleView.setData(bean.getTitle());
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.avatarVerifyLayout.setVisibility(View.VISIBLE);

                // Only "1" counts as verified for the icon, the label and the colour. "0", "3" and
                // any other value all get the unverified look.
                int iconId = "1".equals(bean.getAvatar_verify()) ? R.drawable.index_yourself_certificate_ok : R.drawable.ms_yourself_certificate_no;
                holder.avatarVerifyIcon.setImageResource(iconId);
                String verifyText = "1".equals(bean.getAvatar_verify()) ? "已认证" : "未认证";
                holder.avatarVerifyText.setText(verifyText);
                int textColor = "1".equals(bean.getAvatar_verify()) ? holder.itemView.getResources().getColor(R.color.dynamic_name_defualtcolor)
                        : holder.itemView.getResources().getColor(R.color.gray_4);
                holder.avatarVerifyText.setTextColor(textColor);

                // On the user's own card the tip depends on the status: "3" shows "under review",
                // "1" shows no tip, and any other value shows "verify now". The enter icon also
                // appears. For other users the tag is cleared, so onClick returns at its null-tag
                // check.
                if (CommonUtils.isCurrentUser(StringUtils2.nullToEmpty(bean.getUserid()))) {
                    //是自己
                    String tips = "";
                    if ("3".equals(bean.getAvatar_verify())) {
                        tips = "审核中";
                    } else if (!"1".equals(bean.getAvatar_verify())) {
                        tips = "马上认证";
                    }
                    holder.tipsText.setText(tips);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                } else {
                    //非自己的，给tag置null
                    holder.middleLayout.setTag(null);
                }
            } else if (userinfoBase instanceof RingBean) {
                // onLongClick returns true without copying for non-username tags, so a long press
                // on this row is consumed and does nothing.
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);
                RingBean ringBean = (RingBean) userinfoBase;
                holder.titleView.setData(ringBean.getTitle());
                holder.enterIcon.setVisibility(View.VISIBLE);
                // A non-empty ring value is shown as a 32.5×26dp image with no tip. Otherwise the
                // tip is the bean's text, or the default "go choose" when that is empty.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(ringBean.getRing())) {
                    holder.tipsText.setText("");
                    holder.logoImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams param = holder.logoImage.getLayoutParams();
                    param.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 32.5f);
                    param.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 26);
                    holder.logoImage.setLayoutParams(param);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.logoImage.getContext(), ringBean.getRing(), holder.logoImage, 0);
                } else {
                    String tips = "去挑选";
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(ringBean.getText())) {
                        tips = ringBean.getText();
                    }
                    holder.tipsText.setText(tips);
                }
            } else if (userinfoBase instanceof CarBean) {
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);
                CarBean carBean = (CarBean) userinfoBase;
                holder.titleView.setData(carBean.getTitle());
                holder.enterIcon.setVisibility(View.VISIBLE);
                // A car counts as owned only when the value is non-empty and not "0". An owned car
                // with no image leaves both the logo and the tip empty. Otherwise the tip falls
                // back the same way as for rings.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(carBean.getCar()) && !"0".equals(carBean.getCar())) {
                    holder.tipsText.setText("");
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(carBean.getCarImage())) {
                        holder.logoImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams param = holder.logoImage.getLayoutParams();
                        param.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 30.5f);
                        param.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 24);
                        holder.logoImage.setLayoutParams(param);
                        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.logoImage.getContext(), carBean.getCarImage(), holder.logoImage, 0);
                    }else {
                        holder.logoImage.setVisibility(View.GONE);
                    }
                } else {
                    String tips = "去挑选";
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(carBean.getText())) {
                        tips = carBean.getText();
                    }
                    holder.tipsText.setText(tips);
                }
            } else if (userinfoBase instanceof UserInfoAvatarFrame) {
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);
                UserInfoAvatarFrame userInfoAvatarFrame = (UserInfoAvatarFrame) userinfoBase;
                holder.titleView.setData(userInfoAvatarFrame.getTitle());
                holder.enterIcon.setVisibility(View.VISIBLE);
                // A non-empty frame image is shown as a 24dp square with no tip. Otherwise the row
                // shows the bean's text, or the default "go choose" tip.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfoAvatarFrame.getImage())) {
                    holder.tipsText.setText("");
                    holder.logoImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams param = holder.logoImage.getLayoutParams();
                    param.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 24);
                    param.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 24);
                    holder.logoImage.setLayoutParams(param);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.logoImage.getContext(), userInfoAvatarFrame.getImage(), holder.logoImage, 0);
                } else {
                    String tips = "去挑选";
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(userInfoAvatarFrame.getText())) {
                        tips = userInfoAvatarFrame.getText();
                    }
                    holder.tipsText.setText(tips);
                }
            }
        }
    }

    /**
     * Acts only on the middle layout, and only when its context is UserInfoDetailActivity, a tag
     * is set, and the activity's userInfo has a non-empty user id. Live, nobility, family and
     * verification taps decide from activity.userInfo, not from the bound bean. Ring, car and
     * frame taps use the URL held in the tag bean.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_middle) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                if (v.getTag() == null) {
                    return;
                }
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                    return;
                }
                Object object = v.getTag();
                if (object instanceof LiveBean) {
                    // On the user's own card a network check runs first, and a failure shows a
                    // toast and stops. Otherwise it opens the help page keyed "starlight".
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                        //查看自己主播等级跳转帮助中心星光值页面
                        if (!NetState.checkNetConnection()) {
                            DialogToast.makeToast(v.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                            return;
                        }

                        Intent helpIntent = new Intent(v.getContext(), SetHelpActivity.class);
                        helpIntent.putExtra("helpName", "starlight");
                        activity.launchActivity(helpIntent);
                    } else {
                        //查看其他人主播等级跳转直播间
                        if (StringUtils2.isNotEmptyValue(activity.userInfo.getIsliveing())
                                && "1".equals(activity.userInfo.getIsliveing())) {
                            // When indexFrom is 11, the stored currentLiveUserid is compared with
                            // this user. A match shows the "already in this room" toast instead of
                            // reopening the room.
                            if (activity.indexFrom == 11) {
                                String currentLiveUserid = PrefsStore.getString("currentLiveUserid", "");
                                if (StringUtils2.isNotEmptyValue(currentLiveUserid)
                                        && currentLiveUserid.equals(activity.userInfo.getUserid())) {
                                    DialogToast.makeToast(v.getContext(), "已在当前直播间", Toast.LENGTH_LONG);
                                } else {
                                    //已在直播间，去另一个直播间
                                    if (com.obdario.common.util.StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())) {
                                        //优先url跳转
                                        String url = activity.userInfo.getLive_tag();
                                        // Only URLs with the live scheme get the is_from_info=1
                                        // flag. It is appended with "&" when a query exists, so
                                        // "…live?id=5" becomes "…live?id=5&is_from_info=1"; a URL
                                        // without "?" gets "?is_from_info=1" instead.
                                        if (url.startsWith("obdario://live")) {
                                            if (url.contains("?")) {
                                                url += "&is_from_info=1";
                                            } else {
                                                url += "?is_from_info=1";
                                            }
                                        }
                                        NavigationHelper.handleUrl(url, activity);
                                    } else {
                                        //没有url用直接跳转
                                        Intent intent = new Intent(v.getContext(), LiveActivityRouter.getInstance().getPlayActivity());
                                        // The roomid is passed through
                                        // DeviceInfoUtils.decryptString before it goes into the
                                        // intent.
                                        intent.putExtra("liveRoomId", DeviceInfoUtils.decryptString(activity.userInfo.getRoomid()));
                                        intent.putExtra("userid", activity.userInfo.getUserid());
                                        activity.launchActivity(intent);
                                    }
                                }
                            } else {
                                //在直播间外，去直播间
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())) {
                                    //优先url跳转
                                    String url = activity.userInfo.getLive_tag();
                                    // This does the same URL tagging as the in-room case above,
                                    // for taps made outside a live room.
                                    if (url.startsWith("obdario://live")) {
                                        if (url.contains("?")) {
                                            url += "&is_from_info=1";
                                        } else {
                                            url += "?is_from_info=1";
                                        }
                                    }
                                    NavigationHelper.handleUrl(url, activity);
                                } else {
                                    //没有url用直接跳转
                                    Intent intent = new Intent(v.getContext(), LiveActivityRouter.getInstance().getPlayActivity());
                                    intent.putExtra("liveRoomId", DeviceInfoUtils.decryptString(activity.userInfo.getRoomid()));
                                    intent.putExtra("userid", activity.userInfo.getUserid());
                                    activity.launchActivity(intent);
                                }
                            }
                        } else {
                            //直播结束
                            if (StringUtils2.isNotEmptyValue(activity.userInfo.getRoomid())) {
                                Intent intent = new Intent(v.getContext(), LiveEndedActivity.class);
                                intent.putExtra("roomid", DeviceInfoUtils.decryptString(activity.userInfo.getRoomid()));
                                intent.putExtra("userId", activity.userInfo.getUserid());
                                activity.launchActivity(intent);
                            }
                        }
                    }
                } else if (object instanceof NobleBean) {
                    // MyNobleActivity opens only for the logged-in user's own card when the
                    // nobility img_info is non-empty. Every other case opens PrivilegeActivity at
                    // the user's level. When there is no nobility or the level is "0", it uses the
                    // stored default level, which may be "".
                    if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(activity.userInfo.getUserid())
                            && null != activity.userInfo.getNobility_info() && !StringUtils2.isEmptyValue(activity.userInfo.getNobility_info().getImg_info())) {//查看我的贵族
                        Intent nobleIntent = new Intent(v.getContext(), MyNobleActivity.class);
                        v.getContext().startActivity(nobleIntent);
                    } else {
                        Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
                        if (activity.userInfo.getNobility_info() != null && !"0".equals(activity.userInfo.getNobility_info().getNobility_level())) {
                            intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());
                        } else {
                            intent.putExtra("toLevel", PrefsStore.getString("nobility_default_level", ""));
                        }
                        activity.startActivity(intent);
                    }
                } else if (object instanceof FamilyBean) {
                    // With no family, or an empty family id, the family activity opens; otherwise
                    // the detail page opens for that family id.
                    if (null == activity.userInfo.getFamily() || StringUtils2.isEmptyValue(activity.userInfo.getFamily().getId())) {
                        activity.startActivity(new Intent(v.getContext(), FamilyActivity.class));
                    } else {
                        Intent intent = new Intent(v.getContext(), FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", activity.userInfo.getFamily().getId());
                        activity.startActivity(intent);
                    }
                } else if (object instanceof AvatarVerifyBeanBean) {
                    // Only the user's own row reaches here, since other rows have a null tag. "1"
                    // opens nothing and "3" shows a pending toast. "0" and any other value open
                    // the photo-verification page unless CommonUtils.isCallInterceptOn() returns
                    // true.
                    if (!"1".equals(activity.userInfo.getAvatar_verify())) {
                        if (activity.userInfo.getAvatar_verify().equals("0")) {
                            if (CommonUtils.isCallInterceptOn()) return;
                            activity.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                        } else if (activity.userInfo.getAvatar_verify().equals("3")) {
                            ToastUtil2.showToast("你已经提交认证，请等待系统审核");
                        } else {
                            if (CommonUtils.isCallInterceptOn()) return;
                            activity.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                        }
                    }

                    //设置标志
                    NewFlagStore newFlagStore = new NewFlagStore();
                    // The photo-auth flag is set on every tap of this row, whatever the status,
                    // including when verification is already done.
                    newFlagStore.setPhotoAuth(true);
                } else if (object instanceof RingBean) {
                    RingBean bean = (RingBean) object;
                    // The ring, car and frame rows all normalize the tag URL held in their bean
                    // and pass it to NavigationHelper for routing.
                    String tag = CommonUtils.normalizeUrl(bean.getRingTag());
                    NavigationHelper.handleUrl(tag, activity);
                } else if (object instanceof CarBean) {
                    CarBean bean = (CarBean) object;
                    String tag = CommonUtils.normalizeUrl(bean.getCarTag());
                    NavigationHelper.handleUrl(tag, activity);
                } else if (object instanceof UserInfoAvatarFrame) {
                    UserInfoAvatarFrame userInfoAvatarFrame = (UserInfoAvatarFrame) object;
                    String tag = CommonUtils.normalizeUrl(userInfoAvatarFrame.getTag());
                    NavigationHelper.handleUrl(tag, activity);
                }
            }
        }
    }

    /**
     * Copies the username on long press. It returns true for every view, so the long press is
     * always consumed and no click follows it. The listener is attached only to rows that set it
     * during bind.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rel_middle) {
            if (v.getTag() != null && v.getTag() instanceof UsernameBean) {
                UsernameBean usernameBean = (UsernameBean) v.getTag();
                DeviceInfoUtils.copyTextWithToast(v.getContext(), StringUtils2.nullToEmpty(usernameBean.getUsername()));
            }
        }
        return true;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Style "5" picks the alternate layout and every other value picks the default. ViewHolder
        // looks up the same ids in both layouts.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            View itemView = layoutInflater.inflate(R.layout.item_userinfoheader_middle5, viewGroup, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_userinfoheader_middle3, viewGroup, false);
            return new ViewHolder(itemView);
        }
    }

    /**
     * Caches the row's sub-views. findViewById runs once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View dividerView;
        ImageView enterIcon;
        TextView usernameText;
        LinearLayout avatarVerifyLayout;
        ImageView avatarVerifyIcon;
        TextView avatarVerifyText;
        RelativeLayout middleLayout;
        RelativeLayout familyLayout;
        RelativeLayout familyShowLayout;
        LinearLayout liveLayout;
        ImageView logoImage;
        TextView liveLevelText;
        TextView tipsText;
        ImageView liveIcon;
        TextView nobleIconText;
        TextView nobleNotOpenText;
        TextView familyNotJoinText;
        TextView familyNameText;
        ImageView familyGradeIcon;
        ImageView logoLeftImage;
        TextView logoLeftText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            enterIcon = itemView.findViewById(R.id.iv_enter_icon);
            usernameText = itemView.findViewById(R.id.tv_username);
            avatarVerifyLayout = itemView.findViewById(R.id.ll_avatar_verify);
            avatarVerifyText = itemView.findViewById(R.id.tv_avatar_verify);
            avatarVerifyIcon = itemView.findViewById(R.id.iv_avatar_verify);
            middleLayout = itemView.findViewById(R.id.rel_middle);
            // The click listener is attached once per holder and shared through the binder
            // instance. Taps are told apart by the middle layout's tag, not by the holder.
            middleLayout.setOnClickListener(UserinfoMiddleBinder3.this);
            familyLayout = itemView.findViewById(R.id.rel_family);
            familyShowLayout = itemView.findViewById(R.id.rel_family_show);
            liveLayout = itemView.findViewById(R.id.ll_live);
            logoImage = itemView.findViewById(R.id.iv_logo);
            liveLevelText = itemView.findViewById(R.id.tv_live_level);
            tipsText = itemView.findViewById(com.zq.ms.R.id.tv_tips);
            liveIcon = itemView.findViewById(R.id.iv_live_icon);
            nobleIconText = itemView.findViewById(com.zq.ms.R.id.tv_noble_icon);
            nobleNotOpenText = itemView.findViewById(R.id.tv_noble_not_open);
            familyNotJoinText = itemView.findViewById(R.id.tv_family_not_join);
            familyNameText = itemView.findViewById(R.id.tv_family_name);
            familyGradeIcon = itemView.findViewById(R.id.iv_family_grade_small);
            logoLeftImage = itemView.findViewById(R.id.iv_logo_left);
            logoLeftText = itemView.findViewById(R.id.tv_logo_left);
        }
    }

    /**
     * 直播
     */
    public static class LiveBean extends UserinfoBase implements Serializable {
        public static final String LIVE = "直播";//标题

        /**
         * May be null; in that case bind keeps the row hidden even for an anchor.
         */
        private XingguanEntity xingguang = null; //星光等级
        /**
         * Only "1" is read as live, both in bind and in the click routing.
         */
        private String isliveing = ""; //直播状态 1=正在直播
        /**
         * Only "1" marks an anchor; the default "" counts as not an anchor.
         */
        private String isliver = ""; //是否为主播 1=是

        public String getIsliveing() {
            return isliveing;
        }

        public String getIsliver() {
            return isliver;
        }

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }
    }

    /**
     * 贵族
     */
    public static class NobleBean extends UserinfoBase implements Serializable {
        public static final String NOBLE = "贵族";//标题
        /**
         * A null value is treated by bind the same as a level of "0": no nobility.
         */
        private MyNobilityInfo nobility_info;//贵族等级信息
        /**
         * Compared with the logged-in user to decide whether a row without nobility is shown.
         */
        private String userid;

        public MyNobilityInfo getNobility_info() {
            return nobility_info;
        }

        public String getUserid() {
            return userid;
        }

        public void setNobility_info(MyNobilityInfo nobility_info) {
            this.nobility_info = nobility_info;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * 家族
     */
    public static class FamilyBean extends UserinfoBase implements Serializable {
        public static final String FAMILY = "家族";//标题
        /**
         * When this is empty, bind shows the join tip; click routing reads activity.userInfo
         * instead.
         */
        private String id;          //家族ID
        /**
         * A numeric string, parsed for a local background only when level_bg is empty.
         */
        private String level;       //家族等级
        private String logo;        //家族Logo
        private String name;        //家族名称
        private String level_icon;  //家族等级图标
        /**
         * Takes precedence over level when non-empty.
         */
        private String level_bg;    //家族等级背景

        public String getId() {
            return id;
        }

        public String getLevel() {
            return level;
        }

        public String getLevel_bg() {
            return level_bg;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_bg(String level_bg) {
            this.level_bg = level_bg;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 陌生号
     */
    public static class UsernameBean extends UserinfoBase implements Serializable {
        public static final String OBDARIO_ID = "陌生号";//标题

        /**
         * Shown in the row and copied to the clipboard on a long press.
         */
        private String username;//陌生号

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public static class AvatarVerifyBeanBean extends UserinfoBase implements Serializable {
        public static final String AVATAR_VERIFY = "真人认证";//标题

        /**
         * The default "" is shown as unverified and gets the "verify now" tip on the user's own
         * card.
         */
        private String avatar_verify = ""; //头像认证字段 1=已认证头像 0=未认证头像 3=认证头像审核中

        /**
         * Compared with the logged-in user; any other user's row has its tag cleared.
         */
        private String userid;

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public static class RingBean extends UserinfoBase implements Serializable {
        public static final String RING = "戒指";//标题

        /**
         * A non-empty value is loaded as the row's logo image.
         */
        private String ring;
        /**
         * Tip text used when no ring is set; when it is empty, the default "go choose" tip is
         * shown.
         */
        private String text;
        /**
         * A URL that onClick normalizes and hands to NavigationHelper.
         */
        private String ringTag;

        public String getRing() {
            return ring;
        }

        public String getRingTag() {
            return ringTag;
        }

        public String getText() {
            return text;
        }

        public void setRing(String ring) {
            this.ring = ring;
        }

        public void setRingTag(String ringTag) {
            this.ringTag = ringTag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class CarBean extends UserinfoBase implements Serializable {
        public static final String CAR = "座驾";//标题

        /**
         * An empty value or "0" means no car.
         */
        private String car;
        /**
         * Loaded as the logo only when a car is owned.
         */
        private String carImage;
        /**
         * Tip text used when no car is owned.
         */
        private String text;
        /**
         * A URL that onClick normalizes and routes on a tap.
         */
        private String carTag;

        public String getCar() {
            return car;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getCarTag() {
            return carTag;
        }

        public String getText() {
            return text;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public void setCarTag(String carTag) {
            this.carTag = carTag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
