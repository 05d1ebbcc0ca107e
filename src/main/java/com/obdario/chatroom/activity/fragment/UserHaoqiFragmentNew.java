/*
 * Shows a ranking panel: a ViewPager of ranking list pages with day, week and total title tabs,
 * plus a header card for one user with a countdown. In onCreateView, the views are found, the
 * pager and tab indicator are set up, and a receiver for the "user_order_first" broadcast is
 * registered. Each such broadcast stores its LiveUsersEntity in the slot for the current page,
 * renders it through showUserInfo and restarts the countdown. A java.util.Timer decrements the
 * shared secondsLeft once a second and posts to a Handler that shows the time; at zero it stops
 * and calls refreshList on UserHaoqiListFragment.instance. onDestroy clears the static instance,
 * unregisters the receiver and cancels the timer.
 */
package com.obdario.chatroom.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.AppConstants;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.Fragment.BaseFragment;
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
import java.util.Timer;
import java.util.TimerTask;

public class UserHaoqiFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no created fragment is
     * alive.
     */
    public static UserHaoqiFragmentNew instance;
    private RelativeLayout ageRelativeLayout;


    private RankingPagerAdapter adapter;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private View rootView;
    private TextView titleDayView, titleWeekView, titleTotalView;
    private ImageView closeButton;
    private LinearLayout layoutHeader, layoutData, layoutNoData, userOrderLayout, iconLayout;
    private ImageView headImage, headMaskView, tuhaoImage, rankImage, jifenImage, levelImage, goldImage;
    private TextView ageView, nobleView, nameView, offerView, roleView, remainTimeView, remainTimeTitleView;

    private String roomId, liveUserId;
    /**
     * Index of the selected pager page, changed only in onPageSelected and starting at 0. It picks
     * which of dayEntity, weekEntity or totalEntity the receiver writes and onPageSelected shows.
     * The header click acts only while it is 0.
     */
    private int pageIndex;
    /**
     * Rounded-corner options with a radius of 90dp converted to pixels. For example, at density 2
     * that gives 180px, which rounds the loaded image.
     */
    private DisplayImageOptions roundOptions = null;
    /**
     * Same memory and disk caching as roundOptions but without a displayer, so loadImage hands
     * back the plain bitmap for blurring.
     */
    private DisplayImageOptions plainOptions;
    /**
     * Keyed by the entity's viplevel string. showUserInfo only checks that an entry with a
     * non-empty image list exists.
     */
    private Map<String, VipImage> vipImages = null;
    /**
     * Only its nullness is read, in the gold-level check of showUserInfo.
     */
    private Map<String, Map<String, VipImage>> nestedVipImages = null;
    /**
     * Maps a tuhao_honor value to an image URL in showUserInfo.
     */
    private WealthGrade wealthGrade;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with arguments, because getArguments() is
        // dereferenced directly. The room id is then passed on to every page built by
        // RankingPagerAdapter.
        roomId = getArguments().getString("roomid");
        // RGB_565 stores pixels without alpha at half the memory of ARGB_8888. EXACTLY scales the
        // decoded image to the target view size.
        roundOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dip2px(getActivity(), 90.0f))).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        plainOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // The VIP image maps are read once per fragment creation and reused for every showUserInfo
        // call.
        ServerInfoParser parser = new ServerInfoParser();
        vipImages = parser.getVipImages();
        wealthGrade = new WealthGrade();
        nestedVipImages = parser.getNestedVipImages();

        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_live_haoqilist_new, container, false);
        userOrderLayout = rootView.findViewById(R.id.live_userorder_layout_new);
        iconLayout = rootView.findViewById(R.id.ll_icon);
        closeButton = rootView.findViewById(R.id.user_order_close);
        titleDayView = rootView.findViewById(R.id.title_day);
        titleWeekView = rootView.findViewById(R.id.title_week);
        titleTotalView = rootView.findViewById(R.id.title_total);
        layoutNoData = rootView.findViewById(R.id.layout_list_nodata);
        layoutData = rootView.findViewById(R.id.layout_list_data);
        layoutHeader = rootView.findViewById(R.id.layout_list_header);
        remainTimeView = rootView.findViewById(R.id.remain_time);
        ageRelativeLayout = rootView.findViewById(R.id.rl_user_sex);
        ageView = rootView.findViewById(com.zq.ms.R.id.tv_user_age);
        roleView = rootView.findViewById(R.id.tv_user_role);
        headImage = rootView.findViewById(R.id.img_head);
        headMaskView = rootView.findViewById(R.id.img_head_mask);
        tuhaoImage = rootView.findViewById(R.id.img_tuhao);
        rankImage = rootView.findViewById(R.id.img_head_top_rank);
        jifenImage = rootView.findViewById(R.id.img_jifen);
        levelImage = rootView.findViewById(R.id.img_level);
        nobleView = rootView.findViewById(R.id.img_noble);
        goldImage = rootView.findViewById(R.id.img_glod);
        nameView = rootView.findViewById(R.id.tv_user_name);
        offerView = rootView.findViewById(R.id.tv_offer_value);
        remainTimeTitleView = rootView.findViewById(R.id.remain_time_title);
        // Every clickable view shares this fragment's onClick, which dispatches on the view id.
        headImage.setOnClickListener(this);
        userOrderLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleDayView.setOnClickListener(this);
        titleWeekView.setOnClickListener(this);
        titleTotalView.setOnClickListener(this);
        layoutHeader.setOnClickListener(this);


        // Runs before the pager exists; it only touches the three title views found above, marking
        // the day title to match the default pageIndex of 0.
        updateTabSelection(0);
        viewPager = rootView.findViewById(R.id.pager);
        tabIndicator = rootView.findViewById(R.id.indicator);

        adapter = new RankingPagerAdapter(getActivity());

        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // The indicator gets its own page listener wrapping the adapter, while the listener added
        // below keeps this fragment's header in sync.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(adapter));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                updateTabSelection(position);

                // Only indexes 0 to 2 have an entity slot; any other position changes the title
                // selection state and nothing else.
                if (pageIndex == 0) {
                    showUserInfo(dayEntity);
                } else if (pageIndex == 1) {
                    showUserInfo(weekEntity);
                } else if (pageIndex == 2) {
                    showUserInfo(totalEntity);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tabs are filled before the receiver is registered. All views used by showUserInfo
        // and startCountdown already exist when a broadcast first arrives.
        initTabs();
        registerOrderReceiver();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // layout_list_header falls through to the avatar case, so both open the same profile.
            case R.id.layout_list_header:
            case R.id.img_head:
                if (pageIndex == 0){
                    // Opens the profile only on the day page, only when a day entity has arrived,
                    // and only when ranking_invisible is not "1". FLAG_ACTIVITY_NEW_TASK is needed
                    // because the activity is started from the application context rather than an
                    // activity.
                    if (null != dayEntity && !"1".equals(dayEntity.getRanking_invisible())) {
                        UserProfileNavigator.openUserInfo(ApplicationBase.appContext, dayEntity.getUserid(), "room", "", -1, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
            case R.id.user_order_close:
                // Asks listeners of closeNotice to close the panel, passing index 15. Clearing the
                // list page's static instance means a countdown ending later no longer triggers
                // its refresh.
                Intent intent2 = new Intent(BroadcastActions.closeNotice);
                intent2.putExtra("index", 15);
                ApplicationBase.appContext.sendBroadcast(intent2);
                UserHaoqiListFragment.instance = null;
                break;
            case R.id.title_day:
                // Focusability follows the tapped title; setCurrentItem then drives
                // onPageSelected, which updates the selected state and the header.
                titleDayView.setFocusable(true);
                titleWeekView.setFocusable(false);
                titleTotalView.setFocusable(false);
                viewPager.setCurrentItem(0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_week:
                titleDayView.setFocusable(false);
                titleWeekView.setFocusable(true);
                titleTotalView.setFocusable(false);
                viewPager.setCurrentItem(1);
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_total:
                titleDayView.setFocusable(false);
                titleWeekView.setFocusable(false);
                titleTotalView.setFocusable(true);
                viewPager.setCurrentItem(2);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only while an activity is attached. Nulling it stops a
        // second unregister, which Android rejects with IllegalArgumentException.
        instance = null;
        if (orderReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(orderReceiver);
            orderReceiver = null;
        }
        // Stops the Timer thread so no more ticks are posted after the fragment is gone.
        cancelCountdown();
    }

    @Override
    public void loadIfNeeded() {

    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds one UserHaoqiListFragment per RankingListType. Each page gets the type name under
     * "liveOrderTypeName" and the room id under "roomid". The last newInstance argument is true
     * only for the first page.
     */
    private class RankingPagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType type) {
            Bundle args = new Bundle();
            args.putString("liveOrderTypeName", type.getName());
            args.putString("roomid", roomId);
            return BasePagerFragment.newInstance(activity, UserHaoqiListFragment.class, args, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }

    }

    /**
     * Can be called repeatedly: after the first call both fields are null and nothing happens. It
     * runs before a new countdown starts, when the count reaches zero, and in onDestroy.
     */
    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Configures a single "day" type, so the pager currently holds one page. The adapter is set
     * again after setTypeList so the ViewPager rebuilds its pages, and the indicator is told to
     * redraw its tabs.
     */
    private void initTabs() {
        List<RankingListType> typeList = new ArrayList<>();
        typeList.add(new RankingListType("day", "日榜"));
        viewPager.setVisibility(View.VISIBLE);
        adapter.setTypeList(typeList);
        viewPager.setAdapter(adapter);
        tabIndicator.notifyDataSetChanged();
    }

    private void registerOrderReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_order_first");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app; ContextCompat
        // applies the flag only where the platform supports it. The activity context used here is
        // the same one onDestroy unregisters from.
        ContextCompat.registerReceiver(getActivity(), orderReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A field initializer runs at construction, so the receiver already exists when onCreateView
     * registers it, even though it is declared further down.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive after the fragment has left its activity, since
            // rendering needs the activity.
            if (intent != null && UserHaoqiFragmentNew.this.getActivity() != null) {
                String action = intent.getAction();
                if ("user_order_first".equals(action)) {
                    // A missing extra gives null, which is stored as-is and makes showUserInfo
                    // switch to the no-data layout.
                    LiveUsersEntity entity = (LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
                    if (pageIndex == 0) {
                        dayEntity = entity;
                    } else if (pageIndex == 1) {
                        weekEntity = entity;
                    } else if (pageIndex == 2) {
                        totalEntity = entity;
                    }
                    // 界面等级显示
                    showUserInfo(entity);
                    // The "expired" extra is a count of seconds as a string, and "title" labels
                    // the countdown. Both come from the same broadcast as the entity.
                    startCountdown(intent.getStringExtra("expired"));
                    remainTimeTitleView.setText(intent.getStringExtra("title"));
                }
            }
        }
    };

    /**
     * Loads the large avatar of liveUserId from FriendDataManager and blurs it with radius 90. Any
     * loading failure leaves the bitmap null. A blur result sets a new screen-sized ARGB_4444
     * bitmap as the panel background; no result sets the black_background_91 colour.
     */
    private void loadBlurBackground() {
        Bitmap bitmap = null;
        try {
            AppLogs.debug("liveUserId=" + liveUserId);
            if (StringUtils2.isNotEmpty(liveUserId)) {
                FriendDataManager dao = new FriendDataManager();
                UserInfo userInfo = dao.getUserInfo(liveUserId);
                AppLogs.debug("====info====" + userInfo);
                if (userInfo != null) {
                    if (StringUtils2.isNotEmpty(userInfo.getAvatar_large())) {
                        bitmap = com.obdario.control.util.ImageUtils.loadBitmap(userInfo.getAvatar_large(), 0.0f);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogs.debug("====bitmap====" + bitmap);
        Bitmap blurBitmap = null;
        try {
            // Blurring is skipped when the bitmap is null or already recycled; an exception here
            // leaves blurBitmap null and runs System.gc().
            if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(bitmap)) {
                blurBitmap = ImageUtils.blur(getActivity(), bitmap, 90);
            }
        } catch (Exception e) {
            System.gc();
        }
        AppLogs.debug("====blurBitmap====" + blurBitmap);
        if (blurBitmap != null) {
            userOrderLayout.setBackground(new BitmapDrawable(getActivity().getResources(),
                    Bitmap.createBitmap(ScreenUtil.screenWidth, ScreenUtil.screenHeight, Bitmap.Config.ARGB_4444)));
        } else {
            userOrderLayout.setBackgroundResource(R.color.black_background_91);
        }
    }

    /**
     * Marks exactly one title as selected for indexes 0, 1 and 2; any other index leaves all three
     * unchanged.
     */
    private void updateTabSelection(int index) {
        if (index == 0) {
            titleDayView.setSelected(true);
            titleWeekView.setSelected(false);
            titleTotalView.setSelected(false);
        } else if (index == 1) {
            titleDayView.setSelected(false);
            titleWeekView.setSelected(true);
            titleTotalView.setSelected(false);
        } else if (index == 2) {
            titleDayView.setSelected(false);
            titleWeekView.setSelected(false);
            titleTotalView.setSelected(true);
        }
    }

    /**
     * Written by the Timer thread in each tick and read on the Handler's thread. volatile makes
     * each write visible to the reading thread.
     */
    private volatile int secondsLeft;

    /**
     * Formats seconds as zero-padded HH:MM:SS. For example, 3725 gives h=1, m=(3725-3600)/60=2 and
     * s=3725-3600-120=5, so "01:02:05". Likewise 75 gives "00:01:15" and 7 gives "00:00:07". Hours
     * are padded only below 10 and never truncated, so 360000 gives "100:00:00".
     */
    public String formatTime(int second) {
        // Values under 10 are handled first so a single-digit second gets its leading zero; 10 to
        // 59 reach the next branch unpadded.
        if (second < 10) {
            return "00:00:0" + second;
        }
        if (second < 60) {
            return "00:00:" + second;
        } else if (second < 3600) {
            int m = second / 60;
            int s = second - m * 60;
            if (m < 10) {
                if (s < 10) {
                    return "00:0" + m + ":0" + s;
                }
                return "00:0" + m + ":" + s;
            } else {
                if (s < 10) {
                    return "00:" + m + ":0" + s;
                }
                return "00:" + m + ":" + s;
            }
        } else {
            // Hours take whole multiples of 3600 and minutes the whole 60s of the remainder;
            // seconds are whatever is left.
            int h = second / 3600;
            int m = (second - h * 3600) / 60;
            int s = second - h * 3600 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        return "0" + h + ":0" + m + ":0" + s;
                    }
                    return "0" + h + ":0" + m + ":" + s;
                } else {
                    if (s < 10) {
                        return "0" + h + ":" + m + ":0" + s;
                    }
                    return "0" + h + ":" + m + ":" + s;
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        return h + ":0" + m + ":0" + s;
                    }
                    return h + ":0" + m + ":" + s;
                } else {
                    if (s < 10) {
                        return h + ":" + m + ":0" + s;
                    }
                    return h + ":" + m + ":" + s;
                }
            }
        }
    }

    /**
     * Renders one ranked user into the header card. A null entity only hides the data layout and
     * shows the no-data layout, leaving the other header views as they were.
     */
    private void showUserInfo(final LiveUsersEntity usersEntity) {
        if (null != usersEntity) {
            layoutHeader.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(usersEntity.getAvatar())) {
                // A ranking_invisible of "1" hides the user. The logged-in user, matched against
                // the "userid" preference, still sees their own avatar with the stealth mask;
                // everyone else gets a blurred avatar under a different mask.
                if ("1".equals(usersEntity.getRanking_invisible())) {
                    headMaskView.setVisibility(View.VISIBLE);
                    String useridStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                    if (usersEntity.getUserid().equals(useridStr)) {
                        ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headImage, roundOptions);
                        headMaskView.setImageResource(R.drawable.stealth_icon);
                    } else {
                        headMaskView.setImageResource(R.drawable.noble_mysterious_icon);
                        //头像模糊化
                        ImageLoader.getInstance().loadImage(usersEntity.getAvatar(), plainOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                Bitmap bitmap1 = ImageUtils.toRoundBitmap(ImageUtils.blur(ApplicationBase.appContext, bitmap, 70));
                                headImage.setImageBitmap(bitmap1);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else {
                    ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headImage, roundOptions);
                    headMaskView.setVisibility(View.GONE);
                }
            } else {
                // An empty avatar clears the mask. The cast requires the host activity to be
                // ChatRoomChatActivity, which is told false with an empty string.
                ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headImage, roundOptions);
                headMaskView.setVisibility(View.GONE);
                ((ChatRoomChatActivity) getActivity()).updateHaoqiUserAvatar(false, "");
            }
            iconLayout.setVisibility(View.VISIBLE);
            // Hidden users other than the viewer get no icon row and a fixed purple (#b785ea)
            // label instead of their nickname; anyone else shows the nickname, or an empty string,
            // in white.
            if ("1".equals(usersEntity.getRanking_invisible())) {
                String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                if (userid.equals(usersEntity.getUserid())) {
                    nameView.setText(!TextUtils.isEmpty(usersEntity.getNickname()) ? usersEntity.getNickname() : "");
                    nameView.setTextColor(Color.WHITE);
                } else {
                    iconLayout.setVisibility(View.GONE);
                    nameView.setText("神秘人");
                    nameView.setTextColor(Color.parseColor("#b785ea"));
                }
            } else {
                nameView.setText(!TextUtils.isEmpty(usersEntity.getNickname()) ? usersEntity.getNickname() : "");
                nameView.setTextColor(Color.WHITE);
            }

            // 用户性别
            if (!StringUtils2.isEmpty(usersEntity.getGender())) {
                // Gender "1" picks the male icon; any other non-empty value picks the female one,
                // and an empty value keeps the previous background.
                ageRelativeLayout.setBackgroundResource(usersEntity.getGender().equals("1") ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
            }
            // 用户年龄
            if (!StringUtils2.isEmpty(usersEntity.getAge())) {
                ageView.setText(usersEntity.getAge());
            }

            //主播积分
            if (usersEntity.getXingguang() != null && StringUtils2.isNotEmpty(usersEntity.getXingguang().getLevel()) && !"0".equals(usersEntity.getXingguang().getLevel())) {
                ImageLoader.getInstance().displayImage(usersEntity.getXingguang().getIcon(), jifenImage, roundOptions);
                jifenImage.setVisibility(View.VISIBLE);
            } else {
                jifenImage.setVisibility(View.GONE);
            }

            //排名上下浮动标识
            if (StringUtils2.isNotEmpty(usersEntity.getRanking_status())) {
                if ("up".equals(usersEntity.getRanking_status())) {
                    rankImage.setBackgroundResource(R.drawable.live_list_up_icon);
                } else if ("down".equals(usersEntity.getRanking_status())) {
                    rankImage.setBackgroundResource(R.drawable.live_list_down_icon);
                } else {
                    rankImage.setBackgroundResource(R.drawable.live_list_stable_icon);
                }
                rankImage.setVisibility(View.VISIBLE);
            } else {
                rankImage.setVisibility(View.GONE);
            }
            // 用户VIP会员
            if ((!StringUtils2.isEmpty(usersEntity.getViplevel())) && (!usersEntity.getViplevel().equals("0")) && (vipImages != null) && (vipImages.get(usersEntity.getViplevel()) != null) && (!StringUtils2.isEmpty(vipImages.get(usersEntity.getViplevel()).getImg_list()))) {
                levelImage.setVisibility(View.GONE);
            } else {
                levelImage.setImageBitmap(null);
                levelImage.setVisibility(View.GONE);
            }

            // 贵族显示
            CommonUtils.showNobleLevel(getActivity(), nobleView, usersEntity.getNobility_level());
            //土豪等级
            if (!StringUtils2.isEmpty(usersEntity.getTuhao_honor()) && !usersEntity.getTuhao_honor().equals("0")) {
                if (StringUtils2.isNotEmpty(wealthGrade.getWealthUrl(usersEntity.getTuhao_honor()))) {
                    tuhaoImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(usersEntity.getTuhao_honor()), tuhaoImage, AppConstants.RGB565_OPTIONS);
                } else {
                    tuhaoImage.setVisibility(View.GONE);
                }
            } else {
                tuhaoImage.setImageBitmap(null);
                tuhaoImage.setVisibility(View.GONE);
            }

            //护花使者
            if ((!StringUtils2.isEmpty(usersEntity.getGoldlevel())) && (!usersEntity.getGoldlevel().equals("0")) && (nestedVipImages != null)) {
                goldImage.setVisibility(View.GONE);
            } else {
                goldImage.setImageBitmap(null);
                goldImage.setVisibility(View.GONE);
            }
            // The gift value is shown as the raw string from the entity, hidden when empty.
            if (StringUtils2.isNotEmpty(usersEntity.getGiftgold())) {
                offerView.setText(usersEntity.getGiftgold());
                offerView.setVisibility(View.VISIBLE);
            } else {
                offerView.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(usersEntity.getRolename())) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(usersEntity.getRolename());
            } else {
                roleView.setVisibility(View.GONE);
            }
            // The data and no-data layouts are toggled together, so exactly one of them is visible
            // after each call.
            layoutData.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        } else {
            layoutData.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new Timer and task are created for each countdown. Timer runs them on its own background
     * thread, so UI work must go through handler.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Built by the no-argument constructor, so it is bound to the looper of the thread
     * constructing the fragment. Its text updates rely on that being the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one sent, once at start and once per tick.
            if (msg.what == 0) {
                // With "expired" of "3", the immediate message shows 00:00:03 and ticks at 1s, 2s
                // and 3s show 02, 01 and 00. Reaching 0 cancels the timer and refreshes the list
                // page if its instance still exists.
                if (secondsLeft >= 0) {
                    AppLogs.log("tester", "secondsInt:" + secondsLeft);
                    remainTimeView.setText(formatTime(secondsLeft));
                }
                if (secondsLeft <= 0) {
                    cancelCountdown();
                    UserHaoqiListFragment listFragment = UserHaoqiListFragment.instance;
                    if (listFragment != null) {
                        listFragment.refreshList();
                    }
                }
            }
        }
    };

    /**
     * An empty string or a value that parses to 0 or less is ignored, and any running countdown
     * keeps going. A positive value replaces it.
     */
    private void startCountdown(String expired) {
        if (!StringUtils2.isEmpty(expired)) {
            int seconds = StringUtils2.parseInt(expired);
            if (seconds > 0) {
                cancelCountdown();
                secondsLeft = seconds;
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        secondsLeft = secondsLeft - 1;
                        handler.sendEmptyMessage(0);
                    }
                };
                // Shows the starting value at once; the first decrement follows after 1000 ms and
                // then every 1000 ms.
                handler.sendEmptyMessage(0);
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    /**
     * One slot per page, written by the receiver for the current pageIndex. onPageSelected and the
     * header click read them back.
     */
    private LiveUsersEntity dayEntity, weekEntity, totalEntity;
}
