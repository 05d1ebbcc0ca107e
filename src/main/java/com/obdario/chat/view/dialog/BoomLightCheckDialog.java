/*
 * Shows a confirmation dialog built from a BoomLightCheckBean.DataBean. bind fills the texts and
 * decides whether the "next show" row appears and how its checkbox starts, then shows the dialog
 * itself. Back and outside touch cannot cancel it, so it closes through the close icon or an
 * EventBus event. show registers the instance with EventBus and dismiss unregisters it, both only
 * while the class carries @EventRegister. Tapping the animated button turns the bean's tag and the
 * checkbox state into a link for NavigationHelper.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 爆灯确认弹窗
 */
@EventRegister
public class BoomLightCheckDialog extends BaseDialog {


    private View contentView12;
    private RensaVioSVGAImageView btnIcon;
    private RensaVioSVGAImageView bgImage;
    private View nextShowLayout;
    private CheckBox nextShowCheck;
    private TextView tipsTv;
    private TextView titleTv;
    private TextView nextShowTv;
    private TextView priceTv;

    @SuppressLint("InflateParams")
    public BoomLightCheckDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
        // The layout is inflated here so bind can fill its views before show. It is attached to
        // the window only in onCreate.
        contentView12 = LayoutInflater.from(context).inflate(R.layout.dialog_boom_light_check, null);
        initViews();
    }

    private void initViews() {
        btnIcon = (RensaVioSVGAImageView) contentView12.findViewById(R.id.iv_boom_icon_btn);
        bgImage = (RensaVioSVGAImageView) contentView12.findViewById(R.id.iv_boom_icon_bg);
        nextShowLayout = contentView12.findViewById(R.id.ll_next_show);
        nextShowCheck = (CheckBox) contentView12.findViewById(R.id.cb_next_show);
        tipsTv = (TextView) contentView12.findViewById(com.zq.ms.R.id.tv_tips);
        titleTv = (TextView) contentView12.findViewById(R.id.tv_title);
        nextShowTv = (TextView) contentView12.findViewById(R.id.tv_next_show);
        priceTv = (TextView) contentView12.findViewById(R.id.tv_price);
        contentView12.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (BoomLightCheckDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the content is sized then from the screen dimensions
        // passed through adaptWidth and adaptHeight.
        super.setContentView(contentView12, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }

    public void bind(BoomLightCheckBean.DataBean bean, String from) {
        // A null bean returns before show, so no dialog appears.
        if (bean == null) {
            return;
        }

        tipsTv.setText(bean.getRule());
        // The tips width is fixed to the measured width of seventeen "国" characters in the tips
        // paint. The rule text therefore wraps at about seventeen full-width characters per line,
        // whatever it contains.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 17; i++) {
            stringBuilder.append("国");
        }
        float textWidth = tipsTv.getPaint().measureText(stringBuilder.toString());
        ViewGroup.LayoutParams layoutParams = tipsTv.getLayoutParams();
        layoutParams.width = (int) textWidth;
        tipsTv.setLayoutParams(layoutParams);
        titleTv.setText(bean.getTitle());

        btnIcon.setOnClickListener(v -> openLink(bean, v.getContext()));
        SvgaManager.getInstance().loadSvga(getContext(), btnIcon, "");
        SvgaManager.getInstance().loadSvga(getContext(), bgImage, "");

        // The row is shown only when show_unpopup is "1". Otherwise it is hidden, and openLink
        // appends no parameters.
        if ("1".equals(bean.getShow_unpopup())) {
            nextShowLayout.setVisibility(View.VISIBLE);
            nextShowTv.setText(bean.getSelect_unpopup_text());
            // In the new style, a per-user preference keyed by user id overrides the server's
            // select_unpopup: a stored "1" checks the box and any other non-empty value unchecks
            // it. With nothing stored, the server value is used, and when from is "info_be_light"
            // that value is saved as the starting preference.
            if ("1".equals(bean.getUser_new_style())) {
                String spValue = PreferenceStore.getInstance().getStringValue("KEY_BOOM_LIGHT_POPUP_NEW_" + UserSession.getInstance().getUserId(), "");
                if (StringUtils2.isNotEmpty(spValue)) {
                    nextShowCheck.setChecked("1".equals(spValue));
                } else {
                    if ("info_be_light".equals(from)) {
                        PreferenceStore.getInstance().putStringAsync("KEY_BOOM_LIGHT_POPUP_NEW_" + UserSession.getInstance().getUserId(), bean.getSelect_unpopup());
                    }
                    nextShowCheck.setChecked("1".equals(bean.getSelect_unpopup()));
                }
            } else {
                nextShowCheck.setChecked("1".equals(bean.getSelect_unpopup()));
            }
            // Tapping anywhere on the row toggles the box. The choice is stored as "1" or "0" only
            // for the new style opened from "info_be_light"; in other cases it only changes what
            // openLink sends.
            nextShowLayout.setOnClickListener(v -> {
                nextShowCheck.setChecked(!nextShowCheck.isChecked());
                if ("1".equals(bean.getUser_new_style()) && "info_be_light".equals(from)) {
                    String isNotPopup = nextShowCheck.isChecked() ? "1" : "0";
                    PreferenceStore.getInstance().putStringAsync("KEY_BOOM_LIGHT_POPUP_NEW_" + UserSession.getInstance().getUserId(), isNotPopup);
                    onNextShowChanged(isNotPopup, from);
                }

            });
        } else {
            nextShowLayout.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(bean.getSelect_unpopup_subtext())) {
            priceTv.setText(bean.getSelect_unpopup_subtext());
            priceTv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setVisibility(View.GONE);
        }
        // Back and outside touches are blocked before the dialog is shown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    private void onNextShowChanged(String nextShow, String from) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> obj) {
        // Any poster of this key closes the dialog; delivery happens on the main thread.
        if ("EVENT_CODE_0136".equals(obj.getKey())) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Paired with the unregister in dismiss, so the instance receives events only while shown.
        if (BoomLightCheckDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    private void openLink(BoomLightCheckBean.DataBean bean, Context context) {
        // Parameters are appended with "&", so the tag is expected to already carry a query part.
        // A checked box in the new style adds "&select_unpopup=1&new_style=1". The link opens
        // without closing the dialog.
        String linkUrl = bean.getTag();
        if ("1".equals(bean.getShow_unpopup())) {
            if (nextShowCheck.isChecked()) {
                linkUrl += "&select_unpopup=1";
            } else {
                linkUrl += "&select_unpopup=0";
            }
            if ("1".equals(bean.getUser_new_style())) {
                linkUrl += "&new_style=1";
            }
        }
        NavigationHelper.handleUrl(linkUrl, context);
    }

    /** The same as bind (which also shows the dialog), under the name the link uses. */
    public void showData(BoomLightCheckBean.DataBean bean, String from) {
        bind(bean, from);
    }
}
