/*
 * Binds each discover-menu entry to a row with an icon, title, DiscoverSubView, a count badge and
 * a red dot, and sends clicks to the entry's tag through NavigationHelper. The entry's type string
 * picks what the row shows: bind maps it to a case number that fills the sub-view and badge from
 * state kept in this binder (concernedInfo, marriageInfo, starWishInfo, descState), while the
 * click listener appends query flags to the tag for some types. A click stores a seen marker for
 * the type in PrefsStore, which bind reads to stop showing the "new" red dot. Entries marked
 * matching swap icon and title for a spinning image and animated dots.
 */
package com.obdario.discover.model.binder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.starwish.model.StarWishRedInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverDataBeanBinder.ViewHolder> {

    private Context context;
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    private MarriageRedInfoBean marriageInfo = new MarriageRedInfoBean();
    /**
     * Reached through getDescState; bind reads it for the chat_room row's description or head
     * count.
     */
    private DescState descState = new DescState();
    private StarWishRedInfoBean starWishInfo = new StarWishRedInfoBean();
    /**
     * Indexed by the dots animator's value, taken modulo the array length.
     */
    private String[] dots = {". ", ".. ", "..."};
    /**
     * One animator shared by every matching row this binder binds.
     */
    private ValueAnimator animator;
    /**
     * Picks the row background on each bind: transparent when true, more_item_selector otherwise.
     */
    private boolean transparentBg = true;

    /**
     * One listener serves every row; the clicked entry comes from the view tag set in bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_discover) {
                DiscoverBean.DiscoverDataBean item = (DiscoverBean.DiscoverDataBean) view.getTag();
                if (item == null) {
                    return;
                }
                // An entry with an empty type does nothing on click, even if it has a tag.
                if (!TextUtils.isEmpty(item.getType())) {
                    AnalyticsHelper.onEventWithValue(AnalyticsHelper.discoverItemClick, item.getText());
                    AnalyticsTracker.getInstance().trackEvent("discover_item_click", item.getText());

                    // Storing 1 under red_point_<type> marks the type as seen; bind shows the
                    // "new" red dot only while this value is 0 or less.
                    PrefsStore.commitIntValue("red_point_" + item.getType(), 1);
                    if (context != null && "friend_blog".equals(item.getType())) {
                        AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                        // go_follow needs the red dot on concernedInfo and its click-config flag
                        // set to "1"; go_notice needs new items, its own click-config flag and
                        // permission from DynamicModuleManager for "discover_item".
                        boolean go_follow = concernedInfo != null && concernedInfo.isShowRedDot() && discover_click_conf != null && "1".equals(discover_click_conf.getClick_blog_jump_follow());
                        boolean go_notice = concernedInfo != null && concernedInfo.getNewCount() > 0 && discover_click_conf != null && "1".equals(discover_click_conf.getClick_blog_jump_notice()) && DynamicModuleManager.getInstance().shouldShowNotify("discover_item") ;
                        String tag = item.getTag();
                        // An empty tag means no navigation for this type.
                        if (StringUtils2.isNotEmpty(tag)) {
                            if (go_notice) {
                                // The flag joins with & when the tag already has a query, else
                                // starts one with ?: "x" becomes "x?go_notice=1", "x?a=1" becomes
                                // "x?a=1&go_notice=1"; with both flags "x" becomes
                                // "x?go_notice=1&go_follow=1".
                                if (tag.contains("?")) {
                                    tag = tag + "&go_notice=1";
                                } else {
                                    tag = tag + "?go_notice=1";
                                }
                            }
                            if (go_follow) {
                                if (tag.contains("?")) {
                                    tag = tag + "&go_follow=1";
                                } else {
                                    tag = tag + "?go_follow=1";
                                }
                            }
                            NavigationHelper.handleUrl(tag, context);
                        }
                    } else if (context != null && "live".equals(item.getType())) {
                        AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                        String tag = item.getTag();
                        // The same per-user preference decides the live row's red dot in bind; a
                        // stored value longer than 3 characters counts as pending.
                        String liveRoomStr = PreferenceStore.getInstance().getStringValue("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                        boolean go_follow = StringUtils2.isNotEmpty(liveRoomStr) && liveRoomStr.length() > 3;
                        if (StringUtils2.isNotEmpty(tag)) {
                            if (go_follow && discover_click_conf != null && "1".equals(discover_click_conf.getClick_live_jump_follow())) {
                                if (tag.contains("?")) {
                                    tag = tag + "&go_follow=1";
                                } else {
                                    tag = tag + "?go_follow=1";
                                }
                            }
                            NavigationHelper.handleUrl(tag, context);
                        }
                    } else if (context != null && "love_story".equals(item.getType())) {
                        String tag = item.getTag();
                        if (StringUtils2.isNotEmpty(tag)) {
                            // love_story gets go_star_wish only when showLocation is "2", and
                            // star_wish_home gets go_notification only when it is "1", matching
                            // where bind shows the badge.
                            if ("2".equals(starWishInfo.showLocation()) && starWishInfo.getNewCount() > 0) {
                                if (tag.contains("?")) {
                                    tag = tag + "&go_star_wish=1";
                                } else {
                                    tag = tag + "?go_star_wish=1";
                                }
                            }
                            NavigationHelper.handleUrl(tag, context);
                        }
                    } else if (context != null && "star_wish_home".equals(item.getType())) {
                        String tag = item.getTag();
                        if (StringUtils2.isNotEmpty(tag)) {
                            if ("1".equals(starWishInfo.showLocation()) && starWishInfo.getNewCount() > 0) {
                                if (tag.contains("?")) {
                                    tag = tag + "&go_notification=1";
                                } else {
                                    tag = tag + "?go_notification=1";
                                }
                            }
                            NavigationHelper.handleUrl(tag, context);
                        }
                    } else if (StringUtils2.isNotEmpty(item.getTag())) {
                        NavigationHelper.handleUrl(item.getTag(), context);
                    }
                }
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean item) {
        context = holder.itemView.getContext();
        // A null or empty text is shown as an empty title.
        holder.title.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        // A remote icon wins; without one setTypeIcon picks a local drawable, and unlisted types
        // keep whatever icon the view already shows.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoadHelper.getInstance().display(holder.icon.getContext(), (Object) item.getIcon(), holder.icon);
        } else {
            setTypeIcon(holder, item);
        }

        if (item.isMatching()) {
            // The rotation is around the image centre, one turn per 1500 ms, repeating until
            // clearAnimation in the non-matching branch.
            RotateAnimation animation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            animation.setDuration(1500);//设置动画持续周期
            animation.setRepeatCount(Animation.INFINITE);//设置重复次数
            animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
            holder.iconAnimation.startAnimation(animation);
            holder.animationLayout.setVisibility(View.VISIBLE);
            // secondText shows the entry text plus a suffix while icon and title are hidden.
            holder.secondText.setText(item.getText() + "中");
            startDotsAnimation(holder.animationText);
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        } else {
            // A recycled holder may still spin from an earlier matching entry, so the rotation is
            // cleared here.
            holder.animationLayout.setVisibility(View.GONE);
            holder.iconAnimation.clearAnimation();
            holder.animationText.clearAnimation();
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
        }
        // Hidden first; only the friend_blog, marriage_type, star_wish_home and love_story cases
        // can show it again.
        holder.newCount.setVisibility(View.GONE);

        int requestType = -1;
        // Maps the type string to a local case number; unknown types stay -1 and get no sub-view
        // content. A null type is treated as unknown.
        switch (item.getType() == null ? "" : item.getType()) {
            case "friend_blog":
                requestType = 0;
                break;
            case "chat_room":
                requestType = 1;
                break;
            case "family":
                requestType = 2;
                break;
            case "live":
                requestType = 3;
                break;
            case "ranks":
                requestType = 4;
                break;
            case "marriage_type":
                requestType = 5;
                break;
            case "chat":
                requestType = 6;
                break;
            case "star_wish_home":
                requestType = 7;
                break;
            case "love_story":
                requestType = 8;
                break;
        }
        // The right margin is reset on every bind because only friend_blog sets it, to -3dp; the
        // cast assumes the sub-view sits in a LinearLayout.
        ViewGroup.LayoutParams layoutParams = holder.subView.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).rightMargin = 0;
        // Clears content left by the holder's previous type so only the current case fills the
        // sub-view.
        holder.subView.hideAllViews();
        // Set by the live case to force the red dot regardless of the entry flag.
        boolean bashow = false;
        switch (requestType) {
            case 0://动态
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = -DeviceInfoUtils.dpToPx(ApplicationBase.instance, 3.0F);
                holder.subView.setFl_avatarData(concernedInfo);
                int count = 0;
                // When DynamicModuleManager disallows "discover_item" the count stays 0 and the
                // badge stays hidden.
                if(DynamicModuleManager.getInstance().shouldShowNotify("discover_item")){
                    count = concernedInfo.getNewCount();
                }
                if (count > 0 ) {
                    holder.newCount.setVisibility(View.VISIBLE);
                    // Unlike the other badge cases, the full number is shown here without a "99+"
                    // cap.
                    holder.newCount.setText(String.valueOf(count));
                }else {
                    holder.newCount.setVisibility(View.GONE);
                }
                // The background follows the size: 5 uses ms_red_point, 42 ms_red_point_2, 150
                // ms_red_point_3; 0 also gets ms_red_point but the badge is hidden.
                if (count > 99) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (count < 10) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                break;
            case 1://群聊
                // A non-empty description from descState wins; otherwise the text embeds its count
                // in a coloured font tag.
                if (!TextUtils.isEmpty(descState.getDesc())) {
                    holder.subView.setTv_desc(descState.getDesc());
                } else {
                    holder.subView.setTv_desc("已有<font color='#fa614a'>" + descState.getCount() + "</font>人在这里嗨~");
                }
                break;
            case 2://家族

                // With the airdrop flag "1", family info is bound only when updateAirIcon returns
                // false; with any other value it is always bound.
                if ("1".equals(item.getShow_family_airdrop_icon())) {
                    if (!holder.subView.updateAirIcon()) {
                        holder.subView.bindFamilyInfo(item);
                    }
                } else {
                    holder.subView.bindFamilyInfo(item);
                }

                break;
            case 3://直播
                // Same per-user key as the click handler: pending live notices force the red dot
                // and skip setFl_Live.
                String roomStr = PreferenceStore.getInstance().getStringValue("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                boolean go_follow = StringUtils2.isNotEmpty(roomStr) && roomStr.length() > 3;
                if (go_follow) {

                    bashow = true;
                } else {
                    holder.subView.setFl_Live(item);
                }
                break;
            // ranks puts nothing in the sub-view.
            case 4://排行
                break;
            case 5://婚恋
                // Reuses count declared in case 0, since switch cases share one scope; above 99
                // the text is capped, e.g. 120 shows "99+" with ms_red_point_3.
                count = marriageInfo.getNewCount();
                if (count > 0) {
                    holder.newCount.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        holder.newCount.setText("99+");
                    } else {
                        holder.newCount.setText(String.valueOf(count));
                    }
                }else {
                    holder.newCount.setVisibility(View.GONE);
                }
                if (count > 99) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (count < 10) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                break;
            case 6://闲聊
                // Any value but "0", null included, updates the airdrop icon.
                if (!"0".equals(item.getShow_square_airdrop_icon())) {
                    holder.subView.updateAirIcon();
                }
                break;
            case 7://星愿在此
                // Cases 7 and 8 read the same starWishInfo; showLocation "1" puts its badge on
                // star_wish_home and "2" on love_story, so at most one of them shows it.
                if ("1".equals(starWishInfo.showLocation())) {
                    count = starWishInfo.getNewCount();
                    if (count > 0) {
                        holder.newCount.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            holder.newCount.setText("99+");
                        } else {
                            holder.newCount.setText(String.valueOf(count));
                        }
                    }else {
                        holder.newCount.setVisibility(View.GONE);
                    }
                    if (count > 99) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                    } else if (count < 10) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                }
                break;
            case 8://爱情故事
                if ("2".equals(starWishInfo.showLocation())) {

                    count = starWishInfo.getNewCount();
                    if (count > 0) {
                        holder.newCount.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            holder.newCount.setText("99+");
                        } else {
                            holder.newCount.setText(String.valueOf(count));
                        }
                    }else {
                        holder.newCount.setVisibility(View.GONE);
                    }
                    if (count > 99) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                    } else if (count < 10) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                }
                break;
        }
        // Reapplied so the margin set above takes effect.
        holder.subView.setLayoutParams(layoutParams);
        // The dot shows when forced by live, or when the entry is flagged "new" and its
        // red_point_<type> value is still 0 or less; after one click it is 1 and the dot stays
        // hidden.
        if (bashow || ("new".equals(item.getFlag()) && PrefsStore.getInt("red_point_" + item.getType(), 0) <= 0)) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
        // The tag is how the shared click listener finds this entry.
        holder.itemLayout.setOnClickListener(itemClickListener);
        holder.itemLayout.setTag(item);
        if(transparentBg){
            holder.itemLayout.setBackgroundResource(R.drawable.transparent);
        }else {
            holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector);
        }

    }

    private void setTypeIcon(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean data) {
        // Guarded because switching on a null string throws NullPointerException; types not listed
        // leave the icon unchanged.
        if (!TextUtils.isEmpty(data.getType())) {
            switch (data.getType()) {
                case "friend_blog":
                    holder.icon.setImageResource(R.drawable.dynamic_dynamic_icon);
                    break;
                case "live":
                    holder.icon.setImageResource(R.drawable.dynamic_broadcast_icon);
                    break;
                case "family":
                    holder.icon.setImageResource(R.drawable.dynamic_family_icon);
                    break;
                case "chat":
                    holder.icon.setImageResource(R.drawable.dynamic_chat_icon);
                    break;
                case "random_video_chat":
                    holder.icon.setImageResource(R.drawable.dynamic_video_icon);
                    break;
                case "randomchat":
                    holder.icon.setImageResource(R.drawable.dynamic_voice_icon);
                    break;
                case "batch_accost":
                    holder.icon.setImageResource(R.drawable.dynamic_city_icon);
                    break;
                case "spouse_index":
                    holder.icon.setImageResource(R.drawable.dynamic_spouse_icon);
                    break;
                case "ranks":
                    holder.icon.setImageResource(R.drawable.dynamic_ranking_icon);
                    break;
                case "batch_game":
                    holder.icon.setImageResource(R.drawable.dynamic_game_icon);
                    break;
            }
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_discover, parent, false);
        return new ViewHolder(root);
    }

    /**
     * instance of each item view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        DiscoverSubView subView;
        ImageView icon;
        ImageView iconAnimation;
        TextView secondText;
        TextView animationText;
        LinearLayout itemLayout;
        TextView newCount;
        ImageView redPoint;
        LinearLayout animationLayout;

        /**
         * Views are looked up once per inflated row and reused across binds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(com.zq.ms.R.id.tv_text);
            subView = (DiscoverSubView) itemView.findViewById(R.id.discoverSubView);
            icon = (ImageView) itemView.findViewById(com.zq.ms.R.id.iv_icon);
            iconAnimation = (ImageView) itemView.findViewById(R.id.iv_icon_animation);
            secondText = (TextView) itemView.findViewById(R.id.tv_text_second);
            animationText = (TextView) itemView.findViewById(R.id.tv_text_animation);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_discover);
            newCount = (TextView) itemView.findViewById(R.id.tv_new_count);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_red_point);
            animationLayout = (LinearLayout) itemView.findViewById(R.id.layoutAnimation);
        }
    }

    /**
     * The shared animator is created on first use and runs 0 to 3 over 1500 ms forever; 3 % 3
     * wraps back to the first entry, so the text cycles ". ", ".. ", "...".
     */
    private void startDotsAnimation(final TextView textView) {
        if (animator == null) {
            animator = ValueAnimator
                    .ofInt(0, 3)
                    .setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dotIndex = (int) animation.getAnimatedValue();
                textView.setText(dots[dotIndex % dots.length]);
            }
        });
        animator.start();
    }

    /**
     * Returns the binder's own instance, so changes show on the next bind of a chat_room row.
     */
    public DescState getDescState() {
        return descState;
    }

    /**
     * Holds the chat_room row's text: desc when non-empty, otherwise a head count.
     */
    public static class DescState {
        private int count;
        private String desc;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
