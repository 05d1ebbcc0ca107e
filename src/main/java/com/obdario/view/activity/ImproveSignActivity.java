/*
 * Collects a profile signature as one step of a guided profile flow, configured by the
 * UserExtConfBean passed as the "bean" extra. The config supplies the hint, titles, base progress
 * percentage and progress step, and decides whether a skip link and retain or skip popups appear.
 * Input length is counted as GB18030 bytes halved; an InputFilter caps it and a counter echoes it.
 * A TextWatcher moves the progress bar forward one step while the field holds text. Next submits
 * through SetUserInfoTask2 and finishes at once with RESULT_OK; the reply later reaches
 * doAfterAscTask, which caches the updated user and shows any server message.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.SetUserInfoTask2;
import com.obdario.view.custom.progress.ALProgressView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
* @Description: 完善签名界面
*
 */
public class ImproveSignActivity extends BaseObdaRioActivity implements AscTaskCallback, View.OnClickListener {

    private RensaVioSVGAImageView iconSvga;
    private ALProgressView progressView;
    private EditText signEditText;
    private TextView maxLengthText;

    private LinearLayout syncLayout;
    private CheckBox syncCheckBox;

    private TextView titleTv, subTitleTv , nextButton ,stepText ;

    /**
     * Limit in display units. The filter allows maxLength * 2 GB18030 bytes, so 40 means 80 bytes,
     * for example 40 common Chinese characters or 80 ASCII letters.
     */
    private int maxLength = 40;
    /**
     * Base progress percentage taken from the config's proportion; the bar rests here while the
     * field is empty.
     */
    private int progress = 0;
    /**
     * Percentage added while text is present; it stays 20 unless initData derives it from the item
     * count.
     */
    private int step = 20;
    /**
     * Whether the bar is currently advanced. The watcher acts only when emptiness flips, so typing
     * more characters does not re-animate it.
     */
    private boolean hasText = false;
    private UserExtConfBean extConfig;
    private String scene = "";

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_improve_sign);
        // Extras are read before initData, which needs extConfig.
        extConfig = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        scene = getIntent().getStringExtra("scene");
        // The layout draws under a transparent status bar, and statusBarTintView is sized to the
        // status bar's height.
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        initView();
        initData();
    }

    /**
     * Runs for both the back key and the back icon. With show_style "1" the screen closes at once.
     * Otherwise a configured retain popup is offered: its accept button keeps the user here and
     * its refuse button closes the screen. Without a popup or config the screen just closes. None
     * of these paths call setResult, so the caller receives RESULT_CANCELED, as with any Android
     * finish that sets no result.
     */
    private void applyAgreementSettings() {
        if (extConfig != null && extConfig.getData() != null) {
            if ("1".equals(extConfig.getData().getShow_style())) {
                finish();
            } else {
                if (extConfig.getData().getRetain_popup_info() != null) {
                    // A finishing or destroyed activity gets no dialog; the screen simply closes.
                    if (isDestroyed() || isFinishing()) {
                        finish();
                        return;
                    }
                    UserExtConfBean.UserExtConfData.RetainPopupInfo retain_popup_info1 = extConfig.getData().getRetain_popup_info();
                    CustomObdarioDialogs customObdarioDialogs1 = new CustomObdarioDialogs(this);
                    customObdarioDialogs1.setTitle(NumberUtils.formatText(retain_popup_info1.getTitle()));
                    customObdarioDialogs1.setMessageText(NumberUtils.formatText(retain_popup_info1.getSub_title()));
                    customObdarioDialogs1.setCancelable(true);
                    customObdarioDialogs1.setCanceledOnTouchOutside(true);
                    customObdarioDialogs1.setButtonTexts(retain_popup_info1.getButton_text_accept(), retain_popup_info1.getButton_text_refuse(), null);
                    customObdarioDialogs1.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, pam1, pam2) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            dialogs.dismiss();
                        } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                            finish();
                        }
                    });
                    customObdarioDialogs1.show();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Rejects an edit outright when the field's current byte length plus the inserted text's byte
     * length would exceed maxLength * 2; the insertion is never trimmed to fit. Example with
     * maxLength 40: 39 Chinese characters (78 bytes) plus a pasted "你好" (4 bytes) gives 82 > 80,
     * so none of the paste is inserted.
     */
    InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // GB18030 编码下每个汉字占两个字节，用编码后的字节长度近似表示输入长度
                int destLen = dest.toString().getBytes("GB18030").length;
                int sourceLen = source.toString().getBytes("GB18030").length;
                if ((destLen + sourceLen) > maxLength * 2) {

                    // Returning "" drops the whole insertion.
                    return "";
                }
                // 在输入过程中显示当前输入长度
                maxLengthText.setText((destLen + sourceLen) + "/" + maxLength);

                // On a deletion the source is empty and the replaced range is non-empty; the
                // whole range is removed.
                if(source.length()<1&&dend-dstart>=1){
                    return source;
                }

                // Returning source unchanged accepts the edit as typed.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only when GB18030 encoding fails, and the edit is then rejected.
            return "";
        }
    };

    /**
     * 初始化签名输入框
     */
    private void setupSignInput() {
        // The starting counter halves the byte count, so prefilled text is shown in the same units
        // as the limit.
        int curLength = 0;
        try {
            curLength = signEditText.getText().toString().getBytes("GB18030").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        maxLengthText.setText(curLength/2 + "/" + maxLength);
        // setFilters replaces the whole filter array, so this byte-length filter is the only one
        // on the field.
        signEditText.setFilters(new InputFilter[]{lengthFilter});
        signEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The sync-to-blog row appears only when the config flag is "1" and the halved
                // byte length exceeds the configured limit. Example with limit "10": 11 Chinese
                // characters give 22/2 = 11 > 10 and show it; 21 ASCII letters give 10 and hide
                // it.
                if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())) {
                    int limit;
                    try {
                        limit = s.toString().getBytes("GB18030").length;
                    } catch (UnsupportedEncodingException e) {
                        limit = 0;
                        e.printStackTrace();
                    }
                    if (limit/2 > StringUtil.parseInt(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())) {
                        syncLayout.setVisibility(View.VISIBLE);
                    } else {
                        syncLayout.setVisibility(View.GONE);
                    }
                }
                // Progress changes only on the empty/non-empty edge. The first character animates
                // to progress + step, and clearing the field animates back to progress; both also
                // refresh the Next button's alpha.
                if(signEditText.getText().toString().length() > 0) {
                    if(!hasText) {
                        hasText = true;
                        progressView.animateTo(progress+step);
                        updateNextButton();
                    }
                } else {
                    if(hasText) {
                        hasText = false;
                        progressView.animateTo(progress);
                        updateNextButton();
                    }
                }
                if (s.length() > 0) {
                    try {
                        int len = s.toString().getBytes("GB18030").length;
                        // Halving floors odd byte counts, so "abc" (3 bytes) shows 1.
                        len/=2;
                        maxLengthText.setText(len + "/" + maxLength);
                    } catch (UnsupportedEncodingException e) {
                    }
                } else
                    maxLengthText.setText("0/" + maxLength);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Opens the soft keyboard on the input 300 ms after setup, posted through the edit text
        // itself.
        signEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInput2(ImproveSignActivity.this,signEditText);
            }
        }, 300);
    }

    /**
     * Sets the sync row's first visibility with the same threshold rule that the watcher applies
     * later, and makes a tap anywhere on the row flip the check box. When the flag is not "1" the
     * row stays hidden, since the watcher then never touches it.
     */
    private void setupSyncToBlog() {
        if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())) {
            int limit;
            try {
                limit = signEditText.getText().toString().getBytes("GB18030").length;
            } catch (UnsupportedEncodingException e) {
                limit = 0;
                e.printStackTrace();
            }
            if (limit/2 > StringUtil.parseInt(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())) {
                syncLayout.setVisibility(View.VISIBLE);
            } else {
                syncLayout.setVisibility(View.GONE);
            }

            syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncCheckBox.setChecked(!syncCheckBox.isChecked());
                }
            });
        } else {
            syncLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交签名
     */
    private void submitSign() {
        // Sync is requested only when the flag is on, the row is shown because the text passed the
        // limit, and the box is checked. A checked box on a hidden row counts as off.
        boolean canSyncToBlog = "1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog()) && syncLayout.getVisibility() == View.VISIBLE && syncCheckBox.isChecked();
        String signText = signEditText.getText().toString();
        // This check is what stops empty or whitespace-only submits, because the dimmed Next
        // button stays clickable.
        if (StringUtils2.isBlank(signText)) {
            ToastUtil.showToast("请输入签名");
            return;
        }
        // The cached user gets the normalized text, while the task receives the raw text plus "1"
        // or "0" for blog sync.
        ApplicationBase.getUserInfo().setSigntext(StringUtil.normalize(signText));
        new SetUserInfoTask2(this, "info", scene)
                .startTask(new String[]{signText, canSyncToBlog ? "1" : "0"});

        // The result and finish do not wait for the server reply; doAfterAscTask handles the reply
        // later.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Dims Next to half opacity while the field is empty. It changes only alpha, so clicks still
     * reach submitSign.
     */
    private void updateNextButton () {
        if (hasText) {
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setAlpha(0.5f);
        }
    }

    private void loadMeansIcon() {
        iconSvga.setInterceptDetachedFromWindow(true);
        iconSvga.setLoops(-1);
        SVGAParser.i.b().a(this);
        SVGAParser.i.b().b(UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()) ? "means_icon.svga" :
                ("means_icon_nv.svga"), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                if (iconSvga != null) {
                    iconSvga.setImageDrawable(drawable);
                    iconSvga.e();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Triggered by the skip link. A configured skip popup asks first; otherwise the screen closes
     * at once. Each closing path reports RESULT_OK, the same code a submit returns.
     */
    private void handleSkip() {
        if (isDestroyed() || isFinishing()) {
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        // A skip without a "bean" extra or its data leaves at once.
        if (extConfig != null && extConfig.getData() != null && extConfig.getData().getSkip_popup() != null) {
            UserExtConfBean.UserExtConfData.RetainPopupInfo retain_popup_info1 = extConfig.getData().getSkip_popup();
            CustomObdarioDialogs customObdarioDialogs1 = new CustomObdarioDialogs(this);
            customObdarioDialogs1.setTitle(NumberUtils.formatText(retain_popup_info1.getTitle()));
            customObdarioDialogs1.setMessageText(NumberUtils.formatText(retain_popup_info1.getSub_title()));
            customObdarioDialogs1.setCancelable(true);
            customObdarioDialogs1.setCanceledOnTouchOutside(true);
            // The labels are swapped compared with the retain popup. The refuse text sits on ok,
            // which confirms the skip and closes the screen. The accept text sits on cancel, which
            // keeps the user here.
            customObdarioDialogs1.setButtonTexts(retain_popup_info1.getButton_text_refuse(), retain_popup_info1.getButton_text_accept(), null);
            customObdarioDialogs1.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, pam1, pam2) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    dialogs.dismiss();
                }
            });
            customObdarioDialogs1.show();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void initData() {
        // The skip link starts visible, so with no config it stays shown, and progress and step
        // keep their defaults of 0 and 20.
        stepText.setVisibility(View.VISIBLE);
        if (extConfig == null || extConfig.getData() == null) {
            return;
        }
        UserExtConfBean.UserExtConfData data = extConfig.getData();
        List<SelectItem> selectItems = data.getItem_list();
        // A missing item list is skipped here, as the check below also allows for it being empty.
        if (selectItems != null) {
            for(SelectItem item : selectItems) {
                if("signtext".equals(item.getKey())) {
                    signEditText.setHint(StringUtils2.nullToEmpty(item.getDefault_desc()));
                    break;
                }
            }
        }
        if (data.getSign_title_content() != null) {
            UserExtConfBean.UserExtConfData.RetainPopupInfo sign_title_content = data.getSign_title_content();
            titleTv.setText(sign_title_content.getTitle());
            subTitleTv.setText(sign_title_content.getSub_title());
        }
        progress = StringUtil.parseIntOrDefault(extConfig.getData().getProportion(), 0);
        if (ObjectUtils.isNotEmpty(extConfig.getData().getItem_list())) {
            // Each config item is worth an equal, truncated share of 100: 3 items give 33 and 6
            // give 16. With no items the default of 20 stays.
            step = (int) ((1/(float) extConfig.getData().getItem_list().size())* 100);
        }
        progressView.setProgress(progress);
        // Only a skip value of "1" keeps the skip link visible.
        if ("1".equals(data.getSkip())) {
            stepText.setVisibility(View.VISIBLE);
        } else {
            stepText.setVisibility(View.GONE);
        }
    }


    private void initView() {

        // The back icon follows the same path as the back key.
        findViewById(R.id.back_iv).setOnClickListener(v1 -> {
            applyAgreementSettings();
        });

        iconSvga = findViewById(R.id.icon_svga);
        titleTv = findViewById(R.id.title_tv);
        subTitleTv = findViewById(R.id.sub_title);
        nextButton = findViewById(R.id.bnt_next);
        stepText = findViewById(R.id.step_tv);
        signEditText = findViewById(R.id.et_input);
        maxLengthText = findViewById(R.id.tv_maxLength);
        syncLayout = findViewById(com.zq.ms.R.id.ll_sync);
        syncCheckBox = findViewById(com.zq.ms.R.id.cb_sync);
        progressView = findViewById(R.id.progress_iv);
        nextButton.setOnClickListener(this);
        findViewById(R.id.item).setOnClickListener(view -> {
            if (signEditText != null)
                hideInputMethod(this, signEditText);
        });

        stepText.setOnClickListener(this);
        // The sync row and input are set up before updateNextButton, which dims Next because
        // hasText starts false.
        setupSyncToBlog();
        setupSignInput();
        updateNextButton();
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Other result types are ignored. On errno 0, the in-memory user, which already holds the
        // new signature from submitSign, is saved through FriendDataManager. Any server content is
        // shown as a toast whether or not the call succeeded.
        if (result instanceof SetUserInfoBean) {
            if (result.getErrno() == 0) {
                FriendDataManager friendDataManager = new FriendDataManager();
                friendDataManager.saveUser(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtil.showMessage(result.getContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the retain flow instead of closing directly.
        applyAgreementSettings();
    }

    @Override
    public void onClick(View v) {
        // Next submits, and the step link runs the skip flow.
        if (v.getId() == R.id.bnt_next) {
            submitSign();
        } else if (v.getId() == R.id.step_tv) {
            handleSkip();
        }
    }
}
