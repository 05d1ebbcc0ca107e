/*
 * Shows a full-screen dialog for one HeartInfoBean: background and title images, the sender's
 * avatar, name, remark, age and gender badge, a message, an action button, and a red unread-count
 * badge. Callers hand over data with setHeartInfo and setNewCount and then call refresh, which
 * binds everything; the setters alone change nothing on screen. The action button follows the
 * button's tag through NavigationHelper and then closes the dialog, while the close area only
 * closes it. Back, outside taps and cancel are all disabled, so those two views are the ways out.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.CommButtonBean;
import com.obdario.view.model.bean.HeartInfoBean;

public class HeartInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 内容 View
     */
    private final View contentView47;
    private TextView newCountText;

    private ImageView bgImage;
    private ImageView heartInfoImage;
    private View closeView;
    private CircleBorderImageView avatarView;
    private TextView nameText;
    private TextView infoText;

    private View sexLayout;
    private ImageView sexIcon;
    private TextView ageText;

    private TextView messageText;


    private TextView replayButton;

    /**
     * Set by setHeartInfo and read by bindData and onClick; when it is null, bindData closes the
     * dialog.
     */
    private HeartInfoBean heartInfo;

    /**
     * Unread count shown on the badge; zero or below hides the badge.
     */
    private int newCount;

    public HeartInfoDialog(@NonNull Context context) {
        // With a transparent window background, only the inflated layout's own drawables are
        // visible.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent; its size is supplied in onCreate through layout params built
        // from the screen size.
        contentView47 = LayoutInflater.from(context).inflate(R.layout.activity_heart_info, null);
        initViews();
        setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void bindData() {
        // Refreshing with no data closes the dialog instead of showing empty views.
        if (heartInfo == null) {
            dismiss();
            return;
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(bgImage.getContext(), (Object) heartInfo.getBg_url(), bgImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(heartInfoImage.getContext(), (Object) heartInfo.getTitle_url(), heartInfoImage, 0);
        messageText.setText(StringUtils2.nullToEmpty(heartInfo.getContent()));

        UserInfo userInfo = heartInfo.getUserinfo();
        // Without user info, the avatar, name, remark, age and badge keep whatever they showed
        // before.
        if (userInfo != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(avatarView.getContext(), (Object) userInfo.getAvatar(), (ImageView) avatarView, 0);
            nameText.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
            infoText.setText(StringUtils2.nullToEmpty(userInfo.getRemark()));
            ageText.setText(StringUtils2.nullToEmpty(userInfo.getAge()));

            // Gender codes: empty or "3" clears the badge, and "1" and "2" pick the male or female
            // background and icon. Any other code leaves the previous badge in place.
            if (TextUtils.isEmpty(userInfo.getGender()) || userInfo.getGender().equals("3")) {
                sexLayout.setBackgroundResource(0);
                sexIcon.setBackgroundResource(0);
            } else if (userInfo.getGender().equals("1")) {
                sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
            } else if (userInfo.getGender().equals("2")) {
                sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
            }

        }

        CommButtonBean commButtonBean = heartInfo.getButton();
        // Without a button bean the replay text stays as laid out, and onClick then ignores taps
        // on it.
        if (commButtonBean != null) {
            replayButton.setText(StringUtils2.nullToEmpty(commButtonBean.getText()));
        }

        updateNewCountView();
    }

    private void initViews() {

        newCountText = (TextView) contentView47.findViewById(R.id.tv_new_count);
        bgImage = (ImageView) contentView47.findViewById(R.id.iv_title_bg);
        heartInfoImage = (ImageView) contentView47.findViewById(R.id.iv_heart_info);
        closeView = contentView47.findViewById(R.id.ll_close);
        avatarView = (CircleBorderImageView) contentView47.findViewById(R.id.iv_heart);
        nameText = (TextView) contentView47.findViewById(R.id.tv_name);
        // The three sex and age badge views are looked up with ids from the com.zq.ms resource
        // class rather than this app's R.
        sexLayout = contentView47.findViewById(com.zq.ms.R.id.ll_user_sex);
        sexIcon = (ImageView) contentView47.findViewById(com.zq.ms.R.id.sex_iv);
        ageText = (TextView) contentView47.findViewById(com.zq.ms.R.id.tv_user_age);
        infoText = (TextView) contentView47.findViewById(R.id.tv_info);
        messageText = (TextView) contentView47.findViewById(R.id.tv_message_info);
        newCountText = (TextView) contentView47.findViewById(R.id.tv_new_count);

        replayButton = (TextView) contentView47.findViewById(R.id.tv_replay);
        replayButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Only stores the bean; call refresh to redraw.
     */
    public void setHeartInfo(HeartInfoBean heartInfo) {
        this.heartInfo = heartInfo;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void refresh() {
        bindData();
    }

    /**
     * Examples: 0 hides the badge, 7 shows "7" on ms_red_point, 42 shows "42" on ms_red_point_2,
     * and 150 shows "99+" on ms_red_point_3.
     */
    public void updateNewCountView() {
        if (newCount <= 0) {
            newCountText.setVisibility(View.GONE);
        } else {
            newCountText.setVisibility(View.VISIBLE);
            newCountText.setText(newCount > 99 ? "99+" : "" + newCount);
            if (newCount > 99) {
                newCountText.setBackgroundResource(R.drawable.ms_red_point_3);
            } else if (newCount < 10) {
                newCountText.setBackgroundResource(R.drawable.ms_red_point);
            } else {
                newCountText.setBackgroundResource(R.drawable.ms_red_point_2);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_replay:
                // With no data or no button the tap is ignored and the dialog stays open.
                if (heartInfo != null && heartInfo.getButton() != null) {
                    NavigationHelper.handleUrl(heartInfo.getButton().getTag(), v.getContext() );
                    dismiss();
                }
                break;
            case R.id.ll_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is sized from the app's stored screen width and height, passed through
        // BaseDialog's adaptWidth and adaptHeight.
        super.setContentView(contentView47, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth),adaptHeight(ApplicationBase.screenHeight)));
    }

    /**
     * Left empty so that the back key neither closes nor cancels the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
