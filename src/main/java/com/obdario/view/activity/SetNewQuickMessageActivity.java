/*
 * Lets the user enter a custom quick-reply phrase. An edit box is prefilled from the "signature"
 * extra, input is capped at 50 characters with a live counter, and the title bar's right action
 * trims the text, runs it through emoji parsing and passes it to the presenter's addQuickMessage.
 * The presenter is assigned only in setPresenter, so the confirm action relies on that callback
 * having run after ChatPresenter2 is built with this view. When onListUpdated arrives, the screen
 * hides the keyboard and closes. The Handler shows result texts on the thread that created the
 * activity; MSG_PUBLISH can also update the cached user's sign text.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.chat.presenter.ChatPresenter2;
import com.obdario.chat.presenter.QuickMessageContract;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.view.BaseActivity;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用语
 */
public class SetNewQuickMessageActivity extends BaseActivity implements View.OnClickListener, QuickMessageContract.QuickMessageSimpleView {

    /**
     * Kept apart from the literal code 3, which the handler treats as a plain toast.
     */
    private static final int                  MSG_PUBLISH      = 20;
    /**
     * A Handler created here is bound to the activity's creating thread, so sendHandlerMessage may
     * be called from any thread while the dialog and toast calls still run on this one.
     */
    private              Handler              handler          = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 3 expects a ready-to-show String in obj; any other type fails the cast
                // below.
                case 3:
                    dismissLoading();
                    String content = (String) msg.obj;
                    ToastUtil.getInstance().showBottomToast(SetNewQuickMessageActivity.this, content);

                    break;


                case MSG_PUBLISH:
                    dismissLoading();
                    String result = (String) msg.obj;
                    // Only the exact success text replaces the cached user's sign text with the
                    // current input and broadcasts the updated user info; any other result is just
                    // shown as a toast.
                    if ("话题发布成功".equals(result)) {
                        ApplicationBase.getUserInfo().setSigntext(inputEdit.getText().toString());
                        BroadcastSender.sendUserInfoBroadcast(SetNewQuickMessageActivity.this, ApplicationBase.getUserInfo());
                    }
                    ToastUtil.getInstance().showBottomToast(SetNewQuickMessageActivity.this, result);
                    break;
            }
        }
    };
    CommonTitleView          titleView;
    EditText                 inputEdit;
    TextView                 lengthText;
    Button                   topicButton1;
    Button                   topicButton2;
    Button                   topicButton3;
    /**
     * Read from the intent in onCreate before init() runs, because init uses it to prefill
     * inputEdit.
     */
    String signature;
    private CustomizecLoadingProgress loadingProgress;
    private QuickMessageContract.Presenter presenter;
    private List<String>                   quickMessages  = new ArrayList<String>();
    private Boolean                        isPublishing   = false;
    public static final int    REQUEST_CODE_EDIT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.set_newquickmessage_layout);
        signature = getIntent().getStringExtra("signature");
        // Opens the keyboard on entry and makes the window resize, not pan, when the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String title = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TITLE");
        String hint = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TIPS");

        init();
        new ChatPresenter2(this);
        // Runs after init() because initTitle writes a default title; a non-empty extra replaces
        // it, while an empty or missing one keeps the default.
        if (StringUtils2.isNotEmpty(title))
            titleView.getTv_title().setText(title);
        if (StringUtils2.isNotEmpty(hint))
            inputEdit.setHint(hint);
    }
    private void fillTopicButtons() {
        if (quickMessages != null && quickMessages.size() > 0) {
            topicButton1.setText(quickMessages.get(0));
            topicButton2.setText(quickMessages.get(1));
            topicButton3.setText(quickMessages.get(2));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setPresenter was never called, so the guard avoids a crash on close.
        if (presenter != null)
            presenter.destroy();
    }

    private void exit() {
        if (inputEdit != null) {
            // Hides the keyboard attached to inputEdit before closing the screen.
            SoftInputUtils.hideSoftInput(SetNewQuickMessageActivity.this, inputEdit);
        }
        finish();
    }

    private void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            // Cleared after dismissing so a second call does nothing.
            loadingProgress = null;
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView
                .getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("自定义陌生专用语");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("确定");
        titleView.getTv_right().setTextColor(getResources().getColor(com.obdario.R.color.skin_Default_title_leftright_color));
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString().trim();
                content = RensaVioEmojiManager.getInstance().parseEmoji(content);
                // The blank check runs on the trimmed and parsed text, so input that is only
                // spaces is refused with a toast and nothing is sent.
                if (StringUtils2.isBlank(content)) {
                    ToastHelper.showToast("自定义内容不能为空");
                    return;
                }
                // The first two arguments are fixed literals. In this view, onListUpdated closes
                // the screen and onError passes the error to handleErrorAction.
                presenter.addQuickMessage("1", "", content);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void showLoading() {
        loadingProgress = new CustomizecLoadingProgress(SetNewQuickMessageActivity.this);
        loadingProgress.showCompact();
        loadingProgress.restartAndShow();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void init() {
        initTitle();
        topicButton1 = (Button) findViewById(com.obdario.R.id.hot_topic1);
        topicButton2 = (Button) findViewById(com.obdario.R.id.hot_topic2);
        topicButton3 = (Button) findViewById(com.obdario.R.id.hot_topic3);
        inputEdit = (EditText) findViewById(com.obdario.R.id.et_input);
        // An empty or null signature leaves the box empty with the cursor at 0. Otherwise the
        // cursor goes to the end, e.g. "hello" puts it at 5.
        if (StringUtil.isEmptyValue(signature)) {
            inputEdit.setText("");
            inputEdit.setSelection(0);
        } else {
            inputEdit.setText(signature);
            inputEdit.setSelection(signature.length());
        }

        // Seeds the counter from the prefilled text, e.g. 12 characters show "12/50".
        int length = inputEdit.getText().toString().length();
        lengthText = (TextView) findViewById(com.obdario.R.id.tv_maxLength);
        lengthText.setText(length + "/50");
        // setFilters replaces the whole filter array, so lengthFilter becomes the only filter on
        // this box.
        inputEdit.setFilters(new InputFilter[]{lengthFilter});
        inputEdit.requestFocus();
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resets the text colour to black on every change.
                inputEdit.setTextColor(Color.BLACK);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmptyValue(inputEdit.getText().toString())) {
                    /*输入为空时，重置字数*/
                    lengthText.setText("0/50");
                }

                String text = s.toString();
                lengthText.setText(text.length() + "/50");
                // Image-emoji text is swapped for its converted form, with the cursor moved to the
                // end. That setText call runs this watcher again with the converted text.
                if (RensaVioEmojiManager.getInstance().isImageEmoji(text)) {
                    String emojiStr = RensaVioEmojiManager.getInstance().convertToEmoji(text);
                    inputEdit.setText(emojiStr);
                    inputEdit.setSelection(emojiStr.length());
                } else {
                    CommonUtils.setEmojiTextSize(inputEdit, getResources().getDimension(com.obdario.R.dimen.emoji_size_edittext));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through exit() so the keyboard is hidden, and returning true stops
            // the default handling.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refuses the whole insertion rather than cutting it down. For example, with 48 characters
     * present, pasting 3 gives 51, so "" is returned and nothing is inserted. Pasting 2 gives 50
     * and is accepted as is.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
            int totalLength = source.length() + dest.length();
            if (totalLength > 50) {
                return "";
            }
            return source;
        }
    };

    @Override
    public void onListUpdated() {
        // Closing the screen is the only reaction to a list update.
        exit();
    }

    /**
     * The handler casts obj to String for both codes it handles, so callers must pass text.
     */
    public void sendHandlerMessage(int what, Object msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);

    }

    @Override
    public void setPresenter(QuickMessageContract.Presenter presenter) {
        // This is the only place presenter is assigned, and both the confirm action and onDestroy
        // depend on it.
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        // Passes the error to BaseActivity's shared handling.
        handleErrorAction(error);
    }

}
