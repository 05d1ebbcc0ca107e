/*
 * Shows a two-button dialog built from a SecondPopup, where each button can carry a tag that is
 * passed to NavigationHelper as a URL when tapped. The popup must be set before the first show,
 * because onCreate looks up the views and binds the popup once. show registers the dialog with the
 * default EventBus and dismiss unregisters it; while it is registered, an "EVENT_CODE_0108" event
 * closes it. After any navigation the listener is told of the tap, unless close interception
 * applies.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.router.NavigationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
@EventRegister
public class RechargeExitDialog extends BaseDialog {

    private static final String TAG = "RechargeExitDialog";

    private View contentView;

    private SecondPopup popup;

    private TextView titleView;
    private TextView descView;
    private TextView cancelView;
    private TextView okView;

    private SecondPopup.ButtonBean cancelBean;
    private SecondPopup.ButtonBean okBean;

    /**
     * When true and the popup's show_close is "1", a tap on a button with a tag navigates and then
     * skips the listener.
     */
    private boolean interceptClose;

    private RechargeExitListener listener;

    /**
     * 弹框点击回调接口
     */
    public interface RechargeExitListener<T> {
        void OnItemClick(View v, T t);
    }

    /** RechargeExitListener under the name the gift views use. */
    public interface ButtonItemClickListener extends RechargeExitListener<Object> {
    }

    /** The click callback under the name the recharge dialog implements. */
    public interface OnDialogCallback extends RechargeExitListener<Object> {
        void onClick(View v, Object o);

        /**
         * setCallback stores this as a RechargeExitListener and the dialog calls OnItemClick,
         * which this default forwards to onClick with the same view and popup.
         */
        @Override
        default void OnItemClick(View v, Object o) {
            onClick(v, o);
        }
    }

    public RechargeExitDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater_dialog = LayoutInflater.from(context);
        contentView = inflater_dialog.inflate(R.layout.recharge_exit_dialog, null);
    }

    /**
     * isNew picks the alternate layout. Either layout must hold tv_title, tv_desc, tv_cancel and
     * tv_ok, because initViews looks up all four and sets click listeners on the two buttons.
     */
    public RechargeExitDialog(@NonNull Context context, boolean isNew) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater_dialog = LayoutInflater.from(context);
        if (isNew) {
            contentView = inflater_dialog.inflate(R.layout.recharge_exit_dialog_new, null);
        } else {
            contentView = inflater_dialog.inflate(R.layout.recharge_exit_dialog, null);
        }
    }

    private void bindPopup(){
        if (null != popup){
            titleView.setText(StringUtils2.nullToEmpty(popup.getTitle()));
            descView.setText(StringUtils2.nullToEmpty(popup.getTitle_sub()));

            // Buttons are read by position: index 0 feeds the cancel view, index 1 feeds the ok
            // view, and extra entries are ignored. With fewer than two buttons both beans stay
            // null, the layout's texts remain, and taps only reach the listener.
            if (ObjectChecks.isNotEmpty(popup.getButton()) && popup.getButton().size() >= 2){
                cancelBean = popup.getButton().get(0);
                okBean = popup.getButton().get(1);
                if (null != cancelBean){
                    cancelView.setText(StringUtils2.nullToEmpty(cancelBean.getText()));
                }
                if (null != okBean){
                    okView.setText(StringUtils2.nullToEmpty(okBean.getText()));
                }
            }
        }
    }

    private void initViews(){
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(com.zq.ms.R.id.tv_desc);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
    }

    public void setPopup(SecondPopup popup) {
        this.popup = popup;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The same annotation check guards register in show, so registering and unregistering
        // happen together or not at all.
        if (RechargeExitDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public SecondPopup getPopup() {
        return popup;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (null != cancelBean && !StringUtils2.isNullOrEmpty(cancelBean.getTag())) {
                NavigationHelper.handleUrl(cancelBean.getTag(), context);
                // Example: with interceptClose true, show_close "1" and a non-empty cancel tag,
                // the tap navigates and returns here. With show_close "0" or no tag, the listener
                // is called with the popup.
                if (interceptClose && null != popup && "1".equals(popup.getShow_close())){
                    return;
                }
            }
        } else if (id == R.id.tv_ok) {
            if (null != okBean && !StringUtils2.isNullOrEmpty(okBean.getTag())) {
                NavigationHelper.handleUrl(okBean.getTag(), context);
                if (interceptClose && null != popup && "1".equals(popup.getShow_close())){
                    return;
                }
            }
        }
        if (null != listener) {
            listener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Only this key is handled; other keyed events delivered on the main thread are ignored.
        switch (event.getKey()) {
            case "EVENT_CODE_0108":
                // 关闭自身
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // EventBus rejects registering the same subscriber twice, so each show must be matched by
        // a dismiss before the next show.
        super.show();
        if (RechargeExitDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setInterceptClose(boolean interceptClose) {
        this.interceptClose = interceptClose;
    }

    public void setCallback(RechargeExitListener listener) {
        this.listener = listener;
    }
}
