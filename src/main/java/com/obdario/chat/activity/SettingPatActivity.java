/*
 * Edits the current user's pat text. The field is filled from the current user. Save sends the
 * trimmed text under TagMapTask.TEXT_KEY through the presenter. The reply comes to
 * onCommonTagsLoaded, which shows any server message. When errno is 0 it also stores the text on
 * the current user, resets PatManager and closes. Errors are shown as toasts.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.config.PatManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.TagMapTask;
import com.obdario.more.presenter.ChargeContract;
import com.obdario.more.presenter.ChargePresenter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;

/**
 * 设置戳一戳（obdario://pat_setting）：显示自己的戳一戳文字（pat_text），保存时经 ChargePresenter.loadCommonTags
 * （TagMapTask，setUserInfo 的 pat_text）提交，成功后更新本地资料并重置拍一拍缓存。
 */
public class SettingPatActivity extends BaseActivity implements ChargeContract.TagView {

    private ChargeContract.ChargeRequester presenter;
    private EditText input;
    private String patText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("设置戳一戳");
        title.setTextSize(17);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextSize(15);
        save.setOnClickListener(v -> save());
        titleRow.addView(save);
        root.addView(titleRow);
        input = new EditText(this);
        UserInfo me = ApplicationBase.getCurrentUser();
        // With no current user, or no pat text, the field starts empty.
        input.setText(me == null ? "" : StringUtils2.nullToEmpty(me.getPat_text()));
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The presenter assigns itself through setPresenter, which is how the presenter field is
        // set before save can be tapped.
        new ChargePresenter(this);
    }

    @Override
    public void setPresenter(ChargeContract.ChargeRequester presenter) {
        this.presenter = presenter;
    }

    private void save() {
        // The sent text is kept in a field so onCommonTagsLoaded stores exactly what was
        // submitted, even if the input is edited while the request is running.
        patText = input.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put(TagMapTask.TEXT_KEY, patText);
        presenter.loadCommonTags(map);
    }

    @Override
    public void onCommonTagsLoaded(BaseBean baseBean) {
        if (baseBean == null || isFinishing()) {
            return;
        }
        // The server's message is toasted whether or not the save succeeded.
        if (StringUtils2.isNotEmptyValue(baseBean.getContent())) {
            ToastUtil.show(baseBean.getContent());
        }
        // Only errno 0 counts as success. Any other value keeps the page open with the text in
        // place so the user can retry.
        if (baseBean.getErrno() == 0) {
            if (ApplicationBase.getCurrentUser() != null) {
                ApplicationBase.getCurrentUser().setPat_text(patText);
            }
            PatManager.getInstance().reset();
            finish();
        }
    }

    @Override
    public void onCommonTagsError(ApiError apiError) {
        // Nothing is shown if the error is null or the page is already closing.
        if (apiError != null && !isFinishing()) {
            ToastUtil.show(apiError.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // presenter stays null if the ChargePresenter constructor never called setPresenter, so it
        // is checked before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
