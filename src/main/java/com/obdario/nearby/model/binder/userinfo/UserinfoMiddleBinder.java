/*
 * Binds the middle section of a user profile list, where one row layout serves five item kinds:
 * live, noble, family, username and avatar verification. The item kinds are the nested
 * UserinfoBase beans declared below. onBindViewHolder first hides every optional sub-view and
 * clears the text. It then reveals only the part that matches the item's runtime type and stores
 * the item as the middle layout's tag. onClick and onLongClick are attached to that layout and
 * read the tag back to decide where to navigate or what to copy. Clicks act only when the host
 * context is a UserInfoDetailActivity whose userInfo is loaded.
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
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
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
import com.obdario.share.NewFlagStore;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.e0.display.NinePatchLoader;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.dorrerel.http.NetState;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户资料(中间模块)
 */
public class UserinfoMiddleBinder extends ItemViewBinder<Object, UserinfoMiddleBinder.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Dispatches on the item's runtime type with an instanceof chain. A type matching none of the
     * branches stays fully hidden apart from the title and divider state.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        // ViewHolders are recycled, so every optional view is hidden before the branch runs.
        // Without this, a row last bound as a family item could still show family views when
        // rebound as a username item.
        holder.liveLayout.setVisibility(View.GONE);
        holder.familyLayout.setVisibility(View.GONE);
        holder.familyShowLayout.setVisibility(View.GONE);
        holder.familyNotJoinText.setVisibility(View.GONE);
        holder.nobleIconText.setVisibility(View.GONE);
        holder.nobleNotOpenText.setVisibility(View.GONE);

        holder.enterIcon.setVisibility(View.GONE);
        holder.usernameText.setVisibility(View.GONE);
        holder.logoImage.setVisibility(View.GONE);
        holder.avatarVerifyLayout.setVisibility(View.GONE);
        // The tips text and its color go back to empty and gray. This stops a previous "正在直播"
        // highlight or verification hint from carrying over to a reused row.
        holder.tipsText.setText("");
        holder.tipsText.setTextColor(ApplicationUtils.getColor(R.color.gray_4));
        holder.titleView.setData("");

        // The long-click listener is cleared on every bind and re-added only in the UsernameBean
        // branch, so only username rows respond to a long press.
        holder.middleLayout.setOnLongClickListener(null);
        // The whole middle area starts hidden, and each branch decides whether to show it. For
        // example, a LiveBean whose isliver is not "1" sets liveLayout visible, but the row as a
        // whole stays hidden.
        holder.middleLayout.setVisibility(View.GONE);
        // onClick later reads this tag to pick its action. The avatar branch clears it again for
        // other users' profiles, which turns the click into a no-op.
        holder.middleLayout.setTag(item);

        // dividerView is only assigned inside this branch. A non-UserinfoBase item leaves the
        // divider at whatever visibility it last had.
        if (item instanceof UserinfoBase) {
            UserinfoBase userInfoBase = (UserinfoBase) item;

            int bottomLineVisibility = View.GONE;
            if (userInfoBase.isShowBottomLine()) {
                bottomLineVisibility = View.VISIBLE;
            }
            holder.dividerView.setVisibility(bottomLineVisibility);

            // The live and arrow views are switched on before the isliver check. The row itself
            // appears only when isliver is "1" and xingguang is present.
            if (item instanceof LiveBean) {
                LiveBean liveBean = (LiveBean) item;
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // Comparing against the literal "1" keeps this check from throwing when a getter
                // returns null.
                if ("1".equals(liveBean.getIsliver()) && null != liveBean.getXingguang()) {
                    holder.middleLayout.setVisibility(View.VISIBLE);

                    holder.titleView.setData(liveBean.getTitle());
                    // The big icon and the name both come from the xingguang entity. Nulls are
                    // passed through nullToEmpty before reaching the image loader and the
                    // TextView.
                    ImageLoadHelper.getInstance().loadUrl(holder.itemView.getContext(), StringUtils2.nullToEmpty(liveBean.getXingguang().getBigicon()), holder.liveIcon);
                    holder.liveLevelText.setText(StringUtils2.nullToEmpty(liveBean.getXingguang().getName()));
                    // The "正在直播" hint and its highlight color are set only when isliveing is "1".
                    // Otherwise the tips text keeps the empty gray state from the reset.
                    if ("1".equals(StringUtils2.nullToEmpty(liveBean.getIsliveing()))) {
                        holder.tipsText.setText("正在直播");
                        holder.tipsText.setTextColor(ApplicationUtils.getColor(R.color.skin_Default_text_select_2));
                    }
                }
            } else if (item instanceof NobleBean) {
                NobleBean nobilityInfo = (NobleBean) item;
                holder.titleView.setData(StringUtils2.nullToEmpty(nobilityInfo.getTitle()));

                // A level badge is shown when nobility info exists and the level is anything other
                // than "0".
                if (nobilityInfo.getNobility_info() != null && !"0".equals(StringUtils2.nullToEmpty(nobilityInfo.getNobility_info().getNobility_level()))) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.nobleIconText.setVisibility(View.VISIBLE);
                    CommonUtils.showNobleLevel(holder.itemView.getContext(), holder.nobleIconText, nobilityInfo.getNobility_info().getNobility_level());
                } else if (CommonUtils.isCurrentUser(StringUtils2.nullToEmpty(nobilityInfo.getUserid()))) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.nobleNotOpenText.setVisibility(View.VISIBLE);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                }

            } else if (item instanceof FamilyBean) {
                FamilyBean familyBean = (FamilyBean) item;
                holder.titleView.setData(StringUtils2.nullToEmpty(familyBean.getTitle()));

                // The family row is shown in every case. The id check below only chooses between
                // the family details and the "not joined" text.
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.familyLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // A non-empty id counts as membership and shows the logo, the grade icon and the
                // name. Otherwise the "not joined" text replaces them.
                if (!StringUtils2.isEmptyValue(familyBean.getId())) {
                    holder.familyShowLayout.setVisibility(View.VISIBLE);
                    holder.familyNotJoinText.setVisibility(View.GONE);
                    holder.logoImage.setVisibility(View.VISIBLE);
                    // 3 dp is converted to pixels against the application context and passed to
                    // display along with the logo URL.
                    ImageLoadHelper.getInstance().display(holder.itemView.getContext(), StringUtils2.nullToEmpty(familyBean.getLogo()), holder.logoImage, DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 3.0F));
                    ImageLoadHelper.getInstance().loadModel(holder.itemView.getContext(), StringUtils2.nullToEmpty(familyBean.getLevel_icon()), holder.familyGradeIcon);
                    // level_bg is read straight from the field, which is allowed because
                    // FamilyBean is nested in this class. If it is empty, a built-in grade
                    // background is chosen from the parsed level. If not, a nine-patch is loaded
                    // from its value. When both level_bg and level are empty, the name's
                    // background is left untouched.
                    if (TextUtils.isEmpty(familyBean.level_bg)){
                        if (!StringUtils2.isEmptyValue(familyBean.getLevel())) {
                            FamilyGradeBackgrounds.setGradeBackground(StringUtils2.parseInt(familyBean.getLevel()), holder.familyNameText);
                        }
                    } else {
                        NinePatchLoader.getInstance().loadBackground(holder.itemView.getContext(), holder.familyNameText, familyBean.getLevel_bg());
                    }
                    holder.familyNameText.setText(StringUtils2.nullToEmpty(familyBean.getName()));
                } else {
                    holder.logoImage.setVisibility(View.GONE);
                    holder.familyShowLayout.setVisibility(View.GONE);
                    holder.familyNotJoinText.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof UsernameBean) {
                // This is the only place the long-click listener is attached. That matches
                // onLongClick, which copies only a UsernameBean tag.
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);

                UsernameBean usernameBean = (UsernameBean) item;
                holder.titleView.setData(usernameBean.getTitle());
                holder.usernameText.setVisibility(View.VISIBLE);
                holder.usernameText.setText(StringUtils2.nullToEmpty(usernameBean.getUsername()));
            } else if (item instanceof AvatarVerifyBeanBean) {
                AvatarVerifyBeanBean avatarVerifyBean = (AvatarVerifyBeanBean) item;
                holder.titleView.setData(avatarVerifyBean.getTitle());

                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.avatarVerifyLayout.setVisibility(View.VISIBLE);
                int rid;
                // Only "1" counts as verified for the icon, label and color. Any other value,
                // including "3" and null, gets the unverified drawable, text and gray color.
                if ("1".equals(avatarVerifyBean.getAvatar_verify())) {
                    rid = R.drawable.index_yourself_certificate_ok;
                } else {
                    rid = R.drawable.ms_yourself_certificate_no;
                }
                holder.avatarVerifyIcon.setImageResource(rid);
                String avatarVerifyText;
                if ("1".equals(avatarVerifyBean.getAvatar_verify())) {
                    avatarVerifyText = "已认证";
                } else {
                    avatarVerifyText = "未认证";
                }
                holder.avatarVerifyLabel.setText(avatarVerifyText);
                int avatarVerifyColor;
                if ("1".equals(avatarVerifyBean.getAvatar_verify())) {
                    avatarVerifyColor = holder.itemView.getResources().getColor(R.color.dynamic_name_defualtcolor);
                } else {
                    avatarVerifyColor = holder.itemView.getResources().getColor(R.color.gray_4);
                }
                holder.avatarVerifyLabel.setTextColor(avatarVerifyColor);

                String verifyTextValue = "";
                // On the viewer's own profile, the hint is "审核中" for "3", "马上认证" for any value
                // other than "1", and empty for "1". The arrow is shown in every one of these
                // cases.
                if (CommonUtils.isCurrentUser(StringUtils2.nullToEmpty(avatarVerifyBean.getUserid()))) {
                    if ("3".equals(avatarVerifyBean.getAvatar_verify())) {
                        verifyTextValue = "审核中";
                    } else if (!"1".equals(avatarVerifyBean.getAvatar_verify())) {
                        verifyTextValue = "马上认证";
                    }
                    holder.tipsText.setText(verifyTextValue);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                } else {
                    // For other users the tag is cleared, so onClick stops at its null-tag check
                    // and tapping does nothing.
                    holder.middleLayout.setTag(null);
                }
            }
        }
    }

    /**
     * Only clicks on rel_middle are handled. The decisions read the host activity's userInfo, not
     * the bound bean, so the bean fields affect only what is displayed.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rel_middle) {
            // The host must be UserInfoDetailActivity because this code reads its userInfo and
            // sourceType fields and calls startActivitySlideLeft.
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            if (null == v.getTag()) {
                return;
            }
            UserInfoDetailActivity mContext = (UserInfoDetailActivity) v.getContext();
            if (null == mContext.userInfo || StringUtils2.isEmptyValue(mContext.userInfo.getUserid())) {// 数据为空的状态
                return;
            }

            Object tagObject = v.getTag();
            // On the viewer's own live row, a tap opens the help page with helpName "starlight",
            // but only after a network check that shows a toast when offline. On another user's
            // row, the tap either enters the live room or opens the ended page.
            if (tagObject instanceof LiveBean) {
                if (CommonUtils.isCurrentUser(mContext.userInfo.getUserid())) {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(v.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "starlight");
                    mContext.startActivitySlideLeft(intent);
                } else {
                    if (StringUtils2.isNotEmptyValue(mContext.userInfo.getIsliveing()) && "1".equals(mContext.userInfo.getIsliveing())) {
                        // When sourceType is 11, the stored currentLiveUserid is compared with
                        // this user. A match shows "已在当前直播间" instead of reopening the same room. A
                        // mismatch follows the same steps as the general path in the else branch.
                        if (mContext.sourceType == 11) {
                            String currentLiveUserid = PrefsStore.getString("currentLiveUserid", "");
                            if (StringUtils2.isNotEmptyValue(currentLiveUserid) && currentLiveUserid.equals(mContext.userInfo.getUserid())) {
                                DialogToast.makeToast(v.getContext(), "已在当前直播间", Toast.LENGTH_LONG);
                            } else {
                                // 有直播标签时按标签跳转
                                if (StringUtil.isNotEmpty(mContext.userInfo.getLive_tag())) {
                                    // A non-empty live_tag takes precedence. It is handed to
                                    // NavigationHelper, and the return skips building the player
                                    // intent.
                                    NavigationHelper.handleUrl(mContext.userInfo.getLive_tag(), mContext);
                                    return;
                                }
                                Intent intent = new Intent(v.getContext(), LiveActivityRouter.getInstance().getPlayActivity());
                                // The room id goes through decryptString before it is stored as
                                // the liveRoomId extra. The user id is passed unchanged.
                                intent.putExtra("liveRoomId", DeviceInfoUtils.decryptString(mContext.userInfo.getRoomid()));
                                intent.putExtra("userid", mContext.userInfo.getUserid());
                                mContext.startActivitySlideLeft(intent);
                            }
                        } else {
                            // 有直播标签时按标签跳转
                            if (StringUtil.isNotEmpty(mContext.userInfo.getLive_tag())) {
                                NavigationHelper.handleUrl(mContext.userInfo.getLive_tag(), mContext);
                                return;
                            }
                            Intent intent = new Intent(v.getContext(), LiveActivityRouter.getInstance().getPlayActivity());
                            intent.putExtra("liveRoomId", DeviceInfoUtils.decryptString(mContext.userInfo.getRoomid()));
                            intent.putExtra("userid", mContext.userInfo.getUserid());
                            mContext.startActivitySlideLeft(intent);
                        }
                    } else {
                        // When the user is not live, the ended page opens only if a room id
                        // exists. Without one, the tap does nothing.
                        if (StringUtils2.isNotEmptyValue(mContext.userInfo.getRoomid())) {
                            Intent intent = new Intent(v.getContext(), LiveEndedActivity.class);
                            intent.putExtra("roomid", DeviceInfoUtils.decryptString(mContext.userInfo.getRoomid()));
                            intent.putExtra("userId", mContext.userInfo.getUserid());
                            mContext.startActivitySlideLeft(intent);
                        }
                    }
                }
            } else if (tagObject instanceof NobleBean) {
                // MyNobleActivity opens only when the session user is the profile owner and the
                // owner has non-empty img_info. Every other case goes to PrivilegeActivity.
                if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(mContext.userInfo.getUserid()) && mContext.userInfo.getNobility_info() != null && !StringUtils2.isEmptyValue(mContext.userInfo.getNobility_info().getImg_info())) {
                    Intent intent = new Intent(v.getContext(), MyNobleActivity.class);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
                    // toLevel is the owner's level unless that level is "0" or the nobility info
                    // is missing. In those cases the stored "nobility_default_level" is used. A
                    // null level is not "0", so null itself is put as the extra.
                    if (mContext.userInfo.getNobility_info() != null && !"0".equals(mContext.userInfo.getNobility_info().getNobility_level())) {
                        intent.putExtra("toLevel", mContext.userInfo.getNobility_info().getNobility_level());
                    } else {
                        intent.putExtra("toLevel", PrefsStore.getString("nobility_default_level", ""));
                    }
                    mContext.startActivity(intent);
                }
            } else if (tagObject instanceof FamilyBean) {
                // A non-empty family id opens that family's detail page with familyId. Otherwise
                // the tap opens the general family screen.
                if (mContext.userInfo.getFamily() != null && !StringUtils2.isEmptyValue(mContext.userInfo.getFamily().getId())) {
                    Intent intent = new Intent(v.getContext(), FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", mContext.userInfo.getFamily().getId());
                    mContext.startActivity(intent);
                } else {
                    mContext.startActivity(new Intent(v.getContext(), FamilyActivity.class));
                }
            } else if (tagObject instanceof AvatarVerifyBeanBean) {
                // Taps on "1" (verified) start no screen. "0" and any unlisted value open
                // SetYourPhotoActivity, unless isCallInterceptOn returns true. "3" only shows the
                // pending-review toast.
                if (!"1".equals(mContext.userInfo.getAvatar_verify())) {
                    // A null avatar_verify matches none of the states and falls to the last branch.
                    if ("0".equals(mContext.userInfo.getAvatar_verify())) {
                        if (CommonUtils.isCallInterceptOn()) {
                            return;
                        }
                        mContext.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                    } else if ("3".equals(mContext.userInfo.getAvatar_verify())) {
                        ToastUtil2.showToast("你已经提交认证，请等待系统审核");
                    } else {
                        if (CommonUtils.isCallInterceptOn()) {
                            return;
                        }
                        mContext.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                    }
                }
                // The photo-auth flag is set after every avatar tap that reaches this line,
                // including already-verified users. The early returns on isCallInterceptOn skip
                // it.
                new NewFlagStore().setPhotoAuth(true);
            }
        }
    }

    /**
     * Returns true even when nothing is copied, so the long press is consumed and no click follows
     * it.
     */
    @Override
    public boolean onLongClick(View v) {
        // Only a UsernameBean tag is copied. Its username passes through nullToEmpty before
        // copyTextWithToast.
        if (v.getId() == R.id.rel_middle && v.getTag() != null && v.getTag() instanceof UsernameBean) {
            UsernameBean usernameBean = (UsernameBean) v.getTag();
            DeviceInfoUtils.copyTextWithToast(v.getContext(), StringUtils2.nullToEmpty(usernameBean.getUsername()));
        }
        return true;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View viewHeaderMiddle = inflater.inflate(R.layout.item_userinfoheader_middle, parent, false);
        return new ViewHolder(viewHeaderMiddle);
    }

    /**
     * An inner, non-static class because it registers the enclosing binder as the click listener.
     * One binder instance therefore handles the clicks for every row it creates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 单元标题
         */
        UserinfoItemTitleView titleView;
        /**
         * 分割线
         */
        View dividerView;
        /**
         * 箭头
         */
        ImageView enterIcon;

        /**
         * 用户号
         */
        TextView usernameText;
        /**
         * 真人认证
         */
        LinearLayout avatarVerifyLayout;
        /**
         * 中间空间
         */
        RelativeLayout middleLayout;
        /**
         * 家族信息
         */
        RelativeLayout familyLayout, familyShowLayout;
        /**
         * 直播
         */
        LinearLayout liveLayout;

        // 家族图标
        ImageView logoImage;

        /**
         * 贵族
         */
        TextView nobleIconText, nobleNotOpenText;
        /**
         * 真人认证
         */
        TextView avatarVerifyLabel;
        ImageView avatarVerifyIcon;

        /**
         * 直播
         */
        ImageView liveIcon;
        TextView liveLevelText, tipsText;

        /**
         * 家族
         */
        TextView familyNotJoinText, familyNameText;
        ImageView familyGradeIcon;


        /**
         * Looks up every sub-view once, so onBindViewHolder only toggles visibility and content on
         * cached references.
         */
        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);


            enterIcon = itemView.findViewById(R.id.iv_enter_icon);
            usernameText = itemView.findViewById(R.id.tv_username);
            avatarVerifyLayout = itemView.findViewById(R.id.ll_avatar_verify);
            avatarVerifyLabel = itemView.findViewById(R.id.tv_avatar_verify);
            avatarVerifyIcon = itemView.findViewById(R.id.iv_avatar_verify);

            middleLayout = itemView.findViewById(R.id.rel_middle);
            // The click listener is set once per holder here, while the long-click listener is set
            // or cleared on each bind.
            middleLayout.setOnClickListener(UserinfoMiddleBinder.this);
            familyLayout = itemView.findViewById(R.id.rel_family);
            familyShowLayout = itemView.findViewById(R.id.rel_family_show);
            liveLayout = itemView.findViewById(R.id.ll_live);
            logoImage = itemView.findViewById(R.id.iv_logo);

            liveLevelText = itemView.findViewById(R.id.tv_live_level);
            // tipsText and nobleIconText are resolved through a different R class than the other
            // ids in this holder.
            tipsText = itemView.findViewById(com.zq.ms.R.id.tv_tips);
            liveIcon = itemView.findViewById(R.id.iv_live_icon);
            nobleIconText = itemView.findViewById(com.zq.ms.R.id.tv_noble_icon);
            nobleNotOpenText = itemView.findViewById(R.id.tv_noble_not_open);
            familyNotJoinText = itemView.findViewById(R.id.tv_family_not_join);
            familyNameText = itemView.findViewById(R.id.tv_family_name);
            familyGradeIcon = itemView.findViewById(R.id.iv_family_grade_small);
        }
    }

    /**
     * 用户资料：直播
     */
    public static class LiveBean extends UserinfoBase implements Serializable {
        public static final String LIVE = "直播";

        /**
         * xingguang starts as null, and the two flags start as "". Before the setters run, the
         * binder's "1" checks fail, and the row hides as not a streamer.
         */
        private XingguanEntity xingguang = null;
        private String isliveing = "";
        private String isliver = "";

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public String getIsliveing() {
            return isliveing;
        }

        public String getIsliver() {
            return isliver;
        }

    }


    /**
     * 用户资料：家族
     */
    public static class FamilyBean extends UserinfoBase implements Serializable {
        public static final String FAMILY = "家族";

        /**
         * All fields start null. The binder wraps most of them in nullToEmpty and checks id and
         * level with isEmptyValue before use.
         */
        private String id;
        private String level;
        private String level_bg;
        private String level_icon;
        private String logo;
        private String name;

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
     * 用户资料：贵族
     */
    public static class NobleBean extends UserinfoBase implements Serializable {
        public static final String NOBLE = "贵族";

        /**
         * The binder checks nobility_info for null before reading its level. userid is compared
         * with the current user to decide the "not opened" display.
         */
        private MyNobilityInfo nobility_info;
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
     * 用户资料：用户号
     */
    public static class UsernameBean extends UserinfoBase implements Serializable {
        public static final String OBDARIO_ID = "云朵号";

        /**
         * Shown on the username row and copied on long press. A null value becomes empty text in
         * both places.
         */
        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * 用户资料：真人认证
     */
    public static class AvatarVerifyBeanBean extends UserinfoBase implements Serializable {
        public static final String AVATAR_VERIFY = "真人认证";

        /**
         * Defaults to "", which the binder treats as unverified. On the viewer's own profile it
         * shows "马上认证", and a tap opens the photo screen.
         */
        private String avatar_verify = "";
        /**
         * Compared with the current user in onBindViewHolder to decide whether the hint and arrow
         * appear or the tag is cleared.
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
}
