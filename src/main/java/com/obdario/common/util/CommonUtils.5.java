package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomFriendsTabItem;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.giftView.GiftView;
import com.obdario.common.view.giftView.path.GiftBitmapPath;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageUtils;
import com.obdario.cache2.FriendNewDao;
import com.obdario.data.ServerInfoParser;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.more.entity.VipImage;
import com.obdario.ranking.entity.RankingListType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class CommonUtils {
    public static DisplayImageOptions displayOptions;
    public static final String GIFT_INVISIBLE_KEY = "user_gift_invisible";

    public static final String BADGE_INVISIBLE = "badge_invisible";
    public static final String RED_COLOR = "red";

    static {
        // Shared loader options: RGB_565 halves memory per pixel compared with ARGB_8888 and drops
        // alpha, and both memory and disk caching are on.
        displayOptions =
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 初始化Tabs
     *
     * @param list         包含RankingListType，LiveRankingListType，FriendTabBean
     */
    public static void initTabs(final Context context, CommonTitleView commonSearch, List list) {
        // Styling assumes tab 0 is the selected tab when this runs. Tabs beyond the list length
        // keep their existing custom view.
        for (int i = 0; i < commonSearch.getTab_layout().getTabCount(); i++) {
            Tab tab = commonSearch.getTab_layout().getTabAt(i);

            if (list.size() > i) {
                CustomTabItem customTabItem = new CustomTabItem(context);
                // List items of any type other than these three leave the title text empty.
                if (list.get(i) instanceof RankingListType) {
                    customTabItem.getTv_title().setText(((RankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof LiveRankingListType) {
                    customTabItem.getTv_title().setText(((LiveRankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof FriendTabBean) {
                    customTabItem.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
                }
                tab.setCustomView(customTabItem);
            }

            if (tab.getCustomView() instanceof CustomTabItem) {
                if (i == 0) {
                    setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.black,
                            true);
                } else {
                    setTabTextColorAndScale((CustomTabItem) tab.getCustomView(),
                            R.color.skin_Default_title_pager_normal_color2, false);
                }
            }
        }
        // Reselecting a tab changes nothing, so only select and unselect events are handled.
        commonSearch.getTab_layout().addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomTabItem) {
                            setTabTextColorAndScale((CustomTabItem) tab.getCustomView(), R.color.black,
                                    true);
                        }
                    }

                    @Override
                    public void onTabReselected(Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomTabItem) {
                            setTabTextColorAndScale((CustomTabItem) tab.getCustomView(),
                                    R.color.skin_Default_title_pager_normal_color2, false);
                        }
                    }
                });
    }

    public static void initTabsWithIcon(Context context, CommonTitleView commonSearch, List list, ImageView iv_icon) {
        initTabsWithIconAndLayout(context, commonSearch, list, iv_icon, false);
    }

    public static void initTabsWithIconAndLayout(final Context context, CommonTitleView commonSearch, List list, ImageView iv_icon, boolean useCenterAlign) {

        commonSearch.getTab_layout().setTabMode(TabLayout.MODE_SCROLLABLE);
        commonSearch.getTab_layout().setSelectedTabIndicatorHeight(DeviceInfoUtils.dpToPxWithDpi(GlobalConfig.appContext, 5));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonSearch.getTab_layout().getLayoutParams();

        if (iv_icon != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, iv_icon.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL, iv_icon.getId());
            params.leftMargin = DensityUtils.dip2px(context, 10);
            iv_icon.setLayoutParams(params);
            commonSearch.getRel_commontitleView().addView(iv_icon);

            // With an icon present, the tab strip is either centred in the title bar or placed to
            // the right of the icon. Without an icon it is pinned to the left and centred
            // vertically.
            if (useCenterAlign) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, iv_icon.getId());
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }

        commonSearch.getTab_layout().setLayoutParams(layoutParams);
        commonSearch.getTab_layout().setSelectedTabIndicatorColor(Color.parseColor("#333333"));
        // Every CustomTabItemView title gets this fixed 68x40 dp box, whether or not it is
        // selected, so switching tabs changes only the font and not the layout.
        final RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPxWithDpi(GlobalConfig.appContext,
                68.0F), DeviceInfoUtils.dpToPxWithDpi(GlobalConfig.appContext,
                40.0F));
        // A single tab takes the full width and has no indicator, since there is nothing to switch
        // between.
        if (ObjectUtils.isNotEmpty(list) && list.size() == 1) {
            commonSearch.getTab_layout().setSelectedTabIndicatorHeight(0);
            tabParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Logger2.debug("CommonUtils", "初始化 WIDTH:" + tabParams.width + ",HEIGHT:" + tabParams.height);
        for (int i = 0; i < commonSearch.getTab_layout().getTabCount(); i++) {
            Tab tab = commonSearch.getTab_layout().getTabAt(i);
            // Tabs beyond the list length keep whatever custom view they already have. Only
            // CustomTabItemView instances are styled below.
            if (list.size() > i) {
                CustomTabItemView customTabItem = new CustomTabItemView(context);
                if (list.get(i) instanceof RankingListType) {
                    customTabItem.getTv_title().setText(((RankingListType) list.get(i)).getTitle());
                    // The invisible title gets the same text so it keeps the item measured the
                    // same as the visible title.
                    customTabItem.getTv_title_invisble().setText(((RankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof LiveRankingListType) {
                    customTabItem.getTv_title().setText(((LiveRankingListType) list.get(i)).getTitle());
                    customTabItem.getTv_title_invisble().setText(((LiveRankingListType) list.get(i)).getTitle());
                } else if (list.get(i) instanceof FriendTabBean) {
                    customTabItem.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
                    customTabItem.getTv_title_invisble().setText(((FriendTabBean) list.get(i)).getTitle());

                }
                tab.setCustomView(customTabItem);
            }

            if (tab.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView itemView = (CustomTabItemView) tab.getCustomView();
                // In centred mode every tab gets the same style, so selection does not change its
                // look. Otherwise the first tab starts out selected.
                if (i == 0) {
                    if (useCenterAlign) {
                        applyCenteredTabStyle(context, itemView);
                    } else {
                        setTabItemSelected(itemView, R.color.common_c_333333,
                                true, tabParams);
                    }
                } else {
                    if (useCenterAlign) {
                        applyCenteredTabStyle(context, itemView);
                    } else {
                        setTabItemSelected(itemView, R.color.common_c_333333, false, tabParams);
                    }
                }
            }
        }
        // A listener is added on each call, so calling this twice on the same layout applies the
        // styling twice per selection change.
        commonSearch.getTab_layout().addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomTabItemView) {
                            setTabItemSelected((CustomTabItemView) tab.getCustomView(),
                                    R.color.common_c_333333, true, tabParams);
                        }
                    }

                    @Override
                    public void onTabReselected(Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomTabItemView) {
                            setTabItemSelected((CustomTabItemView) tab.getCustomView(),
                                    R.color.common_c_333333, false, tabParams);
                        }
                    }
                });
    }

    /**
     * The title is centred with no padding, at 17 dp regular in dark grey. This matches the
     * unselected style, so in centred mode every tab looks the same.
     */
    private static void applyCenteredTabStyle(Context context, CustomTabItemView itemView) {
        RelativeLayout.LayoutParams centeredParams = (RelativeLayout.LayoutParams) itemView.getTv_title().getLayoutParams();
        centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemView.getTv_title().setPadding(0, 0, 0, 0);
        itemView.getTv_title().setLayoutParams(centeredParams);
        itemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        itemView.getTv_title().setIncludeFontPadding(false);
        itemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        itemView.getTv_title().setTextColor(Color.parseColor("#333333"));
    }

    private static void removeTabPadding(TabLayout tabLayout) {
        // The first child of the TabLayout is taken to be the strip that holds the tab views.
        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);

        for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
            View tabView = slidingTabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 初始化好友Tabs
     */
    public static void initFriendTabs(final Context context, TabLayout tab_layout, List list) {
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            Tab tab = tab_layout.getTabAt(i);
            // Only FriendTabBean items get a friends tab item; the name value is passed to the
            // count display.
            if (list.size() > i) {
                if (list.get(i) instanceof FriendTabBean) {
                    CustomFriendsTabItem customTabItem = new CustomFriendsTabItem(context);
                    customTabItem.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
                    customTabItem.updateCount(((FriendTabBean) list.get(i)).getName());
                    tab.setCustomView(customTabItem);
                }
            }
            if (tab.getCustomView() instanceof CustomFriendsTabItem) {
                if (i == 0) {
                    setFriendTabSelected((CustomFriendsTabItem) tab.getCustomView(), true);
                } else {
                    setFriendTabSelected((CustomFriendsTabItem) tab.getCustomView(), false);
                }
            }
        }
        tab_layout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomFriendsTabItem) {
                            setFriendTabSelected((CustomFriendsTabItem) tab.getCustomView(),
                                    true);
                        }
                    }

                    @Override
                    public void onTabReselected(Tab tab) {

                    }

                    @Override
                    public void onTabUnselected(Tab tab) {
                        if (tab.getCustomView() != null
                                && tab.getCustomView() instanceof CustomFriendsTabItem) {
                            setFriendTabSelected((CustomFriendsTabItem) tab.getCustomView(),
                                    false);
                        }
                    }
                });
    }

    public static void setTabItemSelected(CustomTabItemView tabItemView, int color,
                                          boolean isSelected, RelativeLayout.LayoutParams tabParams) {
        tabItemView.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor
                (color));
        RelativeLayout.LayoutParams layoutParams;
        if (isSelected) {
            // The selected tab uses a 21 dp bold title and unselected tabs use 17 dp normal. Both
            // are bottom-aligned in the same box, so the text baseline stays steady when the size
            // changes.
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
            tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabItemView.getTv_title().setIncludeFontPadding(false);
            Logger2.debug("CommonUtils", "选中 WIDTH:" + tabParams.width + ",HEIGHT:" + tabParams.height);
            layoutParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
            tabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = tabParams.width;
            layoutParams.height = tabParams.height;
            tabItemView.getTv_title().setLayoutParams(layoutParams);
        } else {
            tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            tabItemView.getTv_title().setIncludeFontPadding(false);
            tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Logger2.debug("CommonUtils", "未选中 WIDTH:" + tabParams.width + ",HEIGHT:" + tabParams.height);
            layoutParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
            tabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = tabParams.width;
            layoutParams.height = tabParams.height;
            tabItemView.getTv_title().setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置Tab文字颜色
     *
     * @param tabItem
     * @param color
     * @param scale
     */
    public static void setTabTextColorAndScale(CustomTabItem tabItem, int color, boolean scale) {
        tabItem.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(color));
        if (scale) {
            tabItem.getTv_title().setScaleX(1);
            tabItem.getTv_title().setScaleY(1);
        } else {
            tabItem.getTv_title().setScaleX(1);
            tabItem.getTv_title().setScaleY(1);
        }

    }

    /**
     * 设置Tabitem选中状态
     *
     * @param tabItem
     * @param selected
     */
    public static void setFriendTabSelected(CustomFriendsTabItem tabItem, boolean selected) {
        // The selected friend tab tints both its title and its count. Unselected tabs use separate
        // default colors for the title and the count.
        if (selected) {
            tabItem.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(R.color.purple12));
            tabItem.getTv_count().setTextColor(ApplicationBase.instance.getResources().getColor(R.color.purple12));
        } else {
            tabItem.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(R.color.defaultcolor));
            tabItem.getTv_count().setTextColor(ApplicationBase.instance.getResources().getColor(R.color.dynamic_name_defualtcolor));
        }
    }

    /**
     * 根据id从VIP图片表中加载对应图片
     *
     * @param iv_backpic 要显示加载图片的view
     * @param id         传进来的id
     * @param category   当前需要显示的图片的种类
     */
    public static void showVipImage(Context context, ImageView iv_backpic, String id,
                                    String category, Map<String, Map<String, VipImage>> vipMap,
                                    String showType) {
        // An empty id or "0" means there is nothing to show, so the view is cleared and hidden
        // rather than left with a stale image.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            iv_backpic.setImageBitmap(null);
            iv_backpic.setVisibility(View.GONE);
        } else {
            // The image is shown only when the category map, the entry for this id and its list
            // image are all present. Any missing level hides the view.
            if (vipMap != null && vipMap.get(category) != null && vipMap.get
                    (category).get(id) != null && !StringUtil.isEmptyValue
                    (vipMap.get(category).get(id).getImg_list())) {

                // A showType of "0" loads the list image and "1" loads the info image. Any other
                // value loads nothing, but the view is still made visible.
                if ("0".equals(showType)) {
                    ImageLoaderConfig.displayImage(vipMap.get(category).get(id).getImg_list(),
                            iv_backpic, displayOptions);
                } else if ("1".equals(showType)) {
                    ImageLoaderConfig.displayImage(vipMap.get(category).get(id).getImg_info(),
                            iv_backpic, displayOptions);
                }

                iv_backpic.setVisibility(View.VISIBLE);
            } else {
                iv_backpic.setImageBitmap(null);
                iv_backpic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据id加载对应图片
     *
     * @param iv_backpic 要显示加载图片的view
     * @param id         传进来的id
     */
    public static void loadImageFromUrl(Context context, ImageView iv_backpic, String id) {
        // An id of "0" or an empty id clears and hides the view, as in the VIP image loader.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            iv_backpic.setImageBitmap(null);
            iv_backpic.setVisibility(View.GONE);
        } else {

            String imgUrl = new ServerInfoParser().getIconUrl(id);

            // The URL comes from the server info for this id. An empty result hides the view
            // instead of showing a blank.
            if (!StringUtil.isEmptyValue(imgUrl)) {

                iv_backpic.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl,
                        iv_backpic, displayOptions);
            } else {
                iv_backpic.setImageBitmap(null);
                iv_backpic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载带背景图的文字
     *
     * @param textView 要显示加载图片的view
     * @param id       传进来的id
     */
    public static void loadTextBackground(Context context, final TextView textView, String id) {
        // The background is cleared with resource 0 so reused views do not keep an older tag
        // background.
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            textView.setBackgroundResource(0);
            textView.setVisibility(View.GONE);
        } else {

            String imgUrl = new ServerInfoParser().getBackgroundUrl(id);

            if (!StringUtil.isEmptyValue(imgUrl)) {
                textView.setVisibility(View.VISIBLE);
                // The bitmap is applied as the background only when loading completes. The view is
                // already visible and its tag text is set right away, so the text can show briefly
                // without its background. A failed load leaves the background as it was.
                ImageLoader.getInstance().loadImage(imgUrl, displayOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The single-argument BitmapDrawable constructor does not take the display
                        // density into account.
                        BitmapDrawable bd = new BitmapDrawable(loadedImage);
                        textView.setBackground(bd);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

                textView.setText(EnterFrameLayout3.getTagText(id));
            } else {
                textView.setBackgroundResource(0);
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置文字颜色
     * @param color 默认颜色
     */
    public static void setTextColorByCount(String color, TextView btn_times, String countStr, int sign) {
        try {
            // A count at or below sign keeps the default color. A count above sign goes through
            // the non-zero check, so it turns red. Example: with sign 5, "3" keeps the default and
            // "7" is red. A count that is not a number also keeps the default.
            if (TextUtils.isEmpty(countStr) || Integer.parseInt(countStr) <= sign) {
                    btn_times.setTextColor(Color.parseColor(color));
            } else {
                setTextColorIfNonZero(color, btn_times, countStr);
            }
        } catch (NumberFormatException e) {
            btn_times.setTextColor(Color.parseColor(color));
        }
    }

    public static void setTextColorIfNonZero(String color, TextView btn_times, String countStr) {
        // Only an empty count or the exact string "0" keeps the default color. A value such as
        // "00" or "-1" turns red.
        if (TextUtils.isEmpty(countStr) || "0".equals(countStr)) {
            btn_times.setTextColor(Color.parseColor(color));
        } else {
            btn_times.setTextColor(Color.RED);
        }
    }

    /**
     * The longest strings move to the front in place, by swapping. The order of strings with equal
     * length is not kept stable. Null elements throw.
     */
    public static void sortByLengthDesc(String[] strs) {
        for (int i = 0; i < strs.length; i++) {
            for (int j = strs.length - 1; j > i; j--) {
                if (strs[i].length() < strs[j].length()) {
                    String str = strs[i];
                    strs[i] = strs[j];
                    strs[j] = str;
                }
            }
        }
    }
    public static void showGiftImage(Context ctx, final GiftView gift_view, AccostInfo accost) {
        // The disk cache is tried first so a gift image already downloaded is drawn at once
        // without a network round trip. The early return stops it from being added a second time
        // through the loader below.
        final String imgStr = accost.getGift_info().getImage();
        if (!TextUtils.isEmpty(imgStr)) {
            File file = ImageLoaderConfig.getDiskCache().get(imgStr);
            if (file != null && file.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(file.getPath());
                // If the cached file fails to decode, control falls through to the network load
                // instead of dropping the gift.
                if (bm != null) {
                    GiftBitmapPath gb = new GiftBitmapPath(bm, gift_view);
                    gift_view.addGift(gb);
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(imgStr)) {
            // A throwaway ImageView is passed only to satisfy the loader's display call; the
            // bitmap reaches the GiftView through the listener. A failed or cancelled load adds
            // nothing.
            ImageLoader.getInstance().displayImage(imgStr, new ImageView(ctx), new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bm) {
                    if (bm != null) {
                        GiftBitmapPath gb = new GiftBitmapPath(bm, gift_view);
                        gift_view.addGift(gb);
                    }
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
            });
        }
    }

    public static void showToast(Context ctx, int resid) {
        Toast.makeText(ctx, resid, Toast.LENGTH_SHORT).show();
    }
    public static Bitmap addWatermark(String text, Bitmap org, String flag) {
        float w = 1400;//水印基准宽度
        float width = org.getWidth();
        // The scale factor is relative to a 1400 px reference width. A 2800 px image gives 2.0 and
        // a 700 px image gives 0.5, so the watermark and its offsets keep the same proportion to
        // the picture.
        float times_bg = width / w;//水印放大倍数

        Resources res = ApplicationBase.instance.getResources();
        // Only flag "1" selects the full watermark drawable. Any other value, including null, uses
        // the empty variant, and the text is still drawn onto it.
        Bitmap srcBitmap = BitmapFactory.decodeResource(res, "1".equals(flag) ? R.drawable
                .ms_live_watermark : R.drawable.ms_live_watermark_empty);
        // A null text becomes "" so the text helper always receives a string.
        text = TextUtils.isEmpty(text) ? "" : text;
        Bitmap bitmap1 = ImageUtils.addWatermarkText(srcBitmap, text, times_bg);

        int topPain = (int) (30 * times_bg);
        // The watermark sits near the top-right corner: 20 base units in from the right edge and
        // 30 down, both scaled by times_bg. Example: a 700 px wide source and a 200 px watermark
        // give left = 700 - 200 - 10 = 490 and top = 15.
        int leftPain = (int) (org.getWidth() - bitmap1.getWidth() - (20 * times_bg));
        Bitmap bitmap = ImageUtils.overlayBitmap(org, bitmap1, topPain, leftPain);
        return bitmap;
    }


    public static void addSystemUserFriend() {
        // A friend record is saved only if user info for this fixed id is found locally. The
        // record is stored under the logged-in user's friend table.
        MsUserInfoBean systemUser = new FriendDataManager().getUserInfo("8000");
        if (systemUser != null) {
            FriendNewBean friend = new FriendNewBean();
            friend.setSrc(systemUser.getNickname());
            friend.setUserid(systemUser.getUserid());
            FriendNewDao.getInstance(ApplicationBase.getLoginUser().getUserid()).save(friend);
        }
    }

    /**
     * 对象转换。
     * @param chatMessage       聊天消息
     * @param localrecent       是否处理新消息数量
     * @return  近期联系人对象
     */
    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean localrecent) {
        // Builds a recent-conversation row from a single chat message. The result is not saved
        // here; the caller decides what to do with it.
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(chatMessage.getMsgID());
        recentMessage.setRoomID(chatMessage.getRoomID());
        // The room type is filled in only when this message belongs to the room currently held by
        // ChatRoomManager. Messages from other rooms leave the type unset.
        if(StringUtils2.isNotEmpty(chatMessage.getRoomID())
                && chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
            ChatRoomEntity entity = ChatRoomManager.getInstance().getCurrentRoom();
            if(entity != null) {
                recentMessage.setChatRoomType(ChatRoomManager.getInstance().toRoomTypeName(entity.getType()));
            }
        }
        recentMessage.setIsatme(chatMessage.getIsatme());
        // This runs before the body is copied, so the recent entry takes the body after this call
        // has handled it.
        markMessageRetracted(chatMessage);
        recentMessage.setMessage(chatMessage.getBody());
        recentMessage.setUserid(getChatPeerUserid(chatMessage));
        recentMessage.setState(chatMessage.getState());
        recentMessage.setShowName(chatMessage.getShowName());
        recentMessage.setFileLength(chatMessage.getFileLength());
        // Empty or null string fields are normalised to "" here, and the gift-cancelled flag
        // defaults to "0", so the recent entry never carries null in these fields.
        recentMessage.setFromUserid(TextUtils.isEmpty(chatMessage.getFromUserid()) ? "" : chatMessage.getFromUserid());
        recentMessage.setAccostText(TextUtils.isEmpty(chatMessage.getAccostText()) ? "" : chatMessage.getAccostText());

        recentMessage.setLocalFileName(TextUtils.isEmpty(chatMessage.getLocalFileName()) ? "" : chatMessage.getLocalFileName());
        recentMessage.setMsgSendType(!TextUtils.isEmpty(chatMessage.getMsgSendType()) ? chatMessage.getMsgSendType() : "");
        recentMessage.setGiftCancled(TextUtils.isEmpty(chatMessage.getGiftCancled()) ? "0" : chatMessage.getGiftCancled());

        // The unread count is forced to 0 when the caller does not track local counts, or when the
        // message state is 6. Otherwise a room message always counts as 1, and a private message
        // takes the stored unread count for its sender under the logged-in user id.
        if (!localrecent || chatMessage.getState() == 6) {
            recentMessage.setNewNum(0);
        } else {
            recentMessage.setNewNum(
                    StringUtil.isNotEmptyValue(chatMessage.getRoomID()) ?
                            1 : ChatMessageDao.getInstance(SharePreferenceHelp.getInstance
                            (ApplicationBase.instance)
                            .getStringValue("userid")).getNewCountByUseridReal
                            (chatMessage.getFromUserid()));
        }
        recentMessage.setCreateTime(chatMessage.getCreateTime());
        recentMessage.setCommType(chatMessage.getCommType());
        recentMessage.setDistance(ChatMessageManager.getDistance(chatMessage.getLat(), chatMessage.getLon(),
                ApplicationBase.latitude, ApplicationBase.longitude));
        recentMessage.setUserExt(chatMessage.getUserExt());
        // 通过chatMessage的userExt字段给recentMessage赋值搭讪标签和回复参数
        if (chatMessage.getUserExt() != null) {
            // userExt中的system_accost为"1"时设置搭讪标签
            if ("1".equals(chatMessage.getUserExt().getSystem_accost())) {
                recentMessage.setSystem_accost_tag("1");
            }
            recentMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
            recentMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
        }
        return recentMessage;
    }

    /**
     * 返回内容中is_send_message为"1"时发送动态消息。
     */
    public static void sendBlogMessageIfEnabled(Activity mContext, JSONObject object, BlogEntity blog, String contentText) {
        // A missing object or missing key does nothing. Only the exact string "1" shows the guide
        // message.
        if (object == null || !object.has("is_send_message")) {
            return;
        }
        if ("1".equals(object.optString("is_send_message"))) {
            showBlogGuideMessage(mContext, blog, contentText);
        }
    }

}
