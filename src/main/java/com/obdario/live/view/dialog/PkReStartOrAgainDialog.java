/*
 * Shows a centred prompt built from a LiveAgainBean: its content as the title and its refuse and
 * accept labels on two buttons. The prompt can't be closed by back or an outside touch. Cancel
 * sends onPkOnlineUpdated and agree sends onPkSeiReceived, which also carries the extra string,
 * and both then dismiss. Each request goes through the presenter, but only if setPresenter has
 * supplied one and setData has supplied a bean. show registers the dialog with EventBus and
 * dismiss unregisters it, and an EVENT_CODE_0184 event closes it while it is showing.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.LiveAgainBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class PkReStartOrAgainDialog extends BaseDialog implements LivePkContracts.LivePkBasePresenter {
	private TextView titleTv, cancelTv, agreeTv;
	private LiveAgainBean liveAgainBean;
	private String extra;
	private LivePkContracts.LivePkView2 presenter;
	public PkReStartOrAgainDialog(@NonNull Context mContext) {
		super(mContext, R.style.commonMyDialog2);
		context = mContext;
		// This checks the inherited window field; the local window declared below is what sets the
		// final gravity and full-width layout.
		if (window != null){
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.pk_again_dialog_show);
			window.setGravity(Gravity.CENTER);
		}
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pk_restart_again_bottom, null);
		// Both cancel paths are off, so only the two buttons or the bus event close the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The layout is set again after setContentView so the dialog spans the full width and
		// wraps its height.
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		bindViews();
		// The new presenter is not kept here; the presenter field is filled only through
		// setPresenter.
		new LivePkPresenter(this);
	}

	private void refreshTexts() {
		// With a null bean the views keep the text from the inflated layout.
		if (liveAgainBean != null){
			titleTv.setText(StringUtils2.nullToEmpty(liveAgainBean.getContent()));
			cancelTv.setText(StringUtils2.nullToEmpty(liveAgainBean.getRefuse_button()));
			agreeTv.setText(StringUtils2.nullToEmpty(liveAgainBean.getAccept_button()));
		}
	}

	private void bindViews() {
		titleTv = contentView.findViewById(R.id.title_tv);
		cancelTv = contentView.findViewById(R.id.cancel_tv);
		agreeTv = contentView.findViewById(R.id.agree_tv);
		cancelTv.setOnClickListener(this);
		agreeTv.setOnClickListener(this);
	}

	/**
	 * Views are bound in the constructor, so setData may be called before or after show, and the
	 * texts refresh at once.
	 */
	public void setData(LiveAgainBean bean) {
		this.liveAgainBean = bean;
		refreshTexts();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Registration and unregistration depend on the same annotation check, so they stay paired
		// across show and dismiss.
		if (PkReStartOrAgainDialog.class.isAnnotationPresent(EventRegister.class)){
			EventBus.getDefault().unregister(this);
		}
		// Detaching on dismiss, which both buttons and the event reach, ends the presenter's link
		// to this view.
		if (presenter != null)
			presenter.detach();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		//取消
		if (view.getId() == R.id.cancel_tv){
			// Without a presenter or a bean, cancel still dismisses but sends no request.
			if (presenter != null && liveAgainBean != null){
				presenter.onPkOnlineUpdated(liveAgainBean.getFrom_userid(),liveAgainBean.getFrom_roomid(),liveAgainBean.getType());
			}
			dismiss();
			//确认
		}else if (view.getId() == R.id.agree_tv){
			if (presenter != null && liveAgainBean != null)
				presenter.onPkSeiReceived(liveAgainBean.getFrom_userid(),liveAgainBean.getFrom_roomid(),extra,liveAgainBean.getType());
			dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		switch (event.getKey()) {
			// Only this key reacts; any other event on the bus is ignored.
			case "EVENT_CODE_0184":
				dismiss();
				break;
		}
	}

	@Override
	public void show() {
		super.show();
		if (PkReStartOrAgainDialog.class.isAnnotationPresent(EventRegister.class)){
			EventBus.getDefault().register(this);
		}
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public void setPresenter(LivePkContracts.LivePkView2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onError(ApiError apiError) {
		// Errors with a null or empty message produce no toast.
		if (apiError != null && StringUtils2.isNotEmpty(apiError.getMessage())){
			ToastUtil.showToast(apiError.getMessage());
		}
	}
}
