/*
 * Binds a nearby-people list that mixes five item types: the constructor maps types 1 to 5 to
 * layouts, and convert sends each UserBaseInfo to a banner, notice, horizontal sub-list or
 * user-row binder based on its type. The user-row binder reads many optional string fields on the
 * item, where "1" usually means on, to set badges, avatar, sign text or voice sign, album and
 * description strips, and a particle accost view. That accost view reports its clicks back to this
 * adapter. Actions the adapter does not finish itself go to the EventCallback passed to the
 * constructor, under codes 100, 101 and 102, and the notice button posts through the event bus.
 * List type, tab, background style, accost source, accost container, selectedPosition and
 * playSignsound are all read at bind time, so a change reaches only rows bound after it.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.AppConstants;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RealNameIconHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.nearby.entity.IconEntity;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both accost listener interfaces so either accost view type can report clicks here;
 * the two handlers differ only in the state check they read from the view.
 */
public class NearByNewListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements
        AccostAnimViewNew.AccostClickListener, ParticleAccostAnimView.AccostClickListener {
    /**
     * Adapter position whose voice sign should animate; -1 means none. It is compared with the
     * holder position at bind time and again when the SVGA asset finishes parsing.
     */
    public int selectedPosition = -1;
    /**
     * Read only when the row being bound is the selected one; while it is false no SVGA asset is
     * parsed, even for the selected row.
     */
    public Boolean playSignsound = false;
    /**
     * Handed to every particle accost view at bind time. It is null until setRelAccostContainer is
     * called, so rows bound before that call receive null.
     */
    private RelativeLayout relAccostContainer;
    /**
     * 28dp converted to pixels when the class loads, so ApplicationBase.instance must already be
     * set by then.
     */
    private static final int ICON_SIZE = AppTool.dip2px(ApplicationBase.instance, 28f);
    private String listType; // 当前列表类型
    private int mode = 0;
    /**
     * A value of 1 makes the user row's badge slot show the NEW label; any other value shows the
     * live-broadcast badge there. It is also passed to each horizontal sub-list adapter.
     */
    private int listStyle = 0;
    private DisplayImageOptions imageOptions = null;
    private int smallAvatarSize = 0;
    private int largeAvatarSize = 0;
    /**
     * Source tag given to each particle accost view and to each horizontal sub-list adapter.
     */
    private String accostFrom = "nearlist";
    /**
     * May be null. Every read checks for null first, and a null config keeps the nickname black
     * and leaves the medal and noble badges untouched by config switches.
     */
    private ShowIcon showIconConfig;
    /**
     * Chooses the row background: true gives the translucent selector or colour, false the opaque
     * one. The banner and notice binders read it on every bind.
     */
    private boolean useTranslucentBg = true;
    /**
     * Compared with "4" in the grey check that each binder runs.
     */
    private String listTab = "0";
    private String fromSource = "";

    public void setAccostFrom(String accostFrom) {
        this.accostFrom = accostFrom;
    }

    public static final String GUIDE_ANIM_KEY = "GUIDE_ANIM";

    public static final String GUIDE_ANIM_LIST_KEY = "GUIDE_ANIM_LIST";

    EventCallback eventCallback;
    private NewPeopleConfBean newPeopleConf;

    /**
     * Registers layouts for item types 1 to 5: small user row, banner, notice, horizontal list and
     * large user row. The new-people config is fetched once here and kept for every later bind.
     */
    public NearByNewListAdapter(@Nullable List<UserBaseInfo> data, ShowIcon showIconConfig, EventCallback eventCallback, String fromSource) {
        super(data);

        addItemType(1, R.layout.item_nearby_small_userinfo_type4);
        addItemType(2, R.layout.item_nearby_small_banner);
        addItemType(3, R.layout.item_nearby_small_notice_info);
        addItemType(4, R.layout.item_nearby_horizental_list_info);
        addItemType(5, R.layout.item_nearby_small_userinfo_big_type);
        this.showIconConfig = showIconConfig;
        // Images loaded with these options are decoded as RGB_565 and cached in memory and on
        // disk. They show the square default header while loading and on failure, and they get
        // 10dp rounded corners, because the builder keeps the last displayer it is given.
        this.imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.common_def_image_header_square)
                .showImageOnFail(R.drawable.common_def_image_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.instance, 10.0F)))
                .build();
        // Pixel values of 10dp and 12dp. The small value goes to banner and small-row image loads,
        // the large value to large-row avatar loads.
        this.smallAvatarSize = DensityUtils.dp2px(ApplicationBase.instance, 10);
        this.largeAvatarSize = DensityUtils.dp2px(ApplicationBase.instance, 12);
        this.eventCallback = eventCallback;
        this.newPeopleConf = CommonUtils.getNewPeopleConfig();
        this.fromSource = fromSource;
    }

    public String getListTab() {
        return listTab;
    }

    public void setListTab(String listTab) {
        this.listTab = listTab;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setTranslucentBg(boolean useTranslucentBg) {
        this.useTranslucentBg = useTranslucentBg;
    }

    /**
     * The view's tag must be the row's UserBaseInfo. Nothing happens if the view or its tag is
     * missing.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew v, AccostInfo accostInfo) {
        if (v != null && v.getTag() != null) {
            UserBaseInfo tag = (UserBaseInfo) v.getTag();
            if (tag != null) {
                // If this user was already accosted, the chat screen opens for the user id and the
                // list-specific event is logged, instead of sending another greeting.
                if (v.isAccosted()) {// 获取打招呼的状态
                    Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", tag.getUserid());
                    v.getContext().startActivity(intent);
                    sendListEvent();
                } else {
                    // Code 102 asks the owner to carry out the accost with the item and accost
                    // info. Nothing is sent if either the callback or the accost info is null.
                    if (eventCallback != null && accostInfo != null) {
                        eventCallback.onEventWithArgs(102, tag, accostInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Same flow as onAccostClick, but it checks isChatting. This is the listener that bindUserItem
     * installs, and it relies on the tag set there.
     */
    @Override
    public void onParticleAccostClick(ParticleAccostAnimView v, AccostInfo accostInfo) {
        if (v != null && v.getTag() != null) {
            UserBaseInfo tag = (UserBaseInfo) v.getTag();
            if (tag != null) {
                if (v.isChatting()) {// 获取打招呼的状态
                    Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", tag.getUserid());
                    v.getContext().startActivity(intent);
                    sendListEvent();
                } else {
                    if (eventCallback != null && accostInfo != null) {
                        eventCallback.onEventWithArgs(102, tag, accostInfo, null);
                    }
                }
            }
        }
    }

    private void bindBanner(BaseViewHolder holder, UserBaseInfo item) {
        // The row turns grey only when the tab is "4", the list type is "5" and the item's
        // show_grey is "1". Otherwise false is passed instead of skipping the call, so a reused
        // view is checked again on every bind.
        GrayscaleManager.getInstance().applyGray(holder.itemView, "4".equals(listTab) && "5".equals(listType) && "1".equals(item.getShow_grey()));
        //banner
        ImageView mnearby_banner = holder.getView(R.id.iv_banner);
        View layout = holder.getView(R.id.item_layout);
        if (useTranslucentBg) {
            layout.setBackgroundResource(R.drawable.more_item_selector3_new);
        } else {
            layout.setBackgroundResource(R.drawable.more_item_selector);
        }
        // With a banner bean, its picture URL is loaded, with null mapped to empty. Without one,
        // the image is cleared as well as hidden, so a reused row does not keep the previous
        // bitmap.
        if (null != item.getNearbyBannerBean()) {
            if (mnearby_banner.getVisibility() != View.VISIBLE) {
                mnearby_banner.setVisibility(View.VISIBLE);
            }
            ImageLoadHelper.getInstance().displayWithSize(mnearby_banner.getContext(), StringUtils2.nullToEmpty(item.getNearbyBannerBean().getPic()), mnearby_banner, smallAvatarSize, 0);
        } else {
            mnearby_banner.setImageResource(0);
            mnearby_banner.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定提示信息
     */
    private void bindNoticeInfo(BaseViewHolder holder, UserBaseInfo item) {
        GrayscaleManager.getInstance().applyGray(holder.itemView, "4".equals(listTab) && "5".equals(listType) && "1".equals(item.getShow_grey()));
        // A missing notice bean hides the whole item view. A present bean makes it visible again,
        // which matters when a hidden holder is reused.
        if (item.getNoticeInfoBean() != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            if (useTranslucentBg) {
                holder.getView(R.id.item_layout).setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.translucent_background));
            } else {
                holder.getView(R.id.item_layout).setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }
            RensaVioEmojiTextView mMessageTextView = holder.getView(R.id.tv_notice_info_msg);
            TextView mButtonTextView = holder.getView(R.id.tv_notice_info_btn);
            mMessageTextView.setText(StringUtils2.nullToEmpty(item.getNoticeInfoBean().getMessage()));
            mButtonTextView.setText(StringUtils2.nullToEmpty(item.getNoticeInfoBean().getButton()));
            LinearLayout mSnippetLayout = holder.getView(R.id.ll_notice_info_btn);
            // The bean travels on the button's tag, so the shared noticeClickListener can read it
            // without knowing the row position.
            mSnippetLayout.setTag(item.getNoticeInfoBean());
            mSnippetLayout.setOnClickListener(noticeClickListener);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * One listener shared by all notice rows. It acts only when the view id is the notice button
     * and the tag is a NoticeInfoBean; any other click does nothing.
     */
    private View.OnClickListener noticeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_notice_info_btn) {
                if (v.getTag() instanceof NoticeInfoBean) {
                    NoticeInfoBean bean = (NoticeInfoBean) v.getTag();
                    // Posts the bean under the key nearby_EVENT_CODE_006 to event-bus subscribers.
                    // The adapter does no navigation itself for notices.
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_006", bean));
                }
            }
        }
    };

    /**
     * 横向滑动绑定
     */
    private void bindHorizontalList(BaseViewHolder holder, UserBaseInfo item) {
        GrayscaleManager.getInstance().applyGray(holder.itemView, "4".equals(listTab) && "5".equals(listType) && "1".equals(item.getShow_grey()));
        // A new layout manager and sub-adapter are created on every bind, so the strip starts from
        // the first entry each time the row is rebound.
        RecyclerView rv = holder.getView(R.id.recycler_view_hrzt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // The whole parent item and listStyle go to the sub-adapter. The click handler below
        // expects the sub-adapter's data list to hold UserBaseInfo entries.
        NearListHorizontalAdapter listAdapter = new NearListHorizontalAdapter(R.layout.item_near_list_horizontal, item, listStyle);
        rv.setAdapter(listAdapter);
        rv.setHasFixedSize(true);
        // These settings are copied at bind time, so a later change on this adapter reaches the
        // strip only after the row is bound again.
        listAdapter.setAccostFrom(accostFrom);
        listAdapter.setEventCallback(eventCallback);
        listAdapter.setListType(listType);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the sub-adapter's data, not this adapter's list.
                UserBaseInfo itemData = (UserBaseInfo) adapter.getData().get(position);
                if (itemData == null) {
                    return;
                }
                // Type 3 entries inside the strip ignore clicks.
                if (itemData.getItemType() == 3) {
                    return;
                }
                // For live users, a non-empty live_tag is opened as a route URL. Otherwise event
                // 84 is tracked and the play activity starts with only the anchor id filled in,
                // empty room fields and both flags set to false.
                if ("1".equals(itemData.getIsliveing())) {
                    if (StringUtils2.isNotEmpty(itemData.getLive_tag())) {
                        NavigationHelper.handleUrl(itemData.getLive_tag(), view.getContext());
                        return;
                    }
                    AnalyticsHelper.trackEventById(84);
                    Intent intent = new Intent(view.getContext(), LiveActivityRouter.getInstance().getPlayActivity());
                    intent.putExtra("videoPath", "");
                    intent.putExtra("roomName", "");
                    intent.putExtra("liveRoomId", "");
                    intent.putExtra("liveAnchorId", itemData.getUserid());
                    intent.putExtra("liveBgPic", "");
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    view.getContext().startActivity(intent);
                } else {
                    // Users who are not live open their profile, with nearlist as the source.
                    UserProfileNavigator.openUserProfile(view.getContext(), itemData.getUserid(), "nearlist");
                }
            }
        });
    }

    /**
     * Types 1 and 5 share bindUserItem and differ only in the large flag. Any type outside 1 to 5
     * is left unbound.
     */
    @Override
    protected void convert(BaseViewHolder helper, final UserBaseInfo item) {
        switch (item.getItemType()) {
            case 3:
                bindNoticeInfo(helper, item);
                break;
            case 1:
                bindUserItem(helper, item, false);
                break;
            case 2:
                bindBanner(helper, item);
                break;
            case 4:
                bindHorizontalList(helper, item);
                break;
            case 5:
                bindUserItem(helper, item, true);
                break;
            default:
                break;
        }
    }


    /**
     * Binds a small (type 1) or large (type 5) user row. Holders are reused, so most views are set
     * on both branches of their condition. Later steps override earlier ones: the album strip
     * hides the sign text and voice sign chosen above, and the final bottom padding depends on the
     * album's final visibility, so the order of steps must be kept.
     */
    protected void bindUserItem(final BaseViewHolder helper, final UserBaseInfo item, boolean large) {
        GrayscaleManager.getInstance().applyGray(helper.itemView, "4".equals(listTab) && "5".equals(listType) && "1".equals(item.getShow_grey()));
        RelativeLayout layoutMiddleItem = helper.getView(R.id.layout_middle_item);
        layoutMiddleItem.setVisibility(View.VISIBLE);
        LinearLayout rel_center_part = helper.getView(R.id.item_layout);
        ColorDrawable onFocusDrawable = new ColorDrawable(Color.WHITE);
        ColorDrawable onPressDrawable = new ColorDrawable(Color.parseColor("#fff444"));
        if (useTranslucentBg) {
            onFocusDrawable = new ColorDrawable(Color.TRANSPARENT);
            onPressDrawable = new ColorDrawable(Color.parseColor("#ededed"));
        }
        rel_center_part.setBackgroundResource(R.drawable.more_item_selector3_new);
        RelativeLayout rel_header = helper.getView(R.id.rel_header);
        ImageView iv_icon_image = helper.getView(R.id.iv_icon_image);
        AvatarCommonFrameView header_civ = helper.getView(R.id.header_avatar);
        RoundAngleFrameLayout rf_new_people = helper.getView(R.id.rf_new_people);
        ImageView ivRank = helper.getView(R.id.iv_crown);
        ImageView user_medal = helper.getView(R.id.user_medal);
        TextView user_noble = helper.getView(R.id.user_noble);
        ImageView yourself_photo_point = helper.getView(R.id.yourself_photo_point);
        View layout_live_icon = helper.getView(R.id.layout_live_icon);
        ImageView orderTextView = helper.getView(R.id.orderTextView);
        TextView tv_signtext = helper.getView(R.id.tv_signtext);
        TextView user_name = helper.getView(R.id.user_name);
        TextView tv_user_age = helper.getView(com.zq.ms.R.id.tv_user_age);
        TextView tv_signsound = helper.getView(R.id.tv_signsound);
        RelativeLayout ll_user_sex = helper.getView(com.zq.ms.R.id.ll_user_sex);
        FrameLayout fl_user_signsound = helper.getView(R.id.fl_user_signsound);
        ConstraintLayout cl_user_signsound = helper.getView(R.id.cl_user_signsound);
        RensaVioSVGAImageView svga_signsound = helper.getView(R.id.svga_signsound);
        NoTouchRecyclerView rv_album = helper.getView(R.id.rv_album);
        svga_signsound.setInterceptDetachedFromWindow(true);
        ImageView iv_signsound = helper.getView(R.id.iv_signsound);
        NoTouchRecyclerView rv_info_desc = helper.getView(R.id.rv_info_desc);
        ParticleAccostAnimView accost_anim_view = helper.getView(R.id.accostAnimView);
        accost_anim_view.setRel_accost_container(relAccostContainer);
        ImageView user_super_icon = helper.getView(R.id.user_super_icon);
        ImageView ring_icon = helper.getView(R.id.ring_icon);

        // Large rows place the accost view 20dp from the top and small rows 8dp. The layout params
        // are edited in place, and only when they are RelativeLayout.LayoutParams.
        if (large) {
            if (accost_anim_view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) accost_anim_view.getLayoutParams()).topMargin = AppTool.dip2px(ApplicationBase.instance, 20);
            }
        } else {
            if (accost_anim_view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) accost_anim_view.getLayoutParams()).topMargin = AppTool.dip2px(ApplicationBase.instance, 8);
            }
        }

        accost_anim_view.setCurPosition(helper.getAdapterPosition());
        svga_signsound.f();
        svga_signsound.b();
        SuperNumberIconHelper.getInstance().showSuperIcon(item.getSuper_num_level(), user_super_icon);
        accost_anim_view.setVisibility(View.VISIBLE);
        ImageView ivRealNameOk = helper.getView(R.id.ms_yourself_realname_sp_ok);
        // Hidden first, so a reused row shows the new-people badge only when the check below
        // passes.
        rf_new_people.setVisibility(View.GONE);
        ImageView user_car = helper.getView(R.id.user_car);
        if (StringUtils2.isNotEmpty(item.getCar_icon())) {
            user_car.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getCar_icon(), user_car, AppConstants.RGB565_OPTIONS);
        } else {
            user_car.setVisibility(View.GONE);
        }
        // The badge needs the config's nearlist flag to be "1" and the registration time to fall
        // within register_day days. Both strings are converted through the parseLong and parseInt
        // helpers before the check.
        if (newPeopleConf != null && "1".equals(newPeopleConf.getNearlist()) && CommonUtils.isWithinDays(com.obdario.common.util.StringUtil.parseLong(item.getRegistertime()), com.obdario.common.util.StringUtil.parseInt(newPeopleConf.getRegister_day()))) {
            rf_new_people.setVisibility(View.VISIBLE);
        }
        // onParticleAccostClick casts this tag back to UserBaseInfo, and this adapter is installed
        // as the click listener.
        accost_anim_view.setTag(item);
        accost_anim_view.setAccostComeFrom(accostFrom);
        accost_anim_view.setUserId(StringUtils2.nullToEmpty(item.getUserid()));
        accost_anim_view.setOnAccostClickListener(this);
        // Clears the old bitmap first, so a reused row does not show the previous user's avatar
        // while the new one loads.
        header_civ.getAvatarView().setImageBitmap(null);
        if (mode == 0) {
            layoutMiddleItem.setVisibility(View.VISIBLE);
        }
        if (StringUtils2.isBlank(item.getList_ring_icon())) {
            ring_icon.setVisibility(View.GONE);
        } else {
            ring_icon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(ring_icon.getContext(), item.getList_ring_icon(), ring_icon, 0);
        }
        // The DAO is opened for the user id stored in shared preferences under userid, and the
        // value returned for this row's user is treated as a millisecond timestamp below.
        long countUser = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).countUser(item.getUserid());
        // If the stored time is older than the accost_expired preference (default 12 hours,
        // 43,200,000 ms), false is applied. For example, a value from 13 hours ago gives
        // 46,800,000, which exceeds 43,200,000, so the view gets applyChatState(false).
        if (System.currentTimeMillis() - countUser > PrefsStore.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
            accost_anim_view.applyChatState(false);
        } else {
            accost_anim_view.applyChatState(true);
        }

        accost_anim_view.setLoopEnabled("1".equals(item.getShake_animation()));

        // Only "1" shows the certificate icon; "0", null and any other value hide it.
        if ("0".equals(item.getAvatar_verify())) {// 是否显示头像认证标识
            yourself_photo_point.setVisibility(View.GONE);
        } else if ("1".equals(item.getAvatar_verify())) {
            yourself_photo_point.setVisibility(View.VISIBLE);//显示认证图标
            yourself_photo_point.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
        } else {
            yourself_photo_point.setVisibility(View.GONE);
        }

        // With no avatar URL, the default header is set as the background, using the 12 variant
        // for large rows; the image itself stays cleared from the earlier setImageBitmap(null).
        if (!StringUtil.isBlankOrNull(item.getAvatar())) {
            ImageLoadHelper.getInstance().displayRounded(ApplicationBase.instance, item.getAvatar(), header_civ.getAvatarView(), large ? largeAvatarSize : smallAvatarSize, R.drawable.common_def_image_header_square);
        } else {
            if (large) {
                header_civ.getAvatarView().setBackgroundResource(R.drawable.common_def_image_header_square12);
            } else {
                header_civ.getAvatarView().setBackgroundResource(R.drawable.common_def_image_header_square);
            }
        }
        header_civ.setTag(helper.getAdapterPosition());
        AvatarFrameManager.getInstance().showAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), header_civ, "list_near");
        accost_anim_view.setOnWindowListener(null);

        if ("1".equals(item.getTruenameverify())) {// 是否显示实名认证标识
            ivRealNameOk.setVisibility(View.VISIBLE);
            ivRealNameOk.setBackgroundResource(RealNameIconHelper.getRealNameIconVerified(item.getGender()));
        } else {
            ivRealNameOk.setVisibility(View.GONE);
        }
        if (listStyle == 1) {
            //处理NEW标识
            if (!StringUtil.isBlankOrNull(item.getIsnew()) && "1".equals(item.getIsnew())) {
                orderTextView.setVisibility(View.VISIBLE);
                // The NEW badge is rebuilt on every bind. Its drawable is turned into a bitmap, a
                // rounded-rectangle mask is turned into a bitmap of the same width and height so
                // the two match, and the masked result becomes the background.
                Bitmap bitmap = ImageUtils.drawableToBitmapSized(mContext.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                Bitmap mask = ImageUtils.drawableToBitmapSized(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), bitmap.getWidth(), bitmap.getHeight());
                orderTextView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ImageUtils.applyMask(bitmap, mask)));
            } else {
                orderTextView.setVisibility(View.GONE);
            }
        } else {
            // Live rows show both live badges and the live sign text colour. Otherwise both badges
            // are hidden and the default text colour is restored.
            if (!StringUtil.isBlankOrNull(item.getIsliveing()) && "1".equals(item.getIsliveing())) {
                layout_live_icon.setVisibility(View.VISIBLE);
                orderTextView.setVisibility(View.VISIBLE);
                orderTextView.setImageResource(R.drawable.home_page_livebroadcast_icon);
                tv_signtext.setTextColor(ApplicationUtils.getColorDefault(R.color.nearbu_liveing_sign_textcolor));
            } else {
                orderTextView.setVisibility(View.GONE);
                layout_live_icon.setVisibility(View.GONE);
                tv_signtext.setTextColor(ApplicationUtils.getColorDefault(R.color.defaultcolor));
            }
        }
        // Large rows allow two lines of sign text and small rows one, both cut off with an
        // ellipsis. A blank sign is set to empty text so the previous row's text does not remain.
        if (!StringUtil.isBlankOrNull(item.getSigntext())) {
            if (large) {// 签名最多显示两行
                tv_signtext.setMaxLines(2);
            } else {
                tv_signtext.setSingleLine(true);
            }
            tv_signtext.setEllipsize(TextUtils.TruncateAt.END);
            tv_signtext.setText(item.getSigntext());
        } else {
            tv_signtext.setText("");
        }
        // Live status wins over the voice sign, so a live user always shows text. A voice sign
        // needs signsound_show set to "1" and a non-empty signsound. Its duration label appears
        // only when signsoundtime is not blank, formatted with format_audio_sign_text.
        if ("1".equals(item.getIsliveing())) {
            fl_user_signsound.setVisibility(View.GONE);
            tv_signtext.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSignsound_show()) && !StringUtils2.isNullOrEmpty(item.getSignsound())) {
            fl_user_signsound.setVisibility(View.VISIBLE);
            String signsoundtime = item.getSignsoundtime();
            if (!StringUtil.isBlankOrNull(item.getSignsoundtime())) {
                tv_signsound.setVisibility(View.VISIBLE);
                tv_signsound.setText(mContext.getString(R.string.format_audio_sign_text, signsoundtime));
            } else {
                tv_signsound.setVisibility(View.GONE);
            }
            tv_signtext.setVisibility(View.GONE);
        } else {
            fl_user_signsound.setVisibility(View.GONE);
            tv_signtext.setVisibility(View.VISIBLE);
        }
        // The medal is hidden and cleared on every bind, and nothing later in this method shows it
        // again.
        user_medal.setVisibility(View.GONE);
        user_medal.setImageBitmap(null);
        user_noble.setVisibility(View.GONE);
        // A nobility level that is blank or "0" means none. With a level, setTextColorByCount
        // colours the nickname only when the icon config exists and nickname_red is non-zero;
        // every other case sets black.
        if (StringUtil.isNotBlankOrNull(item.getNobility_level()) && !"0".equals(item.getNobility_level())) {
            user_noble.setVisibility(View.VISIBLE);
            CommonUtils.loadBackgroundImage(user_noble.getContext(), user_noble, item.getNobility_level());
            if (showIconConfig == null || showIconConfig.getNickname_red() == 0) {
                user_name.setTextColor(Color.parseColor("#000000"));
            } else {
                CommonUtils.setTextColorByCount("#000000", user_name, item.getNobility_level(), showIconConfig.getRed_nobility_level());
            }
        } else {
            user_name.setTextColor(Color.parseColor("#000000"));
            user_noble.setVisibility(View.GONE);
        }
        StringUtils2.isNotEmpty(item.getCar_icon());
        if (!StringUtil.isBlankOrNull(item.getNickname())) {
            user_name.setText(item.getNickname());
        } else {
            user_name.setText("");
        }

        if (!StringUtil.isBlankOrNull(item.getAge())) {
            tv_user_age.setText(item.getAge());
        } else {
            tv_user_age.setText("");
        }

        // "1" and "2" select the male and female backgrounds, and "3" or a blank gender clears it.
        // Any other value leaves whatever background the reused view already had.
        if (!StringUtil.isBlankOrNull(item.getGender())) {
            if (item.getGender().equals("3")) {
                ll_user_sex.setBackgroundDrawable(null);
            } else if (item.getGender().equals("1")) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (item.getGender().equals("2")) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            ll_user_sex.setBackgroundDrawable(null);
        }
        // Captured once for the click listener below and for the selection check. The asynchronous
        // parse callback reads the holder position again instead.
        final int position = helper.getAdapterPosition();
        // The voice-sign animation is loaded only for the selected row, and only while
        // playSignsound is true.
        if (this.selectedPosition != -1 && this.selectedPosition == position) {
            if (this.playSignsound) {
                SVGAParser.Companion.shareParser().init(mContext);
                // Parsing runs asynchronously, so by the time onComplete runs the holder may show
                // another row. The selection is therefore compared with the holder's current
                // position before the drawable is applied.
                SVGAParser.Companion.shareParser().b("speech_svga.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                        if (selectedPosition == helper.getAdapterPosition()) {
                            SVGADrawable drawable = new SVGADrawable(svgaVideoItem);
                            svga_signsound.setImageDrawable(drawable);
                            svga_signsound.e();
                            // Switches the voice chip to its playing look: play background, hidden
                            // icon and white text. onFinished restores the idle background, the
                            // icon and the signsound text colour.
                            cl_user_signsound.setBackgroundResource(R.drawable.shape_signsound_play_bg);
                            iv_signsound.setVisibility(View.INVISIBLE);
                            tv_signsound.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.white));
                            svga_signsound.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    cl_user_signsound.setBackgroundResource(R.drawable.shape_signsound_bg);
                                    iv_signsound.setVisibility(View.VISIBLE);
                                    tv_signsound.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.nearlist_signsound_color));
                                }

                                @Override
                                public void onStep(int frame, double percentage) {

                                }

                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onPause() {

                                }
                            });
                        } else {
                            svga_signsound.f();
                            svga_signsound.b();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
        // A new listener is set on every bind, so it always carries this item and the position
        // captured above. It sends code 101 when svga_signsound.c() is true and 100 otherwise,
        // both with the item, the position and 0.
        fl_user_signsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fl_user_signsound:
                        AnalyticsHelper.onEvent(AnalyticsHelper.syYyqmdj);
                        if (!svga_signsound.c()) {
                            eventCallback.onEventWithArgs(100, (Object) item, (Object) position, (Object) 0);
                        } else {
                            eventCallback.onEventWithArgs(101, (Object) item, (Object) position, (Object) 0);
                        }
                        break;
                }
            }
        });
        // These config switches run after the nobility logic above. A zero nobility flag hides the
        // noble badge even when a level is set, and a zero mingren flag hides the medal.
        if (null != showIconConfig) {
            if (showIconConfig.getMingren() == 0) {// 是否显示名人图标
                user_medal.setVisibility(View.GONE);
            }
            if (showIconConfig.getNobility() == 0) {
                user_noble.setVisibility(View.GONE);
            }
        }


        if ("1".equals(item.getCrown())) {
            ivRank.setVisibility(View.VISIBLE);
        } else {
            ivRank.setVisibility(View.GONE);
        }
        RelativeLayout layoutWatch = helper.getView(R.id.layoutWatch);
        CircleBorderImageView imageWatch = helper.getView(R.id.imageWatch);
        TextView watchTextView = helper.getView(R.id.watchTextView);
        ImageView watchLevel = helper.getView(R.id.watchLevel);
        // The watch block appears only when watchangle exists, has a non-empty avatar and
        // anonymity is "0"; in every other case it is hidden.
        if (item.getWatchangle() != null && StringUtils2.isNotEmpty(item.getWatchangle().getAvatar())
                && "0".equals(item.getWatchangle().getAnonymity())) {
            layoutWatch.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(mContext, item.getWatchangle().getAvatar(), imageWatch);
            watchTextView.setText(item.getWatchangle().getWatch_honor());
            // A null or non-numeric honor level is treated as 0. Levels 1 to 7 and
            // anything below 1 use the first badge, 8 and 9 the second, and 10 or more the third.
            Integer level;
            try {
                level = Integer.valueOf(item.getWatchangle().getWatch_honor_level());
            } catch (NumberFormatException e) {
                level = 0;
            }
            if (level <= 7 && level >= 1) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            } else if (level > 7 && level <= 9) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level_2);
            } else if (level > 9) {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level_3);
            } else {
                watchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            }
        } else {
            layoutWatch.setVisibility(View.GONE);
        }

        // A non-empty photo list shows the album strip for users who are not live, and it hides
        // the sign text and voice sign that were set up above. A new adapter and layout manager
        // are created on every bind.
        if (ObjectChecks.isNotEmpty(item.getPhoto_list()) && !"1".equals(item.getIsliveing())) {
            rv_album.setVisibility(View.VISIBLE);
            rv_album.setAdapter(new NearByUserAlbumAdapter(item.getPhoto_list(), large));
            rv_album.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            tv_signtext.setVisibility(View.GONE);
            fl_user_signsound.setVisibility(View.GONE);
        } else {
            rv_album.setVisibility(View.GONE);
        }

        // The description strip is shown whenever info_desc is non-empty, whether or not the user
        // is live.
        if (ObjectChecks.isNotEmpty(item.getInfo_desc())) {
            rv_info_desc.setVisibility(View.VISIBLE);
            rv_info_desc.setAdapter(new NearByUserInfoDescAdapter(item.getInfo_desc()));
            rv_info_desc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else {
            rv_info_desc.setVisibility(View.GONE);
        }

        // Only small rows adjust the accost view's bottom padding: 3.66dp when the album is
        // visible, 1.66dp otherwise. The album visibility used here is the one decided just above.
        if (!large) {
            if (rv_album.getVisibility() == View.VISIBLE) {
                accost_anim_view.getRlRoot().setPadding(0, 0, 0, AppTool.dip2px(ApplicationBase.instance, 3.66f));
            } else {
                accost_anim_view.getRlRoot().setPadding(0, 0, 0, AppTool.dip2px(ApplicationBase.instance, 1.66f));
            }
        }
    }

    /**
     * Logs a list-specific event for list types "1", "3", "4" and "5"; any other type, including
     * null, logs nothing. It is called when an accost click opens the chat screen.
     */
    private void sendListEvent() {
        if ("1".equals(listType)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.syfjSx);
        } else if ("3".equals(listType)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.sytsSx);
        } else if ("4".equals(listType)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.syqbSx);
        } else if ("5".equals(listType)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.sytcSx);
        }
    }

    /**
     * Each entry is expected as width|height|url. For example, "28|14|icon.png" gives width 28,
     * height 14 and url icon.png. Entries that do not split into exactly three parts are skipped,
     * and because split drops trailing empty parts, "28|14|" is skipped too. A non-numeric width
     * or height throws NumberFormatException from parseInt. A null or empty list returns an empty
     * list.
     */
    private List<IconEntity> parseIconList(List<String> list) {
        List<IconEntity> iconList = new ArrayList<>();
        if (ObjectChecks.isEmpty(list)) {
            return iconList;
        }
        for (String iconInfo : list) {
            String[] strings = iconInfo.split("\\|");
            if (strings.length != 3) {
                continue;
            }
            int w = Integer.parseInt(strings[0]);
            int h = Integer.parseInt(strings[1]);
            String url = strings[2];
            IconEntity iconEntity = new IconEntity();
            iconEntity.setWidth(w);
            iconEntity.setHeight(h);
            iconEntity.setUrl(url);
            iconList.add(iconEntity);
        }
        return iconList;
    }


    /**
     * bindUserItem reads this field on each bind, so rows get the container only if they are bound
     * after this call.
     */
    public void setRelAccostContainer(RelativeLayout relAccostContainer) {
        this.relAccostContainer = relAccostContainer;
    }
}
