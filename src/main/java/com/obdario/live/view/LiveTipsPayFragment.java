/*
 * Payment prompt dialog fragment with a content message, left and right buttons and a close view.
 * It also counts, per user and per day, how many times its view has been created. Strings are set
 * before showing; onCreateView applies them and updates the counter in PreferenceStore. Close,
 * left and right call PayListener onFinish, cancel and onConfirm and then dismiss, while the
 * header case opens the stored user's profile without dismissing.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.UserProfileNavigator;

public class LiveTipsPayFragment extends DialogFragment implements View.OnClickListener {
    private TextView titleView, contentView, leftButton, rightButton;
    private ImageView headerView;
    private PayListener listener;
    /**
     * All default to "", so setText receives null only if a setter was given null.
     */
    private String userId = "", content = "", rightText = "", leftText = "", userName = "";

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each dismissing branch notifies the listener first, skipping it when null.
            case R.id.finish_view:
                if (listener != null) listener.onFinish();
                dismiss();
                break;
            case R.id.left_bnt:
                if (listener != null) listener.cancel();
                dismiss();
                break;
            case R.id.right_bnt:
                if (listener != null) listener.onConfirm("");
                dismiss();
                break;
            case R.id.user_header:
                // Needs an attached activity; the dialog stays open after opening the profile.
                if (getActivity() != null)
                    UserProfileNavigator.openUserProfile((Context) getActivity(), userId, "live", userName, 11);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_tips_pay_fragment, container, false);
        view.findViewById(R.id.finish_view).setOnClickListener(this);
        titleView = view.findViewById(R.id.title_tv);
        contentView = view.findViewById(R.id.content_tv);
        leftButton = view.findViewById(R.id.left_bnt);
        rightButton = view.findViewById(R.id.right_bnt);
        headerView = view.findViewById(R.id.user_header);
        // 按天统计弹窗次数，跨天时重置
        int count = PreferenceStore.getInstance().getIntValue("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), 0);
        String date = PreferenceStore.getInstance().getStringValue("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), "");
        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        // A stored date different from today, including the "" default on first use, resets the
        // count to 0 and saves today's date.
        if (!currentDate.equals(date)) {
            count = 0;
            PreferenceStore.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), count);
            PreferenceStore.getInstance().putString("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), currentDate);
        }
        // Incremented on every onCreateView, including view recreation. For example, a count of 4
        // from yesterday becomes 1 today, and a count of 2 from earlier today becomes 3.
        count += 1;
        PreferenceStore.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), count);

        leftButton.setText(leftText);
        rightButton.setText(rightText);
        contentView.setText(content);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        view.findViewById(R.id.finish_view).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog宽度大小
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getContext() != null) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // For example, 1080px at density 3 gives a window 900px wide, with the height
                    // wrapping the content.
                    window.setLayout((int) (dm.widthPixels - 60 * dm.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        }
    }

    public interface PayListener {
        void onFinish();

        void onConfirm(String remark);

        void cancel();
    }

}
