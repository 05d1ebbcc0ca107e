/*
 * Binds one user-profile row in a MultiType RecyclerView and handles that row's taps.
 * onCreateViewHolder inflates the layout and sets mContext, avatarSpacing and columnCount, which
 * every row shares. onBindViewHolder fills the name, gender, honor icons, ID, distance, counts and
 * a nested medal list. It passes a "something visible to the left" flag from one badge to the next
 * so that only non-leading badges get a left margin. The binder is itself the click, long-click
 * and async-task callback for every row, and each clickable view is tagged with its bound item so
 * a handler can find the row's data. A follow tap starts AddFollowAsyncTask, and its result comes
 * back to doAfterAscTask, which updates the detail activity and posts a follow event.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.AscTaskCallback;
import com.obdario.e0.display.TextViewUtils;
import com.obdario.picker.HonorClickListener;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.dorrerel.http.NetState;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One binder instance serves all rows, so its fields hold layout-wide values, never per-row data;
 * per-row data travels only through view tags.
 */
public class UserinfoMessageBinder extends ItemViewBinder<UserinfoMessageBean, UserinfoMessageBinder.ViewHolder> implements View.OnClickListener,View.OnLongClickListener, AscTaskCallback {

    /**
     * Number of medal columns that fit across the screen, computed in onCreateViewHolder; it stays
     * 0 until the first holder is created.
     */
    private int columnCount = 0;
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    private HonorClickListener honorClickListener;
    public void setHonorClickListener(HonorClickListener honorClickListener){
        this.honorClickListener = honorClickListener;
    }
    /**
     * Creates the grade lookups that onBindViewHolder uses to turn honor levels into icon URLs; in
     * a fresh instance both fields start null, so both are always created here.
     */
    public UserinfoMessageBinder() {

        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
    }

    /**
     * Nothing needs preparing before the follow task runs.
     */
    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Reacts only to AddFollowBean results; errno 0 is treated as success, and any other bean type
     * is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof AddFollowBean) {
            if ((result).getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) result;
                // mContext is the context of the last inflated row, so this update happens only
                // when the list sits inside UserInfoDetailActivity and that activity already holds
                // user info with a non-empty userid.
                if (mContext instanceof UserInfoDetailActivity ){
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) mContext;
                    MsUserInfoBean userInfo = userInfoDetailActivity.userInfo;
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                        userInfoDetailActivity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                    }
                }
                // The posted status is always true, whatever isfollowed value the result carried;
                // listeners get the followed user's id under key EVENT_CODE_0016.
                FocusStatusData focusStatusData = new FocusStatusData(addFollowBean.getFollowUserId(), true);
                KeyedValue<FocusStatusData> event = new KeyedValue<>("EVENT_CODE_0016", focusStatusData);
                EventBusManager.getInstance().sendEvent(event);
            }
            // The server message is shown for failures as well as successes, through the
            // main-thread helper because this is a task callback.
            if (!TextUtils.isEmpty((result).getContent())) {
                CommonUtils.showToastOnMainThread((result).getContent());
            }
        }
    }

    /**
     * Every listener this binder sets has the bound UserinfoMessageBean as its view tag; a view
     * tagged with anything else is ignored before the id switch.
     */
    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof UserinfoMessageBean)) {
            return;
        }
        UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();
        switch (v.getId()) {
            case R.id.tv_focus:
                // 关注
                if (StringUtils2.isBlank(item.getUserId())) {
                    return;
                }

                // Passing this as the callback routes the result to doAfterAscTask.
                new AddFollowAsyncTask(this).execute(new String[]{item
                        .getUserId()});
                break;
            case R.id.iv_tuhao:
                // Honor taps are only forwarded, keyed by these strings; with no listener set they
                // do nothing.
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("tuhao");
                }
                break;
            case R.id.iv_meili:
                if (honorClickListener != null) {
                    honorClickListener.onHonorClick("charm");
                }
                break;
            case R.id.rl_medal:
                // 徽章
                if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                    return;
                }

                if (v.getTag() == null) {
                    return;
                }

                UserInfoDetailActivity userInfoDetailActivity = ((UserInfoDetailActivity) v.getContext());
                if (userInfoDetailActivity.userInfo == null || StringUtil.isEmptyValue(userInfoDetailActivity.userInfo.getUserid())) {
                    return;
                }
                // Style "2" opens the newer medal page with the activity's userid; a missing
                // setting bean or any other style opens the older page, which takes the row item's
                // userId instead.
                if (ApplicationBase.getAfterBean() != null
                        && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                    Intent newMedalIntent = new Intent(v.getContext(),
                            GetMedalListNewActivity.class);
                    newMedalIntent.putExtra("userid",
                            ((UserInfoDetailActivity) v.getContext()).userInfo.getUserid());
                    newMedalIntent.putExtra("KEY_SHOWNAME",
                            ((UserInfoDetailActivity) v.getContext()).userInfo.getNickname());
                    newMedalIntent.putExtra("KEY_SHOWHEADER",
                            ((UserInfoDetailActivity) v.getContext()).userInfo.getAvatar());
                    v.getContext().startActivity(newMedalIntent);
                    return;
                }

                Intent intent = new Intent(v.getContext(),
                        GetMedalListActivity.class);
                intent.putExtra("userid", item.getUserId());
                intent.putExtra("KEY_SHOWNAME",
                        ((UserInfoDetailActivity) v.getContext()).userInfo.getNickname());
                intent.putExtra("KEY_SHOWHEADER",
                        ((UserInfoDetailActivity) v.getContext()).userInfo.getAvatar());
                v.getContext().startActivity(intent);
                break;
            case R.id.tv_guizu:
                if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                    return;
                }

                if (v.getTag() == null) {
                    return;
                }

                UserInfoDetailActivity userInfoDetailActivity2 = ((UserInfoDetailActivity) v.getContext());
                if (userInfoDetailActivity2.userInfo == null || StringUtil.isEmptyValue(userInfoDetailActivity2.userInfo.getUserid())) {
                    return;
                }

                Intent intent_guizu = new Intent(v.getContext(), PrivilegeActivity.class);
                // toLevel is the user's own nobility level unless nobility info is missing or the
                // level is "0". In that case it falls back to the stored nobility_default_level,
                // or "" when that is unset.
                if (userInfoDetailActivity2.userInfo.getNobility_info() != null && !"0".equals(userInfoDetailActivity2.userInfo.getNobility_info().getNobility_level())) {
                    intent_guizu.putExtra("toLevel", userInfoDetailActivity2.userInfo.getNobility_info().getNobility_level());
                } else {
                    intent_guizu.putExtra("toLevel", PrefsStore.getString("nobility_default_level", ""));
                }
                userInfoDetailActivity2.startActivity(intent_guizu);
                break;
            case R.id.ll_be_love:
                // The heart list opens only from the current user's own row, only from an Activity
                // context, and only after the network check passes; otherwise a toast is shown and
                // nothing opens.
                if (!CommonUtils.isCurrentUser(item.getUserId())) {
                    return;
                }
                if (!(v.getContext() instanceof Activity)) {
                    return;
                }

                if (!NetState.checkNetConnection()) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }

                Intent in = new Intent(v.getContext(), HeartListActivity.class);
                v.getContext().startActivity(in);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false in every case, so the long press is never reported as consumed.
        if (!(v.getTag() instanceof UserinfoMessageBean)) {
            return false;
        }

        UserinfoMessageBean item = (UserinfoMessageBean) v.getTag();
        // Copies the row's ID, with null turned into an empty string, and shows a toast.
        DeviceInfoUtils.copyTextWithToast(ApplicationBase.instance, StringUtil.nullToEmpty(item.getId()));
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMessageBean item) {
        holder.medalLayout.setOnClickListener(this);
        holder.medalLayout.setTag(item);
        // Medal lines come from show_lines; a value that parses to 0 or below falls back to one
        // line, so "2" gives two lines and "0" gives one.
        if (StringUtil.parseInt(item.getShow_lines()) > 0) {
            holder.flowLayoutManager.setMaxLines(StringUtil.parseInt(item.getShow_lines()));
        } else {
            holder.flowLayoutManager.setMaxLines(1);
        }

        if (item.isShowGuardAngel()) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // Each show flag means that some badge to the left is visible, and it decides whether the
        // next badge gets avatarSpacing as its left margin.
        boolean showName = false;
        holder.nameText.setText(StringUtils2.nullToEmpty(item.getName()));
        if (StringUtils2.isNotEmpty(item.getName())) {
            showName = true;
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the layout when the name is
            // empty.
            holder.nameText.setVisibility(View.INVISIBLE);
        }
        if (item.isRedName()) {
            holder.nameText.setTextColor(Color.RED);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
        }
        setStartMargin(holder.sexLayout, showName);

        // 每个标记为"左侧已有可见控件"，决定下一个控件是否留出左间距
        boolean showSex = showName;
        // An empty gender or "3" hides the gender badge. "1" and "2" choose the backgrounds, and
        // any other value shows the badge without setting them, so it keeps whatever an earlier
        // bind of this holder left there.
        if (StringUtils2.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
            holder.sexLayout.setVisibility(View.VISIBLE);
            showSex = true;
            if (item.getGender().equals("1")) {
                // 男
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
            } else if (item.getGender().equals("2")) {
                // 女
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
            }
        } else {
            holder.sexLayout.setVisibility(View.GONE);
        }
        holder.ageText.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

        // Example: with an empty name and gender "1", the gender badge gets margin 0 and the
        // wealth icon gets avatarSpacing, because showSex became true.
        boolean showWealth = showSex;
        setStartMargin(holder.wealthIcon, showSex);
        // Hidden first so a recycled holder never keeps an icon from its previous row; it is shown
        // again only when the level maps to a non-empty URL.
        holder.wealthIcon.setVisibility(View.GONE);
        // 显示财富
        if (item.getTuhaoHonor() != null) {
            String wealthUrl = wealthGrade.getWealthUrl(item.getTuhaoHonor().getLevel());
            if (StringUtils2.isNotEmpty(wealthUrl)) {
                holder.wealthIcon.setVisibility(View.VISIBLE);
                showWealth = true;
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(holder.wealthIcon.getContext(), wealthUrl, holder.wealthIcon, 0, null);
                holder.wealthIcon.setTag(item);
                holder.wealthIcon.setOnClickListener(this);
            }
        }
        // The charm margin depends on the wealth flag, which already includes name and gender, so
        // the margin chain stays correct whichever earlier badges are missing.
        setStartMargin(holder.charmIcon, showWealth);

        boolean showCharm = showWealth;
        holder.charmIcon.setVisibility(View.GONE);
        // 显示魅力
        if (item.getMeiliHonor() != null) {
            // The charm icon URL depends on both the level and the gender.
            String charmUrl = charmGrade.getCharmUrl(item.getMeiliHonor().getLevel(), item.getGender());
            if (StringUtils2.isNotEmpty(charmUrl)) {
                holder.charmIcon.setVisibility(View.VISIBLE);
                showCharm = true;
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(holder.charmIcon.getContext(), charmUrl, holder.charmIcon, 0, null);
                holder.charmIcon.setTag(item);
                holder.charmIcon.setOnClickListener(this);
            }
        }
        setStartMargin(holder.guizuText, showCharm);

        // Shown only when nobility info exists, the item allows it and the level is not "0"; a
        // null level becomes "" and so still counts as shown.
        holder.guizuText.setVisibility(View.GONE);
        if (item.getGuizuInfo() != null && item.isShowGuizu()) {
            if (item.getGuizuInfo() != null && !"0".equals(StringUtil.nullToEmpty(item.getGuizuInfo().getNobility_level()))) {
                holder.guizuText.setVisibility(View.VISIBLE);
                CommonUtils.loadBackgroundImage(holder.itemView.getContext(), holder.guizuText, item.getGuizuInfo().getNobility_level());
            }
        }
        // The tag and listener are set even while hidden; a hidden view gets no taps.
        holder.guizuText.setTag(item);
        holder.guizuText.setOnClickListener(this);
        holder.focusText.setTag(item);
        holder.focusText.setOnClickListener(this);

        // The tag is always set, but the long-click copy is attached only when there is an ID, and
        // it is removed otherwise so a recycled holder cannot copy a stale ID.
        holder.idText.setTag(item);
        if (StringUtils2.isNotEmpty(item.getId())) {
            holder.idText.setText("ID:" + item.getId());
            holder.idText.setOnLongClickListener(this);
            holder.idText.setVisibility(View.VISIBLE);
        } else {
            holder.idText.setVisibility(View.GONE);
            holder.idText.setOnLongClickListener(null);
        }

        // Distance is shown only for other users' rows.
        if (StringUtils2.isNotEmpty(item.getDistance()) && !CommonUtils.isCurrentUser(item.getUserId())) {
            holder.distanceLayout.setVisibility(View.VISIBLE);
            holder.distanceText.setText(item.getDistance());
        } else {
            holder.distanceLayout.setVisibility(View.GONE);
        }

        // The count is shown only on the current user's own row, and only when it parses to
        // non-zero.
        if (CommonUtils.isCurrentUser(item.getUserId()) && StringUtil.parseInt(item.getBeZan()) != 0) {
            holder.beZanLayout.setVisibility(View.VISIBLE);
            holder.beZanText.setText(item.getBeZan());
        } else {
            holder.beZanLayout.setVisibility(View.GONE);
        }

        // On the current user's row, a value of 0 hides the block and any other value shows it and
        // makes it open the heart list. Other users' rows show any non-empty value.
        if (StringUtils2.isNotEmpty(item.getBeLove())) {
            if (CommonUtils.isCurrentUser(item.getUserId())) {
                // 过滤当前用户受欢迎为0时不显示
                if (StringUtil.parseInt(item.getBeLove()) == 0) {
                    holder.beLoveLayout.setVisibility(View.GONE);
                } else {
                    holder.beLoveLayout.setVisibility(View.VISIBLE);
                    holder.beLoveText.setText(item.getBeLove());

                    holder.beLoveLayout.setTag(item);
                    holder.beLoveLayout.setOnClickListener(this);
                }
            } else {
                holder.beLoveLayout.setVisibility(View.VISIBLE);
                holder.beLoveText.setText(item.getBeLove());

                if (CommonUtils.isCurrentUser(item.getUserId())) {
                    holder.beLoveLayout.setTag(item);
                    holder.beLoveLayout.setOnClickListener(this);
                }

            }
        } else {
            holder.beLoveLayout.setVisibility(View.GONE);
        }

        // The shared items list is refilled on every bind and the adapter notified, so the nested
        // list always matches this row's medals.
        if (item.isShow_medal()) {
            holder.medalItems.clear();
            List<MedalEntity> medalEntityList = item.getMedalEntityList();
            if (ObjectChecks.isNotEmpty(medalEntityList)) {
                holder.medalItems.addAll(medalEntityList);
            }

            holder.medalAdapter.notifyDataSetChanged();

            if (holder.medalItems.size() == 0) {
                holder.medalLayout.setVisibility(View.GONE);
            } else {
                // The enter arrow appears when the medals overflow columnCount × show_lines and
                // the setting is "1". Example: 8 columns and show_lines "2" give 16, so 17 medals
                // show it. This uses the raw show_lines, so "0" makes any medal count overflow.
                if (holder.medalItems.size() > columnCount * StringUtil.parseInt(item.getShow_lines()) && "1".equals(ApplicationBase.getAfterBean().getUserpage_show_nobility_arrow())) {
                    holder.enterLayout.setVisibility(View.VISIBLE);
                    holder.medalCountText.setText(StringUtils2.nullToEmpty(item.getLightup_num()));
                } else {
                    holder.enterLayout.setVisibility(View.GONE);
                }
                holder.medalLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.medalLayout.setVisibility(View.GONE);
        }
        // The divider is controlled per item, so the last row can hide it.
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_message, parent, false);
        mContext = view.getContext();
        // avatarSpacing is 5dp. For the column count, at density 3 on a 1080px-wide screen, (1080
        // − 60 − 66) / 111 = 954 / 111 = 8 columns by integer division.
        avatarSpacing = DeviceInfoUtils.dpToPx(mContext, 5);
        // (屏幕宽-左margin-右margin)/(徽章宽+左间距)
        columnCount = (ApplicationBase.screenWidth - DensityUtils.dp(mContext, 20) - DensityUtils.dp(mContext, 22)) / DensityUtils.dp(mContext, 37);
        return new ViewHolder(view);
    }

    /**
     * Each holder owns its nested medal list setup, built once here and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View spaceView;
        private TextView nameText; // 昵称
        private LinearLayout sexLayout; // 性别、年龄布局
        private TextView ageText;// 年龄
        private ImageView wealthIcon; //财富
        private ImageView charmIcon; //魅力
        private TextView guizuText;// 贵族
        private ImageView sexIcon;// 性别
        private TextView idText;// ID
        private LinearLayout distanceLayout;//距离
        private ImageView locationIcon;// 定位图标
        private TextView distanceText;// 距离
        private LinearLayout beLoveLayout;//受欢迎
        private TextView beLoveText;// 受欢迎值
        private LinearLayout beZanLayout;// 被赞
        private TextView beZanText;// 被赞值
        private TextView focusText;// 关注
        private NestedRecyclerView medalRecycler;// 徽章
        private RelativeLayout medalLayout;
        private RelativeLayout enterLayout;
        private TextView medalCountText;
        private View dividerView;
        private MultiTypeAdapter medalAdapter;
        private Items medalItems;
        private MedalBinder medalBinder;
        private FlowLayoutManager flowLayoutManager;

        public ViewHolder(@NonNull View view) {
            super(view);
            spaceView = view.findViewById(R.id.view_space);
            nameText = view.findViewById(R.id.tv_name);// 昵称
            sexLayout = view.findViewById(com.zq.ms.R.id.ll_user_sex);// 性别、年龄布局
            ageText = view.findViewById(com.zq.ms.R.id.tv_user_age);// 年龄
            wealthIcon = view.findViewById(R.id.iv_tuhao); //财富
            charmIcon = view.findViewById(R.id.iv_meili); //魅力
            sexIcon = view.findViewById(com.zq.ms.R.id.sex_iv);// 性别
            guizuText = view.findViewById(R.id.tv_guizu);// 贵族
            idText = view.findViewById(R.id.tv_id);// ID
            distanceLayout = view.findViewById(R.id.ll_distance);//距离
            locationIcon = view.findViewById(R.id.iv_location);// 定位图标
            distanceText = view.findViewById(R.id.tv_distance);// 距离
            beLoveLayout = view.findViewById(R.id.ll_be_love);//受欢迎
            beLoveText = view.findViewById(R.id.tv_be_love);// 受欢迎值
            beZanLayout = view.findViewById(R.id.ll_be_zan);// 被赞
            beZanText = view.findViewById(R.id.tv_be_zan);// 被赞值
            focusText = view.findViewById(R.id.tv_focus);// 关注
            medalRecycler = view.findViewById(R.id.nrv_medal);// 徽章
            medalLayout = view.findViewById(R.id.rl_medal);
            enterLayout = view.findViewById(R.id.rel_enter);
            medalCountText = view.findViewById(R.id.tv_medal_count);// 徽章
            dividerView = view.findViewById(R.id.view_divider);
            // This same Items object is handed to the adapter, so onBindViewHolder changes it in
            // place and then notifies.
            medalItems = new Items();
            medalAdapter = new MultiTypeAdapter(medalItems);
            medalBinder = new MedalBinder();
            medalAdapter.register(MedalEntity.class, medalBinder);
            medalRecycler.setAdapter(medalAdapter);
            flowLayoutManager = new FlowLayoutManager();
            medalRecycler.setLayoutManager(flowLayoutManager);
            // Adds an 8dp horizontal gap between medals.
            medalRecycler.addItemDecoration(CommItemDecoration
                    .createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8)));
            // Keeps the inner medal list from joining the outer list's nested scrolling.
            medalRecycler.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Set in onCreateViewHolder and read by doAfterAscTask to reach the host activity; null until
     * the first holder is created.
     */
    private Context mContext;
    private int avatarSpacing;
    /**
     * Only views laid out in a ConstraintLayout are adjusted; other views keep their margins. It
     * writes leftMargin, and setLayoutParams makes the new margin take effect.
     */
    private void setStartMargin(View view, boolean show) {
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (show) {
                params.leftMargin = avatarSpacing;
            } else {
                params.leftMargin = 0;
            }
            view.setLayoutParams(params);
        }

    }

    /**
     * Width budget for a text view: the screen minus 20dp on each side, minus each shown badge's
     * width plus avatarSpacing. The text size is then fitted between 18dp and 10dp into that
     * width. It does nothing for a GONE view.
     */
    private void adjustTextWidth(TextView textView, boolean isShowGule, boolean isShowSex, boolean isShowMeili, boolean isShowGuardAngel) {
        int maxWidth;
        if (textView.getVisibility() == View.GONE) {
            return;
        }
        // Example at density 3 on a 1080px screen: 1080 − 120 = 960. With isShowGule it drops by
        // 93 + 15 to 852, and with isShowSex by another 99 + 15 to 738.
        maxWidth = DeviceInfoUtils.getScreenWidth() - DeviceInfoUtils.dpToPx(textView.getContext(), 20) * 2;
        if (isShowGule) {
            maxWidth -= DeviceInfoUtils.dpToPx(textView.getContext(), 31) + avatarSpacing;
        }
        if (isShowSex) {
            maxWidth -= DeviceInfoUtils.dpToPx(textView.getContext(), 33) + avatarSpacing;
        }
        if (isShowMeili) {
            maxWidth -= DeviceInfoUtils.dpToPx(textView.getContext(), 33) + avatarSpacing;
        }
        if (isShowGuardAngel) {
            maxWidth -= DeviceInfoUtils.dpToPx(textView.getContext(), 54) + avatarSpacing;
        }
        textView.setMaxWidth(maxWidth);

        // The size is set in raw pixels because fitTextSize receives its bounds as pixel values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextViewUtils.fitTextSize(textView,DeviceInfoUtils.dpToPx(textView.getContext(), 18) , DeviceInfoUtils.dpToPx(textView.getContext(), 10),maxWidth));
    }
}
