/*
 * Shows a one-button notice built from a CpPushRelieveBean: avatar, title, nickname and an
 * optional subtitle. The constructor and setPushData each overwrite stored preference entries
 * whose keys include the current user id, asynchronously through PreferenceStore, so those writes
 * happen whenever the dialog is built or given data, whether or not it is ever shown. Back
 * presses, outside touches and backdrop taps do not close it. The confirm button, wired only when
 * push data is present, dismisses the dialog and can also post an event through EventBusManager.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpPushRelieveBean;

/**
 * description ：CP 解除通知弹窗
 */
public class CpDissolveNoticeDialog extends BaseDialog {

    private CircleImageView avatarView;
    private TextView titleView, nameView;
    private TextView subTitleView;
    private TextView sureView;
    private CpPushRelieveBean pushData;
    /**
     * When set to false, the confirm button only dismisses and posts no event.
     */
    private boolean notifyOnSure = true;

    private final View rootView;

    @SuppressLint("InflateParams")
    public CpDissolveNoticeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_notice_dissolve, null);
        initViews();
        // This write happens at construction, before any push data is set.
        PreferenceStore.getInstance().putStringAsync("common_KEY_CP_RELIEVE_DATA_" + UserSession.getInstance().getUserId(), "");
    }

    private void initViews() {
        avatarView = rootView.findViewById(R.id.iv_header);
        titleView = rootView.findViewById(R.id.tv_title);
        nameView = rootView.findViewById(R.id.tv_name);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        sureView = rootView.findViewById(R.id.tv_sure);

        // With cancelling disabled and both the card and the root consuming clicks through no-op
        // listeners, only the confirm button's listener closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rootView.findViewById(R.id.rl_item).setOnClickListener(view -> {});
        rootView.setOnClickListener(view -> {});

    }


    public void setPushData(CpPushRelieveBean data) {
        this.pushData = data;
        // These four writes run on every call, even with a null argument; only the fifth, whose
        // key also appends the cp id from the data, needs non-null data.
        PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_MEMORIAL_TIPS" + UserSession.getInstance().getUserId(), "");
        PreferenceStore.getInstance().putStringAsync("common_KEY_CP_DIALOG_DATA_" + UserSession.getInstance().getUserId(), "");
        PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_LEVEL_DIALOG_" + UserSession.getInstance().getUserId(), "");
        PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(), "");
        if (data != null) {
            PreferenceStore.getInstance().putStringAsync("cp_KEY_INTERACTION_RED" + UserSession.getInstance().getUserId() + data.getCp_id(), "");
        }
    }

    public CpPushRelieveBean getPushData() {
        return pushData;
    }

    public void bindAndShow(){
        if (pushData != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(avatarView.getContext(), (Object) pushData.getAvatar(), avatarView, 0);
            // When StringUtils2.isBlank reports the subtitle blank, its row is hidden; otherwise
            // it is filled and shown.
            if (StringUtils2.isBlank(pushData.getSub_title())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(pushData.getSub_title());
                subTitleView.setVisibility(View.VISIBLE);
            }
            titleView.setText(StringUtils2.nullToEmpty(pushData.getTitle()));
            nameView.setText(StringUtils2.nullToEmpty(pushData.getNickname()));
            // The dismiss is requested before the event is posted, and the event goes out only
            // while notifyOnSure is true.
            sureView.setOnClickListener(view -> {
                dismiss();
                if (notifyOnSure) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_003"));
                }
            });
        }

        // Shown even when pushData is null, with the views as inflated.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was inflated in the constructor; its size comes from adaptWidth and adaptHeight
        // applied to the app-wide screen dimensions.
        super.setContentView(rootView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth),
                adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setNotifyOnSure(boolean notifyOnSure) {
        this.notifyOnSure = notifyOnSure;
    }
}
