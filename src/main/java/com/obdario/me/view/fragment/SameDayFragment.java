/*
 * Runs a "same day" screen: the presenter loads init data, which is bound to a wheel, a heart view
 * and several images, and then an entry flow starts. That flow is a server popup, a check-tips
 * dialog, a date picker, or an immediate spin. A submitted date makes the wheel spin; the do
 * response fills doData and selectedId. The wheel's zoom callback requests the open result, and
 * its reset callback reveals the result views. State shared across these steps is held in fields:
 * initData, doData, popupButton, dialog, lazyLoaded and allowDialogs. onLazyLoadVisible and
 * bindInitData race to start the entry flow, and whichever runs second with both conditions met
 * starts it.
 */
package com.obdario.me.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.contract.SameDayContract;
import com.obdario.me.contract.SameDayPresenterImpl;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.view.SameDayHeartView;
import com.obdario.me.view.view.SameDayWheelView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.pickerview.DatePicker3;
import com.obdario.view.custom.pickerview.view.BasePickerView;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同一天的人界面
 */
@EventRegister
public class SameDayFragment extends BaseMixFragment implements SameDayContract.SameDayView{

    /**
     * Filled only through setPresenter; most callers use it without a null check, and only
     * onDestroy guards against null.
     */
    private SameDayContract.SameDayPresenter presenter;

    private SameDayWheelView wheelView;
    private SameDayHeartView heartView;

    private ImageView topImage;
    private ImageView cloudImage;
    private ImageView leftCloudImage;
    private ImageView rightCloudImage;

    private ImageView resultTipsImage;
    private ImageView resultCloudImage;
    private RensaVioSVGAImageView resultButton;

    /**
     * Null until the first init response; bindInitData, showEntryDialog and both lazy-load
     * branches depend on it.
     */
    private SameDayInitBean.DataBean initData;
    /**
     * Set by the do response and read by the wheel's reset callback to build the result views; it
     * keeps its old value when a response carries no data.
     */
    private SameDayDoBean.DataBean doData;
    /**
     * Id from the latest do response, passed to loadSameDayOpen once the wheel zoom ends.
     */
    private String selectedId = "";
    /**
     * Reset on each picker open, so a dismissal after a confirmed date does not submit a second,
     * empty date.
     */
    private boolean dateChosen = false;
    private String scene = "";

    /**
     * Becomes true on the first visible callback and is never cleared; it tells bindInitData
     * whether to start the entry flow itself.
     */
    private boolean lazyLoaded = false;

    /**
     * Only overwritten by a non-null popup, so an earlier popup survives later init responses.
     */
    private DialogButton popupButton = null;

    /**
     * Last popup dialog shown, kept so it is not stacked again and can be dismissed by the event
     * handler.
     */
    private CustomObdarioDialogs dialog = null;

    /**
     * Switched by EVENT_CODE_0204; while false the open result is not requested after the zoom.
     */
    private boolean allowDialogs = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments scene stays empty; it can later be replaced from a title menu tag.
        if (getArguments() != null) {
            scene = getArguments().getString("scene");
        }
        // The presenter instance is not stored here; the field is assigned only when setPresenter
        // is called.
        new SameDayPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and data requested only once; on later calls the cached view
        // is detached from its old parent, since a view with a parent cannot be added to another
        // container.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_same_day, container, false);
            findViews();

            requestData();

        } else {

            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
        }
    }

    /**
     * Returns early while there is no init data, so a response without data leaves the screen
     * unbound.
     */
    private void bindInitData() {
        if (initData == null) {
            return;
        }

        // Runs before the wheel receives data so the compact style and size are already applied.
        adjustLayoutForScreen();

        wheelView.setVisibility(View.VISIBLE);
        wheelView.setData(initData);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getTitle(), topImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_bg(), cloudImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_left(), leftCloudImage, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_right(), rightCloudImage, 0);
        wheelView.setSameDayAnimListener(new SameDayWheelView.SameDayAnimListener() {
            @Override
            public void onFadeStart() {
                // Both bottom clouds slide 360dp outward in opposite directions over 400ms while
                // the wheel fades.
                int x = DensityUtils.dp2px(ApplicationBase.instance, 360);
                leftCloudImage.animate().translationX(-x).setDuration(400).start();
                rightCloudImage.animate().translationX(x).setDuration(400).start();
            }

            @Override
            public void onZoomFinished() {
                // The callback can fire after the fragment's context is gone, so nothing is
                // requested then.
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (allowDialogs) {
                    presenter.loadSameDayOpen(selectedId);
                }
            }

            @Override
            public void onReset() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                // If no do response arrived, for example after an error, the reset shows no
                // result.
                if (doData != null) {
                    heartView.setVisibility(View.VISIBLE);
                    heartView.setDoData(doData);

                    resultTipsImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getResult_txt(), resultTipsImage, 0);
                    // The tip starts transparent and 10dp lower, then fades in and rises into
                    // place over 120ms.
                    resultTipsImage.setAlpha(0.f);
                    resultTipsImage.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 10));
                    resultTipsImage.animate()
                            .alpha(1.f)
                            .translationY(0.f)
                            .setDuration(120)
                            .start();

                    resultButton.setVisibility(View.VISIBLE);
                    SvgaManager.getInstance().showSvgaImage(getContext(), initData.getButton(), resultButton);
                    // A tap does nothing when the matched user id is empty.
                    resultButton.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(doData.getTo_userid())) {
                            Intent intent = new Intent(getContext(), NewChatActivity.class);
                            intent.putExtra("userid", doData.getTo_userid());
                            startActivity(intent);
                        }
                    });

                    resultCloudImage.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), initData.getCloud_result(), resultCloudImage, 0);
                }
            }
        });

        heartView.setInitData(initData);

        // If the fragment already became visible before the data arrived, the entry flow starts
        // here; otherwise onLazyLoadVisible starts it.
        if (lazyLoaded) {
            showPopupDialog();
        }
    }

    /**
     * A server popup takes precedence over the entry flow; unlike the lazy-load path, this path
     * does not check that the same_day tab is selected.
     */
    private void showPopupDialog() {
        if (popupButton != null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.handleButtonClick(getActivity(), 5, "", popupButton);
            dialog = dialogHelper.customDialog;
            dialog.setTitleAutoClear(false);
        } else {
            showEntryDialog();
        }
    }

    /**
     * True if any check-tips button carries the close tag; false when the data, the tips or the
     * button list is null.
     */
    private boolean hasCloseButton() {
        if (initData != null && initData.getCheck_tips() != null && initData.getCheck_tips().getButton() != null) {
            for (DialogButton dialogButton : initData.getCheck_tips().getButton()) {
                if (dialogButton != null && "obdario://close".equals(dialogButton.getTag())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Always false when the host is not MixActivity.
     */
    private boolean isSameDayTab() {
        if (getActivity() instanceof MixActivity) {
            return ((MixActivity) getActivity()).isSelectedType("same_day");
        }

        return false;
    }

    /**
     * Requires non-null initData. Tips are shown when show_check is "1" and either a close button
     * exists or the per-user shown count is below check_num; for example, with check_num "3" a
     * count of 2 gives true and a count of 3 gives false.
     */
    private boolean shouldShowCheckTips() {
        if (!"1".equals(initData.getShow_check())) {
            return false;
        }

        if (hasCloseButton()) {
            return true;
        }

        String key = "KEY_SAME_DAY_SHOW_COUNT" + UserSession.getInstance().getUserId();
        int count = PreferenceStore.getInstance().getIntValue(key, 0);

        return count < com.obdario.control.util.StringUtils2.parseIntSafe(initData.getCheck_num());
    }

    /**
     * The compact layout applies when height divided by width is at most 16/9. For example,
     * 1080x1920 gives exactly 16/9 and is compacted, while 1080x2340 gives about 2.17 and is left
     * unchanged.
     */
    private void adjustLayoutForScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float ratio = ((float) dm.heightPixels) / ((float) dm.widthPixels);
        if (ratio <= 16.f / 9.f) {

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topImage.getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 69);
            topImage.setLayoutParams(lp);

            wheelView.setUIStyle(true);
            lp = (ViewGroup.MarginLayoutParams) wheelView.getLayoutParams();
            // Uses wheelSize only after setUIStyle(true), so the wheel becomes a square of the
            // styled size; swapping these calls would size the square with the previous style.
            lp.height = lp.width = wheelView.wheelSize;
            lp.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 136);
            wheelView.setLayoutParams(lp);

            // Deferred with post, and the heart margin and style change only when the result
            // button sits in a ConstraintLayout.
            resultButton.post(() -> {
                if (resultButton.getParent() instanceof ConstraintLayout) {
                    ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) heartView.getLayoutParams();
                    lp1.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 129);
                    heartView.setLayoutParams(lp1);

                    heartView.setUIStyle(true);
                }
            });
        }
    }

    private void requestData() {
        presenter.loadSameDayInit(scene);
    }

    private void findViews() {
        wheelView = mRootView.findViewById(R.id.wheel_view);
        wheelView.keepAnimations = true;
        heartView = mRootView.findViewById(R.id.heart_view);
        topImage = mRootView.findViewById(R.id.iv_top);
        cloudImage = mRootView.findViewById(R.id.bg_cloud);
        leftCloudImage = mRootView.findViewById(R.id.iv_bottom_left);
        rightCloudImage = mRootView.findViewById(R.id.iv_bottom_right);

        resultTipsImage = mRootView.findViewById(R.id.iv_result_tips);
        resultCloudImage = mRootView.findViewById(R.id.iv_result_cloud);
        resultButton = mRootView.findViewById(R.id.btn_result);
        resultButton.setInterceptDetachedFromWindow(true);
    }

    /**
     * The checks run in a fixed order: check tips first, then the date picker when
     * show_date_select is "1", otherwise the wheel spins at once with an empty date.
     */
    private void showEntryDialog() {
        if (shouldShowCheckTips()) {
            showButtonDialog(initData.getCheck_tips());
        } else if ("1".equals(initData.getShow_date_select())) {
            showDatePicker(StringUtils2.nullToEmpty(initData.getBirthday()));
        } else {
            wheelView.startSpinAccelerate();
            presenter.submitSameDay("", scene);
        }
    }

    /**
     * Returns the screen to its pre-result state before a new scene is loaded: result views
     * hidden, clouds back at zero offset, wheel reset.
     */
    private void resetViews() {
        resultButton.setVisibility(View.GONE);
        resultTipsImage.setVisibility(View.GONE);
        resultCloudImage.setVisibility(View.GONE);
        leftCloudImage.setTranslationX(0.f);
        rightCloudImage.setTranslationX(0.f);
        wheelView.resetWheel();

        heartView.setVisibility(View.GONE);
        heartView.hideUpdateBirthday();
    }

    /**
     * Errors are ignored, so initData keeps whatever value it had before.
     */
    @Override
    public void showSameDayInitError(ApiError apiError) {

    }

    @Override
    public void showSameDayInit(SameDayInitBean beanRsp) {
        // initData is replaced even when the data is null, in which case bindInitData returns
        // without binding.
        initData = beanRsp.getData();
        if (beanRsp.getPopup() != null) {
            popupButton = beanRsp.getPopup();
        }
        bindInitData();
    }

    @Override
    public void showSameDayDo(SameDayDoBean beanRsp) {
        if (beanRsp.getData() != null) {
            wheelView.setSelectData(beanRsp.getData());
            selectedId = beanRsp.getData().getId();
            doData = beanRsp.getData();
        }
    }

    @Override
    public void showSameDayDoError(ApiError error) {
        // The wheel receives a null selection, and the error is handled by the base class.
        wheelView.setSelectData(null);
        handleErrorAction(error);
    }
    @Override
    public void showSameDayOpen(SameDayOpenBean beanRsp) {
        // Without data, neither the birthday button nor the toast appears.
        if (beanRsp.getData() == null) {
            return;
        }

        heartView.showUpdateBirthday(beanRsp.getData().getShow_right_btn(), beanRsp.getData().getShow_right_btn_tag());
        // The toast appears 500ms later.
        new Handler().postDelayed(() -> ToastUtil.showToast(beanRsp.getData().getToast()), 500);
    }

    @Override
    public void showSameDayOpenError(ApiError error) {
    }

    @Override
    public void setPresenter(SameDayContract.SameDayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void applyTitleMenu(MixTitleMenu tag) {
        super.applyTitleMenu(tag);
        if (tag != null) {
            // The new scene comes from the tag's "scene" URL parameter; views are reset before the
            // reload, and the old initData stays until the response replaces it.
            scene = NavigationHelper.getUrlParam(tag.getTag(), "scene");
            resetViews();
            requestData();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // On the first visible callback with data present, a popup is shown only while the
        // same_day tab is selected; otherwise the entry flow starts. Without data, bindInitData
        // starts it later.
        if (!lazyLoaded) {
            lazyLoaded = true;
            if (initData != null) {
                if (popupButton != null) {
                    if (isSameDayTab()) {
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.handleButtonClick(getActivity(), 5, "", popupButton);
                        dialog = dialogHelper.customDialog;
                    }
                } else {
                    showEntryDialog();
                }
            }
        } else {
            // On later visits the popup is shown again if it is not on screen, and a stopped wheel
            // spins again with an empty date.
            if (initData != null) {
                if (popupButton != null) {
                    if (dialog == null || !dialog.isShowing()) {
                        if (isSameDayTab()) {
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.handleButtonClick(getActivity(), 5, "", popupButton);
                            dialog = dialogHelper.customDialog;
                        }
                    }
                }
            }

            if (initData != null && wheelView != null && wheelView.stopped) {
                wheelView.startSpinAccelerate();
                presenter.submitSameDay("", scene);
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> objectKeyedValue) {
        super.onMessageEvent(objectKeyedValue);
        String key = objectKeyedValue.getKey();
        switch (key) {
            // False disables the open request, closes any open popup and resets the spin; true
            // re-enables it. Values that are not Boolean are ignored.
            case "EVENT_CODE_0204":
                if (objectKeyedValue.getValue() instanceof Boolean) {
                    if (!(Boolean) objectKeyedValue.getValue()) {
                        allowDialogs = false;

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (wheelView != null) {
                            wheelView.resetSpin();
                        }
                    } else {
                        allowDialogs = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Here the request is sent before the spin starts, the opposite order to showEntryDialog's
     * direct path.
     */
    private void submitDate(String selectDate) {
        presenter.submitSameDay(selectDate, scene);
        wheelView.startSpinAccelerate();
    }

    private void showDatePicker(String birthday){

        // Without an attached activity no picker is built and nothing is submitted.
        if (getActivity() == null) {
            return;
        }

        boolean hasCloseButton = hasCloseButton();
        dateChosen = false;

        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        int currMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int year;
        int month;
        int day;

        // A blank birthday defaults to 1990 for MAN and 1995 otherwise, with today's month and
        // day.
        if (StringUtils2.isBlank(birthday)) {
            year = UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()) ? 1990 : 1995;
            month = currMonth;
            day = currDay;
        } else {

            // For example, "1992-07-15" gives year 1992, month 6 (zero-based for Calendar) and day
            // 15. A string with fewer than three parts uses the defaults, and any part parsed as
            // not positive (or a month below zero) falls back on its own.
            String[] dateStr = birthday.split("-");

            if (EmptyUtils.isNotEmpty(dateStr) && dateStr.length >= 3) {

                year = com.obdario.control.util.StringUtils2.parseIntSafe(dateStr[0]);
                if (year <= 0) {
                    year = 1995;
                }

                month = com.obdario.control.util.StringUtils2.parseIntSafe(dateStr[1]) - 1;
                if (month < 0) {
                    month = currMonth;
                }

                day = com.obdario.control.util.StringUtils2.parseIntSafe(dateStr[2]);
                if (day <= 0) {
                    day = currDay;
                }

            } else {
                year = 1995;
                month = currMonth;
                day = currDay;
            }
        }

        // The picked value uses java.util.Date getters: years counted from 1900 and months from
        // zero. So 15 July 1992 is sent as "1992-7-15", without zero padding.
        DatePicker3.Builder builder = DatePicker3.Builder.create(getActivity(), (date, v) -> {
            dateChosen = true;
            submitDate(date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate());
        }, getActivity().getWindow());
        builder.setPickerListener(new DatePicker3.OnPickerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }

        });
        // Touching outside the picker does not dismiss it.
        builder.setOutSideCancelable(false);

        // Only the date fields are set; the time fields keep the current time.
        Calendar dateNow = Calendar.getInstance();
        dateNow.set(year, month, day);
        builder.setDate(dateNow);

        // Selectable dates run from 80 years to 18 years before today's date.
        Calendar start = Calendar.getInstance();
        start.set(currYear - 80, currMonth, currDay);

        Calendar end = Calendar.getInstance();
        end.set(currYear - 18, currMonth, currDay);
        builder.setRangeDate(start, end);

        BasePickerView pickerView = builder.build();
        pickerView.show();

        // With a close button the picker cannot be cancelled. Without one, any dismissal without a
        // confirmed date still submits an empty date, so the wheel spins either way.
        if (hasCloseButton) {
            pickerView.setCancelable(false);
        } else {
            pickerView.setOnDismissListener(v -> {
                if (!dateChosen) {
                    submitDate("");
                }
            });
        }
    }

    /**
     * Shows the check-tips dialog and wires its buttons to the entry flow.
     */
    private void showButtonDialog(final DialogButton dialogButton) {
        final DialogHelper helper = new DialogHelper();
        helper.handleButtonClick(getContext(), 5, "", dialogButton);
        helper.setListener(new EventCallback() {

            @Override
            public void onEvent(int i, Object o) {

            }

            @Override
            public void onEventWithArgs(int i, Object o, Object o1, Object o2) {
                // Clicks are handled only for a two-button dialog whose clicked argument is a
                // DialogButton. The close tag dismisses, the datepicker tag opens the picker, a
                // blank tag submits an empty date, and other tags do nothing here.
                if (EmptyUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() == 2 && o2 instanceof DialogButton) {
                    DialogButton button = (DialogButton) o2;
                    if ("obdario://close".equals(button.getTag())) {
                        helper.customDialog.dismiss();
                        return;
                    } else if ("obdario://show_datepicker".equals(button.getTag())) {
                        String birthday = StringUtils2.nullToEmpty(initData.getBirthday());
                        showDatePicker(birthday);
                        return;
                    } else if (StringUtils2.isBlank(button.getTag())) {
                        submitDate("");
                    }
                }
            }
        });

        // Cancel is disabled, but the key listener still dismisses on back and consumes the event.
        helper.customDialog.setCancelable(false);
        helper.customDialog.setCanceledOnTouchOutside(false);
        helper.customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    helper.customDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The shown count, under the same per-user key that shouldShowCheckTips reads, is
        // increased and the button colours set only when there is no close button. This is what
        // eventually stops the tips once check_num is reached.
        if (!hasCloseButton()) {
            String key = "KEY_SAME_DAY_SHOW_COUNT" + UserSession.getInstance().getUserId();
            int count = PreferenceStore.getInstance().getIntValue(key, 0);
            PreferenceStore.getInstance().putIntAsync(key, ++count);

            helper.customDialog.setCancelButtonColor("#9549ff");
            helper.customDialog.setOkButtonColor("#333333");
        }
    }

}
