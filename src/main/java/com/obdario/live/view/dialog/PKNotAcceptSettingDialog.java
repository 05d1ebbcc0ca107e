package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.live.adapter.PKNotAcceptSettingAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.PKNotAcceptSettingBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKNotAcceptSettingDialog extends BaseDialog implements LivePkContracts.LivePkTagSelectPresenter {

    private RecyclerView settingRv;
    private PKNotAcceptSettingAdapter adapter;

    private InvitePkReceiverBean receiverBean;
    private LivePkContracts.LivePkView2 presenter;

    private String roomId;

    public PKNotAcceptSettingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            //设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pk_not_accppt_setting, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setDimAmount(0);
        }
        initRecycler();

        new LivePkPresenter(this);
    }

    private void initRecycler() {
        settingRv = (RecyclerView) contentView.findViewById(R.id.settingRv);
        settingRv.setLayoutManager(new LinearLayoutManager(settingRv.getContext()));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (presenter != null)
            presenter.detach();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void showReceiverList(InvitePkReceiverBean receiverBean) {
        if (receiverBean == null)
            return;
        this.receiverBean = receiverBean;
        List<PKNotAcceptSettingBean> valueList = new ArrayList<>();

        PKNotAcceptSettingBean bean = new PKNotAcceptSettingBean();
        bean.setType(0);
        bean.setTitle("本场不接受任何邀请");
        valueList.add(bean);

        bean = new PKNotAcceptSettingBean();
        bean.setType(1);
        bean.setTitle("本场不接受");
        bean.setAvatar(receiverBean.getAvatar());
        bean.setUser_name(receiverBean.getNickname());
        bean.setSub_title("的邀请");
        valueList.add(bean);

        bean = new PKNotAcceptSettingBean();
        bean.setType(2);
        bean.setTitle("取消");
        valueList.add(bean);

        adapter = new PKNotAcceptSettingAdapter(R.layout.adapter_pk_not_accept_setting, valueList);
        adapter.bindToRecyclerView(settingRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PKNotAcceptSettingBean bean = (PKNotAcceptSettingBean) adapter.getData().get(position);
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                if (bean.getType() == 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", roomId);
                    params.put("from_roomid", PKNotAcceptSettingDialog.this.receiverBean.getFrom_roomid());
                    params.put("this_live_accept_invite", "1");
                    presenter.onPkParamsLoaded(params);
                } else if (bean.getType() == 1) {
                    presenter.onPkRoomJoined(roomId, PKNotAcceptSettingDialog.this.receiverBean.getFrom_userid(), "add");
                } else {
                    dismiss();
                }
            }
        });

    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    public void onTagCommitted(CommonTagBean bean) {
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtil.show(bean.getContent());
        }
        if (callback != null)
            callback.onSelected(0, null);
    }
}
