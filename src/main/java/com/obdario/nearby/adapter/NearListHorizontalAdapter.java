/*
 * Binds a horizontal row of recommended users, each card sized to a third of the screen, with an
 * avatar, name, verification icon, a mode-dependent badge and a remark. Each card's accost button
 * carries its UserBaseInfo as a tag. Tapping it either opens the chat with an already accosted
 * user and reports an event for the list source, or hands the user to the accost listener.
 * Accosted state comes from a stored time that expires after a preference-controlled window.
 * Flagged, not yet accosted buttons are shaken by delayed ShakeTasks kept per position in a static
 * map, so a rebind cancels the pending one.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.NearListRecommendedNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearListHorizontalAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> implements NearListRecommendedNew.AccostClickListener {
    /**
     * The value 1 shows the new-user badge on each card; any other value shows the live-room badge
     * instead.
     */
    private int mode = 0;
    private String source;// 列表来源
    private String comeFrom = "nearlist";//搭讪来源
    /**
     * Created on the constructing thread's looper; every shake task is posted to it and cancelled
     * from it.
     */
    private Handler handler = new Handler();
    private EventCallback accostListener;// 搭讪监听事件

    public NearListHorizontalAdapter(int resid, @Nullable UserBaseInfo data, int mode) {
        // A null container gives an empty list; otherwise the cards are its recommendation list.
        super(resid, data == null ? new ArrayList<UserBaseInfo>() : data.getRecommendation_list());
        this.mode = mode;
    }

    /**
     * 按来源上报搭讪事件
     */
    private void reportEvent() {
        // Only sources 1, 3, 4 and 5 have an event; any other source, null included, reports
        // nothing.
        if ("1".equals(source)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.syfjSx);
        } else if ("3".equals(source)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.sytsSx);
        } else if ("4".equals(source)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.syqbSx);
        } else if ("5".equals(source)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.sytcSx);
        }
    }

    @Override
    public void onAccostClick(NearListRecommendedNew view, AccostInfo accostInfo) {
        // convert sets the tag to the bound UserBaseInfo, so a button that was never bound is
        // ignored.
        if (view == null || view.getTag() == null) {
            return;
        }
        UserBaseInfo userBaseInfo = (UserBaseInfo) view.getTag();
        if (userBaseInfo == null) {
            return;
        }
        // isAccosted reflects the state convert derived from the stored accost time.
        if (view.isAccosted()) {
            // 已经搭讪过,点击可进入聊天
            Intent intent = new Intent(view.getContext(), NewChatActivity.class);
            intent.putExtra("userid", userBaseInfo.getUserid());
            view.getContext().startActivity(intent);
            reportEvent();
        } else {
            // 没搭讪过
            if (accostListener != null && accostInfo != null) {
                // Event code 102 carries the user and the accost info; with no listener or no
                // accost info the tap does nothing.
                accostListener.onEventWithArgs(102, userBaseInfo, accostInfo, null);
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserBaseInfo item) {
        View itemLyout = holder.getView(R.id.item_layout);
        CommonRoundFrameLayout itemRFl = holder.getView(R.id.common_round_fl);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemLyout.getLayoutParams();
        // Three cards fit per screen after 26dp of side space. For example, a 1080px screen at 3x
        // density gives (1080 - 78) / 3 = 334px.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 26)) / 3;
        // Only the first card gets the wider 10dp left inset; the others sit 1dp from their
        // neighbour, and every card keeps a 2dp right margin.
        if (holder.getAdapterPosition() != 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 1);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 2);
        } else {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 2);
        }
        // Only the top two corners are rounded.
        itemRFl.setRadius(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10), 0, 0);
        itemLyout.setLayoutParams(layoutParams);

        ImageView iconImage = holder.getView(R.id.iv_icon_image);
        ImageLoadHelper.getInstance().displayWithPlaceholder(iconImage.getContext(), (Object) item.getAvatar(), iconImage, -1);
        NearListRecommendedNew nlrn = holder.getView(R.id.icon_iv);
        // The tag lets onAccostClick read the item back from the button.
        nlrn.setTag(item);
        nlrn.setAccostComeFrom(comeFrom);
        nlrn.setUserId(StringUtils2.nullToEmpty(item.getUserid()));
        nlrn.setOnAccostClickListener(this);
        nlrn.setCurPosition(holder.getAdapterPosition());

        // 设置已搭讪状态
        long last = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).countUser(item.getUserid());
        // The value from countUser is used as a millisecond timestamp of the last accost under the
        // signed-in account, so dif is its age.
        long dif = System.currentTimeMillis() - last;
        // An age above the expiry (12 hours, or 43,200,000 ms, by default) allows another accost.
        // A value 13 hours old gives 46,800,000 and clears the accosted state; one 1 hour old
        // keeps it.
        if (dif > PrefsStore.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {// 超过规定时间(默认12小时)，允许重复搭讪
            nlrn.setAccosted2(false);
        } else {
            nlrn.setAccosted2(true);
        }

        int adapterPosition = holder.getAdapterPosition();
        // Only flagged users who can still be accosted are shaken.
        if ("1".equals(item.getShake_animation()) && !nlrn.isAccosted()) {
            // 晃动搭讪按钮
            startShakeAnimation(holder, nlrn, adapterPosition);
        } else {
            // Clearing the listener stops a recycled view from restarting a shake scheduled for
            // its previous item.
            nlrn.setOnWindowListener(null);
        }

        ImageView orderTextView = holder.getView(R.id.orderTextView);
        TextView user_name_tv = (TextView) holder.getView(R.id.user_name_tv);
        user_name_tv.setText(item.getNickname());
        ImageView real_icon_iv = (ImageView) holder.getView(R.id.real_icon_iv);
        //0 未认证 null 未认证 1已认证
        if ("0".equals(item.getAvatar_verify())) {
            // Only the value 1 shows the real-person icon; 0, null or any other value hides it.
            real_icon_iv.setVisibility(View.GONE);
        } else if ("1".equals(item.getAvatar_verify())) {
            real_icon_iv.setVisibility(View.VISIBLE);
        } else {
            real_icon_iv.setVisibility(View.GONE);
        }

        switch (mode) {
            case 1:
                if (com.obdario.control.util.StringUtils2.isBlankOrNull(item.getIsnew()) || !"1".equals(item.getIsnew())) {
                    orderTextView.setVisibility(View.GONE);
                } else {
                    orderTextView.setVisibility(View.VISIBLE);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_friends_list_new);
                    Bitmap drawIcon = ImageUtils.drawableToBitmapSized(drawable, 0, 0);
                    // The rounded background is rendered at the icon's width and height, so both
                    // bitmaps match before applyMask combines them.
                    Bitmap drawBground = ImageUtils.drawableToBitmapSized(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), drawIcon.getWidth(), drawIcon.getHeight());
                    orderTextView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ImageUtils.applyMask(drawIcon, drawBground)));
                }
                break;
            default:
                // Outside mode 1, the badge marks a user who is currently in a live room.
                if (com.obdario.control.util.StringUtils2.isBlankOrNull(item.getIsliveing()) || !"1".equals(item.getIsliveing())) {//是否在直播间
                    orderTextView.setVisibility(View.GONE);
                } else {
                    orderTextView.setVisibility(View.VISIBLE);
                    orderTextView.setImageResource(R.drawable.home_page_livebroadcast_icon);
                }
                break;
        }

        TextView textView = (TextView) holder.getView(R.id.content_tv);
        // The nearby remark wins when it is non-empty; otherwise the general remark is shown, with
        // null shown as empty text.
        if (!TextUtils.isEmpty(item.getRemark_nearby())) {
            textView.setText(StringUtils2.nullToEmpty(item.getRemark_nearby()));
        } else {
            textView.setText(StringUtils2.nullToEmpty(item.getRemark()));
        }
    }


    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder holder, UserBaseInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, item, payloads);
        // Only the first payload is inspected, and only when it is a String.
        if (ObjectUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String type = StringUtil.nullToEmpty((String) payloads.get(0));
            switch (type) {
                case "GUIDE_ANIM_LIST"://显示动画
                    NearListRecommendedNew nlrn = holder.getView(R.id.icon_iv);
                    nlrn.setVisibility(View.VISIBLE);
                    // 需要晃动的按钮由晃动任务播放动画
                    if (!"1".equals(item.getShake_animation()) || nlrn.isAccosted()) {
                        // The animation plays here only for buttons that convert did not hand to a
                        // shake task.
                        nlrn.playAccostAnimation();
                    }
                    break;
            }
        }
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /** 搭讪来源，同 setComeFrom */
    public void setAccostFrom(String accostFrom) {
        setComeFrom(accostFrom);
    }

    /** 搭讪监听事件，同 setAccostListener */
    public void setEventCallback(EventCallback eventCallback) {
        setAccostListener(eventCallback);
    }

    /** 列表来源，同 setSource */
    public void setListType(String listType) {
        setSource(listType);
    }

    public EventCallback getAccostListener() {
        return accostListener;
    }

    public void setAccostListener(EventCallback accostListener) {
        this.accostListener = accostListener;
    }

    /**
     * A cancellable runnable keyed by adapter position; run does nothing here, and
     * DelayedShakeTask supplies the work.
     */
    public static class ShakeTask implements Runnable {
        /**
         * The map is static, so every adapter instance shares it; a newer task for a position
         * replaces the earlier entry under that key.
         */
        public static HashMap<Integer, ShakeTask> pendingTasks = new HashMap<>();
        /**
         * Set when a newer request supersedes this task; DelayedShakeTask checks it before
         * animating.
         */
        private boolean finished = false;
        private int position = -1;

        public ShakeTask(int position) {
            super();
            this.position = position;
            // Registration happens in the constructor, so creating a task is enough to make it the
            // pending one for its position.
            pendingTasks.put(position, this);
        }

        @Override
        public void run() {

        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public boolean isFinished() {
            return finished;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    final void startShakeAnimation(BaseViewHolder holder, NearListRecommendedNew nlrn, int adapterPosition) {
        // 每次播放晃动动画，取消之前等待的任务
        if (ShakeTask.pendingTasks.get(adapterPosition) != null) {
            // Marking the task finished stops it even when this handler's queue does not hold it,
            // such as a task posted by another adapter through the shared static map.
            ShakeTask.pendingTasks.get(adapterPosition).setFinished(true);
            handler.removeCallbacks(ShakeTask.pendingTasks.get(adapterPosition));
            ShakeTask.pendingTasks.remove(adapterPosition);
        }

        // 添加任务
        DelayedShakeTask task = new DelayedShakeTask(this, adapterPosition, nlrn, holder, adapterPosition);
        // The delay is a stored string read as milliseconds, defaulting to 0, which runs the shake
        // on the handler's next turn.
        long delay = StringUtil.parseLong(PreferenceStore.getInstance().getStringValue("common_key_shake_animation_time", "0"));
        // When this task shakes, it installs a ShakeWindowListener whose reattach callback calls
        // back here, so each reattachment cancels and reposts the shake.
        handler.postDelayed(task, delay);
    }
}
