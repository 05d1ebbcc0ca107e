/*
 * Bottom dialog where the user picks an air drop gift level, a gender limit and a duration.
 * onCreate sets the content, wires the three lists, then loads data. Any cached JSON is parsed and
 * bound at once. AirDropListTask then fetches fresh data, stores it back in the cache and rebinds,
 * but only while the dialog is still showing. Each list is single-select. Submit copies the
 * checked values, plus the source and room id set by the caller, into a CallAirDropRequest for the
 * OnSubmitListener. The dialog does not dismiss itself on submit.
 */
package com.obdario.airdrop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.airdrop.adapter.AirDropDialogGenderAdapter;
import com.obdario.airdrop.adapter.AirDropDialogGiftAdapter;
import com.obdario.airdrop.adapter.AirDropDialogTimeAdapter;
import com.obdario.airdrop.task.AirDropListTask;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;

/**
 * 空投选择弹窗
 */

@SuppressLint("NonConstantResourceId")
public class AirDropListDialog extends BaseDialog {
    /**
     * Inflated in the constructor, so it already exists when onCreate sets it as content and looks
     * up child views.
     */
    private View contentView;
    private TextView titleView, genderTipsView, submitButton;
    private ImageView helpIcon;
    private RecyclerView giftRecyclerView, genderRecyclerView, timeRecyclerView;
    private AirDropDialogGiftAdapter giftAdapter;
    private AirDropDialogGenderAdapter genderAdapter;
    private AirDropDialogTimeAdapter timeAdapter;
    /**
     * These three lists are the same instances the adapters hold. bindData therefore clears and
     * refills them, then notifies, rather than replacing them.
     */
    private ArrayList<AirDropListBean.AirDropListData> giftList;
    private ArrayList<AirDropListBean.GenderLimitBean> genderLimitList;
    private ArrayList<AirDropListBean.TimeSetBean> timeSetList;
    private AirDropListBean airDropListBean;
    /**
     * Read only when submit is clicked, so setSource and setRoomId must be called before the user
     * submits.
     */
    private String source, roomId;

    public AirDropListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        // The context must be an Activity, because isActivityAlive and dismiss cast it.
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_airdrop_list, null);
    }


    /**
     * Guards the network callback. It returns true only when the Activity is neither finishing nor
     * destroyed and the dialog is still showing.
     */
    private boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return false;
        }
        return isShowing();
    }

    @Override
    public void dismiss() {
        // Dismiss is silently skipped when there is no context or the Activity is finishing or
        // destroyed.
        if (context == null) return;
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is derived from the screen width through adaptWidth, and height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The order matters. initViews creates the lists and views that bindData uses.
        // requestAirDropList loads any cache synchronously, so the following bindData can show
        // cached data before the network answers.
        initViews();
        requestAirDropList();
        bindData();
    }

    private void requestAirDropList() {
        String gson = CacheManager.getInstance().getString("KEY_GET_AIRDROP_LIST_DATA");
        // With no cached JSON, the bean stays null and the first bindData does nothing.
        if (StringUtils2.isNotEmpty(gson)) {
            airDropListBean = new GsonParser().fromJson(gson, AirDropListBean.class);
        }
        new AirDropListTask(new AsyncTaskCallback<AirDropListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AirDropListResult response) {
                // Fresh data is applied only if the dialog is still visible. A null payload keeps
                // the cached data, and on error nothing changes.
                if (isActivityAlive()) {
                    AirDropListBean newAirDropListBean = response.getData();
                    if (newAirDropListBean != null) {
                        // The fresh bean is written back under the same key, so the next opening
                        // of the dialog shows it immediately.
                        CacheManager.getInstance().putString("KEY_GET_AIRDROP_LIST_DATA", new GsonParser().toJson(newAirDropListBean));
                        airDropListBean = newAirDropListBean;
                        bindData();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        }).executeTask();
    }

    private void initViews() {
        giftRecyclerView = contentView.findViewById(R.id.rv_gift);
        genderRecyclerView = contentView.findViewById(R.id.rv_gender);
        timeRecyclerView = contentView.findViewById(R.id.rv_time);
        titleView = contentView.findViewById(R.id.tv_title);
        genderTipsView = contentView.findViewById(R.id.tv_gender_tips);
        submitButton = contentView.findViewById(com.zq.ms.R.id.btn_submit);
        helpIcon = contentView.findViewById(R.id.iv_help);

        helpIcon.setOnClickListener(o -> {
            if (ClickUtils.isFastClick()) return;
            if (airDropListBean != null) {
                NavigationHelper.handleUrl(airDropListBean.getDec_url(), context);
            }
        });
        submitButton.setOnClickListener(o -> {
            // Submit does nothing until data exists. It also ignores rapid repeat clicks.
            if (airDropListBean == null) return;
            if (ClickUtils.isFastClick()) return;
            CallAirDropRequest param = new CallAirDropRequest();
            param.setSource(source);
            param.setRoomid(roomId);
            // Each loop keeps the value of the last checked item. If none is checked, that field
            // of the request stays null.
            for (AirDropListBean.AirDropListData data : giftList) {
                if (data.isChecked()) {
                    param.setLevel(data.getLevel());
                }
            }
            for (AirDropListBean.GenderLimitBean data : genderLimitList) {
                if (data.isChecked()) {
                    param.setGender_limit(data.getValue());
                }
            }
            for (AirDropListBean.TimeSetBean data : timeSetList) {
                if (data.isChecked()) {
                    param.setTime_set(data.getValue());
                }
            }

            if(submitListener!=null){
                submitListener.onSubmit(param);
            }
        });

        giftList = new ArrayList<>();
        giftAdapter = new AirDropDialogGiftAdapter(giftList);
        // Single selection: only the clicked position becomes checked. With four items, tapping
        // position 2 gives false, false, true, false.
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < giftList.size(); i++) {
                giftList.get(i).setChecked(i == position);
            }
            giftAdapter.notifyDataSetChanged();
        });
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds 8dp of transparent spacing between gift rows.
        giftRecyclerView.addItemDecoration(CommItemDecoration.createVertical(context, Color.TRANSPARENT, DensityUtils.dp2px(ApplicationBase.instance, 8)));
        giftRecyclerView.setAdapter(giftAdapter);

        genderLimitList = new ArrayList<>();
        genderAdapter = new AirDropDialogGenderAdapter(genderLimitList);
        genderAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < genderLimitList.size(); i++) {
                genderLimitList.get(i).setChecked(i == position);
            }
            genderAdapter.notifyDataSetChanged();
        });
        genderRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        genderRecyclerView.setAdapter(genderAdapter);

        timeSetList = new ArrayList<>();
        timeAdapter = new AirDropDialogTimeAdapter(timeSetList);
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < timeSetList.size(); i++) {
                timeSetList.get(i).setChecked(i == position);
            }
            timeAdapter.notifyDataSetChanged();
        });
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        timeRecyclerView.setAdapter(timeAdapter);
    }

    private void bindData() {
        // Nothing is bound until a bean is available from the cache or the network.
        if (airDropListBean == null) return;
        titleView.setText(airDropListBean.getTitle());
        genderTipsView.setText("参与条件");
        submitButton.setText(airDropListBean.getButton_text());

        giftList.clear();
        if(EmptyUtils.isNotEmpty(airDropListBean.getAirdrop_list())){
            for (AirDropListBean.AirDropListData data : airDropListBean.getAirdrop_list()) {
                // The initial selection comes from the server's is_checked flag, where "1" means
                // checked. This can leave no item checked, or several.
                data.setChecked("1".equals(data.getIs_checked()));
                giftList.add(data);
            }
        }
        giftAdapter.setPriceIcon(airDropListBean.getGold_icon());
        giftAdapter.notifyDataSetChanged();

        genderLimitList.clear();
        if(EmptyUtils.isNotEmpty(airDropListBean.getGender_limit())){
            genderLimitList.addAll(airDropListBean.getGender_limit());
            // The first gender option is preselected whenever the list is non-empty.
            genderLimitList.get(0).setChecked(true);
        }
        genderAdapter.notifyDataSetChanged();
        // With no gender options, both the heading and the list are hidden.
        if (EmptyUtils.isEmpty(genderLimitList)) {
            genderTipsView.setVisibility(View.GONE);
            genderRecyclerView.setVisibility(View.GONE);
        } else {
            genderTipsView.setVisibility(View.VISIBLE);
            genderRecyclerView.setVisibility(View.VISIBLE);
        }

        timeSetList.clear();
        if(EmptyUtils.isNotEmpty(airDropListBean.getTime_set())){
            timeSetList.addAll(airDropListBean.getTime_set());
            timeSetList.get(0).setChecked(true);
        }
        timeAdapter.notifyDataSetChanged();
        // Only the time list is hidden when empty, since it has no separate heading here.
        if (EmptyUtils.isEmpty(timeSetList)) {
            timeRecyclerView.setVisibility(View.GONE);
        } else {
            timeRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    private OnSubmitListener submitListener;
    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Receives the assembled request on each accepted submit click.
     */
    public interface OnSubmitListener{
        void onSubmit(CallAirDropRequest param);
    }
}
