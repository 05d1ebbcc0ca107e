package com.obdario.live.streaming.Fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.chat.asynctask.LiveAnimTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.live.callback.LivePkContracts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 描述：直播内容填充片段
 */

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {
    private LivePkAnimationView pkAnimationView;
    private View rootView = null;
    private CustomizecLoadingProgress giftLoadingProgress;
    private boolean isGiftLoading = false;
    List<LiveGift> animGiftQueue = new ArrayList<>();
    private CastleGiftFrameLayout castleGiftLayout;
    private Timer timer;
    private View overlayView;
    private ImageView avatarImage;
    private EditText inputEditText;
    private ImageView closeImage;
    private ImageView giftImage;
    private GradientRelativelayout gradientLayout;
    private TextView titleText;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private boolean isInitialized = false;
    private int currentIndex = 0;
    private boolean isGiftAnimPlaying = false;
    private InputLengthWatcher inputWatcher = new InputLengthWatcher();

    private void loadGiftResource(LiveGift gift, final String fileName) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftLoadingProgress == null && isGiftLoading && !isGiftAnimPlaying && UserSession.getInstance().getUserId().equals(gift.getGiftSenderId())) {
                    giftLoadingProgress = new CustomizecLoadingProgress(getContext());
                    giftLoadingProgress.showWithCancelable("正在下载礼物资源", true);
                }
            }
        }, 1000);
        isGiftLoading = true;
        new LiveAnimTask(new AsyncTaskCallback<LiveAnimBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LiveAnimBean animBean) {
                isGiftLoading = false;
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (giftLoadingProgress != null) {
                    giftLoadingProgress.dismiss();
                    giftLoadingProgress = null;
                }
                if (animBean != null) {
                    animGiftQueue.add(gift);
                    playQueuedGift(false);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                isGiftLoading = false;
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (giftLoadingProgress != null) {
                    giftLoadingProgress.dismiss();
                    giftLoadingProgress = null;
                }
                gift.setAnim_type("-1000");
                animGiftQueue.add(gift);
                resetFollowState();
            }
        }, fileName).execute(new Void[0]);
    }

    public void updatePkView(PkPushBean pkPushBean) {
        if (pkPushBean != null) {
            pkAnimationView.setVisibility(View.VISIBLE);
            pkAnimationView.setUserHeader(ApplicationBase.getUserInfo().getAvatar());
            pkAnimationView.setUserName(ApplicationBase.getUserInfo().getNickname());
            pkAnimationView.setOtherHeader(pkPushBean.getAvatar());
            pkAnimationView.setOtherName(pkPushBean.getNickname());
        }
    }

    private boolean isAnimating() {
        return false;
    }

    private void showTip(int sex, String userName) {

    }

    private void onGiftReady() {
    }

    @Override
    public void onStart2(int methodId, Map<String, Object> params) {

    }

    @Override
    public void onTick2(long millisUntilFinished) {

    }

    @Override
    public void onProgress(int progress, Map<String, Object> params) {

    }

    @Override
    public void onApiError(ApiError error) {

    }

    @Override
    public void onError3(int methodId, Map<String, Object> params) {

    }

    @Override
    public void dobeforeAscTask() {

    }


    class InputLengthWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        public int maxWidth;//最大宽度
        public int limitWidth;//加载最大宽度

        public InputLengthWatcher() {
            this.maxWidth = 100;
            if (ApplicationBase.getAfterBean().getWord_limit() != null) {
                maxWidth = StringUtils2.parseInt(ApplicationBase.getAfterBean().getWord_limit().getLive()) * 2;
            }
            if (maxWidth > 0)
                this.limitWidth = maxWidth;
            else{
                this.maxWidth = 100;
                this.limitWidth = 100;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int oldTextLength = s.length();
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            inputEditText.removeTextChangedListener(inputWatcher);
            if (!TextUtils.isEmpty(inputEditText.getText())) {
                inputEditText.getText().toString().trim();
                while (measureWidth(s.toString()) > limitWidth) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                    ToastUtil.show("最多只能输入" + (limitWidth / 2) + "个字");
                }
            }
            if (oldTextLength != s.length()) {
                inputEditText.setText(s);
                inputEditText.setSelection(selectionStart);
            }
            inputEditText.addTextChangedListener(inputWatcher);
        }


        /**
         * 计算长度
         *
         * @param text
         * @return int
         */
        private int measureWidth(String text) {
            char[] chars = text.toCharArray();
            int width = 0;
            for (int i = 0; i < chars.length; i++)
                if ((chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) || (chars[i] >= 0xa13f && chars[i] <= 0xaa40)
                        || chars[i] >= 0x0080)
                    width += 2;
                else
                    width += 1;
            return width;
        }
    }
}
