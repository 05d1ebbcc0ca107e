/*
 * Shows a bottom dialog that lets a host accept or refuse an incoming PK invitation described by
 * an InvitePkReceiverBean. bindData fills in the texts and, when the bean gives a refuse
 * countdown, registers with LiveTickManager. Each isFinished call then counts the refuse button
 * down and refuses automatically with timeout "1" when it reaches zero. Accepting calls
 * onPkRoomAdded and refusing calls onPkRoomLeft on the presenter, and both then dismiss. The
 * shared LivePkState.pkEnabled flag is set by show and cleared by dismiss, and the tick handler
 * stops once it is false.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.state.LivePkState;
import com.obdario.live.state.LiveTickManager;

/**
 * 被邀请PK
 */
public class InvitePkBottomDialog extends BaseDialog implements LiveTickManager.LiveTickListener, LivePkContracts.LivePkEmptyPresenter {

    private TextView titleView;
    private TextView notAcceptView;
    private TextView descView;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView levelView;

    private TextView pkTimeTitleView;
    private TextView pkTimeDescView;

    private TextView leftButton;
    private TextView rightButton;

    private View contentLayout;

    private InvitePkReceiverBean receiverBean;

    /**
     * Set through setPresenter; accept and respond call it without a null check, so it must be set
     * before either runs with a bound receiver.
     */
    private LivePkContracts.LivePkView2 presenter;

    /**
     * Passed to onPkRoomAdded on accept; it is null unless setSource was called.
     */
    private String source;


    public InvitePkBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_pk_bottom, null);
        // The back key and outside touches cannot close the dialog, so it ends through a button,
        // the not-accept link or the countdown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.0f);
        }
        initViews();

        // Created only for its side effect and not stored here.
        new LivePkPresenter(this);
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.title_tv);
        notAcceptView = contentView.findViewById(R.id.not_accept_setting_tv);
        descView = contentView.findViewById(R.id.desc_tv);

        avatarView = contentView.findViewById(R.id.avatar_iv);
        nameView = contentView.findViewById(R.id.user_name_tv);
        levelView = contentView.findViewById(R.id.user_level_iv);

        pkTimeTitleView = contentView.findViewById(R.id.pk_time_title_tv);
        pkTimeDescView = contentView.findViewById(R.id.pk_time_desc_tv);

        leftButton = contentView.findViewById(R.id.left_bt);
        rightButton = contentView.findViewById(R.id.right_bt);

        contentLayout = contentView.findViewById(R.id.content_layout);


        notAcceptView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void accept() {
        // With no bound receiver, nothing is sent but the dialog still closes.
        if (receiverBean != null) {
            presenter.onPkRoomAdded(receiverBean.getFrom_userid(), receiverBean.getFrom_roomid(),
                    source, receiverBean.getComefrom());
        }
        dismiss();
    }

    private void showCountdown() {
        // The default tag holds the remaining seconds as an Integer and the id_tag tag holds the
        // refuse text; without that text, nothing is redrawn.
        StringBuilder text = new StringBuilder();
        if (leftButton.getTag(R.id.id_tag) instanceof String) {
            text.append(leftButton.getTag(R.id.id_tag));
            if (leftButton.getTag() instanceof Integer) {
                int time = (int) leftButton.getTag();
                text.append("(")
                        .append(time)
                        .append("s)");
                SpannableString spannableString = new SpannableString(text);
                // Colors only the digits: for the text Refuse and a time of 10, the string
                // Refuse(10s) has length 11, so the span runs from 7 to 10 and covers 10.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#944AF5")),
                        text.length() - 2 - String.valueOf(time).length(), text.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftButton.setText(spannableString);
            } else {
                leftButton.setText(text);
            }
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean isFinished() {
        // Runs once per tick. While pkEnabled is set and seconds remain, it lowers the count by
        // one, redraws and returns false; at zero it refuses with timeout "1" and returns true.
        // With refuse_show_time 3, the label shows 2, 1 and 0 on three ticks, and the fourth tick
        // refuses.
        if (LivePkState.getInstance().pkEnabled && context != null) {
            if (leftButton.getTag() instanceof Integer) {
                int time = (int) leftButton.getTag();
                if (time > 0) {
                    leftButton.setTag(--time);
                    showCountdown();
                    return false;
                } else {
                    respond("1");
                    return true;
                }
            } else {
                respond("1");
                return true;
            }
        } else {
            // Once pkEnabled is false, for example after dismiss, the listener removes itself
            // instead of refusing.
            LiveTickManager.getInstance().removeListener(this);
            return true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, so a later tick removes the listener instead of sending a
        // refusal after the dialog has closed, for example after accept.
        LivePkState.getInstance().pkEnabled = false;

        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.not_accept_setting_tv) {
            if (v.getTag() instanceof String) {
                String url = (String) v.getTag();
                // A not_accept_setting link is passed to the BaseDialog callback with index 0 and
                // the receiver, and then the dialog is hidden; nothing happens if no callback is
                // set. Any other tag is opened by NavigationHelper while the dialog stays up.
                if (url.startsWith("obdario://not_accept_setting")) {
                    if (callback != null) {
                        callback.onSelected(0, receiverBean);
                        hide();
                    }
                } else {
                    NavigationHelper.handleUrl(url, context);
                }
            }
        } else if (v.getId() == R.id.left_bt) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            // A tap refuses with an empty timeout argument, while the countdown passes "1".
            respond("");
        } else if (v.getId() == R.id.right_bt) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            accept();
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show; isFinished counts or refuses only while this is true, so show
        // should run before the first tick arrives.
        LivePkState.getInstance().pkEnabled = true;
    }

    public void bindData(InvitePkReceiverBean receiverBean) {
        // A null bean leaves the previous binding in place.
        if (receiverBean == null) {
            return;
        }
        this.receiverBean = receiverBean;

        titleView.setText(receiverBean.getTitle());
        if (receiverBean.getNot_accept_setting() != null) {
            notAcceptView.setVisibility(View.VISIBLE);
            notAcceptView.setText(receiverBean.getNot_accept_setting().getText());
            notAcceptView.setTag(receiverBean.getNot_accept_setting().getTag());
        } else {
            notAcceptView.setVisibility(View.GONE);
        }
        // The subtitle and the PK time description are rendered as HTML and hidden when blank; a
        // blank description also hides its title.
        if (StringUtils2.isBlank(receiverBean.getSubtitle())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(Html.fromHtml(StringUtils2.nullToEmpty(receiverBean.getSubtitle())));
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) receiverBean.getAvatar(), avatarView, 0);
        nameView.setText(receiverBean.getNickname());
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) receiverBean.getXingguang_icon(), levelView, 0);


        if (StringUtils2.isBlank(receiverBean.getPk_time_desc())) {
            pkTimeTitleView.setVisibility(View.GONE);
            pkTimeDescView.setVisibility(View.GONE);
        } else {
            pkTimeTitleView.setVisibility(View.VISIBLE);
            pkTimeDescView.setVisibility(View.VISIBLE);
            pkTimeTitleView.setText(receiverBean.getPk_time_title());
            pkTimeDescView.setText(Html.fromHtml(StringUtils2.nullToEmpty(receiverBean.getPk_time_desc())));

        }

        leftButton.setText(receiverBean.getRefuse_button());
        rightButton.setText(receiverBean.getAccept_button());

        // The countdown starts only when refuse_show_time is positive; otherwise the refuse button
        // shows its plain text and nothing refuses on its own.
        if (receiverBean.getRefuse_show_time() > 0) {
            leftButton.setTag(receiverBean.getRefuse_show_time());
            leftButton.setTag(R.id.id_tag, receiverBean.getRefuse_button());
            showCountdown();
            LiveTickManager.getInstance().register(this);
        }
    }

    /**
     * Sends onPkRoomLeft for the bound receiver with the given timeout argument and always
     * dismisses, which clears pkEnabled.
     */
    private void respond(String timeout) {
        if (receiverBean != null) {
            //拒绝
            presenter.onPkRoomLeft(receiverBean.getFrom_userid(), receiverBean.getFrom_roomid(), timeout);
        }
        dismiss();
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        // Shows a non-empty error message as a toast and leaves the dialog as it is.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
    }

}
