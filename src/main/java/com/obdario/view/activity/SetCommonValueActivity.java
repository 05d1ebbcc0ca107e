/*
 * Lets the user edit one short text value: a nickname, a job or a remark for another user, chosen
 * by the EXTRA_INDEX extra. onCreate reads the extras, then initTitle sets up the title bar and,
 * in nickname mode, loads the length limit; init then builds the input, whose filter and counter
 * both read the shared maxLength byte budget. The counter shows half that budget, because a
 * Chinese character takes two GB18030 bytes. Nickname mode returns its value on save. Job mode
 * returns its value when the user goes back, and remark mode sends it to the server through
 * SetRemarkTask. doAfterAscTask then updates the local friend data and notifies other screens.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.me.asynctask.SetRemarkTask;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.StringPair;
import com.zq.ms.R;

import java.io.UnsupportedEncodingException;

public class SetCommonValueActivity extends BaseActivity implements View.OnClickListener, AscTaskCallback {

    /**
     * Scope names for the screens this value can come from; the caller passes one as
     * EXTRA_COME_FROM, and it is handed on to SetRemarkTask.
     */
    public final static String SCOPE_USERINFO = "userinfo";
    public final static String SCOPE_CHAT_SETTING = "chat_setting";
    public final static String SCOPE_INTIMACY = "intimacy";
    public final static String SCOPE_FRIEND = "friend";
    public final static String SCOPE_FANS = "fans";

    public final static String SCOPE_FOCUS = "focus";
    public final static String SCOPE_MSG = "msg";

    /**
     * 编辑昵称
     */
    public final static int INDEX_NICKNAME = 0;
    /**
     * 编辑职业
     */
    public final static int INDEX_JOB = 1;
    /**
     * 编辑备注
     */
    public final static int INDEX_REMARK = 2;


    /**
     * Shows "used/limit" in characters, where the limit is maxLength / 2.
     */
    TextView countTextView;
    EditText editText;
    /**
     * The starting text from EXTRA_EDIT_TEXT, which may be null when the extra is missing; it is
     * later compared with the edited text to detect "unchanged".
     */
    String originalText = "";// 原始的变量
    /**
     * Used as the friend's display name when the remark is cleared.
     */
    String originalNickname;// 原始的变量
    private CommonTitleView titleView;
    /**
     * Input budget in GB18030 bytes. The filter checks it on every edit, and the counter shows
     * half of it. The default of 20 bytes shows as 10 characters.
     */
    private int maxLength = 20;
    private String comeFrom = "";//来自哪里
    private ImageView clearButton;


    public static final String EXTRA_EDIT_TEXT = "edit_text";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_USER_ID = "userid";
    /**
     * 来自哪里
     */
    public static final String EXTRA_COME_FROM = "comefrom";
    /**
     * One of INDEX_NICKNAME, INDEX_JOB or INDEX_REMARK; any other value leaves the screen with no
     * mode-specific title, limit or save action.
     */
    private int editMode;
    String targetUserId;
    CustomizecLoadingProgress loadingDialog;

    // 按 GB18030 字节数限制输入长度
    InputFilter lengthFilter = new InputFilter() {
        // Adds the byte length of the current text to the byte length of the inserted text; if the
        // sum passes maxLength, the whole insertion is refused rather than cut short. For example,
        // with maxLength 20 and 18 bytes already typed, one Chinese character (2 bytes) is
        // accepted, and a second one (22 bytes in total) is refused.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {

                int destNum = dest.toString().getBytes("GB18030").length;
                int sourceNum = source.toString().getBytes("GB18030").length;

                if (destNum + sourceNum > maxLength)
                    return "";

                // An empty source with a non-empty range means a deletion; the whole range is
                // removed.
                if (source.length() < 1 && dend - dstart >= 1) {
                    return source;
                }
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.set_nickname_layout);
        countTextView = (TextView) findViewById(com.obdario.R.id.tv_left_count);
        // Defaults to nickname mode when no index is passed.
        editMode = getIntent().getIntExtra(EXTRA_INDEX, 0);
        originalText = getIntent().getStringExtra(EXTRA_EDIT_TEXT);
        originalNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        if (getIntent().hasExtra(EXTRA_COME_FROM)) {
            comeFrom = getIntent().getStringExtra(EXTRA_COME_FROM);
        }
        targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Opens the keyboard at once and resizes the window, so the input and the counter stay
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before init: in nickname mode initTitle replaces maxLength with the configured
        // limit, and it creates the titleView that playNextGiftAnimation and the text watcher
        // write to.
        initTitle();
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent through the same per-mode exit logic as the
        // title bar's back arrow, so both paths save or return the value in the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeAddedGiftViews();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit logic for each mode. A nickname is discarded, because only the save button returns it.
     * A job is returned with result code 18004 unless the check helper has already finished the
     * screen. A remark that is non-empty and unchanged just closes the screen. Any other remark,
     * including an empty one that clears it, is sent to the server when a target user id exists,
     * and the screen closes right away without waiting for the reply.
     */
    private void removeAddedGiftViews() {
        AppLogs.logWarningWithTag("Tobin", "editText.getText().toString()==" + editText.getText().toString());

        switch (editMode) {
            case INDEX_NICKNAME:
                finish();
                break;
            case INDEX_JOB:
                // The helper returns true only when the text is unchanged, after it has already
                // set the result and finished; in every other case the flow goes on to
                // returnResult.
                if (checkEmptyOrUnchangedForResult("内容不能为空")) {
                    return;
                }
                returnResult("job", 18004);
                break;
            case INDEX_REMARK:
                if (!TextUtils.isEmpty(this.editText.getText().toString()) && this.editText.getText().toString().equals(this.originalText)) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(targetUserId)) {
                        SetRemarkTask setRemarkTask = new SetRemarkTask(this, comeFrom);
                        // Sends the target id and the trimmed remark; an empty string here means
                        // the remark is being removed.
                        setRemarkTask.executeTask(new String[]{targetUserId, StringUtils2.nullToEmpty(editText.getText().toString()).trim()});
                    }
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets the byte limit, counter and title for each mode. Nickname mode keeps the maxLength that
     * initTitle loaded, or the default of 20.
     */
    private void playNextGiftAnimation() {
        switch (editMode) {
            case INDEX_NICKNAME:
                countTextView.setVisibility(View.VISIBLE);
                // The counter limit is half the byte budget. Nickname mode uses whatever initTitle
                // loaded, for example 16 bytes shown as "0/8".
                countTextView.setText("0/" + maxLength / 2);
                titleView.getTv_title().setText("昵称");

                break;
            case INDEX_JOB:
                // A job gets 12 bytes, shown as "0/6".
                maxLength = 12;
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText("0/" + maxLength / 2);
                titleView.getTv_title().setText("职业");

                break;
            case INDEX_REMARK:
                maxLength = 20;
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText("0/" + maxLength / 2);
                titleView.getTv_title().setText("备注名");

                break;

            default:
                break;
        }
        if (!TextUtils.isEmpty(originalText)) {
            // The starting count uses the character length of originalText, while the text watcher
            // later counts GB18030 bytes divided by two; for all-Chinese text the two agree.
            countTextView.setText(originalText.length() + "/" + maxLength / 2);
        }
    }

    private void submitNickname() {
        switch (editMode) {
            case INDEX_NICKNAME:
                // A nickname that is blank after trimming is refused with a prompt; otherwise it
                // is returned with result code 1.
                if (TextUtils.isEmpty(StringUtils2.nullToEmpty(this.editText.getText().toString()).trim())) {
                    ToastUtil2.showToast("请输入昵称");
                } else {
                    returnResult("nickName", 1);
                }
                break;
            case INDEX_JOB:
                break;
            case INDEX_REMARK:
                break;

            default:
                break;
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAddedGiftViews();
            }
        });
        // Only nickname and remark modes get a right-hand title button. Job mode has none and
        // saves only when the user goes back.
        switch (editMode) {
            case INDEX_NICKNAME:
                titleView.getTv_right().setText("保存");
                titleView.getTv_right().setBackgroundResource(com.obdario.R.drawable.common_title_right_button_bg);
                titleView.getTv_right().setTextColor(ContextCompat.getColor(this, com.obdario.R.color.white));
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitNickname();
                    }
                });
                // ------------------------ 昵称长度限制 start ------------------------
                String strNicknameCfg = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_NICKNAME_CFG", "");
                // The nickname limit comes from a stored JSON config; when there is no config, or
                // it fails to parse, the default of 20 bytes is kept.
                if (!com.obdario.control.util.StringUtils2.isEmpty(strNicknameCfg)) {
                    NicknameConfigModel nicknameConfigModel = new GsonParser().fromJson(strNicknameCfg, NicknameConfigModel.class);
                    if (nicknameConfigModel != null) {
                        // The server gives the limit in characters, and it is doubled into bytes:
                        // "8" becomes 16. A missing or unparsable value gives 0, which falls back
                        // to 20.
                        maxLength = com.obdario.control.util.StringUtils2.parseIntSafe(nicknameConfigModel.getName_max_length()) * 2;//長度為服務器返回長度*2
                        if (maxLength == 0) {
                            maxLength = 20;
                        }
                    }
                }
                // ------------------------ 昵称长度限制 end ------------------------
                break;
            case INDEX_JOB:

                break;
            case INDEX_REMARK:
                titleView.getTv_right().setText("确认");
                titleView.getTv_right().setTextColor(getResources().getColor(com.obdario.R.color.save_text_color));
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm button uses the same path as back, so in remark mode
                        // confirming and leaving behave the same.
                        removeAddedGiftViews();
                    }
                });

                break;

            default:
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    public void init() {
        this.editText = (EditText) findViewById(com.obdario.R.id.et_input);
        this.clearButton = (ImageView) findViewById(com.obdario.R.id.clearNumberImageView);
        this.clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);
        // The filter is installed before the starting text is set, so it also applies to that
        // text.
        editText.setFilters(new InputFilter[]{lengthFilter});
        editText.requestFocus();
        // Runs after initTitle has loaded the nickname limit, so the counter shows the final
        // maxLength.
        playNextGiftAnimation();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The clear button is shown only while there is text to clear.
                if (TextUtils.isEmpty(editText.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                editText.setTextColor(Color.BLACK);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = maxLength / 2;
                if (!TextUtils.isEmpty(editText.getText())) {
                    int size = 0;
                    try {
                        // Counts the trimmed text in GB18030 bytes and halves it, capped at the
                        // limit. For example, "ab中" is 1 + 1 + 2 = 4 bytes, shown as "2/10" with
                        // the default budget.
                        size = editText.getText().toString().trim().getBytes("GB18030").length / 2;
                        if (size >= count) {
                            size = count;
                        }
                        countTextView.setText(size + "/" + count);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    switch (editMode) {
                        case INDEX_NICKNAME:
                            // The nickname save button is dimmed to half opacity while the field
                            // is empty, though it stays clickable.
                            titleView.getTv_right().setAlpha(1.0f);
                            break;
                        case INDEX_JOB:

                            break;
                        case INDEX_REMARK:
                            break;

                        default:
                            break;
                    }
                } else {
                    countTextView.setText("0/" + count);
                    switch (editMode) {
                        case INDEX_NICKNAME:
                            titleView.getTv_right().setAlpha(0.5f);
                            break;
                        case INDEX_JOB:

                            break;
                        case INDEX_REMARK:
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        // The watcher is attached before this setText, so loading the starting text also updates
        // the counter and the clear button.
        if (com.obdario.control.util.StringUtils2.isNotBlankOrNull(originalText)) {
            editText.setText(originalText);
            try {
                // Puts the cursor at the end of the starting text. Any exception is ignored, so a
                // failed placement cannot stop the screen from opening.
                editText.setSelection(originalText.length());
            } catch (Exception e) {

            }
        }
    }

    /**
     * The second argument is passed to setResult as the result code (1 for a nickname, 18004 for a
     * job). The intent carries the value under the given key, trimmed and with newlines removed.
     */
    private void returnResult(String name, int requestCode) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        String text = StringUtils2.nullToEmpty(this.editText.getText().toString()).trim();
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\n", "");
        }
        intent.putExtra(name, text);
        setResult(requestCode, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obdario.R.id.clearNumberImageView) {
            editText.setText("");
        }
    }

    /**
     * Returns true when the caller should stop: on empty input after showing the tip, or on
     * unchanged input after finishing the screen.
     */
    private boolean checkEmptyOrUnchanged(String emptyTip) {
        if (TextUtils.isEmpty(StringUtils2.nullToEmpty(this.editText.getText().toString()).trim())) {
            ToastUtil2.showToast(emptyTip);
            return true;
        } else if (this.editText.getText().toString().equals(this.originalText)) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * When the job is unchanged, returns an empty "job" extra under code 18004 so the caller can
     * tell that nothing was edited. Empty input shows the tip and returns false.
     */
    private boolean checkEmptyOrUnchangedForResult(String emptyTip) {
        if (TextUtils.isEmpty(StringUtils2.nullToEmpty(this.editText.getText().toString()).trim())) {
            ToastUtil2.showToast(emptyTip);
        } else if (this.editText.getText().toString().equals(this.originalText)) {
            Intent intent = new Intent();
            intent.putExtra("job", "");
            setResult(18004, intent);
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof BaseBean) {
            String remark = StringUtils2.nullToEmpty(this.editText.getText().toString()).trim();
            // errno 0 marks success. Only then is the friend's name stored locally, using the
            // remark or, when the remark is empty, the original nickname. Refresh messages are
            // posted to the friend list and focus/fans list channels, keyed by their class names,
            // and the id–remark pair is broadcast under EVENT_CODE_0028.
            if (baseBean.getErrno() == 0) {
                if (!TextUtils.isEmpty(targetUserId)) {
                    CommonUtils.saveFriendNew(targetUserId,TextUtils.isEmpty(remark) ? originalNickname : remark);
                    RxBus2.getInstance().post(FriendListFragment.class.getName(), new EventMsg(1, null));
                    RxBus2.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    StringPair stringPair = new StringPair(targetUserId, remark);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0028", stringPair));
                }
            }
            // The toast depends only on whether the remark changed, not on errno: a new remark
            // shows the server's content text, and an empty one shows the removed-remark message.
            if (!remark.equals(this.originalText)) {
                if (!TextUtils.isEmpty(remark)) {
                    ToastUtil2.showIconToast(this, baseBean.getContent(), com.obdario.R.drawable.ms_success_icon);
                } else {
                    ToastUtil2.showIconToast(this, "已删除备注", com.obdario.R.drawable.ms_success_icon);

                }
            }

        }
    }

    @Override
    public void dobeforeAscTask() {
    }

}
