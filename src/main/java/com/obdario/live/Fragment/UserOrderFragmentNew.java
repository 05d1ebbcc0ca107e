/*
 * Shows contribution rankings for one live user in a ViewPager with day, week and month tabs, plus
 * a header card for the top entry of the visible tab. Each tab page is a UserOrderListFragment
 * built by the inner adapter from the tab's type name and the live user id. Broadcasts with action
 * "user_order_first" carry a top entry, which the receiver stores in the slot for currentPage
 * before redrawing the header; selecting a page redraws the header from the stored slot. Header
 * taps can broadcast a request to show that user's profile, and the close button broadcasts a
 * close notice. The receiver is registered at the end of onCreateView and unregistered in
 * onDestroy.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ScreenUtil;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserOrderFragmentNew extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;
    private LinearLayout listHeaderLayout;
    private LinearLayout sexLayout;
    private LinearLayout iconLayout;
    private LinearLayout backgroundLayout;
    private TextView dayTab;
    private TextView weekTab;
    private TextView totalTab;
    private TextView ageView;
    private TextView roleView;
    private TextView nobleView;
    private TextView nameView;
    private TextView offerView;
    private ImageView avatarView;
    private ImageView headMaskView;
    private ImageView tuhaoView;
    private ImageView rankStatusView;
    private ImageView starView;
    private ImageView vipView;
    private ImageView goldView;
    private ImageView sexView;
    private ImageView closeView;

    /**
     * Image options built once in onCreate: the avatar set rounds the image, while the plain set
     * leaves it unrounded so a hidden user's avatar can be blurred and rounded by hand afterwards.
     */
    private DisplayImageOptions avatarImageOptions = null;
    private DisplayImageOptions plainImageOptions = null;
    /**
     * Both VIP image maps come from ServerInfoParser in onCreate and may be null; updateUserInfo
     * checks for null before any lookup by level string.
     */
    private Map<String, VipImage> vipImageMap = null;
    private Map<String, Map<String, VipImage>> vipImageNestedMap = null;

    /**
     * Last top entry received for each tab, with positions 0, 1 and 2 matched to day, week and
     * total; a null slot makes the header show the no-data layout.
     */
    private LiveUsersEntity dayUser;
    private LiveUsersEntity weekUser;
    private LiveUsersEntity totalUser;
    private WealthGrade wealthGrade;

    /**
     * Index of the selected page, written only by onPageSelected and starting at 0; it decides
     * which slot an incoming broadcast fills and which slot a header tap reads.
     */
    private int currentPage;
    /**
     * Set by registerOrderReceiver so onDestroy only unregisters a receiver that was actually
     * registered.
     */
    private boolean receiverRegistered;
    /**
     * Read from the arguments in onCreate and passed to the adapter, which copies it into every
     * page's bundle.
     */
    private String liveUserId;

    private ViewPager pager;
    private OrderTypePagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    /**
     * Type order fixes page positions, so "day" is 0, "week" is 1 and "month" is 2, matching the
     * tab views and the dayUser, weekUser and totalUser slots. The adapter is set again after its
     * list changes, and the indicator is then told to rebuild its titles from the new page count.
     */
    private void setupTabs() {
        List<RankingListType> typeList = new ArrayList<>();
        RankingListType typeDay = new RankingListType("day", "日榜");
        RankingListType typeWeek = new RankingListType("week", "周榜");
        RankingListType typeMonth = new RankingListType("month", "月榜");
        typeList.add(typeDay);
        typeList.add(typeWeek);
        typeList.add(typeMonth);
        pager.setVisibility(View.VISIBLE);
        pagerAdapter.setTypeList(typeList);
        pager.setAdapter(pagerAdapter);
        tabIndicator.notifyDataSetChanged();
    }
    /**
     * Builds one page per RankingListType, keeping the live user id given at construction so every
     * page receives the same id.
     */
    private static class OrderTypePagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {
        private String liveUserId;
        public OrderTypePagerAdapter(FragmentActivity activity,String liveUserId) {
            super(activity);
            this.liveUserId = liveUserId;
        }
        @Override
        public Fragment generateFragment(int position, RankingListType type) {
            Bundle bundle = new Bundle();
            // Example for position 1: the bundle holds "week" and the live user id; only position
            // 0 passes true as the last argument to newInstance.
            bundle.putString("liveOrderTypeName", type.getName());
            bundle.putString("liveUserId", liveUserId);
            return BasePagerFragment.newInstance(activity, UserOrderListFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            // Tab titles come from each type's title, so the indicator shows the three strings set
            // in setupTabs.
            return type.getTitle();
        }
    }

    // 接收榜首用户更新
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With no activity the fragment is detached and the header views may not be usable, so
            // the broadcast is ignored.
            if (intent == null || getActivity() == null)
                return;
            if ("user_order_first".equals(intent.getAction())) {
                LiveUsersEntity entity = (LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
                // The entry goes into the slot of the tab on screen, not a slot named in the
                // intent. Example: with the week tab showing, currentPage is 1 and the entry lands
                // in weekUser. A missing extra stores null, and the header then shows the no-data
                // layout.
                if (currentPage == 0) {
                    dayUser = entity;
                } else if (currentPage == 1) {
                    weekUser = entity;
                } else if (currentPage == 2) {
                    totalUser = entity;
                }
                updateUserInfo(entity);
            }
        }
    };

    /**
     * 注册榜单更新通知
     */
    private void registerOrderReceiver() {
        // Registered on the activity with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are
        // not delivered; the flag set afterwards lets onDestroy pair the unregister call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_order_first");
        ContextCompat.registerReceiver(getActivity(), orderReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    /**
     * 设置背景图
     */
    private void setBlurBackground() {
        // Loads the large avatar of liveUserId through FriendDataManager and blurs it with radius
        // 90. Any failure while looking up or loading leaves bitmap null, so the method ends on
        // the solid colour background instead of throwing.
        Bitmap bitmap = null;
        Bitmap blurBitmap = null;
        try {
            AppLogs.logErrorMessage("liveUserId="+liveUserId);
            if(StringUtils2.isNotBlankOrNull(liveUserId)){
                UserInfo userInfo = new FriendDataManager().getUserInfo(liveUserId);
                AppLogs.logErrorMessage("====info===="+userInfo);
                if(userInfo != null && StringUtils2.isNotBlankOrNull(userInfo.getAvatar_large())){
                    bitmap = com.obdario.control.util.ImageUtils.loadRoundedFile(userInfo.getAvatar_large(), 0f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogs.logErrorMessage("====bitmap===="+bitmap);
        try {
            // Blurring is attempted only on a bitmap that is present and not recycled.
            if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(bitmap)) {
                blurBitmap = ImageUtils.blurBitmap(getActivity(), bitmap, 90);
            }
        } catch (Exception e) {
            // On a blur failure a garbage collection is requested and blurBitmap stays null, which
            // selects the colour fallback below.
            System.gc();
        }
        AppLogs.logErrorMessage("====blurBitmap===="+blurBitmap);

        if (blurBitmap != null) {
            // A drawable sized to the full screen from ScreenUtil is used when a blurred bitmap
            // exists; otherwise the background becomes the colour resource.
            backgroundLayout.setBackground(new BitmapDrawable(getActivity().getResources(), Bitmap.createBitmap(ScreenUtil.screenWidth,
                    ScreenUtil.screenHeight, Bitmap.Config.ARGB_4444)));
        } else {
            backgroundLayout.setBackgroundResource(R.color.black_background_91);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab taps mark only the tapped tab focusable and move the pager; onPageSelected then
            // updates currentPage, the selected tab style and the header.
            case R.id.title_day:
                dayTab.setFocusable(true);
                weekTab.setFocusable(false);
                totalTab.setFocusable(false);
                pager.setCurrentItem(0);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.title_week:
                dayTab.setFocusable(false);
                weekTab.setFocusable(true);
                totalTab.setFocusable(false);
                pager.setCurrentItem(1);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.title_total:
                dayTab.setFocusable(false);
                weekTab.setFocusable(false);
                totalTab.setFocusable(true);
                pager.setCurrentItem(2);
                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.img_head:
            case R.id.layout_list_header:
                // 点击榜首用户，非神秘人时显示个人信息
                if ((currentPage == 0 && dayUser != null
                        && StringUtils2.isNotBlankOrNull(dayUser.getRanking_invisible()))) {
                    // Trace: flag "0" passes and broadcasts "Show_live_userinfo" with the entry's
                    // user id and nickname. Flag "1" passes the outer test only when the entry's
                    // id equals the stored "userid" preference, then returns at the next check, so
                    // a profile broadcast goes out only for flag "0".
                    if (dayUser.getRanking_invisible().equals("0")
                            || (dayUser.getRanking_invisible().equals("1") && dayUser.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")))) {
                        if ("1".equals(dayUser.getRanking_invisible()))
                            return;
                        Intent intent = new Intent("Show_live_userinfo");
                        intent.putExtra("liveLookUserid", dayUser.getUserid());
                        intent.putExtra("liveNickname", dayUser.getNickname());
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                } else if (currentPage == 1 && weekUser != null
                        && StringUtils2.isNotBlankOrNull(weekUser.getRanking_invisible())) {
                    if (weekUser.getRanking_invisible().equals("0")
                            || (weekUser.getRanking_invisible().equals("1") && weekUser.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")))) {
                        if ("1".equals(weekUser.getRanking_invisible()))
                            return;
                        Intent intent = new Intent("Show_live_userinfo");
                        intent.putExtra("liveLookUserid", weekUser.getUserid());
                        intent.putExtra("liveNickname", weekUser.getNickname());
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                } else if (currentPage == 2 && totalUser != null
                        && StringUtils2.isNotBlankOrNull(totalUser.getRanking_invisible())) {
                    if (totalUser.getRanking_invisible().equals("0")
                            || (totalUser.getRanking_invisible().equals("1") && totalUser.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")))) {
                        if ("1".equals(totalUser.getRanking_invisible()))
                            return;
                        Intent intent = new Intent("Show_live_userinfo");
                        intent.putExtra("liveLookUserid", totalUser.getUserid());
                        intent.putExtra("liveNickname", totalUser.getNickname());
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
                break;
            case R.id.user_order_close:
                // Sends the close notice through the application context with extra index 15; this
                // fragment does not remove itself here.
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 15);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, since the id is read without a null check; creating the
        // fragment without arguments throws here.
        liveUserId = getArguments().getString("liveUserId");
        // RGB_565 stores two bytes per pixel, half of ARGB_8888; 90 dp is converted to pixels for
        // the rounding displayer, and images are cached in memory and on disk and scaled exactly.
        avatarImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 90.0F))).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        plainImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImageMap = serverInfoParser.getVipImages();
        // WealthGrade supplies the wealth badge URL by honour level in updateUserInfo.
        wealthGrade = new WealthGrade();
        vipImageNestedMap = serverInfoParser.getPrivImages();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_live_orderlist_new, container, false);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.live_userorder_layout_new);
        // Top padding equal to the status bar height keeps the content below the status bar.
        backgroundLayout.setPadding(0, DeviceInfoUtils.getStatusBarHeight(),0,0);
        iconLayout = (LinearLayout) rootView.findViewById(R.id.ll_icon);
        closeView = (ImageView) rootView.findViewById(R.id.user_order_close);
        dayTab = (TextView) rootView.findViewById(R.id.title_day);
        weekTab = (TextView) rootView.findViewById(R.id.title_week);
        totalTab = (TextView) rootView.findViewById(R.id.title_total);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_nodata);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_data);
        listHeaderLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_header);
        sexLayout = (LinearLayout) rootView.findViewById(R.id.rl_user_sex);
        sexView = (ImageView) rootView.findViewById(com.zq.ms.R.id.sex_iv);
        ageView = (TextView) rootView.findViewById(com.zq.ms.R.id.tv_user_age);
        roleView = (TextView) rootView.findViewById(R.id.tv_user_role);
        avatarView = (ImageView) rootView.findViewById(R.id.img_head);
        headMaskView = (ImageView) rootView.findViewById(R.id.img_head_mask);
        tuhaoView = (ImageView) rootView.findViewById(R.id.img_tuhao);
        rankStatusView = (ImageView) rootView.findViewById(R.id.img_head_top_rank);
        starView = (ImageView) rootView.findViewById(R.id.img_jifen);
        vipView = (ImageView) rootView.findViewById(R.id.img_level);
        nobleView = (TextView) rootView.findViewById(R.id.img_noble);
        goldView = (ImageView) rootView.findViewById(R.id.img_glod);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        offerView = (TextView) rootView.findViewById(R.id.tv_offer_value);
        // The avatar and the list header share one onClick case; taps on the root layout reach the
        // default branch and do nothing.
        avatarView.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        totalTab.setOnClickListener(this);
        listHeaderLayout.setOnClickListener(this);

        // 设置好默认Tab样式
        updateTabSelection(0);

        pager = rootView.findViewById(R.id.pager);
        tabIndicator = rootView.findViewById(R.id.indicator);
        // The adapter starts with no types; setupTabs fills it later and attaches it to the pager
        // again.
        pagerAdapter = new OrderTypePagerAdapter(getActivity(),liveUserId);
        pager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(pager);
        // The indicator's listener and the pager's own listener are separate; the second one keeps
        // currentPage and the header in step with the visible page.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(pagerAdapter));
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is written first so broadcasts arriving after the swipe fill the new
                // tab's slot; the header then shows that tab's stored entry, or the no-data layout
                // when it is null.
                currentPage = position;
                updateTabSelection(position);
                if (currentPage == 0) {
                    updateUserInfo(dayUser);
                } else if (currentPage == 1) {
                    updateUserInfo(weekUser);
                } else if (currentPage == 2) {
                    updateUserInfo(totalUser);
                }
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are filled after both listeners are attached, and the receiver is registered last
        // because onReceive writes to header views found above.
        setupTabs();
        registerOrderReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same activity used for registration, then drops the reference so a
        // later call does not unregister twice.
        if (receiverRegistered) {
            if (orderReceiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(orderReceiver);
                orderReceiver = null;
            }
        } else {
            orderReceiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Null input hides the data layout and shows the no-data layout. Otherwise each header widget
     * is set in both its shown and hidden branch, because the same views are reused whenever the
     * tab changes and a skipped branch would leave the previous tab's value.
     */
    private void updateUserInfo(LiveUsersEntity user) {
        if (user != null) {
            // 个人头像显示逻辑
            if (StringUtils2.isNotBlankOrNull(user.getAvatar())) {
                // Flag "1" marks a hidden entry and always shows the mask. The viewer's own entry
                // shows the real avatar under the stealth icon; anyone else's avatar is loaded
                // plain, blurred with radius 70, rounded, and shown under the mysterious icon.
                if ("1".equals(user.getRanking_invisible())) {
                    headMaskView.setVisibility(View.VISIBLE);
                    if (user.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) { // 本人设置了神秘人
                        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarImageOptions);
                        headMaskView.setImageResource(R.drawable.stealth_icon);
                    } else {
                        headMaskView.setImageResource(R.drawable.noble_mysterious_icon);
                        //非本人设置了神秘人
                        ImageLoader.getInstance().loadImage(user.getAvatar(), plainImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                avatarView.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(
                                        ApplicationBase.instance, loadedImage, 70)));
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else {
                    // Non-hidden entries show the rounded avatar directly and hide the mask.
                    ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarImageOptions);
                    headMaskView.setVisibility(View.GONE);
                }
            } else {
                // A blank avatar URL still goes through displayImage with the rounded options, and
                // the mask is hidden.
                ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, avatarImageOptions);
                headMaskView.setVisibility(View.GONE);
            }
            //文字名字
            iconLayout.setVisibility(View.VISIBLE);
            // A hidden entry shown to someone else gets the fixed name in purple #b785ea and hides
            // the icon row; the viewer's own hidden entry keeps its nickname in white. A null
            // nickname becomes an empty string.
            if ("1".equals(user.getRanking_invisible())) {
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {//本人显示自己名字
                    nameView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
                    nameView.setTextColor(Color.WHITE);
                } else {
                    iconLayout.setVisibility(View.GONE);
                    nameView.setText("神秘人");
                    nameView.setTextColor(Color.parseColor("#b785ea"));
                }
            } else {
                nameView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
                nameView.setTextColor(Color.WHITE);
            }
            //年龄
            if (!StringUtils2.isBlankOrNull(user.getAge())) {
                ageView.setText(user.getAge());
            } else {
                ageView.setText("");
            }
            //性别
            if (StringUtil.isNotEmpty(user.getGender()) && !user.getGender().equals("3")) {
                sexLayout.setVisibility(View.VISIBLE);
                if (user.getGender().equals("1")) {
                    sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                    sexView.setImageResource(R.drawable.gender_male_icon);
                } else if (user.getGender().equals("2")) {
                    sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                    sexView.setImageResource(R.drawable.gender_female_icon);
                }
            } else {
                sexLayout.setVisibility(View.GONE);
            }
            // 星光
            if (user.getXingguang() != null && StringUtils2.isNotBlankOrNull(user.getXingguang().getLevel()) &&
                    !"0".equals(user.getXingguang().getLevel())) {
                ImageLoadHelper.getInstance().display(starView.getContext(), (Object) user.getXingguang().getIcon(), starView);
                starView.setVisibility(View.VISIBLE);
            } else {
                starView.setVisibility(View.GONE);
            }

            //排名升降状态
            if (StringUtils2.isNotBlankOrNull(user.getRanking_status())) {
                if ("up".equals(user.getRanking_status())) {
                    rankStatusView.setBackgroundResource(R.drawable.live_list_up_icon);
                } else if ("down".equals(user.getRanking_status())) {
                    rankStatusView.setBackgroundResource(R.drawable.live_list_down_icon);
                } else {
                    rankStatusView.setBackgroundResource(R.drawable.live_list_stable_icon);
                }
                rankStatusView.setVisibility(View.VISIBLE);
            } else {
                rankStatusView.setVisibility(View.GONE);
            }

            //vip等级
            if (StringUtils2.isBlankOrNull(user.getViplevel()) || user.getViplevel().equals("0") || vipImageMap == null
                    || vipImageMap.get(user.getViplevel()) == null
                    || StringUtils2.isBlankOrNull(vipImageMap.get(user.getViplevel()).getImg_list())) {
                // A blank level, level "0", a null map, or a level with no image entry also clears
                // the bitmap.
                vipView.setImageBitmap(null);
                vipView.setVisibility(View.GONE);
            } else {
                vipView.setVisibility(View.GONE);
            }
            //贵族
            CommonUtils.loadTextBackground(getActivity(), nobleView, user.getNobility_level());
            //财富等级 土豪
            if (StringUtils2.isBlankOrNull(user.getTuhao_honor()) || user.getTuhao_honor().equals("0")) {
                tuhaoView.setImageBitmap(null);
                tuhaoView.setVisibility(View.GONE);
            } else {
                if (StringUtils2.isNotBlankOrNull(wealthGrade.getWealthUrl(user.getTuhao_honor()))) {
                    tuhaoView.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().display(tuhaoView.getContext(), (Object) wealthGrade.getWealthUrl(user.getTuhao_honor()), tuhaoView);
                } else {
                    tuhaoView.setVisibility(View.GONE);
                }
            }
            //VIP铭牌
            if (StringUtils2.isBlankOrNull(user.getGoldlevel()) || user.getGoldlevel().equals("0") || vipImageNestedMap == null) {
                goldView.setImageBitmap(null);
                goldView.setVisibility(View.GONE);
            } else {
                goldView.setVisibility(View.GONE);
            }
            //贡献值
            if (StringUtils2.isNotBlankOrNull(user.getGiftgold())) {
                offerView.setText("贡献值: " + user.getGiftgold());
                offerView.setVisibility(View.VISIBLE);
            } else {
                offerView.setVisibility(View.GONE);
            }
            //角色名
            if (StringUtils2.isNotBlankOrNull(user.getRolename())) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(user.getRolename());
            } else {
                roleView.setVisibility(View.GONE);
            }

            // The data layout is revealed only after every field above has been set for this
            // entry.
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selected state drives the tab styling; a position outside 0 to 2 leaves all three tabs as
     * they were.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            dayTab.setSelected(true);
            weekTab.setSelected(false);
            totalTab.setSelected(false);
        } else if (position == 1) {
            dayTab.setSelected(false);
            weekTab.setSelected(true);
            totalTab.setSelected(false);

        } else if (position == 2) {
            dayTab.setSelected(false);
            weekTab.setSelected(false);
            totalTab.setSelected(true);
        }
    }

    /**
     * Overrides from BaseFragment left empty; content loads in onCreateView and through the
     * broadcast receiver.
     */
    @Override
    public void onUserVisibleChange(boolean isVisible) {

    }

    @Override
    public void onLazyLoad() {

    }
}
