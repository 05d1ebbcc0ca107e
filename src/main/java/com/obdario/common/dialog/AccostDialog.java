/*
 * Shows a dialog that sends one greeting message to a chosen number of people in a batch. On first
 * show, onCreate starts a config task. Its result comes back through doAfterAscTask and fills the
 * title, hint, button text, background image and a horizontal list of count options. Tapping the
 * send area checks the message and the selected count, then starts a send task whose result also
 * lands in doAfterAscTask. Several values live in PreferenceStore under keys ending in the current
 * user id, and two looping scale animations run while the dialog is showing.
 */
package com.obdario.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//打招呼弹窗
public class AccostDialog extends Dialog implements View.OnClickListener, AscTaskCallback {
    private LinearLayout      cardView;
    private LinearLayout      accostLayout;
    private TextView          accostText;
    private ImageView         closeImage;
    private RoundedImageView  bgImage;
    private EditText          inputEdit;
    private TextView          ensureText;
    private RecyclerView      recyclerView;
    /**
     * Backing list shared with the adapter; doAfterAscTask replaces its contents and then notifies
     * the adapter.
     */
    private Items             items = new Items();
    private MultiTypeAdapter  adapter;
    /**
     * Binder for the count-option rows; its selectedBean is the only place onClick reads the count
     * to send.
     */
    private AccostNumBinder   accostNumBinder;
    /**
     * Budget in double-width characters: lengthFilter compares byte totals against maxLength * 2,
     * so 25 allows 50 bytes.
     */
    private int               maxLength = 25;
    private LinearLayout      tipsLayout;
    private TextView          tipsText;
    private CheckBox          noTipsCheckBox;
    private View              accostView;
    private ImageView         heartImage;
    private AnimatorSet       heartbeatAnimator;
    private AnimatorSet       pulseAnimator;
    private Window            window;
    /**
     * Sent with the config request, with null sent as empty, and compared with
     * MessageListSource.messageList after a send; it must be set before the first show because
     * onCreate reads it then.
     */
    private String      source;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Rejects an edit outright when the GB18030 byte length of the current text plus the incoming
     * text exceeds maxLength * 2; it never truncates. Common Chinese characters take 2 bytes and
     * ASCII 1, so a box holding 20 Chinese characters (40 bytes) accepts 10 more ASCII letters
     * (50) but not 6 more Chinese characters (52).
     */
    InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                //dest是原文本，source是追加的文本，按GB18030字节数限制总长度
                int destCount = dest.toString().getBytes("GB18030").length;
                int sourceCount = source.toString().getBytes("GB18030").length;
                // Returning an empty string drops the whole inserted chunk, so an overflowing
                // paste is discarded entirely rather than cut to fit.
                if (destCount + sourceCount > maxLength * 2) {
                    return "";
                } else {
                    if (source.length() < 1) {
                        //删除字符的时候，不过滤
                        if ((dend - dstart) >= 1) {
                            //选中的文字全部删除
                            return source;
                        }
                    }
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                // If GB18030 cannot be used, the input is rejected instead of passing unchecked.
                return "";
            }
        }
    };

    public AccostDialog(Context context) {
        // Views are bound before setContentView, and the window is fetched afterwards, centred
        // vertically and sized to wrap its content. Back cancels the dialog, but a touch outside
        // it does not.
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View         view     = inflater.inflate(R.layout.accost_dialog, null);
        initView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // When app-wide grayscale mode is on, the whole decor view is handed to GrayscaleManager.
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        // Count options scroll horizontally with 8 dp spacing; the decoration is built from the
        // application context, not the dialog's.
        recyclerView = view.findViewById(com.zq.ms.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0f)));
        adapter = new MultiTypeAdapter(items);
        accostNumBinder = new AccostNumBinder();
        adapter.register(BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean.class, accostNumBinder);
        recyclerView.setAdapter(adapter);

        cardView = view.findViewById(com.zq.ms.R.id.cardView);
        cardView.setOnClickListener(this);

        bgImage = view.findViewById(R.id.iv_bg);
        accostText = view.findViewById(R.id.tv_accost);
        closeImage = view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        inputEdit = view.findViewById(R.id.et_accost);
        // Every typed or pasted change to the message box passes through the byte-length limit.
        inputEdit.setFilters(new InputFilter[]{lengthFilter});

        ensureText = view.findViewById(com.zq.ms.R.id.tv_ensure);
        accostLayout = view.findViewById(R.id.rel_accost);
        accostLayout.setOnClickListener(this);

        tipsLayout = view.findViewById(R.id.ll_tips);
        tipsText = view.findViewById(com.zq.ms.R.id.tv_tips);
        noTipsCheckBox = view.findViewById(R.id.checkBox);

        accostView = view.findViewById(R.id.ll_accost);
        heartImage = view.findViewById(R.id.heartBtIv);

        // The checkbox state is stored per user as "1" or "0" and defaults to "1", so a user with
        // no saved choice sees it checked; each change is written straight back.
        boolean isNeedShowInAccostDialog = "1".equals(PreferenceStore.getInstance().getStringValue("common_key_show_accost_dialog_notips_" + UserSession.getInstance().getUserId(), "1"));
        noTipsCheckBox.setChecked(isNeedShowInAccostDialog);

        noTipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String ischeck = isChecked ? "1" : "0";
                PreferenceStore.getInstance().putString("common_key_show_accost_dialog_notips_" + UserSession.getInstance().getUserId(), ischeck);
            }
        });

        // Shows the background cached from an earlier config response before the new request
        // finishes; doAfterAscTask refreshes both the view and this cache.
        String imgUrl = PreferenceStore.getInstance().getString4("common_KEY_CITY_DATAING_IMAG");
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(getContext(), imgUrl, bgImage, 0, null);
        }

        //延迟启动动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the views are built. The pulse and heartbeat cycles both last
                // 1200 ms, so starting them together keeps them in step.
                startPulseAnimation(); // 心跳动画启动前启动脉冲动画
                startHeartbeatAnimation();
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Handles results from both tasks this dialog starts, told apart by bean type. The config bean
     * from onCreate fills the views; the send result from onClick decides whether to toast, close
     * or hand off.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof BatchAccostAsyncTaskNew.BatchAccostBean) {
            BatchAccostAsyncTaskNew.BatchAccostBean batchAccostBean = (BatchAccostAsyncTaskNew.BatchAccostBean) bean;

            // Only a non-empty URL replaces the cached background; an empty one keeps the old
            // cache but is still passed to the loader below.
            if (!TextUtils.isEmpty(batchAccostBean.getImg_url())) {
                PreferenceStore.getInstance().putString("common_KEY_CITY_DATAING_IMAG", batchAccostBean.getImg_url());
            }

            ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(getContext(), batchAccostBean.getImg_url(), bgImage, 0, null);
            // Null or empty texts show as empty strings. The hint matters beyond display, because
            // onClick sends it when the box is left empty.
            inputEdit.setHint(TextUtils.isEmpty(batchAccostBean.getCustom_msg()) ? "" : batchAccostBean.getCustom_msg());
            ensureText.setText(TextUtils.isEmpty(batchAccostBean.getButton()) ? "" : batchAccostBean.getButton());
            accostText.setText(TextUtils.isEmpty(batchAccostBean.getTitle()) ? "" : batchAccostBean.getTitle());
            // Clearing before adding replaces the options, so a repeated response does not
            // duplicate rows.
            items.clear();
            items.addAll(batchAccostBean.getAccost_num());
            adapter.notifyDataSetChanged();
            // The tips row appears only for non-blank tips; otherwise it is GONE and takes no
            // space.
            if (!StringUtils2.isBlank(batchAccostBean.getTips())) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(StringUtils2.nullToEmpty(batchAccostBean.getTips()));
            } else {
                tipsLayout.setVisibility(View.GONE);
            }

            // Stores hide_time per user, as an empty string when the response has none.
            PreferenceStore.getInstance().putString("common_key_accost_dialog_hide_time_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(batchAccostBean.getHide_time()));
        } else if (bean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
            // Errno 303 only shows the server message and leaves the dialog open.
            if (bean.getErrno() == 303) {
                ToastUtil2.showToast(bean.getContent());
            } else if (bean.getErrno() == 619) {
                // Errno 619 closes this dialog and opens CommonDialogActivity; the new-task flag
                // is needed because the activity is started from the application context rather
                // than an activity.
                dismiss();
                Intent intent = new Intent(getContext(), CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend batchAccostSend = (BatchAccostSendAsyncTaskNew.BatchAccostSend) bean;
                // A response whose data carries a button is handed to DialogHelper after this
                // dialog closes; otherwise the message is toasted and the dialog closes.
                if (batchAccostSend.data != null && ObjectUtils.isNotEmpty(batchAccostSend.data.getButton())) {
                    dismiss();
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.handleButtonClick(getContext(), 0, "", batchAccostSend.data);
                } else {
                    // Only sends opened from the message list record the click time, under a
                    // per-user key.
                    if (MessageListSource.messageList.equals(source)) {
                        PreferenceStore.getInstance().putLong("common_key_click_accost_timestamp_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
                    }

                    ToastUtil2.showToast(bean.getContent());
                    dismiss();
                }
            }
        }
    }

    /**
     * Source value that makes a successful send record its timestamp.
     */
    public interface MessageListSource {
        String messageList = "message_list";
    }

    @Override
    public void onClick(View v) {
        // Three views have listeners: the card hides the keyboard, the close icon dismisses, and
        // the send area checks the input and sends.
        int id = v.getId();
        if (id == com.zq.ms.R.id.cardView) {
            SoftInputUtils.hideSoftInput(getContext(), inputEdit);
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.rel_accost) {
            // The message is the typed text if there is any, otherwise the hint from the config
            // response, otherwise empty. An empty box with a hint set therefore sends the hint
            // text.
            String str_content = "";
            AnalyticsHelper.onEvent(AnalyticsHelper.yfDsAlias);
            if (TextUtils.isEmpty(inputEdit.getText())) {
                if (TextUtils.isEmpty(inputEdit.getHint())) {
                    str_content = "";
                } else {
                    str_content = inputEdit.getHint().toString();
                }
            } else {
                str_content = inputEdit.getText().toString();
            }
            // An empty message is refused with a toast whose wording depends on the accost button
            // style; the count check below uses the same switch.
            if (TextUtils.isEmpty(str_content)) {
                if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                    ToastUtil2.showToast("请先输入打招呼信息！");
                } else {
                    ToastUtil2.showToast("请先输入搭讪信息！");
                }
                return;
            }

            // A count must be picked and its bean marked "1"; a missing binder, no selection or
            // any other selected value stops the send.
            if (accostNumBinder == null || accostNumBinder.selectedBean == null || !"1".equals(accostNumBinder.selectedBean.getSelected())) {
                if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                    ToastUtil2.showToast("请先选择打招呼人数！");
                } else {
                    ToastUtil2.showToast("请先选择搭讪人数！");
                }
                return;
            }

            // The send result returns through doAfterAscTask, which decides whether the dialog
            // closes.
            new BatchAccostSendAsyncTaskNew(this, str_content, accostNumBinder.selectedBean.getNum()).executeTask(new Void[0]);
            // With the checkbox checked, the message and count are saved as JSON together with the
            // current time under per-user keys. This happens right after the send starts, before
            // its result is known.
            if (noTipsCheckBox.isChecked()) {
                BatchAccostParams params = new BatchAccostParams(str_content, accostNumBinder.selectedBean.getNum());
                String paramsStr = new GsonParser().toJson(params);
                //保存到本地
                PreferenceStore.getInstance().putString("common_key_batch_accost_params_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(paramsStr));
                PreferenceStore.getInstance().putLong("common_key_accost_dialog_hide_timestamp_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Message and count pair that onClick serializes with GsonParser for storage; the count stays
     * the string the selected bean supplies.
     */
    public static class BatchAccostParams implements Serializable {
        private String custom_msg;
        private String num;

        public BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setNum(String num) {
            this.num = num;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show, so the config request goes out once per
        // instance; gender comes from the current user info.
        new BatchAccostAsyncTaskNew(this, ApplicationBase.getUserInfo().getGender(), StringUtil.nullToEmpty(source)).executeTask(new Void[0]);
    }

    @Override
    public void show() {
        super.show();
    }

    private void startPulseAnimation() {
        // Pulses the accost view by scaling X and Y together, 1 → 0.92 → 1.08 → 1, over 1200 ms at
        // a constant rate.
        pulseAnimator = new AnimatorSet();
        final ObjectAnimator scaleYAnimatorSmall = ObjectAnimator.ofFloat(accostView, "scaleY", 1f,0.92f,1.08f,1f);
        scaleYAnimatorSmall.setDuration(1200);
        scaleYAnimatorSmall.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleXAnimatorSmall = ObjectAnimator.ofFloat(accostView, "scaleX", 1f,0.92f,1.08f,1f);
        scaleXAnimatorSmall.setDuration(1200);
        scaleXAnimatorSmall.setInterpolator(new LinearInterpolator());
        pulseAnimator.play(scaleXAnimatorSmall).with(scaleYAnimatorSmall);
        // 弹窗显示期间循环播放
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd makes the loop. It stops once the context is
                // destroyed or the dialog is no longer showing, so a dismissed dialog stops
                // animating.
                if(CommonUtils.isContextDestroyed(getContext()))return;
                if (!isShowing()) return;
                pulseAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        pulseAnimator.start();
    }

    private void startHeartbeatAnimation() {
        // Heartbeat for the heart icon in three stages played one after another: 40 ms held at
        // scale 1, then 800 ms down to 0.8 and up (Y to 1.25, X to 1.2), then 360 ms back to 1.
        // The stages sum to 40 + 800 + 360 = 1200 ms, matching the pulse cycle.
        heartbeatAnimator = new AnimatorSet();
        // 第一个动画：恢复到初始状态
        final ObjectAnimator scaleYAnimatorReset = ObjectAnimator.ofFloat(heartImage, "scaleY", 1f, 1f);
        scaleYAnimatorReset.setDuration(40);
        final ObjectAnimator scaleXAnimatorReset = ObjectAnimator.ofFloat(heartImage, "scaleX", 1f, 1f);
        scaleXAnimatorReset.setDuration(40);

        // 第二个动画：先缩小再放大
        final ObjectAnimator scaleYAnimatorLarge = ObjectAnimator.ofFloat(heartImage, "scaleY", 1f,0.8f, 1.25f);
        scaleYAnimatorLarge.setDuration(800);
        scaleYAnimatorLarge.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleXAnimatorLarge = ObjectAnimator.ofFloat(heartImage, "scaleX", 1f, 0.8f,1.2f);
        scaleXAnimatorLarge.setDuration(800);
        scaleXAnimatorLarge.setInterpolator(new LinearInterpolator());

        // 第三个动画：缩小（回到初始状态）
        final ObjectAnimator scaleYAnimatorSmall = ObjectAnimator.ofFloat(heartImage, "scaleY", 1.2f, 1f);
        scaleYAnimatorSmall.setDuration(360); // 缩小动画较快
        scaleYAnimatorSmall.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleXAnimatorSmall = ObjectAnimator.ofFloat(heartImage, "scaleX", 1.25f, 1f);
        scaleXAnimatorSmall.setDuration(360);
        scaleXAnimatorSmall.setInterpolator(new LinearInterpolator());

        // 第一个动画：恢复到初始状态
        AnimatorSet resetAnimator = new AnimatorSet();
        resetAnimator.play(scaleXAnimatorReset).with(scaleYAnimatorReset);

        // 第二个动画：放大
        AnimatorSet enlargeAnimator = new AnimatorSet();
        enlargeAnimator.play(scaleXAnimatorLarge).with(scaleYAnimatorLarge);

        // 第三个动画：缩放回原样
        AnimatorSet shrinkAnimator = new AnimatorSet();
        shrinkAnimator.play(scaleXAnimatorSmall).with(scaleYAnimatorSmall);

        // 按顺序执行：恢复初始状态 -> 放大 -> 缩小
        heartbeatAnimator.playSequentially(resetAnimator, enlargeAnimator, shrinkAnimator);
        heartbeatAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same restart guard as the pulse loop: a new cycle starts only while the context
                // is alive and the dialog is showing.
                if(CommonUtils.isContextDestroyed(getContext()))return;
                if (!isShowing()) return;
                heartbeatAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 启动心跳动画
        heartbeatAnimator.start();
    }
}
