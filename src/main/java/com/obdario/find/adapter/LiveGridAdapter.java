/*
 * Binds a multi-type RecyclerView list of live rooms: type 0 rows are two-column cards, type 1
 * rows are three-column cards and type 2 rows hold a banner. convert dispatches on the entity's
 * item type to a bind method, which fills a fresh holder from the row's views. convertPayloads
 * redraws only the status badge of type 0 rows when the REFRESH_LIVE_STATE payload arrives.
 * Tapping a cover runs itemClickListener, which opens a URL, starts the player directly, or first
 * runs a status check. The currentRequestId field lets only the latest check's result update the
 * row and open the player.
 */
package com.obdario.find.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.live.asynctask.CheckLiveStatusTask;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.state.LiveActivityRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LiveGridAdapter extends BaseMultiItemQuickAdapter<LiveListEntity, BaseViewHolder> {
    /**
     * Payload sent by checkLiveStatus through notifyItemChanged and matched in convertPayloads, so
     * only the badge is redrawn instead of the whole card.
     */
    public static final String REFRESH_LIVE_STATE = "refresh_live_state";
    /**
     * Serializes the room list for the "liveListGson" extra passed to the player.
     */
    private GsonParser gsonHelper = new GsonParser();
    /**
     * Only read in this class and never reassigned, so the translucent background depends on
     * pageIndex alone.
     */
    private boolean translucentFirst = true;
    /**
     * Overwritten on every tap of a live URL; a status result whose id no longer matches is
     * ignored.
     */
    private String currentRequestId;
    /**
     * Set from outside; 0 selects the translucent background for all three row types.
     */
    private int pageIndex;

    public LiveGridAdapter(List<LiveListEntity> data) {
        super(data);
        // These type ids must match LiveListEntity.getItemType values, because convert switches on
        // the same numbers.
        addItemType(0, R.layout.item_live_focus_list);
        addItemType(1, R.layout.item_live_new_list);
        addItemType(2, R.layout.item_live_new_list_banner);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, LiveListEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        switch (helper.getItemViewType()) {
            case 0:
                // Only the first payload is examined, and it must be the REFRESH_LIVE_STATE
                // string; any other payload leaves the row as it is in this method.
                if (ObjectUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
                    String type = (String) payloads.get(0);
                    if (REFRESH_LIVE_STATE.equals(type)) {
                        ImageView ivLiveActivityPic = helper.getView(R.id.iv_live_activity_pic);
                        LinearLayout llLiveLiving = helper.getView(R.id.ll_live_living);
                        ImageView iv_live_type = helper.getView(R.id.iv_live_type);
                        TextView tv_live_playback = helper.getView(R.id.tv_live_playback);
                        //活动图优先
                        if (StringUtils2.isNotEmptyValue(item.getActivitypic())) {
                            ivLiveActivityPic.setVisibility(View.VISIBLE);
                            llLiveLiving.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(item.getActivitypic(), ivLiveActivityPic, AppConstants.RGB565_OPTIONS);
                        } else {
                            ivLiveActivityPic.setVisibility(View.GONE);
                            llLiveLiving.setVisibility(View.VISIBLE);
                            // A badge shows only when status is "connected" and fettle is "pking"
                            // or "micing"; every other combination hides it.
                            if ("connected".equals(item.getStatus())) {
                                if ("pking".equals(item.getFettle())) {
                                    iv_live_type.setImageResource(R.drawable.live_list_livepk_icon);
                                    tv_live_playback.setText("直播PK");
                                    llLiveLiving.setBackgroundResource(R.drawable.live_pk_bg);
                                    llLiveLiving.setVisibility(View.VISIBLE);
                                } else if ("micing".equals(item.getFettle())) {
                                    iv_live_type.setImageResource(R.drawable.live_list_links_icon);
                                    tv_live_playback.setText("连麦中");
                                    llLiveLiving.setBackgroundResource(R.drawable.live_mic_bg);
                                    llLiveLiving.setVisibility(View.VISIBLE);
                                } else {
                                    llLiveLiving.setVisibility(View.GONE);
                                }
                            } else {
                                llLiveLiving.setVisibility(View.GONE);
                            }
                        }

                    }
                }
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveListEntity item) {
        // The type is read from the entity, not from the view holder, so each entity must report
        // the type of the layout it was placed in.
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                bindFocus(helper, item);
                break;
            case 1:
                bindNormal(helper, item);
                break;
            case 2:
                bindBanner(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 三列样式
     */
    private void bindNormal(BaseViewHolder helper, LiveListEntity item) {
        // The holder is rebuilt on every bind and is not cached on the view, so each view is
        // looked up again.
        NormalHolder normalHolder = new NormalHolder();
        normalHolder.ivLivePic = helper.getView(R.id.iv_live_pic);
        normalHolder.relLivePic = helper.getView(R.id.rel_live_pic);
        normalHolder.ivLivePic.setOnClickListener(itemClickListener);
        normalHolder.llZhouxing = helper.getView(R.id.ll_zhouxing);
        normalHolder.tvNickname = helper.getView(R.id.tv_live_nickname);
        normalHolder.relRoot = helper.getView(R.id.rel_live_item_root);
        normalHolder.llUserSex = helper.getView(R.id.rel_user_sex);
        normalHolder.ivSex = helper.getView(com.zq.ms.R.id.sex_iv);
        normalHolder.tvUserAge = helper.getView(com.zq.ms.R.id.tv_user_age);
        normalHolder.relInfo = helper.getView(R.id.rel_info);
        normalHolder.llLiveLiving = helper.getView(R.id.ll_live_living);
        // The badge is drawn at 80% of its layout size.
        normalHolder.llLiveLiving.setScaleX(0.8f);
        normalHolder.llLiveLiving.setScaleY(0.8f);
        normalHolder.ivLiveType = helper.getView(R.id.iv_live_type);
        normalHolder.tvLivePlayback = helper.getView(R.id.tv_live_playback);


        // Three square covers share the screen width minus 44dp. For example, if dpToPx returns
        // 132 on a 1080px-wide screen, WIDTH = (1080 - 132) / 3 = 316px, used for both width and
        // height.
        int dpToPx = DeviceInfoUtils.dpToPx(mContext, 44);
        int sw = CommonUtils.getRealScreenWidth();
        int WIDTH = (sw - dpToPx) / 3;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) normalHolder.ivLivePic.getLayoutParams();
        lp.width = WIDTH;
        lp.height = WIDTH;
        normalHolder.ivLivePic.setLayoutParams(lp);

        // The background is set in both branches, so a recycled row never keeps the color of its
        // previous page.
        if (translucentFirst && pageIndex == 0) {
            normalHolder.relRoot.setBackgroundColor(normalHolder.relRoot.getContext().getResources().getColor(R.color.translucent_background));
            normalHolder.relLivePic.setBackgroundColor(normalHolder.relLivePic.getContext().getResources().getColor(R.color.translucent_background));
        } else {
            normalHolder.relRoot.setBackgroundColor(normalHolder.relRoot.getContext().getResources().getColor(R.color.white));
            normalHolder.relLivePic.setBackgroundColor(normalHolder.relLivePic.getContext().getResources().getColor(R.color.white));
        }

        //周星
        normalHolder.llZhouxing.setVisibility(View.GONE);
        // itemClickListener reads this tag back to find which room was tapped.
        normalHolder.ivLivePic.setTag(item);

        // Only "1" selects the male drawables; any other value, including null, selects the female
        // ones.
        if ("1".equals(item.getSex())) {
            normalHolder.llUserSex.setBackgroundResource(R.drawable.userinfo_man_bg);
            normalHolder.ivSex.setBackgroundResource(R.drawable.gender_male_icon);
        } else {
            normalHolder.llUserSex.setBackgroundResource(R.drawable.userinfo_women_bg);
            normalHolder.ivSex.setBackgroundResource(R.drawable.gender_female_icon);
        }
        normalHolder.tvUserAge.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

        // When there is no cover picture, the avatar is shown in its place.
        if (!StringUtils2.isEmptyValue(item.getPic())) {
            ImageLoader.getInstance().displayImage(item.getPic(), normalHolder.ivLivePic, AppConstants.ROUNDED_5_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(item.getAvatar(), normalHolder.ivLivePic, AppConstants.ROUNDED_5_OPTIONS);
        }

        normalHolder.tvNickname.setText(com.obdario.common.util.StringUtils2.isEmptyValue(item.getNickname()) ? "" : item.getNickname());
        // The info row is hidden only when the nickname is empty and xingguang is null; a
        // xingguang object alone keeps the row visible.
        if (com.obdario.common.util.StringUtils2.isEmptyValue(item.getNickname()) && null == item.getXingguang()) {
            normalHolder.relInfo.setVisibility(View.GONE);
        } else {
            normalHolder.relInfo.setVisibility(View.VISIBLE);
        }

        //直播PK/连麦状态
        if ("connected".equals(item.getStatus())) {
            if ("pking".equals(item.getFettle())) {
                normalHolder.ivLiveType.setImageResource(R.drawable.live_list_livepk_icon);
                normalHolder.tvLivePlayback.setText("直播PK");
                normalHolder.llLiveLiving.setBackgroundResource(R.drawable.live_pk_bg);
                normalHolder.llLiveLiving.setVisibility(View.VISIBLE);
            } else if ("micing".equals(item.getFettle())) {
                normalHolder.ivLiveType.setImageResource(R.drawable.live_list_links_icon);
                normalHolder.tvLivePlayback.setText("连麦中");
                normalHolder.llLiveLiving.setBackgroundResource(R.drawable.live_mic_bg);
                normalHolder.llLiveLiving.setVisibility(View.VISIBLE);
            } else {
                normalHolder.llLiveLiving.setVisibility(View.GONE);
            }
        } else {
            normalHolder.llLiveLiving.setVisibility(View.GONE);
        }
    }

    /**
     * Plain holder for the three-column card's views, filled anew by each bindNormal call.
     */
    public static class NormalHolder {
        ImageView ivLivePic;//封面
        View relLivePic;//封面布局
        TextView tvNickname;//昵称
        RelativeLayout relRoot;//根布局
        RelativeLayout relInfo;//昵称布局
        LinearLayout llUserSex;//年龄布局

        TextView tvUserAge; //年龄
        LinearLayout llLiveLiving;//直播PK/连麦布局
        ImageView ivLiveType;//直播PK/连麦图标
        ImageView ivSex;//性别图标（年龄布局）
        TextView tvLivePlayback;//直播PK/连麦文字
        LinearLayout llZhouxing;//周星容器
    }

    private void bindBanner(BaseViewHolder helper, LiveListEntity item) {
        BannerHolder bannerHolder = new BannerHolder();
        bannerHolder.bannerView = helper.getView(R.id.banner_view);
        bannerHolder.relRoot = helper.getView(R.id.rel_live_item_root);

        // The banner receives the row's ad_list on every bind, so a recycled banner always shows
        // the current row's ads.
        bannerHolder.bannerView.updateData(item.getAd_list());
        bannerHolder.bannerView.setMarginBottom(0);
        if (translucentFirst && pageIndex == 0) {
            bannerHolder.relRoot.setBackgroundColor(bannerHolder.relRoot.getContext().getResources().getColor(R.color.translucent_background));
        } else {
            bannerHolder.relRoot.setBackgroundColor(bannerHolder.relRoot.getContext().getResources().getColor(R.color.white));
        }
        bannerHolder.bannerView.setTag(item);

    }

    public static class BannerHolder {
        BannerView bannerView;
        RelativeLayout relRoot;//根布局
    }

    /**
     * 关注列表
     */
    private void bindFocus(BaseViewHolder helper, LiveListEntity item) {
        // Two-column card: fills the cover, weekly-star icons, xingguang icon, audience count,
        // watermark, address, recommend label, follow label and either the activity picture or the
        // status badge.
        FocusHolder focusHolder = new FocusHolder();
        focusHolder.ivLivePic = helper.getView(R.id.iv_live_pic);
        focusHolder.ivTag = helper.getView(R.id.iv_tag);
        focusHolder.relLivePic = helper.getView(R.id.rel_live_pic);
        focusHolder.tvAudience = helper.getView(R.id.tv_audience);
        focusHolder.ivLivePic.setOnClickListener(itemClickListener);
        focusHolder.llZhouxing = helper.getView(R.id.ll_zhouxing);
        focusHolder.tvRecommend = helper.getView(R.id.iv_hot_recommed);
        focusHolder.tvFollow = helper.getView(R.id.follow_tv);
        focusHolder.ivActivityPic = helper.getView(R.id.iv_live_activity_pic);
        focusHolder.tvNickname = helper.getView(R.id.tv_live_nickname);
        focusHolder.relRoot = helper.getView(R.id.rel_live_item_root);
        focusHolder.ivXingguang = helper.getView(R.id.iv_xingguang_value);
        focusHolder.relInfo = helper.getView(R.id.rel_info);//昵称布局
        focusHolder.llLiveLiving = helper.getView(R.id.ll_live_living);
        focusHolder.llLiveLiving.setScaleX(0.8f);
        focusHolder.llLiveLiving.setScaleY(0.8f);
        focusHolder.ivLiveType = helper.getView(R.id.iv_live_type);
        focusHolder.tvLivePlayback = helper.getView(R.id.tv_live_playback);
        focusHolder.tvAddress = helper.getView(R.id.tv_live_address);

        // Two square covers share the screen width minus 37dp. For example, if dpToPx returns 111
        // on a 1080px-wide screen, WIDTH = (1080 - 111) / 2 = 484px.
        int dpToPx = DeviceInfoUtils.dpToPx(mContext, 37);
        int WIDTH = (CommonUtils.getRealScreenWidth() - dpToPx) / 2;
        Logger2.log(BaseQuickAdapter.TAG, "WIDTH:" + WIDTH);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusHolder.ivLivePic.getLayoutParams();
        lp.width = WIDTH;
        lp.height = WIDTH;
        focusHolder.ivLivePic.setLayoutParams(lp);
        if (translucentFirst && pageIndex == 0) {
            focusHolder.relRoot.setBackgroundColor(focusHolder.relRoot.getContext().getResources().getColor(R.color.translucent_background));
            focusHolder.relLivePic.setBackgroundColor(focusHolder.relLivePic.getContext().getResources().getColor(R.color.translucent_background));
        } else {
            focusHolder.relRoot.setBackgroundColor(focusHolder.relRoot.getContext().getResources().getColor(R.color.white));
            focusHolder.relLivePic.setBackgroundColor(focusHolder.relLivePic.getContext().getResources().getColor(R.color.white));
        }
        //周星
        focusHolder.llZhouxing.removeAllViews();
        if (item.getZhouxing() != null && item.getZhouxing().size() > 0) {
            for (int i = 0; i < item.getZhouxing().size(); i++) {
                LiveZhouxing zhouxing = item.getZhouxing().get(i);
                if (zhouxing != null && !StringUtils2.isEmptyValue(zhouxing.getImage())) {
                    ImageView imageView = new ImageView(mContext);
                    // The 29dp size goes to list index 0 even if that entry is skipped; then every
                    // added icon is 25dp.
                    int width = i == 0 ? 29 : 25;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(mContext, width), DeviceInfoUtils.dpToPx(mContext, width));
                    focusHolder.llZhouxing.addView(imageView, params);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), zhouxing.getImage(),
                            imageView, R.drawable.ms_common_def_square_rightangle);
                }
            }
        }

        focusHolder.ivLivePic.setTag(item);


        // The icon needs both a xingguang object and a non-empty icon URL; otherwise it is hidden.
        if (item.getXingguang() != null && StringUtils2.isNotEmptyValue(item.getXingguang().getIcon())) {
            focusHolder.ivXingguang.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(focusHolder.ivXingguang.getContext(), item.getXingguang().getIcon(),
                    focusHolder.ivXingguang, R.drawable.ms_common_def_square_rightangle);
        } else {
            focusHolder.ivXingguang.setVisibility(View.GONE);
        }

        focusHolder.tvAudience.setText(TextUtils.isEmpty(item.getUsernum()) ? "" : item.getUsernum());

        // A non-empty watermark URL shows the corner tag; an empty or null one hides it.
        if (!TextUtils.isEmpty(item.getWatermark())) {
            focusHolder.ivTag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getWatermark(), focusHolder.ivTag, AppConstants.RGB565_OPTIONS);
        } else {
            focusHolder.ivTag.setVisibility(View.GONE);
        }


        if (!StringUtils2.isEmptyValue(item.getPic())) {
            ImageLoader.getInstance().displayImage(item.getPic(), focusHolder.ivLivePic, AppConstants.ROUNDED_5_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(item.getAvatar(), focusHolder.ivLivePic, AppConstants.ROUNDED_5_OPTIONS);
        }

        //昵称
        focusHolder.tvNickname.setText(com.obdario.common.util.StringUtils2.isEmptyValue(item.getNickname()) ? "" : item.getNickname());

        //昵称布局
        if (com.obdario.common.util.StringUtils2.isEmptyValue(item.getNickname()) && null == item.getXingguang()) {
            focusHolder.relInfo.setVisibility(View.GONE);
        } else {
            focusHolder.relInfo.setVisibility(View.VISIBLE);
        }

        //地址
        if (StringUtil.isNotEmpty(item.getAddress())) {
            focusHolder.tvAddress.setText(item.getAddress());
        } else {
            focusHolder.tvAddress.setText("");
        }


        // Level "6" or "7" shows a recommend label; other values hide it. Once is_recommend is
        // set, a null recommend_level also hides it.
        if (StringUtils2.isEmptyValue(item.getIs_recommend()) || item.getIs_recommend().equals("0")) {
            focusHolder.tvRecommend.setVisibility(View.GONE);
        } else {
            if ("6".equals(item.getRecommend_level())) {
                focusHolder.tvRecommend.setVisibility(View.VISIBLE);
                focusHolder.tvRecommend.setText("国王推荐");
                focusHolder.tvRecommend.setBackgroundResource(R.drawable.live_wang_recommend);
            } else if ("7".equals(item.getRecommend_level())) {
                focusHolder.tvRecommend.setVisibility(View.VISIBLE);
                focusHolder.tvRecommend.setText("皇帝推荐");
                focusHolder.tvRecommend.setBackgroundResource(R.drawable.live_huang_recommend);
            } else {
                focusHolder.tvRecommend.setVisibility(View.GONE);
            }
        }
        // Only "1" shows the follow label.
        if ("1".equals(item.getIs_follow())) {
            focusHolder.tvFollow.setVisibility(View.VISIBLE);
        } else {
            focusHolder.tvFollow.setVisibility(View.GONE);
        }

        // An activity picture takes precedence and hides the badge; without one, the badge is
        // first made visible and then the status branch decides.
        if (StringUtils2.isNotEmptyValue(item.getActivitypic())) {
            focusHolder.ivActivityPic.setVisibility(View.VISIBLE);
            focusHolder.llLiveLiving.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getActivitypic(), focusHolder.ivActivityPic, AppConstants.RGB565_OPTIONS);
        } else {
            focusHolder.ivActivityPic.setVisibility(View.GONE);
            // This VISIBLE is overridden below unless the room is connected and is PKing or on a
            // mic link.
            focusHolder.llLiveLiving.setVisibility(View.VISIBLE);
            if ("connected".equals(item.getStatus())) {
                if ("pking".equals(item.getFettle())) {
                    focusHolder.ivLiveType.setImageResource(R.drawable.live_list_livepk_icon);
                    focusHolder.tvLivePlayback.setText("直播PK");
                    focusHolder.llLiveLiving.setBackgroundResource(R.drawable.live_pk_bg);
                    focusHolder.llLiveLiving.setVisibility(View.VISIBLE);
                } else if ("micing".equals(item.getFettle())) {
                    focusHolder.ivLiveType.setImageResource(R.drawable.live_list_links_icon);
                    focusHolder.tvLivePlayback.setText("连麦中");
                    focusHolder.llLiveLiving.setBackgroundResource(R.drawable.live_mic_bg);
                    focusHolder.llLiveLiving.setVisibility(View.VISIBLE);
                } else {
                    focusHolder.llLiveLiving.setVisibility(View.GONE);
                }
            } else {
                focusHolder.llLiveLiving.setVisibility(View.GONE);
            }
        }
    }

    public static class FocusHolder {
        ImageView ivLivePic;//封面
        ImageView ivTag;//标签
        View relLivePic;//封面布局
        TextView tvNickname;//昵称
        TextView tvAddress;//地址
        RelativeLayout relRoot;//根布局
        ImageView ivXingguang; //星光图标
        RelativeLayout relInfo;//昵称布局
        LinearLayout llLiveLiving;//直播PK/连麦布局
        ImageView ivLiveType;//直播PK/连麦图标
        TextView tvAudience;//观众人数
        TextView tvLivePlayback;//直播PK/连麦文字
        LinearLayout llZhouxing;//周星容器
        TextView tvRecommend;//推荐
        TextView tvFollow;//关注
        ImageView ivActivityPic;//活动图
    }


    /**
     * Attached only to iv_live_pic in bindNormal and bindFocus, so only that id is handled; the
     * tapped view's tag holds its LiveListEntity.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_live_pic:
                    // The event is tracked before the intercept check, so it is recorded even when
                    // the tap goes no further.
                    AnalyticsHelper.trackEventById(79);
                    LiveListEntity liveListEntity = (LiveListEntity) v.getTag();
                    String liveUrl = liveListEntity.getTag();

                    // When this is on, the tap ends here without opening anything.
                    if (CommonUtils.isCallInterceptOn()) {
                        return;
                    }

                    if (StringUtil.isNotEmpty(liveUrl)) {
                        // For live URLs, a fresh UUID replaces currentRequestId, so a slower
                        // earlier check is dropped when it returns; the room id comes from the
                        // URL's "roomid" parameter.
                        if (liveUrl.startsWith("obdario://live")) {
                            // 只处理最后一次点击发起的状态查询
                            final String requestId = UUID.randomUUID().toString();
                            currentRequestId = requestId;
                            String roomId = NavigationHelper.getUrlParam(liveUrl, "roomid");
                            checkLiveStatus(liveListEntity, roomId, requestId);
                        } else {
                            // Any other non-empty tag is treated as a URL and handed to the router
                            // without a status check.
                            NavigationHelper.handleUrl(liveListEntity.getTag(), mContext);
                        }
                    } else {
                        // With no tag, the player opens directly from the list's data.
                        startLiveActivity(liveListEntity);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void startLiveActivity(LiveListEntity liveListEntity) {
        // The router decides which activity plays the stream; the extras below carry the room and
        // anchor details it reads.
        Intent intent = new Intent(mContext, LiveActivityRouter.getInstance().getPlayActivity());
        intent.putExtra("videoPath", liveListEntity.getPlayurl());
        intent.putExtra("roomName", liveListEntity.getRoomname());
        intent.putExtra("liveRoomId", liveListEntity.getRoomid());
        intent.putExtra("liveAnchorId", liveListEntity.getUserid());
        intent.putExtra("liveBgPic", liveListEntity.getBgpic());

        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);

        // Carries the whole list without banner rows, which can make the Intent large.
        intent.putExtra("liveListGson", buildLiveListJson());
        intent.putExtra("avatar", liveListEntity.getAvatar());
        intent.putExtra("nickname", liveListEntity.getNickname());
        intent.putExtra("username", liveListEntity.getUsername());
        intent.putExtra("fettle", liveListEntity.getFettle());
        intent.putExtra("live_model", liveListEntity.getLive_model());
        intent.putExtra("pull_method", liveListEntity.getPull_method());

        // Any exception from startActivity, such as an Intent that is too large, is reported and
        // swallowed, so nothing opens and no error reaches the user.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            BuglyHelper.reportMessage("直播页面，Intent过大" + e);
        }
    }

    /**
     * Runs the status check for one room. On success it updates the entity, refreshes its row if
     * the fettle changed, and opens the player. On error it shows a toast and, for code 4002,
     * removes the row.
     */
    private void checkLiveStatus(final LiveListEntity liveListEntity, final String roomId, final String requestId) {
        new CheckLiveStatusTask(new AsyncTaskCallback<CheckLiveStatusBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CheckLiveStatusBean checkLiveStatusBean) {
                // Drops the result if there is no bean, or if a later tap has replaced
                // currentRequestId with another id.
                if (checkLiveStatusBean == null || StringUtil.isBlank(currentRequestId) || !currentRequestId.equals(requestId)) {
                    return;
                }
                // Saved before the setter below, because the change check needs the value from
                // before the update.
                String oldFettle = liveListEntity.getFettle();
                // Empty server values leave the entity's current fettle and bgpic unchanged.
                if (StringUtil.isNotEmpty(checkLiveStatusBean.getFettle())) {
                    liveListEntity.setFettle(checkLiveStatusBean.getFettle());
                }
                if (StringUtil.isNotEmpty(checkLiveStatusBean.getBgpic())) {
                    liveListEntity.setBgpic(checkLiveStatusBean.getBgpic());
                }
                // A null old value counts as "". Example: old "pking", new "micing" gives a
                // refresh. A null fettle in the bean also counts as a change, because
                // "".equals(null) is false.
                if (!StringUtil.nullToEmpty(oldFettle).equals(checkLiveStatusBean.getFettle())) {

                    // The data index excludes header views, so the header count is added to get
                    // the adapter position.
                    int position = getData().indexOf(liveListEntity);
                    if (position > -1) {
                        notifyItemChanged(position + getHeaderLayoutCount(), REFRESH_LIVE_STATE);
                    }
                }
                // The player opens whether or not the row changed.
                startLiveActivity(liveListEntity);
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Falls back to a generic network message when no error object is given.
                ToastUtil.showToast(apiError != null ? apiError.getErrorMessage() : "网络异常，请检查网络");
                // Code 4002 removes the room from the list; indexOf returns -1 if the entity is
                // already gone, and then nothing is removed.
                if (apiError != null && apiError.getErrorCode() == 4002) {
                    int position = getData().indexOf(liveListEntity);
                    if (position > -1) {
                        remove(position);
                    }

                }
            }
        }, roomId).start(new String[0]);
    }

    /**
     * Copies the data in order, skipping type 2 banner rows, so the player gets only room entries.
     */
    private String buildLiveListJson() {
        List<LiveListEntity> newList = new ArrayList<>();
        for (LiveListEntity listEntity : getData()) {
            if (listEntity.getItemType() == 2) {
                continue;
            }
            newList.add(listEntity);
        }
        return gsonHelper.toJson(newList);
    }

}
