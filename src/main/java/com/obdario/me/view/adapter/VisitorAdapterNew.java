/*
 * Binds a visitor list that mixes three row kinds: full visitor rows (type 0), title rows (type 1,
 * nothing bound) and locked rows (type 2 or any other type, filled from unlocked_data). Each full
 * row carries a particle accost view tagged with its VisitorEntity. Clicking it calls
 * onParticleAccostClick, which either opens a chat with that user or sends event 102 to the
 * EventCallback given at construction. The state shown on each bind is derived from the stored
 * last accost time and an expiry read from preferences. accostContainer is handed to each accost
 * view on bind, so set it before rows are bound.
 */
package com.obdario.me.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.cache2.dao.UserDao;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RealNameIconHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.VisitorEntity;

import java.util.List;

/**
 * @描述:谁看过我列表adapter
 */
public class VisitorAdapterNew extends BaseMultiItemQuickAdapter<VisitorEntity, BaseViewHolder> implements AccostAnimViewNew.AccostClickListener , ParticleAccostAnimView.AccostClickListener{

    /**
     * Receives event 102 with the user id and AccostInfo when a greeting is requested. If it is
     * null, greeting clicks do nothing.
     */
    private EventCallback clickListener;
    //关联的打招呼动画 ViewContainer
    private RelativeLayout accostContainer;

    public VisitorAdapterNew(List<VisitorEntity> data, EventCallback clickListener) {
        super(data);
        // Type 0 is a full visitor row, 1 is a title row and 2 is a locked row. convert also binds
        // any unknown type as a locked row.
        addItemType(0, R.layout.adapter_visitor_me_normal);
        addItemType(1, R.layout.adapter_visitor_me_title);
        addItemType(2, R.layout.adapter_visitor_me_lock);
        this.clickListener = clickListener;
    }

    public void setAccostContainer(RelativeLayout accostContainer) {
        this.accostContainer = accostContainer;
    }

    /**
     * This follows the same flow as onParticleAccostClick, except that isAccosted picks the
     * branch.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimViewNew,AccostInfo mAccostInfo) {
        // The tag set during binding identifies the visitor. If the tag is missing, the click is
        // ignored.
        if (accostAnimViewNew != null && accostAnimViewNew.getTag() != null) {
            VisitorEntity userInfoBase = (VisitorEntity) accostAnimViewNew.getTag();
            if (userInfoBase != null ) {
                // An already-greeted user goes straight to the chat screen, keyed by userid,
                // instead of being greeted again.
                if (accostAnimViewNew.isAccosted()){
                    Intent intent = new Intent(accostAnimViewNew.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userInfoBase.getUserid());
                    accostAnimViewNew.getContext().startActivity(intent);
                }else {
                    // Greeting needs both a listener and accost data. Without either, the click
                    // has no effect.
                    if (clickListener != null && mAccostInfo != null) {
                        //打招呼
                        clickListener.onEventWithArgs(102, userInfoBase.getUserid(), mAccostInfo, null);
                    }
                }
            }
        }
    }

    @Override
    public void onParticleAccostClick(ParticleAccostAnimView particleAccostAnimView, AccostInfo accostInfo) {
        if (particleAccostAnimView != null && particleAccostAnimView.getTag() != null) {
            VisitorEntity userInfoBase = (VisitorEntity) particleAccostAnimView.getTag();
            if (userInfoBase != null ) {
                // isChatting picks the branch. convert sets the chat state through applyChatState,
                // based on the stored accost time.
                if (particleAccostAnimView.isChatting()){
                    Intent intent = new Intent(particleAccostAnimView.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userInfoBase.getUserid());
                    particleAccostAnimView.getContext().startActivity(intent);
                }else {
                    if (clickListener != null && accostInfo != null) {
                        //打招呼
                        clickListener.onEventWithArgs(102, userInfoBase.getUserid(), accostInfo, null);
                    }
                }
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VisitorEntity friendInfo) {
        // The view type recorded for each row in the constructor selects which layout's views are
        // bound.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                //用户头像
                ImageView header = baseViewHolder.getView(R.id.avatar_iv);
                ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,friendInfo.getAvatar(), header,R.drawable.ms_common_def_header_square);
                // The setters chain on the holder. The age view id comes from a resource class in
                // another package.
                baseViewHolder.setText(R.id.user_name, friendInfo.getNickname()).    //昵称
                        setText(R.id.tv_label, StringUtils2.nullToEmpty(friendInfo.getRemark())).     //备注等级标签
                        setText(R.id.tv_time, friendInfo.getVisit_time()).          //多久访问
                        setText(com.zq.ms.R.id.tv_user_age, friendInfo.getAge());                  //年龄;

                //嗨照
                ImageView yourselfPhotoPoint = baseViewHolder.getView(R.id.yourself_photo_point);
                // Both badges appear only for the exact string "1". Writing "1".equals(...) means
                // a null value simply hides the badge instead of failing.
                if ("1".equals(friendInfo.getAvatar_verify())) {
                    yourselfPhotoPoint.setVisibility(View.VISIBLE);
                    yourselfPhotoPoint.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                } else {
                    yourselfPhotoPoint.setVisibility(View.GONE);
                }

                //实名
                ImageView realnameIv = baseViewHolder.getView(R.id.ms_yourself_realname_sp_ok);
                if ("1".equals(friendInfo.getTruenameverify())) {
                    realnameIv.setVisibility(View.VISIBLE);
                    realnameIv.setBackgroundResource(RealNameIconHelper.getRealNameIconVerified(friendInfo.getGender()));
                } else {
                    realnameIv.setVisibility(View.GONE);
                }

                //设置贵族等级颜色
                TextView textView = baseViewHolder.getView(R.id.user_name);
                // The color is reset to black before the nobility helper runs, so a recycled row
                // does not keep the previous user's color.
                textView.setTextColor(Color.BLACK);

                CommonUtils.setTextColorIfNonZero("#000000",textView,friendInfo.getNobility_level());

                //设置背景
                ImageView imageView = baseViewHolder.getView(com.zq.ms.R.id.sex_iv);
                LinearLayout linearLayout = baseViewHolder.getView(com.zq.ms.R.id.ll_user_sex);
                // Genders "1" and "2" get the male and female backgrounds, while "3" and blank
                // values clear them. Any other value leaves the previous backgrounds in place.
                if (!com.obdario.control.util.StringUtils2.isBlankOrNull(friendInfo.getGender())) {
                    if ((friendInfo.getGender()).equals("3")) {
                        linearLayout.setBackground(null);
                        imageView.setBackground(null);
                    } else if ((friendInfo.getGender()).equals("1")) {
                        linearLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                        imageView.setBackgroundResource(R.drawable.gender_male_icon);//男
                    } else if ((friendInfo.getGender()).equals("2")) {
                        linearLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                        imageView.setBackgroundResource(R.drawable.gender_female_icon);//女
                    }
                } else {
                    linearLayout.setBackground(null);
                    imageView.setBackground(null);
                }
                //浏览人数
                if (StringUtils2.isNotEmpty(friendInfo.getVisit_num_desc())){
                    // setGone(true) shows the sign line. The text is filled in below.
                    baseViewHolder.setGone(R.id.tv_signtext,true);
                    // The index comes from the template before replacement, so the colored span
                    // starts where the tag was. For example, a tag at index 4 with num "12" colors
                    // characters 4 to 6. Only the first occurrence is colored, even though replace
                    // substitutes every occurrence.
                    int index = friendInfo.getVisit_num_desc().indexOf(VisitorEntity.VISIT_NUM_TAG);
                    if (index > -1 && StringUtils2.isNotEmpty(friendInfo.getVisit_num())){
                        String replaceStr = friendInfo.getVisit_num_desc().replace(VisitorEntity.VISIT_NUM_TAG, friendInfo.getVisit_num());
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(replaceStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(friendInfo.getVisit_num_color())),index,index + friendInfo.getVisit_num().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        baseViewHolder.setText(R.id.tv_signtext,spannableStringBuilder);
                    }else {
                        baseViewHolder.setText(R.id.tv_signtext, friendInfo.getVisit_num_desc());
                    }
                }else {
                    baseViewHolder.setGone(R.id.tv_signtext,false);
                }

                //打招呼动画
                ParticleAccostAnimView particleAccostAnimView = baseViewHolder.getView(R.id.accostAnimView);
                // The accost view receives the shared container, the adapter position, the entity
                // as its tag and this adapter as its listener. The click handlers read that tag
                // back.
                particleAccostAnimView.setRel_accost_container(accostContainer);
                particleAccostAnimView.setCurPosition(baseViewHolder.getAdapterPosition());
                particleAccostAnimView.setVisibility(View.VISIBLE);
                particleAccostAnimView.setTag(friendInfo);
                particleAccostAnimView.setAccostComeFrom("visitorlist");
                particleAccostAnimView.setUserId(StringUtils2.nullToEmpty(friendInfo.getUserid()));
                particleAccostAnimView.setOnAccostClickListener(this);
                //根据打招呼过期时间来做状态处理
                long lastAccostTime = UserDao.getInstance(UserSession.getInstance().getUserId()).countUser(friendInfo.getUserid());
                long timeDiff = System.currentTimeMillis() - lastAccostTime;
                // The default expiry of 43200000 ms is 12 hours. A greeting 5 hours ago gives
                // timeDiff 18000000, which is under the limit, so the chat state is applied. After
                // 13 hours the view reverts to the greet state.
                if (timeDiff > PrefsStore.getLong("accost_expired", 43200000L)) {
                    particleAccostAnimView.applyChatState(false);
                } else {
                    particleAccostAnimView.applyChatState(true);
                }
                // The divider follows show_line. Both visible row kinds set it, so a recycled row
                // does not carry over another row's divider.
                baseViewHolder.setGone(R.id.bottom_line,friendInfo.isShow_line());
                break;
            // Title rows need nothing beyond their inflated layout.
            case 1:
                break;
            default:

                // A locked row without unlocked_data binds only its divider, and its other views
                // keep whatever they showed before.
                if (friendInfo.getUnlocked_data() != null){
                    VisitorEntity.UnlockedDataBean unusedBean = friendInfo.getUnlocked_data();
                    //用户头像
                    ImageView userHeadImageView = baseViewHolder.getView(R.id.avatar_iv);
                    ImageLoadHelper.getInstance().displayNoCallback(mContext,unusedBean.getAvatar(), userHeadImageView,70);
                    // The button's click is registered with the adapter's child-click handling,
                    // and button_tag is stored as the view tag so the handler can tell which
                    // action was requested.
                    baseViewHolder.setText(R.id.click_tv, unusedBean.getButton_text()).
                            addOnClickListener(R.id.click_tv).
                            setTag(R.id.click_tv,unusedBean.getButton_tag()).
                            setText(R.id.title_tv,unusedBean.getTitle());

                    TextView title_tv = baseViewHolder.getView(R.id.title_tv);
                    // The title color is parsed from title_color with no emptiness check, unlike
                    // the background color below.
                    title_tv.setTextColor(ColorUtils2.parseColor(unusedBean.getTitle_color()));

                    if (StringUtil.isNotEmptyValue(unusedBean.getTitle_bg_color())){
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        // #00000000 is passed as the fallback value for a background color that
                        // cannot be parsed.
                        int mColor = ColorUtils2.parseColorWithFallback(unusedBean.getTitle_bg_color(),"#00000000");
                        drawable.setColor(mColor);
                        drawable.setCornerRadius(DensityUtils.dp2px(mContext,5));
                        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                        title_tv.setBackground(drawable);
                    }else {
                        title_tv.setBackground(null);
                    }

                    if (StringUtils2.isNotEmpty(unusedBean.getVisit_num_desc())){
                        baseViewHolder.setGone(R.id.tv_signtext,true);
                        // This uses the same placeholder substitution as full rows, but with
                        // NUM_TAG, num and num_color.
                        int index = unusedBean.getVisit_num_desc().indexOf(VisitorEntity.NUM_TAG);
                        if (index > -1 && StringUtils2.isNotEmpty(unusedBean.getNum())){
                            String replaceStr = unusedBean.getVisit_num_desc().replace(VisitorEntity.NUM_TAG, unusedBean.getNum());
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(replaceStr);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(unusedBean.getNum_color())),index,index + unusedBean.getNum().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            baseViewHolder.setText(R.id.tv_signtext,spannableStringBuilder);
                        }else {
                            baseViewHolder.setText(R.id.tv_signtext, unusedBean.getVisit_num_desc());
                        }
                    }else {
                        baseViewHolder.setGone(R.id.tv_signtext,false);
                    }

                    if (StringUtils2.isNotEmpty(unusedBean.getUnlock_remark())){
                        // The dot separator shows only when the sign line beside it is visible.
                        // That visibility is decided by the block above, so this check must come
                        // after it.
                        if (baseViewHolder.getView(R.id.tv_signtext).getVisibility() == View.VISIBLE){
                            baseViewHolder.setGone(R.id.dot, true);
                        }else {
                            baseViewHolder.setGone(R.id.dot, false);
                        }

                        // The remark is shown and filled in one chain. Without a remark, both the
                        // dot and the remark are hidden.
                        baseViewHolder.setGone(R.id.tv_remark,true).setText(R.id.tv_remark,unusedBean.getUnlock_remark());

                    }else {
                        baseViewHolder.setGone(R.id.dot, false);
                        baseViewHolder.setGone(R.id.tv_remark,false);
                    }
                }

                // Locked rows set the divider even when unlocked_data is missing.
                baseViewHolder.setGone(R.id.bottom_line,friendInfo.isShow_line());
                break;
        }
    }
}
