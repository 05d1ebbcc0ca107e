/*
 * Lets the user edit a signature text of bounded length, then either saves it to the server or
 * hands it back to the caller. onCreate reads the starting text and source type from the Intent
 * and the length limit from app config. initView then builds the title bar, the editor, the
 * counter and the sync option, and initData sets the sync visibility and the hint. The save button
 * runs playNextGiftAnimation. When KEY_FROM is 1, it sends the text through SetUserInfoTask2 and
 * the screen closes in doAfterAscTask; otherwise it returns the text and the sync flag with result
 * code 5.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoTask2;
import com.zq.ms.R;

public class setInternalActivity extends BaseActivity implements View.OnClickListener, AscTaskCallback {
    private CommonTitleView titleView;
    private EditText editText;
    private TextView maxLengthView;
    private String originalText;
    /**
     * Default limit. onCreate replaces it with the configured value and falls back to 40 again
     * when that value parses to 0.
     */
    private int maxLength = 40;
    private LinearLayout syncLayout;
    private CheckBox syncCheckBox;
    /**
     * Source of the screen, taken from the KEY_FROM extra and 0 when absent; only 1 saves to the
     * server here.
     */
    private int fromType;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.obdario.R.layout.set_interest_layout);

        originalText = getIntent().getStringExtra("interest");
        fromType = getIntent().getIntExtra("KEY_FROM",0);
        // The limit is read before initView, which uses it for the counter text and the
        // LengthFilter.
        maxLength = StringUtil.parseInt(ApplicationBase.getAfterBean().getSigntext_max_length());
        if (maxLength==0){
            maxLength=40;
        }
        initView();
        initData();
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("个性签名");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置右侧标题的按钮控件
        titleView.getTv_right().setText("保存");
        titleView.getTv_right().setBackgroundResource(com.obdario.R.drawable.common_title_right_button_bg);
        titleView.getTv_right().setTextColor(ContextCompat.getColor(this,com.obdario.R.color.white));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the save flow in playNextGiftAnimation, which either uploads the text or
                // returns it as the activity result.
                playNextGiftAnimation();
            }
        });
    }

    private void initView() {
        initTitle();

        editText = findViewById(com.obdario.R.id.et_input);
        // The original text is filled in before the TextWatcher is attached. The watcher therefore
        // first runs on a user edit, by which time syncLayout has been found at the end of this
        // method.
        if (!StringUtil.isEmptyValue(originalText)) {
            editText.setText(originalText);
            editText.setSelection(originalText.length()); //set cursor end
        }
        int textLength = editText.getText().toString().length();
        maxLengthView = findViewById(com.obdario.R.id.tv_maxLength);
        // The counter reads current length over limit, for example 12/40 for twelve characters
        // with the default limit.
        maxLengthView.setText(textLength + "/" + maxLength);
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        // The LengthFilter stops typing or pasting beyond maxLength.
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())){
                    // The sync option shows only while the text is longer than the configured
                    // limit. With a limit of 10, for example, eleven characters show it and ten
                    // hide it. When sync is off in config, this block leaves the layout as
                    // initData set it.
                    if (length>StringUtil.parseInt(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())){
                        syncLayout.setVisibility(View.VISIBLE);
                    }else{
                        syncLayout.setVisibility(View.GONE);
                    }
                }
                if (editable.length() <= 0) {
                    maxLengthView.setText("0/" + maxLength);
                } else {
                    maxLengthView.setText(length + "/" + maxLength);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                editText.setTextColor(Color.BLACK);
            }
        });
        // The keyboard is requested 300 ms later on the editor's message queue, not during
        // onCreate.
        editText.postDelayed(new Runnable() {
            public void run() {
                SoftInputUtils.showSoftInput2(setInternalActivity.this, editText);
            }
        }, 300);

        syncLayout = (LinearLayout) findViewById(R.id.ll_sync);
        syncCheckBox = (CheckBox) findViewById(R.id.cb_sync);
    }

    private void initData() {
        if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())){
            // Applies the same length rule as the watcher, once, to the starting text, so the
            // option shows at once when the original is already over the limit.
            if (editText.getText().toString().length()>StringUtil.parseInt(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())){
                syncLayout.setVisibility(View.VISIBLE);
            }else{
                syncLayout.setVisibility(View.GONE);
            }
            syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the check box.
                    syncCheckBox.setChecked(!syncCheckBox.isChecked());
                }
            });
        }else{
            syncLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ApplicationBase.getAfterBean().getSigntext_hint_text())){
            editText.setHint(ApplicationBase.getAfterBean().getSigntext_hint_text());
        }
    }

    private void removeAddedGiftViews() {
        boolean checkSync = !"1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog()) || syncLayout.getVisibility() != View.VISIBLE || !syncCheckBox.isChecked() ? false : true;
        String interest = editText.getText().toString();
        if (fromType==1){
            if (StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getAge()) || StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getGender())) {
                finish();
                return;
            }
            if (!StringUtil.isEmptyValue(interest)) {
                showLoading();
                ApplicationBase.getUserInfo().setSigntext(StringUtil.nullToEmpty(interest));
                SetUserInfoTask2 setUserInfoTask = new SetUserInfoTask2(this);
                setUserInfoTask.executeTask(new String[]{interest, checkSync ? "1" : "0"});
            } else {
                finish();
                return;
            }
        }else{
            if ((interest!=null && interest.equals(originalText))){
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("interest", interest);
                intent.putExtra("interest_sync_to_blog", checkSync);
                setResult(5, intent);
                finish();
            }
        }
    }

    private void playNextGiftAnimation() {
        // checkSync is true only when sync is on in config, the sync row is visible and its box is
        // checked; if any one of these fails, it is false.
        boolean checkSync = !"1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog()) || syncLayout.getVisibility() != View.VISIBLE || !syncCheckBox.isChecked() ? false : true;
        String interest = editText.getText().toString();
        if (fromType==1){
            // If the cached user has no age or no gender, the screen closes without saving.
            if (StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getAge()) || StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getGender())) {
                finish();
                return;
            }
            if (!StringUtil.isEmptyValue(interest)) {
                showLoading();
                // The cached user's signtext is updated before the request, and the server's
                // answer arrives in doAfterAscTask.
                ApplicationBase.getUserInfo().setSigntext(StringUtil.nullToEmpty(interest));
                SetUserInfoTask2 setUserInfoTask = new SetUserInfoTask2(this);
                // The task arguments are the text and "1" or "0" for the sync choice.
                setUserInfoTask.executeTask(new String[]{interest, checkSync ? "1" : "0"});
            } else {
                // A text that isEmptyValue rejects closes the screen without a request.
                finish();
                return;
            }
        }else{
            // an unchanged text is never synced
            if ((interest!=null && interest.equals(originalText))){
                checkSync = false;
            }
            Intent intent = new Intent();
            intent.putExtra("interest", interest);
            intent.putExtra("interest_sync_to_blog", checkSync);
            // Result code 5, with the extras interest and interest_sync_to_blog, goes back to the
            // caller on every path other than KEY_FROM 1, whether or not the text changed.
            setResult(5, intent);
            finish();
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // The loading dialog shown before the request closes whatever the result.
        dismissLoading();
        if (baseBean instanceof SetUserInfoBean) {
            // Only errno 0 writes the updated user through FriendDataManager. The server message,
            // the event and finish() follow on failure too.
            if (baseBean.getErrno() == 0) {
                new FriendDataManager().saveUser(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(baseBean.getContent())){
                ToastUtil.showToast(baseBean.getContent());
            }
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002","obdario://text_signature"));
            finish();
        }
    }

	/** 显示加载框 */
	private void showLoading() {
		showLoadingDialog(0);
	}

	/** 关闭加载框 */
	private void dismissLoading() {
		showLoadingDialog(1);
	}
}
