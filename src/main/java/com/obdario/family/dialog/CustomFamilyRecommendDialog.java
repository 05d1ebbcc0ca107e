/*
 * Shows a family recommendation popup driven by one CommonFamilyRecommendBean: the caller sets the
 * bean and flags, then shows the dialog, and onCreate builds and binds the views once. With a
 * verify or gray button text, up to two action buttons open a follow-up popup, follow a link or
 * join families; without them the apply button either returns its tag through the inherited
 * callback or joins every recommended family. Joins go through a module service looked up by
 * router path, and each of the three buttons ends by dismissing the dialog.
 */
package com.obdario.family.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.family.adapter.binder.CommonFamilyRecommendBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class CustomFamilyRecommendDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView tipsView;
    private ImageView closeButton;
    private TextView applyButton;
    private TextView otherButton;
    private MultiTypeAdapter adapter;
    private LinearLayout recommendLayout;
    /**
     * 是否显示推荐
     */
    private boolean recommendVisible = true;
    /**
     * 为true时,确认按钮把按钮tag回调给调用方
     */
    private boolean buttonTagMode = false;

    /**
     * Everything bindData and onClick do reads this bean, so it must be set before the first show;
     * bindData runs only from onCreate, so a bean set later is not shown.
     */
    private CommonFamilyRecommendBean recommendBean;
    /**
     * Resolved once by router path in the constructor; every join request in onClick goes through
     * it.
     */
    private IObdarioModuleSeivice moduleService;
    
    public CustomFamilyRecommendDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The inherited window may be null here, so the transparent background is set only when it
        // exists.
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        // Inflated with no parent; the real size comes from the layout params passed to
        // setContentView in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_family_recommend_dialog,null);
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
                .build("/app/ObdarioModuleServiceImple").navigation();
    }

    /**
     * Backing list shared with the adapter by reference; bindData appends into it and then
     * notifies the adapter.
     */
    private List<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean> familyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the screen-based dialog width minus 60dp, and height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth12(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    public void setDialogBinders(ArrayList<ListDialogBinder.ListDialogBean> list) {
    }

    /**
     * Read only when show_recommend is neither "1" nor "0", and only during onCreate, so set it
     * before showing.
     */
    public void setRecommendVisible(boolean recommendVisible) {
        this.recommendVisible = recommendVisible;
    }

    private void initViews() {
        recommendLayout = rootView.findViewById(R.id.ll_recommend);
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        titleView = rootView.findViewById(R.id.tv_title);
        tipsView = rootView.findViewById(com.zq.ms.R.id.tv_tips);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        applyButton = rootView.findViewById(R.id.tv_apply);
        otherButton = rootView.findViewById(R.id.other_tv);
        applyButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);


        // Recommended families are laid out three per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MultiTypeAdapter(familyList);
        adapter.register(CommonFamilyRecommendBean.CommonFamilyRecommendDataBean.class, new CommonFamilyRecommendBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 对话框宽度,两侧共留出60dp
     */
    int getDialogWidth12() {
        // For example, a dialog width of 1080px on a screen where dp2px(60) gives 180 yields
        // 900px.
        int dialogWidth = getDialogWidth();
        return dialogWidth - dp2px(60);
    }

    private void bindData() {
        // With no bean the dialog shows its layout defaults and binds nothing.
        if (null != recommendBean) {
            if (EmptyUtils.isNotEmpty(recommendBean.getFamily_list())) {
                familyList.addAll(recommendBean.getFamily_list());
                adapter.notifyDataSetChanged();
            }
            titleView.setText(StringUtils2.nullToEmpty(recommendBean.getTitle()));
            tipsView.setText(StringUtils2.nullToEmpty(recommendBean.getMessage()));

            // value 可以为空值；取值说明： 0=不显示 1= 显示
            if ("1".equals(recommendBean.getShow_recommend())) {
                recyclerView.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.VISIBLE);
            } else if ("0".equals(recommendBean.getShow_recommend())) {
                recyclerView.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                if (recommendVisible) {
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            }
            // Hidden by default; only the action-button branch can show it again.
            otherButton.setVisibility(View.GONE);
            if (hasActionButton()) {
                // With action buttons the dialog cannot be cancelled with back, so the user must
                // pick a button or tap close.
                setCancelable(false);
                if (null != applyButton) {
                    if (StringUtils2.isNotEmpty(recommendBean.getVerify_button_text())) {
                        applyButton.setVisibility(View.VISIBLE);
                        applyButton.setText(recommendBean.getVerify_button_text());
                    } else {
                        applyButton.setVisibility(View.GONE);
                    }
                }

                if (null != applyButton && null != otherButton) {
                    if (StringUtils2.isNotEmpty(recommendBean.getGray_button_text())) {
                        // When the apply button is hidden, the gray button gets a 10dp top margin
                        // instead; the cast needs its parent to be a RelativeLayout, or it throws
                        // ClassCastException.
                        if (applyButton.getVisibility() == View.GONE) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherButton.getLayoutParams();
                            params.topMargin = DeviceInfoUtils.dpToPx(context, 10.0F);
                            otherButton.setLayoutParams(params);
                        }
                        otherButton.setVisibility(View.VISIBLE);
                        otherButton.setText(recommendBean.getGray_button_text());
                    } else {
                        otherButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (null != applyButton) {
                    // The tag is stored on the view so onClick can hand it back through the
                    // callback in button-tag mode.
                    applyButton.setTag(recommendBean.getButton_tag());
                    if (buttonTagMode) {
                        // Outside button-tag mode the apply button keeps the text from the layout.
                        applyButton.setText(recommendBean.getButton_text());
                    }
                }
            }
        }
    }

    /**
     * True when the bean has a non-empty verify or gray button text; false for a null bean. Both
     * bindData and onClick branch on it, so the two stay in step.
     */
    public boolean hasActionButton() {
        if (null == recommendBean) {
            return false;
        }
        if (StringUtils2.isNotEmpty(recommendBean.getVerify_button_text())
        || StringUtils2.isNotEmpty(recommendBean.getGray_button_text())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // The base dialog gets the click first, then the button is matched by view id.
        super.onClick(view);
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_apply) {
            // Action mode tries, in order: a popup with a non-empty message, then a link in
            // verify_button_tag, and only when both are missing, a join request for each listed
            // family.
            if (hasActionButton()) {
                if (null != recommendBean) {
                    if (null != recommendBean.getVerify_popup() && StringUtils2.isNotEmpty(recommendBean.getVerify_popup().getMessage())) {
                        showPopup(recommendBean.getVerify_popup());
                    } else if (StringUtils2.isNotEmpty(recommendBean.getVerify_button_tag())) {
                        NavigationHelper.handleUrl(recommendBean.getVerify_button_tag(), context);
                    } else {
                        if (null != recommendBean && EmptyUtils.isNotEmpty(recommendBean.getFamily_list())) {
                            for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean familyData : recommendBean.getFamily_list()) {
                                moduleService.joinFamily(context, NumberUtils.parseNumber(familyData.getId()), "");
                            }
                        }
                    }
                }
            } else {
                // Without action buttons, button-tag mode hands the tag stored in bindData to the
                // inherited callback at position 0 instead of joining; with no callback the click
                // only dismisses.
                if (buttonTagMode) {
                    if (null != callback) {
                        callback.onSelected(0, view.getTag());
                    }
                } else {
                    if (null != recommendBean && EmptyUtils.isNotEmpty(recommendBean.getFamily_list())) {
                        // One join request is sent per family in the list, with an empty last
                        // argument, so a list of three families sends three requests.
                        for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean familyData : recommendBean.getFamily_list()) {
                            moduleService.joinFamily(context, NumberUtils.parseNumber(familyData.getId()), "");
                        }
                    }
                }
            }
            // Runs on every apply click, after any popup is shown, so a follow-up popup stays on
            // screen after this dialog closes.
            dismiss();
        } else if (view.getId() == R.id.other_tv) {
            // Outside action mode the gray button is hidden, so a click there only dismisses.
            if (hasActionButton()) {
                if (null == recommendBean) return;
                if (null != recommendBean.getGray_popup() && StringUtils2.isNotEmpty(recommendBean.getGray_popup().getMessage())) {
                    showPopup(recommendBean.getGray_popup());
                } else if (StringUtils2.isNotEmpty(recommendBean.getGray_button_tag())) {
                    NavigationHelper.handleUrl(recommendBean.getGray_button_tag(), context);
                } else {
                    if (EmptyUtils.isNotEmpty(recommendBean.getFamily_list())) {
                        for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean familyData : recommendBean.getFamily_list()) {
                            moduleService.joinFamily(context, NumberUtils.parseNumber(familyData.getId()), "");
                        }
                    }
                }
            }
            // Dismisses on every gray-button click, whichever branch ran.
            dismiss();
        }
    }

    /**
     * Builds a separate confirm dialog from popup data; it cannot be cancelled with back, so the
     * user must pick ok or cancel.
     */
    private void showPopup(CommonFamilyRecommendBean.PopupInfo popupInfo) {
        if (null == popupInfo) return;
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
        dialog.setCancelable(false);
        dialog.setMessageText(StringUtils2.nullToEmpty(popupInfo.getMessage()));
        dialog.setTitle("温馨提示");
        // The ok button takes the popup's own text and the cancel button has a fixed label.
        dialog.setButtonTexts(StringUtils2.nullToEmpty(popupInfo.getButton_text()), "暂不", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object o1, Object o2) {
                if (DialogEnum.DialogPick.ok == pick) {
                    // Ok follows the popup's link only when its tag is non-empty, then closes the
                    // popup either way.
                    if (StringUtils2.isNotEmpty(popupInfo.getButton_tag())) {
                        NavigationHelper.handleUrl(popupInfo.getButton_tag(), context);
                    }
                    dialog.dismiss();
                } else if (DialogEnum.DialogPick.cancel == pick) {
                    dialog.dismiss();
                    // Cancel posts the event code EVENT_CODE_0138 with a null value on the event
                    // bus after closing the popup.
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0138", null));
                }
            }
        });
        dialog.show();
    }

    public void setRecommendBean(CommonFamilyRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    /**
     * Turning the mode on also makes the dialog impossible to cancel with back; turning it off
     * leaves cancelability as it was.
     */
    public void setButtonTagMode(boolean buttonTagMode) {
        this.buttonTagMode = buttonTagMode;
        if (buttonTagMode) {
            setCancelable(false);
        }
    }
    /**
     * setData, setRecommendInfo and setPopoInfo all just store the bean through setRecommendBean.
     */
    public void setData(CommonFamilyRecommendBean recommendBean) {
        setRecommendBean(recommendBean);
    }

    public void setRecommendInfo(CommonFamilyRecommendBean recommendBean) {
        setRecommendBean(recommendBean);
    }

    public void setPopoInfo(CommonFamilyRecommendBean recommendBean) {
        setRecommendBean(recommendBean);
    }

    /** 按推荐数据弹出，同 setRecommendBean */
    public void showPopup(CommonFamilyRecommendBean recommendBean) {
        // Only stores the bean; it neither shows this dialog nor opens a popup, so show() is still
        // needed afterwards.
        setRecommendBean(recommendBean);
    }
}
