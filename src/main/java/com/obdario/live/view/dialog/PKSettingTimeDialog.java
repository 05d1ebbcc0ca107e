package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.state.LivePkState;
import com.obdario.me.model.bean.CommonTagBean;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播PK时长选择
 */
public class PKSettingTimeDialog extends BaseDialog implements LivePkContracts.LivePkTagParamsPresenter {

    private LivePkContracts.LivePkView2 presenter;

    private WheelView timeWheel;

    /**
     * 时间值实体
     */
    private List<LivePkSettingValueListBean> valueList = new ArrayList<>();
    public static final String VALUE_DESC_KEY = "live_pk_setting_bean_value_desc_key";

    private String roomId;

    public PKSettingTimeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;

        if (window != null) {
            //设置背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_live_pk_setting_time, null);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.getAttributes().windowAnimations = R.style.half_ad_animate_dialog;
        }
        initView();

    }

    private void initView() {
        contentView.findViewById(R.id.title_tv).setOnClickListener(this);
        contentView.findViewById(R.id.save_tv).setOnClickListener(this);

        timeWheel = (WheelView) contentView.findViewById(R.id.time_mv);
        timeWheel.setTextSize(17);
        timeWheel.setIsOptions(true);
        timeWheel.setCyclic(false);

        timeWheel.setLineSpacingMultiplier(2.4F);

        setVisibleItemCount();
    }

    private void setVisibleItemCount() {
        //通过反射设置可见item个数
        try {
            Field field = timeWheel.getClass().getDeclaredField("itemsVisible");
            field.setAccessible(true);
            int itemCount = 9;
            field.set(timeWheel, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    @Override
    public void onTagParamsLoaded(CommonTagBean bean, HashMap<String, String> pkSettingBean) {
        if (callback != null)
            callback.onSelected(0, pkSettingBean);
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtil.show(bean.getContent());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_tv) {
            dismiss();
        } else if (v.getId() == R.id.save_tv) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            int pos = timeWheel.getCurrentItem();
            if (valueList.size() > pos) {
                LivePkSettingValueListBean valueBean = valueList.get(pos);
                HashMap<String, String> params = new HashMap<>();
                params.put("roomid", roomId);
                params.put("pk_time", valueBean.getValue());
                params.put(VALUE_DESC_KEY, valueBean.getValue_desc());
                presenter.onPkParamsLoaded(params);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        LivePkState.getInstance().disableInvitePkTime();
        new LivePkPresenter(this);
    }

    public void setValues(List<LivePkSettingValueListBean> valueList, String current) {
        this.valueList = valueList;
        List<String> valueDescs = new ArrayList<>();
        int currentPos = 0;
        if (EmptyUtils.isNotEmpty(valueList)) {
            for (LivePkSettingValueListBean valueListBean : valueList) {
                valueDescs.add(valueListBean.getValue_desc());
                if (StringUtils2.isNotEmpty(current) && current.equals(valueListBean.getValue())) {
                    currentPos = valueList.indexOf(valueListBean);
                }
            }
        }

        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(valueDescs, 12);
        timeWheel.setAdapter(wheelAdapter);
        timeWheel.setCurrentItem(currentPos);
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
}
